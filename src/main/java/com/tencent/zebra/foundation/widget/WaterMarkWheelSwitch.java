/*
 * A Gallery of watermark types that loads its items from DataManager when inflated and replaces
 * Gallery's drag-and-fling touch handling with step moves. onTouchEvent records where a touch went
 * down and decides on release: a swipe of more than 30 pixels moves the selection by one item
 * through onKeyDown. Anything shorter is replayed to Gallery as a down-up tap at the release
 * point. Rotation is applied through the adapter, so setOrientation needs onFinishInflate to have
 * run first.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.data.database.MarkTypeItem;

import java.util.ArrayList;

public class WaterMarkWheelSwitch extends Gallery
{
  private WaterMarkWheelAdapter adapter;

  private WheelListener listener;

  private int touchDownX = 0;

  public WaterMarkWheelSwitch(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public WaterMarkWheelSwitch(Context context)
  {
    super(context);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    switch (event.getAction())
    {
      case MotionEvent.ACTION_DOWN:
        touchDownX=(int) event.getRawX();
        break;
      case MotionEvent.ACTION_UP:
        // 0 marks no pending down, so a release with no recorded down, or whose down was at raw X
        // 0, is ignored.
        if(touchDownX==0) break;
        int dx=(int) (touchDownX-event.getRawX());
        // a long horizontal swipe moves by one item instead of flinging
        if(Math.abs(dx)>30){
          // dx is down minus up: down 200, up 150 gives dx 50, more than 30, so DPAD_RIGHT; a
          // finger moving right gives a negative dx and DPAD_LEFT.
          int keyCode = dx<0? KeyEvent.KEYCODE_DPAD_LEFT: KeyEvent.KEYCODE_DPAD_RIGHT;
          onKeyDown(keyCode, null);
          touchDownX=0;
          break;
        }


        MotionEvent e = null;
        try
        {
          // The copy keeps the release coordinates, so Gallery sees a tap where the finger lifted;
          // it is recycled in finally.
          e = MotionEvent.obtain(event);
          e.setAction(MotionEvent.ACTION_DOWN);
          super.onTouchEvent(e);
          super.onTouchEvent(event);
        }catch(Exception ex){
          ex.printStackTrace();
        }finally
        {
          if (e != null) {
            e.recycle();
          }
        }
        touchDownX=0;
        break;
    }

    return true;
  }

  @Override
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    ArrayList<MarkTypeItem> items = DataManager.getInstance().getAllMarkTypes();
    adapter = new WaterMarkWheelAdapter(this,getContext());
    if(items != null){
      adapter.setItems(items);
    }
    this.setAdapter(adapter);
    // Spacing is in pixels, and selection callbacks are held back until a fling settles.
    this.setSpacing(16);
    this.setCallbackDuringFling(false);
   }

  @Override
  protected void onDraw(Canvas canvas){
    super.onDraw(canvas);
   }

  public void setListener(WheelListener listener)
  {
    this.listener = listener;
  }
  
  public void setOrientation(int degree){
    adapter.setRotateDegree(degree);
    adapter.notifyDataSetChanged();
  }
}
