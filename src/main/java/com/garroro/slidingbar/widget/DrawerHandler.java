package com.garroro.slidingbar.widget;

import android.os.Handler;
import android.os.Message;

final class DrawerHandler extends Handler
{
	private DrawerHandler(MultiDirectionSlidingDrawer drawer)
	{
		super();
		this.drawer = drawer;
	}
	
	DrawerHandler(MultiDirectionSlidingDrawer drawer, byte marker)
	{
		this(drawer);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case 1000:
			MultiDirectionSlidingDrawer.prepareContentCache(drawer);
			break;
		default:
			break;
		}
	}
	
	private MultiDirectionSlidingDrawer drawer;
}
