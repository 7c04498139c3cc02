package com.tencent.zebra.ui.camera;

import android.content.Context;
import android.view.View;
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
  public static void checkGuide1(RelativeLayout guideRoot, Context context)
  {
    if (currentGuideTag != GUIDE1_TAG) {}
  }

  public static void checkGuide2(RelativeLayout guideRoot, Context context)
  {
    if (currentGuideTag != GUIDE2_TAG) {}
  }

  public static void checkGuide3(RelativeLayout guideRoot, Context context, int x, int y)
  {
    if (currentGuideTag != GUIDE3_TAG) {}
  }

  /**
   * Clears the animation on every child before removing them, then hides the container. The layout
   * must not be null.
   */
  public static void clearGuide(RelativeLayout guideRoot, Context context)
  {
    currentGuideTag = NO_GUIDE_TAG;
    for (int i = 0; i < guideRoot.getChildCount(); i++)
    {
      guideRoot.getChildAt(i).clearAnimation();
    }
    guideRoot.removeAllViews();
    guideRoot.setVisibility(View.GONE);
  }
}
