/*
 * Runnable that, when run, makes an ImageView long-clickable and routes its touches through a
 * GestureDetector whose ElementGestureListener gets the tag "SetDate", the Watermark handler and
 * 1.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.widget.ImageView;

class SetDateBinder
  implements Runnable {
  final Watermark manager;
  final ImageView view;

  SetDateBinder(Watermark parent, ImageView view) {
    this.manager = parent;
    this.view = view;
  }

  @Override
  public void run() {
    GestureDetector gd = new GestureDetector(Watermark.activity, new ElementGestureListener(Watermark.activity, "SetDate", this.manager.handler, 1));

    this.view.setLongClickable(true);
    this.view.setOnTouchListener(new SetDateTouchListener(this, gd));
  }
}
