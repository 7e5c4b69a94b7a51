/*
 * Runs a vector-drawn matching game in which two groups of vanes turn in opposite directions, each
 * vane carrying a glyph at its tip, and the player presses space or mouse button 0 while the vanes
 * overlap to score glyphs that match. One loop in run waits on the clock, then, according to
 * gameState, reads input through handleKeyStroke, animates that screen's rings and groups, and
 * redraws through updateScreen into the base class's buffer. The game moves through intro, level
 * menu (3), play (1), ending, scoring and game over; handleKeyStroke (directly or through
 * startNewGame), getMatches and the ending branch of run change gameState. High scores are read
 * from a colon-separated base-36 text file during construction and written once initials are
 * entered. audioMode gates two kinds of sound: music clips that loop, one per speed stage, and
 * voice clips that play once.
 */
package com.galriza.vectorian;

import com.galriza.component.OnePaneLayout;
import com.galriza.component.PaneFrame;
import com.galriza.component.Panework;
import com.galriza.util.Coord;
import com.galriza.util.WavToolkit;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.Clip;

/**
 * Uses the inherited keysDown, mbtnDown and rnd along with the buffer methods getBufferGraphics
 * and refreshScreen. run and main drive everything on the calling thread.
 */
public class ChiralityPlus extends Panework implements Runnable {

	/**
	 * Static and overwritten by the constructor, so every position computed from it uses the size
	 * of the last instance built.
	 */
	public static int SCRWIDTH = 600;
	public static int SCRHEIGHT = 600;

	/**
	 * Sets the length of vtGlyphs and musLevel, and also caps gameStage at 5, so each speed stage
	 * has its own music clip.
	 */
	public static final int MAXGLYPHS = 6;
	/**
	 * Each miss costs one try. When tries drops below 1, getMatches switches to the ending state.
	 */
	public static final int MAXTRIES = 5;
	/**
	 * Diameter of the dots that show remaining tries. It is also the starting value of gridtol,
	 * the distance a grid point may drift from its rest position.
	 */
	public static final int TRYDOT = 20;
	/**
	 * Offset applied to each glyph so it sits out along its vane, away from the centre.
	 */
	public static final int VANERADIUS = 200;
	public static final int BURSTSPEED = 2;

	// game state
	public static final int GAMESTATE_GAMEOVER = -1;
	/**
	 * The play state is 1 and the level menu is 3. Both appear only as literal numbers in run,
	 * handleKeyStroke, updateScreen and startNewGame.
	 */
	public static final int GAMESTATE_INTRO = -2;
	public static final int GAMESTATE_ENDING = -3;
	public static final int GAMESTATE_SCORING = -4;

	/**
	 * These values index VANECOUNT and the middle dimension of GAMESPEEDS. In the menus,
	 * menuChoice 0..2 maps straight onto them.
	 */
	public static final int GAMESET_2VANE = 0;
	public static final int GAMESET_3VANE = 1;
	public static final int GAMESET_4VANE = 2;

	/**
	 * Indexed as [SPEEDMODE][gameSet][gameStage]. The value is the number of milliseconds added to
	 * oldTime for each play frame, so a larger number means a slower game. For example, SPEEDMODE
	 * 0 with the 3-vane set at stage 2 gives 26 ms per frame.
	 */
	public static final int[][][] GAMESPEEDS = {
		{ {35, 20, 15, 10, 5, 2}, {40, 32, 26, 22, 19, 15}, {50, 45, 40, 35, 31, 25}},
		{ {70, 60, 50, 40, 30, 20}, {80, 70, 60, 50, 40, 30}, {120, 110, 100, 90, 80, 70}}
	};

	/**
	 * Toggled between 0 and 1 by the title menu's mode item. Index 0 goes with the "panic mode"
	 * label and index 1 with "peace mode".
	 */
	public static int SPEEDMODE = 0;

	public static final int[] VANECOUNT = { 2, 3, 4 };
	// vane plus statuses
	public static int STATUS_ENTERING = VectorianPlus.STATUS_NORMAL + 1;
	/**
	 * The order matters: hasMatches and updateScreen test status > STATUS_ENTERING to pick out
	 * both leaving states at once.
	 */
	public static int STATUS_LEAVING_GOOD = STATUS_ENTERING + 1;
	public static int STATUS_LEAVING_BAD = STATUS_LEAVING_GOOD + 1;

	// score file
	private final String scoreFile = "chirality.scores";

	// global attributes
	public int gameState = GAMESTATE_INTRO;
	public int gameSet = GAMESET_3VANE;
	/**
	 * Computed when the field is initialised, using whatever SPEEDMODE is at that moment.
	 * startNewGame recomputes it.
	 */
	public int gameSpeed = GAMESPEEDS[SPEEDMODE][ gameSet ][ 0 ];
	/**
	 * gameStage is score / 5, capped at MAXGLYPHS - 1. oldGameStage keeps the previous stage so
	 * updateGameSpeed can tell when the stage changes and which music clip to stop.
	 */
	public int gameStage = 0;
	public int oldGameStage = 0;

	/**
	 * The earliest time the next frame may run. run spins without sleeping until the clock passes
	 * it.
	 */
	public long oldTime = System.currentTimeMillis();
	/**
	 * Set true by run and cleared by exitProgram, which then calls System.exit anyway.
	 */
	public boolean gameIsRunning = false;
	/**
	 * Starts at the centre of the 600x600 default. The constructor rebuilds it once the real size
	 * is known.
	 */
	public Coord cpCenter = new Coord( SCRWIDTH / 2, SCRHEIGHT / 2 );

	// graphic elements
	public VectorianPlus vtVane, vtGlyphs[] = new VectorianPlus[MAXGLYPHS];
	/**
	 * Each group holds members named "vane0".. and "glyph0".. up to iVanes-1. During play, A turns
	 * +1 degree per frame and B turns -1.
	 */
	public VtGroupPlus vtVanesA = new VtGroupPlus(), vtVanesB = new VtGroupPlus();
	// colours
	public Color clrDefault = new Color( 255, 255, 255 );
	public Color clrBkgrnd = new Color( 0, 0, 0 );
	public Color clrText = new Color( 64, 128, 255 );
	public Color clrVanesA = new Color( 0, 255, 255 );
	public Color clrVanesB = new Color( 255, 255, 255 );
	public Color clrGlyph = new Color( 255, 255, 0 );
	/**
	 * Fills the centre disc while bOverlap is true, as a cue that a press will count.
	 */
	public Color clrOverlap = new Color( 128, 128, 128 );
	public Color clrTxtAlter = new Color( 255, 128, 64 );
	public Color clrTxtAlterA = new Color( 255, 196, 160 );
	public Color clrTxtEasy = new Color( 196, 255, 128 );
	public Color clrTxtMedm = new Color( 196, 128, 255 );
	public Color clrTxtHard = new Color( 128, 196, 255 );
	public Color clrTxtExit = new Color( 255, 196, 128 );
	public Color clrTxtMenuX = new Color( 128, 128, 128 );
	public Color clrTxtScore = new Color( 128, 128, 128 );
	public Color clrDigits = new Color( 128, 255, 128 );
	public Color clrTxtTitle = new Color( 255, 255, 255 );
	public Color clrTxtMenu = new Color( 255, 255, 255 );
	public Color clrTxtMenuA = new Color( 255, 255, 255 );

	// vane stuff
	int iVanes = 4;
	/**
	 * In play, this counts frames since the last wrap at 360/iVanes. In the ending state, it is
	 * reused as a 50-frame timer.
	 */
	double rotCounter = 0.0;
	/**
	 * bOverlap is set each play frame by testOverlapStatus. bTested becomes true once the current
	 * overlap has been judged, whether by a press or by the unpressed check, so each overlap is
	 * judged at most once.
	 */
	boolean bOverlap = false;
	boolean bTested = false;
	/**
	 * A positive value counts down the leaving animation, a negative value counts up the entering
	 * animation, and zero means idle. Presses are accepted only at zero.
	 */
	int burstLoop = 0;
	/**
	 * The number of frames in each burst phase. It also sets the colour step (0xff / 10 = 25) and
	 * the pre-scaling of glyphs as they enter.
	 */
	int burstMax = 10;
	int tries = MAXTRIES;
	int score = 0;

	// labels
	public VtGroupPlus
		vtTitle = new VtGroupPlus(), vtTRing[] = new VtGroupPlus[6], vtTitleMenu[] = new VtGroupPlus[3],
		vtModeMenu[] = new VtGroupPlus[2],
		vtGameOver = new VtGroupPlus(), vtInitials = new VtGroupPlus(), vtScoreCursor = new VtGroupPlus(),
		vtHighScoreBanner, vtHighScore;
	/**
	 * The three large initials shown in the scoring and game-over screens, placed at the centre x
	 * offsets -50, 0 and +50.
	 */
	public VectorianPlus vtHighInitials[] = new VectorianPlus[3];

    /**
     * The glyph spinning at the centre of the title screen. It is a fresh instance of
     * vtGlyphs[titleCount].
     */
    public VectorianPlus vecTitle;
	public VtGroupPlus vtMenu[] = new VtGroupPlus[4],
					   vtMenuSymbA[] = new VtGroupPlus[4], vtMenuSymbB[] = new VtGroupPlus[4],
					   vtOverMenu[] = new VtGroupPlus[3];

	/**
	 * titleCount selects the title glyph. ringCounter is a frame counter that each menu screen
	 * reuses with its own wrap point. whichRing is the credits ring currently growing, and
	 * crementor is the scale still to move onto it.
	 */
	public int titleCount = 0;
	public int ringCounter = 0;
	public int whichRing = 0;
	public double crementor = 0.0;
	public double ringScaling = 0.25;
	public int vtTRingScale = 7;
	/**
	 * Debounces input: menu actions fire only if the key or button was released since the last
	 * action. Any frame with no press clears this flag.
	 */
	public boolean inKeyDown = false;

	/**
	 * Chooses the level in the menu. Afterwards it stays as both the level that "play again"
	 * restarts and the high-score slot being compared and filled.
	 */
	public int menuChoice = 0;
	/**
	 * currChar is the highlighted item, derived from ringCounter. oldChar starts at 1 so the first
	 * frame with currChar 0 triggers a recolour.
	 */
	public int currChar = 0;
	public int oldChar = 1;
	/**
	 * Counts initials entered so far, from 0 to 3.
	 */
	public int scorePointer = 0;
	public boolean highScoreGame = false;

