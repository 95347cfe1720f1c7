/*
 * Player robot sprite. Each frame, move steps by speed in the held directions and picks the
 * animation range min to max. checkForTiles then collects coins and ends the level on a goal tile.
 * scrollMap shifts the Graphics so the robot sits at screen center, and Game shifts it back with
 * the shared xt and yt. actorPublicMove does the same on the public display, driven by dirActor.
 */
import javax.microedition.lcdui.Graphics;

public class Actor extends Sprite {

    public int score = 0;
    public static int lifes = 5;
    public static boolean evilHit = false;		//Kontrolle, ob Roboter von einem Enemy getroffen wird
    public static boolean winner = false;		//Kontrolle, ob Roboter das Ziel erreicht hat
	static int xt,yt;  							//verschiebung des Hintergrunds
	
	Actor() {
		type = ACTOR;			
		frameAnz = 16;			//Anzahl der Einzelbilder
		x = 0;
		y = 0;
		min = 1;
		max = 1;
		step = 2;
		speed = 4;
		// Runs after x and y are zeroed, so the start position that setActor gives in public play
		// is kept.
		img = image();			//Bild von image()
		SpriteTool.setDim(this);
		
	}
	
	//sucht Bild aus
	private byte image (){
		if (MainMenu.publicPlay)
			return setActor();
		
		return Toolbox.actor00PNG; 
	}

	public void init() {
			
	}
	
	public void draw(Graphics g) {
			
		SpriteTool.putOnScreen( this , g );
	}

	 
	 public void scrollMap(Graphics g) {
		// Centers the robot: with screen width 240, w 32 and x 100, xt is 120 - 16 - 100 = 4.
		xt = Toolbox.w/2-w/2-x;				//Verschiebung des Hintergrunds
		yt = Toolbox.h/2-h/2-y;
		
	 	g.translate(xt, yt);	
	}
	 
		
	 public void move(Graphics g){
			if(ActionCanvas.left){			
				x -= speed;								//geschwindigkeit des Roboters	
				min = 8;								//Einzelbild
				max = 11;
								
				// Steps first, then tests the new position and takes the step back if it touches a
				// border tile.
				if ( Level.checkBorderTiles(this) )
					x += speed;							//verhindert, dass der Roboter durch die Umrandung läuft 
			}
			if(ActionCanvas.right){
				x += speed;
				min = 12;
				max = 15;
				
				if ( Level.checkBorderTiles( this ) )
					x -= speed;							
					
			}
			if(ActionCanvas.up){
				y -= speed;
				min = 4;
				max = 7;
				
				if ( Level.checkBorderTiles( this ) )
					y += speed;
							
			}
			if(ActionCanvas.down){
				y += speed;
				min = 0;
				max = 3;
								
				if ( Level.checkBorderTiles( this ) )
					y -= speed;
							
			}
			
			// With no direction held, the walking range collapses to its second frame, so 8..11
			// becomes 9..9.
			if( !ActionCanvas.left && !ActionCanvas.right && !ActionCanvas.up && !ActionCanvas.down ) {
				if( min == 8 ){						//wenn sich der Roboter nicht bewegt, dann setze still stehend 
					min = 9;
					max = 9;
				}
				if( min == 12 ){
					min = 13;
					max = 13;
				}
				if( min == 4 ){
					min = 5;
					max = 5;
				}
				if( min == 0 ){
					min = 1;
					max = 1;
				}
			}
			checkForTiles();
		}
	 
	 public void checkForTiles() {
		 
		 int colOb = Level.getTile(this);	
		 
		 //Coins
		 if ( colOb == Level.COIN && MainMenu.play ) {       
			 // Coins count only in single player, and the tile is cleared so each coin is taken
			 // once.
			 score += 100;              
			 newLife();						//prüft, ob leben hinzugefügt wird
			 Level.clearTile( this );
		}
		 
		//Position, wenn Ziel erreicht wurde
		if ( colOb == Level.goalRegion[0] ) {   
			// Any of the five goal region codes ends the level; Game.finished reads winner to
			// choose the result screen.
			winner = true;
			Game.state[0] = Game.FINISHED;
		} 
		 
		if ( colOb == Level.goalRegion[1] ) {   
			winner = true;
			Game.state[0] = Game.FINISHED;
		} 
		
		if ( colOb == Level.goalRegion[2] ) {   
			winner = true;
			Game.state[0] = Game.FINISHED;
		} 
		
		if ( colOb == Level.goalRegion[3] ) {   
			winner = true;
			Game.state[0] = Game.FINISHED;
		} 
		
		if ( colOb == Level.goalRegion[4] ) {   
			winner = true;
			Game.state[0] = Game.FINISHED;
		} 
		 
		 
		 
	    }
	
	//prüft, ob man ein neues Leben erhält 
	 public void newLife() {
	        // Each coin adds 100, so the fifth coin brings score to 500, adds a life and resets
	        // score to 0.
	        if (score == 500) {
	            lifes++;
	            score -= 500;
	        }
	    }
	
	/**
	 * Set by ActionCanvas.keyPressed: 0 left, 1 right, 2 up, 3 down; 4 stops the public robot.
	 */
	public static int dirActor = -1;					//Bewegung auf dem public Display
	 
	 public void actorPublicMove(Graphics g){
 
			if(dirActor == 0){				
				Game.actor_pub.x -= speed;	
				min = 8;
				max = 11;
									
				if ( Level.checkBorderTiles(this) )
					Game.actor_pub.x += speed;
			}
			if(dirActor == 1){
				Game.actor_pub.x += speed;
				min = 12;
				max = 15;
			
				if ( Level.checkBorderTiles( this ) )
					Game.actor_pub.x -= speed;
						
			}
			if(dirActor == 2){
				Game.actor_pub.y -= speed;
				min = 4;
				max = 7;
					
				if ( Level.checkBorderTiles( this ) )
					Game.actor_pub.y += speed;
								
			}
			if(dirActor == 3){
				Game.actor_pub.y += speed;
				min = 0;
				max = 3;
									
				if ( Level.checkBorderTiles( this ) )
					Game.actor_pub.y -= speed;
								
			}
			
			if( !ActionCanvas.left && !ActionCanvas.right && !ActionCanvas.up && !ActionCanvas.down ) {
				if( min == 8 ){			
					min = 9;
					max = 9;
				}
				if( min == 12 ){
					min = 13;
					max = 13;
				}
				if( min == 4 ){
					min = 5;
					max = 5;
				}
				if( min == 0 ){
					min = 1;
					max = 1;
				}
				// dirActor persists between frames, so the robot keeps moving until every
				// direction key is up and this sets 4.
				dirActor = 4;
			
			}
			checkForTiles();
		}
	 
	 public int getX(){
		 return this.x;
	 }
	 
	 public int getY(){
		 return this.y;
	 }

	 //Bild
	 public byte setActor(){
	    	
	    	// The start row follows ObexPutClient.startPos, 200 pixels apart: 0 gives y 37, 1
	    	// gives 237, 2 gives 437 and any other value 637, each with its own image.
	    	x = 37;

	    	if (ObexPutClient.startPos == 0){
	    		y = 37;							//Ausgangsposition
  	    		return Toolbox.actor00PNG;} 
	    	else if (ObexPutClient.startPos == 1){
	    		y = 237;
  	    		return Toolbox.actor01PNG;}
	    	else if (ObexPutClient.startPos == 2){
	    		y = 437;
  	    		return Toolbox.actor02PNG;}
	    	else{
	    		y = 637;
	    		return Toolbox.actor03PNG;}
	    }   
}
