/*
 * Runs the client side of a networked game over OBEX. It takes a server URL or searches for one,
 * connects, and then loops a state machine until state reaches ST_FINAL. Write states pick a
 * message byte and the next state, and that byte goes out in a one-byte PUT. Read states issue a
 * GET and interpret its first byte according to the current state. Results go into shared static
 * fields and calls on Game, Level and MainMenu, and the game is marked finished when the loop
 * ends.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.obex.ClientSession;
import javax.obex.HeaderSet;
import javax.obex.Operation;
import javax.obex.ResponseCodes;

public class ObexPutClient {

	/** Machine States Public Game */
	public final int ST_OK_1 = 0; // Initialisieren...(Kommt vom Server)
									// Startposition z.b. 238 wird verschickt
	public final int ST_START = 1; // Start
	/**
	 * States are plain ints, so a byte received from the server can be assigned straight to state
	 * in the default read case.
	 */
	public final int ST_OK_2 = 2; // Player initialisieren
	public final int ST_ALLOW_X = 3; // Darf ich dich schicken?...
										// 255 dann noch blockiert , zB 238
										// erlaubt , 255 erlaubt nicht

	public final int ST_SEND_X = 4; // Richtungsinfo wird gesendet

	/* Bonus Grab Machine */
	public final int ST_COIN = 5; // Bonus eingesammelt! ... Richtungsinfo wird
									// gesendet
	/**
	 * ClearBonus (X) Der Server will deinen Bonus löschen
	 */
	public final int ST_CLEARBONUS_X = 6; // ClearBonus (X) Der Server will
											// deinen Bonus löschen
	public final int ST_READ_BONUS_X = 7; 

	public final int ST_CLEARBONUS_Y = 8; // ClearBonus (Y) Der Server will
											// deinen Bonus löschen
	public final int ST_READ_BONUS_Y = 9; 
	public final int ST_FINAL = 10;

	/**
	 * Set when a GET yields no byte; the next pass turns it into ST_OK_2, which re-sends message
	 * 4, and no transfer happens on that pass.
	 */
	public final int ST_ERROR = -1;
	/** Aktueller Status. */
	public int state = ST_OK_1;

	/**
	 * Shared with other classes: true only between a successful connect and the end of main.
	 */
	public static boolean clientOn = false;
	public static boolean startOk = false;
	public static int startPos = -1;

	/**
	 * Bonus tile coordinates that arrive in two separate reads; both stay -1 until then.
	 */
	public int clearX;
	public int clearY;
	public boolean clearBonus;

	public ObexPutClient() {
		clearX = -1;
		clearY = -1;
		clearBonus = false;
	}

	/**
	 * Uses args[0] as the server URL when given, otherwise the first URL found by ServicesSearch.
	 * Returns without a session if no service is found or the connect reply is not OK. Otherwise
	 * it blocks in the loop until the server sends the ST_FINAL code (10).
	 */
	public void main(String[] args) throws IOException, InterruptedException {

		String serverURL = null;

		if (args != null && args.length > 0) {
			serverURL = args[0];
		}
		if (serverURL == null) {
			String[] searchArgs = new String[1];
			searchArgs[0] = "11111111111111111111111111111123";

			ServicesSearch.main(searchArgs);
			if (ServicesSearch.serviceFound.size() == 0) {
				System.out.println("OBEX service not found");
				clientOn = false;
				return;
			}

			serverURL = (String) ServicesSearch.serviceFound.elementAt(0);
		}

		System.out.println("Connecting to " + serverURL);

		// connect to the server and create operation
		ClientSession clientSession = (ClientSession) Connector.open(serverURL);
		HeaderSet hsConnectReply = clientSession.connect(null);
		if (hsConnectReply.getResponseCode() != ResponseCodes.OBEX_HTTP_OK) {
			System.out.println("Failed to connect");
			clientSession.close();
			return;
		}
		clientOn = true;
		// send data to the server
		HeaderSet hsOperation = clientSession.createHeaderSet();
		// The same header set is reused for every PUT and GET in the loop.
		hsOperation.setHeader(HeaderSet.NAME, "Connection1");

		Thread.sleep(10);

		int myMSG = -1;

		boolean read = false;
		boolean end = false;

		StringBuffer buf = new StringBuffer();
		// Each pass runs one switch step and then one transfer: a GET when read is true, otherwise
		// a PUT of myMSG. An unknown state matches no case and keeps the previous read flag.
		while (state != ST_FINAL) {
			switch (state) {
			case ST_OK_1:
				myMSG = 1;
				state = ST_START;
				read = false;
				break;

			case ST_ERROR:
				state = ST_OK_2;
				continue;

			case ST_START:
				read = true;
				break;

			case ST_OK_2:
				myMSG = 4;
				state = ST_ALLOW_X;
				read = false;
				break;

			case ST_ALLOW_X:
				read = true;
				break;

			case ST_CLEARBONUS_X:
				myMSG = 0;
				state = ST_READ_BONUS_X;
				read = false;
				break;

			case ST_READ_BONUS_X:
				read = true;
				break;

			case ST_CLEARBONUS_Y:
				myMSG = 1;
				state = ST_READ_BONUS_Y;
				read = false;
				break;

			case ST_READ_BONUS_Y:
				read = true;
				break;
			case ST_SEND_X:
				myMSG = getDir();
				state = ST_ALLOW_X;
				read = false;
				Thread.sleep(20);
				break;
			case ST_COIN:
				// Same as ST_SEND_X, but first adds one to the public actor's score.
				Game.actor_pub.score = Game.actor_pub.score + 1;
				myMSG = getDir();
				state = ST_ALLOW_X;
				read = false;
				Thread.sleep(20);
				break;
			} // end switch

			if (read) {
				// get data
				Operation getOperation = clientSession.get(hsOperation);
				InputStream is = getOperation.openDataInputStream();
				int data;
				// Only the first byte of each GET is used; an empty stream leads to ST_ERROR.
				if ((data = is.read()) != -1) {
					buf.append(data);
					switch (state) {
					case ST_START:
						startPos = data;
						startOk = true;
						System.out.println("Init Public Game aufgerufen....");
						state = ST_OK_2;
						break;
					case ST_READ_BONUS_X:
						clearX = data;
						state = ST_CLEARBONUS_Y;
						break;
					case ST_READ_BONUS_Y:
						clearY = data;
						Level.clearBonusTile(clearX, clearY);

						state = ST_SEND_X;
						break;
					default:
						// Only ST_ALLOW_X reaches this case, and the byte itself becomes the next
						// state. For example, 4 leads to ST_SEND_X, 5 to ST_COIN, 6 to
						// ST_CLEARBONUS_X and 10 ends the loop. A byte matching no case keeps read
						// true, so the next pass reads again.
						state = data;
						break;

					}

				} else {
					state = ST_ERROR;
				}

				getOperation.close();
				is.close();
				Thread.yield();
			} else {
				// put data
				Operation putOperation = clientSession.put(hsOperation);
				OutputStream os = putOperation.openDataOutputStream();

				Thread.sleep(10);

				// write(int) sends only the low eight bits of myMSG.
				os.write(myMSG);
				os.flush();
				os.close();
				putOperation.close();

				Thread.yield();
			}

		} // end while

		Thread.sleep(10);
		MainMenu.publicPlay = false;
		clientSession.disconnect(null);
		clientSession.close();
		clientOn = false;
		Game.state[0] = Game.FINISHED;
	}

	/**
	 * Returns 4 while the menu is shown or outside public play, otherwise the actor's current
	 * direction. The value 4 lies outside SpriteTool's direction codes 0 to 3.
	 */
	public int getDir() {
		if (MainMenu.menu) {
			return 4;
		} else if (MainMenu.publicPlay) {
			return Actor.dirActor;
		} else {
			return 4;
		}
	}

}
