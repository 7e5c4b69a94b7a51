package com.galriza.vectorian;

import com.galriza.util.Coord;
import com.galriza.util.CoordFuncs;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * A simple vector based graphic made of points and the lines connecting
 * them, which can be rotated, scaled and positioned before rendering.
 */
public class Vectorian {
	// ------------------ PROTECTED LAYOUT --------------------------//
	// Vectorians composed of points and lines
	protected Coord centerpoint;			// origin point for rotation
	/**
	 * Elements may be shared with other Vectorians. The constructor copies the array but not the
	 * Coords, so moving a point here moves it in every copy.
	 */
	protected Coord[] pointlist;			// point arrangement
	/**
	 * Each entry is a pair of indexes into pointlist: x is the start point and y the end point.
	 * Both must be below pointlist.length, or rendering throws ArrayIndexOutOfBoundsException.
	 */
	protected Coord[] linelist;				// line connectivity
	/**
	 * Read only when not monochrome, and it needs a color for every entry in linelist. It is null
	 * for Vectorians built with one color.
	 */
	protected Color[] lineC;				// line colors
	/**
	 * Null unless it was set by the one-color constructor or by setMonoColor. It is always opaque,
	 * because the alpha is dropped when the color is copied.
	 */
	protected Color mColor;					// mono-colorization
	/**
	 * The screen spot where centerpoint lands after transformPoints.
	 */
	protected Coord position;				// final position
	/**
	 * In degrees. rotate keeps it in 0..360, but setRotation stores any value.
	 */
	protected double rotation;				// angle rotation
	protected double scaling;				// scale
	protected boolean isMonochromatic;		// whether or not to mix colors (options are to colorize every line individually or with one color)
	protected int identifier;				// a unique identifier that distinguishes the Vectorian from others of its like
	protected int status;					// an identifier for the state the Vectorian is in

	// Identifiers
	public static int STATUS_NORMAL = 1;
	public static int STATUS_INACTIVE = 0;

	// ------------------ CONSTRUCTORS --------------------------//
	/**
	 * Creates a new Vectorian with certain properties in place.
	 * 
	 * @param ident
	 *            Sets the identifier for the Vectorian, which is a handy way of
	 *            giving the Vectorian a unique identity
	 * @param center
	 *            A Coord object that represents the rotation axis of the
	 *            Vectorian around the given point
	 * @param points
	 *            An array of Coord objects that represent the points outlining
	 *            the vector-based graphic the Vectorian represents
	 * @param lines
	 *            An array of Coord objects that represent the matching points
	 *            that the points array consist of (e.g. line going from point1
	 *            to point2)
	 * @param angle
	 *            The rotation of the Vectorian
	 * @param scale
	 *            The scale of the Vectorian
	 * @param origin
	 *            The position of the Vectorian
	 * @param isMono
	 *            Boolean value that specifies if the Vectorian is composed of a
	 *            single color
	 * @param status
	 *            Status identifier of the Vectorian
	 */
	public Vectorian(int ident, Coord center, Coord[] points, Coord[] lines,
			double angle, double scale, Coord origin, boolean isMono, int status) {
		// Center, position and each line pair are copied, so later changes to the caller's Coords
		// don't affect this Vectorian. The points are not copied; see pointlist. Both lineC and
		// mColor are left null here, and the other two constructors fill the one that matches
		// isMono.
		this.identifier = ident;
		this.centerpoint = new Coord(center);
		this.pointlist = new Coord[points.length];
		for (int i = 0; i < points.length; i++)
			this.pointlist[i] = points[i];
		this.linelist = new Coord[lines.length];
		for (int i = 0; i < lines.length; i++)
			this.linelist[i] = new Coord(lines[i]);
		this.rotation = angle;
		this.scaling = scale;
		this.position = new Coord(origin);
		this.isMonochromatic = isMono;
		this.status = status;
	}
	/**
	 * Creates a new Vectorian of multiple colors
	 */
	public Vectorian(int ident, Coord center, Coord[] points, Coord[] lines,
			Color[] shapeColors, double angle, double scale, Coord origin,
			int status) {
		this(ident, center, points, lines, angle, scale, origin, false, status);
		this.lineC = new Color[shapeColors.length];
		for (int i = 0; i < shapeColors.length; i++)
			this.lineC[i] = shapeColors[i];
	}
	/**
	 * Creates a new Vectorian of one color
	 */
	public Vectorian(int ident, Coord center, Coord[] points, Coord[] lines,
			Color mainColor, double angle, double scale, Coord origin,
			int status) {
		this(ident, center, points, lines, angle, scale, origin, true, status);
		// Rebuilding from red, green and blue gives an opaque copy: any alpha in mainColor is
		// dropped. A null color throws NullPointerException here.
		this.mColor = new Color(mainColor.getRed(), mainColor.getGreen(),
				mainColor.getBlue());
	}

