import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas that runs the game loop and keeps key state in static flags read by Game,
 * Actor and MainMenu.
 */
public class ActionCanvas extends Canvas implements Runnable{
	static MyMIDlet midlet;			//Referenz zur Hauptapplikation
	static boolean anyKey = false;	//Variable für beliebige Taste
	
	/**
	 * Shortest frame time: 40 ms allows at most about 25 frames per second.
	 */
	static final int MIN_FRAME_TIME=40;		//Mindestdauer eines Threaddurchgangs in ms

	static boolean up = false;				// Kontrolle, ob Aktion aktiv
	static boolean down = false;
	static boolean left = false;
	static boolean right = false;
	static boolean fire = false;
	
	ActionCanvas(MyMIDlet midlet) {
		ActionCanvas.midlet = midlet;
		setFullScreenMode( true );						
		// Screen size is read after full-screen mode is set, so Toolbox gets the full-screen
		// dimensions.
		Toolbox.w = getWidth();
	    Toolbox.h = getHeight();
	    new Thread(this).start();						//neuer Thread
	}
	
	public void run() {
	    try {											//eigene Threadbearbeitung
	    	while( true )  {							//Gamethread
		        long startTime = System.currentTimeMillis();
		        repaint();								//ruft Methode paint auf
		        // serviceRepaints waits until paint has finished, so the timing below covers a
		        // whole frame.
		        serviceRepaints();
		        Thread.yield();							//Threadinterpreterzuweisung
		        long executionTime = System.currentTimeMillis() - startTime;		//speicher durchführungszeit
		        // Example: a 15 ms frame sleeps 25 ms. A frame over 40 ms is followed by the next
		        // one with no sleep.
		        if ( executionTime < MIN_FRAME_TIME ) {								//prüft, ob durchführungszeit kleiner als MIN_FRAME_TIME
		          Thread.sleep( MIN_FRAME_TIME - executionTime );
		        }
		      }
		      
	    } catch( Exception e ) {
	      // Any exception, including an interrupt during sleep, ends the loop for good.
	      return;
	    }
	}
	    
	boolean startPreloader=false;							//Kontrolle, ob Preloader angezeigt werden soll
	  
	public void paint(Graphics g) {							//Grafikausgabe
		 g.setColor(255,255,255);							//Hintergrundfarbe
	     g.fillRect(0,0,Toolbox.w,Toolbox.h);			    //Hintergrundfüllung
		 if(!Toolbox.preloaderReady) {						//Preloader noch nicht fertig
			 // The first call only sets the flag, so one white frame is painted before the
			 // preloader runs on the next frame.
			 if( startPreloader ) Toolbox.preloader();			 
			 startPreloader=true;				        	//ab dem nächsten Aufruf läuft der Preloader
		 } else	{											//Wenn Preloader ready, dann starte Game
			 try {
				   Game.drawGame(g);						//Grafikausgabe im Game
			 } catch (Exception e) {
			     e.printStackTrace();
		   } 

	   }
	}
	static boolean lsk = false;				// Kontrolle,ob Taste gedrückt
	static boolean rsk = false;
	
	static final int KEYCODE_LSK = -6;
	static final int KEYCODE_RSK = -7;

	// Richtung der Bewegung
	public static int dir = -1;
	public  int leftDir = 0;
    public  int rightDir = 1;
    public  int upDir = 2;
    public  int downDir = 3;
    public  int noDir = 4;
	
	     protected void keyPressed(int keyCode) {
	         anyKey = true;									//beliebige Taste wird gedrückt
	         // Arrow keys also set Actor.dirActor to the values actorPublicMove tests (0 left, 1
	         // right, 2 up, 3 down).
	         switch (getGameAction(keyCode))
	         { 
	            case Canvas.UP: up = true; Actor.dirActor = upDir;
	            break;
	            case Canvas.LEFT: left = true; Actor.dirActor = leftDir;
	            break; 
	            case Canvas.RIGHT: right = true; Actor.dirActor = rightDir;
	            break;
	            case Canvas.DOWN: down = true; Actor.dirActor = downDir;
	            break;
	            case Canvas.FIRE: fire = true;
	            break;
	            case KEYCODE_LSK: lsk = true; 
	            break;
	            case KEYCODE_RSK: rsk = true;
	            break;
	         }
	         //Methode zum Beenden
	         if(keyCode == KEY_NUM3){ 
				midlet.notifyDestroyed(); 
	         }
			//Rückkehr zum Hauptmenu
	         if(keyCode == KEY_NUM1){
	        	if(MainMenu.publicPlay){
	        		MainMenu.publicPlay = false;
	        		ObexPutClient.clientOn = false;
	        		Game.init_SingelPlayer();
	        	}
	        	if(MainMenu.play || Game.state[0] == Game.GAME_OVER){
	        		MainMenu.play = false;
	        		Game.init_SingelPlayer();
	        	}
	         	Game.state[0]=Game.MENU;
	         }
	           
	   }

    protected void keyReleased(int keyCode) { 
    	// Cleared on any release, even if another key is still held.
    	anyKey = false;													// Taste nicht gedrückt
        switch (getGameAction(keyCode))
        {
        case Canvas.UP: up = false;
           break;
        case Canvas.LEFT: left = false;
           break; 
        case Canvas.RIGHT: right = false;
           break;
        case Canvas.DOWN: down = false;
           break;
        case Canvas.FIRE: fire = false;
           break;
		case KEYCODE_LSK: lsk = false;
		   break;
		case KEYCODE_RSK: rsk = false;
		   break;   
         
        }           
        
    }
    
 
}
