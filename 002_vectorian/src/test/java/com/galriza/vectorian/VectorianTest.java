/*
 * Tests how Vectorian maps its points through centre, rotation, scale and position, how rotate
 * wraps the angle, how copies stay apart from the original, and how renderToGraphics paints one
 * colour or one colour per line.
 */
package com.galriza.vectorian;

import static org.junit.jupiter.api.Assertions.*;

import com.galriza.util.Coord;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * Vectorian's transform, rotation range, pivot, copies and drawing.
 */
class VectorianTest {

	static final Color RED = new Color(255, 0, 0);

	/**
	 * One line joining from and to through the index pair (0,1), in one colour, unturned, at scale
	 * 1, with origin Coords and normal status.
	 */
	static Vectorian line(Coord from, Coord to, Color color) {
		return new Vectorian(7, new Coord(0, 0), new Coord[] { from, to }, new Coord[] { new Coord(0, 1) },
				color, 0.0, 1.0, new Coord(0, 0), Vectorian.STATUS_NORMAL);
	}

	static void assertAt(int x, int y, Coord c) {
		assertEquals(x, c.getX(), "x");
		assertEquals(y, c.getY(), "y");
	}

	@Test
	void pointsTurnAboutTheCentreThenScaleAndLandAtThePosition() {
		Vectorian vt = line(new Coord(1, 1), new Coord(1, 0), RED);
		vt.setScale(10.0);
		vt.setPosition(new Coord(100, 50));
		// (1,1) at scale 10 is (10,10); adding the position (100,50) gives (110,60).
		assertAt(110, 60, vt.transformPoints()[0]);
		// positive angles turn clockwise on screen: (1,0) goes below the centre
		vt.setRotation(90.0);
		// (1,0) turned 90 degrees is (0,1), scaled to (0,10), plus (100,50) gives (100,60).
		assertAt(100, 60, vt.transformPoints()[1]);
	}

	@Test
	void translateMovesThePivotNotThePosition() {
		Vectorian vt = line(new Coord(0, 0), new Coord(0, 10), RED);
		vt.setPosition(new Coord(300, 300));
		vt.translate(new Coord(0, -200));
		assertAt(0, -200, vt.getCenter());
		// The point (0,0) less the centre (0,-200) is (0,200); adding the position (300,300) gives
		// (300,500).
		assertAt(300, 500, vt.transformPoints()[0]);
		// turning half round swings the point to the other side of the position
		vt.rotate(180.0);
		// (0,200) turned 180 degrees is (0,-200), so the result is (300,100).
		assertAt(300, 100, vt.transformPoints()[0]);
	}

	@Test
	void rotateKeepsTheAngleWithinZeroTo360() {
		Vectorian vt = line(new Coord(0, 0), new Coord(1, 0), RED);
		vt.rotate(350.0);
		vt.rotate(20.0);
		// 350 + 20 = 370 wraps to 10.
		assertEquals(10.0, vt.getRotation());
		vt.rotate(-40.0);
		// 10 - 40 = -30 wraps up to 330, so negatives are not kept.
		assertEquals(330.0, vt.getRotation());
		vt.rotate(30.0);
		vt.rotate(360.0);
		// An angle landing on a full turn reads as 360, not 0.
		assertEquals(360.0, vt.getRotation());
	}

	@Test
	void copiesTakeTheirOwnPlaceColourAndStatus() {
		Vectorian vt = line(new Coord(0, 0), new Coord(1, 0), RED);
		Vectorian copy = vt.getInstance(Vectorian.STATUS_INACTIVE);
		copy.setPosition(new Coord(40, 40));
		copy.translate(new Coord(5, 5));
		// Moving the copy leaves the original's position and centre at the origin.
		assertAt(0, 0, vt.getPosition());
		assertAt(0, 0, vt.getCenter());
		assertEquals(Vectorian.STATUS_INACTIVE, copy.getStatus());
		assertEquals(RED, copy.getMonoColor());

		Vectorian blue = vt.getColorInstance(Color.blue);
		assertEquals(Color.blue, blue.getMonoColor());
		assertEquals(Vectorian.STATUS_NORMAL, blue.getStatus());

		// a copy of a multi-colour Vectorian keeps its line colours
		Vectorian multi = new Vectorian(1, new Coord(0, 0), new Coord[] { new Coord(0, 0), new Coord(1, 0) },
				new Coord[] { new Coord(0, 1) }, new Color[] { Color.green }, 0.0, 1.0, new Coord(0, 0),
				Vectorian.STATUS_NORMAL);
		assertArrayEquals(new Color[] { Color.green }, multi.getColorInstance(Color.blue).getLineColors());
	}

	@Test
	void drawsInOneColourOrOneColourALine() {
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		Vectorian mono = line(new Coord(10, 20), new Coord(90, 20), RED);
		mono.renderToGraphics(image.createGraphics());
		assertEquals(RED.getRGB(), image.getRGB(50, 20));

		Vectorian multi = new Vectorian(2, new Coord(0, 0),
				new Coord[] { new Coord(10, 60), new Coord(90, 60), new Coord(50, 70), new Coord(50, 95) },
				new Coord[] { new Coord(0, 1), new Coord(2, 3) }, new Color[] { Color.green, Color.blue }, 0.0, 1.0,
				new Coord(0, 0), Vectorian.STATUS_NORMAL);
		multi.renderToGraphics(image.createGraphics());
		// (30,60) lies on the first line, (50,85) on the second, (50,70)-(50,95); (30,40) is on
		// neither, so it keeps the new image's black.
		assertEquals(Color.green.getRGB(), image.getRGB(30, 60));
		assertEquals(Color.blue.getRGB(), image.getRGB(50, 85));
		assertEquals(Color.black.getRGB(), image.getRGB(30, 40));
	}
}
