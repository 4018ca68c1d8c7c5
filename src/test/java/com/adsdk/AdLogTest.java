/*
 * Checks how AdLog forwards log lines to a Handler: a handler on the main looper collects each
 * message's data Bundle, and the looper is idled before each check. AdLog's settings are static,
 * so tearDown resets logging, prefix and handler after every test to keep tests from seeing each
 * other's state.
 */
package com.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLogTest {
	private final List<Bundle> received = new ArrayList<Bundle>();

	private void listen() {
		AdLog.setHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.getData());
			}
		});
	}

	/**
	 * Messages posted to the main looper wait in its queue until it is idled; without this step
	 * the received list stays empty.
	 */
	private void deliver() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void tearDown() {
		AdLog.enableLog(false);
		AdLog.setPreText("");
		AdLog.setHandler(null);
	}

	@Test
	public void handlerGetsLogsWithThePrefixOnceWhileEnabled() {
		listen();
		AdLog.setPreText("[ad] ");
		AdLog.i("Tag", "hidden");
		AdLog.timeTracK("hidden");
		deliver();
		// With logging off, neither the tagged line nor the timing entry reaches the handler.
		assertEquals(0, received.size());
		AdLog.enableLog(true);
		AdLog.e("Tag", "shown");
		AdLog.timeTracK("load");
		deliver();
		assertEquals(2, received.size());
		assertEquals("Tag", received.get(0).getString("tag"));
		assertEquals("[ad] shown", received.get(0).getString("msg"));
		// timeTracK posts under its own fixed tag, with the function name in the message followed
		// by the time.
		assertEquals("AdLogTimeTest", received.get(1).getString("tag"));
		assertTrue(received.get(1).getString("msg").startsWith("Function - load: Time = "));
	}

	@Test
	public void stackTracesReachTheHandlerWhileDisabled() {
		listen();
		// Logging was never enabled in this test, yet the stack trace still arrives with the
		// exception's class and message first.
		AdLog.printStackTrace("Tag", new IllegalStateException("broken"));
		deliver();
		assertEquals(1, received.size());
		assertTrue(received.get(0).getString("msg").startsWith("java.lang.IllegalStateException: broken"));
	}
}
