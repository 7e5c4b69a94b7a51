/*
 * Centres the container's first child at its own preferred size inside the insets, and reports
 * that size plus the insets as both the preferred and the minimum size. Any further children are
 * neither sized nor placed.
 */
package com.galriza.component;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays out a container's one pane at its preferred size, centred inside the container's insets.
 */
public class OnePaneLayout implements LayoutManager {
	public void addLayoutComponent(String name, Component comp) {
	}
	public void removeLayoutComponent(Component comp) {
	}
	/**
	 * @return the pane's preferred size plus the insets
	 */
	public Dimension preferredLayoutSize(Container parent) {
		Insets in = parent.getInsets();
		// With no child the size is zero, so an empty container asks only for its insets.
		Dimension size = (parent.getComponentCount() > 0) ? parent.getComponent(0).getPreferredSize() : new Dimension();
		return new Dimension(size.width + in.left + in.right, size.height + in.top + in.bottom);
	}
	public Dimension minimumLayoutSize(Container parent) {
		return preferredLayoutSize(parent);
	}
	public void layoutContainer(Container parent) {
		if (parent.getComponentCount() == 0)
			return;
		Insets in = parent.getInsets();
		Component pane = parent.getComponent(0);
		Dimension size = pane.getPreferredSize();
		int innerWidth = parent.getWidth() - in.left - in.right;
		int innerHeight = parent.getHeight() - in.top - in.bottom;
		// Example: a 600x600 pane in an 800x700 inner area with left inset 8 lands at x 8 + (800 -
		// 600) / 2 = 108. A smaller area gives a negative offset, so the pane spills past both
		// sides evenly.
		pane.setBounds(in.left + (innerWidth - size.width) / 2, in.top + (innerHeight - size.height) / 2, size.width, size.height);
	}
}
