/*
 * Runnable that, when run, makes an ImageView long-clickable and sends its touches to a
 * GestureDetector whose ElementGestureListener gets the tag "SetLongText", the Watermark handler,
 * the label, posX, posY, the content and 1.
 */
package com.tencent.zebra.watermark;

import android.view.GestureDetector;
import android.widget.ImageView;

class SetLongTextBinder
  implements Runnable {
  final Watermark manager;
  final ImageView view;
  final String label;
  final String content;
  final int posX;
  final int posY;

  SetLongTextBinder(Watermark parent, String label, int posX, int posY, String content, ImageView view) {
    this.manager = parent;
    this.label = label;
    this.posX = posX;
    this.posY = posY;
    this.content = content;
    this.view = view;
  }

  @Override
  public void run() {
    // The detector binds to the Looper of whichever thread calls run.
    GestureDetector gd = new GestureDetector(Watermark.activity, new ElementGestureListener(Watermark.activity, "SetLongText", this.manager.handler, this.label, this.posX, this.posY, this.content, 1));

    this.view.setLongClickable(true);
    this.view.setOnTouchListener(new SetLongTextTouchListener(this, gd));
  }
}
