/*
 * Extends the base model with an optional fill colour and a layered line renderer.
 * renderToGraphics transforms the point list through the inherited transformPoints and fills the
 * polygon they form when a fill colour is set. It then draws every line four times, widest and
 * darkest first, so each later pass sits on top of the one before. The getInstance and
 * getColorInstance methods build new objects that carry over the fill colour, geometry and
 * transform, with a chosen status and, for monochromatic models, a chosen colour.
 */
package com.galriza.vectorian;

import com.galriza.util.Coord;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

/**
 * A Vectorian that can optionally fill its transformed points as a polygon and draws its lines
 * as several layered strokes of decreasing width and increasing brightness.
 */

public class VectorianPlus extends Vectorian {
	/**
	 * Fill colour for the polygon through the transformed points. null, the value left by the
	 * first three constructors, skips the fill.
	 */
	protected Color clrPoly = null;
	
	//constructors
	//without polygon color
	public VectorianPlus(int identifier, Coord centerpoint, Coord[] pointlist, Coord[] linelist, double rotation, double scaling, Coord position, boolean monochromatic, int status) {
		super(identifier, centerpoint, pointlist, linelist, rotation, scaling, position, monochromatic, status);
	}

	public VectorianPlus(int identifier, Coord centerpoint, Coord[] pointlist, Coord[] linelist, Color[] lineColors, double rotation, double scaling, Coord position, int status) {
		super(identifier, centerpoint, pointlist, linelist, lineColors, rotation, scaling, position, status);
	}

	public VectorianPlus(int identifier, Coord centerpoint, Coord[] pointlist, Coord[] linelist, Color color, double rotation, double scaling, Coord position, int status) {
		super(identifier, centerpoint, pointlist, linelist, color, rotation, scaling, position, status);
	}

	//with polygon color
	public VectorianPlus(int identifier, Coord centerpoint, Coord[] pointlist, Coord[] linelist, double rotation, double scaling, Coord position, boolean monochromatic, int status, Color clrPoly) {
		super(identifier, centerpoint, pointlist, linelist, rotation, scaling, position, monochromatic, status);
		this.clrPoly = clrPoly;
	}

	public VectorianPlus(int identifier, Coord centerpoint, Coord[] pointlist, Coord[] linelist, Color[] lineColors, double rotation, double scaling, Coord position, int status, Color clrPoly) {
		super(identifier, centerpoint, pointlist, linelist, lineColors, rotation, scaling, position, status);
		this.clrPoly = clrPoly;
	}

	public VectorianPlus(int identifier, Coord centerpoint, Coord[] pointlist, Coord[] linelist, Color color, double rotation, double scaling, Coord position, int status, Color clrPoly) {
		super(identifier, centerpoint, pointlist, linelist, color, rotation, scaling, position, status);
		this.clrPoly = clrPoly;
	}

	//polygon color
	public Color getPolyColor() {
		return clrPoly;
	}
	
	public void setPolyColor(Color clrPoly) {
		this.clrPoly = clrPoly;
	}
	
