import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Tile-Map: 32x32 Felder aus tiles_32x448.png (14 Felder untereinander) */

public class Level {
	/** Tile-Nummern */
	static final byte FLOOR				= 0;
	static final byte WALL				= 1;
	static final byte BONUS				= 7;
	static final byte COIN				= 13;
	/** Zielbereich (mit Fahne) */
	static byte[] goalRegion			= { 8, 9, 10, 11, 12 };

	static final int TILE				= 32;
	static int tiles_w, tiles_h;
	static byte[] map;
	/** Fertige Tile-Bilder, von createBackground erzeugt */
	static Image[] tileImg;

	/** Hintergrund generieren: Tiles ausschneiden, Ziel mit Fahne, Bonus mit Bonus-Bild */
	public static void createBackground() {
		tileImg = new Image[14];
		for( int i = 0 ; i < tileImg.length ; i++ ) {
			tileImg[i] = Image.createImage(TILE, TILE);
			Graphics g = tileImg[i].getGraphics();
			g.drawImage(Toolbox.img[Toolbox.tilesPNG], 0, -i*TILE, Toolbox.anchor);
			if( i >= goalRegion[0] && i <= goalRegion[4] ) g.drawImage(Toolbox.img[Toolbox.flagPNG], 0, 0, Toolbox.anchor);
			if( i == BONUS ) g.drawImage(Toolbox.img[Toolbox.bonusPNG], 0, 0, Toolbox.anchor);
		}
	}

	/**
	 * Map 1 (allein): Mauern mit Durchgang abwechselnd oben und unten, Münzen zufällig, Ziel rechts.
	 * Map 2 (public display): feste Bonus-Felder. Spalte 1 bleibt immer frei (Start bei x 37).
	 */
	public static void generateMap(int nr) {
		tiles_w = 40;
		tiles_h = 22;
		map = new byte[tiles_w*tiles_h];
		for( int ty = 0 ; ty < tiles_h ; ty++ ) {
			for( int tx = 0 ; tx < tiles_w ; tx++ ) {
				boolean gapTop = (tx / 6) % 2 == 0;
				byte t = FLOOR;
				if( tx == 0 || ty == 0 || tx == tiles_w-1 || ty == tiles_h-1 ) t = WALL;	//Umrandung
				else if( nr == 1 && tx % 6 == 5 && (gapTop ? ty > 4 : ty < tiles_h-5) ) t = WALL;
				else if( nr == 2 && tx % 8 == 4 && ty % 6 == 4 ) t = BONUS;
				map[ty*tiles_w+tx] = t;
			}
		}
		if( nr == 1 ) {
			for( int i = 0 ; i < 5 ; i++ )
				map[(tiles_h/2-2+i)*tiles_w+tiles_w-2] = goalRegion[i];
			for( int i = 0 ; i < 40 ; i++ ) {
				int p = Toolbox.getRnd(map.length-1);
				if( map[p] == FLOOR ) map[p] = COIN;
			}
		}
	}

	/** Zeichnet nur die sichtbaren Tiles */
	public static void drawTiles(Graphics g) {
		int x0 = Math.max(0, -Actor.xt / TILE);
		int y0 = Math.max(0, -Actor.yt / TILE);
		int x1 = Math.min(tiles_w-1, (-Actor.xt + Toolbox.w) / TILE);
		int y1 = Math.min(tiles_h-1, (-Actor.yt + Toolbox.h) / TILE);
		for( int ty = y0 ; ty <= y1 ; ty++ )
			for( int tx = x0 ; tx <= x1 ; tx++ )
				g.drawImage(tileImg[map[ty*tiles_w+tx]], tx*TILE, ty*TILE, Toolbox.anchor);
	}

	/** true, wenn das Sprite die Map verlässt oder eine Mauer berührt */
	public static boolean checkBorderTiles(Sprite s) {
		if( s.x < 0 || s.y < 0 || s.x+s.w > tiles_w*TILE || s.y+s.h > tiles_h*TILE ) return true;
		for( int ty = s.y/TILE ; ty <= (s.y+s.h-1)/TILE ; ty++ )
			for( int tx = s.x/TILE ; tx <= (s.x+s.w-1)/TILE ; tx++ )
				if( map[ty*tiles_w+tx] == WALL ) return true;
		return false;
	}

	/** Tile unter der Mitte des Sprites */
	public static int getTile(Sprite s) {
		return map[index(s)];
	}

	public static void clearTile(Sprite s) {
		map[index(s)] = FLOOR;
	}

	static int index(Sprite s) {
		return (s.y+s.h/2)/TILE*tiles_w + (s.x+s.w/2)/TILE;
	}

	/** Vom public display: Bonus in Spalte x, Zeile y löschen */
	public static void clearBonusTile(int x, int y) {
		if( x < tiles_w && y < tiles_h && map[y*tiles_w+x] == BONUS ) map[y*tiles_w+x] = FLOOR;
	}
}
