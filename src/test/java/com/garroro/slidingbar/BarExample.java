/*
 * A runnable walkthrough that asserts nothing. A bare host activity holds a FrameLayout with one
 * button; the bar is added to that layout through Garroro, and the button is handed to setButton.
 * print then reports after each step whether the drawer is open and which URL its WebView last
 * loaded.
 */
package com.garroro.slidingbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A host app of the sliding bar: its button opens the bar, back closes it.
 * Run: mvn -q test -Dtest=BarExample
 */
@RunWith(RobolectricTestRunner.class)
public class BarExample {

	/**
	 * Public and static so that Robolectric can create it as an activity without an enclosing
	 * instance.
	 */
	public static class HostActivity extends Activity {
		FrameLayout root;
		Button button;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			root = new FrameLayout(this);
			button = new Button(this);
			button.setText("Open the bar");
			root.addView(button);
			setContentView(root);
		}
	}

	@Test
	public void run() {
		HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
		Garroro garroro = new Garroro(activity, "demo");
		MultiDirectionSlidingDrawer drawer = garroro.initDrawer(activity.root);
		garroro.setButton(activity.button);
		WebView bar = (WebView) drawer.findViewById(MultiDirectionSlidingDrawer.ID_WEB_VIEW);
		print("Bar added", drawer, bar);
		activity.button.performClick();
		print("Button clicked", drawer, bar);
		// HostActivity does not forward back presses, so the drawer's onBackPressed is called
		// directly with the activity.
		drawer.onBackPressed(activity);
		print("Back pressed", drawer, bar);
	}

	private static void print(String step, MultiDirectionSlidingDrawer drawer, WebView bar) {
		System.out.println(step + ": bar " + (drawer.isOpened() ? "open" : "closed")
				+ ", loaded " + shadowOf(bar).getLastLoadedUrl());
	}
}
