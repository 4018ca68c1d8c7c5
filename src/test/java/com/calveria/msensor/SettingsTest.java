/*
 * Checks the Settings list screen, whose six rows alternate headings with a sound toggle, a
 * vibrate toggle and a volume slider. Clicking a toggle row must flip its stored flag and its
 * checkbox drawable. The volume must reach SharedPreferences only when the slider is released; a
 * second Settings instance then reads it back.
 */
package com.calveria.msensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Checked and unchecked are told apart by the resource id the checkbox ImageView's drawable
	 * was created from.
	 */
	private static int checkbox(ListView list, int position, int id) {
		return shadowOf(((ImageView) list.getChildAt(position).findViewById(id)).getDrawable())
				.getCreatedFromResId();
	}

	/**
	 * A separate SharedPreferenceManager reads what the screen has committed; the store is closed
	 * again after the read.
	 */
	private static boolean stored(String key) {
		SharedPreferenceManager store = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
		store.connectDB();
		boolean value = store.getBoolean(key);
		store.closeDB();
		return value;
	}

	private static void click(ListView list, int position) {
		// The position doubles as the row id. Idling runs any work the click queued before the
		// checks.
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void listShowsSixRowsUnderHeadings() {
		Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
		ListView list = activity.getListView();
		assertEquals(6, list.getChildCount());
		assertEquals("Sound", text(list.getChildAt(0), R.id.txtDivider));
		assertEquals("Sound on", text(list.getChildAt(1), R.id.notifications_main_label));
		assertEquals("Vibration", text(list.getChildAt(2), R.id.txtDivider));
		assertEquals("Vibrate", text(list.getChildAt(3), R.id.undo_main_label));
		assertEquals("Volume", text(list.getChildAt(4), R.id.txtDivider));
		assertEquals("Volume: 0", text(list.getChildAt(5), R.id.SensitivityVal));
		// Heading rows are disabled in the adapter, so they don't respond to clicks; the slider
		// row is enabled.
		assertFalse(list.getAdapter().isEnabled(0));
		assertTrue(list.getAdapter().isEnabled(5));
	}

	@Test
	public void clickFlipsSoundAndVibrate() {
		Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
		ListView list = activity.getListView();
		assertEquals(R.drawable.checkbox_unchecked, checkbox(list, 1, R.id.chkNotification));
		click(list, 1);
		// The first click turns sound on and leaves vibrate false; clicking row 1 again later
		// turns sound back off.
		assertTrue(stored("mute"));
		assertFalse(stored("vibrate"));
		assertEquals(R.drawable.checkbox_checked, checkbox(list, 1, R.id.chkNotification));
		click(list, 3);
		assertTrue(stored("vibrate"));
		assertEquals(R.drawable.checkbox_checked, checkbox(list, 3, R.id.chkUndo));
		click(list, 1);
		assertFalse(stored("mute"));
		assertEquals(R.drawable.checkbox_unchecked, checkbox(list, 1, R.id.chkNotification));
	}

	@Test
	public void volumeIsStoredOnRelease() {
		Settings activity = Robolectric.buildActivity(Settings.class).setup().get();
		SeekBar bar = (SeekBar) activity.getListView().getChildAt(5).findViewById(R.id.seekbar);
		assertEquals(100, bar.getMax());
		SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
		// setProgress updates the label at once, but storing happens only on onStopTrackingTouch.
		// It is called by hand because no real touch takes place.
		bar.setProgress(42);
		assertEquals("Volume: 42", text(activity.getListView().getChildAt(5), R.id.SensitivityVal));
		listener.onStopTrackingTouch(bar);

		// A fresh Settings instance must read the stored 42 back into both the label and the
		// slider.
		Settings again = Robolectric.buildActivity(Settings.class).setup().get();
		View row = again.getListView().getChildAt(5);
		assertEquals("Volume: 42", text(row, R.id.SensitivityVal));
		assertEquals(42, ((SeekBar) row.findViewById(R.id.seekbar)).getProgress());
	}
}