	// ------------------ GETTERS --------------------------//
	/**
	 * @return the Vectorian's unique ID 
	 */
	public int getIdentifier() {
		return this.identifier;
	}
	/**
	 * @return the center
	 */
	public Coord getCenter() {
		// Returns the live Coord, not a copy, so changing it moves the rotation pivot.
		return this.centerpoint;
	}
	/**
	 * @return the Vectorian's points
	 */
	public Coord[] getPoints() {
		// A live array whose Coords may also belong to other Vectorians.
		return this.pointlist;
	}
	/**
	 * @return the Vectorian's lines
	 */
	public Coord[] getLines() {
		return this.linelist;
	}
	/**
	 * @return the color of the lines in the Vectorian
	 */
	public Color[] getLineColors() {
		return this.lineC;
	}
	/**
	 * @return the position (location) of the Vectorian
	 */
	public Coord getPosition() {
		// Returns the live Coord, so changing it moves the Vectorian.
		return this.position;
	}
	/**
	 * @return the rotation of the Vectorian
	 */
	public double getRotation() {
		return this.rotation;
	}
	/**
	 * @return the scale of the Vectorian
	 */
	public double getScale() {
		return this.scaling;
	}
	/**
	 * @return the mono-Color of the Vectorian
	 */
	public Color getMonoColor() {
		return this.mColor;
	}
	/**
	 * @return the state of the Vectorian (active, etc)
	 */
	public int getStatus() {
		return this.status;
	}
	/**
	 * @return whether or not the Vectorian is a mono-color Vectorian
	 */
	public boolean isMonochrome() {
		return this.isMonochromatic;
	}

	// ------------------ SETTERS --------------------------//
	public void setIdentifier(int id) {
		this.identifier = id;
	}
	/**
	 * Sets the rotation axis of the Vectorian
	 */
	public void setCenter(Coord centerPoint) {
		// Copies the values instead of keeping the argument, so the caller can go on reusing its
		// Coord. setPosition works the same way.
		this.centerpoint.setX(centerPoint.getX());
		this.centerpoint.setY(centerPoint.getY());
	}
	/**
	 * Sets the position of the Vectorian
	 */
	public void setPosition(Coord pos) {
		this.position.setX(pos.getX());
		this.position.setY(pos.getY());
	}
	/**
	 * Sets the rotation angle of the Vectorian
	 * 
	 * @param angle Represents the angle to turn the Vectorian to
	 */
	public void setRotation(double angle) {
		this.rotation = angle;
	}
	/**
	 * Sets the scale of the Vectorian
	 * 
	 * @param multiplier Represents the number by which to scale the Vectorian
	 */
	public void setScale(double multiplier) {
		this.scaling = multiplier;
	}
	/**
	 * Sets the mono-color of the Vectorian
	 * 
	 * @param newColor Represents the Color the Vectorian will display from 
	 * hereon the set color was assigned
	 */
	public void setMonoColor(Color newColor) {
		// Does not turn isMonochromatic on, so a multi-color Vectorian keeps drawing with lineC.
		this.mColor = new Color(newColor.getRed(), newColor.getGreen(),
				newColor.getBlue());
	}
	/**
	 * Sets the Vectorian's status from an accepted state
	 * @param stat The new status identifier
	 */
	public void setStatus(int stat) {
		this.status = stat;
	}
	/**
	 * Sets whether or not the Vectorian is a mono-color Vectorian
	 * 
	 * @param isMonochromatic Boolean value that specifies if the Vectorian is 
	 * only one color
	 */
	public void setMonochrome(boolean isMonochromatic) {
		// Multi-color rendering reads lineC, which is null for Vectorians built with one color.
		// Setting false on such a Vectorian makes rendering throw NullPointerException.
		this.isMonochromatic = isMonochromatic;
	}

