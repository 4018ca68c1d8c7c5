/*
 * Forwards every click on the view it is attached to into AdController.onAdViewClick, using the
 * controller passed to its constructor.
 */
package com.adsdk;

import android.view.View;

final class AdViewClickListener
  implements View.OnClickListener
{
  private AdController controller;

  AdViewClickListener(AdController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onClick(View v)
  {
    this.controller.onAdViewClick();
  }
}
