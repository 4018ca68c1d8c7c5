package com.calveria.msensor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/** The phone's part in the tests: a magnetic sensor whose readings go to the app. */
class Phone {
	private final ShadowSensorManager sensors;
	private final Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
	private long lastSent;

	Phone() {
		Context context = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(magnetic);
		// Every player the app builds needs media info to prepare: a 300 ms tone with no delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/** Sends a reading; the screens take one a second, so it waits for that unless soon is set. */
	void send(float x, float y, float z, boolean soon) throws InterruptedException {
		// This waits out the rest of 1100 ms since the last send. On the first send lastSent is 0,
		// so there is no wait.
		long wait = lastSent + 1100 - System.currentTimeMillis();
		if (!soon && wait > 0)
			Thread.sleep(wait);
		// The time is taken after the sleep, so the next wait counts from this send.
		lastSent = System.currentTimeMillis();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
				.setValues(new float[] { x, y, z }).setTimestamp(System.nanoTime()).build());
		// Idling the looper means the screen has updated by the time send returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void send(float x, float y, float z) throws InterruptedException {
		send(x, y, z, false);
	}
}
