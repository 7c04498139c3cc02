/*
 * A RelativeLayout that groups the rotatable icons of a watermark button and forwards rotation,
 * enabled state and a 'new' badge to them. onFinishInflate finds the icons among the inflated XML
 * children by id and fills the icon fields. setIcon or setIconNew can replace those fields
 * afterwards. Every forwarding method skips a field that is null, so missing children are
 * tolerated.
 */
package com.tencent.zebra.foundation.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.zebra.camera.android.ui.RotateImageView;
import com.tencent.zebrasdk.R;

import java.util.HashMap;

public class WaterMarkBtnSwitch extends RelativeLayout
{
  private RotateImageView icon;
  private RotateImageView newIcon;
  private RotateImageView secondaryIcon;
  private HashMap<String, Integer> indexMap = new HashMap<String, Integer>();
  private RotateImageView recommendIcon;
  
  public WaterMarkBtnSwitch(Context context, AttributeSet attrs)
  {
    super(context, attrs); 
    init();
  }
  
  public WaterMarkBtnSwitch(Context context)
  {
    super(context);
    init();
  }
  
  private void init() {}
  
  @Override
  protected void onFinishInflate()
  { 
    super.onFinishInflate();
    // Runs only once the children exist; the same lookups made in a constructor would find
    // nothing.
    icon = ((RotateImageView)findViewById(R.id.icon));
    secondaryIcon = ((RotateImageView)findViewById(R.id.icon));
    recommendIcon = ((RotateImageView)findViewById(R.id.today_recommend_iv));
    newIcon = ((RotateImageView)findViewById(R.id.icon_new));
  }
  
  /**
   * Replaces the view that setOrientation and setEnabled act on; a call made before inflation
   * finishes is overwritten by onFinishInflate.
   */
  public void setIcon(RotateImageView imageView)
  {
    this.icon = imageView;
  }
  
  public void setIconNew(RotateImageView imageview)
  {
    this.newIcon = imageview;
  }
  
  private int indexOf(String style)
  {
    int index = -1;
    if (indexMap.get(style) != null)
      index = Integer.valueOf(indexMap.get(style)).intValue();
    return index;
  }
  
  public void setSelection(int position)
  {
  
  }
  
  /**
   * Only the main icon is passed true as the second argument; the new, secondary and recommend
   * icons get false.
   */
  public void setOrientation(int degree)
  {
    if (this.icon != null)
      this.icon.setOrientation(degree, true);
    if (this.newIcon != null)
      this.newIcon.setOrientation(degree, false);
    if ((this.secondaryIcon != null) && ((this.secondaryIcon instanceof RotateImageView)))
      this.secondaryIcon.setOrientation(degree, false);
    
    if ((this.recommendIcon != null) && ((this.recommendIcon instanceof RotateImageView)))
      this.recommendIcon.setOrientation(degree, false);
  }
  
  @Override
  public void setEnabled(boolean enable)
  {
    super.setEnabled(enable);
    if (this.icon != null)
      this.icon.setEnabled(enable);
    if (this.newIcon != null)
      this.newIcon.setEnabled(enable);
  }
  
  /**
   * INVISIBLE keeps the badge's layout space, so hiding it does not shift neighboring views.
   */
  public void setHaveNew(boolean b)
  {
    if (this.newIcon != null) {
      if (b) {
        this.newIcon.setVisibility(View.VISIBLE);
      } else {
        this.newIcon.setVisibility(View.INVISIBLE);
      }
    }
  }
}
