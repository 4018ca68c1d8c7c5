/*
 * After the drawer closes, puts the closed-handle image on the handle view, but only when
 * isOnline(false) returns true; otherwise the handle keeps its current image.
 */
package com.garroro.slidingbar.widget;

import android.widget.ImageView;

final class CloseListener implements MultiDirectionSlidingDrawer.OnDrawerCloseListener
{
	CloseListener(MultiDirectionSlidingDrawer drawer)
	{
		this.drawer = drawer;
	}
	
	@Override
	public void onDrawerClosed()
	{
		final ImageView handle = drawer.handleView;
		if ( drawer.isOnline(false) )
		{
			handle.setImageDrawable(drawer.closeHandleDrawable);
		}
	}
	
	private MultiDirectionSlidingDrawer drawer;
}
