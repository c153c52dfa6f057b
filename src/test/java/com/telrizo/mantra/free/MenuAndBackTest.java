/*
 * Checks AudioExample's options menu item, which swaps the mantra text for the player layout and
 * back again. Also checks the back key, which asks in a dialog whether to leave. Each test opens a
 * fresh player through App, and the create listener records the MediaPlayer made when play is
 * tapped. The tests use it to check whether the audio still plays or has been released.
 */
package com.telrizo.mantra.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;
import android.widget.TextView;
import com.sytario.mantra.R;
import java.security.Permission;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MenuAndBackTest {
	private AudioExample player;
	private MediaPlayer audio;

	@Before
	public void open() {
		player = App.player(App.splash());
		// The listener is registered after the player is built, so audio only holds a MediaPlayer
		// made later, here the one that play creates in pressBack.
		ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> audio = mediaPlayer);
	}

	private int shown(int id) {
		return player.findViewById(id).getVisibility();
	}

	@Test
	public void menuShowsAndHidesTheMantra() {
		// The PopupMenu only supplies a real Menu; the activity's own onCreateOptionsMenu fills
		// it.
		Menu menu = new PopupMenu(player, player.findViewById(R.id.tv_count)).getMenu();
		player.onCreateOptionsMenu(menu);
		MenuItem item = menu.findItem(R.id.menu_settings);
		assertEquals("Show Mantra", item.getTitle().toString());
		// FEATURE_OPTIONS_PANEL routes the selection the way a tap in the options menu would.
		player.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		assertEquals(View.VISIBLE, shown(R.id.scrolvisible));
		assertEquals(View.GONE, shown(R.id.layout_matra));
		String text = ((TextView) player.findViewById(R.id.tv_mantra)).getText().toString();
		assertTrue(text, text.startsWith("Om Bhur Bhuvah Svah") && text.contains("Prachodayat.\n\nWe meditate"));
		assertEquals("Hide Mantra", item.getTitle().toString());
		player.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
		assertEquals(View.GONE, shown(R.id.scrolvisible));
		assertEquals(View.VISIBLE, shown(R.id.layout_matra));
		assertEquals("Show Mantra", item.getTitle().toString());
	}

	private AlertDialog pressBack() {
		// Playback is started first so that the back tests can check what each answer does to the
		// audio.
		player.findViewById(R.id.play_stop).performClick();
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog is not cancelable, so back or an outside tap cannot dismiss it without an
		// answer.
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(player.isFinishing());
		return dialog;
	}

	@Test
	public void backAnsweredNoKeepsThePlayer() {
		AlertDialog dialog = pressBack();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		App.idle(16);
		assertFalse(dialog.isShowing());
		assertFalse(player.isFinishing());
		assertTrue(audio.isPlaying());
	}

	@Test
	public void backAnsweredYesEndsTheApp() {
		AlertDialog dialog = pressBack();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Exit is only expected once App.idle runs the main looper after the click.
		// checkPermission allows everything else so the test keeps running, and checkExit turns
		// System.exit into an exception instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			App.idle(16);
			fail("the app did not exit");
		} catch (SecurityException e) {
			// The app must exit with status 0; the finally block removes the manager even when the
			// assertion fails, so later tests are unaffected.
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(player.isFinishing());
		// END means the MediaPlayer was released before the exit.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(audio).getState());
	}
}
