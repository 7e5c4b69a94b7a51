package com.galriza.vectorian;

import com.galriza.util.Coord;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * The library's example: a word of VectorFont glyphs, turned and scaled as one VtGroup, and a
 * VectorianPlus shape filled under its strokes, drawn into the PNG file named on the command line.
 */
public class VectorianExample {

	public static void main(String[] args) throws IOException {
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();

		// one glyph a letter, side by side
		String word = "vector";
		VtGroup vtWord = new VtGroup();
		for (int i = 0; i < word.length(); i++) {
			Vectorian glyph = VectorFont.getGlyph(word.substring(i, i + 1));
			glyph.setPosition(new Coord(75 + (i * 50), 80));
			vtWord.addVectorian("glyph" + i, glyph);
		}
		// each glyph turns about its own centre
		vtWord.rotate(-15.0);
		vtWord.setScale(15.0);
		vtWord.setMonoColor(new Color(255, 255, 0));
		vtWord.renderToGraphics(g);

		// a diamond, filled first and stroked with the aura over it
		Coord[] points = { new Coord(0, -40), new Coord(60, 0), new Coord(0, 40), new Coord(-60, 0) };
		Coord[] lines = { new Coord(0, 1), new Coord(1, 2), new Coord(2, 3), new Coord(3, 0) };
		VectorianPlus diamond = new VectorianPlus(1, new Coord(0, 0), points, lines, new Color(0, 255, 255),
				0.0, 1.0, new Coord(200, 210), Vectorian.STATUS_NORMAL);
		diamond.setPolyColor(new Color(0, 64, 128));
		diamond.renderToGraphics(g);

		ImageIO.write(image, "png", new File(args[0]));
	}
}
