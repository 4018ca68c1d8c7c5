package com.garroro.slidingbar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

import org.robolectric.Robolectric;

/** A host activity with the sliding bar in it, as a host app sets it up. */
class Bar {
	/**
	 * Captured when Bar is first loaded, so each Bar can put back the library's default URL.
	 */
	static final String BAR_URL = MultiDirectionSlidingDrawer.DEFAULT_URL;

	final Activity activity;
	final FrameLayout root;
	final Garroro garroro;
	final MultiDirectionSlidingDrawer drawer;
	final WebView web;

	Bar(int barPos) {
		// The library keeps its state in statics: start each test as a new process would
		Garroro.firstContext = null;
		MultiDirectionSlidingDrawer.DEFAULT_URL = BAR_URL;
		MultiDirectionSlidingDrawer.APP_ID = "";
		MultiDirectionSlidingDrawer.mActivity = null;
		MultiDirectionSlidingDrawer.mJavascript = null;
		MultiDirectionSlidingDrawer.onExit = false;
		MultiDirectionSlidingDrawer.exitNow = false;
		MultiDirectionSlidingDrawer.GarroroBrowserOpen = false;
		// A plain activity with a FrameLayout root stands in for the host app the drawer is added
		// to.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		root = new FrameLayout(activity);
		activity.setContentView(root);
		garroro = new Garroro(activity, "demo");
		drawer = garroro.initDrawer(root, barPos);
		// The bar's web view is found through the library's own view id.
		web = (WebView) drawer.findViewById(MultiDirectionSlidingDrawer.ID_WEB_VIEW);
	}

	Bar() {
		this(Garroro.CENTER);
	}

	String loaded() {
		return shadowOf(web).getLastLoadedUrl();
	}

	Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	void offline() {
		// A null active network reads as offline.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	/** Waits for background work to post its result, up to ten seconds, and returns the next started intent. */
	Intent startedLater() throws InterruptedException {
		// 500 rounds of a 20 ms sleep give about ten seconds. Returns null if nothing was started
		// by then.
		for (int i = 0; i < 500; i++) {
			// Idling first lets results posted from background work start their activity.
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = started();
			if (intent != null)
				return intent;
			Thread.sleep(20);
		}
		return null;
	}
}
