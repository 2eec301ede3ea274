/*
 * Each activity in the launch chain is built through its full setup under Robolectric with native
 * graphics, and the test polls for the next activity it starts. When one starts nothing more, the
 * main looper is idled a while longer and that last activity's window is drawn into a bitmap. The
 * bitmap is then written out as a PNG.
 */
package com.norrano.news;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start (start.sh), not a test: the host's part. Launches the manifest's launcher activity with the real
 * Application, follows the activities it opens until the splash has gone on, lets the main screen load and
 * saves it as a PNG at app.shot. HTTP goes to the server stand-in through the proxy settings start.sh gives.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = null;
		// Each pass builds the activity named by the intent's component and then waits for it to
		// start another. The loop ends when none appears, so activity always holds the last screen
		// reached.
		while (intent != null) {
			activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class), intent).setup().get();
			// This polls up to 100 times. Each poll sleeps 50 ms of real time for background
			// threads and advances the main looper 100 ms for posted delays, so a splash gets
			// about 10 s of simulated time to move on.
			for (int i = 0; i < 100 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
		}
		// Forty more rounds of a 50 ms sleep plus an idle, about 2 s, let answers posted back to
		// the main thread reach the views before drawing.
		for (int i = 0; i < 40; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's size from setup; a zero width or height would make
		// createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// If app.shot is unset, getProperty returns null and the FileOutputStream constructor
		// throws.
		try (FileOutputStream out = new FileOutputStream(System.getProperty("app.shot"))) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
