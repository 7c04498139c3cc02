package com.tencent.zebra.watermark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

/**
 * Root of a parsed watermark: the template's frame, background and memorial-day settings. It is
 * also used on its own as a frame holder in the logic maps.
 */
public class WatermarkConfig extends WatermarkElement {
    public String sid;
    public String filePath;
    public String key;
    public String backgroundFile;
    public String backgroundLandFile;
    public int backgroundColor;
    public String backButtonTitle;
    public String memorialTitle;
    public String memorialDate;
    public String memorialSelectTitle;
    public String memorialName;

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * Sets the background (the template file, its landscape file at 90 degrees, else the colour)
     * and lays the element tree out on the layout. The orientation follows the device when
     * followRotation is set, otherwise it stays at shotOrientation.
     */
    public void applyToLayout(WMRelativeLayout layout, int rotation, boolean followRotation, int shotOrientation, Context context) {
        int orientation = followRotation ? rotation : shotOrientation;
        String file = orientation == 90 && !TextUtils.isEmpty(backgroundLandFile) ? backgroundLandFile : backgroundFile;
        Bitmap background = TextUtils.isEmpty(file) ? null : Watermark.loadWatermarkBitmap(filePath, file, sid);
        if (background != null) {
            layout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), background));
        } else {
            layout.setBackgroundColor(backgroundColor);
        }
        layout2(layout, rotation, followRotation, shotOrientation, context);
    }

    /**
     * Drops the parsed element tree.
     */
    public void release() {
        getChildren().clear();
    }
}
