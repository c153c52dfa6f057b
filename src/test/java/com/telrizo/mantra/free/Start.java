/*
 * Each screen is captured by drawing the activity's decor view into a bitmap the size of its
 * window, after App has laid it out. NATIVE graphics mode makes the canvas render real pixels for
 * the PNG.
 */
package com.telrizo.mantra.free;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import com.sytario.mantra.R;
import java.io.FileOutputStream;
import java.io.IOException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the app under Robolectric from MainActivity, as a phone's launcher starts it,
 * and writes a PNG of each screen under target/. Only the README's start command runs it; it
 * checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws IOException {
		MainActivity splash = App.splash();
		show(splash, "target/screen-1-splash.png");
		AudioExample player = App.player(splash);
		// No frame here advances the slideshow's fade-in: the picture is shown as it ends.
		player.findViewById(R.id.imageView1).clearAnimation();
		show(player, "target/screen-2-player.png");
	}

	private static void show(Activity activity, String png) throws IOException {
		View window = activity.getWindow().getDecorView();
		// The size comes from the layout done by App's first idled frame; a window not yet laid
		// out would give 0, and createBitmap throws on that.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target/ folder must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The quality value is ignored for PNG, which is lossless.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(activity.getClass().getName() + ": " + png);
	}
}
