package com.galriza.util;

import static org.junit.jupiter.api.Assertions.*;

import com.galriza.vectorian.ChiralityPlus;

import javax.sound.sampled.Clip;

import org.junit.jupiter.api.Test;

/**
 * Loading the game's Ogg Vorbis clips; needs a sound device, such as stubs/asound.conf.
 */
class WavToolkitTest {

	@Test
	void aShippedClipOpensWithFramesAndAMissingOneIsNull() {
		Clip clip = WavToolkit.getSoundClip(ChiralityPlus.class.getResource("assets/audio/theme.ogg"));
		assertNotNull(clip);
		assertTrue(clip.isOpen());
		assertTrue(clip.getFrameLength() > 0);
		clip.close();
		assertNull(WavToolkit.getSoundClip(ChiralityPlus.class.getResource("assets/audio/none.ogg")));
	}
}
