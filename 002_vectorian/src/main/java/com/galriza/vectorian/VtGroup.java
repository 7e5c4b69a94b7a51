package com.galriza.vectorian;

import com.galriza.util.Coord;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A container for a group of Vectorians, stored by key, that can be
 * rotated, scaled, moved and rendered together.
 */

public class VtGroup {
	/**
	 * Keys and values must not be null, because Hashtable throws NullPointerException for null in
	 * put and containsKey. Enumeration order is unspecified.
	 */
	protected Hashtable htVectorians; 	// Members of the group
	/**
	 * The sum of all group rotations, kept strictly between -360 and 360. Members keep their own
	 * angles separately.
	 */
	protected double rotation; 			// Rotation of the group

	/**
	 * CONSTRUCTOR
	 */
	public VtGroup() {
		this.htVectorians = new Hashtable();
	}
	/**
	 * Checks to see if a Vectorian exists in the group of Vectorians
	 * 
	 * @param strKeyID The key of the Vectorian in the group
	 * @return Whether or not the Vectorian exists in the group
	 */
	public boolean hasVectorian(String strKeyID) {
		return this.htVectorians.containsKey(strKeyID);
	}
	/**
	 * Fetches the Vectorian by its unique ID
	 * 
	 * @param strKeyID The unique ID of the Vectorian
	 * @return A Vectorian, if found
	 */
	public Vectorian getVectorian(String strKeyID) {
		if (hasVectorian(strKeyID))
			return (Vectorian) this.htVectorians.get(strKeyID);
		else
			return null;
	}
	/**
	 * Sets the Vectorian by its unique ID
	 * 
	 * @param strKeyID The unique ID of the Vectorian
	 * @param vcTmp The Vectorian that is being set in the list
	 */
	public void setVectorian(String strKeyID, Vectorian vcTmp) {
		// Replaces any member stored under the key, whereas addVectorian refuses a used key.
		if (hasVectorian(strKeyID))
			delVectorian(strKeyID);
		this.htVectorians.put(strKeyID, vcTmp);
	}
	/**
	 * Adds a Vectorian to the group if and only if the same ID wasn't used
	 * already
	 * 
	 * @param strKeyID The unique ID of the Vectorian
	 * @param vcTmp The Vectorian that is being added to the list
	 * @return whether or not the add was successful
	 */
	public boolean addVectorian(String strKeyID, Vectorian vcTmp) {
		if (hasVectorian(strKeyID))
			return false;
		else {
			this.htVectorians.put(strKeyID, vcTmp);
			return true;
		}
	}
	/**
	 * Deletes a Vectorian from the list if it exists
	 * 
	 * @param strKeyID The unique ID of the Vectorian
	 */
	public void delVectorian(String strKeyID) {
		if (hasVectorian(strKeyID))
			this.htVectorians.remove(strKeyID);
	}
	/**
	 * Removes all elements of the list of Vectorians
	 */
	public void clear() {
		this.htVectorians.clear();
	}
	/**
	 * Returns the rotation applied to the whole group of Vectorians
	 * 
	 * @return Number representing the total rotation done to the entire group
	 */
	public double getRotation() {
		return this.rotation;
	}
	/**
	 * Rotates all Vectorians in the group by a relative angle from the current angle
	 * 
	 * @param deg The angle to rotate by
	 */
	public void rotate(double deg) {
		// Each member turns about its own centerpoint. There is no shared pivot, so members do not
		// orbit one another.
		Enumeration hiter = this.htVectorians.keys();
		while (hiter.hasMoreElements())
			getVectorian(hiter.nextElement().toString()).rotate(deg);
		this.rotation += deg;
		// The range here is -360 < rotation < 360, unlike Vectorian's 0..360. Example: 350 + 20
		// gives 10, and -370 gives -10.
		while (this.rotation >= 360)
			this.rotation -= 360;
		while (this.rotation <= -360)
			this.rotation += 360;
	}
	/**
	 * Sets all Vectorians in the group at a rotation relative to 0
	 * 
	 * @param deg The angle to rotate to
	 */
	public void setRotation(double deg) {
		// Undoes the group total and then applies deg, so each member keeps its own offset.
		// Example: with the group at 30 and a member at 45, setRotation(90) takes the member to 15
		// and then 105, and the group to 90.
		rotate(-this.rotation);
		rotate(deg);
	}
	/**
	 * Adds the given amount to the scale of all Vectorians in the group
	 * 
	 * @param multiplier The amount added to each Vectorian's scale
	 */
	public void scale(double multiplier) {
		// Adds to each member's scale rather than multiplying it.
		Enumeration hiter = this.htVectorians.keys();
		while (hiter.hasMoreElements())
			getVectorian(hiter.nextElement().toString()).scale(multiplier);
	}
	/**
	 * Sets the scale of all Vectorians in the group
	 */
	public void setScale(double multiplier) {
		Enumeration hiter = this.htVectorians.keys();
		while (hiter.hasMoreElements())
			getVectorian(hiter.nextElement().toString()).setScale(multiplier);
	}
	/**
	 * Moves all Vectorians in the group by an offset
	 * 
	 * @param offset The pair of values in a coordinate space to offset the 
	 * group of Vectorians by
	 */
	public void translate(Coord offset) {
		Enumeration hiter = this.htVectorians.keys();
		while (hiter.hasMoreElements())
			getVectorian(hiter.nextElement().toString()).translate(offset);
	}
	/**
	 * Sets the position of all Vectorians in the group
	 * 
	 * @param newPosition The position to place every Vectorian in the group at
	 */
	public void setTranslation(Coord newPosition) {
		// Every member ends up at the same position. setPosition copies the values, so the members
		// do not share the newPosition object.
		Enumeration hiter = this.htVectorians.keys();
		while (hiter.hasMoreElements())
			getVectorian(hiter.nextElement().toString()).setPosition(newPosition);
	}
	/**
	 * Sets all Vectorians in the group to the same monocolor
	 * 
	 * @param color Color to be set to all Vectorians in group
	 */
	public void setMonoColor(Color color) {
		Enumeration hiter = this.htVectorians.keys();
		while (hiter.hasMoreElements())
			getVectorian(hiter.nextElement().toString()).setMonoColor(color);
	}
	/**
	 * Rotates a single Vectorian by a relative angle from the current angle
	 * @param strKey ID of the Vectorian to be rotated in the group
	 * @param deg Degrees to rotate by
	 */	
	public void rotateMember(String strKey, double deg) {
		if (hasVectorian(strKey))
			getVectorian(strKey).rotate(deg);
	}
	/**
	 * Adds the given amount to the scale of a single Vectorian
	 * @param strKey ID of the Vectorian to be scaled in the group
	 * @param multiplier Amount added to the scale
	 */	
	public void scaleMember(String strKey, double multiplier) {
		if (hasVectorian(strKey))
			getVectorian(strKey).scale(multiplier);
	}
	/**
	 * Moves a single Vectorian by a relative position from the current position
	 * @param strKey ID of the Vectorian to be moved in the group
	 * @param offset The offset to move the Vectorian by
	 */	
	public void translateMember(String strKey, Coord offset) {
		if (hasVectorian(strKey))
			getVectorian(strKey).translate(offset);
	}
	/**
	 * Sets the scale of a single Vectorian
	 * @param strKey ID of the Vectorian to be scaled in the group
	 * @param multiplier The new scale
	 */	
	public void setScaleMember(String strKey, double multiplier) {
		if (hasVectorian(strKey))
			getVectorian(strKey).setScale(multiplier);
	}
	/**
	 * Renders all Vectorians in the group to a Graphics2D object
	 * @param g Graphics object the Vectorians will render to
	 */	
	public void renderToGraphics(Graphics2D g) {
		Vectorian vcTmp;
		Enumeration hiter = this.htVectorians.keys();
		// Draw order follows the Hashtable enumeration, which is unspecified, so overlapping
		// members may stack in any order.
		while (hiter.hasMoreElements()) {
			vcTmp = getVectorian(hiter.nextElement().toString());
			if (vcTmp != null)
				vcTmp.renderToGraphics(g);
		}
	}
}
