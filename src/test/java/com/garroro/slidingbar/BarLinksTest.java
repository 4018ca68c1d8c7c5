package com.garroro.slidingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebViewClient;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarLinksTest {

	private static boolean follow(Bar bar, String url) {
		WebViewClient client = shadowOf(bar.web).getWebViewClient();
		return client.shouldOverrideUrlLoading(bar.web, url);
	}

	private static void assertView(String url, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void outsideLinksOpenWithViewIntents() {
		Bar bar = new Bar();
		assertFalse(follow(bar, Bar.BAR_URL));
		assertTrue(follow(bar, "tbtwin:http://example.test/win"));
		assertView("http://example.test/win", bar.started());
		assertTrue(follow(bar, "market://details?id=demo"));
		assertView("market://details?id=demo", bar.started());
		assertTrue(follow(bar, "https://play.google.com/store/apps/details?id=demo"));
		assertView("https://play.google.com/store/apps/details?id=demo", bar.started());
	}

	@Test
	public void adLinksAreResolvedThroughTheirRedirects() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/ad", exchange -> {
			exchange.getResponseHeaders().add("Location", base + "/next");
			exchange.getResponseHeaders().add("Set-Cookie", "ad=1");
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		server.createContext("/next", exchange -> {
			String cookie = exchange.getRequestHeaders().getFirst("Cookie");
			exchange.getResponseHeaders().add("Location", "market://details?id=" + cookie);
			exchange.sendResponseHeaders(302, -1);
			exchange.close();
		});
		server.start();
		try {
			Bar bar = new Bar();
			assertTrue(follow(bar, "tbtad:" + base + "/ad"));
			assertView("market://details?id=ad=1", bar.startedLater());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void otherLinksOpenTheInAppBrowser() {
		Bar bar = new Bar();
		MultiDirectionSlidingDrawer.mJavascript = "show('***url***', '***appId***')";
		MultiDirectionSlidingDrawer.exitNow = true;
		assertTrue(follow(bar, "http://example.test/page"));
		Intent intent = bar.started();
		assertEquals(GarroroBrowserActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://example.test/page", intent.getStringExtra("url"));
		assertEquals("show('http://example.test/page', 'demo')", intent.getStringExtra("javascript"));
		assertEquals("true", intent.getStringExtra("exitnow"));
		assertEquals("javascript:newPageLoaded('http\\u003a\\u002f\\u002fexample\\u002etest\\u002fpage');",
				bar.loaded());
		// One browser at a time, until the host resumes
		follow(bar, "http://example.test/other");
		assertNull(bar.started());
	}

	@Test
	public void offlineLinksOpenNothing() {
		Bar bar = new Bar();
		bar.offline();
		assertTrue(follow(bar, "tbtad:http://127.0.0.1:1/ad"));
		assertTrue(follow(bar, "http://example.test/page"));
		assertNull(bar.started());
		assertEquals("No Network Connection", ShadowToast.getTextOfLatestToast());
	}
}
