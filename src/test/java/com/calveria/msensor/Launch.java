/*
 * A runnable demo that asserts nothing. start fakes the device, picks and starts a launcher
 * activity, then loops over the readings. After each reading, printTexts walks the view tree and
 * prints every TextView that has an id. For the metal detector screen, printAlarm also prints the
 * drawable shown, the private player's state and the vibrator's shadow state. A wrong screen shows
 * only in the printed output.
 */
package com.calveria.msensor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * Starts the app under Robolectric: the launcher activity from the manifest (-Dactivity picks
 * another launcher entry), then sends each reading of -Dreadings ("x,y,z x,y,z", µT) a little over
 * a second apart and prints what the screen shows. Run: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// The phone's part: a magnetic sensor, and a player that knows the tone's length
		ShadowSensorManager sensors = shadowOf((SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE));
		// The sensor is registered before the activity is built; without it the screens show the
		// "Magnetic sensor not available" dialog instead, as their tests check.
		Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(magnetic);
		// Every media source reports a 300 ms length with no preparation delay, so a player the
		// app creates can be prepared and started under the shadow.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));

		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		String wanted = System.getProperty("activity");
		List<String> launchers = new ArrayList<String>();
		// These names serve only as a membership set; the order used comes from the package's
		// activity list below.
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(main, 0))
			launchers.add(info.activityInfo.name);
		// The manifest's order: its first launcher entry is the app's start
		ActivityInfo launcher = null;
		for (ActivityInfo info : context.getPackageManager().getPackageInfo(
				context.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			// The first listed activity that is a launcher wins. With -Dactivity=MetalDetector it
			// must also end in ".MetalDetector", so a simple class name selects it.
			if (launcher == null && launchers.contains(info.name)
					&& (wanted == null || info.name.endsWith("." + wanted)))
				launcher = info;
		}
		// This is also reached when the app has no launcher at all; with no property the message
		// then ends in "null".
		if (launcher == null)
			throw new IllegalArgumentException("No launcher activity " + wanted);
		// setup runs create, start, postCreate, resume and visible, so the first screen is laid
		// out before any reading arrives.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launcher.name).asSubclass(Activity.class), main).setup().get();
		System.out.println("Started " + launcher.name);

		// Readings split on runs of whitespace, and each needs at least three comma-separated
		// numbers or parsing throws. The default sends two vectors whose lengths are 50 and 100.
		String[] readings = System.getProperty("readings", "30,40,0 60,80,0").trim().split("\\s+");
		for (int i = 0; i < readings.length; i++) {
			// The 1100 ms gap is longer than the one-second spacing the screens need between
			// readings, so no reading is dropped.
			if (i > 0)
				Thread.sleep(1100);
			String[] parts = readings[i].split(",");
			float[] values = new float[3];
			for (int j = 0; j < 3; j++)
				values[j] = Float.parseFloat(parts[j]);
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
					.setValues(values).setTimestamp(System.nanoTime()).build());
			// Runs whatever is queued on the main looper, so the views are current before they are
			// printed.
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("Reading " + readings[i] + " µT:");
			printTexts(activity, activity.findViewById(android.R.id.content));
			if (activity instanceof MetalDetector)
				printAlarm((MetalDetector) activity);
		}
	}

	private static void printTexts(Activity activity, View view) {
		// Views without an id are skipped because the label printed is the id's resource entry
		// name.
		if (view instanceof TextView && view.getId() != View.NO_ID)
			System.out.println("  " + activity.getResources().getResourceEntryName(view.getId())
					+ ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(activity, ((ViewGroup) view).getChildAt(i));
	}

	/**
	 * The private field mp is read by reflection, so renaming it in MetalDetector breaks this
	 * method; a player that was never created prints as not playing.
	 */
	private static void printAlarm(MetalDetector activity) throws Exception {
		View image = activity.findViewById(R.id.image);
		int imageId = shadowOf(image.getBackground()).getCreatedFromResId();
		System.out.println("  image: " + activity.getResources().getResourceEntryName(imageId));
		Field player = MetalDetector.class.getDeclaredField("mp");
		player.setAccessible(true);
		MediaPlayer mp = (MediaPlayer) player.get(activity);
		System.out.println("  tone playing: " + (mp != null && mp.isPlaying()));
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		System.out.println("  vibrating: " + shadowOf(vibrator).isVibrating());
	}
}
