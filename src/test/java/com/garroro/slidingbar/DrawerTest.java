/*
 * Tests MultiDirectionSlidingDrawer as Garroro installs it, using the Bar fixture, whose loaded()
 * gives the last URL loaded into the bar's WebView. Most checks read that URL: the bar page built
 * from BAR_URL, the app id and the direction, and the javascript: calls the drawer makes when it
 * opens, closes, goes back, gets focus or runs the page's exit. Other tests cover touches on the
 * handle and the static flags that onResume and back read.
 */
package com.garroro.slidingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

	@Test
	public void initDrawerAddsTheBarAndLoadsItsPage() {
		Bar bar = new Bar();
		assertSame(bar.drawer, bar.root.getChildAt(0));
		// The direction ends the page URL: the default gives dir=ltr and Garroro.RIGHT gives
		// dir=rtl.
		assertEquals(Bar.BAR_URL + "demo/8?dir=ltr", bar.loaded());
		assertFalse(bar.drawer.isOpened());
		assertEquals("http://admin.slidingbar.example/bar/demo/8?dir=rtl",
				new Bar(Garroro.RIGHT).loaded());
	}

	@Test
	public void offlineTheBarPageIsNotLoaded() {
		Bar bar = new Bar();
		bar.offline();
		// A second initDrawer while offline adds another drawer at index 1, and its WebView is
		// left without a page.
		bar.garroro.initDrawer(bar.root);
		assertEquals(2, bar.root.getChildCount());
		WebView web = (WebView) bar.root.getChildAt(1).findViewById(MultiDirectionSlidingDrawer.ID_WEB_VIEW);
		assertNull(shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void buttonAndHandleOpenAndCloseTheBar() {
		Bar bar = new Bar();
		Button button = new Button(bar.activity);
		// The button and the handle both toggle the drawer, and each open or close tells the page
		// through barOpened or barClosed.
		bar.garroro.setButton(button);
		button.performClick();
		assertTrue(bar.drawer.isOpened());
		assertEquals("javascript:barOpened();", bar.loaded());
		button.performClick();
		assertFalse(bar.drawer.isOpened());
		assertEquals("javascript:barClosed();", bar.loaded());
		bar.drawer.getHandle().performClick();
		assertTrue(bar.drawer.isOpened());
		bar.drawer.getHandle().performClick();
		assertFalse(bar.drawer.isOpened());
	}

	private static MotionEvent touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void aSlowReleaseOfAnUnclickableHandleEndsTheDrag() {
		Bar bar = new Bar();
		shadowOf(Looper.getMainLooper()).idle();
		bar.drawer.isHandleClickable(false);
		View handle = bar.drawer.getHandle();
		int x = handle.getLeft() + 1, y = handle.getTop() + 1;
		// A down on the handle is intercepted. The up that follows, with the handle unclickable,
		// ends the drag, and two seconds of looper time let any motion settle with the drawer
		// still closed.
		assertTrue(bar.drawer.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y)));
		bar.drawer.onTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertFalse(bar.drawer.isMoving());
		assertFalse(bar.drawer.isOpened());
		// A touch away from the handle goes to the app again
		assertFalse(bar.drawer.onInterceptTouchEvent(touch(MotionEvent.ACTION_DOWN, bar.drawer.getWidth() / 2, 1)));
	}

	@Test
	public void onResumeRunsFromTheSecondOnAndFollowsTheFlags() {
		Bar bar = new Bar();
		// The first onResume after setup loads nothing new; later ones open or close the drawer as
		// the flags say, or call appGotFocus.
		bar.drawer.onResume();
		assertEquals(Bar.BAR_URL + "demo/8?dir=ltr", bar.loaded());
		MultiDirectionSlidingDrawer.openBarOnResume = true;
		bar.drawer.onResume();
		assertTrue(bar.drawer.isOpened());
		MultiDirectionSlidingDrawer.openBarOnResume = false;
		MultiDirectionSlidingDrawer.closeBarOnResume = true;
		bar.drawer.onResume();
		assertFalse(bar.drawer.isOpened());
		MultiDirectionSlidingDrawer.closeBarOnResume = false;
		bar.drawer.onResume();
		assertEquals("javascript:appGotFocus();", bar.loaded());
		// With neither flag the next resume is skipped, and the one after it runs again
		bar.web.loadUrl("about:blank");
		bar.drawer.onResume();
		assertEquals("about:blank", bar.loaded());
		bar.drawer.onResume();
		assertEquals("javascript:appGotFocus();", bar.loaded());
	}

	@Test
	public void backGoesBackInTheBarThenClosesItThenFinishes() {
		Bar bar = new Bar();
		// Back takes three steps: while the bar's WebView can go back, it goes back and calls
		// goBackClicked; then it closes the open drawer; on a closed drawer it finishes the
		// activity and clears Garroro.firstContext.
		bar.drawer.open();
		shadowOf(bar.web).setCanGoBack(true);
		bar.drawer.onBackPressed(bar.activity);
		assertEquals(1, shadowOf(bar.web).getGoBackInvocations());
		assertEquals("javascript:goBackClicked();", bar.loaded());
		shadowOf(bar.web).setCanGoBack(false);
		bar.drawer.onBackPressed(bar.activity);
		assertFalse(bar.drawer.isOpened());
		assertFalse(bar.activity.isFinishing());
		bar.drawer.onBackPressed(bar.activity);
		assertTrue(bar.activity.isFinishing());
		assertNull(Garroro.firstContext);
	}

	@Test
	public void backRunsOnExitWhenThePageAskedForIt() {
		Bar bar = new Bar();
		// With onExit and openBarOnExit set, back runs the page's onExit and opens the bar. It
		// also sets exitNow, clears onExit and keeps the activity in mActivity instead of
		// finishing it.
		MultiDirectionSlidingDrawer.onExit = true;
		MultiDirectionSlidingDrawer.openBarOnExit = true;
		bar.drawer.onBackPressed(bar.activity);
		assertEquals("javascript:onExit();", bar.loaded());
		assertTrue(bar.drawer.isOpened());
		assertTrue(MultiDirectionSlidingDrawer.exitNow);
		assertFalse(MultiDirectionSlidingDrawer.onExit);
		assertSame(bar.activity, MultiDirectionSlidingDrawer.mActivity);
		assertFalse(bar.activity.isFinishing());
	}
}
