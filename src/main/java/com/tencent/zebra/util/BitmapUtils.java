/*
 * Static bitmap helpers that decode images from the watermark directory, assets or a file path
 * with optional downsampling, and that compose new bitmaps: circular crops, text labels on a plain
 * or nine-patch background, an icon with a caption below it, and two bitmaps aligned at a shared
 * corner. The Context decode overloads only locate and open a source. They then pass it to the
 * path or stream overload, which measures the image and picks a sample size. makeTextBitmap and
 * makeText4Icon recycle the bitmap they are given, so callers must not use it afterwards.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.WatermarkUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils
{
  private static final String TAG = "BitmapUtils";
  /**
   * Corner codes for mergeBitmap. Both bitmaps are aligned to this corner of the output, and any
   * value outside 1 to 4 yields a blank canvas.
   */
  public static final int BITMAP_MERGE_POINT_BOTTOM_LEFT = 3;
  public static final int BITMAP_MERGE_POINT_BOTTOM_RIGHT = 4;
  public static final int BITMAP_MERGE_POINT_TOP_LEFT = 1;
  public static final int BITMAP_MERGE_POINT_TOP_RIGHT = 2;
  
  /**
   * The same size serves as both the requested width and height. A caller-supplied options object
   * goes to BitmapFactory as-is, so no sample size is computed for it. If the watermark lookup
   * throws or decodes to null, the asset at dir/fileName is tried. A failure opening that asset is
   * caught by the outer handler and null is returned.
   */
  public static Bitmap decodeBitmap(Context context, String dir, String fileName, int size, BitmapFactory.Options options)
  {
    Bitmap bitmap = null;
    InputStream assetStream = null;
    BufferedInputStream bufferedStream = null;
    try
    {
      try
      {
        File file = WatermarkUtils.findWatermarkFile(dir, fileName);
        if (file != null && file.exists())
        {
          bitmap = decodeBitmap(file.getAbsolutePath(), size, size, options);
        }
      }
      catch (Exception e)
      {
        Logger.e(TAG, "decodeBitmap when read from sdcard got exception", e);
      }
      finally
      {
        // fall back to the bundled asset when the file could not be decoded
        if (bitmap == null)
        {
          assetStream = context.getResources().getAssets().open(dir + File.separator + fileName);
          if (assetStream != null)
          {
            bufferedStream = new BufferedInputStream(assetStream);
            bitmap = decodeBitmap(bufferedStream, size, size, options);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        // Closing runs whether or not either decode succeeded, so the asset stream is released
        // even when decoding throws.
        if (bufferedStream != null) {
          bufferedStream.close();
        }
        if (assetStream != null) {
          assetStream.close();
        }
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return bitmap;
  }
  
  /**
   * A null or empty path returns null without any I/O. Otherwise the path is tried as an asset
   * first, always with computed sampling because null options are passed down.
   */
  public static Bitmap decodeBitmap(Context context, String path, int size)
  {
    Bitmap bitmap = null;
    if (!TextUtils.isEmpty(path))
    {
      InputStream assetStream = null;
      BufferedInputStream bufferedStream = null;
      try
      {
        try
        {
          assetStream = context.getResources().getAssets().open(path);
          if (assetStream != null)
          {
            bufferedStream = new BufferedInputStream(assetStream);
            bitmap = decodeBitmap(bufferedStream, size, size, null);
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        finally
        {
          // not an asset: try the file under the root directory, then the path itself
          if (assetStream == null)
          {
            // Reached only when the asset could not be opened, since assetStream stays null then.
            // The path is first read relative to the watermark root; if no file is there, it is
            // decoded as a path of its own.
            File file = new File(DataManager.WATERMARK_ROOT_PATH + File.separator + path);
            bitmap = file.exists()
                ? decodeBitmap(file.getAbsolutePath(), size, size, null)
                : decodeBitmap(path, size, size, null);
          }
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      finally
      {
        try
        {
          if (bufferedStream != null) {
            bufferedStream.close();
          }
          if (assetStream != null) {
            assetStream.close();
          }
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
      }
    }
    return bitmap;
  }
  
  /**
   * Returns null unless the path names an existing regular file.
   */
  public static Bitmap decodeBitmap(String path, int reqWidth, int reqHeight, BitmapFactory.Options options)
  {
    int sampleSize = 1;
    File file = new File(path);
    Bitmap bitmap;
    if (file.isFile() && file.exists())
    {
      if (options == null)
      {
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        // Sampling only happens when both requested sizes are non-zero and the image exceeds one
        // of them. The smaller of the rounded height and width ratios is kept. For example,
        // 4000x3000 requested at 1000x1000 gives ratios 3 and 4, so the sample size is 3. For
        // 3000x100 at 1000x1000, the height ratio rounds to 0, and BitmapFactory treats a sample
        // size below 1 as 1.
        if (reqHeight != 0 && reqWidth != 0 && (outHeight > reqHeight || outWidth > reqWidth))
        {
          sampleSize = Math.round((float) outHeight / reqHeight);
          int widthRatio = Math.round((float) outWidth / reqWidth);
          if (sampleSize >= widthRatio) {
            sampleSize = widthRatio;
          }
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
      }
      bitmap = BitmapFactory.decodeFile(path, options);
    }
    else
    {
      bitmap = null;
    }
    return bitmap;
  }
  
  /**
   * A null stream yields null. The sampling rule is the same as in the path overload, but it needs
   * two reads of one stream, so the stream must support mark and reset; BufferedInputStream does.
   */
  public static Bitmap decodeBitmap(BufferedInputStream stream, int reqWidth, int reqHeight, BitmapFactory.Options options)
  {
    int sampleSize = 1;
    Bitmap bitmap;
    if (stream == null)
    {
      bitmap = null;
    }
    else
    {
      if (options == null)
      {
        options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A mark limit of Integer.MAX_VALUE lets the buffer keep every byte the bounds pass reads,
        // so reset can always return to the start.
        stream.mark(Integer.MAX_VALUE);
        BitmapFactory.decodeStream(stream, null, options);
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        try
        {
          // The bounds pass consumes the stream. Rewinding to the mark set before it lets the full
          // decode start from the first byte again.
          stream.reset();
        }
        catch (Exception e)
        {
          Logger.e("zebra", "bis.reset error.", e);
        }
        if (reqHeight != 0 && reqWidth != 0 && (outHeight > reqHeight || outWidth > reqWidth))
        {
          sampleSize = Math.round((float) outHeight / reqHeight);
          int widthRatio = Math.round((float) outWidth / reqWidth);
          if (sampleSize >= widthRatio) {
            sampleSize = widthRatio;
          }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
      }
      bitmap = BitmapFactory.decodeStream(stream, null, options);
    }
    return bitmap;
  }
  
  /**
   * The output is a square whose side is the shorter dimension, and the source rect takes the
   * centred square. For example, 300x200 gives side 200 and source rect (50, 0, 250, 200). The
   * input bitmap is not recycled.
   */
  public static Bitmap getCircleBitmap(Bitmap bitmap)
  {
    int size = bitmap.getWidth();
    int height = bitmap.getHeight();
    if (size >= height) {
      size = height;
    }
    Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();
    Rect srcRect = new Rect((bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2,
        (bitmap.getWidth() + size) / 2, (bitmap.getHeight() + size) / 2);
    Rect dstRect = new Rect(0, 0, size, size);
    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(-12434878);
    canvas.drawCircle(size / 2, size / 2, size / 2, paint);
    // SRC_IN keeps the bitmap's pixels only where the circle already has alpha, so only the
    // circle's shape counts and the area outside it stays transparent.
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
    return output;
  }
  
  /**
   * Returns null for null or empty text. Each newline-separated line is measured, and the widest
   * line plus 14 pixels sets the width. Line spacing is a quarter of the line height.
   */
  public static Bitmap makeTextBitmap(String text, Bitmap background, boolean isNinePatch, int textSize)
  {
    Bitmap output;
    if (TextUtils.isEmpty(text))
    {
      output = null;
    }
    else
    {
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      if (textSize > 0) {
        paint.setTextSize(textSize);
      }
      paint.setColor(Color.WHITE);
      String[] lines = text.split("\n");
      if (lines != null && lines.length >= 0)
      {
        int width = 0;
        for (int index = 0; index < lines.length; index++)
        {
          int lineWidth = (int) paint.measureText(lines[index]);
          if (width < lineWidth) {
            width = lineWidth;
          }
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        int lineHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        int lineSpacing = lineHeight / 4;
        width += 14;
        // There is one spacing gap above each line and one below the last. For example, 2 lines at
        // line height 40 give spacing 10 and a height of 2*40 + 3*10 = 110.
        int height = lines.length * lineHeight + (lines.length + 1) * lineSpacing;
        // A plain background is not stretched down. The canvas grows to the background size
        // instead, but never below the text's own size.
        if (!isNinePatch && background != null && (width < background.getWidth() || height < background.getHeight()))
        {
          width = Math.max(width, background.getWidth());
          height = Math.max(height, background.getHeight());
        }
        output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        if (background != null)
        {
          Rect rect = new Rect(0, 0, width, height);
          if (isNinePatch)
          {
            NinePatch patch = new NinePatch(background, background.getNinePatchChunk(), null);
            if (canvas != null) {
              patch.draw(canvas, rect);
            }
          }
          else if (canvas != null)
          {
            canvas.drawBitmap(background, null, rect, paint);
          }
          // The background is recycled here, after it is drawn, so the caller's bitmap becomes
          // unusable.
          background.recycle();
        }
        if (isNinePatch)
        {
          for (int index = 0; index < lines.length; index++)
          {
            // Each line is centred horizontally. Its baseline sits about three quarters of a line
            // height below the top of its slot; with line height 40 and spacing 10, the baselines
            // fall at 40 and 90.
            int x = width / 2 - (int) paint.measureText(lines[index]) / 2;
            int y = index * lineHeight + (index + 1) * lineSpacing + lineHeight / 2 + lineHeight / 4;
            canvas.drawText(lines[index], x, y, paint);
          }
        }
        else
        {
          // blockTop centres the text block when a larger background enlarged the canvas. For
          // example, a height of 200 with a 110-pixel block gives blockTop 45; without enlargement
          // it is about 0.
          int blockTop = height / 2 - (lines.length * lineHeight + (lines.length + 1) * lineSpacing) / 2;
          for (int index = 0; index < lines.length; index++)
          {
            int x = width / 2 - (int) paint.measureText(lines[index]) / 2;
            int y = blockTop + index * lineHeight + (index + 1) * lineSpacing + lineHeight / 2 + lineHeight / 4;
            canvas.drawText(lines[index], x, y, paint);
          }
        }
      }
      else
      {
        output = null;
      }
    }
    return output;
  }
  
  /**
   * Returns null when the icon is null. The icon is drawn centred at the top, and the white
   * caption sits below it after a 16-pixel gap. A non-positive text size falls back to 20. The
   * canvas width is the larger of the icon width and the text width.
   */
  public static Bitmap makeText4Icon(Bitmap icon, String text, int textSize)
  {
    Bitmap output;
    if (icon == null)
    {
      output = null;
    }
    else
    {
      int iconWidth = icon.getWidth();
      int iconHeight = icon.getHeight();
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setTextSize(textSize > 0 ? textSize : 20.0F);
      int textWidth = (int) paint.measureText(text);
      Paint.FontMetrics fontMetrics = paint.getFontMetrics();
      int textHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
      int width;
      if (iconWidth > textWidth) {
        width = iconWidth;
      } else {
        width = textWidth;
      }
      int height = iconHeight + textHeight + 16;
      Rect dstRect = new Rect(width / 2 - iconWidth / 2, 0, width / 2 + iconWidth / 2, iconHeight);
      Rect srcRect = new Rect(0, 0, iconWidth, iconHeight);
      output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(output);
      canvas.drawBitmap(icon, srcRect, dstRect, paint);
      icon.recycle();
      int textX = width / 2 - textWidth / 2;
      paint.setColor(Color.WHITE);
      // The baseline is placed half a text height below the gap, which keeps the ascent inside the
      // extra height reserved on the canvas.
      canvas.drawText(text, textX, iconHeight + 16 + textHeight / 2, paint);
    }
    return output;
  }
  
  /**
   * Null or empty input returns null without decoding, and so do undecodable bytes, since
   * BitmapFactory returns null or its exception is logged.
   */
  public static Bitmap bytes2Bimap(byte[] bytes)
  {
    Bitmap bitmap = null;
    if (bytes != null && bytes.length != 0)
    {
      try
      {
        bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
      }
      catch (Exception e)
      {
        Logger.e("zebra", "Bytes2Bimap decodeByteArray error.", e);
      }
    }
    return bitmap;
  }
  
  /**
   * Returns null if either bitmap is null; neither input is recycled. The canvas takes the larger
   * width and the larger height, and second is drawn over first. For example, first 100x50 and
   * second 40x80 at the bottom-right give a 100x80 canvas, with first at (0, 30) and second at
   * (60, 0).
   */
  public static Bitmap mergeBitmap(Bitmap first, Bitmap second, int mergePoint)
  {
    Bitmap output;
    if (first != null && second != null)
    {
      int width;
      if (first.getWidth() > second.getWidth()) {
        width = first.getWidth();
      } else {
        width = second.getWidth();
      }
      int height;
      if (first.getHeight() > second.getHeight()) {
        height = first.getHeight();
      } else {
        height = second.getHeight();
      }
      output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(output);
      switch (mergePoint)
      {
      case BITMAP_MERGE_POINT_TOP_LEFT:
        canvas.drawBitmap(first, 0.0F, 0.0F, null);
        canvas.drawBitmap(second, 0.0F, 0.0F, null);
        break;
      case BITMAP_MERGE_POINT_TOP_RIGHT:
        canvas.drawBitmap(first, width - first.getWidth(), 0.0F, null);
        canvas.drawBitmap(second, width - second.getWidth(), 0.0F, null);
        break;
      case BITMAP_MERGE_POINT_BOTTOM_LEFT:
        canvas.drawBitmap(first, 0.0F, height - first.getHeight(), null);
        canvas.drawBitmap(second, 0.0F, height - second.getHeight(), null);
        break;
      case BITMAP_MERGE_POINT_BOTTOM_RIGHT:
        canvas.drawBitmap(first, width - first.getWidth(), height - first.getHeight(), null);
        canvas.drawBitmap(second, width - second.getWidth(), height - second.getHeight(), null);
        break;
      default:
        break;
      }
    }
    else
    {
      output = null;
    }
    return output;
  }
}