	// ------------------ UTILITY FUNCTIONS --------------------------//
	/**
	 * Rotates the Vectorian
	 * 
	 * @param angle The number of degrees to rotate the Vectorian by; the
	 * result is kept within 0-360
	 */
	public void rotate(double angle) {
		// The result stays in 0..360, and 360 itself is kept. Example: 350 + 20 = 370 becomes 10,
		// and -30 becomes 330.
		this.rotation += angle;
		while (this.rotation < 0)
			this.rotation += 360;
		while (this.rotation > 360)
			this.rotation -= 360;
	}
	/**
	 * Scales the Vectorian
	 * 
	 * @param multiplier The amount added to the current scale
	 */
	public void scale(double multiplier) {
		// Adds rather than multiplies: scale 1.0 followed by scale(0.5) gives 1.5. A scale of 0
		// collapses every point onto position, and a negative scale mirrors the shape through it.
		this.scaling += multiplier;
	}
	/**
	 * Moves the Vectorian's center point
	 * 
	 * @param offset Represents the offset added to the center point
	 */
	public void translate(Coord offset) {
		// The offset goes to centerpoint, the rotation pivot, not to position.
		CoordFuncs.add(this.centerpoint, offset);
	}
	/**
	 * Renders the Vectorian to a Graphics2D object
	 */
	public void renderToGraphics(Graphics2D g) {
		Coord[] translatedPoints;
		translatedPoints = this.transformPoints();
		// Anti-aliasing and the 2-pixel round stroke stay set on g after this returns.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND,
				BasicStroke.CAP_ROUND));
		// An empty linelist, as in the space glyph, draws nothing.
		for (int i = 0; i < this.linelist.length; i++) {
			g.setColor((this.isMonochromatic ? this.mColor : this.lineC[i]));
			g.drawLine(translatedPoints[this.linelist[i].getX()].getX(),
					translatedPoints[this.linelist[i].getX()].getY(),
					translatedPoints[this.linelist[i].getY()].getX(),
					translatedPoints[this.linelist[i].getY()].getY());
		}
	}
	/**
	 * Transform the Vectorian's points to the proper scale, rotation and position
	 * 
	 * @return An array of Coords that represents a transformation on the 
	 * Vectorian
	 */
	public Coord[] transformPoints() {
		// Points turn about centerpoint, are scaled, and are then placed so that centerpoint lands
		// on position. Example: point (1,1) with center (0,0), rotation 0, scale 10 and position
		// (100,50) gives (110,60).
		Coord[] returnCoords = new Coord[this.pointlist.length];
		double rotationRad = Math.toRadians(this.rotation);
		double scaledPoint_x, scaledPoint_y;
		double rotatedPoint_x, rotatedPoint_y;
		int translatedPoint_x, translatedPoint_y;
		for (int i = 0; i < this.pointlist.length; i++) {
			// ROTATING AS DELTA FROM CENTERPOINT
			int delta_x = this.pointlist[i].getX() - this.centerpoint.getX();
			int delta_y = this.pointlist[i].getY() - this.centerpoint.getY();
			// Standard rotation with y growing downward on screen, so positive angles turn
			// clockwise. Example: (1,0) at 90 degrees becomes (0,1), below the center.
			rotatedPoint_x = (delta_x * Math.cos(rotationRad))
					- (delta_y * Math.sin(rotationRad));
			rotatedPoint_y = (delta_x * Math.sin(rotationRad))
					+ (delta_y * Math.cos(rotationRad));
			// SCALING
			scaledPoint_x = rotatedPoint_x * this.scaling;
			scaledPoint_y = rotatedPoint_y * this.scaling;
			// FINAL POSITIONING
			translatedPoint_x = (int) (scaledPoint_x + this.position.getX());
			translatedPoint_y = (int) (scaledPoint_y + this.position.getY());
			returnCoords[i] = new Coord(translatedPoint_x, translatedPoint_y);
		}
		return returnCoords;
	}
	/**
	 * Creates an instance of the Vectorian, with a new passed-in Color and 
	 * status
	 */
	public Vectorian getColorInstance(Color newColor, int newStatus) {
		Vectorian returnVectorian;
		// The copy takes newColor only when monochrome. A multi-color copy keeps lineC and ignores
		// newColor. Either way the copy gets its own center, position and lines but shares the
		// point Coords.
		if (this.isMonochromatic)
			returnVectorian = new Vectorian(this.identifier, this.centerpoint,
					this.pointlist, this.linelist, newColor, this.rotation,
					this.scaling, this.position, newStatus);
		else
			returnVectorian = new Vectorian(this.identifier, this.centerpoint,
					this.pointlist, this.linelist, this.lineC, this.rotation,
					this.scaling, this.position, newStatus);
		return returnVectorian;
	}
	/**
	 * Creates an instance of the Vectorian, with a new passed-in Color and 
	 * with status set to normal
	 */
	public Vectorian getColorInstance(Color newColor) {
		return this.getColorInstance(newColor, Vectorian.STATUS_NORMAL);
	}
	/**
	 * Creates an instance of the Vectorian, with the specified status
	 * 
	 * @param newStatus Represents the state the Vectorian will be created in
	 * @return An instance of the Vectorian (specified color and status)
	 */
	public Vectorian getInstance(int newStatus) {
		// Passes mColor on, so a monochrome Vectorian without an mColor throws
		// NullPointerException in the one-color constructor. For multi-color Vectorians, mColor is
		// not used.
		return this.getColorInstance(this.mColor,newStatus);
	}
	/**
	 * Creates an instance of the Vectorian, with a status set to Normal
	 * 
	 * @return An instance of the Vectorian (with specified color)
	 */
	public Vectorian getInstance() {
		return this.getInstance(STATUS_NORMAL);
	}
}
