/*
 * Checks MainActivity, the splash screen: its picture, that AudioExample starts exactly 3000 ms
 * after creation, that back cancels that start, and that both activities ask the ad wall once
 * each, as logged by ApSmartWall.
 */
package com.telrizo.mantra.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.ViewGroup;
import com.sytario.mantra.R;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	@Test
	public void splashOpensThePlayerAfter3000ms() {
		// The time is taken before App.splash, so the 16 ms that splash idles counts toward the
		// 3000 ms.
		long created = SystemClock.uptimeMillis();
		MainActivity splash = App.splash();
		ViewGroup content = splash.findViewById(android.R.id.content);
		assertEquals(R.drawable.splash, shadowOf(content.getChildAt(0).getBackground()).getCreatedFromResId());
		// Idles to 1 ms short of 3000 after creation: if splash took 16 ms, this idles 2983, and
		// one more ms must then start the player.
		App.idle(created + 2999 - SystemClock.uptimeMillis());
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertFalse(splash.isFinishing());
		App.idle(1);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AudioExample.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		MainActivity splash = App.splash();
		App.idle(1000);
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		// Destroys the activity as the system would after finish, then idles past 3000 ms to show
		// that no delayed start is left.
		App.screen.pause().stop().destroy();
		App.idle(3000);
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void bothScreensStartTheAdWall() {
		App.player(App.splash());
		List<String> asked = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ApSmartWall")) {
			// Keeps the class name that ends each logged message.
			asked.add(item.msg.substring(item.msg.lastIndexOf(' ') + 1));
		}
		assertEquals(List.of(MainActivity.class.getName(), AudioExample.class.getName()), asked);
	}
}
