/*
 * Drives the game in a real frame, starting each test from the default score file and a fresh
 * game, and resetting the static speed mode afterwards. Most tests step the game by calling
 * handleKeyStroke, testOverlapStatus and updateScreen directly after setting keysDown or mbtnDown.
 * runUntil gives the loop its own thread for tests that need frames to pass. Screen tests capture
 * the pane with a Robot, so they need a real display.
 */
package com.galriza.vectorian;

import static org.junit.jupiter.api.Assertions.*;

import com.galriza.component.OnePaneLayout;
import com.galriza.component.PaneFrame;
import com.galriza.util.Coord;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.sound.sampled.Clip;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The game in a real PaneFrame, built as main builds it, in audio mode quiet. Input is driven
 * through keysDown and mbtnDown and the game's own step methods; run() is started on a thread of
 * its own where a test needs the loop.
 */
class ChiralityPlusTest {

	static final Path SCORES = Path.of("chirality.scores");
	/**
	 * Three records of base-36 a, which is 10 each, with the initials who, gk* and dot; the format
	 * is score:initials: repeated, as the base-36 round-trip test shows.
	 */
	static final String DEFAULT_SCORES = "a:who:a:gk*:a:dot:";

	ChiralityPlus game;
	PaneFrame frame;

	@BeforeEach
	void startGame() throws IOException {
		// Rewritten before every test, because the scoring test saves over it and the constructor
		// reads it.
		Files.writeString(SCORES, DEFAULT_SCORES);
		// The third argument is the audio mode; 0 loads no clips, as eachAudioModeLoadsItsOwnClips
		// checks.
		game = new ChiralityPlus(600, 600, 0);
		frame = new PaneFrame(game, 16, 60, 0, "Chirality+");
		frame.setLayout(new OnePaneLayout());
		frame.add(game);
		frame.setBackground(game.getBackgroundColor());
		frame.addWindowListener(frame);
		// pack sizes the frame through OnePaneLayout to the pane plus the frame's insets, which
		// the frame-fitting test relies on.
		frame.pack();
		frame.setVisible(true);
		game.parent = frame;
		// Must come before updateScreen, because drawing goes to the off-screen buffer this
		// creates.
		game.initialiseGraphics();
		game.updateScreen();
	}

	@AfterEach
	void closeGame() {
		frame.dispose();
		// SPEEDMODE is static, so a test that switches it would otherwise carry peace mode into
		// the tests after it.
		ChiralityPlus.SPEEDMODE = 0;
	}

	/** Runs the game's loop until done holds, five seconds at most, then stops it */
	void runUntil(BooleanSupplier done) throws InterruptedException {
		Thread loop = new Thread(game);
		loop.start();
		long end = System.currentTimeMillis() + 5000;
		// Waits for both the loop to have set gameIsRunning and the condition; after five seconds
		// it stops anyway and the caller's assertions decide.
		while (!(game.gameIsRunning && done.getAsBoolean()) && System.currentTimeMillis() < end)
			Thread.sleep(10);
		// Clearing gameIsRunning ends the loop, and join waits for its thread, so the test never
		// reads state that a frame is still changing.
		game.gameIsRunning = false;
		loop.join();
	}

	/** Space pressed and released, as the loop reads it */
	void press() {
		game.keysDown[KeyEvent.VK_SPACE] = true;
		// Two calls, one held and one released, make a full stroke; the title test shows that a
		// press still held across calls picks nothing more.
		game.handleKeyStroke();
		game.keysDown[KeyEvent.VK_SPACE] = false;
		game.handleKeyStroke();
	}

	/** Puts the glyph of the given shape on a vane, keeping the vane's angle */
	static void setGlyph(VtGroupPlus vanes, int vane, int shape, ChiralityPlus game) {
		VectorianPlus old = vanes.getVectorianPlus("glyph" + vane);
		VectorianPlus glyph = game.vtGlyphs[shape].getInstance();
		glyph.setRotation(old.getRotation());
		// setVectorian replaces the member under an existing key, whereas addVectorian refuses a
		// taken key, as VectorianPlusTest shows.
		vanes.setVectorian("glyph" + vane, glyph);
	}

