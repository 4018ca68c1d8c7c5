/*
 * Connects the drawer's WebView to the rest of the widget. After each page load it restores the
 * handle alpha and runs every panel whose static request flag is set. On the first activity it
 * also opens or closes the bar and calls the page's appFirstRun script. Link clicks other than the
 * drawer's own page and the default page are taken over. tbtwin: links and links matching an
 * allowed prefix open in an outside viewer, tbtad: links go to AdUrlResolveTask, and any other
 * link opens in GarroroBrowserActivity when the drawer is online.
 */
package com.garroro.slidingbar.widget;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.garroro.slidingbar.GarroroBrowserActivity;

final class DrawerWebViewClient extends WebViewClient
{
	DrawerWebViewClient(MultiDirectionSlidingDrawer drawer)
	{
		super();
		this.drawer = drawer;
	}
	
	@Override
	public void onPageFinished(WebView view, String url)
	{
		final ImageView handle = ( ImageView ) drawer.findViewById(MultiDirectionSlidingDrawer.ID_HANDLE);
		handle.setAlpha(drawer.handleAlpha);
		if ( MultiDirectionSlidingDrawer.fullScreenRequested )
		{
			drawer.showFullScreen();
		}
		
		if ( MultiDirectionSlidingDrawer.interstitialRequested )
		{
			drawer.showInterstitial();
		}
		
		if ( MultiDirectionSlidingDrawer.customRequested )
		{
			drawer.showCustom();
		}
		
		if ( MultiDirectionSlidingDrawer.questionRequested )
		{
			drawer.showQuestion();
		}
		
		if ( MultiDirectionSlidingDrawer.searchRequested )
		{
			drawer.showSearchPage();
		}
		
		if ( MultiDirectionSlidingDrawer.offersWallRequested )
		{
			drawer.showOffersWall();
		}
		
		// Both checks run in order, so with both first-run flags set the bar is expanded and then
		// collapsed.
		if ( MultiDirectionSlidingDrawer.openBarOnAppFirstRun && drawer.firstActivity )
		{
			drawer.expand();
		}
		
		if ( MultiDirectionSlidingDrawer.closeBarOnAppFirstRun && drawer.firstActivity )
		{
			drawer.collapse();
		}
		
		if ( drawer.firstActivity )
		{
			drawer.webView.loadUrl("javascript:appFirstRun();");
		}
		
		super.onPageFinished(view, url);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// Returning false lets the WebView load the drawer's own page and the default page itself.
		// Every other URL ends with true at the bottom, so the WebView never loads it.
		if ( url.equals(drawer.url) || url.equals(MultiDirectionSlidingDrawer.DEFAULT_URL) )
		{
			return false;
		}
		
		String newUrl = url;
		if ( drawer.prefixEnabled )
		{
			// urlPrefix is appended to the end of the clicked URL, so the scheme and prefix checks
			// below still see the URL's original start.
			newUrl = url + drawer.urlPrefix;
		}
		else
		{
			newUrl = url;
		}
		
		boolean override = false;
		
		if ( newUrl.startsWith("tbtwin:") )
		{
			// Drops the seven characters of tbtwin:, then tracks the rest, passes it to the page
			// and opens it in an outside viewer.
			newUrl = newUrl.substring(7);
			drawer.events.garroroTrackPageView(newUrl);
			drawer.webView.loadUrl("javascript:newPageLoaded(" + toJsStringLiteral(newUrl) + ");");
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(newUrl));
			drawer.getContext().startActivity(intent);
			override = true;
		}
		else
		{
			// Check if we have a match in the allowed prefixes
			for (String allowed : drawer.allowedPrefixes)
			{
				// The URL is lowercased only for this comparison, and its original case is what
				// gets opened. The first matching prefix wins.
				if ( newUrl.toLowerCase().startsWith(allowed) )
				{
					drawer.webView.loadUrl("javascript:newPageLoaded(" + toJsStringLiteral(newUrl) + ");");
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(newUrl));
					drawer.getContext().startActivity(intent);
					override = true;
					break;
				}
			}
		}
		
		// Ad urls are resolved in the background before being opened
		if ( override == false && newUrl.startsWith("tbtad:") )
		{
			try
			{
				// When the drawer is offline, the ad link is neither tracked nor resolved. An
				// exception from the online check or from starting the task is swallowed. In both
				// cases override stays false.
				if ( drawer.isOnline(true) )
				{
					drawer.events.garroroTrackPageView(newUrl); 
					new AdUrlResolveTask(this).execute(new String[]{newUrl});
					override = true;
				}
			}
			catch (Exception e)
			{
			}
		}
		
		if ( override == false )
		{
			if ( drawer.isOnline(true) )
			{
				// While the static flag is set, further clicks start no browser and are simply
				// consumed.
				if ( !MultiDirectionSlidingDrawer.GarroroBrowserOpen )
				{
					drawer.webView.loadUrl("javascript:newPageLoaded(" + toJsStringLiteral(newUrl) + ");");
					MultiDirectionSlidingDrawer.GarroroBrowserOpen = true;
					Intent intent = new Intent(drawer.context, GarroroBrowserActivity.class);
					intent.putExtra("url", newUrl);
					if ( MultiDirectionSlidingDrawer.mJavascript != null )
					{
						// The script template has its ***url*** and ***appId*** placeholders
						// replaced with the clicked URL and APP_ID.
						intent.putExtra("javascript", 
								MultiDirectionSlidingDrawer.mJavascript
					    			.replace("***url***", newUrl)
					    			.replace("***appId***", MultiDirectionSlidingDrawer.APP_ID));
					}
					if ( MultiDirectionSlidingDrawer.exitNow )
					{
						intent.putExtra("exitnow", "true");
					}
					drawer.context.startActivity(intent);
					MultiDirectionSlidingDrawer.allowOnResume = false;
				}
			}
		}
		return true;
	}
	
	private static String toJsStringLiteral(String value)
	{
		StringBuilder literal = new StringBuilder(value.length() + 2);
		literal.append('\'');
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			if ( (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') )
			{
				literal.append(c);
			}
			else
			{
				literal.append(String.format("\\u%04x", (int) c));
			}
		}
		literal.append('\'');
		return literal.toString();
	}
	
	final MultiDirectionSlidingDrawer drawer;
}
