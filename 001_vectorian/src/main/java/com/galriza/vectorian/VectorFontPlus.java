/*
 * Builds, once at class load, a lookup table of line-drawn glyphs for a space, the digits, the
 * lower-case letters and three symbols. All of the glyphs share one nine-point grid. Each glyph is
 * a VectorianPlus template whose line list joins pairs of grid indices. getGlyph turns a string
 * into its first lower-cased character, looks up that template and returns a new instance built
 * from it, so callers never receive the stored template object.
 */
package com.galriza.vectorian;

import com.galriza.util.Coord;

import java.awt.Color;
import java.util.Hashtable;

public class VectorFontPlus {
	/**
	 * Maps one-character strings to template glyphs. It is filled only by the static block below
	 * and read by getGlyph with a lower-cased key, so an upper-case key put here would never be
	 * found.
	 */
	public static Hashtable htFont = new Hashtable();
	/**
	 * Three-by-three grid of glyph points, indexed row by row. Index i has x = i % 3 - 1 and y = i
	 * / 3 - 1, so 0 is (-1,-1), 4 is the centre (0,0) and 8 is (1,1). The same array object is
	 * passed to every glyph below.
	 */
	public static Coord[] pts = new Coord[9];
	
	static {
		// These entries are set before any glyph is built, because each constructor call below
		// receives this array.
		pts[0] = new Coord(-1,-1);
		pts[1] = new Coord(0,-1);
		pts[2] = new Coord(1,-1);
		pts[3] = new Coord(-1,0);
		pts[4] = new Coord(0,0);
		pts[5] = new Coord(1,0);
		pts[6] = new Coord(-1,1);
		pts[7] = new Coord(0,1);
		pts[8] = new Coord(1,1);
		
		//space
		htFont.put(" ", new VectorianPlus(32,new Coord(0,0),pts,new Coord[] {},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		
		//numerals
		htFont.put("0", new VectorianPlus(48,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(2,8),new Coord(8,6),new Coord(6,0)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		// Each entry passes, in order: the character code as identifier (49 is '1'), a centre of
		// (0,0), the grid, the line list, white, rotation 0, scale 1, position (1,1) and normal
		// status. No polygon colour is given, so the glyph is drawn as lines only. Here the single
		// line (1,7) runs from (0,-1) to (0,1), down the middle column.
		htFont.put("1", new VectorianPlus(49,new Coord(0,0),pts,new Coord[] {new Coord(1,7)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		// Traced on the grid: (0,2) is the top edge, (2,5) the upper right half, (5,3) the middle
		// bar, (3,6) the lower left half and (6,8) the bottom edge.
		htFont.put("2", new VectorianPlus(50,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(2,5),new Coord(5,3),new Coord(3,6),new Coord(6,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("3", new VectorianPlus(51,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(2,5),new Coord(5,4),new Coord(5,8),new Coord(8,6)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		// Lines need not connect. Here (0,3) is the upper left half, (3,5) the middle bar and
		// (2,8) the whole right side, three separate strokes.
		htFont.put("4", new VectorianPlus(52,new Coord(0,0),pts,new Coord[] {new Coord(0,3),new Coord(3,5),new Coord(2,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("5", new VectorianPlus(53,new Coord(0,0),pts,new Coord[] {new Coord(2,0),new Coord(0,3),new Coord(3,5),new Coord(5,8),new Coord(8,6)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("6", new VectorianPlus(54,new Coord(0,0),pts,new Coord[] {new Coord(2,0),new Coord(0,6),new Coord(3,5),new Coord(5,8),new Coord(8,6)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		// The top edge, then a diagonal from the top-right corner (2) to the bottom-left corner
		// (6).
		htFont.put("7", new VectorianPlus(55,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(2,6)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("8", new VectorianPlus(56,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(2,8),new Coord(8,6),new Coord(6,0),new Coord(3,5)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("9", new VectorianPlus(57,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(0,3),new Coord(3,5),new Coord(2,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));

		//alphabet
		htFont.put("a", new VectorianPlus(97,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(0,6),new Coord(2,8),new Coord(3,5)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		// Point 4, the centre, joins strokes: (2,4) runs from the top-right corner to the centre,
		// (4,3) from the centre to the left middle, and (4,8) from the centre to the bottom-right
		// corner.
		htFont.put("b", new VectorianPlus(98,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(2,4),new Coord(4,3),new Coord(4,8),new Coord(8,6),new Coord(6,0)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("c", new VectorianPlus(99,new Coord(0,0),pts,new Coord[] {new Coord(2,0),new Coord(0,6),new Coord(6,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("d", new VectorianPlus(100,new Coord(0,0),pts,new Coord[] {new Coord(0,6),new Coord(6,8),new Coord(8,5),new Coord(5,0)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("e", new VectorianPlus(101,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(0,6),new Coord(6,8),new Coord(3,5)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("f", new VectorianPlus(102,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(0,6),new Coord(3,5)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("g", new VectorianPlus(103,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(0,6),new Coord(6,8),new Coord(8,5),new Coord(5,4)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("h", new VectorianPlus(104,new Coord(0,0),pts,new Coord[] {new Coord(0,6),new Coord(2,8),new Coord(3,5)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("i", new VectorianPlus(105,new Coord(0,0),pts,new Coord[] {new Coord(1,7)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("j", new VectorianPlus(106,new Coord(0,0),pts,new Coord[] {new Coord(3,6),new Coord(6,8),new Coord(8,2)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("k", new VectorianPlus(107,new Coord(0,0),pts,new Coord[] {new Coord(0,6),new Coord(3,2),new Coord(3,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("l", new VectorianPlus(108,new Coord(0,0),pts,new Coord[] {new Coord(0,6),new Coord(6,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("m", new VectorianPlus(109,new Coord(0,0),pts,new Coord[] {new Coord(0,6),new Coord(0,4),new Coord(4,2),new Coord(2,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("n", new VectorianPlus(110,new Coord(0,0),pts,new Coord[] {new Coord(0,6),new Coord(0,8),new Coord(8,2)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		// Same line list as "0", so the two draw identically; "5" and "s" likewise share one list.
		htFont.put("o", new VectorianPlus(111,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(2,8),new Coord(8,6),new Coord(6,0)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("p", new VectorianPlus(112,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(0,6),new Coord(2,5),new Coord(3,5)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("q", new VectorianPlus(113,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(2,5),new Coord(6,7),new Coord(7,5),new Coord(6,0),new Coord(4,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("r", new VectorianPlus(114,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(0,6),new Coord(2,5),new Coord(3,5),new Coord(3,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("s", new VectorianPlus(115,new Coord(0,0),pts,new Coord[] {new Coord(2,0),new Coord(0,3),new Coord(3,5),new Coord(5,8),new Coord(8,6)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("t", new VectorianPlus(116,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(1,7)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("u", new VectorianPlus(117,new Coord(0,0),pts,new Coord[] {new Coord(0,6),new Coord(6,8),new Coord(8,2)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("v", new VectorianPlus(118,new Coord(0,0),pts,new Coord[] {new Coord(0,3),new Coord(3,7),new Coord(7,5),new Coord(5,2)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("w", new VectorianPlus(119,new Coord(0,0),pts,new Coord[] {new Coord(0,6),new Coord(6,4),new Coord(4,8),new Coord(8,2)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		// The two corner-to-corner diagonals, crossing at the centre point 4.
		htFont.put("x", new VectorianPlus(120,new Coord(0,0),pts,new Coord[] {new Coord(0,8),new Coord(2,6)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("y", new VectorianPlus(121,new Coord(0,0),pts,new Coord[] {new Coord(0,4),new Coord(4,2),new Coord(4,7)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		htFont.put("z", new VectorianPlus(122,new Coord(0,0),pts,new Coord[] {new Coord(0,2),new Coord(2,6),new Coord(6,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));

		//special characters
		htFont.put("*", new VectorianPlus(42,new Coord(0,0),pts,new Coord[] {new Coord(6,1),new Coord(1,8),new Coord(8,3),new Coord(3,5),new Coord(5,6)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		// A diamond through the four edge midpoints 1, 5, 7 and 3, plus the vertical line from 1
		// to 7.
		htFont.put("~", new VectorianPlus(126,new Coord(0,0),pts,new Coord[] {new Coord(1,5),new Coord(5,7),new Coord(7,3),new Coord(3,1),new Coord(1,7)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
		// Only the bottom edge, from point 6 to point 8.
		htFont.put("_", new VectorianPlus(95,new Coord(0,0),pts,new Coord[] {new Coord(6,8)},new Color(255,255,255),0.0d,1.0d,new Coord(1,1),Vectorian.STATUS_NORMAL));
	}

	/**
	 * Lower-cases the argument and keeps its first character, so "A" and "apple" both return the
	 * "a" glyph. An empty string makes substring throw StringIndexOutOfBoundsException, and null
	 * throws NullPointerException. A character with no entry, such as "!", returns null, so
	 * callers must check.
	 */
	public static VectorianPlus getGlyph(String charX) {
		if (htFont.containsKey(charX.toLowerCase().substring(0,1))) {
			// getInstance builds a new VectorianPlus from the template's fields with normal
			// status, so the stored template itself is not handed out.
			return ((VectorianPlus) htFont.get(charX.toLowerCase().substring(0,1))).getInstance();
		}
		return null;
	}
}
