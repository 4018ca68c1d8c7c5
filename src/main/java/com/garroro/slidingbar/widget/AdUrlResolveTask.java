/*
 * Resolves an ad link off the UI thread by requesting it with automatic redirects turned off and
 * following the Location headers by hand. It stops early at the first Location that starts with
 * the market scheme or a Play Store address. The resolved link is then opened with a view intent
 * through the drawer's context, and a failure at any step leaves nothing opened.
 */
package com.garroro.slidingbar.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.net.HttpURLConnection;
import java.net.URL;

final class AdUrlResolveTask extends AsyncTask<String, Integer, String>
{
	AdUrlResolveTask(DrawerWebViewClient client)
	{
		super();
		this.client = client;
	}
	
	@Override
	protected String doInBackground(String... urls)
	{
		return resolveUrl(urls);
	}
	
	@Override
	protected void onPostExecute(String result)
	{
		String newUrl = result;
		// A null result means resolving failed, so no intent is sent.
		if ( newUrl == null )
		{
			return;
		}
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(newUrl));
			client.drawer.getContext().startActivity(intent);
			
			// This line runs only after startActivity returned without throwing, so the resume
			// flag takes its after-ad value only when the ad was actually opened.
			MultiDirectionSlidingDrawer.allowOnResume = MultiDirectionSlidingDrawer.allowOnResumeAfterAd;
		}
		catch (Exception e)
		{
			Log.e("SlidingBar", "Failed to open url");
		}
	}
	
	private String resolveUrl(String... urlToOpen)
	{
		HttpURLConnection conn = null;
		try
		{
			String newUrl = "";
			boolean done = false;
			// The argument still carries the tbtad: scheme, and its six characters are cut off
			// here, so tbtad: followed by an http address leaves just that address.
			URL orig = new URL(urlToOpen[0].substring(6));
			String cookies = "";
			redirects:
			while ( done == false )
			{
				conn = ( HttpURLConnection ) orig.openConnection();
				// Redirects are turned off on this connection and as the class-wide default, so
				// each 3xx response comes back here and its Location can be checked before it is
				// followed.
				conn.setInstanceFollowRedirects(false);
				HttpURLConnection.setFollowRedirects(false);
				conn.setRequestProperty("Cookie", cookies);
				conn.addRequestProperty("Accept-Language", "en-US,en;q=0.8");
				conn.addRequestProperty("User-Agent", "android");
				conn.addRequestProperty("Referer", "slidingbar.example");
				
				int state = conn.getResponseCode();
				switch (state)
				{
				case HttpURLConnection.HTTP_OK:
					done = true;
					break;
				case HttpURLConnection.HTTP_MOVED_PERM:
				case HttpURLConnection.HTTP_MOVED_TEMP:
				case HttpURLConnection.HTTP_SEE_OTHER:
					// A 301, 302 or 303 whose Location starts with the market scheme or a Play
					// Store address is returned as it is, without requesting it, and the lowercase
					// copy is used only for the comparison. A missing Location throws here, so the
					// method returns null.
					if ( conn.getHeaderField("Location").toLowerCase().startsWith("market://") )
					{
						newUrl = conn.getHeaderField("Location");
						break redirects;
					}
					
					if ( conn.getHeaderField("Location").toLowerCase().startsWith("https://play.google.com") )
					{
						newUrl = conn.getHeaderField("Location");
						break redirects;
					}
					
					if ( conn.getHeaderField("Location").toLowerCase().startsWith("http://play.google.com") )
					{
						newUrl = conn.getHeaderField("Location");
						break redirects;
					}
					
					// Otherwise the Location becomes the next request, which carries the cookie
					// that the redirecting response set.
					orig = new URL(conn.getHeaderField("Location"));
					cookies = conn.getHeaderField("Set-Cookie");
					conn.disconnect();
					break;
				default:
					// Any other status ends the redirect chain
					done = true;
					break;
				}
			}
			
			conn.disconnect();
			
			// When the loop ended on a 200 or another status, no store link was captured, and the
			// last URL requested becomes the result.
			if ( newUrl == "" )
			{
				newUrl = orig.toString();
			}
			
			return newUrl;
		}
		catch (Exception e)
		{
			if ( conn != null )
			{
				conn.disconnect();
			}
			Log.e("SlidingBar", "Failed to resolve url: " + e);
			return null;
		}
	}
	
	private DrawerWebViewClient client;
}
