/*
 * Handles messages on the looper of the thread that built it. MSG_ANIMATE makes the drawer prepare
 * its content cache, and any other message is ignored.
 */
package com.garroro.slidingbar.widget;

import android.os.Handler;
import android.os.Message;

final class DrawerHandler extends Handler
{
	DrawerHandler(MultiDirectionSlidingDrawer drawer)
	{
		super();
		this.drawer = drawer;
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		case MultiDirectionSlidingDrawer.MSG_ANIMATE:
			drawer.prepareContentCache();
			break;
		default:
			break;
		}
	}
	
	private MultiDirectionSlidingDrawer drawer;
}
