package com.garroro.slidingbar.widget;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener
{
	/*
	 * this method handles whenever an user presses on the open/close
	 * button on the side of the drawer this is used to show the
	 * drawer when it's closed, and to minimize it when the drawer is
	 * not in the minimized state *
	 */
	ButtonClickListener(MultiDirectionSlidingDrawer drawer)
	{
		this.drawer = drawer;
	}
	
	@Override
	public void onClick(View v)
	{
		// Acts on the open state alone; unlike the handle, it ignores the lock and initialization
		// flags.
		if ( drawer.isOpened() )
		{
			drawer.close();
		}
		else
		{
			drawer.open();
		}
	}
	
	private MultiDirectionSlidingDrawer drawer;
}
