package com.galriza.vectorian;

import com.galriza.component.PaneFrame;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;

/**
 * Test helper run in a JVM of its own: starts ChiralityPlus.main with the arguments after the
 * first, prints what it shows, then ends it the way the first argument names: escape, close, or
 * exit-item (the left button on the title menu's exit game).
 */
public class GameLauncher {

	public static void main(String[] args) throws Exception {
		new Thread(() -> ChiralityPlus.main(Arrays.copyOfRange(args, 1, args.length))).start();
		PaneFrame frame = null;
		ChiralityPlus game = null;
		while (game == null || !game.gameIsRunning) {
			Thread.sleep(50);
			for (Frame f : Frame.getFrames())
				if (f instanceof PaneFrame && f.getComponentCount() > 0) {
					frame = (PaneFrame) f;
					game = (ChiralityPlus) f.getComponent(0);
				}
		}
		ChiralityPlus shown = game;
		System.out.println("pane " + game.getWidth() + "x" + game.getHeight() + " frame " + frame.getWidth() + "x" + frame.getHeight()
				+ " records " + Arrays.toString(game.highScore));
		System.out.println("theme open: " + (game.musTheme != null && game.musTheme.isOpen()));
		Runtime.getRuntime().addShutdownHook(new Thread(() ->
				System.out.println("at exit theme open: " + (shown.musTheme != null && shown.musTheme.isOpen()))));

		long now = System.currentTimeMillis();
		if (args[0].equals("escape")) {
			KeyEvent escape = new KeyEvent(game, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
			EventQueue.invokeLater(() -> shown.dispatchEvent(escape));
		} else if (args[0].equals("close")) {
			WindowEvent closing = new WindowEvent(frame, WindowEvent.WINDOW_CLOSING);
			EventQueue.invokeLater(() -> closing.getWindow().dispatchEvent(closing));
		} else {
			// the title menu's third item is lit from frame 240 to 359
			game.ringCounter = 250;
			Thread.sleep(300);
			MouseEvent click = new MouseEvent(game, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, 10, 10, 1, false, MouseEvent.BUTTON1);
			EventQueue.invokeLater(() -> shown.dispatchEvent(click));
		}
		Thread.sleep(10000);
		System.out.println("still running");
		System.exit(1);
	}
}
