/*
 * Checks that each listener sends a view click to its own AdController callback, and that the
 * recorded calls appear in click order.
 */
package com.adsdk;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

	@Test
	public void clicksReachTheController() {
		List<String> clicks = new ArrayList<String>();
		AdController controller = new AdController() {
			@Override
			public void onAdViewClick() {
				clicks.add("view");
			}

			@Override
			public void onAdOptionsClick() {
				clicks.add("options");
			}
		};
		View ad = new View(RuntimeEnvironment.getApplication());
		ad.setOnClickListener(new AdViewClickListener(controller));
		ad.performClick();
		// setOnClickListener replaces the first listener, so the second click reaches only the
		// options callback.
		ad.setOnClickListener(new AdOptionsClickListener(controller));
		ad.performClick();
		assertEquals("[view, options]", clicks.toString());
	}
}
