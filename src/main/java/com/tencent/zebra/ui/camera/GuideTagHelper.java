package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.widget.RelativeLayout;

public class GuideTagHelper
{
  public static String GUIDE1_TAG = "guide1Tag";
  public static String GUIDE2_TAG = "guide2Tag";
  public static String GUIDE3_TAG = "guide3Tag";
  public static String NO_GUIDE_TAG = "noguideTag";
  /**
   * Shared by all callers in the process; clearGuide resets it.
   */
  public static String currentGuideTag = NO_GUIDE_TAG;

  // Guide display is a no-op
  public static void checkGuide1(RelativeLayout paramRelativeLayout, Context paramContext)
  {
    if (currentGuideTag != GUIDE1_TAG) {}
  }

  public static void checkGuide2(RelativeLayout paramRelativeLayout, Context paramContext)
  {
    if (currentGuideTag != GUIDE2_TAG) {}
  }

  public static void checkGuide3(RelativeLayout paramRelativeLayout, Context paramContext, int paramInt1, int paramInt2)
  {
    if (currentGuideTag != GUIDE3_TAG) {}
  }

  /**
   * Clears the animation on every child before removing them, then hides the container (8 is
   * View.GONE). The layout must not be null.
   */
  public static void clearGuide(RelativeLayout paramRelativeLayout, Context paramContext)
  {
    currentGuideTag = NO_GUIDE_TAG;
    for (int i = 0; i < paramRelativeLayout.getChildCount(); i++)
    {
      paramRelativeLayout.getChildAt(i).clearAnimation();
    }
    paramRelativeLayout.removeAllViews();
    paramRelativeLayout.setVisibility(8);
  }
}
