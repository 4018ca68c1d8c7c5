/*
 * Tests JavaScriptInterface methods that set the drawer's static bar flags, and its two-button
 * dialog whose buttons run a page script or finish the drawer's activity.
 */
package com.garroro.slidingbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.garroro.slidingbar.widget.MultiDirectionSlidingDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {

	@Test
	public void barFlagsTakeOnlyTruePrefixes() {
		Bar bar = new Bar();
		JavaScriptInterface page = new JavaScriptInterface(bar.activity, bar.web);
		// A flag is true only when its string starts with true in any case: TRUE and "True,
		// please" count, false does not.
		page.setOpenBar("TRUE", "false", "True, please");
		assertTrue(MultiDirectionSlidingDrawer.openBarOnAppFirstRun);
		assertFalse(MultiDirectionSlidingDrawer.openBarOnResume);
		assertTrue(MultiDirectionSlidingDrawer.openBarOnExit);
		// A leading space breaks the prefix, so " true" gives false.
		page.setHideBar("no", "True", " true");
		assertFalse(MultiDirectionSlidingDrawer.closeBarOnAppFirstRun);
		assertTrue(MultiDirectionSlidingDrawer.closeBarOnResume);
		assertFalse(MultiDirectionSlidingDrawer.closeBarOnExit);
		// This flag follows another rule: False clears it, but an empty string sets it.
		page.allowOnResumeAfterAd("False");
		assertFalse(MultiDirectionSlidingDrawer.allowOnResumeAfterAd);
		page.allowOnResumeAfterAd("");
		assertTrue(MultiDirectionSlidingDrawer.allowOnResumeAfterAd);
	}

	/**
	 * notInDialog stays false while the dialog is up; exitAfter decides what the negative button
	 * does.
	 */
	private static AlertDialog dialog(Bar bar, boolean exitAfter) {
		new JavaScriptInterface(bar.activity, bar.web).showDialog("Title", "Leave?", "Yes", "No",
				"answer(1)", exitAfter);
		assertFalse(MultiDirectionSlidingDrawer.notInDialog);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dialogPositiveButtonRunsItsScript() {
		Bar bar = new Bar();
		AlertDialog dialog = dialog(bar, true);
		assertEquals("Leave?", shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// The positive button loads the script as javascript:answer(1); in the bar, marks the
		// dialog closed and dismisses it.
		assertEquals("javascript:answer(1);", bar.loaded());
		assertTrue(MultiDirectionSlidingDrawer.notInDialog);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void dialogNegativeButtonFinishesOrResumes() {
		Bar bar = new Bar();
		// The negative button finishes mActivity and clears allowOnResume only when exitAfter is
		// set; otherwise it sets allowOnResume and the activity stays.
		MultiDirectionSlidingDrawer.mActivity = bar.activity;
		click(dialog(bar, false), AlertDialog.BUTTON_NEGATIVE);
		assertTrue(MultiDirectionSlidingDrawer.notInDialog);
		assertTrue(MultiDirectionSlidingDrawer.allowOnResume);
		assertFalse(bar.activity.isFinishing());
		click(dialog(bar, true), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(MultiDirectionSlidingDrawer.allowOnResume);
		assertTrue(bar.activity.isFinishing());
	}
}