	/** A 3-vane game whose vanes carry shapes a0.. and b0.. */
	void play(int[] a, int[] b) {
		game.startNewGame(ChiralityPlus.GAMESET_3VANE);
		for (int i = 0; i < 3; i++) {
			setGlyph(game.vtVanesA, i, a[i], game);
			setGlyph(game.vtVanesB, i, b[i], game);
		}
		// as after a game's ending, no burst is under way
		game.burstLoop = 0;
		// Clearing bTested lets the current window be tested again; a second press in the same
		// window scores nothing once it is set.
		game.bTested = false;
		// bOverlap must come out true here, since the press tests rely on starting inside a
		// window.
		game.testOverlapStatus();
	}

	int status(VtGroupPlus vanes, int vane) {
		return vanes.getVectorianPlus("glyph" + vane).getStatus();
	}

	BufferedImage screen() throws Exception {
		Robot robot = new Robot();
		robot.waitForIdle();
		game.updateScreen();
		robot.waitForIdle();
		Point at = game.getLocationOnScreen();
		// The capture covers exactly the pane's 600x600 area on screen, so pixel coordinates match
		// the game's own.
		return robot.createScreenCapture(new java.awt.Rectangle(at.x, at.y, 600, 600));
	}

	static boolean isText(int rgb) {
		Color c = new Color(rgb);
		// Text and the tries' rings are told apart from the background by colour alone: strong
		// blue with little red.
		return c.getBlue() > 200 && c.getRed() < 100;
	}

	// ------------------ JOBS --------------------------//
	@Test
	void startLoadsTheRecordsIntoTheTitleRing() throws Exception {
		// c, d and e are 12, 13 and 14 in base 36.
		Files.writeString(SCORES, "c:abc:d:def:e:ghi:");
		// A new game is built because the constructor reads the records; the game from startGame
		// read the default file.
		game = new ChiralityPlus(600, 600, 0);
		assertArrayEquals(new int[] { 12, 13, 14 }, game.highScore);
		assertArrayEquals(new String[] { "abc", "def", "ghi" }, game.highScoreInitials);
		assertEquals(ChiralityPlus.GAMESTATE_INTRO, game.gameState);
		// "* easy * abc 12 ": the initials start at the tenth character
		assertEquals('a', game.vtTRing[3].getVectorianPlus("glyph9").getIdentifier());
		// Counting on in the same text, glyph14 is the second digit of 12.
		assertEquals('2', game.vtTRing[3].getVectorianPlus("glyph14").getIdentifier());
	}

	@Test
	void titleTurnsAndItsLitItemIsPicked() throws Exception {
		// The first ring must have turned at least 6 degrees by then, twice the title's 3.
		runUntil(() -> game.vtTitle.getRotation() >= 3.0);
		assertTrue(game.vtTRing[0].getRotation() >= 6.0);
		assertNotEquals(0.0, game.vecTitle.getRotation());

		// currChar selects the lit title item; item 1 toggles the speed mode and swaps in the
		// matching mode-menu entry each time.
		game.currChar = 1;
		press();
		assertEquals(1, ChiralityPlus.SPEEDMODE);
		assertSame(game.vtModeMenu[1], game.vtTitleMenu[1]);
		press();
		assertEquals(0, ChiralityPlus.SPEEDMODE);
		assertSame(game.vtModeMenu[0], game.vtTitleMenu[1]);

		game.currChar = 0;
		// With item 0 lit, the left button alone counts as a press and opens the level menu, state
		// 3.
		game.mbtnDown[0] = true;
		game.handleKeyStroke();
		assertEquals(3, game.gameState);
		// held down, the press picks nothing more in the level menu
		game.handleKeyStroke();
		assertEquals(3, game.gameState);
	}

	@Test
	void levelMenuCyclesAndStartsTwoThreeOrFourVanes() throws Exception {
		game.gameState = 3;
		// Starting the ring counter at 85 lets the running loop move the lit choice to 1 within
		// the five seconds.
		game.ringCounter = 85;
		runUntil(() -> game.menuChoice == 1);
		assertEquals(1, game.menuChoice);
		for (int choice = 0; choice < 3; choice++) {
			game.gameState = 3;
			game.menuChoice = choice;
			press();
			assertEquals(1, game.gameState);
			// Choices 0, 1 and 2 give 2, 3 and 4 vanes: the last glyph key exists, the next vane
			// key does not, and each new game opens with a match available.
			assertEquals(2 + choice, game.iVanes);
			assertTrue(game.vtVanesB.hasVectorian("glyph" + (1 + choice)));
			assertFalse(game.vtVanesB.hasVectorian("vane" + (2 + choice)));
			assertTrue(game.hasMatches());
		}
	}

