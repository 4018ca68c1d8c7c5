/*
 * Checks the MetalDetector screen. Readings from Phone must set the magnitude and percent labels
 * and pick a progress drawable. The drawable choice for a given percent is also checked directly
 * through progressBar. The alarm is checked through settings written with SharedPreferenceManager
 * before the activity is built, the private MediaPlayer read by reflection, and the shadow
 * vibrator.
 */
package com.calveria.msensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MetalDetectorTest {

	private static String text(MetalDetector activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int imageShown(MetalDetector activity) {
		// Robolectric records which resource a drawable was created from, so the image is
		// identified without comparing pixels.
		return shadowOf(activity.findViewById(R.id.image).getBackground()).getCreatedFromResId();
	}

	@Test
	public void readingShowsMagnitudePercentAndImage() throws Exception {
		Phone phone = new Phone();
		MetalDetector activity = Robolectric.buildActivity(MetalDetector.class).setup().get();
		phone.send(30, 40, 0);
		assertEquals("50.0", text(activity, R.id.txtemfval));
		// Example: 30, 40, 0 has length 50, shown as 50.0 and 50%; the next reading of 120 shows
		// as 100%, so the percent stops at 100.
		assertEquals("50%", text(activity, R.id.txtper));
		assertEquals(R.drawable.fifty, imageShown(activity));
		phone.send(0, 0, 120);
		assertEquals("120.0", text(activity, R.id.txtemfval));
		assertEquals("100%", text(activity, R.id.txtper));
		assertEquals(R.drawable.hundred, imageShown(activity));
	}

	@Test
	public void progressImageFollowsStepsOfTen() {
		// Only create() runs, since progressBar is called directly and no reading is sent.
		MetalDetector activity = Robolectric.buildActivity(MetalDetector.class).create().get();
		assertEquals(R.drawable.zero, activity.progressBar(0));
		assertEquals(R.drawable.zero, activity.progressBar(-5));
		assertEquals(R.drawable.ten, activity.progressBar(10));
		// Values between steps round up to the next ten, so 35 gives fourty and 91 gives hundred.
		// Zero and below give zero, and anything over 100 stays at hundred.
		assertEquals(R.drawable.fourty, activity.progressBar(35));
		assertEquals(R.drawable.ninty, activity.progressBar(90));
		assertEquals(R.drawable.hundred, activity.progressBar(91));
		assertEquals(R.drawable.hundred, activity.progressBar(250));
	}

	@Test
	public void settingsIconOpensSettings() {
		// The Phone is built only to register a sensor and supply media info, so the screen starts
		// without the no-sensor dialog.
		new Phone();
		MetalDetector activity = Robolectric.buildActivity(MetalDetector.class).setup().get();
		activity.findViewById(R.id.setings).performClick();
		assertEquals(Settings.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void noSensorShowsDialogAndOkCloses() {
		// No Phone here, so no sensor is registered, but the tone's media info is still supplied
		// as Phone would supply it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
		MetalDetector activity = Robolectric.buildActivity(MetalDetector.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Magnetic sensor not available", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	private static void store(boolean sound, boolean vibrate, int volume) {
		SharedPreferenceManager store = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
		store.connectDB();
		// The "mute" key holds the sound flag: true means sound on, as store(true, ...) playing
		// the tone below shows.
		store.setBoolean("mute", sound);
		store.setBoolean("vibrate", vibrate);
		store.setInt("volume", volume);
		// Nothing reaches SharedPreferences until closeDB commits the editor.
		store.closeDB();
	}

	private static MediaPlayer player(MetalDetector activity) throws Exception {
		Field player = MetalDetector.class.getDeclaredField("mp");
		player.setAccessible(true);
		return (MediaPlayer) player.get(activity);
	}

	private static boolean vibrating(MetalDetector activity) {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
	}

	@Test
	public void alarmAboveEightyPlaysToneAndVibrates() throws Exception {
		store(true, true, 75);
		Phone phone = new Phone();
		MetalDetector activity = Robolectric.buildActivity(MetalDetector.class).setup().get();
		// The alarm starts above 80: 81 starts a looping tone and vibration, and 80 stops both. A
		// stored volume of 75 becomes a player volume of 0.75.
		phone.send(0, 0, 81);
		MediaPlayer mp = player(activity);
		assertTrue(mp.isPlaying());
		assertTrue(mp.isLooping());
		assertEquals(0.75f, shadowOf(mp).getLeftVolume(), 0.001f);
		assertTrue(vibrating(activity));
		phone.send(0, 0, 80);
		assertFalse(mp.isPlaying());
		assertFalse(vibrating(activity));
	}

	@Test
	public void alarmFollowsSoundAndVibrateSettings() throws Exception {
		store(false, false, 75);
		Phone phone = new Phone();
		MetalDetector activity = Robolectric.buildActivity(MetalDetector.class).setup().get();
		// Even at 100, well over the threshold, both stored flags being false keep the tone and
		// vibration off.
		phone.send(0, 0, 100);
		assertFalse(player(activity).isPlaying());
		assertFalse(vibrating(activity));
	}
}
