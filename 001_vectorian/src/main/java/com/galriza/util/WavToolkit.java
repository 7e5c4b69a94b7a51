package com.galriza.util;

import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * Loads sound files as Clips. Files that are not PCM, such as Ogg Vorbis through a Java Sound
 * plug-in, are decoded to signed 16-bit PCM first.
 */
public class WavToolkit {
	/**
	 * @param url The sound file
	 * @return an open Clip holding the whole file, or null when none can be had, after printing why
	 */
	public static Clip getSoundClip(URL url) {
		try {
			if (url == null)
				throw new IllegalArgumentException("no such sound resource");
			AudioInputStream stream = AudioSystem.getAudioInputStream(url);
			AudioFormat format = stream.getFormat();
			if (!format.getEncoding().equals(AudioFormat.Encoding.PCM_SIGNED)
					&& !format.getEncoding().equals(AudioFormat.Encoding.PCM_UNSIGNED)) {
				AudioFormat pcm = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, format.getSampleRate(), 16,
						format.getChannels(), format.getChannels() * 2, format.getSampleRate(), false);
				stream = AudioSystem.getAudioInputStream(pcm, stream);
			}
			Clip clip = AudioSystem.getClip();
			clip.open(stream);
			stream.close();
			return clip;
		} catch (Exception e) {
			System.out.println("no clip for " + url + ": " + e);
			return null;
		}
	}
}