	@Test
	void aPressInAWindowScoresEveryAlignedMatchingPair() {
		// A0 and B0, and A1 and B1, share shapes while A2 and B2 do not, so the press scores two
		// and costs no try.
		play(new int[] { 0, 1, 2 }, new int[] { 0, 1, 5 });
		assertTrue(game.bOverlap);
		press();
		assertEquals(2, game.score);
		assertEquals(ChiralityPlus.MAXTRIES, game.tries);
		assertEquals(ChiralityPlus.STATUS_LEAVING_GOOD, status(game.vtVanesA, 0));
		assertEquals(ChiralityPlus.STATUS_LEAVING_GOOD, status(game.vtVanesB, 1));
		assertEquals(VectorianPlus.STATUS_NORMAL, status(game.vtVanesA, 2));
		// one press a window
		press();
		assertEquals(2, game.score);

		game.updateScreen();
		Color burst = game.vtVanesA.getVectorianPlus("glyph0").getMonoColor();
		// A scored glyph bursts green with no red, unlike the red burst of a miss below.
		assertTrue(burst.getGreen() > 0 && burst.getRed() == 0);
		// once the burst is over, new glyphs have come in and a match stands again
		for (int i = 0; i < 2 * game.burstMax; i++)
			game.updateScreen();
		assertEquals(VectorianPlus.STATUS_NORMAL, status(game.vtVanesA, 0));
		assertTrue(game.hasMatches());
	}

	@Test
	void aPressWithNoMatchOrAWindowLeftWithOneCostsATry() {
		// No shape is shared across the rings, so the press costs a try and scores nothing.
		play(new int[] { 0, 1, 2 }, new int[] { 3, 4, 5 });
		press();
		assertEquals(ChiralityPlus.MAXTRIES - 1, game.tries);
		assertEquals(0, game.score);

		play(new int[] { 0, 1, 2 }, new int[] { 0, 4, 5 });
		// A rotation of 14 lies outside the window, so this check closes it unpressed: the
		// standing A0-B0 match costs a try and B0 leaves as bad.
		game.rotCounter = 14.0;
		game.testOverlapStatus();
		assertFalse(game.bOverlap);
		assertEquals(ChiralityPlus.MAXTRIES - 1, game.tries);
		assertEquals(ChiralityPlus.STATUS_LEAVING_BAD, status(game.vtVanesB, 0));
		game.updateScreen();
		Color burst = game.vtVanesB.getVectorianPlus("glyph0").getMonoColor();
		assertTrue(burst.getRed() > 0 && burst.getGreen() == 0);
	}

	@Test
	void scoreAndTriesAreDrawn() throws Exception {
		play(new int[] { 0, 1, 2 }, new int[] { 3, 4, 5 });
		game.score = 17;
		game.tries = 3;
		BufferedImage shot = screen();
		// the tries' rings start at x 230, 30 apart, at y 580
		assertTrue(isText(shot.getRGB(230, 580)));
		assertTrue(isText(shot.getRGB(290, 580)));
		// With tries at 3 the rings sit at 230, 260 and 290, so 320 must be background.
		assertFalse(isText(shot.getRGB(320, 580)));
		// "17": a 1 at x 286 and the top stroke of a 7 at y 4
		assertTrue(isText(shot.getRGB(286, 15)));
		assertTrue(isText(shot.getRGB(316, 4)));
		// x 300 at y 15 lies between the 1 and the 7 and must be blank.
		assertFalse(isText(shot.getRGB(300, 15)));
	}

