/*
 * Runs the game as a separate java process on the test's own class path through GameLauncher. This
 * lets window closing and System.exit be checked, and only the process's printed output is
 * inspected. A score file is written in the working directory first, so the runs that start there
 * read known records.
 */
package com.galriza.vectorian;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * ChiralityPlus.main in a JVM of its own, through GameLauncher: the start and the ways out.
 */
class ChiralityPlusMainTest {

	/**
	 * Runs once before all tests; the runs with a null directory read this file, while the TempDir
	 * run has none.
	 */
	@BeforeAll
	static void writeScores() throws Exception {
		Files.writeString(Path.of("chirality.scores"), ChiralityPlusTest.DEFAULT_SCORES);
	}

	/** @return what the game printed, run in dir (null: this one); it must have ended by itself with status 0 */
	static String run(File dir, String... args) throws Exception {
		List<String> command = new ArrayList<>(List.of(
				System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", System.getProperty("java.class.path"), GameLauncher.class.getName()));
		command.addAll(List.of(args));
		Process game = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
		// A game that never exits fails here after 30 seconds instead of hanging; stderr is
		// merged, so any error text lands in the next assertion's message.
		assertTrue(game.waitFor(30, TimeUnit.SECONDS), "the game did not end");
		String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, game.exitValue(), out);
		return out;
	}

	@Test
	void startsInA600WideWindowWithEveryClipAndEscapeClosesThem() throws Exception {
		// Without quiet, every clip must load, so no "no clip" line may appear, and the shutdown
		// hook must see the theme closed by escape.
		String out = run(null, "escape", "window");
		assertTrue(out.contains("ready"), out);
		assertFalse(out.contains("no clip"), out);
		assertTrue(out.contains("pane 600x600"), out);
		assertTrue(out.contains("theme open: true"), out);
		assertTrue(out.contains("at exit theme open: false"), out);
	}

	@Test
	void startsWithTheDefaultRecordsWhereNoScoreFileIsYet(@TempDir File empty) throws Exception {
		String out = run(empty, "escape", "window", "quiet");
		assertTrue(out.contains("ready"), out);
		// Each of the three records must fall back to 10 when the empty directory holds no score
		// file.
		assertTrue(out.contains("pane 600x600 frame 600x600 records [10, 10, 10]"), out);
	}

	@Test
	void withoutWindowItIsFullScreenAndClosingTheWindowEndsIt() throws Exception {
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		String out = run(null, "close", "-x640y480", "quiet");
		// Without window the frame takes the whole screen, while the pane keeps the 640x480 size
		// given in the arguments.
		assertTrue(out.contains("pane 640x480 frame " + screen.width + "x" + screen.height), out);
		assertTrue(out.contains("theme open: false"), out);
	}

	@Test
	void theTitleMenusExitGameEndsIt() throws Exception {
		String out = run(null, "exit-item", "window", "quiet");
		assertFalse(out.contains("still running"), out);
	}
}
