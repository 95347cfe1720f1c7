/*
 * Static helpers shared by the game: rectangle collision tests, random numbers, a table of loaded
 * images, an animation tick counter with frame stepping, clipped drawing of single frames from
 * image strips, and text drawing. preloader creates the font and Random and loads the images.
 * getRnd, drawSK and plotFrame depend on those values.
 */
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Stellt allgemeine Methoden bereit */

public class Toolbox {
	/** Constants */
	static byte anchor = Graphics.LEFT | Graphics.TOP;
	static byte anchorM = Graphics.HCENTER | Graphics.TOP;
	static byte anchorMY = Graphics.VCENTER | Graphics.TOP;
	/** Grundeigenschaften */
	static int w, h;
	/** Font */
	static Font font;
	static int fontH;
	/** Zufallsgenerator */
	static Random random;
	
	/** Methoden für Kollisionsabfragen */
	public static boolean checkCollision(int x1, int y1, int x2, int y2, 
			int x3, int y3, int x4, int y4) {
		// Edges are inclusive, so touching rectangles count as a hit. For example, (0,0)-(10,10)
		// and (10,0)-(20,10) collide because 10 >= 10.
		if((x2 >= x3) 
				&& (x4 >= x1) 
				&& (y2 >= y3)
				&& (y4 >= y1)) { 
			return true;
		} else {
			return false;
		}
	}
	public static boolean checkColRect(int x1, int y1, int w1, int h1, 
			int x3, int y3, int w2, int h2) {
		int x2 = x1+w1;
		int y2 = y1+h1;
		int x4 = x3+w2;
		int y4 = y3+h2;
		return checkCollision(x1, y1, x2, y2, x3, y3, x4, y4);
	}
	/**
	 * Only the second rectangle is shrunk, by tol/2 on each side. With tol 10, a 32-wide box at
	 * x=100 becomes x=105 with width 22, so it spans 105 to 127.
	 */
	public static boolean checkColRectTol(int x1, int y1, int w1, int h1, 
			int x3, int y3, int w2, int h2, int tol) {
		x3 = x3+tol/2;
		y3 = y3+tol/2;
		w2 = w2-tol;
		h2 = h2-tol;
		int x2 = x1+w1;
		int y2 = y1+h1;
		int x4 = x3+w2;
		int y4 = y3+h2;
		return checkCollision(x1, y1, x2, y2, x3, y3, x4, y4);
	}
	public static boolean checkColPoint(int x1, int y1, 
			int x2, int y2, int w, int h) {
		// Strict comparisons, so a point lying exactly on an edge is not inside.
		if((x1 > x2) 
				&& (x1 < x2+w) 
				&& (y1 > y2)
				&& (y1 < y2+h)) { 
			return true;
		} else {
			return false;
		}
	}
	
	
	/** Methode zum Zeichnen von Text-Rahmen */
	static void drawOutlineString(String s, int x, int y, int anchor, Font font, Graphics g) {
		g.setFont(font);
		g.setColor(0x00000000);
		g.drawString(s, x+1, y, anchor);
		g.drawString(s, x, y+1, anchor);
		g.drawString(s, x-1, y, anchor);
		g.drawString(s, x, y-1, anchor);
		g.setColor(255, 0, 0);
		g.drawString(s, x, y, anchor);
	}
	
	/** Methode zum Generieren von Zufallszahlen */
	static int getRnd(int grenze) {
		// The unsigned shift clears the sign bit, so the remainder is never negative and the
		// result lies in 0..grenze inclusive; getRnd(3) gives 0 to 3.
		return (random.nextInt()>>>1) % (grenze + 1);
	}

	/** Images laden */
	static byte flagPNG					= 0;
	static byte evilPNG					= 1;
	static byte tilesPNG				= 2;
	static byte actor00PNG				= 3;
	static byte actor01PNG				= 4;
	static byte actor02PNG				= 5;
	static byte actor03PNG				= 6;
	static byte bonusPNG				= 7;
	static byte explosionPNG			= 8;
	
