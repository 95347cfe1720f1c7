/*
 * Shows one menu entry at a time, centered on screen. Left and right cycle through the entries
 * with wraparound, and fire acts on the shown one. It either exits, sets play or publicPlay for
 * Game.menu to read, or opens a help form. drawMenu clears both flags at the start of each call,
 * so they stay set only until the next menu frame.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;

public class MainMenu {
	
	static String[] entry = {
	    	"<-           Help           ->",
	    	"<-        Play alone        ->",
	    	"<-  Play on public display  ->",
	    	"<-           Exit           ->"
	    };
	    
	    static int index=0;
	    public static boolean menu = false;
	    
	    public static boolean play;
	    public static boolean publicPlay;
	     
	public static void drawMenu(Graphics g)throws Exception {
		
			menu = true;
			play = false;
			publicPlay = false;
			g.setFont(Toolbox.font);
			int x = Toolbox.w / 2 - Toolbox.font.stringWidth(entry[index]) / 2;
			int y = Toolbox.h / 2;
			g.setColor(255, 255, 255);
			Toolbox.drawOutlineString(entry[index], x, y,Toolbox.anchor, Toolbox.font, g);
			
			//steuert menu
			if (ActionCanvas.left) {
				// Clearing the flag consumes the press, so one press moves one entry instead of
				// one per frame while held.
				ActionCanvas.left = false;
				index--;
			}
			if (ActionCanvas.right) {
				ActionCanvas.right = false;
				index++;
			}
			// Wraps around: index -1 becomes 3 and 4 becomes 0.
			if (index < 0)
				index = entry.length - 1;
			if (index > entry.length - 1)
				index = 0;

			if (ActionCanvas.fire) {
				ActionCanvas.fire = false;
				System.out.println(entry[index] + " wurde ausgewählt!");
				// == compares references; it matches because entry holds these same string
				// literals, which Java interns.
				if (entry[index] == "<-           Exit           ->")
					ActionCanvas.midlet.notifyDestroyed();
				else if (entry[index] == "<-        Play alone        ->"){
					play = true;
					publicPlay = false;
				}
				else if (entry[index] == "<-  Play on public display  ->"){
					publicPlay = true;
					play = false;
				}
				else
					showSubScreen(entry[index], g);
			}
		
		menu = false;
	}
	
	
	public static void showSubScreen(String text, Graphics g) throws Exception{
		Form form = new Form("Info");
			
		if(entry[index] == "<-           Help           ->"){
			text = new Textloader().load("Anleitung.txt");
			form.setTitle("Game Instructions");	
		}

		form.append(text);
		form.addCommand(new Command("Back", Command.BACK, 0));
		class Listener implements CommandListener {

			public void commandAction(Command c, Displayable d) {
				// Back returns the display to the game canvas and restores full screen mode.
				MyMIDlet.display.setCurrent(MyMIDlet.ac);
				MyMIDlet.ac.setFullScreenMode(true);
			}
		}
		form.setCommandListener(new Listener());
		
		
		MyMIDlet.display.setCurrent(form);
	}
}
