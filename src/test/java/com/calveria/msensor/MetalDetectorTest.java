package com.calveria.msensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MetalDetectorTest {
	private ShadowSensorManager sensors;
	private Sensor magnetic;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
		sensors.addSensor(magnetic);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	@Test
	public void readingShowsMagnitudeAndPercent() {
		MetalDetector activity = Robolectric.buildActivity(MetalDetector.class).setup().get();
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetic)
				.setValues(new float[] { 30, 40, 0 }).setTimestamp(1).build());
		assertEquals("50.0", ((TextView) activity.findViewById(R.id.txtemfval)).getText().toString());
		assertEquals("50%", ((TextView) activity.findViewById(R.id.txtper)).getText().toString());
	}
}