	/**
	 * One slot per level. loadScores overwrites these defaults when the score file exists.
	 */
	public int[] highScore = { 10, 10, 10 };
	public String[] highScoreInitials = { "who", "gk*", "dot" };

	/**
	 * The last praise clip chosen, from 1 to 4; -1 means none yet.
	 */
	private int lastRnd = -1;
	// audio: 0 = none, 1 = voice, 2 = music, 3 = music and voice
	public int audioMode = 3;
	// grid variable
	public Coord[][][] cpGridpoints;
	/**
	 * Grid colour channels. moveGrid random-walks each one in steps of 5 and clamps it to
	 * 0x40..0xc0.
	 */
	public int clrGridR = 0x80;
	public int clrGridG = 0x80;
	public int clrGridB = 0x80;
	/**
	 * gridres is the number of cells per side. gridtol is the largest drift a point may have from
	 * its rest. gridhis is the number of delayed copies of the grid drawn as fading trails.
	 */
	public int gridres = 10;
	public int gridtol = TRYDOT;
	public int gridhis = 4;
	// audio clips
	public Clip musTheme, musLevel[] = new Clip[MAXGLYPHS], musGameOver, voxMatch, voxMiss,
				voxPlayAgain, voxHighScore, voxSpeedUp,
				voxNice, voxGoodWork, voxWellDone, voxExcellent;

