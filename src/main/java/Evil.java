/*
 * Zombie sprite with random movement; each draw moves it, advances its frames and paints it, in
 * that order.
 */
import javax.microedition.lcdui.Graphics;

public class Evil extends Sprite {	
	byte moveType=-1;
	
	Evil() {
		moveType=SpriteTool.MOVE_RND;			
		type=EVIL;
		img = Toolbox.evilPNG;
		frameAnz = 2;
		speed=2;
		drawAlways = false;
		SpriteTool.setDim( this );
		init();
	}
	
	public void init() {
		eventFrame = 0;
		hit = false;
	}
	
	public void draw( Graphics g ) {
		SpriteTool.move( this , moveType );
		SpriteTool.setFrames( this );
		SpriteTool.putOnScreen( this , g );
		
	}	
}
