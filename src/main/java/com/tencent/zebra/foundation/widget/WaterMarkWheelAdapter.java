/*
 * Feeds a wheel view of watermark types, repeating a list of MarkTypeItem entries so the wheel can
 * wrap around. Positions are mapped into the list by modulo. Each row is a RotateImageView that is
 * reused when possible and turned to the degree last given to setRotateDegree.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.util.data.database.MarkTypeItem;

import java.util.ArrayList;

public class WaterMarkWheelAdapter extends BaseAdapter
{
  private int rotateDegree = 0;
  private ArrayList<MarkTypeItem> items = new ArrayList();
  private Context context;

  public WaterMarkWheelAdapter(WaterMarkWheelSwitch wheel, Context context)
  {
    this.context = context;
  }

  // A near-endless count lets the wheel wrap around the items
  @Override
  public int getCount()
  {
    return this.items.size() == 0 ? 0 : Integer.MAX_VALUE;
  }

  /**
   * Maps a wheel position to an item by modulo, so with 3 items position 7 gives index 7 % 3 = 1;
   * with no items it returns null.
   */
  @Override
  public Object getItem(int position)
  {
    Object item;
    if (this.items.size() == 0)
      item = null;
    else
      item = this.items.get(position % this.items.size());
    return item;
  }

  @Override
  public long getItemId(int position)
  {
    // Uses the same modulo index as getItem, so every lap of the wheel repeats the same ids 0 to
    // size-1.
    return this.items.size() == 0 ? 0L : position % this.items.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    // A view is created only when none is offered for reuse; the casts below rely on reused views
    // being RotateImageView instances made here.
    if (convertView == null)
      convertView = new RotateImageView(this.context);
    while (true)
    {
      if (position %this.items.size() > 4);
      ((RotateImageView)convertView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      ((RotateImageView)convertView).setOrientation(this.rotateDegree, true);
      return convertView;
    }
  }

  public void setItems(ArrayList<MarkTypeItem> items)
  {
    this.items.clear();
    // Keeps the caller's list itself, so later changes to that list show in the wheel.
    this.items = items;
  }

  /**
   * Stored only; it takes effect on rows as getView redraws them.
   */
  public void setRotateDegree(int degree)
  {
    this.rotateDegree = degree;
  }
}