	/**
	 * Builds every shape and sound up front, so the loop only transforms and draws existing
	 * objects. At the end it starts the theme music through beginProg.
	 */
	public ChiralityPlus( int iGameScrWidth, int iGameScrHeight, int audioMode ) {

		super( iGameScrWidth, iGameScrHeight );

		// The static size is overwritten, and cpCenter is rebuilt because its initialiser used the
		// old values.
		SCRWIDTH = iGameScrWidth;
		SCRHEIGHT = iGameScrHeight;
		cpCenter = new Coord( SCRWIDTH / 2, SCRHEIGHT / 2 );


		// load highscores
		System.out.print("loading.");
		// Scores load before the title ring is built so it shows saved values. A missing file keeps
		// the default records; any other read or parse exception ends the program through
		// exitProgram.
		loadScores();

		System.out.print(".");

		this.audioMode = audioMode;
		// audioMode works like two flags: 2 or 3 loads music and 1 or 3 loads voice. Clips that
		// are not loaded stay null, and startSound, stopSound and playSound skip null clips.
		if( this.audioMode == 2 || this.audioMode == 3 ) {

			musTheme = WavToolkit.getSoundClip(getClipURL("theme.ogg"));
			System.out.print(".");

			for (int i = 0; i < musLevel.length; i++) {

				// Loads files tempo1 to tempo6 into slots 0..5, one for each gameStage.
				musLevel[i] = WavToolkit.getSoundClip(getClipURL("tempo"+(i+1)+".ogg"));
				System.out.print(".");
			}

			musGameOver = WavToolkit.getSoundClip(getClipURL("gameover.ogg"));
			System.out.print(".");
		}

		if( this.audioMode == 1 || this.audioMode == 3 ) {

			voxMatch = WavToolkit.getSoundClip(getClipURL("match.ogg"));
			voxMiss = WavToolkit.getSoundClip(getClipURL("miss.ogg"));
			voxPlayAgain = WavToolkit.getSoundClip(getClipURL("playchirality.ogg"));
			voxHighScore = WavToolkit.getSoundClip(getClipURL("highscore.ogg"));
			voxSpeedUp = WavToolkit.getSoundClip(getClipURL("speedup.ogg"));
			voxNice = WavToolkit.getSoundClip(getClipURL("nice.ogg"));
			voxGoodWork = WavToolkit.getSoundClip(getClipURL("goodwork.ogg"));
			voxWellDone = WavToolkit.getSoundClip(getClipURL("welldone.ogg"));
			voxExcellent = WavToolkit.getSoundClip(getClipURL("excellent.ogg"));
		}

		// points, then lines as pairs of point indices
		Coord[] cpVane = { new Coord(0,0), new Coord(-50, 200), new Coord(-25, 250), new Coord(25,250), new Coord(50,200) };
		// Each Coord here is a pair of indices into cpVane. The final pair (4,0) closes the
		// five-sided outline that runs from the hub out to about 250 units.
		Coord[] linVane = { new Coord(0,1), new Coord(1,2), new Coord(2,3), new Coord(3,4), new Coord(4,0) };

		// The identifier -1 keeps the vane apart from glyph identifiers 0..5, which getMatches and
		// hasMatches compare.
		vtVane = new VectorianPlus( -1, new Coord(0,0), cpVane, linVane, clrDefault, 0.0, 1.0, cpCenter, VectorianPlus.STATUS_NORMAL );
		// vCnt serves as both the glyph's identifier and its array index, so
		// vtGlyphs[getIdentifier()] leads back to the template in getMatchingGlyph.
		int vCnt = 0;

		// index 00 (3)
		Coord[] cpGlyph = { new Coord(0,25), new Coord(25,-25), new Coord(-25,-25) };
		// A closed triangle. Copies of it also form the score cursor and the exit menu symbol.
		Coord[] linGlyph = { new Coord(0,1), new Coord(1,2), new Coord(2,0) };

		vtGlyphs[ vCnt ] = new VectorianPlus( vCnt, new Coord(0,0), cpGlyph, linGlyph, clrGlyph, 0.0, 1.0, cpCenter, VectorianPlus.STATUS_NORMAL );
		vCnt++;

		// index 01 (8)
		cpGlyph = new Coord[] { new Coord(-25,-25), new Coord(-25,-10), new Coord(25,-10), new Coord(25,-25), new Coord(-25,10), new Coord(-25,25), new Coord(25,25), new Coord(25,10) };
		// Two closed rectangles, one above the other.
		linGlyph = new Coord[] {
			new Coord(0,1), new Coord(1,2), new Coord(2,3), new Coord(3,0),
			new Coord(4,5), new Coord(5,6), new Coord(6,7), new Coord(7,4)
		};

		vtGlyphs[ vCnt ] = new VectorianPlus( vCnt, new Coord(0,0), cpGlyph, linGlyph, clrGlyph, 0.0, 1.0, cpCenter, VectorianPlus.STATUS_NORMAL );
		vCnt++;

		// index 02 (12)
		cpGlyph = new Coord[] {
			new Coord(-25,10), new Coord(-10,10), new Coord(-10,25), new Coord(10,25), new Coord(10,10), new Coord(25,10),
			new Coord(25,-10), new Coord(10,-10), new Coord(10,-25), new Coord(-10,-25), new Coord(-10,-10), new Coord(-25,-10),
		};
		// A closed twelve-point outline in the shape of a plus sign.
		linGlyph = new Coord[] {
			new Coord(0,1), new Coord(1,2), new Coord(2,3), new Coord(3,4), new Coord(4,5), new Coord(5,6),
			new Coord(6,7), new Coord(7,8), new Coord(8,9), new Coord(9,10), new Coord(10,11), new Coord(11,0)
		};

		vtGlyphs[ vCnt ] = new VectorianPlus( vCnt, new Coord(0,0), cpGlyph, linGlyph, clrGlyph, 0.0, 1.0, cpCenter, VectorianPlus.STATUS_NORMAL );
		vCnt++;

		// index 03 (8)
		cpGlyph = new Coord[] {
			new Coord(-10,0), new Coord(-25,25), new Coord(0,10), new Coord(25,25),
			new Coord(10,0), new Coord(25,-25), new Coord(0,-10), new Coord(-25,-25)
		};
		// An eight-point outline with four spikes toward the corners.
		linGlyph = new Coord[] {
			new Coord(0,1), new Coord(1,2), new Coord(2,3), new Coord(3,4),
			new Coord(4,5), new Coord(5,6), new Coord(6,7), new Coord(7,0)
		};

		vtGlyphs[ vCnt ] = new VectorianPlus( vCnt, new Coord(0,0), cpGlyph, linGlyph, clrGlyph, 0.0, 1.0, cpCenter, VectorianPlus.STATUS_NORMAL );
		vCnt++;

		// index 04 (10)
		cpGlyph = new Coord[] {
			new Coord(-10,-25), new Coord(-25,0), new Coord(-10,25), new Coord(-15,10), new Coord(-5,-10),
			new Coord(5,-10), new Coord(15,10), new Coord(10,25), new Coord(25,0), new Coord(10,-25)
		};
		linGlyph = new Coord[] {
			new Coord(0,1), new Coord(1,2), new Coord(2,3), new Coord(3,4), new Coord(4,5),
			new Coord(5,6), new Coord(6,7), new Coord(7,8), new Coord(8,9), new Coord(9,0)
		};

		vtGlyphs[ vCnt ] = new VectorianPlus( vCnt, new Coord(0,0), cpGlyph, linGlyph, clrGlyph, 0.0, 1.0, cpCenter, VectorianPlus.STATUS_NORMAL );
		vCnt++;

		// index 05 (4)
		cpGlyph = new Coord[] {
			new Coord(-25,-25), new Coord(25,-25), new Coord(-25,25), new Coord(25,25)
		};
		// The edges 1-2 and 3-0 run diagonally and cross, forming an hourglass outline.
		linGlyph = new Coord[] { new Coord(0,1), new Coord(1,2), new Coord(2,3), new Coord(3,0) };

		vtGlyphs[ vCnt ] = new VectorianPlus( vCnt, new Coord(0,0), cpGlyph, linGlyph, clrGlyph, 0.0, 1.0, cpCenter, VectorianPlus.STATUS_NORMAL );
		vCnt++;

		// title
		vtTitle = getRingText("chirality~", 12, 20.0, clrTxtTitle);

		// title ring
		vtTRing[0] = getRingText("* acme works 2007 ", 10, vtTRingScale, clrText);
		// Only ring 0 starts at full scale. Rings 1..5 start at 0 and are grown one at a time by
		// run. Rings 3..5 show the loaded high score for each level and are rebuilt after a new
		// entry.
		vtTRing[1] = getRingText("* game * sam carter ", 10, 0.0, new Color(0x80,0xff,0x80));
		vtTRing[2] = getRingText("* music * lee morgan ", 10, 0.0, new Color(0xff,0x80,0x80));
		vtTRing[3] = getRingText("* easy * " + highScoreInitials[0] + " " + highScore[0] + " ", 10, 0.0, clrTxtEasy);
		vtTRing[4] = getRingText("* medium * " + highScoreInitials[1] + " " + highScore[1] + " ", 10, 0.0, clrTxtMedm);
		vtTRing[5] = getRingText("* hard * " + highScoreInitials[2] + " " + highScore[2] + " ", 10, 0.0, clrTxtHard);

		// mode menu
		vtModeMenu[0] = getRingText("panic mode                       ", 14, 10.0, clrTxtAlter);
		// The trailing spaces still take up angle. "panic mode" fills 10 of 33 slots, about 109
		// degrees, which leaves room for three items 120 degrees apart.
		vtModeMenu[1] = getRingText("peace mode                       ", 14, 10.0, clrTxtAlter);

		// title menu
		vtTitleMenu[0] = getRingText("start game                       ", 14, 10.0, clrTxtAlter);
		// vtTitleMenu[1] and vtModeMenu[0] are the same object, so this rotation also turns
		// vtModeMenu[0]. The mode toggle later swaps in the other object.
		vtTitleMenu[1] = vtModeMenu[0];
		vtTitleMenu[1].rotate(120.0);
		(vtTitleMenu[2] = getRingText(" exit game                       ", 14, 10.0, clrTxtAlter)).rotate(240.0);
		// set initial title font
		vecTitle = vtGlyphs[ titleCount ].getInstance();
		vecTitle.setRotation( 0.0 );

		// menu items
		vtMenu[0] = getRingText("easy * the dragonfly * ", 20, 10.0, clrTxtEasy);
		// vtMenu indices match menuChoice 0..3, and 0..2 equal the GAMESET values handleKeyStroke
		// passes to startNewGame.
		vtMenu[1] = getRingText("medium * the orchid * ", 20, 10.0, clrTxtMedm);
		vtMenu[2] = getRingText("hard * the windmill * ", 20, 10.0, clrTxtHard);
		vtMenu[3] = getRingText("exit ~ chirality ~ ", 18, 10.0, clrTxtExit);

		// game over ring
		vtGameOver = getRingText("game * over * ", 15, 15.0, clrTxtAlter);
		// game over menu
		vtOverMenu[0] = getRingText("play again                        ", 14, 10.0, clrTxtMenuX);
		(vtOverMenu[1] = getRingText("go to menu                        ", 14, 10.0, clrTxtMenuX)).rotate(120.0);
		(vtOverMenu[2] = getRingText(" exit game                          ", 14, 10.0, clrTxtMenuX)).rotate(240.0);

		// initials selection
		vtInitials = getRingText(" ~*_abcdefghijklmnopqrstuvwxyz", 20, 10.0, clrTxtScore);
		// cursor
		vtScoreCursor = new VtGroupPlus();
		// Two half-scale copies of triangle glyph 0, the second turned 180 degrees so they point
		// opposite ways. They stay fixed while vtInitials turns past them.
		vtScoreCursor.addVectorian( "cursort", vtGlyphs[0].getColorInstance(clrGlyph) );
		vtScoreCursor.setScaleMember( "cursort", 0.5 );
		vtScoreCursor.translateMember( "cursort", new Coord(0,510) );
		vtScoreCursor.addVectorian( "cursorb", vtGlyphs[0].getColorInstance(clrGlyph) );
		vtScoreCursor.setScaleMember( "cursorb", 0.5 );
		vtScoreCursor.rotateMember( "cursorb", 180.0 );
		vtScoreCursor.translateMember( "cursorb", new Coord(0,-370) );

		// highscore banner
		vtHighScoreBanner = getText( "high score", 10.0, clrGlyph );
		// highscore number
		vtHighScore = getText( "" + highScore[0], 20.0, clrDigits );
		// Shows slot 0's score at the start. The ending branch of run replaces it with the new
		// record.
		vtHighScore.translate( new Coord( 0, 3 ) );
		// highscore initials
		vtHighInitials[0] = VectorFontPlus.getGlyph( highScoreInitials[0].substring(0,1) );
		// The three substring calls need highScoreInitials[0] to have at least three characters; a
		// shorter loaded value would throw here.
		vtHighInitials[0].setScale( 20.0 );
		vtHighInitials[0].setPosition( new Coord( cpCenter.getX()-50, cpCenter.getY()+50 ) );
		vtHighInitials[0].setMonoColor( Color.blue );
		vtHighInitials[1] = VectorFontPlus.getGlyph( highScoreInitials[0].substring(1,2) );
		vtHighInitials[1].setScale( 20.0 );
		vtHighInitials[1].setPosition( new Coord( cpCenter.getX(), cpCenter.getY()+50 ) );
		vtHighInitials[1].setMonoColor( Color.blue );
		vtHighInitials[2] = VectorFontPlus.getGlyph( highScoreInitials[0].substring(2,3) );
		vtHighInitials[2].setScale( 20.0 );
		vtHighInitials[2].setPosition( new Coord( cpCenter.getX()+50, cpCenter.getY()+50 ) );
		vtHighInitials[2].setMonoColor( Color.blue );

		// menu symbols
		vtMenuSymbA[0] = new VtGroupPlus();
		// Each level item has an A copy and a B copy with matching vane counts: 2 at 180 degrees,
		// 3 at 120 and 4 at 90. The menu branch of run turns the two copies in opposite
		// directions.
		vtMenuSymbA[0].addVectorian( "vane1", vtVane.getColorInstance(clrVanesA) );
		vtMenuSymbA[0].rotateMember( "vane1", 0.0 );
		vtMenuSymbA[0].addVectorian( "vane2", vtVane.getColorInstance(clrVanesA) );
		vtMenuSymbA[0].rotateMember( "vane2", 180.0 );
		vtMenuSymbB[0] = new VtGroupPlus();
		vtMenuSymbB[0].addVectorian( "vane1", vtVane.getColorInstance(clrVanesB) );
		vtMenuSymbB[0].rotateMember( "vane1", 0.0 );
		vtMenuSymbB[0].addVectorian( "vane2", vtVane.getColorInstance(clrVanesB) );
		vtMenuSymbB[0].rotateMember( "vane2", 180.0 );
		vtMenuSymbA[0].setScale( 0.6 );
		vtMenuSymbB[0].setScale( 0.6 );

		vtMenuSymbA[1] = new VtGroupPlus();
		vtMenuSymbA[1].addVectorian( "vane1", vtVane.getColorInstance(clrVanesA) );
		vtMenuSymbA[1].rotateMember( "vane1", 0.0 );
		vtMenuSymbA[1].addVectorian( "vane2", vtVane.getColorInstance(clrVanesA) );
		vtMenuSymbA[1].rotateMember( "vane2", 120.0 );
		vtMenuSymbA[1].addVectorian( "vane3", vtVane.getColorInstance(clrVanesA) );
		vtMenuSymbA[1].rotateMember( "vane3", 240.0 );
		vtMenuSymbB[1] = new VtGroupPlus();
		vtMenuSymbB[1].addVectorian( "vane1", vtVane.getColorInstance(clrVanesB) );
		vtMenuSymbB[1].rotateMember( "vane1", 0.0 );
		vtMenuSymbB[1].addVectorian( "vane2", vtVane.getColorInstance(clrVanesB) );
		vtMenuSymbB[1].rotateMember( "vane2", 120.0 );
		vtMenuSymbB[1].addVectorian( "vane3", vtVane.getColorInstance(clrVanesB) );
		vtMenuSymbB[1].rotateMember( "vane3", 240.0 );
		vtMenuSymbA[1].setScale( 0.6 );
		vtMenuSymbB[1].setScale( 0.6 );

		vtMenuSymbA[2] = new VtGroupPlus();
		vtMenuSymbA[2].addVectorian( "vane1", vtVane.getColorInstance(clrVanesA) );
		vtMenuSymbA[2].rotateMember( "vane1", 0.0 );
		vtMenuSymbA[2].addVectorian( "vane2", vtVane.getColorInstance(clrVanesA) );
		vtMenuSymbA[2].rotateMember( "vane2", 90.0 );
		vtMenuSymbA[2].addVectorian( "vane3", vtVane.getColorInstance(clrVanesA) );
		vtMenuSymbA[2].rotateMember( "vane3", 180.0 );
		vtMenuSymbA[2].addVectorian( "vane4", vtVane.getColorInstance(clrVanesA) );
		vtMenuSymbA[2].rotateMember( "vane4", 270.0 );
		vtMenuSymbB[2] = new VtGroupPlus();
		vtMenuSymbB[2].addVectorian( "vane1", vtVane.getColorInstance(clrVanesB) );
		vtMenuSymbB[2].rotateMember( "vane1", 0.0 );
		vtMenuSymbB[2].addVectorian( "vane2", vtVane.getColorInstance(clrVanesB) );
		vtMenuSymbB[2].rotateMember( "vane2", 90.0 );
		vtMenuSymbB[2].addVectorian( "vane3", vtVane.getColorInstance(clrVanesB) );
		vtMenuSymbB[2].rotateMember( "vane3", 180.0 );
		vtMenuSymbB[2].addVectorian( "vane4", vtVane.getColorInstance(clrVanesB) );
		vtMenuSymbB[2].rotateMember( "vane4", 270.0 );
		vtMenuSymbA[2].setScale( 0.6 );
		vtMenuSymbB[2].setScale( 0.6 );

		vtMenuSymbA[3] = new VtGroupPlus();
		// The exit symbol is two triangles per copy, shifted along the axis in opposite directions
		// for A and B.
		vtMenuSymbA[3].addVectorian( "exita1", vtGlyphs[0].getColorInstance( clrVanesA ) );
		vtMenuSymbA[3].rotateMember( "exita1", 0.0 );
		vtMenuSymbA[3].translateMember( "exita1", new Coord(0,100) );
		vtMenuSymbA[3].addVectorian( "exita2", vtGlyphs[0].getColorInstance( clrVanesA ) );
		vtMenuSymbA[3].rotateMember( "exita2", 180.0 );
		vtMenuSymbA[3].translateMember( "exita2", new Coord(0,100) );
		vtMenuSymbB[3] = new VtGroupPlus();
		vtMenuSymbB[3].addVectorian( "exitb1", vtGlyphs[0].getColorInstance( clrVanesB ) );
		vtMenuSymbB[3].rotateMember( "exitb1", 0.0 );
		vtMenuSymbB[3].translateMember( "exitb1", new Coord(0,-100) );
		vtMenuSymbB[3].addVectorian( "exitb2", vtGlyphs[0].getColorInstance( clrVanesB ) );
		vtMenuSymbB[3].rotateMember( "exitb2", 180.0 );
		vtMenuSymbB[3].translateMember( "exitb2", new Coord(0,-100) );
		vtMenuSymbB[3].setScale( 0.5 );

		// create initial grid
		cpGridpoints = new Coord[gridhis][gridres+1][gridres+1];
		// Every history layer starts on the same lattice. At width 800 and gridres 10, the spacing
		// is 80 pixels, so x runs 0, 80, ..., 800.
		for( int z=0; z<gridhis; z++ )
		for( int y=0; y<gridres+1; y++ )
		for( int x=0; x<gridres+1; x++ ) {

			cpGridpoints[z][y][x] = new Coord( (SCRWIDTH/gridres)*x, (SCRHEIGHT/gridres)*y );
		}

		System.out.println("ready");
		// begin prog
		beginProg();
	}

