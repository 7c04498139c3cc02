/*
 * Draws a vertical zoom slider on a camera overlay and turns touch drags and pinch gestures into
 * integer zoom levels for a ZoomListener. setBounds lays out the track, the touch area and the two
 * end icons. Touch and scale events work out a zoom level from the finger position or from the
 * change in finger span. drawContent places the slider from progress, which callers set through
 * setProgress. show and hide fade the overlay with two ZoomAnimators whose listeners switch
 * visibility, and each show re-arms a delayed MSG_HIDE on ZoomHandler. Nothing appears until
 * setMaxZoom gives a non-zero maximum.
 */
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
  /**
   * Length in milliseconds of both the show fade and the hide fade.
   */
  public static final int ANIM_DURATION = 400;
  public static final int MODE_IN = 1;
  public static final int MSG_HIDE = 2;
  private static final String TAG2 = "CAM_Zoom";
  /**
   * Created on first use by show and then reused; while it runs, its value sets the alpha in
   * drawContent.
   */
  ZoomAnimator showAnimator;
  /**
   * Set by an ACTION_DOWN inside touchRect and cleared by ACTION_UP or ACTION_CANCEL. While it is
   * set, every event is claimed, even outside touchRect.
   */
  boolean dragging;
  ZoomAnimator hideAnimator;
  private ZoomListener listener;
  private int maxZoom;
  private int minZoom;
  private Paint paint;
  /**
   * Zoom as a fraction of the range, from 0 at the minimum to just under 1 at the maximum; only
   * setProgress writes it.
   */
  double progress = 0.0D;
  Drawable background;
  Drawable enlargeIcon;
  /**
   * Delivers the delayed MSG_HIDE back to this control through ZoomHandler.
   */
  private Handler handler = new ZoomHandler(this);
  Drawable narrowIcon;
  Drawable sliderIcon;
  Drawable sliderPressedIcon;
  /**
   * Equals trackRect widened by 10 pixels on each side, so a touch just beside the track still
   * starts a drag.
   */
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
    // The control starts hidden; only the start of the show animation makes it visible.
    setVisible(false);
  }
  
  @Override
  public boolean onTouch(MotionEvent event)
  {
    int x = (int)event.getX();
    int y = (int)event.getY();
    boolean handled;
    // A drag can only begin with a press inside touchRect while the control is visible.
    if ((this.visible) && (event.getAction() == MotionEvent.ACTION_DOWN) && (this.touchRect.contains(x, y)))
    {
      this.dragging = true;
      if (this.listener != null)
      {
        // Maps y linearly so the top of touchRect gives maxZoom and the bottom gives minZoom. For
        // example, top 100, height 200, range 0 to 10 and y 150 give 10 * (200 - 150 + 100) / 200
        // = 7 with integer division.
        int zoom = this.minZoom + (this.maxZoom - this.minZoom) * (this.touchRect.height() - y + this.touchRect.top) / this.touchRect.height();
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
      // Each drag event calls show, which restarts the two-second hide timer.
      show();
      // Same mapping as on press. The finger can leave touchRect while dragging, so the clamps
      // below keep the result within minZoom and maxZoom.
      int zoom = this.minZoom + (this.touchRect.height() - y + this.touchRect.top) * (this.maxZoom - this.minZoom) / this.touchRect.height();
      if (zoom > this.maxZoom) {
        zoom = this.maxZoom;
      }
      if (zoom < this.minZoom) {
        zoom = this.minZoom;
      }
      if (event.getAction() == MotionEvent.ACTION_MOVE)
      {
        if (this.listener != null) {
          this.listener.onZoomChanged(zoom);
        }
      }
      else if (event.getAction() == MotionEvent.ACTION_UP)
      {
        this.dragging = false;
        if (this.listener != null) {
          this.listener.onZoomChanged(zoom);
        }
      }
      else if (event.getAction() == MotionEvent.ACTION_CANCEL)
      {
        // A cancel ends the drag without sending a final zoom value.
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
    // Built on first use and reused for later hides.
    if (this.hideAnimator == null)
    {
      this.hideAnimator = new ZoomAnimator(this, 1.0F, 0.0F);
      this.hideAnimator.setDuration(ANIM_DURATION);
      this.hideAnimator.setListener(new ZoomHideListener(this));
    }
    // Hiding a control that is already hidden does nothing. Visibility is cleared only when the
    // fade ends, through ZoomHideListener.
    if (this.visible)
    {
      this.hideAnimator.reset();
      this.hideAnimator.start();
      invalidateOverlay();
    }
  }
  
  @Override
  public void setBounds(int left, int top, int right, int bottom)
  {
    Rect trackBounds = new Rect();
    super.setBounds(left, top, right, bottom);
    // Aligns the track to the right edge with a 10-pixel margin and makes it as wide as the
    // background drawable.
    this.trackRect.left = (right - this.background.getIntrinsicWidth() - 10);
    this.trackRect.right = (this.trackRect.left + this.background.getIntrinsicWidth());
    // the track takes the middle third of the height
    int trackHeight = (bottom - top) / 3;
    // Centres the track vertically; for example, top 0 and bottom 900 give a track height of 300
    // starting at 300.
    this.trackRect.top = ((bottom - top - trackHeight) / 2 + top);
    this.trackRect.bottom = (this.trackRect.top + trackHeight);
    this.touchRect.set(this.trackRect);
    this.touchRect.inset(-10, 0);
    Rect iconBounds = new Rect();
    iconBounds.left = this.trackRect.left;
    iconBounds.right = (iconBounds.left + this.enlargeIcon.getIntrinsicWidth());
    iconBounds.top = this.trackRect.top;
    iconBounds.bottom = (iconBounds.top + this.enlargeIcon.getIntrinsicHeight());
    this.enlargeIcon.setBounds(iconBounds);
    trackBounds.left = this.trackRect.left;
    trackBounds.right = (trackBounds.left + this.background.getIntrinsicWidth());
    // The background fills the track between the enlarge icon at the top and the narrow icon at
    // the bottom.
    trackBounds.top = (this.trackRect.top + this.enlargeIcon.getIntrinsicHeight());
    trackBounds.bottom = (this.trackRect.bottom - this.narrowIcon.getIntrinsicHeight());
    this.background.setBounds(trackBounds);
    iconBounds.left = this.trackRect.left;
    iconBounds.right = (iconBounds.left + this.narrowIcon.getIntrinsicWidth());
    iconBounds.top = (this.trackRect.bottom - this.narrowIcon.getIntrinsicHeight());
    iconBounds.bottom = this.trackRect.bottom;
    this.narrowIcon.setBounds(iconBounds);
  }
  
  @Override
  public SimpleAnimation getAnimation()
  {
    // If both animators report running, the show fade wins.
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
  public boolean onScale(ScaleGestureDetector detector)
  {
    // Does nothing until a listener is set and the bounds give touchRect a positive height; that
    // height check also protects the division at the end of this block.
    if ((this.listener != null) && (this.touchRect.height() > 0) && (Build.VERSION.SDK_INT >= 8))
    {
      // Converts progress into a pixel position on the touch area and moves it by twice the change
      // in finger span, so spreading the fingers zooms in. For example, progress 0.5, height 200
      // and a span increase of 10 give 100 + 20 = 120.
      int position = (int)(this.progress * this.touchRect.height() + (detector.getCurrentSpan() - detector.getPreviousSpan()) * 2.0F);
      if (position < 0) {
        position = 0;
      }
      if (position > this.touchRect.height()) {
        position = this.touchRect.height();
      }
      // Maps the clamped pixel position back onto the zoom range; with position 120, height 200
      // and range 0 to 10, the zoom is 6.
      this.listener.onZoomChanged(position * (this.maxZoom - this.minZoom) / this.touchRect.height() + this.minZoom);
    }
    show();
    return true;
  }
  
  public void setMaxZoom(int maxZoom)
  {
    this.maxZoom = maxZoom;
    // minZoom is always reset to 0 here, so the zoom range is always 0 to maxZoom.
    this.minZoom = 0;
  }
  
  public void setProgress(int zoom)
  {
    // The tiny addend keeps the division defined when maxZoom is 0. Using zoom without subtracting
    // minZoom matches only because minZoom is always 0. For example, zoom 5 with maxZoom 10 gives
    // about 0.5.
    this.progress = ((float)zoom / (this.maxZoom - this.minZoom + 1.0E-6D));
  }
  
  public void setStepSize(int stepSize)
  {
    int i = stepSize / 10;
  }
  
  public void setZoomListener(ZoomListener listener)
  {
    this.listener = listener;
  }
  
  public void show()
  {
    // When maxZoom is 0, show does nothing at all, not even the hide timer.
    if (this.maxZoom != 0)
    {
      if (this.showAnimator == null)
      {
        this.showAnimator = new ZoomAnimator(this, 0.0F, 1.0F);
        this.showAnimator.setDuration(ANIM_DURATION);
        this.showAnimator.setListener(new ZoomShowListener(this));
      }
      // If the control is already visible, the fade does not restart and only the timer below is
      // re-armed.
      if (!this.visible)
      {
        this.showAnimator.reset();
        this.showAnimator.start();
        invalidateOverlay();
      }
      // hide again after two seconds without interaction
      this.handler.removeMessages(MSG_HIDE);
      this.handler.sendEmptyMessageDelayed(MSG_HIDE, 2000L);
    }
  }
  
  @Override
  public void drawContent(Canvas canvas)
  {
    // Full opacity except during a fade, where the animator's value from 0 to 1 scales 255.
    int alpha = 255;
    if ((this.showAnimator != null) && (this.showAnimator.isRunning())) {
      alpha = (int)(255 * this.showAnimator.getValue());
    } else if ((this.hideAnimator != null) && (this.hideAnimator.isRunning())) {
      alpha = (int)(255 * this.hideAnimator.getValue());
    }
    this.enlargeIcon.setAlpha(alpha);
    this.enlargeIcon.draw(canvas);
    this.background.setAlpha(alpha);
    this.background.draw(canvas);
    this.narrowIcon.setAlpha(alpha);
    this.narrowIcon.draw(canvas);
    int sliderTop;
    if (this.dragging)
    {
      // The slider moves from the bottom of the track at progress 0 to the top at progress 1 and
      // stays inside the track. For example, track top 300, height 300, icon height 40 and
      // progress 0.25 give 300 + 0.75 * 260 = 495.
      sliderTop = (int)(this.trackRect.top + (1.0D - this.progress) * (this.trackRect.height() - this.sliderPressedIcon.getIntrinsicHeight()));
      this.sliderPressedIcon.setBounds(this.trackRect.left, sliderTop, this.trackRect.right, this.sliderPressedIcon.getIntrinsicHeight() + sliderTop);
      this.sliderPressedIcon.setAlpha(alpha);
      this.sliderPressedIcon.draw(canvas);
      return;
    }
    sliderTop = (int)(this.trackRect.top + (1.0D - this.progress) * (this.trackRect.height() - this.sliderIcon.getIntrinsicHeight()));
    this.sliderIcon.setBounds(this.trackRect.left, sliderTop, this.trackRect.right, this.sliderIcon.getIntrinsicHeight() + sliderTop);
    this.sliderIcon.setAlpha(alpha);
    this.sliderIcon.draw(canvas);
  }
}
