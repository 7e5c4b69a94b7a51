package com.galriza.component;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.util.Random;

/**
 * A pane of fixed size that a game draws on through an off-screen buffer. It listens to its own
 * keys and mouse buttons and keeps which of them are held down.
 */
public abstract class Panework extends Canvas implements KeyListener, MouseListener {
	/**
	 * Indexed by KeyEvent key codes; true while that key is held.
	 */
	public boolean[] keysDown = new boolean[256];
	/**
	 * Indexed by mouse button, 0 being the left; true while that button is held.
	 */
	public boolean[] mbtnDown = new boolean[3];
	public Random rnd = new Random();
	public PaneFrame parent;

	protected Image imgBuffer;				// off-screen buffer

	public Panework(int width, int height) {
		setPreferredSize(new Dimension(width, height));
		setFocusable(true);
		addKeyListener(this);
		addMouseListener(this);
	}

	/**
	 * Ends the program; the frame calls it when its window is closed.
	 */
	public abstract void exitProgram();

	/**
	 * Makes the off-screen buffer at the pane's size and takes the keyboard focus
	 */
	public void initialiseGraphics() {
		Dimension size = getPreferredSize();
		this.imgBuffer = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		requestFocus();
	}
	/**
	 * @return the Graphics of the off-screen buffer, which a whole frame is drawn on
	 */
	public Graphics getBufferGraphics() {
		return this.imgBuffer.getGraphics();
	}
	/**
	 * Puts the finished buffer on the screen
	 */
	public void refreshScreen() {
		Graphics g = getGraphics();
		if (g != null) {
			paint(g);
			g.dispose();
		}
		Toolkit.getDefaultToolkit().sync();
	}

	public void paint(Graphics g) {
		if (this.imgBuffer != null)
			g.drawImage(this.imgBuffer, 0, 0, null);
	}
	public void update(Graphics g) {
		// the buffer covers the whole pane, so there is nothing to clear first
		paint(g);
	}

	// ------------------ INPUT --------------------------//
	public void keyPressed(KeyEvent e) {
		setKey(e.getKeyCode(), true);
	}
	public void keyReleased(KeyEvent e) {
		setKey(e.getKeyCode(), false);
	}
	public void keyTyped(KeyEvent e) {
	}
	private void setKey(int code, boolean down) {
		if (code >= 0 && code < this.keysDown.length)
			this.keysDown[code] = down;
	}

	public void mousePressed(MouseEvent e) {
		setButton(e.getButton(), true);
	}
	public void mouseReleased(MouseEvent e) {
		setButton(e.getButton(), false);
	}
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	private void setButton(int button, boolean down) {
		// BUTTON1, the left button, is 1
		if (button >= 1 && button <= this.mbtnDown.length)
			this.mbtnDown[button - 1] = down;
	}
}
