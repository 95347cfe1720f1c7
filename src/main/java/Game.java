import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Game {
	static Actor actor;					//Methoden für den Roboter 
	static Actor actor_pub;
	static byte[] spriteList =	{							//Enemy Liste
	        Sprite.EVIL,
	        Sprite.ACTOR
	  };
	 
	static final int EVIL_ANZ = 50;							//Anzahl der Zombies
 
	/**
	 * Only type 1 has sprites (the enemy array); any other type gives null.
	 */
	static Sprite[] getSprite( byte type ) {				//liefert die Sprites eines Typs
	    if( type == Sprite.EVIL ) return evil;						//Zombies
	    else return null;
	  }
	
	/**
	 * Retries until a free spot is found; x is always 37 and only the row is random.
	 */
	public static void setValidPosActor( Sprite s ) {			//Startpunkt (Zentrum Roboter)
		boolean col = true;
	    while( col ) {
	      s.x = 37;
	      // Bound is (tiles_h-1)*32; example: 20 tile rows give 608.
	      s.y = Toolbox.getRnd( (Level.tiles_h-1)*32 );			//Start in zufälliger Zeile
	      col = Level.checkBorderTiles( s );
	      if( !col ) col = SpriteTool.checkColWithAllSprites( s ); 
	      // The actor skips itself; other sprites must not overlap it, so it has to be placed
	      // before the enemies.
	      if( !col && !s.equals( actor ) ) col = SpriteTool.checkColSprites( s , actor );
	    }		
	}
	
	public static void setValidPos( Sprite s ) {			//random Position, wo der Zombie laufen soll 
			boolean col = true;
			while( col ) {
				s.x = Toolbox.getRnd( (Level.tiles_w-1)*32 );
				s.y = Toolbox.getRnd( (Level.tiles_h-1)*32 );
				col = Level.checkBorderTiles( s );
				if( !col ) col = SpriteTool.checkColWithAllSprites( s ); 
				if( !col && !s.equals( actor ) ) col = SpriteTool.checkColSprites( s , actor );
			}
			s.init();		//ein Versuch auf dem Roboter kann hit gesetzt haben
	}
	 
	public static int evilLeft=EVIL_ANZ;					
	static Evil[] evil;
	
	public static void makeEvils() {
		evil = new Evil[Game.EVIL_ANZ];
		for( int i = 0 ; i < evil.length ; i++ ) {
			evil[i] = new Evil();
			setValidPos( evil[i] );
		}
	}
	
	//Initialisierung des Single Player Spiels
	public static void init_SingelPlayer() {
		Level.generateMap(1);
	    actor = new Actor();			//Methodenaufruf der Actor Klasse
	    actor.evilHit = false;
	    actor.lifes = 5;
	    actor.score = 0;			
	    setValidPosActor( actor );		//Startpunkt des Roboters
	    makeEvils();					//ruft Methode mit den Zombiegenerierungen auf
	}
	
	static void init_PublicGame(){
		Level.generateMap(2);
	    actor_pub = new Actor();									
	}
	
	//Zustände
	public static final int PLAY = 0; 					//Play Methode 
	public static final int INTRO = 1;					
	public static final int ACTOR_HIT = 2;
	public static final int GAME_OVER = 3;
	public static final int FINISHED = 4;
	public static final int MENU = 5;
	public static final int PUBLICGAME = 6;
	
	/**
	 * One-element array holding the current state, one of the constants above.
	 */
	public static int[] state = { INTRO };			//Array für die Zustände
	
	public static void drawGame(Graphics g) throws Exception {
		Toolbox.clearScreen( 0 , g );				//Hintergrund setzen
		Toolbox.pumpTimer();						//ruft Methode aus der Toolbox auf
		
		switch (state[0])							
		{
			case PLAY: play( g ); break;
			case INTRO: intro( g ); break;
			case ACTOR_HIT: actor_hit( g ); break;
			case GAME_OVER: game_over( g ); break;
			case FINISHED: finished( g ); break;
			case MENU: menu( g ); break;
			case PUBLICGAME: publicGame( g ); break; 
			
			
		}
	}

	
	/**
	 * Counts frames; at 40 ms each, 25 frames is about one second. Shared by intro, game_over and
	 * finished.
	 */
	static int screenTimer = 0;				//Zeit, wie lange die Intro Methode geladen werden soll
	 
	public static void intro(Graphics g) {
		
		screenTimer++;
		MainMenu.play = false;
		MainMenu.publicPlay = false;
		Toolbox.createTitle(g);
		
		if (screenTimer > 25) {
			screenTimer = 0;
			state[0] = Game.MENU;
			}
	}
	
	public static void menu(Graphics g) throws Exception {
		
		MainMenu.drawMenu(g);
		
		if(MainMenu.play)
			state[0] = Game.PLAY;
		
		if(MainMenu.publicPlay){
			// drawMenu clears both flags each frame, so this runs only in the frame the entry is
			// chosen; the state switch leaves the menu.
			init_PublicGame();
			state[0] = Game.PUBLICGAME;
			ObexPutClient.startOk = false;

		} 
	}
	
	public static void play(Graphics g) {	
	    // Move before scrolling so the view follows the new position; the translate is undone
	    // before the HUD so it draws in screen coordinates.
	    actor.move(g);												//aufrufen der move-Methode des Roboters
				
		actor.scrollMap(g); 										//Verschiebung des Hintergrundes
		
		Level.drawTiles(g);											//Erzeugung der Map
		
		SpriteTool.drawSprites(g);									//Erzeugung aller Figuren	
		
		actor.draw(g);												//Erzeugung des Roboters
		
		g.translate(-actor.xt,-actor.yt);							//Zurückverschiebung des Hintergrundes	
		
		drawHUD(g);
		
			 
	    // A hit costs one life in the next frame via ACTOR_HIT. Game over needs lifes below zero,
	    // so starting from 5 the sixth hit ends the game.
	    if (actor.evilHit == true) state[0] = Game.ACTOR_HIT;		//Check, ob ein Enemy Roboter getroffen hat
	    if (actor.lifes < 0) {										//Wenn Lebenanzahl kleiner null dann Game Over 
			state[0] = Game.GAME_OVER;
			MainMenu.publicPlay = false;			
	    }			
	}
	
	public static void actor_hit(Graphics g) {
		actor.evilHit = false; 						//Kontrolle, ob Enemy getroffen wurde
		actor.lifes--;								//-1 Leben
		 state[0] = Game.PLAY;
	}
	
	public static void publicGame(Graphics g) throws InterruptedException, Exception{
	    actor_pub.actorPublicMove(g);
				
		actor_pub.scrollMap(g); 
		
		Level.drawTiles(g);
		actor_pub.draw(g);
		g.translate(-actor_pub.xt,-actor_pub.yt);
		drawHUD(g);
	}
	
	
	 
	public static void game_over(Graphics g) throws IOException, InterruptedException {
		
		screenTimer++;	
		actor.winner = false;
		Toolbox.drawOutlineString("GAME OVER", Toolbox.w / 2, Toolbox.h / 2, Toolbox.anchorM, Toolbox.font, g);
	    g.setFont( Toolbox.font );
	    g.setColor( 0xffffff );
	        
	        if ( MainMenu.play)
	            g.drawString( "Your Points: " + actor.score, Toolbox.w / 2, 20, Toolbox.anchorM);
	  
	 // After about 25 frames single player is rebuilt and a new ObexPutClient is started on a
	 // thread of its own, so the game goes on while the client runs.
	 if (screenTimer > 25) {
		 screenTimer = 0;
		 init_SingelPlayer();
		 MainMenu.play = false;
		 MainMenu.publicPlay = false;
		 gameOver = false;
		 state[0] = Game.MENU;
		 new Thread(ActionCanvas.midlet).start();
	 }
    }
	public static boolean gameOver = false;
	
	
	 public static void finished(Graphics g)throws Exception{
		
		// FINISHED without winner set falls through to GAME_OVER.
		if ( !actor.winner ) {
			state[0] = Game.GAME_OVER;
		} else {
			
			screenTimer++;
			Toolbox.drawOutlineString("Winner!!!",  Toolbox.w / 2, Toolbox.h / 2, Toolbox.anchorM, Toolbox.font, g);
			
			if (MainMenu.play) {
				// Example: score 300 with 2 lives gives 300 + 2*500 = 1300.
				int points = actor.score + (actor.lifes*500);
				Toolbox.drawOutlineString("Coins: " + actor.score + " & Remaining lifes: " + actor.lifes + " => Score: " + points ,  10, (Toolbox.h / 2) +Toolbox.fontH+5, Toolbox.anchor, Toolbox.font, g);
			}
			
		    // The screen stays at least 25 frames; after that any held key returns to the menu.
		    if ( ActionCanvas.anyKey && screenTimer > 25 ) {
		    	screenTimer = 0;
		        init_SingelPlayer();
		        MainMenu.play = false;
		        MainMenu.publicPlay = false;
		        state[0] = Game.MENU;
		    }
		    }
	}
	 public static void drawHUD(Graphics g){
		// Lifes and Score Anzeige
		 
	   g.setFont( Toolbox.font );
	   g.setColor( 0xffffff );
	    
	    String exit = "Exit: Press 3";
	    // Right-aligned with a 5-pixel margin from the bottom right corner.
	    g.drawString(exit,Toolbox.w  -  Toolbox.font.stringWidth(exit)- 5 , Toolbox.h - Toolbox.fontH - 5 , Toolbox.anchor);   
	    g.drawString("Menu: Press 1", 5, (Toolbox.h - Toolbox.fontH -5) ,  Toolbox.anchor);
	    if (MainMenu.play) {
	        g.drawString("Score: " + actor.score, 5, 5, Toolbox.anchor);
	        g.drawString("Lifes: " + actor.lifes, 5, 5 + Toolbox.fontH + 5,Toolbox.anchor);
	    }
	 }
}