	/**
	 * A busy loop: when the time has not yet passed oldTime, it does nothing and spins again.
	 * Input, animation and drawing all run on this one thread.
	 */
	public void run() {

		gameIsRunning = true;

		while( gameIsRunning ) {

			// Menu screens sleep 8 ms and then wait 30 ms more. Play waits gameSpeed milliseconds.
			if( System.currentTimeMillis() > oldTime ) {

				// title screen
				if( ( gameState == GAMESTATE_INTRO ) ) {

					handleKeyStroke();

					updateScreen();

					// set gamespeed
					try{ Thread.sleep(8); } catch( InterruptedException ie ) {}
					// oldTime is set after the sleep, so frames on these screens are roughly 38 ms
					// plus drawing time apart.
					oldTime = System.currentTimeMillis() + 30L;

					// update title and menu
					vtTitle.rotate( 1.0 );
					// The title turns one way and the menu ring the other way, so the menu's items
					// pass around the screen.
					for( int i=0; i<vtTitleMenu.length; i++ ) vtTitleMenu[i].rotate( -1.0 );

					// update title ring
					for( int i=0; i<vtTRing.length; i++ ) vtTRing[i].rotate( 2.0 );

					// update centered glyph
					vecTitle.rotate( -10.0 );
					// At -10 degrees per frame, the title glyph completes a turn in 36 frames. It
					// is then replaced by the next template, wrapping after index 5.
					if( ( vecTitle.getRotation() <= -360.0 ) ||
						( vecTitle.getRotation() == 0.0 ) ) {

						titleCount++;
						if( titleCount >= vtGlyphs.length ) titleCount = 0;
						vecTitle = vtGlyphs[ titleCount ].getInstance();
						vecTitle.setRotation( 0.0 );
					}

					// update text scaling
					ringCounter++;
					// Every 120 frames, the next credits ring begins to grow. The counter wraps at
					// 360, so currChar = ringCounter / 120 cycles through the three title items;
					// for example, 250 gives 2, the exit item.
					if( ringCounter % 120 == 0 ) {

						whichRing++;
						if( whichRing >= vtTRing.length ) whichRing = 0;
						// Full scale is 7 and the step is 0.25, so the hand-over from the previous
						// ring to the new one takes 28 frames.
						crementor = vtTRingScale;
					}
					if( ringCounter >= 360 ) ringCounter = 0;

					currChar = ringCounter / 120;
					if( oldChar != currChar ) {

						vtTitleMenu[oldChar].setMonoColor( clrTxtAlter );
						vtTitleMenu[currChar].setMonoColor( clrTxtAlterA );
						oldChar = currChar;
					}

					if( crementor > 0.0 ) {

						// When whichRing is 0, the ring that shrinks is the last one, index 5.
						vtTRing[ ( (whichRing-1) < 0 ? vtTRing.length-1 : whichRing-1 ) ].scale( -ringScaling );
						vtTRing[ whichRing ].scale( ringScaling );
						crementor -= ringScaling;
					}

				} else if( gameState == GAMESTATE_GAMEOVER ) {

					// The game-over menu cycles faster than the title menu: ringCounter wraps at
					// 180, so currChar = ringCounter / 60 steps through play again, go to menu and
					// exit every 60 frames.
					handleKeyStroke();

					updateScreen();

					try{ Thread.sleep(8); } catch( InterruptedException ie ) {}
					oldTime = System.currentTimeMillis() + 30L;

					vtGameOver.rotate( 1.0 );
					vtOverMenu[0].rotate( -2.0 );
					vtOverMenu[1].rotate( -2.0 );
					vtOverMenu[2].rotate( -2.0 );

					currChar = ringCounter / 60;
					if( oldChar != currChar ) {

						vtOverMenu[oldChar].setMonoColor( clrTxtMenuX );
						vtOverMenu[currChar].setMonoColor( clrTxtMenuA );
						oldChar = currChar;
					}

					ringCounter++;
					if( ringCounter >= 180 ) ringCounter = 0;

				} else if( gameState == GAMESTATE_SCORING ) {

					handleKeyStroke();

					updateScreen();

					try{ Thread.sleep(8); } catch( InterruptedException ie ) {}
					oldTime = System.currentTimeMillis() + 30L;

					// The initials ring turns -0.5 degrees per frame, and each of its 30
					// characters takes 12 degrees, so each character lasts 24 frames. A full turn
					// is 720 frames, which is why ringCounter wraps there.
					vtInitials.rotate( -0.5 );

					// Adding 12 rounds to the nearest character. For example, ringCounter 35 gives
					// 47 / 24 = 1. Values from 708 to 719 give 30, which wraps back to 0.
					currChar = ( ringCounter + 12 ) / 24;
					if( currChar >= 30 ) currChar = 0;
					if( oldChar != currChar ) {

						// Member names carry the character's position in the string, as
						// getRingText assigns them.
						vtInitials.getVectorianPlus("glyph"+oldChar).setMonoColor( clrTxtMenuX );
						vtInitials.getVectorianPlus("glyph"+currChar).setMonoColor( clrTxtMenuA );
						oldChar = currChar;
					}

					ringCounter++;
					if( ringCounter >= 720 ) ringCounter = 0;

				} else if( gameState == GAMESTATE_ENDING ) {

					// update vane rotations
					vtVanesA.rotate( 1.0 );
					// Both groups spin apart and shrink by 0.02 per frame. getMatches reset
					// rotCounter to 0, so this phase lasts 50 frames.
					vtVanesA.scale( -0.02 );
					vtVanesB.rotate( -1.0 );
					vtVanesB.scale( -0.02 );

					updateScreen();

					// set gamespeed
					try{ Thread.sleep(8); } catch( InterruptedException ie ) {}
					oldTime = System.currentTimeMillis() + 30L;

					// After 50 frames, a score strictly above the level's record goes to initials
					// entry; anything else, ties included, goes straight to game over.
					if( ( rotCounter+=1.0 ) >= 50.0 ) {

						if( score > highScore[ menuChoice ] ) {

							playSound( voxHighScore );

							// The record is stored in memory now. It is written to disk only after
							// all three initials are entered.
							highScore[ menuChoice ] = score;
							highScoreGame = true;

							vtInitials.setMonoColor( clrTxtScore );
							vtInitials.setRotation( 0.0 );

							vtHighScore = getText( "" + highScore[ menuChoice ], 20.0, clrTxtHard );
							vtHighScore.translate( new Coord( 0, 2 ) );

							// Placeholder underscores, at the same x offsets as the final
							// initials, show where each letter will appear.
							for( int i=0; i<vtHighInitials.length; i++ ) {

								vtHighInitials[i] = VectorFontPlus.getGlyph( "_" );
								vtHighInitials[i].setScale( 20.0 );
								vtHighInitials[i].setPosition( new Coord( cpCenter.getX()+(50*i)-50, cpCenter.getY()+50 ) );
								vtHighInitials[i].setMonoColor( clrTxtMedm );
							}

							scorePointer = 0;

							gameState = GAMESTATE_SCORING;

						} else {

							highScoreGame = false;

							vtInitials.setRotation( 0.0 );
							vtOverMenu[0].setRotation( 0.0 );
							vtOverMenu[1].setRotation( 120.0 );
							vtOverMenu[2].setRotation( 240.0 );

							gameState = GAMESTATE_GAMEOVER;
						}

						// inKeyDown is set true so a key still held from play cannot act on the
						// new screen until it is released.
						currChar = 0;
						oldChar = 1;
						inKeyDown = true;
						ringCounter = 0;
						crementor = 0.0;

						// Stops the music for the stage the game reached and loops the game-over
						// music.
						stopSound( musLevel[ gameStage ] );
						startSound( musGameOver );
					}

				} else if( gameState == 3 ) {

					// level menu
					handleKeyStroke();

					// Only the item at menuChoice is drawn and turned. It changes every 90 frames,
					// so a press picks whichever item is on screen.
					updateScreen();

					try{ Thread.sleep(8); } catch( InterruptedException ie ) {}
					oldTime = System.currentTimeMillis() + 30L;

					vtMenu[ menuChoice ].rotate( 2.0 );
					vtMenuSymbA[ menuChoice ].rotate( 1.0 );
					vtMenuSymbB[ menuChoice ].rotate( -1.0 );

					if( vecTitle.getRotation() == 360.0 ) {

						titleCount++;
						if( titleCount >= vtGlyphs.length ) titleCount = 0;
						vecTitle = vtGlyphs[ titleCount ].getInstance();
						vecTitle.setRotation( 0.0 );
					}

					// cycle menu items
					ringCounter++;
					// For example, after 90 frames on "hard" (2) the menu shows "exit" (3), then
					// wraps to "easy" (0).
					if( ringCounter >= 90 ) {

						menuChoice++;
						if( menuChoice > 3 ) menuChoice = 0;
						ringCounter = 0;
					}

				} else if( gameState == 1 ) {

					// game main
					testOverlapStatus();

					// testOverlapStatus runs first so the press handler sees this frame's
					// bOverlap.
					handleKeyStroke();

					moveGrid();

					updateScreen();

					// set gamespeed
					oldTime = System.currentTimeMillis() + gameSpeed;
					// Here oldTime is set before the short sleep, so frames are spaced by about
					// gameSpeed milliseconds; for example, 35 ms at the start of panic mode on
					// easy.
					try{ Thread.sleep(1); } catch( InterruptedException ie ) {}

					// update vane rotations
					vtVanesA.rotate( 1.0 );
					// The relative angle grows by 2 degrees per frame. An A vane meets a B vane
					// each time rotCounter reaches a multiple of 180/iVanes.
					vtVanesB.rotate( -1.0 );

					rotCounter += 1.0;
					// The pattern repeats every 360/iVanes frames, so rotCounter wraps there. With
					// 3 vanes it runs 0..119, and overlaps occur at 0 and 60.
					if( rotCounter >= (360.0/iVanes) ) rotCounter = 0.0;
				}
			}
		}
	}

