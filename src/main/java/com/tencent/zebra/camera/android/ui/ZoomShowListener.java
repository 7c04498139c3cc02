/*
 * Marks the ZoomControl visible as soon as the show fade starts, so it draws and accepts touches
 * while fading in. The end and cancel callbacks do nothing.
 */
package com.tencent.zebra.camera.android.ui;

import com.tencent.zebra.camera.gallery.anim.AnimationListener;
import com.tencent.zebra.camera.gallery.anim.SimpleAnimation;

class ZoomShowListener
  implements AnimationListener
{
  final ZoomControl zoomControl;
  
  ZoomShowListener(ZoomControl paramZoomControl)
  {
    this.zoomControl = paramZoomControl;
  }
  
  @Override
  public void onAnimationEnd(SimpleAnimation animation) {}
  
  @Override
  public void onAnimationCancel(SimpleAnimation animation) {}
  
  @Override
  public void onAnimationStart(SimpleAnimation animation)
  {
    this.zoomControl.setVisible(true);
  }
}
