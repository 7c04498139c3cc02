/*
 * Debug logging helpers and a text-to-bitmap renderer. makeTextBitmap splits the text into lines
 * and sizes a bitmap from the widest line and the line count. It draws the background bitmap
 * either stretched or as a nine-patch, then recycles it. Finally it draws each line in white,
 * centred horizontally.
 */
package com.tencent.zebra.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Rect;

import com.tencent.zebra.util.log.Logger;

public class ZebraUtils {
    /**
     * Gates DisplayInfo; when false, nothing is logged.
     */
    public static boolean mIsDebug = true;

    public static void DisplayInfo(String info) {
        if (mIsDebug) {
            Logger.debug("Zebra Camera", info);
        }
    }

    public static void DisplayInfoToFile(String info) {
    }

    /**
     * text must be non-null; baseBitmap is recycled once drawn, so callers must not use it
     * afterwards.
     */
    public static Bitmap makeTextBitmap(String text, Bitmap baseBitmap, boolean is9pitch, int textSize) {
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize((float) textSize);
        textPaint.setColor(Color.WHITE);
        String[] textLines = text.split("\n");
        int textHeight = 0;
        int textWidth = 0;
        for (int i = 0; i < textLines.length; i++) {
            int lineWidth = (int) textPaint.measureText(textLines[i]);
            if (textWidth < lineWidth) {
                textWidth = lineWidth;
            }
        }
        Paint.FontMetrics p = textPaint.getFontMetrics();
        int lineHeight = (int) Math.ceil((double) (p.descent - p.ascent));
        int linePadding = lineHeight / 4;
        textWidth += 14;
        // Sizes: with lineHeight 20, linePadding is 5, and two lines need (5 + 20) * 2 + 5 = 55
        // pixels of height; 14 pixels are added to the width of the widest line.
        textHeight = ((linePadding + lineHeight) * textLines.length) + linePadding;
        // A plain background is never drawn smaller than its own size
        if (!(is9pitch || baseBitmap == null || (textWidth >= baseBitmap.getWidth() && textHeight >= baseBitmap.getHeight()))) {
            textWidth = Math.max(textWidth, baseBitmap.getWidth());
            textHeight = Math.max(textHeight, baseBitmap.getHeight());
        }
        Bitmap outBmp = Bitmap.createBitmap(textWidth, textHeight, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(outBmp);
        if (baseBitmap != null) {
            try {
                // Any exception here is swallowed, and the text is still drawn over whatever was
                // painted.
                Rect rect = new Rect(0, 0, textWidth, textHeight);
                if (is9pitch) {
                    new NinePatch(baseBitmap, baseBitmap.getNinePatchChunk(), null).draw(mCanvas, rect);
                } else {
                    mCanvas.drawBitmap(baseBitmap, null, rect, textPaint);
                }
                baseBitmap.recycle();
            } catch (Exception e) {
            }
        }
        if (is9pitch) {
            for (int i = 0; i < textLines.length; i++) {
                mCanvas.drawText(textLines[i], (float) ((textWidth / 2) - (((int) textPaint.measureText(textLines[i])) / 2)), (float) (((lineHeight * i) + (linePadding * (i + 1))) + ((lineHeight / 2) + (lineHeight / 4))), textPaint);
            }
        } else {
            // Without a nine-patch, the lines are drawn as one block, vertically centred.
            int blockTop = (textHeight / 2) - ((((linePadding + lineHeight) * textLines.length) + linePadding) / 2);
            // When the bitmap was not enlarged, blockTop is 0; when a 55-pixel block sits in a
            // bitmap enlarged to 80 pixels high, blockTop is 40 - 27 = 13.
            for (int i = 0; i < textLines.length; i++) {
                mCanvas.drawText(textLines[i], (float) ((textWidth / 2) - (((int) textPaint.measureText(textLines[i])) / 2)), (float) (blockTop + ((lineHeight * i) + (linePadding * (i + 1))) + ((lineHeight / 2) + (lineHeight / 4))), textPaint);
            }
        }
        return outBmp;
    }
}
