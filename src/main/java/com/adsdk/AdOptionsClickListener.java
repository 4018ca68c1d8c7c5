package com.adsdk;

import android.view.View;

/**
 * Forwards clicks on the ad options element to the controller, which owns the resulting action.
 */
final class AdOptionsClickListener
  implements View.OnClickListener
{
  private AdController controller;

  AdOptionsClickListener(AdController paramAdController)
  {
    this.controller = paramAdController;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.controller.onAdOptionsClick();
  }
}