	/**
	 * Equals the count of image indices 0 to 8 above.
	 */
	static byte imgAnz					= 9;
	static Image[] img;
	
	/**
	 * Loads run in the listed order. If one fails, that image and every later one stay null, and
	 * the error is only printed.
	 */
	public static void loadImages() {
			try {
				img = new Image[imgAnz];
				img[evilPNG]			= Image.createImage("/evil.png");
				img[tilesPNG]			= Image.createImage("/tiles_32x448.png");
				img[flagPNG]			= Image.createImage("/flag.png");
				img[actor00PNG]			= Image.createImage("/actor00.png");
				img[actor01PNG]			= Image.createImage("/actor01.png");
				img[actor02PNG]			= Image.createImage("/actor02.png");
				img[actor03PNG]			= Image.createImage("/actor03.png");
				img[bonusPNG]			= Image.createImage("/bonus.png");
				img[explosionPNG]		= Image.createImage("/explosion.png");				
			} catch(Exception e) {
				System.out.println("Bildladefehler!");
			}
	}
	
	/** Startvorgänge */
	public static boolean preloaderReady = false;
	/**
	 * preloaderReady is set only after images, background and game setup have all run.
	 */
	public static void preloader() {
		//Werte initialisieren
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		fontH = font.getHeight();
		random = new Random();

		//Images direkt nach Init laden und Hintergrund generieren
		loadImages();
		Level.createBackground();
		
		//Spielelemente intitialisieren
		Game.init_SingelPlayer();
		
		//Preloader fertig
		preloaderReady = true;
	}
	
	/** Animations-Zeit */
	static byte timer = 0;
	
	public static void pumpTimer() {
		timer++;
		if(timer > 127) {
			timer = 0;
		}	
	}

	/** Setzt Frame für Animationen */
	public static byte getFrame(byte frame, byte min, byte max, byte step) {
			// A frame outside min..max restarts at min, and a step below 1 becomes 1, which keeps
			// the modulo valid. With min 0, max 3 and step 1, each tick goes 0, 1, 2, 3, 0.
			if(frame < min || frame > max) frame = min;
			if(step<1) {
				step = 1;
			}
			if(timer%step==0) {
				frame++;
				if(frame > max) {
					frame = min;
				}
			}
			return frame;
	}
	
	/** Zeichnet einen Frame */
	public static void plotFrame(byte image, 
						  int width, 
						  int height, 
						  int frame, 
						  int x, 
						  int y,
						  Graphics g) {
	
		// The clip shows one frame wide, and the strip is drawn shifted left by frame*width. Frame
		// 2 of width 16 draws the strip at x-32. The clip then returns to the visible area offset
		// by Actor.xt and Actor.yt.
		g.setClip(x, y, width, height);
		g.drawImage(img[image], x-frame*width, y, anchor);

		g.setClip(-Actor.xt, -Actor.yt, w, h);
	}
	
	static Image titlePNG;
	
	public static void clearScreen(int bgColor, Graphics g) {
		g.setColor(bgColor);
		g.fillRect(0, 0, w, h);	
	}
	
	static void createTitle(Graphics g) {
		try {
			// Reloaded on every call, then drawn centred on the screen.
			titlePNG = Image.createImage("/title.png");
		} catch(Exception e) {
			System.out.println("Bildladefehler!");
		}		

		int titleH = titlePNG.getHeight()/2;
		int titleW = titlePNG.getWidth()/2;
		g.drawImage(titlePNG, w/2-titleW, h/2-titleH, anchor);
	}

	public static void drawSK(String lsk, String rsk, Graphics g) {
		g.setFont(font);		
		// Left and right labels sit on the bottom line with a 5 pixel margin.
		int y = h-font.getHeight();
		int sk_w = font.stringWidth(rsk);
		g.drawString(lsk, 5, y, anchor);
		g.drawString(rsk, w-5-sk_w, y, anchor);
	}
		
}
