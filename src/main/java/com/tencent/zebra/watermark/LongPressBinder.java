/*
 * Runnable that, when run, makes an ImageView long-clickable and feeds its touches to a
 * GestureDetector whose ElementGestureListener gets the Watermark handler, the label, the value 2
 * and the content.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.widget.ImageView;

class LongPressBinder
  implements Runnable {
  final Watermark manager;
  final ImageView view;
  final String label;
  final String content;

  LongPressBinder(Watermark parent, String label, String content, ImageView view) {
    this.manager = parent;
    this.label = label;
    this.content = content;
    this.view = view;
  }

  @Override
  public void run() {
    // The detector is built inside run, so it binds to the Looper of whichever thread calls run.
    GestureDetector gd = new GestureDetector(Watermark.activity, new ElementGestureListener(Watermark.activity, this.manager.handler, this.label, 2, this.content));

    this.view.setLongClickable(true);
    this.view.setOnTouchListener(new LongPressTouchListener(this, gd));
  }
}
