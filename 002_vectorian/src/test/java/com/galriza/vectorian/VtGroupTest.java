/*
 * Tests VtGroup's keyed members, where addVectorian refuses a used key while setVectorian replaces
 * and delVectorian removes, the group angle's range, how setRotation adds to each member's own
 * angle, and that group translation, scale and colour reach every member when drawn.
 */
package com.galriza.vectorian;

import static org.junit.jupiter.api.Assertions.*;

import com.galriza.util.Coord;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

/**
 * VtGroup's membership, its group rotation and the transforms and drawing it hands to members.
 */
class VtGroupTest {

	static Vectorian member() {
		return VectorianTest.line(new Coord(-10, 0), new Coord(10, 0), Color.white);
	}

	@Test
	void addRefusesAUsedKeySetReplacesAndDelRemoves() {
		VtGroup group = new VtGroup();
		Vectorian first = member(), second = member();
		assertTrue(group.addVectorian("a", first));
		assertFalse(group.addVectorian("a", second));
		assertSame(first, group.getVectorian("a"));
		group.setVectorian("a", second);
		assertSame(second, group.getVectorian("a"));
		group.delVectorian("a");
		assertFalse(group.hasVectorian("a"));
		assertNull(group.getVectorian("a"));
	}

	@Test
	void groupRotationStaysWithinMinus360And360AndSetRotationKeepsOffsets() {
		VtGroup group = new VtGroup();
		group.addVectorian("a", member());
		group.rotateMember("a", 45.0);
		group.rotate(350.0);
		group.rotate(20.0);
		assertEquals(10.0, group.getRotation());
		group.rotate(-380.0);
		// 10 - 380 = -370 wraps to -10, so a group keeps negative angles.
		assertEquals(-10.0, group.getRotation());
		group.setRotation(30.0);
		// The member's own 45 plus the group's 30 gives 75.
		assertEquals(75.0, group.getVectorian("a").getRotation());
		group.setRotation(90.0);
		assertEquals(90.0, group.getRotation());
		assertEquals(135.0, group.getVectorian("a").getRotation());
	}

	@Test
	void transformsReachEveryMemberAndAllAreDrawn() {
		VtGroup group = new VtGroup();
		group.addVectorian("a", member());
		group.addVectorian("b", member());
		group.translateMember("b", new Coord(0, -4));
		group.setTranslation(new Coord(50, 30));
		group.setScale(2.0);
		group.setMonoColor(Color.green);
		BufferedImage image = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		group.renderToGraphics(image.createGraphics());
		// Member a spans x -10..10; at scale 2 and translation (50,30) it covers x 30..70 at y 30,
		// while b's centre (0,-4) puts its line at y 30 + 2 * 4 = 38, leaving y 34 black.
		assertEquals(Color.green.getRGB(), image.getRGB(40, 30));
		assertEquals(Color.green.getRGB(), image.getRGB(40, 38));
		assertEquals(Color.black.getRGB(), image.getRGB(40, 34));
	}
}
