/*
 * Keeps VectorianPlus models by name in the inherited htVectorians table and draws them all onto
 * one Graphics2D. addVectorian returns false for a name already present, while setVectorian
 * replaces it.
 */
package com.galriza.vectorian;

import java.awt.Graphics2D;
import java.util.Enumeration;

/**
 * A group of named VectorianPlus models, rendered together.
 */

public class VtGroupPlus extends VtGroup {
	
	//vectorian access methods
	public VectorianPlus getVectorianPlus(String vtName) {
		if (super.hasVectorian(vtName)) {
			// The cast assumes the entry stored under this name is a VectorianPlus.
			return (VectorianPlus) htVectorians.get(vtName);
		} else {
			return null;
		}
	}
	
	public void setVectorian(String vtName, VectorianPlus vtObj) { 
		if (super.hasVectorian(vtName)) {
			super.delVectorian(vtName);
		}
		htVectorians.put(vtName, vtObj);
	}
	
	public boolean addVectorian(String vtName, VectorianPlus vtObj) { 
		if (super.hasVectorian(vtName)) {
			return false;
		} else {
			htVectorians.put(vtName, vtObj);
			return true;
		}
	}
	
	//rendering
	public void renderToGraphics(Graphics2D g) {
		VectorianPlus vtWorker;
			
		// Hashtable enumeration order is unspecified, so overlapping models have no fixed drawing
		// order.
		for (Enumeration enumProps = htVectorians.keys(); enumProps.hasMoreElements();) {
		    vtWorker = getVectorianPlus(enumProps.nextElement().toString());
			if (vtWorker != null) {
				vtWorker.renderToGraphics(g);
			}
		}
		
	}
	
}
