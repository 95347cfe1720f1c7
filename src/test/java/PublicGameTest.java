import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.io.Connector;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import org.junit.Test;

import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Job 7: the real ObexPutClient, found by ServicesSearch, against an OBEX peer in this JVM on
 * BlueCove's emulated Bluetooth; the peer answers each GET with the next scripted byte.
 */
public class PublicGameTest extends ServerRequestHandler {

	final BlockingQueue<Integer> puts = new LinkedBlockingQueue<>();
	final BlockingQueue<Integer> replies = new LinkedBlockingQueue<>();

	@Test
	public void startDirectionBonusEmptyReplyAndEnd() throws Exception {
		System.setProperty("bluecove.stack", "emulator");
		EmulatorTestsHelper.startInProcessServer();
		EmulatorTestsHelper.runNewEmulatorStack(() -> {
			try {
				((SessionNotifier) Connector.open("btgoep://localhost:11111111111111111111111111111123;name=Display"))
						.acceptAndOpen(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		Level.generateMap(2);
		MainMenu.publicPlay = true;
		Actor.dirActor = 1;
		// start position 2, "send direction", clear bonus at column 4 row 4, an empty reply, end
		for (int b : new int[] { 2, 4, 6, 4, 4, -1, 10 }) replies.add(b);
		Thread client = EmulatorTestsHelper.runNewEmulatorStack(() -> {
			try {
				new ObexPutClient().main(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});

		int[] expected = { 1, 4, 1, 0, 1, 1, 4 };	// hello, ready, right, X?, Y?, right, ready again
		for (int i = 0; i < expected.length; i++) {
			assertEquals("put " + i, Integer.valueOf(expected[i]), puts.poll(30, TimeUnit.SECONDS));
			if (i == 1) assertEquals(2, ObexPutClient.startPos);
		}
		client.join(10000);
		assertFalse(client.isAlive());
		assertEquals(Level.FLOOR, Level.map[4*Level.tiles_w + 4]);
		assertFalse(ObexPutClient.clientOn || MainMenu.publicPlay);
		assertEquals(Game.FINISHED, Game.state[0]);
		assertTrue(puts.isEmpty());
	}

	public int onConnect(HeaderSet request, HeaderSet reply) {
		return ResponseCodes.OBEX_HTTP_OK;
	}

	public int onPut(Operation op) {
		try {
			puts.add(op.openInputStream().read());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ResponseCodes.OBEX_HTTP_OK;
	}

	public int onGet(Operation op) {
		try {
			int b = replies.take();
			if (b >= 0) {
				OutputStream os = op.openOutputStream();
				os.write(b);
				os.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ResponseCodes.OBEX_HTTP_OK;
	}
}
