/*
 * Runs the phone side of the public-display game against an OBEX server played by this class on
 * BlueCove's emulated Bluetooth stack. The display peer and the MIDlet each get their own emulator
 * stack. The handler records each PUT's first byte in puts, and answers each GET by blocking until
 * the test queues a byte in replies. The test therefore scripts the exchange step by step: hello,
 * start position, direction request, bonus clear, an empty reply, then the end byte. It checks
 * both the bytes the client sends and the game state they produce.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;
import javax.obex.ServerRequestHandler;
import javax.obex.SessionNotifier;

import org.junit.Test;
import org.microemu.app.Headless;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;

/**
 * Job 7: MyMIDlet in MicroEmulator's Headless host, its client found by ServicesSearch, against an
 * OBEX peer in this JVM on BlueCove's emulated Bluetooth; the peer answers each GET with the next
 * scripted byte.
 */
public class PublicGameTest extends ServerRequestHandler {

	/**
	 * First byte of each PUT, in arrival order.
	 */
	final BlockingQueue<Integer> puts = new LinkedBlockingQueue<>();
	/**
	 * Bytes for the next GETs; a negative entry stands for a reply with no body.
	 */
	final BlockingQueue<Integer> replies = new LinkedBlockingQueue<>();

	@Test
	public void startDirectionBonusEmptyReplyAndEnd() throws Exception {
		System.setProperty("java.awt.headless", "true");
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
		Thread phone = EmulatorTestsHelper.runNewEmulatorStack(() -> {
			try {
				// Makes this thread's stack the default, so threads the MIDlet starts later use
				// the same emulated stack.
				BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
				Headless.main(new String[] { "--appclassloader", "system", "MyMIDlet" });
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		assertEquals(Integer.valueOf(1), puts.poll(30, TimeUnit.SECONDS));	// hello
		phone.join(5000);
		// Headless.main on this thread has returned while the client keeps exchanging data in its
		// own thread.
		assertFalse(phone.isAlive());					// startApp returned while the client runs

		replies.add(2);									// start position 2
		GameTest.waitFor(() -> ObexPutClient.startPos == 2 && Game.state[0] == Game.MENU);
		MainMenu.index = 2;
		GameTest.press(GameTest.code(Canvas.FIRE), () -> Game.state[0] == Game.PUBLICGAME);
		// Start position 2 gives y 437; with no display, as in GameTest, y is 637.
		assertEquals(437, Game.actor_pub.y);
		MyMIDlet.ac.keyPressed(GameTest.code(Canvas.RIGHT));
		// "send direction", clear bonus at column 4 row 4, an empty reply, end
		for (int b : new int[] { 4, 6, 4, 4, -1, 10 }) replies.add(b);
		int[] expected = { 4, 1, 0, 1, 1, 4 };	// ready, right, X?, Y?, right, ready again
		for (int i = 0; i < expected.length; i++) {
			assertEquals("put " + i, Integer.valueOf(expected[i]), puts.poll(30, TimeUnit.SECONDS));
		}
		assertEquals(Level.FLOOR, Level.map[4*Level.tiles_w + 4]);
		GameTest.waitFor(() -> Game.state[0] == Game.GAME_OVER);
		MyMIDlet.ac.keyReleased(GameTest.code(Canvas.RIGHT));
		assertFalse(ObexPutClient.clientOn || MainMenu.publicPlay);
		// No PUT arrives after the end byte.
		assertTrue(puts.isEmpty());

		GameTest.press(Canvas.KEY_NUM1, () -> Game.state[0] == Game.MENU);	// key 1 on GAME OVER: map 1 again
		assertEquals(Level.goalRegion[2], Level.map[Level.tiles_h/2*Level.tiles_w + Level.tiles_w-2]);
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
			// Blocks the OBEX session until the test supplies the next scripted byte.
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