	/**
	 * Called at the end of the constructor, so the theme plays while the window is being set up.
	 */
	public void beginProg() {

		startSound( musTheme );
	}

	/**
	 * Resets the counters and rebuilds both groups in place. bTested starts true because
	 * rotCounter 0 is already an overlap point, and the unpressed check must not punish that first
	 * overlap.
	 */
	public void startNewGame( int level ) {

		tries = MAXTRIES;
		score = 0;
		gameStage = 0;
		oldGameStage = 0;
		gameSet = level;
		gameSpeed = GAMESPEEDS[ SPEEDMODE ][ gameSet ][ 0 ];
		rotCounter = 0.0;
		bTested = true;

		iVanes = VANECOUNT[ gameSet ];

		// add vanes
		vtVanesA.clear();
		vtVanesB.clear();
		for( int i=0; i<iVanes; i++ ) {

			vtVanesA.addVectorian( "vane"+i, vtVane.getColorInstance( clrVanesA ) );
			// The vanes are spread evenly; for example, 4 vanes sit at 0, 90, 180 and 270 degrees.
			vtVanesA.rotateMember( "vane"+i, (360.0/iVanes)*i );
			vtVanesB.addVectorian( "vane"+i, vtVane.getColorInstance( clrVanesB ) );
			vtVanesB.rotateMember( "vane"+i, (360.0/iVanes)*i );
		}

		// add glyphs
		for( int i=0; i<iVanes; i++ ) {

			// Glyph i is translated by (0, -VANERADIUS) and given vane i's angle, which pairs it
			// with that vane.
			vtVanesA.addVectorian( "glyph"+i, getRandomGlyph() );
			vtVanesA.translateMember( "glyph"+i, new Coord( 0, -VANERADIUS ) );
			vtVanesA.rotateMember( "glyph"+i, (360.0/iVanes)*i );

			vtVanesB.addVectorian( "glyph"+i, getRandomGlyph() );
			vtVanesB.translateMember( "glyph"+i, new Coord( 0, -VANERADIUS ) );
			vtVanesB.rotateMember( "glyph"+i, (360.0/iVanes)*i );
		}

		// ensure atleast 1 match
		if( !hasMatches() ) {

			// If the two groups share no identifier, the last B glyph is replaced by a copy of a
			// random A glyph. The copy keeps the replaced glyph's position and rotation and is
			// then offset again, so the first overlap can always score.
			VectorianPlus vp = getMatchingGlyph("B");
			vp.setPosition( vtVanesB.getVectorianPlus( "glyph"+(iVanes-1) ).getPosition() );
			vp.setRotation( vtVanesB.getVectorianPlus( "glyph"+(iVanes-1) ).getRotation() );
			vtVanesB.setVectorian( "glyph"+(iVanes-1), vp );
			vtVanesB.translateMember( "glyph"+(iVanes-1), new Coord( 0, -VANERADIUS ) );
		}

		// Literal 1 is the play state that run and updateScreen branch on.
		gameState = 1;

		startSound( musLevel[0] );
	}

	/**
	 * Returns a fresh instance so later status, colour and scale changes do not alter the shared
	 * template.
	 */
	public VectorianPlus getRandomGlyph() {

		return vtGlyphs[ rnd.nextInt( MAXGLYPHS ) ].getInstance();
	}

	/**
	 * side names the group being refilled. The identifier is taken from a random slot in the other
	 * group, so the result matches at least that glyph.
	 */
	public VectorianPlus getMatchingGlyph( String side ) {

		int rndId = rnd.nextInt(iVanes), newId = 0;
		if( side.equals("A") ) {

			newId = vtVanesB.getVectorianPlus( "glyph"+rndId ).getIdentifier();

		} else {

			newId = vtVanesA.getVectorianPlus( "glyph"+rndId ).getIdentifier();
		}
		return vtGlyphs[ newId ].getInstance();
	}

	/**
	 * Escape exits from any state. Space or mouse button 0 acts according to the state. A frame
	 * with neither pressed clears inKeyDown, so menu actions need a release between presses, while
	 * play relies on bTested instead.
	 */
	public void handleKeyStroke() {

		if( keysDown[KeyEvent.VK_ESCAPE] ) {

			exitProgram();

		} else if( ( keysDown[KeyEvent.VK_SPACE] || mbtnDown[0] ) ) {

			if( gameState == 1 ) {

				// A press counts only during an overlap, only once per overlap, and only while no
				// burst animation is running.
				if( bOverlap && !bTested && ( burstLoop == 0 ) ) {

					bTested = true;
					getMatches( true );
				}

			} else if( gameState == 3 ) {

				// Entering this menu from the title set inKeyDown, so the press that opened the
				// menu cannot also choose from it.
				if( !inKeyDown ) {

					stopSound( musTheme );

					if( menuChoice == 0 ) {

						startNewGame( GAMESET_2VANE );

					} else if( menuChoice == 1 ) {

						startNewGame( GAMESET_3VANE );

					} else if( menuChoice == 2 ) {

						startNewGame( GAMESET_4VANE );

					} else {

						exitProgram();
					}
				}

			} else if( gameState == GAMESTATE_GAMEOVER ) {

				if( !inKeyDown ) {

					// "Play again" restarts the level stored in menuChoice, the one just played.
					if( currChar == 0 ) {

						stopSound( musGameOver );

						if( menuChoice == 0 ) {

							startNewGame( GAMESET_2VANE );

						} else if( menuChoice == 1 ) {

							startNewGame( GAMESET_3VANE );

						} else if( menuChoice == 2 ) {

							startNewGame( GAMESET_4VANE );
						}

					} else if( currChar == 1 ) {

						// Returns to the title with the rings scaled as the constructor built
						// them, and restarts the theme music.
						inKeyDown = true;
						ringCounter = 0;
						whichRing = 0;
						menuChoice = 0;

						vtTitleMenu[0].setRotation( 0.0 );
						vtTitleMenu[1].setRotation( 120.0 );
						vtTitleMenu[2].setRotation( 240.0 );
						vtTRing[0].setScale( vtTRingScale );
						vtTRing[1].setScale( 0.0 );
						vtTRing[2].setScale( 0.0 );
						vtTRing[3].setScale( 0.0 );
						vtTRing[4].setScale( 0.0 );
						vtTRing[5].setScale( 0.0 );

						stopSound( musGameOver );
						startSound( musTheme );
						playSound( voxPlayAgain );

						gameState = GAMESTATE_INTRO;

					} else if( currChar == 2 ) {

						exitProgram();
					}
				}

			} else if( gameState == GAMESTATE_INTRO ) {

				if( !inKeyDown ) {

					// inKeyDown is set before acting, so one press triggers at most one title
					// action.
					inKeyDown = true;
					if( currChar == 0 ) {

						ringCounter = 0;
						menuChoice = 0;

						gameState = 3;

					} else if( currChar == 1 ) {

						SPEEDMODE = 1-SPEEDMODE;

						// The two mode labels are separate objects. The incoming label takes the
						// outgoing one's angle, so the ring keeps its place, and it is coloured as
						// highlighted.
						vtTitleMenu[1] = vtModeMenu[ SPEEDMODE ];
						vtTitleMenu[1].setRotation( vtModeMenu[ 1-SPEEDMODE ].getRotation() );
						vtTitleMenu[1].setMonoColor( clrTxtAlterA );

					} else if( currChar == 2 ) {

						exitProgram();
					}
				}

			} else if( gameState == GAMESTATE_SCORING ) {

				if( !inKeyDown ) {

					// Each press appends the highlighted character as the next initial.
					if( scorePointer < 3 ) {

						// The first press clears the old initials for this level.
						if( scorePointer == 0 ) highScoreInitials[ menuChoice ] = new String();

						String addChar = " ";
						if( currChar == 0 ) {

							addChar = " ";

						} else if( currChar == 1 ) {

							addChar = "~";

						} else if( currChar == 2 ) {

							addChar = "*";

						} else if( currChar == 3 ) {

							addChar = "_";

						} else if( currChar > 3 ) {

							// Positions 4..29 map to lowercase letters: 61 + 4 = 65 gives 'A',
							// lowered to 'a', and 61 + 29 = 90 gives 'z'. This lines up with the
							// initials ring, where 'a' is the fifth character.
							addChar = ("" + (char)(61+currChar) ).toLowerCase();
						}

						highScoreInitials[ menuChoice ] = highScoreInitials[ menuChoice ] + addChar;

						vtHighInitials[scorePointer] = VectorFontPlus.getGlyph( addChar );
						vtHighInitials[scorePointer].setScale( 20.0 );
						vtHighInitials[scorePointer].setPosition( new Coord( cpCenter.getX()+(50*scorePointer)-50, cpCenter.getY()+50 ) );
						vtHighInitials[scorePointer].setMonoColor( clrTxtEasy );

						scorePointer++;
					}

					// After the third initial, the file is saved, the title ring for this level is
					// rebuilt with the new entry, and the game-over screen opens with "play again"
					// highlighted.
					if( scorePointer >= 3 ) {

						gameState = GAMESTATE_GAMEOVER;
						saveScores();

						vtTRing[3+menuChoice] = getRingText("* "+ ( menuChoice == 0 ? "easy": ( menuChoice == 1 ? "medium" : "hard" ) ) + " * " + highScoreInitials[menuChoice] + " " + highScore[menuChoice] + " ", 10, 0.0, ( menuChoice == 0 ? clrTxtEasy : ( menuChoice == 1 ? clrTxtMedm : clrTxtHard ) ) );

						currChar = 0;
						oldChar = 1;
						inKeyDown = true;
						ringCounter = 0;
						crementor = 0.0;

						vtOverMenu[0].setMonoColor( clrTxtMenuA );

						vtInitials.setMonoColor( clrTxtScore );
						vtInitials.setRotation( 0.0 );

						vtOverMenu[0].setRotation( 0.0 );
						vtOverMenu[1].setRotation( 120.0 );
						vtOverMenu[2].setRotation( 240.0 );
					}

					inKeyDown = true;
				}
			}
		} else {

			// Any frame without space or the mouse button re-arms the menu actions.
			inKeyDown = false;
		}
	}

