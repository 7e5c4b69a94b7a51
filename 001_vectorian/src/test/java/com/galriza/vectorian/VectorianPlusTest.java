/*
 * Renders small VectorianPlus shapes into 100x100 images and checks single pixels; the expected
 * colours follow from a 40-unit square at scale 1 centred at (50, 50). It also checks group
 * membership by key and the font's glyph lookup.
 */
package com.galriza.vectorian;

import static org.junit.jupiter.api.Assertions.*;

import com.galriza.util.Coord;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * The Plus classes: VectorianPlus's aura and polygon fill, VtGroupPlus and VectorFontPlus.
 */
class VectorianPlusTest {

	static final Color CYAN = new Color(0, 255, 255);
	static final Color FILL = new Color(0, 64, 128);

	static VectorianPlus square() {
		// Corners at ±20 around the position (50, 50) put the top edge at y 30 and the bottom edge
		// at y 70.
		Coord[] points = { new Coord(-20, -20), new Coord(20, -20), new Coord(20, 20), new Coord(-20, 20) };
		Coord[] lines = { new Coord(0, 1), new Coord(1, 2), new Coord(2, 3), new Coord(3, 0) };
		return new VectorianPlus(5, new Coord(0, 0), points, lines, CYAN, 0.0, 1.0, new Coord(50, 50),
				Vectorian.STATUS_NORMAL);
	}

	static BufferedImage draw(VectorianPlus vt) {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		vt.renderToGraphics(image.createGraphics());
		return image;
	}

	@Test
	void strokesAreLayeredFromADimAuraToAFullCore() {
		BufferedImage image = draw(square());
		// the core on the line, then the wider passes at three quarters, half and a quarter
		assertEquals(CYAN.getRGB(), image.getRGB(50, 30));
		assertEquals(new Color(0, 191, 191).getRGB(), image.getRGB(50, 31));
		// Each wider pass is dimmer: 255 times 3/4, 1/2 and 1/4, rounded down, gives 191, 127 and
		// 63.
		assertEquals(new Color(0, 127, 127).getRGB(), image.getRGB(50, 32));
		assertEquals(new Color(0, 63, 63).getRGB(), image.getRGB(50, 34));
		assertEquals(Color.black.getRGB(), image.getRGB(50, 50));
	}

	@Test
	void aPolygonColourFillsUnderTheStrokes() {
		VectorianPlus vt = square();
		vt.setPolyColor(FILL);
		BufferedImage image = draw(vt);
		assertEquals(FILL.getRGB(), image.getRGB(50, 50));
		assertEquals(CYAN.getRGB(), image.getRGB(50, 30));
		// y 10 lies outside the square, so the fill stays within the outline.
		assertEquals(Color.black.getRGB(), image.getRGB(50, 10));
		// copies carry the fill
		assertEquals(FILL, vt.getColorInstance(Color.red).getPolyColor());
	}

	@Test
	void groupPlusKeepsItsMembersByKeyAndDrawsThemWithTheAura() {
		VtGroupPlus group = new VtGroupPlus();
		VectorianPlus first = square(), second = square();
		assertTrue(group.addVectorian("sq", first));
		assertFalse(group.addVectorian("sq", second));
		group.setVectorian("sq", second);
		assertSame(second, group.getVectorianPlus("sq"));
		assertNull(group.getVectorianPlus("none"));
		group.setScale(2.0);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		group.renderToGraphics(image.createGraphics());
		// Scale 2 doubles the corner offsets to ±40, which moves the top edge to y 10.
		assertEquals(CYAN.getRGB(), image.getRGB(50, 10));
		assertEquals(new Color(0, 191, 191).getRGB(), image.getRGB(50, 11));
	}

	@Test
	void fontPlusGivesACopyOfTheFirstCharactersGlyphOrNull() {
		VectorianPlus glyph = VectorFontPlus.getGlyph("Zebra");
		// Only the first character counts, and an upper-case letter gives the lower-case glyph.
		assertEquals('z', glyph.getIdentifier());
		glyph.setPosition(new Coord(100, 100));
		// Moving the returned glyph leaves the stored one at x 1, so each call hands out a
		// separate copy.
		assertEquals(1, VectorFontPlus.getGlyph("z").getPosition().getX());
		assertEquals('_', VectorFontPlus.getGlyph("_").getIdentifier());
		// The font has no glyph for !, so null is returned.
		assertNull(VectorFontPlus.getGlyph("!"));
	}
}
