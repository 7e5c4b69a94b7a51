package com.galriza.component;

import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * The window that holds a Panework, either as a plain window or as the full-screen window of the
 * default screen. Closing it ends the program through the pane.
 */
public class PaneFrame extends Frame implements WindowListener {
	public static final int DISPLAYMODE_FULLSCREEN = 2;

	protected Panework pane;
	protected int bitDepth;				// full-screen bit depth
	protected int refreshRate;			// full-screen refresh rate
	protected int screenDisplayMode;

	/**
	 * @param pane The pane the frame holds; the caller adds it
	 * @param bitDepth Bit depth of the full-screen display mode
	 * @param refreshRate Refresh rate of the full-screen display mode
	 * @param displayMode The display mode the frame starts in
	 * @param title The window's title
	 */
	public PaneFrame(Panework pane, int bitDepth, int refreshRate, int displayMode, String title) {
		super(title);
		this.pane = pane;
		this.bitDepth = bitDepth;
		this.refreshRate = refreshRate;
		this.screenDisplayMode = displayMode;
	}

	/**
	 * Switches between a plain window and the full-screen window of the default screen, at the
	 * pane's size where the screen can change its display mode
	 */
	public void setScreenDisplayMode(int displayMode) {
		GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
		this.screenDisplayMode = displayMode;
		if (displayMode != DISPLAYMODE_FULLSCREEN) {
			device.setFullScreenWindow(null);
			return;
		}
		device.setFullScreenWindow(this);
		if (device.isDisplayChangeSupported()) {
			try {
				device.setDisplayMode(new DisplayMode(this.pane.getWidth(), this.pane.getHeight(), this.bitDepth, this.refreshRate));
			} catch (IllegalArgumentException iae) {
				// no such mode: the current one stays
			}
		}
		validate();
	}

	// ------------------ WINDOW EVENTS --------------------------//
	public void windowClosing(WindowEvent e) {
		this.pane.exitProgram();
	}
	public void windowOpened(WindowEvent e) {
	}
	public void windowClosed(WindowEvent e) {
	}
	public void windowIconified(WindowEvent e) {
	}
	public void windowDeiconified(WindowEvent e) {
	}
	public void windowActivated(WindowEvent e) {
	}
	public void windowDeactivated(WindowEvent e) {
	}
}
