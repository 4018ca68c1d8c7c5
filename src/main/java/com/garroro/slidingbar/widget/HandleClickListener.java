package com.garroro.slidingbar.widget;

import android.view.View;

final class HandleClickListener implements View.OnClickListener
{
	/*
	 * this method handles whenever an user presses on the handle of
	 * the drawer this is used to maximize or minimize the drawer *
	 */
	HandleClickListener(MultiDirectionSlidingDrawer drawer)
	{
		super();
		this.drawer = drawer;
	}
	
	@Override
	public void onClick(View v)
	{
		// A locked drawer ignores taps; before initialization it toggles without animation.
		if ( !drawer.mLocked )
		{
			if ( drawer.initialized )
			{
				drawer.animateToggle();
			}
			else
			{
				drawer.toggle();
			}
		}
	}
	
	private MultiDirectionSlidingDrawer drawer;
}
