/*
 * Forwards every click on the view it is attached to into AdController.onAdOptionsClick, using the
 * controller passed to its constructor.
 */
package com.adsdk;

import android.view.View;

final class AdOptionsClickListener
  implements View.OnClickListener
{
  private AdController controller;

  AdOptionsClickListener(AdController controller)
  {
    this.controller = controller;
  }

  @Override
  public final void onClick(View v)
  {
    this.controller.onAdOptionsClick();
  }
}
