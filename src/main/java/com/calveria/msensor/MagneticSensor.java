/*
 * Activity that shows live magnetic field readings: each axis value in its own field, the overall
 * strength as a label, and the strength plotted on a Graph added to a layout container. It
 * registers for magnetic field updates in onResume and unregisters in onPause. If registration
 * fails, it shows a dialog whose OK button closes the activity. onSensorChanged handles at most
 * one reading per second and rounds each axis to two decimals before computing the magnitude.
 */
package com.calveria.msensor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.SensorListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class MagneticSensor extends Activity implements SensorListener {

	private LinearLayout layoutLinear;
	private SensorManager mSensorManager;
	private EditText xVal, yVal, zVal;
	private TextView percentLbl;
	private String x, y, z;
	private Float x1, y1, z1;
	private Graph graph;
	long lastUpdate = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.magnetic_screen);
		// Must run after setContentView, because it looks up views in that layout and also fetches
		// the SensorManager that onResume uses.
		initializeAll();
		layoutLinear = (LinearLayout) findViewById(R.id.temp);
		graph = new Graph(this);
		graph.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		graph.setBackgroundColor(0xFFFF0000);

		layoutLinear.addView(graph);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// A false result here is treated as the device having no magnetic sensor.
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
							MagneticSensor.this.finish();
						}

					});

			AlertDialog alert = alertBuilder.create();
			alert.show();
		}

	}

	@Override
	protected void onPause() {
		mSensorManager.unregisterListener(this);

		super.onPause();
	}

	private void initializeAll() {
		xVal = (EditText) findViewById(R.id.xVal);
		yVal = (EditText) findViewById(R.id.yVal);
		zVal = (EditText) findViewById(R.id.zVal);
		percentLbl = (TextView) findViewById(R.id.txtPercent);
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
	}

	@Override
	public void onAccuracyChanged(int sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(int sensor, float[] values) {
		if (sensor == SensorManager.SENSOR_MAGNETIC_FIELD) {
			long curTime = System.currentTimeMillis();

			// A lastUpdate of -1 lets the first reading through. After that, a reading is
			// processed only when more than 1000 ms have passed since the last accepted one.
			if (lastUpdate == -1 || (curTime - lastUpdate) > 1000) {
				lastUpdate = curTime;
				x = String.valueOf(roundFloat(values[SensorManager.DATA_X], 2));
				y = String.valueOf(roundFloat(values[SensorManager.DATA_Y], 2));
				z = String.valueOf(roundFloat(values[SensorManager.DATA_Z], 2));

				// Squares come from the rounded strings, so the magnitude uses two-decimal values.
				// For x = 3, y = 4, z = 0 it is 5.0.
				x1 = Float.parseFloat(x) * Float.parseFloat(x);
				y1 = Float.parseFloat(y) * Float.parseFloat(y);
				z1 = Float.parseFloat(z) * Float.parseFloat(z);
				double sumOfSquares = x1 + y1 + z1;
				String value = String.valueOf(roundFloat(
						(float) Math.sqrt(sumOfSquares), 2));
				// The graph gets the magnitude truncated to an int, so 47.86 is plotted as 47.
				int graphval = (int) roundFloat(
						(float) Math.sqrt(sumOfSquares), 2);
				xVal.setText(x);
				yVal.setText(y);
				zVal.setText(z);
				percentLbl.setText(value);
				graph.graphProgress(graphval);// call graph class

			}
		}
	}

	/**
	 * Rounds Rval to Rpl decimal places by scaling up, rounding to the nearest whole number and
	 * scaling back. For 3.14159 with Rpl 2 this gives 314.159, then 314, then 3.14.
	 */
	public static float roundFloat(float Rval, int Rpl) {
		float p = (float) Math.pow(10, Rpl);
		Rval = Rval * p;
		float tmp = Math.round(Rval);
		return tmp / p;
	}

}