	/**
	 * Clears the buffer, draws the screen for the current state, then refreshScreen presents it.
	 * In play and ending, it also advances the glyph animations and burstLoop, so each call moves
	 * those animations one frame.
	 */
	public void updateScreen() {

		Graphics2D g2d = (Graphics2D)getBufferGraphics();
		g2d.setColor( clrBkgrnd );
		g2d.clearRect( 0, 0, SCRWIDTH, SCRHEIGHT );

		g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		g2d.setStroke( new BasicStroke( 2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL ) );

				 if( gameState == 1 ) {

			// draw grid fx
			double depth;
			// Layers are drawn from oldest to newest with brightness depth = (gridhis - z) /
			// gridhis. With 4 layers, z = 3 is drawn at 0.25 and z = 0 at 1.0, on top.
			for( int z=gridhis-1; z>=0; z-- ) {

				depth = (gridhis-z)/(gridhis*1.0);
				g2d.setColor( new Color( (int)(clrGridR*depth), (int)(clrGridG*depth), (int)(clrGridB*depth) ) );
				// Only interior points draw their four links. moveGrid never moves border points,
				// so they stay as anchors.
				for( int y=1; y<gridres; y++ )
				for( int x=1; x<gridres; x++ ) {

					g2d.drawLine( cpGridpoints[z][y-1][x].getX(), cpGridpoints[z][y-1][x].getY(), cpGridpoints[z][y][x].getX(), cpGridpoints[z][y][x].getY() );
					g2d.drawLine( cpGridpoints[z][y+1][x].getX(), cpGridpoints[z][y+1][x].getY(), cpGridpoints[z][y][x].getX(), cpGridpoints[z][y][x].getY() );
					g2d.drawLine( cpGridpoints[z][y][x-1].getX(), cpGridpoints[z][y][x-1].getY(), cpGridpoints[z][y][x].getX(), cpGridpoints[z][y][x].getY() );
					g2d.drawLine( cpGridpoints[z][y][x+1].getX(), cpGridpoints[z][y][x+1].getY(), cpGridpoints[z][y][x].getX(), cpGridpoints[z][y][x].getY() );
				}
			}

			// handle glyph transitions
			if( burstLoop > 0 ) {

				// After a match, getMatches sets burstLoop to 10, giving 10 leaving frames. At 0,
				// every leaving glyph is swapped for an entering one and burstLoop becomes -10 for
				// 10 entering frames. At 0 again, entering glyphs turn normal.
				burstLoop--;
				if( burstLoop == 0 ) {

					for( int i=0; i<iVanes; i++ ) {

						if( vtVanesA.getVectorianPlus("glyph"+i).getStatus() > STATUS_ENTERING ) {

							// A random glyph is used only while some match still exists among
							// glyphs that are not leaving; otherwise one is copied from the other
							// side. A is refilled before B is checked, so B's choice already sees
							// A's new glyph.
							VectorianPlus vp = ( hasMatches() ? getRandomGlyph() : getMatchingGlyph("A") );
							vp.setStatus( STATUS_ENTERING );
							vp.setRotation( vtVanesA.getVectorianPlus("glyph"+i).getRotation() );
							// Scale starts 1.0 higher and the offset is 2*10 - 200 = -180. Ten
							// entering frames of -0.1 scale and -2 offset bring it back to normal
							// scale at -200.
							vp.setScale( vp.getScale() + (0.1*burstMax) );
							vp.translate( new Coord( 0, (2*burstMax)-VANERADIUS ) );
							vtVanesA.setVectorian( "glyph"+i, vp );
						}

						if( vtVanesB.getVectorianPlus("glyph"+i).getStatus() > STATUS_ENTERING ) {

							VectorianPlus vp = ( hasMatches() ? getRandomGlyph() : getMatchingGlyph("B") );
							vp.setStatus( STATUS_ENTERING );
							vp.setRotation( vtVanesB.getVectorianPlus("glyph"+i).getRotation() );
							vp.setScale( vp.getScale() + (0.1*burstMax) );
							vp.translate( new Coord( 0, (2*burstMax)-VANERADIUS ) );
							vtVanesB.setVectorian( "glyph"+i, vp );
						}
					}
					burstLoop = -burstMax;
				}

			} else if( burstLoop < 0 ) {

				burstLoop++;
				if( burstLoop == 0 ) {

					for( int i=0; i<iVanes; i++ ) {

						if( vtVanesA.getVectorianPlus("glyph"+i).getStatus() == STATUS_ENTERING ) {

							vtVanesA.getVectorianPlus("glyph"+i).setStatus( VectorianPlus.STATUS_NORMAL );
							vtVanesA.getVectorianPlus("glyph"+i).setMonoColor( clrGlyph );
						}

						if( vtVanesB.getVectorianPlus("glyph"+i).getStatus() == STATUS_ENTERING ) {

							vtVanesB.getVectorianPlus("glyph"+i).setStatus( VectorianPlus.STATUS_NORMAL );
							vtVanesB.getVectorianPlus("glyph"+i).setMonoColor( clrGlyph );
						}
					}
				}
			}
			// check for exits and entrances
			for( int i=0; i<iVanes; i++ ) {

				if( vtVanesA.getVectorianPlus("glyph"+i).getStatus() == STATUS_LEAVING_GOOD ) {

					// Green fades as 25 * burstLoop. burstLoop is decremented before this runs, so
					// the first frame shows 225. Red is used the same way for unpressed misses.
					vtVanesA.getVectorianPlus("glyph"+i).setMonoColor( new Color( 0, (0xff/burstMax)*burstLoop, 0 ) );
					vtVanesA.getVectorianPlus("glyph"+i).setScale( vtVanesA.getVectorianPlus("glyph"+i).getScale() + 0.1 );
					vtVanesA.getVectorianPlus("glyph"+i).translate( new Coord( 0, 2 ) );

				} else if( vtVanesA.getVectorianPlus("glyph"+i).getStatus() == STATUS_LEAVING_BAD ) {

					vtVanesA.getVectorianPlus("glyph"+i).setMonoColor( new Color( (0xff/burstMax)*burstLoop, 0, 0 ) );
					vtVanesA.getVectorianPlus("glyph"+i).setScale( vtVanesA.getVectorianPlus("glyph"+i).getScale() + 0.1 );
					vtVanesA.getVectorianPlus("glyph"+i).translate( new Coord( 0, 2 ) );

				} else if( vtVanesA.getVectorianPlus("glyph"+i).getStatus() == STATUS_ENTERING ) {

					// The blue channel runs 255 + 10 * burstLoop, from 155 at -10 up to 245 at -1,
					// before the glyph is set back to clrGlyph.
					vtVanesA.getVectorianPlus("glyph"+i).setMonoColor( new Color( 0, 0, 0xff+(10*burstLoop) ) );
					vtVanesA.getVectorianPlus("glyph"+i).setScale( vtVanesA.getVectorianPlus("glyph"+i).getScale() - 0.1 );
					vtVanesA.getVectorianPlus("glyph"+i).translate( new Coord( 0, -2 ) );
				}

				if( vtVanesB.getVectorianPlus("glyph"+i).getStatus() == STATUS_LEAVING_GOOD ) {

					vtVanesB.getVectorianPlus("glyph"+i).setMonoColor( new Color( 0, (0xff/burstMax)*burstLoop, 0 ) );
					vtVanesB.getVectorianPlus("glyph"+i).setScale( vtVanesB.getVectorianPlus("glyph"+i).getScale() + 0.1 );
					vtVanesB.getVectorianPlus("glyph"+i).translate( new Coord( 0, 2 ) );

				} else if( vtVanesB.getVectorianPlus("glyph"+i).getStatus() == STATUS_LEAVING_BAD ) {

					vtVanesB.getVectorianPlus("glyph"+i).setMonoColor( new Color( (0xff/burstMax)*burstLoop, 0, 0 ) );
					vtVanesB.getVectorianPlus("glyph"+i).setScale( vtVanesB.getVectorianPlus("glyph"+i).getScale() + 0.1 );
					vtVanesB.getVectorianPlus("glyph"+i).translate( new Coord( 0, 2 ) );

				} else if( vtVanesB.getVectorianPlus("glyph"+i).getStatus() == STATUS_ENTERING ) {

					vtVanesB.getVectorianPlus("glyph"+i).setMonoColor( new Color( 0, 0, 0xff+(10*burstLoop) ) );
					vtVanesB.getVectorianPlus("glyph"+i).setScale( vtVanesB.getVectorianPlus("glyph"+i).getScale() - 0.1 );
					vtVanesB.getVectorianPlus("glyph"+i).translate( new Coord( 0, -2 ) );
				}
			}

			// draw vanes
			vtVanesA.renderToGraphics( g2d );
			// B is drawn after A, so B's vanes appear on top where they cross.
			vtVanesB.renderToGraphics( g2d );

			g2d.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
			// The thicker, rounded stroke applies only to the centre disc and the tries dots.
			g2d.setStroke( new BasicStroke( 4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND ) );

			// draw centre
			if( bOverlap ) {

				g2d.setColor( clrOverlap );

			} else {

				g2d.setColor( clrBkgrnd );
			}
			g2d.fillOval( cpCenter.getX()-10, cpCenter.getY()-10, 20, 20 );

			g2d.setColor( clrTxtMenuA );
			g2d.drawOval( cpCenter.getX()-10, cpCenter.getY()-10, 20, 20 );

			// draw tries dots
			g2d.setColor( clrText );
			for( int i=0; i<tries; i++ ) {

				// The dots are spaced 30 pixels apart. At width 800, the first is at (800 - 150) /
				// 2 - 5 + 10 = 330.
				g2d.drawOval( ( (SCRWIDTH-150) / 2 ) + (i*30) - 5 + (TRYDOT>>1), SCRHEIGHT-30, TRYDOT, TRYDOT );
			}

			// draw scoreboard
			g2d.setColor( clrText );
			String sScore = "" + score;
			for( int i=0; i<sScore.length(); i++ ) {

				// Digits are centred 30 pixels apart. For score 12 at width 800, x is 370 + 16 =
				// 386 and then 416.
				int x = ( ( SCRWIDTH - (sScore.length() * 30) ) / 2 ) + (i*30) + 16;
				VectorianPlus vp = VectorFontPlus.getGlyph( sScore.substring(i, i+1) );
				vp.setPosition( new Coord( x, 15 ) );
				vp.scale( 10.0 );
				vp.setMonoColor( clrText );

				vp.renderToGraphics( g2d );
			}

		} else if( gameState == GAMESTATE_ENDING ) {

			// getMatches set burstLoop to 10 when the game ended. The glyphs fade from grey to
			// black over 10 frames while growing and moving outward, then stay black for the rest
			// of the 50 frames.
			if( burstLoop > 0 ) burstLoop--;
			else
			if( burstLoop < 0 ) burstLoop++;

			for( int i=0; i<iVanes; i++ ) {

				vtVanesA.getVectorianPlus("glyph"+i).setMonoColor( new Color( (0xff/burstMax)*burstLoop, (0xff/burstMax)*burstLoop, (0xff/burstMax)*burstLoop ) );
				vtVanesA.getVectorianPlus("glyph"+i).setScale( vtVanesA.getVectorianPlus("glyph"+i).getScale() + 0.1 );
				vtVanesA.getVectorianPlus("glyph"+i).translate( new Coord( 0, 2 ) );

				vtVanesB.getVectorianPlus("glyph"+i).setMonoColor( new Color( (0xff/burstMax)*burstLoop, (0xff/burstMax)*burstLoop, (0xff/burstMax)*burstLoop ) );
				vtVanesB.getVectorianPlus("glyph"+i).setScale( vtVanesB.getVectorianPlus("glyph"+i).getScale() + 0.1 );
				vtVanesB.getVectorianPlus("glyph"+i).translate( new Coord( 0, 2 ) );
			}

			// draw vanes
			vtVanesA.renderToGraphics( g2d );
			vtVanesB.renderToGraphics( g2d );

			// draw scoreboard
			g2d.setColor( clrText );
			String sScore = "" + score;
			for( int i=0; i<sScore.length(); i++ ) {

				int x = ( ( SCRWIDTH - (sScore.length() * 30) ) / 2 ) + (i*30) + 16;
				VectorianPlus vp = VectorFontPlus.getGlyph( sScore.substring(i, i+1) );
				vp.setPosition( new Coord( x, 15 ) );
				vp.scale( 10.0 );
				vp.setMonoColor( clrText );

				vp.renderToGraphics( g2d );
			}

		} else if( gameState == GAMESTATE_INTRO ) {

			// draw title menu
			for( int i=0; i<vtTitleMenu.length; i++ ) {

				vtTitleMenu[i].renderToGraphics( g2d );
			}

			// draw title ring
			for( int i=0; i<vtTRing.length; i++ ) {

				vtTRing[i].renderToGraphics( g2d );
			}

			// draw centre
			g2d.setColor( clrBkgrnd );
			// The black disc covers the middle of the rings before the title and its glyph are
			// drawn on top.
			g2d.fillOval( cpCenter.getX()-20, cpCenter.getY()-20, 40, 40 );

			// draw
			vtTitle.renderToGraphics( g2d );
			vecTitle.renderToGraphics( g2d );

		} else if( gameState == GAMESTATE_SCORING ) {

			// draw scoreboard
			vtInitials.renderToGraphics( g2d );
			vtScoreCursor.renderToGraphics( g2d );
			vtHighScoreBanner.renderToGraphics( g2d );
			vtHighScore.renderToGraphics( g2d );

			for( int i=0; i<vtHighInitials.length; i++ ) {

				vtHighInitials[i].renderToGraphics( g2d );
			}


		} else if( gameState == GAMESTATE_GAMEOVER ) {

			// draw scoreboard
			if( highScoreGame ) {

				vtHighScore.renderToGraphics( g2d );

				vtHighInitials[0].renderToGraphics( g2d );
				vtHighInitials[1].renderToGraphics( g2d );
				vtHighInitials[2].renderToGraphics( g2d );
			}
			vtGameOver.renderToGraphics( g2d );
			vtOverMenu[0].renderToGraphics( g2d );
			vtOverMenu[1].renderToGraphics( g2d );
			vtOverMenu[2].renderToGraphics( g2d );

		} else if( gameState == 3 ) {

			// draw menu item
			vtMenu[ menuChoice ].renderToGraphics( g2d );
			// draw menu symbols
			vtMenuSymbA[ menuChoice ].renderToGraphics( g2d );
			vtMenuSymbB[ menuChoice ].renderToGraphics( g2d );

		}

		// paint buffered screen
		refreshScreen();
	}

