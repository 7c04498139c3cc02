/*
 * Builds toasts from a custom centered layout holding a single message. A ZebraToast instance
 * collects the message and duration through makeText or the setters, and create builds a fresh
 * Toast from them each time, so one instance can be shown repeatedly. All instances share one
 * static LayoutInflater, so create inflates with whichever context last set it.
 */
package com.tencent.zebra.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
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
   * Shared by all instances; set by the first constructor that finds it null, or replaced by
   * initLayoutInflater.
   */
  private static LayoutInflater mInflater;
  private Context mContext;
  private int mDuration = Toast.LENGTH_SHORT;
  private CharSequence message = null;
  private Resources mResources;
  
  public ZebraToast(Context paramContext)
  {
    this.mContext = paramContext;
    // Kept so setToastMsg(int) can resolve resource ids to text when it is called.
    this.mResources = this.mContext.getResources();
    // Later instances keep the inflater from the first context that set it, not one from their own
    // context.
    if (mInflater == null) {
      mInflater = LayoutInflater.from(paramContext);
    }
  }
  
  public static void initLayoutInflater(Activity paramActivity)
  {
    mInflater = LayoutInflater.from(paramActivity);
  }
  
  public static ZebraToast makeText(Context paramContext, int icon, int resId, int duration)
  {
    ZebraToast toast = new ZebraToast(paramContext);
    toast.setToastMsg(resId);
    toast.setDuration(duration);
    return toast;
  }
  
  public static ZebraToast makeText(Context paramContext, int icon, CharSequence text, int duration)
  {
    ZebraToast toast = new ZebraToast(paramContext);
    toast.setToastMsg(text);
    toast.setDuration(duration);
    return toast;
  }
  
  /**
   * Here resId is the message resource id, not the ignored first int of the four-argument
   * form.
   */
  public static ZebraToast makeText(Context paramContext, int resId, int duration)
  {
    return makeText(paramContext, 0, resId, duration);
  }
  
  public static ZebraToast makeText(Context paramContext, CharSequence text, int duration)
  {
    return makeText(paramContext, 0, text, duration);
  }
  
  public Toast create(int yOffset)
  {
    // The application context is used for the Toast itself, while the view comes from the shared
    // inflater.
    Toast localToast = new Toast(this.mContext.getApplicationContext());
    View localView = mInflater.inflate(R.layout.qcamer_zebra_padqq_toast_base, null);
    // With no message set, the layout's own text in toast_msg is left as is.
    if (this.message != null) {
      ((TextView)localView.findViewById(R.id.toast_msg)).setText(this.message);
    }
    // The argument shifts the toast vertically by that many pixels.
    localToast.setGravity(Gravity.CENTER, 0, yOffset);
    localToast.setView(localView);
    localToast.setDuration(this.mDuration);
    return localToast;
  }
  
  public void setDuration(int duration)
  {
    this.mDuration = duration;
  }
  
  public void setToastMsg(int resId)
  {
    setToastMsg(this.mResources.getString(resId));
  }
  
  public void setToastMsg(CharSequence text)
  {
    this.message = text;
  }
  
  public void show()
  {
    create(0).show();
  }
  
  public void show(int yOffset)
  {
    create(yOffset).show();
  }
}
