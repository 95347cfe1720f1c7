/*
 * End-to-end tests that drive the running MIDlet through key presses and direct changes to static
 * game state, then poll that state until it matches. Methods run in name order and share one
 * application, so each test begins where the last left off: d starts single play, e resets, f to j
 * reuse the single-player actor, and z exits last. Key codes come from the canvas's own
 * game-action mapping. press holds a key until a condition holds. State changes that must not race
 * the game thread go through inFrame. waitFor gives every expectation ten seconds.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Jobs 1 to 6: MyMIDlet runs in MicroEmulator's Headless host, as on the phone, with its own game
 * thread; keys go to the canvas, set-ups run between two frames (Display.callSerially).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameTest {

	/**
	 * Taken before launch, so a_start can check that the title showed for at least a second before
	 * the menu appeared.
	 */
	static long startMillis;

	@BeforeClass
	public static void startApp() throws Exception {
		System.setProperty("java.awt.headless", "true");
		System.setProperty("bluecove.stack", "emulator");
		startMillis = System.currentTimeMillis();
		Headless.main(new String[] { "--appclassloader", "system", "MyMIDlet" });
		// Setup only returns once the game thread has reached the menu, so every test starts from
		// a running app.
		waitFor(() -> Game.state[0] == Game.MENU);
	}

	@Test
	public void a_start() throws Exception {
		assertTrue(System.currentTimeMillis() - startMillis >= 1000);	// title about a second
		assertSame(MyMIDlet.ac, MyMIDlet.display.getCurrent());
		assertEquals(MyMIDlet.ac.getWidth(), Toolbox.w);
		assertTrue(Toolbox.preloaderReady);
		assertEquals(50, Game.evil.length);
		assertTrue(ActionCanvas.midlet.putclient != null && !ObexPutClient.clientOn);

		ActionCanvas canvas = MyMIDlet.ac;
		// Simulates resuming after a pause; the canvas must be reused, not rebuilt.
		MIDletBridge.getMIDletAccess().startApp();						// nach einer Pause
		assertSame(canvas, MyMIDlet.ac);
	}

	@Test
	public void b_menuWrapsAtBothEnds() throws Throwable {
		MainMenu.index = 0;
		// The menu wraps at both ends: LEFT from 0 goes to 3, and RIGHT from 3 goes back to 0.
		press(code(Canvas.LEFT), () -> MainMenu.index == 3);
		press(code(Canvas.RIGHT), () -> MainMenu.index == 0);
		press(code(Canvas.RIGHT), () -> MainMenu.index == 1);
	}

	@Test
	public void c_help() throws Throwable {
		MainMenu.index = 0;
		press(code(Canvas.FIRE), () -> MyMIDlet.display.getCurrent() instanceof Form);
		Form form = (Form) MyMIDlet.display.getCurrent();
		assertEquals("Game Instructions", form.getTitle());
		assertEquals(new Textloader().load("Anleitung.txt"), ((StringItem) form.get(0)).getText());
		assertTrue(((StringItem) form.get(0)).getText().contains("Key 3"));

		// Fires the Back command the way the emulator's display would deliver it, not by calling
		// the MIDlet directly.
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(new Command("Back", Command.BACK, 0), form);
		waitFor(() -> MyMIDlet.display.getCurrent() == MyMIDlet.ac);
		assertEquals(Toolbox.h, MyMIDlet.ac.getHeight());				// wieder Vollbild
	}

	@Test
	public void d_playAloneWallStopsAndViewScrolls() throws Throwable {
		MainMenu.index = 1;
		press(code(Canvas.FIRE), () -> Game.state[0] == Game.PLAY);
		// x 37 keeps the actor inside column 1. In map 1, column 5 has 5 % 6 == 5 and (5 / 6) % 2
		// == 0, so its gap is at the top and it is wall for rows above 4, including row 10.
		inFrame(() -> { Game.actor.x = 37; Game.actor.y = 10*32 + 4; });	// Zeile 10: Mauer in Spalte 5
		// The largest x whose right edge stays in column 4, i.e. pixel 159 when the wall starts at
		// 160.
		int wall = 5*32 - Game.actor.w;
		MyMIDlet.ac.keyPressed(code(Canvas.RIGHT));
		waitFor(() -> Game.actor.x > wall - 4);
		// Keeps the key held past the wall, so the next assert shows that movement stopped instead
		// of the actor being caught mid-step.
		Thread.sleep(300);
		MyMIDlet.ac.keyReleased(code(Canvas.RIGHT));
		assertTrue(Game.actor.x <= wall);
		// The view offset centres the actor horizontally on the screen.
		assertEquals(Toolbox.w/2 - Game.actor.w/2 - Game.actor.x, Actor.xt);
	}

	@Test
	public void e_key1ReturnsToMenuAndResetsGames() throws Throwable {
		Actor old = Game.actor;
		press(Canvas.KEY_NUM1, () -> Game.state[0] == Game.MENU);
		assertFalse(MainMenu.play);
		assertNotSame(old, Game.actor);
		assertEquals(5, Actor.lifes);

		MainMenu.index = 2;											// ohne Display: Startposition -1
		press(code(Canvas.FIRE), () -> Game.state[0] == Game.PUBLICGAME);
		assertEquals(637, Game.actor_pub.y);
		press(Canvas.KEY_NUM1, () -> Game.state[0] == Game.MENU);
		assertFalse(MainMenu.publicPlay);
		// Only map 1 writes goal tiles. It puts them in rows tiles_h/2-2 to tiles_h/2+2 of column
		// tiles_w-2, so goalRegion[2] lands in row 11 of column 38.
		assertEquals(Level.goalRegion[2], Level.map[Level.tiles_h/2*Level.tiles_w + Level.tiles_w-2]);	// wieder Map 1
	}

	@Test
	public void f_levelBorders() throws Throwable {
		inFrame(() -> {
			Actor a = Game.actor;
			a.y = 10*32 + 4;
			// Right edge at pixel 159, still in column 4, so there is no wall contact.
			a.x = 5*32 - a.w;
			assertFalse(Level.checkBorderTiles(a));
			a.x++;													// berührt die Mauer
			assertTrue(Level.checkBorderTiles(a));
			a.x = 37;
			// The bottom edge reaches row 21, the border row, which is wall.
			a.y = Level.tiles_h*32 - a.h;							// Umrandung unten
			assertTrue(Level.checkBorderTiles(a));
			a.x = -1;
			assertTrue(Level.checkBorderTiles(a));
		});
	}

	@Test
	public void g_coinAndExtraLife() throws Throwable {
		inFrame(() -> {
			Actor a = Game.actor;
			a.x = 37;
			a.y = 37;
			// index gives the tile under the sprite's centre, so this coin is the one
			// checkForTiles examines.
			Level.map[Level.index(a)] = Level.COIN;
			MainMenu.play = false;									// public display: keine Münze
			a.checkForTiles();
			assertEquals(0, a.score);
			MainMenu.play = true;
			a.score = 300;
			a.checkForTiles();
			// One coin adds 100.
			assertEquals(400, a.score);
			assertEquals(Level.FLOOR, Level.getTile(a));
			Level.map[Level.index(a)] = Level.COIN;
			a.checkForTiles();										// 500: ein Leben mehr
			// Reaching 500 trades the score for a life: from the 5 lives left by e_, this gives 6.
			assertEquals(0, a.score);
			assertEquals(6, Actor.lifes);
			MainMenu.play = false;
		});
	}

	@Test
	public void h_enemyHitCostsOneLife() throws Throwable {
		inFrame(() -> {
			// Seeds the shared Random so that each of 100 enemy layouts is rebuilt and checked for
			// an enemy already flagged as hit.
			for( int seed = 0 ; seed < 100 ; seed++ ) {				// kein Gegner startet getroffen
				Game.evil = null;
				Toolbox.random = new Random(seed);
				Game.init_SingelPlayer();
				for( int i = 0 ; i < Game.evil.length ; i++ ) assertFalse(Game.evil[i].hit);
			}
			Game.init_SingelPlayer();
			// Moves every other enemy away, so only evil[0], placed on the actor, can collide.
			for( int i = 1 ; i < Game.evil.length ; i++ ) Game.evil[i].x = Sprite.OUT;
			Game.evil[0].x = Game.actor.x;
			Game.evil[0].y = Game.actor.y;
			MainMenu.play = true;
			Game.state[0] = Game.PLAY;
		});
		waitFor(() -> Actor.lifes == 4);
		// The count must still be 4 after a further 300 ms: one collision costs exactly one life,
		// and the enemy is then removed with its explosion finished.
		Thread.sleep(300);
		assertEquals(4, Actor.lifes);
		assertEquals(Sprite.OUT, Game.evil[0].x);
		assertFalse(Game.evil[0].hit);									// Explosion zu Ende
	}

	@Test
	public void i_gameOverThenMenu() throws Throwable {
		inFrame(() -> Actor.lifes = -1);
		waitFor(() -> Game.state[0] == Game.GAME_OVER);
		assertTrue(MainMenu.play);									// game_over zeigt die Punkte
		// Game over returns to the menu without a key press and restores five lives.
		waitFor(() -> Game.state[0] == Game.MENU);
		assertEquals(5, Actor.lifes);
	}

	@Test
	public void j_goalWinsThenAnyKeyMenu() throws Throwable {
		inFrame(() -> {
			Game.init_SingelPlayer();
			// Column 38, row 11 is the middle goal tile written by map 1.
			Game.actor.x = (Level.tiles_w-2)*32 + 4;
			Game.actor.y = Level.tiles_h/2*32 + 4;
			MainMenu.play = true;
			Game.state[0] = Game.PLAY;
		});
		waitFor(() -> Game.state[0] == Game.FINISHED);
		assertTrue(Actor.winner);
		// Unlike game over, the finished screen stays until a key is pressed.
		Thread.sleep(1200);
		assertEquals(Game.FINISHED, Game.state[0]);
		press(Canvas.KEY_NUM5, () -> Game.state[0] == Game.MENU);
	}

	@Test
	public void z_key3Exits() throws Throwable {
		press(Canvas.KEY_NUM3, () -> MIDletBridge.getCurrentMIDlet() != ActionCanvas.midlet);
	}

	static int code(int gameAction) {
		// Maps a game action to this canvas's key code, so the tests don't depend on the emulated
		// device's key layout.
		return MyMIDlet.ac.getKeyCode(gameAction);
	}

	/** Hält eine Taste, bis die Bedingung gilt */
	static void press(int code, BooleanSupplier until) throws InterruptedException {
		MyMIDlet.ac.keyPressed(code);
		try {
			waitFor(until);
		} finally {
			// Released even when the wait fails, so no key stays held into later tests.
			MyMIDlet.ac.keyReleased(code);
		}
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms for up to ten seconds, then fails with "timed out".
		long end = System.currentTimeMillis() + 10000;
		while( !condition.getAsBoolean() ) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Führt r zwischen zwei Frames aus, im Thread, der auch paint aufruft */
	static void inFrame(Runnable r) throws Throwable {
		// The game thread's exception is kept here and rethrown in the test thread, so failed
		// assertions inside r fail the test.
		Throwable[] error = new Throwable[1];
		CountDownLatch done = new CountDownLatch(1);
		// callSerially runs r on the display's event thread between frames, so the changes never
		// race a frame in progress.
		MyMIDlet.display.callSerially(() -> {
			try {
				r.run();
			} catch( Throwable t ) {
				error[0] = t;
			}
			done.countDown();
		});
		assertTrue(done.await(10, TimeUnit.SECONDS));
		if( error[0] != null ) throw error[0];
	}
}