	/**
	 * The vanes overlap when rotCounter is within 14 frames of a multiple of 360 / (2 * iVanes).
	 * With 2 vanes the checkpoints are 0, 90 and 180, and rotCounter wraps at 180, so the windows
	 * are 0..13, 77..103 and 167..179.
	 */
	public void testOverlapStatus() {

		boolean bOldOverlap = this.bOverlap;
		this.bOverlap = false;

		for( int i=0; i<iVanes*2; i++ ) {

			if( Math.abs( rotCounter - ( (360.0/(iVanes*2))*i ) ) < 14.0 ) this.bOverlap = true;
		}

		// check for exiting vanes
		if( bOldOverlap && !this.bOverlap ) {

			// On the frame an overlap ends without a press, the unpressed check runs, and any
			// matches it finds cost a try. Clearing bTested arms the next overlap.
			if( !this.bTested ) getMatches( false );

			bTested = false;
		}
	}

	/**
	 * Tests every A glyph against every aligned B glyph. pressed is true for a press and false for
	 * the unpressed check.
	 */
	public void getMatches( boolean pressed ) {

		// Two glyphs count as aligned when their rotations differ by less than 28 degrees, or by
		// more than 332 for the near-360 case. The unpressed check uses a wider 30/330 band. A
		// glyph may match more than one partner.
		int matches = 0;
		double rotA;
		for( int i=0; i<iVanes; i++ ) {

			rotA = vtVanesA.getVectorianPlus( "glyph"+i ).getRotation();
			for( int j=0; j<iVanes; j++ ) {

				if( ( Math.abs( rotA - vtVanesB.getVectorianPlus( "glyph"+j ).getRotation() ) < ( pressed ? 28.0 : 30.0 ) ) ||
					( Math.abs( rotA - vtVanesB.getVectorianPlus( "glyph"+j ).getRotation() ) > ( pressed ? 332.0 : 330.0 ) ) ) {

					if( vtVanesA.getVectorianPlus( "glyph"+i ).getIdentifier() == vtVanesB.getVectorianPlus( "glyph"+j ).getIdentifier() ) {

						// Both glyphs are marked leaving, good or bad, and burstLoop is restarted
						// so updateScreen animates and then replaces them.
						vtVanesA.getVectorianPlus( "glyph"+i ).setStatus( pressed ? STATUS_LEAVING_GOOD : STATUS_LEAVING_BAD );
						vtVanesB.getVectorianPlus( "glyph"+j ).setStatus( pressed ? STATUS_LEAVING_GOOD : STATUS_LEAVING_BAD );
						matches++;

						burstLoop = burstMax;
					}
				}
			}
		}

		// A press with matches adds one point per match. A press with none costs a try. Unpressed
		// matches cost one try however many there are, and no matches with no press changes
		// nothing.
		if( matches > 0 ) {

			// add points
			if( pressed ) {

				score += matches;

				// When the speed stage changes, the speed-up clip takes priority over praise.
				if( updateGameSpeed() ) {

					playSound( voxSpeedUp );

				} else {

					if( matches == 1 ) {

						playSound( voxMatch );

					} else {

						int cMatch = rnd.nextInt(4)+1;
						// Avoids repeating the last praise clip. A repeat maps 1 to 4, 2 to 3, 3
						// to 2 and 4 to 1.
						if( cMatch == lastRnd ) cMatch = 5 - cMatch;
						lastRnd = cMatch;
						if( cMatch == 1 ) {

							playSound( voxNice );

						} else if( cMatch == 2 ) {

							playSound( voxGoodWork );

						} else if( cMatch == 3 ) {

							playSound( voxWellDone );

						} else {

							playSound( voxExcellent );
						}
					}
				}

			} else {

				tries--;

				playSound( voxMiss );
			}

		} else {

			// remove tries
			if( pressed ) {

				tries--;

				playSound( voxMiss );
			}
		}

		// check for out of tries
		if( tries < 1 ) {

			// rotCounter is reused as the ending timer, and burstLoop drives the grey fade in
			// updateScreen.
			rotCounter = 0.0;
			burstLoop = burstMax;
			gameState = GAMESTATE_ENDING;
		}
	}

	/**
	 * Leaving glyphs (status above ENTERING) are skipped. Entering and normal glyphs are compared
	 * by identifier.
	 */
	public boolean hasMatches() {

		for( int i=0; i<iVanes; i++ ) {

			if( vtVanesA.getVectorianPlus("glyph"+i).getStatus() > STATUS_ENTERING ) continue;
			for( int j=0; j<iVanes; j++ ) {

				if( vtVanesB.getVectorianPlus("glyph"+j).getStatus() > STATUS_ENTERING ) continue;
				if( vtVanesA.getVectorianPlus("glyph"+i).getIdentifier() == vtVanesB.getVectorianPlus("glyph"+j).getIdentifier() ) return true;
			}
		}
		return false;
	}

	/**
	 * For example, score 12 gives stage 2, and score 40 gives 8, capped at 5. Only a change of
	 * stage swaps gameSpeed and the music, and only then is true returned.
	 */
	public boolean updateGameSpeed() {

		boolean bUpdated = false;
		// update gamespeed
		gameStage = score / 5;
		if( gameStage > MAXGLYPHS - 1 ) gameStage = MAXGLYPHS - 1;
		if( gameStage != oldGameStage ) {

			gameSpeed = GAMESPEEDS[ SPEEDMODE ][ gameSet ][ gameStage ];

			// change soundtrack
			stopSound( musLevel[ oldGameStage ] );
			startSound( musLevel[ gameStage ] );

			oldGameStage = gameStage;
			bUpdated = true;
		}
		return bUpdated;
	}

	/**
	 * Each character is centred, turned by (360 / length) * index and pushed out by radius.
	 * Characters with no font glyph are skipped but still take their angle, and member names keep
	 * the character index.
	 */
	public VtGroupPlus getRingText( String text, int radius, double scaling, Color fontColor ) {

		VtGroupPlus vtGroup = new VtGroupPlus();
		for( int i=0; i<text.length(); i++ ) {

			VectorianPlus vp = VectorFontPlus.getGlyph( text.substring(i,i+1) );
			if( vp != null ) {

				vp.scale(scaling);
				vp.setPosition( new Coord( cpCenter.getX(), cpCenter.getY() ) );
				vp.setMonoColor( fontColor );
				vtGroup.addVectorian( "glyph"+i, vp );
				vtGroup.rotateMember( "glyph"+i, (360.0/text.length())*i );
				vtGroup.translateMember( "glyph"+i, new Coord( 0, radius ) );
			}
		}
		return vtGroup;
	}

