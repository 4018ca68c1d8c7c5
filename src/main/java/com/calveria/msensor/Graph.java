/*
 * Custom view that plots a scrolling line graph of integer readings over a background image and a
 * labelled grid. onSizeChanged builds an offscreen RGB_565 bitmap the size of the view, and all
 * drawing goes into that bitmap through mCanvas. onDraw repaints the grid there and then copies
 * the bitmap to the screen. graphProgress adds one segment per reading and moves mLastX right by
 * mSpeed. When mLastX reaches the right edge, onDraw repaints the background and restarts the
 * trace at the vertical axis. Both methods lock on the view instance and draw nothing until the
 * bitmap exists.
 */
package com.calveria.msensor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.view.View;

public class Graph extends View {

	private Bitmap mBitmap;
	private Paint mPaint = new Paint();
	private Canvas mCanvas = new Canvas();
	private Path mPath = new Path();
	private RectF mRect = new RectF();
	/**
	 * Last y coordinate drawn for a trace. Only slot 0 is used, and it starts at 0, so the first
	 * segment begins at the top edge.
	 */
	private float mLastValues[] = new float[2];
	private int mColors[] = new int[6];
	private float mLastX;
	private float mMaxX;
	private float mScale[] = new float[2];
	private float mYOffset;
	private float mWidth;
	private float mHeight;
	/**
	 * Horizontal pixels the trace advances per reading.
	 */
	private float mSpeed = 2.0f;
	private int h1;
	private int w1;

	public Graph(Context context) {
		super(context);

		mColors[0] = Color.BLUE;
		mColors[1] = Color.RED;
		mColors[2] = Color.BLACK;
		mColors[3] = Color.GREEN;
		mColors[4] = Color.MAGENTA;
		mColors[5] = Color.YELLOW;
		mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

		mRect.set(-0.5f, -0.5f, 0.5f, 0.5f);
		mPath.arcTo(mRect, 0, 180);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Falls back to the view's current size when negative dimensions arrive.
		if (w < 0 || h < 0) {
			h = getHeight();
			w = getWidth();
		}
		h1 = h;
		w1 = w;
		mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		mCanvas.setBitmap(mBitmap);

		// The zero baseline sits three quarters of the way down, which leaves the lower quarter
		// for the negative grid rules.
		mYOffset = h * 0.75f;
		mScale[0] = -(h * 0.5f * (1.0f / (SensorManager.STANDARD_GRAVITY * 2)));
		// The scale is negative because canvas y grows downward, so larger readings plot higher.
		// For h = 400 it is -200 divided by MAGNETIC_FIELD_EARTH_MAX.
		mScale[1] = -(h * 0.5f * (1.0f / (SensorManager.MAGNETIC_FIELD_EARTH_MAX)));

		mWidth = w;
		mHeight = h;
		if (mWidth < mHeight) {
			mMaxX = w;
		} else {
			mMaxX = w;
		}
		// Starting at mMaxX makes the first onDraw clear the bitmap by painting the background.
		mLastX = mMaxX;

		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (this) {
			if (mBitmap != null) {

				final Canvas bitmapCanvas = mCanvas;
				final Paint paint = mPaint;
				if (mLastX >= mMaxX) {
					// Restarts the trace at one eleventh of the width, where drawScale puts the
					// vertical axis.
					mLastX = w1 / 11;
					paint.setColor(0xFFAAAAAA);
					Drawable image = getResources().getDrawable(
							R.drawable.background);
					image.setBounds(0, 0, w1, h1);
					image.draw(bitmapCanvas);
				}
				// The grid is redrawn on every frame, over any trace segments already in the
				// bitmap.
				drawScale(h1, w1, mCanvas);
				canvas.drawBitmap(mBitmap, 0, 0, null);
			}
		}
	}

	public void graphProgress(int progressVal) {
		synchronized (this) {
			if (mBitmap != null) {
				final Canvas canvas = mCanvas;
				final Paint paint = mPaint;
				float newX = mLastX + mSpeed;
				final int j = 1;

				int k = 0;
				// Readings are divided by 8 before scaling. With h = 400, a reading of 80 lands at
				// 300 + 10 * mScale[1], which is above the baseline.
				float v = mYOffset + progressVal / 8f * mScale[j];

				paint.setColor(mColors[j]);
				canvas.drawLine(mLastX, mLastValues[k], newX, v, paint);
				// A second line offset one pixel on both axes thickens the trace.
				canvas.drawLine(mLastX + 1, mLastValues[k] + 1, newX + 1, v + 1,
						paint);

				mLastValues[k] = v;

				mLastX += mSpeed;

			}
			invalidate();
		}
	}

	/**
	 * Draws a double vertical axis at w/11 and a double horizontal line two pixels above the
	 * bottom. It then draws rules h/11 apart from mYOffset: 11 going up, labelled 0, 85, 170 and
	 * so on up to 850, and 3 going down, labelled 0, -85, -170. Each label sits half a spacing
	 * below its rule, so for h = 440 the rules are 40 px apart and the labels are 20 px lower.
	 */
	public void drawScale(int h, int w, Canvas c) {
		int h6 = h / 11;
		int h7 = h6;
		int w9 = w / 11;
		int h8 = h - 2, w8 = w - 1;
		int i;
		int dispText = 0;
		Paint p = new Paint();
		p.setColor(Color.DKGRAY);
		Paint p2 = new Paint();
		p2.setSubpixelText(true);
		p2.setColor(Color.BLACK);
		p2.setTextSize(10f);
		p2.setSubpixelText(true);

		c.drawLine(w9 - 1, 0, w9 - 1, h, p);
		c.drawLine(w9, 0, w9, h, p);
		c.drawLine(w9, h8, w8, h8, p);
		c.drawLine(w9, h8 + 1, w8, h8 + 1, p);
		i = 0;
		float ff = mYOffset + i * mScale[1];

		float fftext = mYOffset + i * mScale[1] + h7 / 2;
		for (i = 0; i < 11; i++) {
			c.drawLine(w9 - 1, ff, w8, ff, p);
			if (dispText == 0) {
				c.drawText("    0", 0, fftext, p2);
			} else if (dispText == 85) {
				c.drawText("  85", 0, fftext, p2);
			} else {
				String s = String.valueOf(dispText);
				c.drawText(s, 0, fftext, p2);

			}
			ff -= h7;
			fftext -= h7;
			dispText += 85;
		}

		i = 0;
		ff = mYOffset + i * mScale[1];
		fftext = mYOffset + i * mScale[1] + h7 / 2;
		dispText = 0;
		for (i = 0; i < 3; i++) {
			c.drawLine(w9 - 1, ff, w8, ff, p);
			if (dispText == 0) {
				c.drawText("    0", 0, fftext, p2);
			} else if (dispText == -85) {
				c.drawText(" -85", 0, fftext, p2);
			} else {
				String s = String.valueOf(dispText);
				c.drawText(s, 0, fftext, p2);
			}
			ff += h7;
			fftext += h7;

			dispText -= 85;
		}

	}
}