	@Test
	void whenTriesRunOutAHigherScoreEntersInitialsAndIsSaved() throws Exception {
		// Choice 0 is the first difficulty; the saved score 11, written as b, replaces the first
		// record of 10.
		game.menuChoice = 0;
		play(new int[] { 0, 1, 2 }, new int[] { 3, 4, 5 });
		game.score = 11;
		game.tries = 1;
		// The last try goes on a miss, which moves the game to the ending state.
		press();
		assertEquals(ChiralityPlus.GAMESTATE_ENDING, game.gameState);
		runUntil(() -> game.gameState != ChiralityPlus.GAMESTATE_ENDING);
		assertEquals(ChiralityPlus.GAMESTATE_SCORING, game.gameState);
		// The loop has shrunk the vanes almost away before scoring starts.
		assertTrue(game.vtVanesA.getVectorianPlus("vane0").getScale() < 0.1);
		// the player lets go of the press that ended the game
		game.handleKeyStroke();

		// ring slots 4 to 29 are a to z
		for (int slot : new int[] { 4, 26, 3 }) {
			// Slots 4, 26 and 3 give a, w and _, as the saved aw_ shows; three picks fill the
			// initials and lead to game over.
			game.currChar = slot;
			press();
		}
		assertEquals(ChiralityPlus.GAMESTATE_GAMEOVER, game.gameState);
		assertEquals("b:aw_:a:gk*:a:dot:", Files.readString(SCORES));
		assertEquals('a', game.vtTRing[3].getVectorianPlus("glyph9").getIdentifier());
		// The title ring now shows the new record: initials from glyph9 and the 1 of 11 at
		// glyph13.
		assertEquals('1', game.vtTRing[3].getVectorianPlus("glyph13").getIdentifier());
	}

	@Test
	void aScoreNotAboveTheRecordGoesToTheGameOverMenu() throws Exception {
		play(new int[] { 0, 1, 2 }, new int[] { 3, 4, 5 });
		// A score of 10 only equals the record, so the file must stay as written.
		game.score = 10;
		game.tries = 1;
		press();
		runUntil(() -> game.gameState != ChiralityPlus.GAMESTATE_ENDING);
		assertEquals(ChiralityPlus.GAMESTATE_GAMEOVER, game.gameState);
		assertEquals(DEFAULT_SCORES, Files.readString(SCORES));
	}

	@Test
	void gameOverMenuPlaysTheSameDifficultyAgainOrGoesToTheTitle() {
		game.gameState = ChiralityPlus.GAMESTATE_GAMEOVER;
		// With choice 2, item 0 plays again at four vanes; afterwards item 1 returns to the title
		// with choice 0 and its second item back at 120 degrees.
		game.menuChoice = 2;
		game.currChar = 0;
		press();
		assertEquals(1, game.gameState);
		assertEquals(4, game.iVanes);

		game.gameState = ChiralityPlus.GAMESTATE_GAMEOVER;
		game.currChar = 1;
		press();
		assertEquals(ChiralityPlus.GAMESTATE_INTRO, game.gameState);
		assertEquals(0, game.menuChoice);
		assertEquals(120.0, game.vtTitleMenu[1].getRotation());
	}

	// ------------------ RULES --------------------------//
	@Test
	void overlapWindowsLie14DegreesAroundEachAlignment() {
		game.startNewGame(ChiralityPlus.GAMESET_3VANE);
		// An angle lies inside a window when it is less than 14 from 0, 60 or 120: 13, 47, 73 and
		// 107 are in, while 14, 46, 74 and 106 are the first angles out.
		double[] inside = { 0, 13, 47, 60, 73, 107 }, outside = { 14, 46, 74, 106 };
		for (double at : inside) {
			game.rotCounter = at;
			game.testOverlapStatus();
			assertTrue(game.bOverlap, "at " + at);
		}
		for (double at : outside) {
			game.rotCounter = at;
			game.testOverlapStatus();
			assertFalse(game.bOverlap, "at " + at);
		}
	}

	@Test
	void pairsMatchByTheirAnglesWiderOnTheUnpressedCheck() {
		// after 60 frames glyph 0 of A meets glyph 1 of B
		play(new int[] { 0, 1, 2 }, new int[] { 3, 0, 4 });
		game.vtVanesA.rotate(60.0);
		game.vtVanesB.rotate(-60.0);
		// The groups turn 60 degrees in opposite directions and the counter is set to match, as
		// the loop would leave them after 60 frames.
		game.rotCounter = 60.0;
		game.bTested = false;
		press();
		assertEquals(1, game.score);
		assertEquals(ChiralityPlus.STATUS_LEAVING_GOOD, status(game.vtVanesB, 1));

		// 29 degrees apart: no match on a press, but one on the unpressed check
		play(new int[] { 0, 1, 2 }, new int[] { 0, 3, 4 });
		// A 29-degree gap is too wide for a press but within the wider tolerance of
		// getMatches(false), the unpressed check.
		game.vtVanesB.rotateMember("glyph0", 29.0);
		press();
		assertEquals(0, game.score);
		assertEquals(ChiralityPlus.MAXTRIES - 1, game.tries);
		game.getMatches(false);
		assertEquals(ChiralityPlus.MAXTRIES - 2, game.tries);
		assertEquals(ChiralityPlus.STATUS_LEAVING_BAD, status(game.vtVanesA, 0));

		// across 0 and 360
		play(new int[] { 0, 1, 2 }, new int[] { 0, 3, 4 });
		game.vtVanesA.rotateMember("glyph0", -5.0);
		// At -5 and +5 the glyphs are 10 degrees apart across 0, and they still match because the
		// difference is taken around the circle.
		game.vtVanesB.rotateMember("glyph0", 5.0);
		press();
		assertEquals(1, game.score);
	}

