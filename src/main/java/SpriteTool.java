import javax.microedition.lcdui.Graphics;

public final class SpriteTool {

	/** Eigene Move-Modis */
	static final byte MOVE_RND			= 0;
	/** Richtungen */
	static final byte UP				= 0;
	static final byte DOWN				= 1;
	static final byte LEFT				= 2;
	static final byte RIGHT				= 3;

	/** Breite und Höhe von Sprites setzen */
	public static void setDim(Sprite s) {
		// The image is a strip of frameAnz frames side by side, e.g. 128 px wide with 4 frames
		// gives w = 32.
		s.w = Toolbox.img[s.img].getWidth()/s.frameAnz;
		s.h = Toolbox.img[s.img].getHeight();
	}

	/** Move-Methoden */
	public static void move(Sprite s, byte type) {
		switch(type) {
			case MOVE_RND:
				if(!s.hit) {
					moveRnd(s);
				}
				break;
			default:
				break;
		}
	}

	/** Bewegt XY-Koordinate eines Sprites (zufällig) */
	public static void moveRnd(Sprite s) {
		// getRnd(1000) yields 0..1000, so about one call in 25 picks a new direction out of 0..3.
		if(Toolbox.getRnd(1000) % 25 == 0) {
			s.dir = (byte) Toolbox.getRnd(3);
		}
		byte loop = 0;
		// At most four moves are tried; if all are blocked the sprite stays where it was, with its
		// direction changed.
		while(!moveAndCheckBorders(s)) {
			s.dir = (byte) Toolbox.getRnd(3);
			loop++;
			if(loop > 3) {
				break;
			}
		}
	}
	
	/** Wendet Bewegungsverhalten an und kontrolliert Spielfeld- und Sprite-Grenzen */
	public static boolean moveAndCheckBorders(Sprite s) {
		if(s.dir == UP)		s.y -= s.speed;
		if(s.dir == DOWN)	s.y += s.speed;
		if(s.dir == LEFT)	s.x -= s.speed;
		if(s.dir == RIGHT)	s.x += s.speed;
		
		if(!Level.checkBorderTiles(s) && !checkColWithAllSprites(s)
				&& !checkSpritesActor(s)) {
			return true;
		} else {
			if(s.dir == UP)		s.y += s.speed;
			if(s.dir == DOWN)	s.y -= s.speed;
			if(s.dir == LEFT)	s.x += s.speed;
			if(s.dir == RIGHT)	s.x -= s.speed;
			return false;
		}
		
	}
	
	/** Zeichnet sichtbare Sprites */
	public static void drawSprites(Graphics g) {
		for(int i=0; i<Game.spriteList.length; i++) {
			Sprite[] s = Game.getSprite(Game.spriteList[i]);
			if(s != null) {
				for(int j=0; j<s.length; j++) {
					if(checkForScreen(s[j])) {
						s[j].draw(g);
					}
				}
			}
		}
	}
	
	/** Prüft, ob Actor und Sprites sich treffen */
	public static boolean checkSpritesActor(Sprite s) {
		return checkColSprites(s, Game.actor);
	}
	
	/** Zeichnet Sprite auf den Bildschirm */
	public static void putOnScreen(Sprite s, Graphics g) {
		if(!s.hit) {
			s.frame = Toolbox.getFrame(s.frame, s.min, s.max, s.step);
			Toolbox.plotFrame(s.img, s.w, s.h, s.frame, s.x, s.y, g);
		} else {			
			showExplosion(s, g);
			// Only in the first explosion frame, so one enemy costs one life.
			if(s.eventFrame == 1) Actor.evilHit = true;
		}
	}
	
	/** Kontrolliert Kollision der Sprites */
	public static boolean checkColSprites(Sprite s1, Sprite s2) {
		//Tolerance, um "Ecken-Treffer" zu verhindern
		int tol = 10;
		// A tolerance of 10 shrinks only s2, by 5 px on each side.
		boolean hit = Toolbox.checkColRectTol(s1.x, s1.y, s1.w, s1.h,
				s2.x, s2.y, s2.w, s2.h, tol);
		// The hit flag makes sure each enemy lowers evilLeft only once while it stays set.
		if(hit && s1.type == Sprite.EVIL && !s1.hit 
				&& s2.type == Sprite.ACTOR) {
			s1.hit = true;
			Game.evilLeft--;		
		}
		if(hit && s2.type == Sprite.EVIL && !s2.hit 
				&& s1.type == Sprite.ACTOR) {
			s2.hit = true;
			Game.evilLeft--;
		}
		return hit;
	}
	
	/** Kontrolliert, ob ein Sprite mit irgendeinem Sprite kollidiert */
	public static boolean checkColWithAllSprites(Sprite sprite) {
		for(int i=0; i<Game.spriteList.length; i++) {
			Sprite[] s = Game.getSprite(Game.spriteList[i]);
			if(s != null) {
				for(int j=0; j<s.length; j++) {
					// Skips the sprite being tested so it is not checked against its own box.
					if(s[j] != null && !s[j].equals(sprite)) {
						if(checkColSprites(sprite, s[j])) {
							return true;
						}
					}
				}
			}
		}
		return false;
	}
		
	/** Liefert true, wenn Sprite im Bildschirmbereich ist und gezeichnet werden kann */
	public static boolean checkForScreen(Sprite s) {
		if(s.drawAlways) {
			return true;
		} else {
			if(s.x == Sprite.OUT) return false;
			return Toolbox.checkColRect(
					s.x, s.y, s.w, s.h, -Actor.xt, -Actor.yt, Toolbox.w, Toolbox.h);
		}
	}
	
	/** Setzt die min- und max-Animationsframes je nach Richtung */
	public static void setFrames(Sprite s) {
		if(s.dir == UP)		{ s.min = 0; s.max = 1; }
		if(s.dir == DOWN)	{ s.min = 0; s.max = 1; }
		if(s.dir == LEFT)	{ s.min = 0; s.max = 1; }
		if(s.dir == RIGHT)	{ s.min = 0; s.max = 1; }		
	}	

	/** Zeichnet Explosion um einen Gegner bei Treffer */
	public static void showExplosion(Sprite s, Graphics g) {
		int w = Toolbox.img[Toolbox.explosionPNG].getWidth()/4;
		int h = Toolbox.img[Toolbox.explosionPNG].getHeight();
		
		// Centres the explosion cell on the sprite, e.g. a cell 40 wide on a 20-wide sprite starts
		// 10 px further left.
		int x = s.x-(w-s.w)/2;
		int y = s.y-(h-s.h)/2;
		byte expStartFrame = 0;
		byte expEndFrame = 3;
		byte expStep = 1;
		
		s.eventFrame = Toolbox.getFrame(
				s.eventFrame, expStartFrame, expEndFrame, expStep);
		
		Toolbox.plotFrame(Toolbox.explosionPNG, w, h, s.eventFrame, x, y, g);
		
		if(s.eventFrame >= expEndFrame) {
			s.x = Sprite.OUT;
			s.init();
		}
	}
	
}
