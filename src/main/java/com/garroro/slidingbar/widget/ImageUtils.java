/*
 * Bitmap helpers for the widget package: one mirrors a bitmap left to right, the other returns a
 * drawable's bitmap, either the one a BitmapDrawable already holds or a new ARGB_8888 bitmap the
 * drawable is rendered onto.
 */
package com.garroro.slidingbar.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

final class ImageUtils
{
	// Mirrors the bitmap left to right
	static Bitmap flipBitmap(Bitmap bitmap)
	{
		Matrix matrix = new Matrix();
		matrix.preScale(-1.0F, 1.0F);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
	}
	
	static Bitmap drawableToBitmap(Drawable drawable)
	{
		if ( drawable instanceof BitmapDrawable )
		{
			return ( ( BitmapDrawable ) drawable ).getBitmap();
		}
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must match the canvas for the whole drawable to fill the bitmap; a drawable
		// with no intrinsic size reports -1, which makes createBitmap throw.
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}
}
