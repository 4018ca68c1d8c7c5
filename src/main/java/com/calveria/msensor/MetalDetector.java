/*
 * Activity that turns magnetic field strength into a detector display: the magnitude as text, a
 * percentage capped at 100%, and a bar image chosen in steps of ten. Readings are throttled to one
 * per second, and the magnitude is the square root of the summed squares of the two-decimal axis
 * values. Above 80 it can loop a tone and vibrate, each controlled by a stored preference, and the
 * tone volume also comes from preferences. The MediaPlayer is created in onResume and released in
 * onPause. The settings icon opens the Settings activity.
 */
package com.calveria.msensor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

public class MetalDetector extends Activity implements SensorListener {

	private SensorManager mSensorManager;
	private TextView emfVal, percent;
	private String x, y, z;
	private Float x1, y1, z1;
	private Vibrator vibrator;
	private ImageView progressImage, settings;
	private SharedPreferenceManager prefManager;
	private MediaPlayer mp;
	private boolean prepared = false;
	/**
	 * -1 means no reading has been accepted yet, so the first one always passes the throttle.
	 */
	private long lastUpdate = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.metaldetector_screen);
		prefManager = new SharedPreferenceManager(MetalDetector.this);
		emfVal = (TextView) findViewById(R.id.txtemfval);
		percent = (TextView) findViewById(R.id.txtper);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		progressImage = (ImageView) findViewById(R.id.image);
		settings = (ImageView) findViewById(R.id.setings);
		settings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MetalDetector.this, Settings.class);
				startActivity(i);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new looping player is made on each resume because onPause releases the previous one.
		mp = MediaPlayer.create(this, R.raw.tone);
		mp.setLooping(true);
		boolean isavailable = mSensorManager.registerListener(this,
				SensorManager.SENSOR_MAGNETIC_FIELD);
		if (isavailable == false) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
			alertBuilder.setTitle("Info");
			alertBuilder.setMessage("Magnetic sensor not available");
			alertBuilder.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							MetalDetector.this.finish();
						}
					});
			AlertDialog alert = alertBuilder.create();
			alert.show();

		}
	}

	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);
		if (mp != null) {
			if (mp.isPlaying()) {
				mp.stop();
			}
			mp.release();
			mp = null;
		}
		super.onPause();
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		if (sensor == SensorManager.SENSOR_MAGNETIC_FIELD) {
			long curTime = System.currentTimeMillis();
			// The first reading passes; later ones pass only after more than a second.
			if (lastUpdate == -1 || (curTime - lastUpdate) > 1000) {
				lastUpdate = curTime;

				x = String.valueOf(roundFloat(values[SensorManager.DATA_X], 2));
				y = String.valueOf(roundFloat(values[SensorManager.DATA_Y], 2));
				z = String.valueOf(roundFloat(values[SensorManager.DATA_Z], 2));

				x1 = Float.parseFloat(x) * Float.parseFloat(x);
				y1 = Float.parseFloat(y) * Float.parseFloat(y);
				z1 = Float.parseFloat(z) * Float.parseFloat(z);
				double sumOfSquares = x1 + y1 + z1;
				String value = String.valueOf(roundFloat(
						(float) Math.sqrt(sumOfSquares), 2));
				// The truncated magnitude drives the percentage, sound, vibration and bar image.
				// For example, 80.9 becomes 80, which stays at or below the alert threshold.
				int val = (int) roundFloat((float) Math.sqrt(sumOfSquares), 2);
				emfVal.setText(value);
				percentShow(val);
				// Each preference read is wrapped in connectDB and closeDB calls on prefManager.
				prefManager.connectDB();
				if (prefManager.getBoolean("mute")) {
					// onPause may have released the player, so it is recreated here before use.
					if (mp == null) {
						mp = MediaPlayer.create(this, R.raw.tone);
						mp.setLooping(true);
					}
					playSound(val);
					// The stored volume is applied after playSound on each accepted reading while
					// the "mute" preference is true.
					setVolume(mp);
				}
				prefManager.closeDB();
				// Vibration is checked on every accepted reading, whether or not sound is enabled.
				vibratorFunc(val);
				progressImage.setBackgroundDrawable(getResources().getDrawable(
						progressBar(val)));

			}
		}

	}

	private void percentShow(int val) {
		// The integer is shown directly as a percent, so 47 reads 47% and anything over 100 reads
		// 100%.
		if (val > 100)
			percent.setText("100%");
		else
			percent.setText(val + "%");
	}

	/**
	 * Above 80, vibrates for 500 ms if the "vibrate" preference is true and cancels otherwise. At
	 * 80 or below, any vibration is cancelled. Since readings arrive at most once a second, a
	 * steady high field gives a half-second pulse about each second.
	 */
	private void vibratorFunc(int val) {
		if (val > 80) {
			prefManager.connectDB();
			if (prefManager.getBoolean("vibrate"))
				vibrator.vibrate(500);
			else
				vibrator.cancel();
			prefManager.closeDB();
		} else {
			vibrator.cancel();
		}
	}

	/**
	 * The stored volume is treated as a percentage, so 75 becomes 0.75 for both channels.
	 */
	private void setVolume(MediaPlayer mpp) {
		int vol;
		float volume;
		prefManager.connectDB();
		vol = prefManager.getInt("volume");
		volume = (float) vol / 100;
		prefManager.closeDB();
		mpp.setVolume(volume, volume);
	}

	/**
	 * Starts the tone above 80 and pauses it at 80 or below, so the loop sounds only while
	 * readings stay high.
	 */
	private void playSound(int val) {
		if (val > 80) {

			// prepared records that prepare has run, so later loud readings only restart playback.
			if (prepared == false) {
				try {
					mp.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mp.start();
				prepared = true;
			} else
				mp.start();
		} else {
			if (mp != null && mp.isPlaying()) {
				mp.pause();
			}
		}

	}

	public static float roundFloat(float Rval, int Rpl) {
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp / p;
	}

	/**
	 * Picks the bar drawable for val in steps of ten, with inclusive upper bounds. For example, 0
	 * or less gives zero, 47 gives fifty, 80 gives eighty, 85 gives ninty, and anything above 90
	 * gives hundred.
	 */
	public int progressBar(int val) {
		int output, image = 0;
		output = val;

		if (output <= 0) {
			image = R.drawable.zero;
		} else if (output > 0 && output <= 10) {
			image = R.drawable.ten;
		} else if (output > 10 && output <= 20) {
			image = R.drawable.twenty;
		} else if (output > 20 && output <= 30) {

			image = R.drawable.thirty;
		} else if (output > 30 && output <= 40) {
			image = R.drawable.fourty;
		} else if (output > 40 && output <= 50) {
			image = R.drawable.fifty;
		} else if (output > 50 && output <= 60) {
			image = R.drawable.sixty;
		} else if (output > 60 && output <= 70) {
			image = R.drawable.seventy;
		} else if (output > 70 && output <= 80) {
			image = R.drawable.eighty;
		} else if (output > 80 && output <= 90) {
			image = R.drawable.ninty;
		} else if (output > 90 && output <= 100) {
			image = R.drawable.hundred;

		} else if (output > 99)
			image = R.drawable.hundred;

		return image;
	}

}
