/*
 * Abstract base for game objects, holding the position, size, speed, direction, hit flag and
 * animation range that SpriteTool moves, collides and draws.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
	
	static final byte ACTOR				= 0;
	static final byte EVIL				= 1;
	byte type							= -1;

	byte img;
	byte frameAnz						= 1;

	int x, y;
	int w, h;	
	int speed;
	byte dir							= 0;

	boolean hit							= false;
	
	byte frame							= 0;
	byte min							= 0;
	byte max							= 0;
	byte step							= 3;
	byte eventFrame						= 0;
	boolean drawAlways					= false;
	
	static final int OUT				= -999999999;

	
	abstract void init();

	abstract void draw(Graphics g);

}
