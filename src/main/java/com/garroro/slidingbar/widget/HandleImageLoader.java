/*
 * Downloads the closed-handle and open-handle images from two URLs off the UI thread and stores
 * them on the drawer, keeping any drawable the drawer already holds. Unless the drawer is
 * right-to-left, each bitmap is passed through ImageUtils.flipBitmap. If the download or decoding
 * throws, the bundled handle-blue-resized.png fills each drawable that is still missing. The
 * UI-thread callback then puts the closed-handle drawable on the handle view when the drawer
 * reports itself online.
 */
package com.garroro.slidingbar.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

final class HandleImageLoader extends AsyncTask<String, Integer, Drawable[]>
{
	HandleImageLoader(MultiDirectionSlidingDrawer drawer, BitmapFactory.Options options)
	{
		super();
		this.drawer = drawer;
		this.options = options;
	}
	
	@Override
	protected Drawable[] doInBackground(String... urls)
	{
		return loadDrawables(urls);
	}
	
	@Override
	protected void onPostExecute(Drawable[] result)
	{
		if ( drawer.isOnline(false) )
		{
			ImageView handle = drawer.handleView;
			// Index 0 holds the closed-handle drawable, matching the order of the array built in
			// loadDrawables.
			handle.setImageDrawable(result[0]);
		}
	}
	
	private Drawable[] loadDrawables(String... urls)
	{
		InputStream openHandleInput = null;
		InputStream closeHandleInput = null;
		
		try
		{
			try
			{
				// urls[0] is the closed-handle image and urls[1] the open-handle one. Both
				// connections get a one-second connect timeout, and both streams are opened before
				// either is decoded, so a failure on either one sends control to the fallback.
				URL closeHandleURL = new URL(urls[0]);
				URLConnection closeHandleURLConnection = closeHandleURL.openConnection();
				closeHandleURLConnection.setConnectTimeout(1000);
				URL openHandleURL = new URL(urls[1]);
				URLConnection openHandleURLConnection = openHandleURL.openConnection();
				openHandleURLConnection.setConnectTimeout(1000);
				closeHandleInput = closeHandleURLConnection.getInputStream();
				openHandleInput = openHandleURLConnection.getInputStream();
				
				if ( drawer.rightToLeft )
				{
					// A drawable the drawer already holds is kept and its stream is left unread;
					// only null fields are filled from the download.
					drawer.closeHandleDrawable = ( drawer.closeHandleDrawable == null ?
							new BitmapDrawable(drawer.getResources(),
									BitmapFactory.decodeStream(closeHandleInput, null, options)) :
								drawer.closeHandleDrawable );
					drawer.openHandleDrawable = ( drawer.openHandleDrawable == null ?
							new BitmapDrawable(drawer.getResources(),
									BitmapFactory.decodeStream(openHandleInput, null, options)) :
								drawer.openHandleDrawable );
				}
				else
				{
					// For left-to-right drawers, the decoded bitmaps go through
					// ImageUtils.flipBitmap before they are wrapped.
					drawer.closeHandleDrawable = ( drawer.closeHandleDrawable == null ?
							new BitmapDrawable(drawer.getResources(),
									ImageUtils.flipBitmap(BitmapFactory.decodeStream(closeHandleInput, null, options))) :
								drawer.closeHandleDrawable );
					drawer.openHandleDrawable = ( drawer.openHandleDrawable == null ?
							new BitmapDrawable(drawer.getResources(),
									ImageUtils.flipBitmap(BitmapFactory.decodeStream(openHandleInput, null, options))) :
								drawer.openHandleDrawable );
				}
				
				closeHandleInput.close();
				openHandleInput.close();
			}
			catch (Exception e)
			{
				// The streams are closed here because the failure may have come before the closes
				// at the end of the try block.
				if ( closeHandleInput != null )
				{
					closeHandleInput.close();
				}
				if ( openHandleInput != null )
				{
					openHandleInput.close();
				}
				// Only drawables that are still null get the bundled handle-blue-resized.png,
				// which is looked up relative to this class, so a field the download already
				// filled keeps its image. Both fallbacks use the same picture.
				if ( drawer.closeHandleDrawable == null )
				{
					closeHandleInput = getClass().getResourceAsStream("handle-blue-resized.png");
					if ( drawer.rightToLeft )
					{
						Bitmap closeHandleBitmap = BitmapFactory.decodeStream(closeHandleInput, null, options);
						drawer.closeHandleDrawable = new BitmapDrawable(drawer.getResources(), closeHandleBitmap);
					}
					else
					{
						Bitmap closeHandleBitmap = BitmapFactory.decodeStream(closeHandleInput, null, options);
						closeHandleBitmap = ImageUtils.flipBitmap(closeHandleBitmap);
						drawer.closeHandleDrawable = new BitmapDrawable(drawer.getResources(), closeHandleBitmap);
					}
					if ( closeHandleInput != null )
					{
						closeHandleInput.close();
					}
				}
				if ( drawer.openHandleDrawable == null )
				{
					openHandleInput = getClass().getResourceAsStream("handle-blue-resized.png");
					if ( drawer.rightToLeft )
					{
						Bitmap openHandleBitmap = BitmapFactory.decodeStream(openHandleInput, null, options);
						drawer.openHandleDrawable = new BitmapDrawable(drawer.getResources(), openHandleBitmap);
					}
					else
					{
						Bitmap openHandleBitmap = BitmapFactory.decodeStream(openHandleInput, null, options);
						openHandleBitmap = ImageUtils.flipBitmap(openHandleBitmap);
						drawer.openHandleDrawable = new BitmapDrawable(drawer.getResources(), openHandleBitmap);
					}
					
					if ( openHandleInput != null )
					{
						openHandleInput.close();
					}
				}
			}
			
			// The array order, closed then open, is what onPostExecute relies on when it reads
			// index 0.
			return new Drawable[]{drawer.closeHandleDrawable, drawer.openHandleDrawable};
		}
		catch (IOException e)
		{
			// An IOException from closing a stream or from reading the bundled image lands here
			// and makes the method return null.
			Log.i("SlidingBar", "Error Message: " + e.getMessage());
			return null;
		}
	}
	
	private MultiDirectionSlidingDrawer drawer;
	private BitmapFactory.Options options;
}