	//rendering
	public void renderToGraphics(Graphics2D g) {
		// Screen positions of the points in pointlist order. The line list stores index pairs into
		// this array, and the fill uses it directly as its vertex list.
		Coord[] coords = super.transformPoints();
		//polygon
		if (clrPoly != null) {
			// Vertices are taken in point-list order, not line order, so the filled shape depends
			// on how the points are listed.
			int[] xs = new int[coords.length];
			int[] ys = new int[coords.length];
			for (int i=0; i < coords.length; i++) {
				xs[i] = coords[i].getX();
				ys[i] = coords[i].getY();
			}
			g.setColor(clrPoly);
			// Filled before any stroke, so the lines are drawn over it.
			g.fillPolygon(new Polygon(xs, ys, coords.length));
		}
		
		//aura
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Quarter-brightness pass at width 9: for a white model each channel is (int)(255 * 0.25)
		// = 63. The 6, 3 and 1 pixel passes that follow scale by 0.50, 0.75 and 1, giving 127, 191
		// and 255, so each line is brightest along its centre.
		g.setStroke(new BasicStroke(9,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		for (int i=0; i < linelist.length; i++) {
			// A non-monochromatic model takes the colour of line i from lineC[i], so lineC needs
			// at least as many entries as linelist.
			g.setColor(new Color((int)(((isMonochromatic) ? mColor.getRed() : lineC[i].getRed())*0.25),(int)(((isMonochromatic) ? mColor.getGreen() : lineC[i].getGreen())*0.25),(int)(((isMonochromatic) ? mColor.getBlue() : lineC[i].getBlue())*0.25)));
			// The x and y of linelist[i] are the start and end indices into coords. An index
			// beyond the point list throws ArrayIndexOutOfBoundsException.
			g.drawLine(coords[linelist[i].getX()].getX(), coords[linelist[i].getX()].getY(), coords[linelist[i].getY()].getX(), coords[linelist[i].getY()].getY());
		}


		//wide lines at half brightness
		g.setStroke(new BasicStroke(6,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		for (int i=0; i < linelist.length; i++) {
			g.setColor(new Color((int)(((isMonochromatic) ? mColor.getRed() : lineC[i].getRed())*0.50),(int)(((isMonochromatic) ? mColor.getGreen() : lineC[i].getGreen())*0.50),(int)(((isMonochromatic) ? mColor.getBlue() : lineC[i].getBlue())*0.50)));
			g.drawLine(coords[linelist[i].getX()].getX(), coords[linelist[i].getX()].getY(), coords[linelist[i].getY()].getX(), coords[linelist[i].getY()].getY());
		}

		//narrower lines at three-quarter brightness
		g.setStroke(new BasicStroke(3,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		for (int i=0; i < linelist.length; i++) {
			g.setColor(new Color((int)(((isMonochromatic) ? mColor.getRed() : lineC[i].getRed())*0.75),(int)(((isMonochromatic) ? mColor.getGreen() : lineC[i].getGreen())*0.75),(int)(((isMonochromatic) ? mColor.getBlue() : lineC[i].getBlue())*0.75)));
			g.drawLine(coords[linelist[i].getX()].getX(), coords[linelist[i].getX()].getY(), coords[linelist[i].getY()].getX(), coords[linelist[i].getY()].getY());
		}

		//core
		g.setStroke(new BasicStroke(1,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
		for (int i=0; i < linelist.length; i++) {
			// The core pass uses the colour unscaled.
			g.setColor((isMonochromatic) ? mColor : lineC[i]);
			g.drawLine(coords[linelist[i].getX()].getX(), coords[linelist[i].getX()].getY(), coords[linelist[i].getY()].getX(), coords[linelist[i].getY()].getY());
		}
			
	}
	
	//clone
	public VectorianPlus getColorInstance(Color clr, int status) {
		// Only a monochromatic model takes the new colour. Otherwise clr is ignored and the
		// per-line colours in lineC are kept. Either way, the fill colour, geometry, rotation,
		// scale and position are copied from this object.
		if (isMonochromatic) {
			return new VectorianPlus(identifier, centerpoint, pointlist, linelist, clr, rotation, scaling, position, status, clrPoly);
		} else {
			return new VectorianPlus(identifier, centerpoint, pointlist, linelist, lineC, rotation, scaling, position, status, clrPoly);
		}
	}
	
	public VectorianPlus getColorInstance(Color clr) {
		return getColorInstance(clr, Vectorian.STATUS_NORMAL);
	}

	public VectorianPlus getInstance(int status) {
		// Keeps the current single colour and sets only the status.
		return getColorInstance(this.mColor, status);
	}

	public VectorianPlus getInstance() {
		return getInstance(Vectorian.STATUS_NORMAL);
	}

}
