package com.tencent.zebra.camera.android.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tencent.zebra.camera.gallery.anim.SimpleAnimation;
import com.tencent.zebrasdk.R;

public class ZoomControl
  extends OverlayRenderer
  implements ScaleGestureDetector.OnScaleGestureListener
{
  public static final int ANIM_DURATION = 400;
  public static final int MODE_IN = 1;
  public static final int MSG_HIDE = 2;
  private static final String TAG2 = "CAM_Zoom";
  ZoomAnimator showAnimator;
  boolean dragging;
  ZoomAnimator hideAnimator;
  private ZoomListener listener;
  private int maxZoom;
  private int minZoom;
  private Paint paint;
  double progress = 0.0D;
  Drawable background;
  Drawable enlargeIcon;
  private Handler handler = new ZoomHandler(this);
  Drawable narrowIcon;
  Drawable sliderIcon;
  Drawable sliderPressedIcon;
  Rect touchRect;
  Rect trackRect;
  
  public ZoomControl(Context paramContext)
  {
    Resources localResources = paramContext.getResources();
    this.paint = new Paint();
    this.paint.setAntiAlias(true);
    this.trackRect = new Rect();
    this.touchRect = new Rect();
    this.narrowIcon = localResources.getDrawable(R.drawable.qcamer_zebra_ic_narrow_zoom);
    this.enlargeIcon = localResources.getDrawable(R.drawable.qcamer_zebra_ic_enlarge_zoom);
    this.background = localResources.getDrawable(R.drawable.qcamer_zebra_bg_zoom);
    this.sliderIcon = localResources.getDrawable(R.drawable.qcamer_zebra_ic_slide_zoom);
    this.sliderPressedIcon = localResources.getDrawable(R.drawable.qcamer_zebra_ic_slide_zoom);
    setVisible(false);
  }
  
  @Override
  public boolean onTouch(MotionEvent paramMotionEvent)
  {
    int j = (int)paramMotionEvent.getX();
    int i = (int)paramMotionEvent.getY();
    boolean handled;
    if ((this.visible) && (paramMotionEvent.getAction() == 0) && (this.touchRect.contains(j, i)))
    {
      this.dragging = true;
      if (this.listener != null)
      {
        int zoom = this.minZoom + (this.maxZoom - this.minZoom) * (this.touchRect.height() - i + this.touchRect.top) / this.touchRect.height();
        if (zoom > this.maxZoom) {
          zoom = this.maxZoom;
        }
        if (zoom < this.minZoom) {
          zoom = this.minZoom;
        }
        this.listener.onZoomChanged(zoom);
      }
      this.overlay.invalidate();
      handled = true;
    }
    else if (this.dragging)
    {
      show();
      int zoom = this.minZoom + (this.touchRect.height() - i + this.touchRect.top) * (this.maxZoom - this.minZoom) / this.touchRect.height();
      if (zoom > this.maxZoom) {
        zoom = this.maxZoom;
      }
      if (zoom < this.minZoom) {
        zoom = this.minZoom;
      }
      if (paramMotionEvent.getAction() == 2)
      {
        if (this.listener != null) {
          this.listener.onZoomChanged(zoom);
        }
      }
      else if (paramMotionEvent.getAction() == 1)
      {
        this.dragging = false;
        if (this.listener != null) {
          this.listener.onZoomChanged(zoom);
        }
      }
      else if (paramMotionEvent.getAction() == 3)
      {
        this.dragging = false;
      }
      this.overlay.invalidate();
      handled = true;
    }
    else
    {
      handled = false;
    }
    return handled;
  }
  
  public int getTouchWidth()
  {
    return this.touchRect.width();
  }
  
  public void hide()
  {
    if (this.hideAnimator == null)
    {
      this.hideAnimator = new ZoomAnimator(this, 1.0F, 0.0F);
      this.hideAnimator.setDuration(400);
      this.hideAnimator.setListener(new ZoomHideListener(this));
    }
    if (this.visible)
    {
      this.hideAnimator.reset();
      this.hideAnimator.start();
      invalidateOverlay();
    }
  }
  
  @Override
  public void setBounds(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    Rect localRect2 = new Rect();
    super.setBounds(paramInt1, paramInt2, paramInt3, paramInt4);
    this.trackRect.left = (paramInt3 - this.background.getIntrinsicWidth() - 10);
    this.trackRect.right = (this.trackRect.left + this.background.getIntrinsicWidth());
    // the track takes the middle third of the height
    int trackHeight = (paramInt4 - paramInt2) / 3;
    this.trackRect.top = ((paramInt4 - paramInt2 - trackHeight) / 2 + paramInt2);
    this.trackRect.bottom = (this.trackRect.top + trackHeight);
    this.touchRect.set(this.trackRect);
    this.touchRect.inset(-10, 0);
    Rect localRect1 = new Rect();
    localRect1.left = this.trackRect.left;
    localRect1.right = (localRect1.left + this.enlargeIcon.getIntrinsicWidth());
    localRect1.top = this.trackRect.top;
    localRect1.bottom = (localRect1.top + this.enlargeIcon.getIntrinsicHeight());
    this.enlargeIcon.setBounds(localRect1);
    localRect2.left = this.trackRect.left;
    localRect2.right = (localRect2.left + this.background.getIntrinsicWidth());
    localRect2.top = (this.trackRect.top + this.enlargeIcon.getIntrinsicHeight());
    localRect2.bottom = (this.trackRect.bottom - this.narrowIcon.getIntrinsicHeight());
    this.background.setBounds(localRect2);
    localRect1.left = this.trackRect.left;
    localRect1.right = (localRect1.left + this.narrowIcon.getIntrinsicWidth());
    localRect1.top = (this.trackRect.bottom - this.narrowIcon.getIntrinsicHeight());
    localRect1.bottom = this.trackRect.bottom;
    this.narrowIcon.setBounds(localRect1);
  }
  
  @Override
  public SimpleAnimation getAnimation()
  {
    if ((this.showAnimator != null) && (this.showAnimator.isRunning())) {
      return this.showAnimator;
    }
    if ((this.hideAnimator != null) && (this.hideAnimator.isRunning())) {
      return this.hideAnimator;
    }
    return null;
  }
  
  @Override
  public boolean onScaleBegin(ScaleGestureDetector paramScaleGestureDetector)
  {
    show();
    if (this.listener != null) {
      this.listener.onZoomStart();
    }
    invalidateOverlay();
    return true;
  }
  
  @Override
  public void onScaleEnd(ScaleGestureDetector paramScaleGestureDetector)
  {
    if (this.listener != null) {
      this.listener.onZoomEnd();
    }
  }
  
  @Override
  public boolean onScale(ScaleGestureDetector paramScaleGestureDetector)
  {
    if ((this.listener != null) && (this.touchRect.height() > 0) && (Build.VERSION.SDK_INT >= 8))
    {
      int i = (int)(this.progress * this.touchRect.height() + (paramScaleGestureDetector.getCurrentSpan() - paramScaleGestureDetector.getPreviousSpan()) * 2.0F);
      if (i < 0) {
        i = 0;
      }
      if (i > this.touchRect.height()) {
        i = this.touchRect.height();
      }
      this.listener.onZoomChanged(i * (this.maxZoom - this.minZoom) / this.touchRect.height() + this.minZoom);
    }
    show();
    return true;
  }
  
  public void setMaxZoom(int paramInt)
  {
    this.maxZoom = paramInt;
    this.minZoom = 0;
  }
  
  public void setProgress(int paramInt)
  {
    this.progress = ((float)paramInt / (this.maxZoom - this.minZoom + 1.0E-6D));
  }
  
  public void setStepSize(int paramInt)
  {
    int i = paramInt / 10;
  }
  
  public void setZoomListener(ZoomListener paramZoomListener)
  {
    this.listener = paramZoomListener;
  }
  
  public void show()
  {
    if (this.maxZoom != 0)
    {
      if (this.showAnimator == null)
      {
        this.showAnimator = new ZoomAnimator(this, 0.0F, 1.0F);
        this.showAnimator.setDuration(400);
        this.showAnimator.setListener(new ZoomShowListener(this));
      }
      if (!this.visible)
      {
        this.showAnimator.reset();
        this.showAnimator.start();
        invalidateOverlay();
      }
      // hide again after two seconds without interaction
      this.handler.removeMessages(2);
      this.handler.sendEmptyMessageDelayed(2, 2000L);
    }
  }
  
  @Override
  public void drawContent(Canvas paramCanvas)
  {
    int k = 255;
    if ((this.showAnimator != null) && (this.showAnimator.isRunning())) {
      k = (int)(255 * this.showAnimator.getValue());
    } else if ((this.hideAnimator != null) && (this.hideAnimator.isRunning())) {
      k = (int)(255 * this.hideAnimator.getValue());
    }
    this.enlargeIcon.setAlpha(k);
    this.enlargeIcon.draw(paramCanvas);
    this.background.setAlpha(k);
    this.background.draw(paramCanvas);
    this.narrowIcon.setAlpha(k);
    this.narrowIcon.draw(paramCanvas);
    int i;
    if (this.dragging)
    {
      i = (int)(this.trackRect.top + (1.0D - this.progress) * (this.trackRect.height() - this.sliderPressedIcon.getIntrinsicHeight()));
      this.sliderPressedIcon.setBounds(this.trackRect.left, i, this.trackRect.right, this.sliderPressedIcon.getIntrinsicHeight() + i);
      this.sliderPressedIcon.setAlpha(k);
      this.sliderPressedIcon.draw(paramCanvas);
      return;
    }
    i = (int)(this.trackRect.top + (1.0D - this.progress) * (this.trackRect.height() - this.sliderIcon.getIntrinsicHeight()));
    this.sliderIcon.setBounds(this.trackRect.left, i, this.trackRect.right, this.sliderIcon.getIntrinsicHeight() + i);
    this.sliderIcon.setAlpha(k);
    this.sliderIcon.draw(paramCanvas);
  }
}