	@Test
	void everyFivePointsTheSpeedStageRisesToTheLast() {
		play(new int[] { 0, 1, 2 }, new int[] { 0, 3, 4 });
		game.score = 4;
		// Score 4 plus this press's point reaches 5, the first stage step.
		press();
		assertEquals(1, game.gameStage);
		assertEquals(ChiralityPlus.GAMESPEEDS[0][ChiralityPlus.GAMESET_3VANE][1], game.gameSpeed);
		game.score = 12;
		assertTrue(game.updateGameSpeed());
		assertEquals(2, game.gameStage);
		// Score 12 gives stage 2; calling again at the same score returns false, since the stage
		// does not change.
		assertFalse(game.updateGameSpeed());
		game.score = 99;
		game.updateGameSpeed();
		// Stages stop at MAXGLYPHS - 1 however high the score goes.
		assertEquals(ChiralityPlus.MAXGLYPHS - 1, game.gameStage);
		// peace mode is slower
		ChiralityPlus.SPEEDMODE = 1;
		game.startNewGame(ChiralityPlus.GAMESET_2VANE);
		assertEquals(70, game.gameSpeed);
	}

	@Test
	void theGridDriftsWithinItsTolerance() {
		// A copy, since the stored point is compared after moveGrid has run.
		Coord first = new Coord(game.cpGridpoints[0][5][5]);
		boolean moved = false;
		for (int step = 0; step < 50; step++) {
			game.moveGrid();
			// Point 5 of row 0 keeps x 300 on every step, while the inner points stay within
			// gridtol of their spots 60 units apart.
			assertEquals(300, game.cpGridpoints[0][0][5].getX());
			for (int y = 1; y < game.gridres; y++)
				for (int x = 1; x < game.gridres; x++) {
					assertTrue(Math.abs(game.cpGridpoints[0][y][x].getX() - 60 * x) <= game.gridtol);
					assertTrue(Math.abs(game.cpGridpoints[0][y][x].getY() - 60 * y) <= game.gridtol);
				}
			moved |= game.cpGridpoints[0][5][5].getX() != first.getX() || game.cpGridpoints[0][5][5].getY() != first.getY();
		}
		assertTrue(moved);
		Coord newest = new Coord(game.cpGridpoints[0][3][3]);
		game.moveGrid();
		// cpGridpoints[0] holds the newest grid; after the next move it is found at [1], so
		// earlier grids are kept in order.
		assertEquals(newest.getX(), game.cpGridpoints[1][3][3].getX());
		assertEquals(newest.getY(), game.cpGridpoints[1][3][3].getY());
	}

	@Test
	void scoresRoundTripThroughTheFileInBase36() throws Exception {
		game.highScore = new int[] { 100, 36, 0 };
		game.highScoreInitials = new String[] { "abc", "d~_", "x*y" };
		game.saveScores();
		// 100 is 2s and 36 is 10 in base 36; initials are written as they are, including ~, _ and
		// *.
		assertEquals("2s:abc:10:d~_:0:x*y:", Files.readString(SCORES));
		game.highScore = new int[3];
		game.loadScores();
		assertArrayEquals(new int[] { 100, 36, 0 }, game.highScore);
		assertEquals("d~_", game.highScoreInitials[1]);
	}

