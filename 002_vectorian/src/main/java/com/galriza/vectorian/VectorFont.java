/*
 * Builds, once at class load, a lookup table of single-character glyphs drawn as line segments
 * over a shared 3x3 grid of points. The static block first fills the grid, then stores one white,
 * monochrome Vectorian per supported character. Each glyph's identifier is that character's code,
 * so '0' gets 48. getGlyph is the read path: it turns a string into its lowercase first character
 * and hands back a fresh copy of the matching entry rather than the stored one. The table holds
 * only digits, lowercase letters, space and three symbols.
 */
package com.galriza.vectorian;

import com.galriza.util.Coord;

import java.awt.Color;
import java.util.Hashtable;

/**
 * A small vector font. Each character is a Vectorian built on a 3x3 grid of
 * points, so glyphs can be scaled and rotated freely.
 */
public class VectorFont {
    /**
     * Keys are one-character strings and values are Vectorians. The raw Hashtable is why getGlyph
     * has to cast. There are no uppercase keys, so uppercase input resolves only because getGlyph
     * lowercases it first.
     */
    public static Hashtable htFont = new Hashtable();
    
    /**
     * Points are in row-major order, so index = (y+1)*3 + (x+1); for example index 5 is (1,0).
     * Glyph constructors and getInstance copy the array but keep the same Coord objects, so
     * changing a pts element would reshape every glyph and every instance already handed out.
     */
    public static Coord[] pts = new Coord[9];
    static {
    	// INITIALIZE POINTS
    	pts[0] = new Coord(-1,-1);
    	// The grid spans -1..1 around (0,0), which is also each glyph's center, so rotation pivots
    	// on the middle point 4. At scale 1.0 a glyph is only two units wide, so callers must set
    	// the scale to get a readable size.
    	pts[1] = new Coord(0,-1);
    	pts[2] = new Coord(1,-1);
		pts[3] = new Coord(-1,0);
		pts[4] = new Coord(0,0);
		pts[5] = new Coord(1,0);
		// In Java2D the y axis grows downward, so indices 6-8 form the bottom row and 0-2 the top.
		pts[6] = new Coord(-1, 1);
		pts[7] = new Coord(0,1);
		pts[8] = new Coord(1,1);
		// BUILD FONT
	    htFont.put(" ",	new Vectorian(32,new Coord(0,0),pts,new Coord[0],new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // Each Coord here is a pair of indices into pts, not a position. For example, (0,2) draws
	    // the top edge from the top-left to the top-right corner. These four edges close a box,
	    // the same shape used for "o".
	    htFont.put("0", new Vectorian(48, new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(2,8), new Coord(8,6), new Coord(6,0)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // A single vertical stroke from top-middle (1) to bottom-middle (7), identical to "i".
	    htFont.put("1", new Vectorian(49, new Coord(0,0),pts,new Coord[]{new Coord(1,7)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // Traced: across the top, down the right half, back left along the middle, down the left
	    // half, then across the bottom.
	    htFont.put("2",	new Vectorian(50, new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(2,5), new Coord(5,3), new Coord(3,6), new Coord(6,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("3",	new Vectorian(51, new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(2,5), new Coord(5,4), new Coord(5,8), new Coord(8,6)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // Segments need not join. The right vertical (2,8) stands apart from the upper-left stroke
	    // and the middle bar.
	    htFont.put("4",	new Vectorian(52, new Coord(0,0),pts,new Coord[]{new Coord(0,3), new Coord(3,5), new Coord(2,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("5", new Vectorian(53, new Coord(0,0),pts,new Coord[]{new Coord(2,0), new Coord(0,3), new Coord(3,5), new Coord(5,8), new Coord(8,6)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("6",	new Vectorian(54, new Coord(0,0),pts,new Coord[]{new Coord(2,0), new Coord(0,6), new Coord(3,5), new Coord(5,8), new Coord(8,6)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("7",	new Vectorian(55, new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(2,6)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("8",	new Vectorian(56, new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(2,8), new Coord(8,6), new Coord(6,0), new Coord(3,5)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("9",	new Vectorian(57, new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(0,3), new Coord(3,5), new Coord(2,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // lowercase
	    htFont.put("a",	new Vectorian(97, new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(0,6), new Coord(2,8), new Coord(3,5)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // Uses the center point 4 as a joint, where the top-right corner slants in to meet the
	    // middle bar.
	    htFont.put("b",	new Vectorian(98, new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(2,4), new Coord(4,3), new Coord(4,8), new Coord(8,6), new Coord(6,0)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("c",	new Vectorian(99, new Coord(0,0),pts,new Coord[]{new Coord(2,0), new Coord(0,6), new Coord(6,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("d",	new Vectorian(100, new Coord(0,0),pts,new Coord[]{new Coord(0,6), new Coord(6,8), new Coord(8,5), new Coord(5,0)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("e", new Vectorian(101,new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(0,6), new Coord(6,8), new Coord(3,5)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("f", new Vectorian(102,new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(0,6), new Coord(3,5)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("g", new Vectorian(103,new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(0,6), new Coord(6,8), new Coord(8,5), new Coord(5,4)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("h", new Vectorian(104,new Coord(0,0),pts,new Coord[]{new Coord(0,6), new Coord(2,8), new Coord(3,5)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("i",	new Vectorian(105,new Coord(0,0),pts,new Coord[]{new Coord(1,7)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("j",	new Vectorian(106,new Coord(0,0),pts,new Coord[]{new Coord(3,6), new Coord(6,8), new Coord(8,2)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("k",	new Vectorian(107,new Coord(0,0),pts,new Coord[]{new Coord(0,6), new Coord(3,2), new Coord(3,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("l",	new Vectorian(108,new Coord(0,0),pts,new Coord[]{new Coord(0,6), new Coord(6,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // The two diagonals (0,4) and (4,2) meet at the center, forming the middle peak.
	    htFont.put("m",	new Vectorian(109,new Coord(0,0),pts,new Coord[]{new Coord(0,6), new Coord(0,4), new Coord(4,2), new Coord(2,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("n",	new Vectorian(110,new Coord(0,0),pts,new Coord[]{new Coord(0,6), new Coord(0,8), new Coord(8,2)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("o",	new Vectorian(111,new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(2,8), new Coord(8,6), new Coord(6,0)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("p",	new Vectorian(112,new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(0,6), new Coord(2,5), new Coord(3,5)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // With six segments this is one of the largest glyphs. (4,8) is the diagonal tail.
	    htFont.put("q",	new Vectorian(113,new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(2,5), new Coord(6,7), new Coord(7,5), new Coord(6,0), new Coord(4,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("r",	new Vectorian(114,new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(0,6), new Coord(2,5), new Coord(3,5), new Coord(3,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("s",	new Vectorian(115,new Coord(0,0),pts,new Coord[]{new Coord(2,0), new Coord(0,3), new Coord(3,5), new Coord(5,8), new Coord(8,6)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("t",	new Vectorian(116,new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(1,7)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("u",	new Vectorian(117,new Coord(0,0),pts,new Coord[]{new Coord(0,6), new Coord(6,8), new Coord(8,2)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("v",	new Vectorian(118,new Coord(0,0),pts,new Coord[]{new Coord(0,3), new Coord(3,7), new Coord(7,5), new Coord(5,2)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("w",	new Vectorian(119,new Coord(0,0),pts,new Coord[]{new Coord(0,6), new Coord(6,4), new Coord(4,8), new Coord(8,2)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // Two crossing diagonals. They pass through the center without listing point 4, so no
	    // segment ends there.
	    htFont.put("x",	new Vectorian(120,new Coord(0,0),pts,new Coord[]{new Coord(0,8), new Coord(2,6)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("y",	new Vectorian(121,new Coord(0,0),pts,new Coord[]{new Coord(0,4), new Coord(4,2), new Coord(4,7)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    htFont.put("z",	new Vectorian(122,new Coord(0,0),pts,new Coord[]{new Coord(0,2), new Coord(2,6), new Coord(6,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // specials
	    htFont.put("*",	new Vectorian(42,new Coord(0,0),pts, new Coord[]{new Coord(6,1), new Coord(1,8), new Coord(8,3), new Coord(3,5), new Coord(5,6)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // Five segments, starting and ending at top-middle (1).
	    htFont.put("~",	new Vectorian(126,new Coord(0,0),pts, new Coord[]{new Coord(1,5), new Coord(5,7), new Coord(7,3), new Coord(3,1), new Coord(1,7)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	    // Only the bottom edge, from 6 to 8.
	    htFont.put("_",	new Vectorian(95,new Coord(0,0),pts, new Coord[]{new Coord(6,8)},new Color(255,255,255),0.0,1.0,new Coord(1,1),Vectorian.STATUS_NORMAL));
	}
	/**
	 * Returns a new instance of the glyph for the first character of the
	 * given string (case-insensitive), or null if there is none
	 */
	public static Vectorian getGlyph(String strIn) {
		// The key is the lowercased first character, so "Hello" maps to "h" and returns glyph 104.
		// Characters not in the table, such as "!", give null. An empty string throws
		// StringIndexOutOfBoundsException from substring, and null input throws
		// NullPointerException. getInstance builds a new Vectorian with STATUS_NORMAL and its own
		// center, position and color. Moving or recoloring the result therefore leaves the stored
		// entry untouched, though the points are still shared.
		if(htFont.containsKey(strIn.toLowerCase().substring(0,1))) return ((Vectorian)htFont.get(strIn.toLowerCase().substring(0,1))).getInstance();
		else return null;
	}	
}
