/*
 * Draws a TextView either as a placeholder bitmap scaled into its padded area, or as text with an
 * optional outline and an optional rotation about its centre. For an outline, onDraw draws the
 * text twice: first filled and stroked in the stroke colour with the stored shadow, then normally
 * on top. rotate stores the angle and requests a layout so onMeasure reports the size set by
 * setDistinctLayout.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class StrokeTextView extends TextView {
  private Context mContext;
  private float mStrokeWidth;
  private int mStrokeColor;
  private Bitmap mPlaceHolderBitmap;
  private float mShadowRadius;
  private float mShadowDx;
  private float mShadowDy;
  private int mShadowColor;
  private int distinctWidth;
  private int distinctHeight;
  private float angle;

  public StrokeTextView(Context context) {
    this(context, null);
  }

  public StrokeTextView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;

  }

  /**
   * With rawInvoke the shadow is also applied at once; either way the values are kept for the
   * outline pass in onDraw.
   */
  public void setShadowLayer(float radius, float dx, float dy, int color, boolean rawInvoke) {
    if (rawInvoke)
    {
      super.setShadowLayer(radius, dx, dy, color);
    }
    mShadowRadius = radius;
    mShadowDx = dx;
    mShadowDy = dy;
    mShadowColor = color;
  }
  
  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // 当需要旋转输出时，按照预先计算的倾斜状态排版
    if (0 != angle)
      setMeasuredDimension(distinctWidth, distinctHeight);
  }
  
  
  /**
   * Size reported by onMeasure while the angle is nonzero; it is 0 by 0 until set.
   */
  public void setDistinctLayout(int width, int height){
    distinctWidth = width;
    distinctHeight = height;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Paint p = getPaint();
    if(mPlaceHolderBitmap != null) {
      canvas.save();
      p.setAntiAlias(true);
      Rect source = new Rect(0, 0, mPlaceHolderBitmap.getWidth(), mPlaceHolderBitmap.getHeight());
      double w = Double.valueOf(getWidth() - getPaddingLeft() - getPaddingRight());
      double h = Double.valueOf(getHeight() - getPaddingTop() - getPaddingBottom());
      // The larger ratio fits the bitmap inside both inner dimensions with its aspect kept: a 200
      // by 100 bitmap in a 100 by 100 area gives ratio 2 and a 100 by 50 target.
      double ratio = Math.max(mPlaceHolderBitmap.getWidth() / w, mPlaceHolderBitmap.getHeight() / h);

      double dw = mPlaceHolderBitmap.getWidth() / ratio;
      double dh = mPlaceHolderBitmap.getHeight() / ratio;

      // The target is anchored at the top-left padding corner, not centred.
      Rect target = new Rect(getPaddingLeft(),
                             getPaddingTop(),
                             (int) dw + getPaddingLeft(),
                             (int) dh + getPaddingTop());

      canvas.drawBitmap(mPlaceHolderBitmap, source, target, p);
      canvas.restore();
    }else {
      canvas.save();
      // 将画布旋转后输出到结果上
      if (0 != angle)
        canvas.rotate(angle, getMeasuredWidth()/2, getMeasuredHeight()/2);
      if (mStrokeWidth > 0) {
        //得到画笔的宽度和类型
        float w = p.getStrokeWidth();
        Paint.Style s = p.getStyle();

        int c = getCurrentTextColor();
        // These calls change the view for the outline pass; colour, style and width are put back
        // afterwards.
        setTextColor(mStrokeColor);
        p.setStyle(Paint.Style.FILL_AND_STROKE);
        p.setStrokeWidth(mStrokeWidth);
        if (mShadowRadius > 0) {
          setShadowLayer(mShadowRadius, mShadowDx, mShadowDy, mShadowColor);
        }

        super.onDraw(canvas);

        //恢复文字的颜色
        setTextColor(c);
        //恢复画笔的宽度和类型
        p.setStyle(s);
        p.setStrokeWidth(w);
        // Clears the shadow so it appears only under the outline; this four-argument TextView call
        // leaves the stored shadow values as they are.
        setShadowLayer(0, 0, 0, 0);
        super.onDraw(canvas);

      } else {
        super.onDraw(canvas);
      }
      canvas.restore();
    }
  }

  public void setStrokeColor(int strokeColor) {
    this.mStrokeColor = strokeColor;
  }

  /**
   * Half the stroke width becomes left and right padding so the outline is not clipped at the
   * sides, while top and bottom padding are set to 0; a width of 0 or less leaves padding
   * unchanged.
   */
  public void setStrokeWidth(float strokeWidth) {
    mStrokeWidth = strokeWidth;
    if (mStrokeWidth > 0) {
      int padding = (int) (mStrokeWidth / 2);
      setPadding(padding, 0, padding, 0);
    }

  }

  public Bitmap getmPlaceHolderBitmap() {
    return mPlaceHolderBitmap;
  }

  public void setmPlaceHolderBitmap(Bitmap mPlaceHolderBitmap) {
    this.mPlaceHolderBitmap = mPlaceHolderBitmap;
  }
  
  
  // 外部调用传入角度
  public void rotate(float angle){
    // An angle of 0 is ignored, so once set, this method cannot clear the rotation.
    if (0 != angle){
      this.angle = angle;
      // 重新计算布局
      requestLayout();
    }
  }
}
