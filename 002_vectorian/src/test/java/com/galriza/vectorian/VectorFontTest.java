/*
 * Checks that VectorFont.getGlyph chooses a glyph by the first character of its argument in either
 * case, returns null for a character it lacks, and hands out a fresh Vectorian on each call.
 */
package com.galriza.vectorian;

import static org.junit.jupiter.api.Assertions.*;

import com.galriza.util.Coord;

import org.junit.jupiter.api.Test;

/**
 * VectorFont's glyph look-up.
 */
class VectorFontTest {

	@Test
	void glyphOfTheFirstCharacterInEitherCaseOrNull() {
		assertEquals('a', VectorFont.getGlyph("A").getIdentifier());
		assertEquals('a', VectorFont.getGlyph("apple").getIdentifier());
		assertEquals('7', VectorFont.getGlyph("7").getIdentifier());
		assertEquals('~', VectorFont.getGlyph("~").getIdentifier());
		// A space gives a glyph with no lines rather than null.
		assertEquals(0, VectorFont.getGlyph(" ").getLines().length);
		assertNull(VectorFont.getGlyph("#"));
	}

	@Test
	void eachGlyphIsANewCopy() {
		Vectorian glyph = VectorFont.getGlyph("x");
		glyph.setPosition(new Coord(100, 100));
		glyph.rotate(90.0);
		Vectorian again = VectorFont.getGlyph("x");
		// The earlier glyph was moved and turned, yet this one keeps its starting x and rotation.
		assertEquals(1, again.getPosition().getX());
		assertEquals(0.0, again.getRotation());
	}
}
