package com.galriza.util;

/**
 * An integer point, used for positions, offsets and the index pairs of lines.
 */
public class Coord {
	protected int x;
	protected int y;

	public Coord(int x, int y) {
		this.x = x;
		this.y = y;
	}
	/**
	 * Creates a copy of another Coord
	 */
	public Coord(Coord other) {
		this(other.x, other.y);
	}

	public int getX() {
		return this.x;
	}
	public int getY() {
		return this.y;
	}
	public void setX(int x) {
		this.x = x;
	}
	public void setY(int y) {
		this.y = y;
	}
}
