/*
 * Drives the app's two activities under Robolectric the way a device would. splash builds
 * MainActivity with frames paused until their vsync. player then waits out the splash, takes the
 * intent it started, and builds AudioExample from it, with every MediaPlayer reporting a TRACK_MS
 * track. Both store their controller in the shared screen field, so tests can later pause, stop
 * and destroy the current activity. player needs the MainActivity that splash returned, because it
 * reads that activity's next started intent.
 */
package com.telrizo.mantra.free;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Opens the app's screens as it joins them, with the host set up as a device behaves. */
final class App {
	/** Length given to the recording: Robolectric's MediaPlayer plays no real audio. */
	static final int TRACK_MS = 1500;
	/** The system's side of the screen opened last: it ends that screen. */
	static ActivityController<?> screen;

	/** Lets time pass a frame at a time, so that each vsync falls when it is due. */
	static void idle(long ms) {
		for (long step; ms > 0; ms -= step) {
			// Steps are capped at 16 ms, about one frame: idle(40) runs steps of 16, 16 and 8, and
			// idle(0) or a negative value runs none.
			step = Math.min(ms, 16);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
		}
	}

	/**
	 * Starts as a new process would, with AudioExample's static count of repeats played at 0.
	 * Frames wait for their vsync as on a device, so an animation does not move the clock on.
	 */
	static MainActivity splash() {
		AudioExample.playCount = 0;
		ShadowChoreographer.setPaused(true);
		screen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity splash = (MainActivity) screen.get();
		idle(16); // the first frame attaches and lays out the window
		return splash;
	}

	/** Lets the splash's 3000 ms pass and opens the activity by the intent that MainActivity sent. */
	static AudioExample player(MainActivity splash) {
		idle(3000);
		Intent next = shadowOf(splash).getNextStartedActivity();
		// This is set before the activity is built because MediaPlayers read it when their source
		// is set; each track lasts TRACK_MS with no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
		screen = Robolectric.buildActivity(AudioExample.class, next).setup();
		AudioExample player = (AudioExample) screen.get();
		idle(16); // key presses go through the window that the first frame attaches
		return player;
	}
}
