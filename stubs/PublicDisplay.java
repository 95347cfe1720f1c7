/*
 * Stand-in for the public display, a game's server that is not part of this project: it registers
 * the OBEX service 11111111111111111111111111111123 on BlueCove's emulated Bluetooth stack and
 * answers the phone's ObexPutClient one byte at a time, with no display logic of its own.
 * After a client's first PUT 1 its GET gets the start position (0 to 3, one per connection in
 * turn); every other GET gets the next queued byte, or 4 (send your direction) when none is queued.
 * Each line on standard input queues the bytes it names: "6 3 5" clears the bonus at column 3,
 * row 5, "5" adds a coin, "255" makes the client wait, "10" ends its game.
 */
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.io.Connector;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

public class PublicDisplay extends ServerRequestHandler {

	static final ConcurrentLinkedQueue<Integer> queue = new ConcurrentLinkedQueue<>();
	static int connections = 0;

	final int player;
	boolean started = false;
	boolean sendStart = false;

	PublicDisplay(int player) {
		this.player = player;
	}

	public static void main(String[] args) throws Exception {
		SessionNotifier notifier = (SessionNotifier) Connector
				.open("btgoep://localhost:11111111111111111111111111111123;name=PublicDisplay");
		Thread input = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
				for (String line; (line = in.readLine()) != null;) {
					for (String b : line.trim().split("\\s+")) {
						if (!b.isEmpty()) queue.add(Integer.parseInt(b));
					}
				}
			} catch (Exception e) {
				System.out.println("input: " + e);
			}
		});
		input.setDaemon(true);
		input.start();
		System.out.println("Public display ready");
		while (true) {
			PublicDisplay display = new PublicDisplay(connections++ % 4);
			notifier.acceptAndOpen(display);
			System.out.println("Player " + display.player + " connected");
		}
	}

	public int onConnect(HeaderSet request, HeaderSet reply) {
		return ResponseCodes.OBEX_HTTP_OK;
	}

	public void onDisconnect(HeaderSet request, HeaderSet reply) {
		System.out.println("Player " + player + " disconnected");
	}

	public int onPut(Operation op) {
		try (InputStream is = op.openInputStream()) {
			int b = is.read();
			System.out.println("Player " + player + " put " + b);
			if (b == 1 && !started) {
				started = true;
				sendStart = true;
			}
		} catch (Exception e) {
			System.out.println("put: " + e);
		}
		return ResponseCodes.OBEX_HTTP_OK;
	}

	public int onGet(Operation op) {
		Integer b = sendStart ? Integer.valueOf(player) : queue.poll();
		sendStart = false;
		try (OutputStream os = op.openOutputStream()) {
			os.write(b == null ? 4 : b);
		} catch (Exception e) {
			System.out.println("get: " + e);
		}
		return ResponseCodes.OBEX_HTTP_OK;
	}
}