	@Test
	void paneHoldsKeysAndTheLeftButtonFromRealEvents() {
		long now = System.currentTimeMillis();
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, now, 0, KeyEvent.VK_SPACE, ' '));
		assertTrue(game.keysDown[KeyEvent.VK_SPACE]);
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_RELEASED, now, 0, KeyEvent.VK_SPACE, ' '));
		assertFalse(game.keysDown[KeyEvent.VK_SPACE]);
		// a key code past the table is let pass
		game.dispatchEvent(new KeyEvent(game, KeyEvent.KEY_PRESSED, now, 0, 0x1000041, 'A'));

		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3));
		// BUTTON3 maps to mbtnDown[2], so the left button's slot stays false.
		assertFalse(game.mbtnDown[0]);
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_PRESSED, now, InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertTrue(game.mbtnDown[0]);
		game.currChar = 0;
		game.handleKeyStroke();
		// A real left-button event on title item 0 opens the level menu, just as setting mbtnDown
		// did.
		assertEquals(3, game.gameState);
		game.dispatchEvent(new MouseEvent(game, MouseEvent.MOUSE_RELEASED, now, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
		assertFalse(game.mbtnDown[0]);
	}

	@Test
	void theFrameFitsThePaneAndCentresIt() {
		Insets in = frame.getInsets();
		assertEquals(600 + in.left + in.right, frame.getWidth());
		assertEquals(600 + in.top + in.bottom, frame.getHeight());
		frame.setSize(800 + in.left + in.right, 700 + in.top + in.bottom);
		frame.validate();
		assertEquals(in.left + 100, game.getX());
		// An inner area of 800x700 centres the 600x600 pane at offsets (800 - 600) / 2 = 100 and
		// (700 - 600) / 2 = 50.
		assertEquals(in.top + 50, game.getY());
		assertEquals(600, game.getWidth());
	}

	/**
	 * The eight music clips or the nine voice clips, in a fixed order so the audio modes can be
	 * compared.
	 */
	static Clip[] clips(ChiralityPlus g, boolean music) {
		if (music)
			return new Clip[] { g.musTheme, g.musGameOver, g.musLevel[0], g.musLevel[1], g.musLevel[2],
					g.musLevel[3], g.musLevel[4], g.musLevel[5] };
		return new Clip[] { g.voxMatch, g.voxMiss, g.voxPlayAgain, g.voxHighScore, g.voxSpeedUp, g.voxNice,
				g.voxGoodWork, g.voxWellDone, g.voxExcellent };
	}

	@Test
	void eachAudioModeLoadsItsOwnClips() throws Exception {
		for (Clip clip : clips(game, true))
			assertNull(clip);
		for (Clip clip : clips(game, false))
			assertNull(clip);
		ChiralityPlus both = new ChiralityPlus(600, 600, 3);
		ChiralityPlus music = new ChiralityPlus(600, 600, 2);
		// Mode 3 loads both sets, 2 only music and 1 only voice.
		ChiralityPlus voice = new ChiralityPlus(600, 600, 1);
		try {
			// Pass 0 checks the music clips and pass 1 the voice clips: the both-mode game and the
			// matching single mode must have every clip open and non-empty, and the other single
			// mode none.
			for (int i = 0; i < 2; i++) {
				for (Clip clip : clips(both, i == 0))
					assertTrue(clip.isOpen() && clip.getFrameLength() > 0);
				for (Clip clip : clips(i == 0 ? music : voice, i == 0))
					assertTrue(clip.isOpen() && clip.getFrameLength() > 0);
				for (Clip clip : clips(i == 0 ? voice : music, i == 0))
					assertNull(clip);
			}
			// the level track follows the speed stage
			both.startNewGame(ChiralityPlus.GAMESET_2VANE);
			both.score = 5;
			both.updateGameSpeed();
			long end = System.currentTimeMillis() + 2000;
			// Reaching score 5 moves to stage 1, which must start level track 1 and leave track 0
			// inactive; isActive is polled for up to two seconds because clip playback starts
			// asynchronously.
			while (!both.musLevel[1].isActive() && System.currentTimeMillis() < end)
				Thread.sleep(10);
			assertTrue(both.musLevel[1].isActive());
			assertFalse(both.musLevel[0].isActive());
		} finally {
			// Closing in finally keeps open audio lines from outlasting a failed assertion.
			for (ChiralityPlus g : new ChiralityPlus[] { both, music, voice })
				for (int i = 0; i < 2; i++)
					for (Clip clip : clips(g, i == 0))
						if (clip != null)
							clip.close();
		}
	}
}
