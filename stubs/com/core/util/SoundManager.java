// Stand-in for the maker's sound player: plays the sounds and music loaded by Assets, honouring mutes.
package com.core.util;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class SoundManager {
	static boolean soundMuted;
	static boolean musicMuted;
	static Music music;

	public static void playSound(String name) {
		Sound sound = Assets.instance().getSound(name);
		if (sound != null && !soundMuted)
			sound.play();
	}

	/** Plays the sound without overlapping an earlier play of itself. */
	public static void playSingleSound(String name) {
		Sound sound = Assets.instance().getSound(name);
		if (sound != null && !soundMuted) {
			sound.stop();
			sound.play();
		}
	}

	/** Loops the music; it stays silent while music is muted. */
	public static void playMusic(String name) {
		if (music != null)
			music.stop();
		music = Assets.instance().getMusic(name);
		if (music == null)
			return;
		music.setLooping(true);
		if (!musicMuted)
			music.play();
	}

	public static void muteSound(boolean mute) {
		soundMuted = mute;
	}

	public static void muteMusic(boolean mute) {
		musicMuted = mute;
		if (music == null)
			return;
		if (mute)
			music.pause();
		else
			music.play();
	}
}
