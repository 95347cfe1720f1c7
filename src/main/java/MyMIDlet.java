import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Sets up the canvas, which starts the game thread, and the OBEX client.
 */
public class MyMIDlet extends MIDlet implements Runnable {

	static Display display;		//Variable für Bildschirmdarstellung
	
	static ActionCanvas ac;		//Referenz-Objekt, Abspeicherung
	
	public ObexPutClient putclient=null;
	
	public MyMIDlet() {
		display = Display.getDisplay(this);		//this ->gleiches Objekt übergeben	
		}

	boolean started = false;	//Kontrolle, ob startApp schon lief

	public void startApp() {
		display = Display.getDisplay(this);		//Darstellung vorhandenes Objekt-this wird übergeben
		// Canvas, game thread and client only on the first call; after a pause the canvas is shown
		// again. The client runs on a thread of its own, so startApp returns.
		if(!started) {
			started = true;
			ac = new ActionCanvas(this);
			new Thread(this).start();				//Client im eigenen Thread
		}
		display.setCurrent(ac);					//Darstellung
		}
	public void run() {						//Thread für den Client
		connect();
	}
	public void pauseApp() {}
	public void destroyApp(boolean unconditional) {}
	
	
	/**
	 * Startet den ObexPutClient
	 */
	public void connect() {
		// Exceptions while starting the client are only printed, so the game keeps running without
		// it.
		try 
		{
			System.out.println("New Client soll aufgerufen werden");
			putclient = new ObexPutClient();
			putclient.main(null);
			System.out.println("New Client aufgerufen");
						
		} catch (Exception ex) {
			System.out.println("Fehler " + ex.getMessage());
		}

	}
	
}