	/**
	 * Lays the characters in a row, 3 units apart. For "high score" (10 characters), tOffset is
	 * (30 >> 1) - 1 = 14, so the offsets run 14, 11, ..., -13.
	 */
	public VtGroupPlus getText( String text, double scaling, Color fontColor ) {

		VtGroupPlus vtGroup = new VtGroupPlus();
		double tOffset = ( ( text.length()*3 ) >> 1 ) - 1;
		for( int i=0; i<text.length(); i++ ) {

			VectorianPlus vp = VectorFontPlus.getGlyph( text.substring(i,i+1) );
			if( vp != null ) {

				vp.scale(scaling);
				vp.setPosition( new Coord( cpCenter.getX(), cpCenter.getY() ) );
				vp.setMonoColor( fontColor );
				vtGroup.addVectorian( "glyph"+i, vp );
				vtGroup.translateMember( "glyph"+i, new Coord( (int)(-i*3+tOffset), 0 ) );
			}
		}
		return vtGroup;
	}

	/**
	 * Resolves the name relative to this class's package on the class path.
	 */
	public URL getClipURL( String file ) {

		return getClass().getResource("assets/audio/" + file );
	}

	/**
	 * Music only. Voice clips are not stopped here and simply play out.
	 */
	public void stopSound( Clip clp ) {

		if( audioMode == 2 || audioMode == 3 ) {

			if( clp != null ) clp.stop();
		}
	}

	/**
	 * Rewinds so each start begins at the beginning of the track, then loops until stopped.
	 */
	public void startSound( Clip clp ) {

		if( audioMode == 2 || audioMode == 3 ) {

			if( clp != null ) {

				clp.setFramePosition( 0 );
				clp.loop( Clip.LOOP_CONTINUOUSLY );
			}
		}
	}

	/**
	 * Rewinds and plays once. Calling it again while the clip is playing restarts it.
	 */
	public void playSound( Clip clp ) {

		if( audioMode == 1 || audioMode == 3 ) {

			if( clp != null ) {

				clp.setFramePosition( 0 );
				clp.loop( 0 );
			}
		}
	}

	/**
	 * Copies each older layer from the one in front of it, working from the back so the source
	 * still holds last frame's value. Then each interior point of layer 0 moves -3, 0 or +3 per
	 * axis.
	 */
	public void moveGrid() {

		// shift points behind
		for( int z=gridhis-1; z>0; z-- )
		for( int y=1; y<gridres; y++ )
		for( int x=1; x<gridres; x++ ) {

			// A new Coord is made so the layers never share point objects with the layer that
			// moves.
			cpGridpoints[z][y][x] = new Coord( cpGridpoints[z-1][y][x] );
		}

		// shift focus grid
		for( int y=1; y<gridres; y++ )
		for( int x=1; x<gridres; x++ ) {

			int iDxX = (rnd.nextInt(3)-1) * 3;
			int iDxY = (rnd.nextInt(3)-1) * 3;

			int xorigin = ( SCRWIDTH / gridres ) * x;
			int yorigin = ( SCRHEIGHT / gridres ) * y;

			// A step that would leave the point more than gridtol from rest is reversed. For
			// example, at rest 160 and current 178, +3 would give a distance of 21, so the point
			// moves to 175.
			if( Math.abs( xorigin - ( cpGridpoints[0][y][x].getX() + iDxX ) ) > gridtol ) iDxX = -iDxX;
			if( Math.abs( yorigin - ( cpGridpoints[0][y][x].getY() + iDxY ) ) > gridtol ) iDxY = -iDxY;

			cpGridpoints[0][y][x].setX( cpGridpoints[0][y][x].getX() + iDxX );
			cpGridpoints[0][y][x].setY( cpGridpoints[0][y][x].getY() + iDxY );
		}

		// Each channel steps -5, 0 or +5 per frame and is held within 0x40..0xc0.
		clrGridR += ( rnd.nextInt(3) - 1 ) * 5;
		if( clrGridR < 0x40 ) clrGridR = 0x40;
		if( clrGridR > 0xc0 ) clrGridR = 0xc0;

		clrGridG += ( rnd.nextInt(3) - 1 ) * 5;
		if( clrGridG < 0x40 ) clrGridG = 0x40;
		if( clrGridG > 0xc0 ) clrGridG = 0xc0;

		clrGridB += ( rnd.nextInt(3) - 1 ) * 5;
		if( clrGridB < 0x40 ) clrGridB = 0x40;
		if( clrGridB > 0xc0 ) clrGridB = 0xc0;

	}

	/**
	 * Overwrites the file. An IOException is printed and the game carries on without the save.
	 */
	private void writeFile( File file, String content ) {

		try {

			if( file != null ) {

				FileWriter fileWriter = new FileWriter( file );
				fileWriter.write( content, 0, content.length() );
				fileWriter.flush();
				fileWriter.close();
			}

		} catch( IOException ie ) {

			System.out.println( ie.getMessage() );
		}
	}

	/**
	 * Reads only the first line, formatted as score:initials three times with scores in base 36,
	 * so 10 is stored as "a". Too few fields throws an exception that the general catch sends to
	 * exitProgram.
	 */
	public void loadScores() {

		try {

			// attempt to load in scores
			BufferedReader blrScores = new BufferedReader( new FileReader( scoreFile ) );
			String sReadLn = null;
			if( ( sReadLn = blrScores.readLine() ) != null ) {

				String[] sParts = sReadLn.split( ":" );

				for( int i=0; i<highScore.length; i++ ) { 

					highScore[i] = Integer.parseInt( sParts[(i*2)], 36);
					highScoreInitials[i] = sParts[(i*2)+1];
				}
			}
			blrScores.close();

		} catch( FileNotFoundException fnfe ) {

			// no score file yet: the default records stand until saveScores writes one

		} catch( IOException ie ) {

			exitProgram( ie );

		} catch( NumberFormatException nfe ) {

			exitProgram( nfe );

		} catch( Exception e ) {

			exitProgram( e );
		}
	}

	/**
	 * Every score is followed by a colon, including the last. On load, split drops the resulting
	 * empty trailing field.
	 */
	public void saveScores() {

		// update score file
		StringBuffer dataSegment = new StringBuffer();
		for( int i=0; i<highScore.length; i++ ) {

			dataSegment.append( Integer.toString( highScore[i], 36 ) + ":" + highScoreInitials[i] + ":" );
		}
		writeFile( new File( scoreFile ), dataSegment.toString() );
	}

	/**
	 * Stops the loop, closes every clip that was loaded, and ends the JVM with status 0, even when
	 * called with an exception.
	 */
	public void exitProgram( Exception ex ) {

		// catch hard exceptions
		if( ex != null ) ex.printStackTrace( System.out );

		gameIsRunning = false;

		// close audio clips
		if( musTheme != null ) musTheme.close();
		for( int i=0; i<musLevel.length; i++ ) {

			if( musLevel[i] != null ) musLevel[i].close();
		}
		if( musGameOver != null ) musGameOver.close();

		if( voxMatch != null ) voxMatch.close();
		if( voxMiss != null ) voxMiss.close();
		if( voxPlayAgain != null ) voxPlayAgain.close();
		if( voxHighScore != null ) voxHighScore.close();
		if( voxSpeedUp != null ) voxSpeedUp.close();
		if( voxNice != null ) voxNice.close();
		if( voxGoodWork != null ) voxGoodWork.close();
		if( voxWellDone != null ) voxWellDone.close();
		if( voxExcellent != null ) voxExcellent.close();

		System.exit( 0 );
	}

	public void exitProgram() {

		exitProgram( null );
	}

	/**
	 * Used by main as the frame's background, so the area around the pane matches the game.
	 */
	public Color getBackgroundColor() {

		return clrBkgrnd;
	}

	/**
	 * Reads options from the arguments; later ones override earlier ones. "-x1024y768" sets the
	 * resolution. "music", "voice" and "quiet" choose the audio mode, and "window" turns off
	 * fullscreen and sets the width to 600 while keeping the height.
	 */
	public static void main( String args[] ) {

		// default to fullscreen 800x600 with music and voice
		int width = 800, height = 600, audio = 3;
		// default to fullscreen: 1 = yes, 0 = no
		int fullscreen = 1;

		// parse resolution and options
		for( int i=0; i<args.length; i++ ) {

			if( ( args[i].toLowerCase().startsWith("-x") ) && ( args[i].indexOf("y") > -1 ) ) {

				// Width is the text between the first "x" and the first "y", and height is
				// everything after that "y". Non-numeric text throws from parseInt.
				String sWidth = args[i].substring( args[i].indexOf("x")+1, args[i].indexOf("y") );
				String sHeight = args[i].substring( args[i].indexOf("y")+1 );

				int iWidth = Integer.parseInt( sWidth );
				int iHeight = Integer.parseInt( sHeight );
				if( iWidth > 0 ) width = iWidth;
				if( iHeight > 0 ) height = iHeight;

			} else if( args[i].toLowerCase().equals("music") ) {

				audio = 2;

			} else if( args[i].toLowerCase().equals("voice") ) {

				audio = 1;

			} else if( args[i].toLowerCase().equals("quiet") ) {

				audio = 0;

			} else if( args[i].toLowerCase().equals("window") ) {

				fullscreen = 0;
				width = 600;
			}
		}

		// Building the game loads the scores, sounds and shapes and starts the theme music before
		// the frame exists.
		ChiralityPlus gme = new ChiralityPlus( width, height, audio );
		PaneFrame frame = new PaneFrame( gme, 16, 60, 0, "Chirality+" );
		frame.setLayout( new OnePaneLayout() );
		frame.add( gme );
		frame.setBackground( gme.getBackgroundColor() );
		frame.addWindowListener( frame );
		frame.pack();
		frame.setVisible( true );

		if( fullscreen != 0 ) frame.setScreenDisplayMode( PaneFrame.DISPLAYMODE_FULLSCREEN );

		gme.parent = frame;

		// Graphics are initialised before the first draw, which shows the title. run then blocks
		// this thread until exitProgram ends the program.
		gme.initialiseGraphics();
		gme.updateScreen();
		gme.run();
	}

}
