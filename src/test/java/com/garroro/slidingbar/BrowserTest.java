/*
 * Exercises GarroroBrowserActivity under Robolectric by building it from an intent and driving its
 * WebView and clients through shadows, since no page really loads. The tests cover the first load
 * and its Referer header, the script run when loading ends, how links are routed, when the page
 * script bridge is attached, the progress bar, and back with the exit flag. Some tests write the
 * drawer's static fields directly, and the browser reads them.
 */
package com.garroro.slidingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {

	private static GarroroBrowserActivity open(Bar bar, boolean exitNow) {
		return open(bar, "http://example.test/page", exitNow);
	}

	private static GarroroBrowserActivity open(Bar bar, String url, boolean exitNow) {
		Intent intent = new Intent(bar.activity, GarroroBrowserActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("javascript", "hello()");
		if (exitNow)
			intent.putExtra("exitnow", "true");
		// setup() takes the activity through create, start and resume, so the first page load has
		// already happened when this returns.
		return Robolectric.buildActivity(GarroroBrowserActivity.class, intent).setup().get();
	}

	@Test
	public void loadsThePageWithRefererAndCloses() {
		GarroroBrowserActivity browser = open(new Bar(), false);
		assertEquals("http://example.test/page", shadowOf(browser.webView).getLastLoadedUrl());
		assertEquals("http://search.referrer.example",
				shadowOf(browser.webView).getLastAdditionalHttpHeaders().get("Referer"));
		// The shadow WebView never finishes a page, so the test calls onPageFinished itself; the
		// browser then loads the script extra as a javascript: URL.
		shadowOf(browser.webView).getWebViewClient().onPageFinished(browser.webView, "http://example.test/page");
		assertEquals("javascript:hello()", shadowOf(browser.webView).getLastLoadedUrl());
		GarroroBrowserActivity.closeActivity();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void linksFollowTheirRules() {
		GarroroBrowserActivity browser = open(new Bar(), false);
		WebViewClient client = shadowOf(browser.webView).getWebViewClient();
		// A true return means the browser handled the link itself: market links go to another
		// activity with the link as its data, and for tbtwin links the prefix is stripped first.
		assertTrue(client.shouldOverrideUrlLoading(browser.webView, "market://details?id=demo"));
		assertEquals("market://details?id=demo", shadowOf(browser).getNextStartedActivity().getDataString());
		assertTrue(client.shouldOverrideUrlLoading(browser.webView, "tbtwin:http://example.test/win"));
		assertEquals("http://example.test/win", shadowOf(browser).getNextStartedActivity().getDataString());
		// Plain http links also return true, but they load in the same WebView and start no
		// activity.
		assertTrue(client.shouldOverrideUrlLoading(browser.webView, "http://example.test/next"));
		assertEquals("http://example.test/next", shadowOf(browser.webView).getLastLoadedUrl());
		assertEquals(null, shadowOf(browser).getNextStartedActivity());
	}

	@Test
	public void onlyTheBarsOwnPagesGetThePageScriptBridge() {
		Bar bar = new Bar();
		// The GarroroBrowser bridge is attached only while the page is on the bar's own host;
		// leaving that host removes it.
		assertNull(shadowOf(open(bar, false).webView).getJavascriptInterface("GarroroBrowser"));
		GarroroBrowserActivity browser = open(bar, "http://admin.slidingbar.example/offers", false);
		assertNotNull(shadowOf(browser.webView).getJavascriptInterface("GarroroBrowser"));
		shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, "http://example.test/next");
		assertNull(shadowOf(browser.webView).getJavascriptInterface("GarroroBrowser"));
		// Back to the bar's page, as the WebView's history has it
		shadowOf(browser.webView).pushEntryToHistory("http://admin.slidingbar.example/offers");
		shadowOf(browser.webView).pushEntryToHistory("http://example.test/next");
		// Going back makes the bar's page current again, so the bridge is attached on back
		// navigation as well as on link clicks.
		browser.onBackPressed();
		assertNotNull(shadowOf(browser.webView).getJavascriptInterface("GarroroBrowser"));
	}

	@Test
	public void theOlderBrowserClosesAfterTheNewerOne() {
		Bar bar = new Bar();
		GarroroBrowserActivity older = open(bar, false);
		// A newer browser on the same bar is destroyed before the older one; with no assertions,
		// the test passes as long as neither onDestroy throws.
		open(bar, false).onDestroy();
		older.onDestroy();
	}

	@Test
	public void progressBarShowsWhileLoading() {
		GarroroBrowserActivity browser = open(new Bar(), false);
		WebChromeClient chrome = shadowOf(browser.webView).getWebChromeClient();
		chrome.onProgressChanged(browser.webView, 40);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, browser.progressBar.getVisibility());
		assertEquals(40, browser.progressBar.getProgress());
		// At 100 the bar is hidden only after main-looper time passes, so the test advances the
		// clock by one second.
		chrome.onProgressChanged(browser.webView, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.INVISIBLE, browser.progressBar.getVisibility());
	}

	@Test
	public void backWithExitNowFinishesTheDrawersActivity() {
		Bar bar = new Bar();
		// The drawer sets these when the page asked for an exit on back; set by hand here, they
		// make the browser's back also finish the drawer's activity and set onExit.
		MultiDirectionSlidingDrawer.mActivity = bar.activity;
		MultiDirectionSlidingDrawer.exitNow = true;
		GarroroBrowserActivity browser = open(bar, true);
		browser.onBackPressed();
		assertTrue(browser.isFinishing());
		assertTrue(bar.activity.isFinishing());
		assertTrue(MultiDirectionSlidingDrawer.onExit);
	}
}
