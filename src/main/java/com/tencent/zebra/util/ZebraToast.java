package com.tencent.zebra.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.zebrasdk.R;

public class ZebraToast
{
  public static final int ICON_DEFAULT = 0;
  public static final int ICON_ERROR = 1;
  public static final int ICON_NONE = -1;
  public static final int ICON_SUCCESS = 2;
  /**
   * Static and shared. The first context to build a ZebraToast supplies it, unless
   * initLayoutInflater replaces it.
   */
  private static LayoutInflater mInflater;
  private Context mContext;
  /**
   * 0 equals Toast.LENGTH_SHORT.
   */
  private int mDuration = 0;
  private CharSequence message = null;
  private Resources mResources;
  
  public ZebraToast(Context paramContext)
  {
    this.mContext = paramContext;
    this.mResources = this.mContext.getResources();
    if (mInflater == null) {
      mInflater = LayoutInflater.from(paramContext);
    }
  }
  
  public static void initLayoutInflater(Activity paramActivity)
  {
    mInflater = LayoutInflater.from(paramActivity);
  }
  
  /**
   * The second argument is ignored. The message is a string resource id, resolved right away
   * through the context's resources.
   */
  public static ZebraToast makeText(Context paramContext, int paramInt1, int paramInt2, int paramInt3)
  {
    ZebraToast localZebraToast = new ZebraToast(paramContext);
    localZebraToast.setToastMsg(paramInt2);
    localZebraToast.setDuration(paramInt3);
    return localZebraToast;
  }
  
  public static ZebraToast makeText(Context paramContext, int paramInt1, CharSequence paramCharSequence, int paramInt2)
  {
    ZebraToast localZebraToast = new ZebraToast(paramContext);
    localZebraToast.setToastMsg(paramCharSequence);
    localZebraToast.setDuration(paramInt2);
    return localZebraToast;
  }
  
  /**
   * Here paramInt1 is the message resource id, not the ignored first int of the four-argument
   * form.
   */
  public static ZebraToast makeText(Context paramContext, int paramInt1, int paramInt2)
  {
    return makeText(paramContext, 0, paramInt1, paramInt2);
  }
  
  public static ZebraToast makeText(Context paramContext, CharSequence paramCharSequence, int paramInt)
  {
    return makeText(paramContext, 0, paramCharSequence, paramInt);
  }
  
  /**
   * Builds the toast on the application context, so it does not hold the caller's context. A null
   * message leaves the layout's own text in place.
   */
  public Toast create(int paramInt)
  {
    Toast localToast = new Toast(this.mContext.getApplicationContext());
    View localView = mInflater.inflate(R.layout.qcamer_zebra_padqq_toast_base, null);
    if (this.message != null) {
      ((TextView)localView.findViewById(R.id.toast_msg)).setText(this.message);
    }
    // Gravity 17 is Gravity.CENTER. The argument shifts the toast vertically by that many pixels.
    localToast.setGravity(17, 0, paramInt);
    localToast.setView(localView);
    localToast.setDuration(this.mDuration);
    return localToast;
  }
  
  public void setDuration(int paramInt)
  {
    this.mDuration = paramInt;
  }
  
  public void setToastMsg(int paramInt)
  {
    setToastMsg(this.mResources.getString(paramInt));
  }
  
  public void setToastMsg(CharSequence paramCharSequence)
  {
    this.message = paramCharSequence;
  }
  
  public void show()
  {
    create(0).show();
  }
  
  public void show(int paramInt)
  {
    create(paramInt).show();
  }
}
