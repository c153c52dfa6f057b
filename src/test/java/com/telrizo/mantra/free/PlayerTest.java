/*
 * Checks AudioExample's playback: the repeat-count labels, play, pause and stop, the count label,
 * the picture slideshow, pausing for phone calls, and what destroy leaves running. A fresh player
 * is built for every test. The create listener, added after it, collects every later MediaPlayer
 * in plays, one per repeat, and audio() gives the newest. Time moves through App.idle, each track
 * lasting App.TRACK_MS. The count label is the exception: a real-time Timer thread refreshes it,
 * so reading it needs a real sleep.
 */
package com.telrizo.mantra.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.telephony.TelephonyManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;
import com.sytario.mantra.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	/**
	 * These are the four repeat-count labels; the chosen one is drawn yellow and the others white.
	 */
	private static final int[] LABELS = {R.id.but4, R.id.but8, R.id.but16, R.id.but20};
	private AudioExample player;
	/** Each repeat of the recording is a new MediaPlayer. */
	private final List<MediaPlayer> plays = new ArrayList<>();

	@Before
	public void open() {
		player = App.player(App.splash());
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> plays.add(mediaPlayer));
	}

	private void tap(int id) {
		player.findViewById(id).performClick();
	}

	private int playIcon() {
		// Reads which drawable the play/stop button's background came from: R.drawable.stop while
		// playing, img_play otherwise.
		return shadowOf(player.findViewById(R.id.play_stop).getBackground()).getCreatedFromResId();
	}

	private MediaPlayer audio() {
		return plays.get(plays.size() - 1);
	}

	private void assertChosen(int label) {
		for (int id : LABELS) {
			int color = ((TextView) player.findViewById(id)).getCurrentTextColor();
			// With a label of 0, as after stop, every label must be white.
			assertEquals(id == label ? Color.YELLOW : Color.WHITE, color);
		}
	}

	/** The count label is refreshed from a Timer thread that runs in real time. */
	private String shownCount() throws InterruptedException {
		// Sleeps over two seconds of real time so the Timer has fired, then runs the main looper
		// for 1000 ms before reading the label.
		Thread.sleep(2100);
		App.idle(1000);
		return ((TextView) player.findViewById(R.id.tv_count)).getText().toString();
	}

	/** The count label's Timer threads that still run. */
	private static long timerThreads() {
		// java.util.Timer names its threads "Timer-" followed by a number by default, so this
		// counts the live ones.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
	}

	@Test
	public void labelsChooseTheRepeatCount() {
		// but4 is the label chosen when the player opens.
		assertChosen(R.id.but4);
		tap(R.id.but16);
		assertChosen(R.id.but16);
	}

	@Test
	public void playRepeatsTheChosenCountInARow() {
		tap(R.id.but8);
		tap(R.id.play_stop);
		assertEquals(R.drawable.stop, playIcon());
		App.idle(20 * App.TRACK_MS);
		// After 20 track lengths, 21 MediaPlayers exist and the newest still plays; 10 more track
		// lengths add none and it has stopped.
		assertEquals(21, plays.size());
		assertTrue(audio().isPlaying());
		App.idle(10 * App.TRACK_MS);
		assertEquals(21, plays.size());
		assertFalse(audio().isPlaying());
		assertEquals(R.drawable.img_play, playIcon());
	}

	@Test
	public void playPausesAndResumes() {
		tap(R.id.but4);
		tap(R.id.play_stop);
		App.idle(700);
		tap(R.id.play_stop);
		MediaPlayer paused = audio();
		assertFalse(paused.isPlaying());
		assertEquals(R.drawable.img_play, playIcon());
		App.idle(5 * App.TRACK_MS);
		tap(R.id.play_stop);
		// Resuming reuses the paused MediaPlayer instead of creating a new one.
		assertSame(paused, audio());
		assertTrue(paused.isPlaying());
		assertEquals(R.drawable.stop, playIcon());
		App.idle(20 * App.TRACK_MS);
		// The 5 track lengths spent paused add no MediaPlayer, and the run chosen by but4 ends at
		// 11.
		assertEquals(11, plays.size());
		assertEquals(R.drawable.img_play, playIcon());
	}

	@Test
	public void stopEndsTheAudioAndResetsTheCounter() throws InterruptedException {
		tap(R.id.play_stop);
		App.idle(2 * App.TRACK_MS);
		tap(R.id.stop);
		assertFalse(audio().isPlaying());
		assertEquals(R.drawable.img_play, playIcon());
		// Stop also clears the chosen label.
		assertChosen(0);
		assertEquals("0", shownCount());
	}

	@Test
	public void counterShowsTheRepeatsPlayed() throws InterruptedException {
		tap(R.id.but4);
		tap(R.id.play_stop);
		App.idle(App.TRACK_MS + 100);
		// One track plus 100 ms means the second repeat has begun, so the label shows 2.
		assertEquals("2", shownCount());
	}

	@Test
	public void slideshowChangesPictureEvery3s() {
		ImageView image = player.findViewById(R.id.imageView1);
		Animation shown = null;
		// The slideshow starts at a5 and comes back to a5 after a50, with a new 1000 ms animation
		// each time.
		for (int picture : new int[] {R.drawable.a5, R.drawable.a6, R.drawable.a7, R.drawable.a9, R.drawable.a50, R.drawable.a5}) {
			assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
			assertEquals(1000, image.getAnimation().getDuration());
			assertNotSame(shown, image.getAnimation());
			shown = image.getAnimation();
			App.idle(3000);
		}
	}

	@Test
	public void phoneCallsPauseTheAudio() {
		tap(R.id.play_stop);
		TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing and off-hook both pause; idle resumes only playback that the call itself paused.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(audio().isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(audio().isPlaying());
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		assertFalse(audio().isPlaying());
	}

	@Test
	public void callsLeaveWhatTheUserChoseAlone() {
		TelephonyManager phone = (TelephonyManager) player.getSystemService(Context.TELEPHONY_SERVICE);
		tap(R.id.play_stop);
		// In each case below the user pauses, stops or pauses again around a call, and idle must
		// not restart the audio.
		tap(R.id.play_stop); // paused before the call
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(audio().isPlaying());
		tap(R.id.play_stop);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		tap(R.id.stop); // stopped during the call
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(audio().isPlaying());
		tap(R.id.play_stop);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		tap(R.id.play_stop);
		tap(R.id.play_stop); // played and paused again during the call
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertFalse(audio().isPlaying());
	}

	@Test
	public void playAfterPauseAndStopStartsAgain() {
		tap(R.id.play_stop);
		tap(R.id.play_stop);
		tap(R.id.stop);
		tap(R.id.play_stop);
		assertEquals(2, plays.size());
		assertTrue(audio().isPlaying());
	}

	@Test
	public void destroyedPlayerLeavesNothingRunning() throws InterruptedException {
		tap(R.id.play_stop);
		MediaPlayer old = audio();
		ImageView image = player.findViewById(R.id.imageView1);
		long timers = timerThreads();
		// Drives the activity through pause, stop and destroy, as the system does when the player
		// closes.
		App.screen.pause().stop().destroy();
		Thread.sleep(500); // a cancelled Timer's thread ends on its own
		// Exactly one Timer thread, the count label's, must end with the activity.
		assertEquals(timers - 1, timerThreads());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
		int shown = shadowOf(image.getDrawable()).getCreatedFromResId();
		// Six seconds span two slideshow changes, yet the picture must stay as it was.
		App.idle(6000);
		assertEquals(shown, shadowOf(image.getDrawable()).getCreatedFromResId());
	}
}
