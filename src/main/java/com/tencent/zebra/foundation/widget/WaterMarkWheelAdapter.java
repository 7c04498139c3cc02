package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebra.util.data.database.MarkTypeItem;

import java.util.ArrayList;

/**
 * Endless-wheel adapter: every position maps onto the item list by modulo, so position i shows
 * items[i % size].
 */
public class WaterMarkWheelAdapter extends BaseAdapter
{
  private int rotateDegree = 0;
  private ArrayList<MarkTypeItem> items = new ArrayList();
  private Context context;

  public WaterMarkWheelAdapter(WaterMarkWheelSwitch paramWaterMarkWheelSwitch, Context paramContext)
  {
    this.context = paramContext;
  }

  // A near-endless count lets the wheel wrap around the items
  @Override
  public int getCount()
  {
    // With 3 items, position 7 maps to item 1; an empty list reports zero rows so the wheel shows
    // nothing.
    return this.items.size() == 0 ? 0 : 2147483647;
  }

  @Override
  public Object getItem(int paramInt)
  {
    Object localObject;
    // Guards the modulo below, which would throw ArithmeticException on an empty list.
    if (this.items.size() == 0)
      localObject = null;
    else
      localObject = this.items.get(paramInt % this.items.size());
    return localObject;
  }

  @Override
  public long getItemId(int paramInt)
  {
    return this.items.size() == 0 ? 0L : paramInt % this.items.size();
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // Recycled views are reused as-is; only scale type and rotation are reset on each call.
    if (paramView == null)
      paramView = new RotateImageView(this.context);
    while (true)
    {
      if (paramInt %this.items.size() > 4);
      ((RotateImageView)paramView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
      ((RotateImageView)paramView).setOrientation(this.rotateDegree, true);
      return paramView;
    }
  }

  public void setItems(ArrayList<MarkTypeItem> paramArrayList)
  {
    this.items.clear();
    // The caller's list itself becomes the backing list, so later changes to it show up here.
    this.items = paramArrayList;
  }

  public void setRotateDegree(int paramInt)
  {
    this.rotateDegree = paramInt;
  }
}
