package com.galriza.util;

/**
 * Arithmetic on Coords.
 */
public class CoordFuncs {
	/**
	 * Adds the offset into the target, in place
	 * 
	 * @param target The Coord that is moved
	 * @param offset The amount added to it
	 */
	public static void add(Coord target, Coord offset) {
		target.setX(target.getX() + offset.getX());
		target.setY(target.getY() + offset.getY());
	}
}
