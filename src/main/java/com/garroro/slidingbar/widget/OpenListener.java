/*
 * After the drawer opens, puts the open-handle image on the handle view, but only when
 * isOnline(false) returns true; otherwise the handle keeps its current image.
 */
package com.garroro.slidingbar.widget;

import android.widget.ImageView;

final class OpenListener implements MultiDirectionSlidingDrawer.OnDrawerOpenListener
{
	OpenListener(MultiDirectionSlidingDrawer drawer)
	{
		this.drawer = drawer;
	}
	
	@Override
	public void onDrawerOpened()
	{
		final ImageView handle = drawer.handleView;
		if ( drawer.isOnline(false) )
		{
			handle.setImageDrawable(drawer.openHandleDrawable);
		}
	}
	
	private MultiDirectionSlidingDrawer drawer;
}
