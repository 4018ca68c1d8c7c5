/*
 * Checks the MagneticSensor screen using readings fed through Phone. Each reading must show in the
 * x, y, z and magnitude labels and in the graph. The graph is checked by drawing it to a bitmap
 * and scanning a pixel column for the red trace. Without a registered sensor, the screen must show
 * a dialog whose OK button finishes the activity.
 */
package com.calveria.msensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagneticSensorTest {

	private static String text(MagneticSensor activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void readingShowsComponentsAndMagnitude() throws Exception {
		Phone phone = new Phone();
		MagneticSensor activity = Robolectric.buildActivity(MagneticSensor.class).setup().get();
		Graph graph = graph(activity);
		// The tests take the plot's left edge as one eleventh of the width; column start + 1 holds
		// no trace until the first reading.
		int start = graph.getWidth() / 11;
		assertEquals(-1, traceHeight(graph, start + 1));
		// Android's legacy sensor API negates x and y; the magnitude comes from the rounded parts
		phone.send(3.004f, 4.004f, 12f);
		assertTrue(traceHeight(graph, start + 1) >= 0);
		assertEquals("-3.0", text(activity, R.id.xVal));
		assertEquals("-4.0", text(activity, R.id.yVal));
		assertEquals("12.0", text(activity, R.id.zVal));
		// Example: the rounded parts 3, 4 and 12 give sqrt(9 + 16 + 144) = 13.
		assertEquals("13.0", text(activity, R.id.txtPercent));
		// A second reading within a second is dropped
		phone.send(30, 40, 0, true);
		assertEquals("13.0", text(activity, R.id.txtPercent));
		// Without soon, Phone first waits out the rest of the second, so this reading counts: 30,
		// 40, 0 gives length 50.
		phone.send(30, 40, 0);
		assertEquals("50.0", text(activity, R.id.txtPercent));
	}

	private static Graph graph(MagneticSensor activity) {
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first lets any queued layout work finish; the graph is taken as the first child
		// of the R.id.temp container.
		return (Graph) ((ViewGroup) activity.findViewById(R.id.temp)).getChildAt(0);
	}

	/** The height of the plotted trace in column x of the graph as drawn, or -1. */
	private static int traceHeight(Graph graph, int x) {
		Bitmap shown = Bitmap.createBitmap(graph.getWidth(), graph.getHeight(), Bitmap.Config.ARGB_8888);
		graph.draw(new Canvas(shown));
		for (int y = 0; y < shown.getHeight(); y++) {
			int pixel = shown.getPixel(x, y);
			// A pixel counts as trace when it is strongly red with little green or blue. The first
			// such row from the top is returned, so a smaller y means a higher point.
			if (Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60)
				return y;
		}
		return -1;
	}

	@Test
	public void graphPlotsTheMagnitudeOnItsScale() {
		Graph graph = graph(Robolectric.buildActivity(MagneticSensor.class).setup().get());
		int start = graph.getWidth() / 11;
		traceHeight(graph, start);
		// Readings plot upward from the zero line; 120 and 127 are apart though both are 15 eighths
		for (int value : new int[] { 40, 40, 40, 120, 120, 120, 127, 127, 127 })
			graph.graphProgress(value);
		int at40 = traceHeight(graph, start + 5);
		int at120 = traceHeight(graph, start + 11);
		int at127 = traceHeight(graph, start + 17);
		// Each value is sent three times so that columns start + 5, + 11 and + 17 fall in the runs
		// of 40, 120 and 127. Larger values sit higher, so their y values shrink in that order.
		assertTrue(at40 > at120 && at120 > at127 && at127 > 0);
	}

	@Test
	public void noSensorShowsDialogAndOkCloses() {
		MagneticSensor activity = Robolectric.buildActivity(MagneticSensor.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Magnetic sensor not available", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling lets the work queued by the OK click run before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
