package com.tencent.zebra.camera.bitmap;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.MediaStore;

import com.tencent.zebra.camera.android.CameraOrientationHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class BitmapUtils {
    private static final String TAG = "BitmapUtils";
    private final static int MAX_SIZE_NORMAL = 1000;
    private final static int MAX_SIZE_SMALL = 650;
    private static final String[] ORIENTATION_PROJECTION = { MediaStore.Images.ImageColumns.ORIENTATION };
    private static final String[] DATA_PROJECTION = { MediaStore.Images.ImageColumns.DATA };
    private static final int NO_ROTATION = 0;

    public static final int JPEG_QUALITY = 90;

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context;
    }

    /**
     * Create and copy a bitmap from source
     *
     * @param source source bitmap
     * @param xStart top-left corner x
     * @param yStart top-left corner y
     * @param width crop width
     * @param height crop height
     * @param matrix matrix transform
     * @return bitmap #width x #height
     */
    public static Bitmap transformCrop(Bitmap source, int xStart, int yStart,
            int width, int height, Matrix matrix) {
        RectF rectF;
        Bitmap dest = null;
        Canvas canvas = new Canvas();
        Paint paint = null;
        // The identity path keeps the crop size and draws without a Paint. Otherwise the
        // destination takes the size of the crop rectangle after it is mapped through the matrix.
        if (matrix == null || matrix.isIdentity()) {
            dest = Bitmap.createBitmap(width, height,
                    source.getConfig());
            canvas.setBitmap(dest);
        } else {
            rectF = new RectF(0, 0, width, height);
            matrix.mapRect(rectF);
            try {
                dest = Bitmap.createBitmap(Math.round(rectF.width()),
                        Math.round(rectF.height()), source.getConfig());
            } catch (Exception e) {
                e.printStackTrace();
                // A failed allocation returns null.
                return dest;
            }
            // The canvas gets its bitmap before it is transformed: setBitmap resets the canvas matrix.
            canvas.setBitmap(dest);
            // Canvas calls pre-concatenate, so the matrix is applied to the drawing first and the
            // shift second. The shift moves the mapped rectangle's top-left to the origin. A 90
            // degree rotation maps x from 0..w to -h..0, and without this shift the content would
            // land outside the bitmap.
            canvas.translate(-rectF.left, -rectF.top);
            canvas.concat(matrix);
            paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            // Only rotations that are not multiples of 90 degrees leave slanted edges that need
            // anti-aliasing.
            if (!matrix.rectStaysRect()) {
                paint.setAntiAlias(true);
            }
        }
        // Keep the source density so the copy is drawn at the same size on screen.
        dest.setDensity(source.getDensity());
        Rect rect = new Rect(xStart, yStart, xStart + width, yStart + height);
        RectF rectF2 = new RectF(0, 0, width, height);
        canvas.drawBitmap(source, rect, rectF2, paint);
        return dest;
    }

    /**
     * Create a new bitmap, scaling down original bitmap to new size
     *
     * @param source original bitmap
     * @param xStart top-left corner x
     * @param yStart top-left corner y
     * @param oldWidth crop width from original width
     * @param oldHeight crop height from original height
     * @param scale scale ratio
     * @param matrix matrix transform
     * @return new bitmap base on the scale ratio
     */
    public static Bitmap scaleCropBitmap(Bitmap source, int xStart, int yStart,
            int oldWidth, int oldHeight, float scale, Matrix matrix) {
        RectF rectF;
        Bitmap dest = null;
        Canvas canvas = new Canvas();
        Paint paint = null;
        if (matrix == null || matrix.isIdentity()) {
            dest = Bitmap.createBitmap(Math.round(oldWidth * scale),
                    Math.round(oldHeight * scale), source.getConfig());
        } else {
            rectF = new RectF(0, 0, Math.round(oldHeight * scale), Math
                    .round(oldWidth * scale));
            matrix.mapRect(rectF);
            dest = Bitmap.createBitmap(Math.round(rectF.height()), Math
                    .round(rectF.width()), source.getConfig());
            // The scale is pre-concatenated last, so it applies after the matrix and the shift.
            canvas.scale(scale, scale);
            canvas.translate(-rectF.left, -rectF.top);
            canvas.concat(matrix);
            paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        }
        canvas.setBitmap(dest);
        Rect rect = new Rect(xStart, yStart, xStart + oldWidth, yStart
                + oldHeight);
        RectF rectF2 = new RectF(0, 0, Math.round(oldWidth * scale), Math
                .round(oldHeight * scale));
        canvas.drawBitmap(source, rect, rectF2, paint);
        return dest;
    }

    /**
     * Create a new bitmap after scaling the original bitmap
     *
     * @param original original bitmap
     * @param scale scale ratio
     * @param matrix matrix transform
     * @return new bitmap base on the scale ratio
     */
    public static Bitmap scaleBitmapWithMatrix(Bitmap original, float scale,
            Matrix matrix) {
        int width = Math.round(scale * original.getWidth());
        int height = Math.round(scale * original.getHeight());
        // When rounding keeps the size and there is no matrix, the same instance is returned, not
        // a copy. Callers must not recycle it as if it were separate.
        if (width == original.getWidth() && height == original.getHeight() && matrix == null) {
            return original;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, getSafeConfig(original));
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(original, 0, 0, paint);
        if (matrix != null) {
            Bitmap oldBitmap = bitmap;
            bitmap = BitmapUtils.transformCrop(oldBitmap, 0, 0, oldBitmap
                    .getWidth(), oldBitmap.getHeight(), matrix);
            // The intermediate scaled bitmap is recycled once transformCrop has copied it.
            oldBitmap.recycle();
        }
        return bitmap;
    }

    private void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param uri
     *            uri of the image
     * @return a rect object including the bound of the image
     */
    private Rect getImageBounds(Uri uri) {
        Rect bounds = new Rect();
        InputStream is = null;
        try {
            if (uri.getScheme().toLowerCase().startsWith("file")) {
                String fileName = uri.getPath();
                is = new FileInputStream(fileName);
            } else {
                is = context.getContentResolver().openInputStream(uri);
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // Read only the header, so no pixels are allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);

            // If the stream cannot be opened the bounds stay at zero.
            bounds.right = options.outWidth;
            bounds.bottom = options.outHeight;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return bounds;
    }

    /**
     * Read orientation angle in degrees from uri
     *
     * @param uri uri of the image
     * @return angle in degrees
     */
    public int readOrientation(Uri uri) {
        int orientation = NO_ROTATION;
        Cursor cursor = null;
        InputStream is = null;
        ByteBuffer buffer = null;
        // Only files ending in jpg or jpeg are parsed for EXIF. Any other file reports no
        // rotation.
        if (uri.getScheme().toLowerCase().contains("file")) {
            String fileName = uri.getPath();
            if (fileName == null
                    || !(fileName.toLowerCase().endsWith("jpg") || fileName
                            .toLowerCase().endsWith("jpeg"))) {
                return orientation;
            }
            try {
                File file = new File(fileName);
                is = new FileInputStream(file);
                // available() is used as the size of the whole file, so the file is read in a
                // single call.
                buffer = ByteBuffer.allocate(is.available());
                is.read(buffer.array());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(is);
            }
            if (buffer != null) {
                orientation = CameraOrientationHelper.getOrientation(buffer.array());
            }
        } else {
            try {
                ContentResolver cr = context.getContentResolver();
                // Content URIs take the angle from the MediaStore orientation column. With no row
                // it stays 0.
                cursor = cr.query(uri, ORIENTATION_PROJECTION, null, null, null);
                if (cursor != null && cursor.moveToNext()) {
                    orientation = cursor.getInt(0);
                }
            } catch (Exception e) {
                // keep the orientation read so far
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return orientation;
    }

    /**
     * Create a bitmap using sample size and readed original orientation
     *
     * @param uri uri of the image
     * @param maxWidth # width of the created bitmap
     * @param maxHeight # height of the created bitmap
     */
    @SuppressWarnings("deprecation")
    public Bitmap loadSampledOrientedBitmap(Uri uri, int maxWidth,
            int maxHeight) {
        Bitmap bitmap = null;
        boolean succeedAllocBitmap = false;
        int currentSampleSize = -1;
        InputStream is = null;

        // Retry after OutOfMemoryError, doubling the sample size on each pass. The first pass uses
        // the size from the larger of maxWidth and maxHeight. A missing file ends the loop and
        // leaves the bitmap null.
        do {
            try {
                Rect size = getImageBounds(uri);
                int originalWidth = size.width();
                int originalHeight = size.height();
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (currentSampleSize == -1) {
                    options.inSampleSize = BitmapUtils
                            .sampleSizeByMaxSide(originalWidth,
                                    originalHeight, (maxWidth > maxHeight) ? maxWidth : maxHeight);
                    currentSampleSize = options.inSampleSize;
                } else {
                    // After a failed pass the step is doubled from the last one tried, for example
                    // 4, 8, 16.
                    currentSampleSize *= 2;
                    options.inSampleSize = currentSampleSize;
                }

                // Use ARGB_8888
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                if (uri.getScheme().toLowerCase().startsWith("file")) {
                    String fileName = uri.getPath();
                    is = new FileInputStream(fileName);
                } else {
                    is = context.getContentResolver().openInputStream(uri);
                }
                bitmap = BitmapFactory.decodeStream(is, null, options);
                succeedAllocBitmap = true;
            } catch (FileNotFoundException e) {
                succeedAllocBitmap = true;
            } catch (OutOfMemoryError e) {
                succeedAllocBitmap = false;
            } finally {
                closeQuietly(is);
            }
        } while (!succeedAllocBitmap);

        // Force convert bitmap to ARGB_8888
        if (bitmap != null
                && bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            bitmap = result;
        }

        // scale the bitmap to fit into the new frame
        if (bitmap != null) {
            // Take the better fit of the two orientations, so an image that fits the frame either
            // way round is not shrunk. The rotation is applied later by the caller. A 500x1000
            // bitmap in a 1000x500 frame gives max(0.5, 1) = 1, so it is left as is.
            float scale = Math.max(
                    Math.min(((float) maxWidth) / bitmap.getWidth(),
                            ((float) maxHeight) / bitmap.getHeight()),
                    Math.min(((float) maxHeight) / bitmap.getWidth(),
                            ((float) maxWidth) / bitmap.getHeight()));
            // Only shrink, never enlarge. The source is recycled after the copy.
            if (scale < 1) {
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                Bitmap oldBitmap = bitmap;
                bitmap = BitmapUtils.transformCrop(oldBitmap, 0, 0, oldBitmap
                        .getWidth(), oldBitmap.getHeight(), matrix);
                oldBitmap.recycle();
            }
        }
        return bitmap;
    }

    private Bitmap decodeBitmapFromUri(Uri uri) {
        Bitmap bitmap = null;
        boolean succeedAllocBitmap = false;
        int currentSampleSize = -1;
        InputStream is = null;

        // Retry after OutOfMemoryError, doubling the sample size on each pass. A missing file ends
        // the loop and returns null.
        do {
            try {
                Rect size = getImageBounds(uri);
                int originalWidth = size.width();
                int originalHeight = size.height();
                BitmapFactory.Options options = new BitmapFactory.Options();
                if (currentSampleSize == -1) {
                    currentSampleSize = BitmapUtils.computeSampleSizeForLimit(
                            originalWidth, originalHeight, false);
                } else {
                    currentSampleSize = Math.max(currentSampleSize, 1) * 2;
                }
                options.inSampleSize = currentSampleSize;
                // Use ARGB_8888
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                if (uri.getScheme().toLowerCase().startsWith("file")) {
                    String fileName = uri.getPath();
                    is = new FileInputStream(fileName);
                } else {
                    is = context.getContentResolver().openInputStream(uri);
                }
                bitmap = BitmapFactory.decodeStream(is, null, options);
                succeedAllocBitmap = true;
            } catch (FileNotFoundException e) {
                succeedAllocBitmap = true;
            } catch (OutOfMemoryError e) {
                succeedAllocBitmap = false;
            } finally {
                closeQuietly(is);
            }
        } while (!succeedAllocBitmap);

        // Force convert bitmap to ARGB_8888
        if (bitmap != null
                && bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
            Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            bitmap.recycle();
            bitmap = result;
        }

        return bitmap;
    }

    /**
     * Create an oriented bitmap with maximum size constrain
     *
     * @param uri uri of the image
     * @param maxWidth # width of the created bitmap
     * @param maxHeight # height of the created bitmap
     * @return an oriented bitmap
     */
    public Bitmap loadSampledBitmap(Uri uri, int maxWidth, int maxHeight) {
        Bitmap oldbitmap = loadSampledOrientedBitmap(uri, maxWidth, maxHeight);
        Bitmap bitmap = oldbitmap;
        if (oldbitmap != null) {
            // The orientation is read after decoding and applied as a rotation. The unrotated
            // bitmap is recycled.
            int orientation = readOrientation(uri);
            if (orientation != NO_ROTATION) {
                Matrix orientationMatrix = new Matrix();
                orientationMatrix.setRotate(orientation);
                bitmap = BitmapUtils.transformCrop(oldbitmap, 0, 0,
                        oldbitmap.getWidth(), oldbitmap.getHeight(), orientationMatrix);
                oldbitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Decode and return oriented bitmap
     *
     * @param uri uri of the image
     */
    public Bitmap loadOrientedBitmap(Uri uri) {
        Bitmap oldbitmap = decodeBitmapFromUri(uri);
        Bitmap bitmap = oldbitmap;
        if (oldbitmap != null) {
            int orientation = readOrientation(uri);
            if (orientation != NO_ROTATION) {
                Matrix orientationMatrix = new Matrix();
                orientationMatrix.setRotate(orientation);
                bitmap = BitmapUtils.transformCrop(oldbitmap, 0, 0,
                        oldbitmap.getWidth(), oldbitmap.getHeight(), orientationMatrix);
                oldbitmap.recycle();
            }
        }
        return bitmap;
    }

    /**
     * Returns a sample size for downscaling a bitmap: a power of two up to 8,
     * above that a multiple of 8.
     * @param options options of bitmap
     * @param minSideLength expected min side length
     * @param maxNumOfPixels expected max number of pixels
     * @return rounded sample size
     */
    public static int computeSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize = BitmapUtils.calculateSampleSize(options,
                minSideLength, maxNumOfPixels);

        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // Round up to a multiple of 8: 9 gives 16, 17 gives 24. At 8 and below the loop above
            // rounds up to a power of two, so 3 gives 4 and 5 gives 8.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    private static int calculateSampleSize(BitmapFactory.Options options,
            int minSideLength, int maxNumOfPixels) {
        int initialSize;
        double w = options.outWidth;
        double h = options.outHeight;

        // The pixel budget sets the smallest step allowed. 4000x3000 with 1,000,000 pixels gives
        // ceil(sqrt(12)) = 4. A negative budget means no budget.
        double lowerBound = (maxNumOfPixels < 0) ? 1 :
                Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // The minimum side sets the largest step allowed. A negative value means no minimum and
        // caps the step at 128.
        double upperBound = (minSideLength < 0) ? 128 :
                Math.min(Math.floor(w / minSideLength),
                Math.floor(h / minSideLength));

        // When the two limits cannot both be met, the pixel budget wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return (int)lowerBound;
        }

        // With only a pixel budget the smallest step is used; otherwise the largest step that
        // still keeps the minimum side.
        if ((maxNumOfPixels < 0) && (minSideLength < 0)) {
            return 1;
        } else if (minSideLength < 0) {
            return (int)lowerBound;
        } else {
            return (int)upperBound;
        }
    }

    /**
     * @param x a positive integer
     * @return the largest power of two not greater than x
     */
    public static int floorPowerOfTwo(int x) {
        if (x <= 0)
            throw new IllegalArgumentException();
        return Integer.highestOneBit(x);
    }

    /**
     * @param originalWidth image original width
     * @param originalHeight image original height
     * @param side maximum given side length
     * @return an sampling size that will result in decoded image of maximum size as the given side
     */
    public static int sampleSizeByMaxSide(int originalWidth,
            int originalHeight, int side) {
        int result = 1;
        // Integer division, so an image whose sides are both under side gives 0 here and the
        // result stays 1.
        int width = originalWidth / side;
        int height = originalHeight / side;
        int value = Math.max(width, height);
        if (value > 1) {
            // powers of two up to 8, multiples of 8 above
            if (value <= 8) {
                result = BitmapUtils.floorPowerOfTwo(value);
            } else {
                // Round down to a multiple of 8 here, unlike computeSampleSize, which rounds up.
                // 20 gives 16. Below 9 the power of two is rounded down, so 6 gives 4.
                result = value / 8 * 8;
            }
        }
        return result;
    }

    public static int computeSampleSizeForLimit(int width, int height, boolean small) {
        int defaultLimit = MAX_SIZE_NORMAL;
        if (small) {
            defaultLimit = MAX_SIZE_SMALL;
        }
        // Integer division, so any image under the limit on both sides gives 0 here. 4000x3000 at
        // limit 1000 gives 4.
        int value = Math.max(width / defaultLimit, height / defaultLimit);
        int result = 1;
        // powers of two up to 8, multiples of 8 above
        if (value <= 8) {
            result = 1;
            while (result < value) {
                result <<= 1;
            }
        } else {
            // Round up to a multiple of 8: 9 or 16 gives 16, 17 gives 24.
            result = value / 8;
            if (result * 8 < value) {
                result++;
            }
            result *= 8;
        }
        // Halve the step while it would take the longer side below the limit, so the result never
        // shrinks an image under the limit. For 3500x2000 at limit 1000 the rounding gives 4,
        // 3500/4 = 875 is under 1000, so it drops to 2. For an image already under the limit the
        // loop ends at 0, which BitmapFactory treats like 1.
        while (result > 0 && Math.max(width / result, height / result) < defaultLimit) {
            result /= 2;
        }
        return result;
    }

    /**
     * Decode byte array into bitmap
     * @param bytes original bytes
     * @param side maximum number of pixels
     * @param rotation rotation angle in degrees
     * @return decoded bitmap
     */
    public static Bitmap decodeSampledByteArray(byte[] bytes,
            int side, int rotation) {
        Bitmap result = null;

        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            // A header that cannot be read gives -1 sizes or a cancel flag. In that case null is
            // returned before any pixels are decoded.
            if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                return result;
            }
            // Only a pixel budget is used here; side is that budget, with no minimum side.
            options.inSampleSize = BitmapUtils.computeSampleSize(options, -1,
                    side);
            options.inJustDecodeBounds = false;
            options.inDither = false;
            // REQUIRED : Use bitmap of config ARGB_8888 to do : Rotation, Scale.
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            result = BitmapFactory.decodeByteArray(
                    bytes, 0, bytes.length, options);
            // With no rotation the decoded bitmap is returned as is. An OutOfMemoryError during
            // decoding returns whatever was decoded so far, normally null.
            if (rotation == NO_ROTATION) {
                return result;
            }
        } catch (OutOfMemoryError e) {
            return result;
        }
        // Perform rotation
        Matrix m = new Matrix();
        m.setRotate(rotation);
        Bitmap oldBitmap = result;
        result = BitmapUtils.transformCrop(oldBitmap, 0, 0,
                oldBitmap.getWidth(), oldBitmap.getHeight(), m);
        oldBitmap.recycle();
        return result;
    }

    /**
     * Create a bitmap using the size limit for the decode.
     *
     * @param data The JPEG data to be decoded.
     * @param rotation The rotation of the decoded bitmap in degrees.
     * @param isSmallDecode Whether to use the smaller dimension limit
     * @return The decoded bitmap.
     */
    public static Bitmap decodeByteArrayLimited(byte[] data, int rotation,
            boolean isSmallDecode) {
        if (data == null) {
            return null;
        }

        Bitmap result = null;
        int currentSampleSize = -1;
        boolean succeedAllocBitmap = false;
        do {
            // Try to alloc Bitmap by step
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                // Header failure returns null at once instead of retrying.
                if (options.mCancel || options.outWidth == -1
                        || options.outHeight == -1) {
                    return null;
                }

                // The first pass uses the size limit. Each OutOfMemoryError doubles the step from
                // the last one tried.
                if (currentSampleSize == -1) {
                    options.inSampleSize = BitmapUtils
                            .computeSampleSizeForLimit(options.outWidth,
                                    options.outHeight, isSmallDecode);
                    currentSampleSize = options.inSampleSize;
                } else {
                    currentSampleSize = Math.max(currentSampleSize, 1) * 2;
                    options.inSampleSize = currentSampleSize;
                }
                options.inJustDecodeBounds = false;
                options.inDither = false;
                // REQUIRED : Use ARGB_8888 to do : Rotation, Scale.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                result = BitmapFactory.decodeByteArray(
                        data, 0, data.length, options);
                succeedAllocBitmap = true;
            } catch (OutOfMemoryError e) {
                succeedAllocBitmap = false;
            }
        } while (!succeedAllocBitmap);

        // Rotation replaces the decoded bitmap with a rotated copy and recycles the original.
        if (rotation != NO_ROTATION) {
            // Perform rotation
            Matrix m = new Matrix();
            m.setRotate(rotation);
            Bitmap oldBitmap = result;
            result = BitmapUtils.transformCrop(oldBitmap, 0, 0,
                    oldBitmap.getWidth(), oldBitmap.getHeight(), m);
            oldBitmap.recycle();
        }
        return result;
    }

    /**
     * Decode byte array into bitmap with bitmap config ARGB-4444
     * @param bytes original bytes
     * @param side minimum side length
     * @param rotation rotation angle in degrees
     * @param pixel maximum number of pixels
     * @return decoded bitmap with bitmap config ARGB-4444
     */
    public static Bitmap decodeByteArrayRgb4444(byte[] bytes,
            int side, int rotation, int pixel) {
        Bitmap result = null;
        if (bytes != null) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
                    return result;
                }
                // Both the minimum side and the pixel budget apply. ARGB_4444 below halves memory
                // against ARGB_8888.
                options.inSampleSize = BitmapUtils.computeSampleSize(options,
                        side, pixel);
                options.inJustDecodeBounds = false;
                options.inDither = false;
                // Use bitmap of config ARGB_4444
                options.inPreferredConfig = Bitmap.Config.ARGB_4444;
                result = BitmapFactory.decodeByteArray(
                        bytes, 0, bytes.length, options);
                if (rotation == NO_ROTATION) {
                    return result;
                }
            } catch (OutOfMemoryError e) {
                return result;
            }
            // Perform rotation
            Matrix m = new Matrix();
            m.setRotate(rotation);
            Bitmap oldBitmap = result;
            result = BitmapUtils.transformCrop(oldBitmap, 0, 0,
                    oldBitmap.getWidth(), oldBitmap.getHeight(), m);
            oldBitmap.recycle();
        }
        return result;
    }

    /**
     * Scale down the bitmap to the maximum squared size requested
     *
     * @param source old bitmap
     * @param maxSize maximum side length
     * @param recycle true if you want to recycle the input
     */
    public static Bitmap scaleDownToFit(Bitmap source, int maxSize,
            boolean recycle) {
        // Fit the longer side into maxSize. For 2000x1000 with maxSize 500 the scale is 0.25,
        // giving 500x250. A bitmap that already fits is returned unchanged.
        float scale = Math.min((float) maxSize / source.getWidth(),
                (float) maxSize / source.getHeight());
        if (scale >= 1.0f) {
            return source;
        }
        return BitmapUtils.scaleBitmapRecycle(source, scale, recycle);
    }

    /**
     * Create a scaled bitmap from bitmap, if the scale is 1 then we won't
     * create new bitmap and the source is returned instead.
     *
     * @param source old bitmap
     * @param scale scale value used to scale the old bitmap
     * @param recycle true if you want to recycle the input
     * @return new bitmap
     */
    public static Bitmap scaleBitmapRecycle(Bitmap source, float scale,
            boolean recycle) {
        int width = Math.round(source.getWidth() * scale);
        int height = Math.round(source.getHeight() * scale);
        // When rounding keeps the size, the source is returned and is not recycled, even if
        // recycle is true.
        if ((width == source.getWidth()) && (height == source.getHeight())) {
            return source;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                getSafeConfig(source));
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);
        if (recycle) {
            source.recycle();
        }
        return bitmap;
    }

    /**
     * getConfig() returns null for some bitmap formats, and createBitmap needs a config.
     */
    private static Bitmap.Config getSafeConfig(Bitmap source) {
        Bitmap.Config config = source.getConfig();
        if (config == null) {
            // Fall back to ARGB_8888 when the config is unknown
            config = Bitmap.Config.ARGB_8888;
        }
        return config;
    }

    public static void deleteImageFile(ContentResolver contentResolver,
            Uri uri) {
        Cursor cursor = null;
        String filePath = null;
        try {
            cursor = contentResolver.query(uri, DATA_PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToNext()) {
                filePath = cursor.getString(0);
            }

            if (null != filePath) {
                File file = new File(filePath);
                // The backing file is removed before the provider row. Any failure is printed and
                // swallowed, so callers get no result.
                if (file.isFile() && file.exists()) {
                    file.delete();
                }
            }

            contentResolver.delete(uri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Save the bytes to file
     * @param buffer data
     * @param directory target file directory
     * @param name target file name (no ext)
     * @param compressFormat target file compress format
     * @param option write option string
     * @return written file, or null when it cannot be written
     */
    public File saveBytes(byte[] buffer, String directory, String name,
            Bitmap.CompressFormat compressFormat, String option) {
       // A null directory means the app cache directory. A directory that does not exist and
       // cannot be created returns null.
       if(directory == null){
          directory = context.getCacheDir().getAbsolutePath();
        } else {
           File dir = new File(directory);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
       }
       File cameraFile = null;
       FileOutputStream fileOutputStream = null;
        try {
            // Any format other than PNG gets a .jpg extension.
            String fileName = compressFormat == Bitmap.CompressFormat.PNG ? name + ".png" : name + ".jpg";
           cameraFile = new File(directory, fileName);
           fileOutputStream = new FileOutputStream(cameraFile);
            // nothing is written for JPEG when a write option is given
            if (compressFormat != Bitmap.CompressFormat.JPEG || option == null
                    || option.length() <= 0) {
               fileOutputStream.write(buffer);
           }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            cameraFile = null;
        } finally {
            closeQuietly(fileOutputStream);
        }
        // A write that throws returns null instead of the File.
        return cameraFile;
    }

    /**
     * Save the bitmap to file
     * @param bitmap bitmap to save
     * @param directory target file directory
     * @param name target file name (no ext)
     * @param compressFormat target file compress format
     * @param option write option string
     * @return written file, or null when it cannot be written
     */
    public File saveBitmap(Bitmap bitmap, String directory, String name,
            Bitmap.CompressFormat compressFormat, String option) {
        if(directory == null){
            directory = context.getCacheDir().getAbsolutePath();
        } else {
            File dir = new File(directory);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
        }
        File cameraFile = null;
        FileOutputStream fileOutputStream = null;
        try {
            String fileName = compressFormat == Bitmap.CompressFormat.PNG ? name + ".png" : name + ".jpg";
            cameraFile = new File(directory, fileName);
            fileOutputStream = new FileOutputStream(cameraFile);
            // nothing is written for JPEG when a write option is given
            if (compressFormat != Bitmap.CompressFormat.JPEG || option == null
                    || option.length() <= 0) {
                // The quality value is ignored by PNG, which is lossless.
                bitmap.compress(compressFormat, JPEG_QUALITY,
                        fileOutputStream);
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
            cameraFile = null;
        } finally {
            closeQuietly(fileOutputStream);
        }
        // A compression or open that throws returns null instead of the File.
        return cameraFile;
    }

    /**
     * Crop a bitmap to center square.
     *
     * @param source Source bitmap
     * @param size Target size.
     * @param recycle If true, bitmap will be recycled
     * @return Cropped bitmap
     */
    public static Bitmap cropCenterSquare(Bitmap source, int size, boolean recycle) {
        int w = source.getWidth();
        int h = source.getHeight();
        int min = Math.min(w, h);

        // A square source that is already no larger than size is returned itself and is not
        // recycled.
        if (w == h && min <= size) {
            return source;
        }

        // The side never grows past the source's shorter side, so images are never enlarged.
        int target = Math.min(size, min);
        // Using max makes the shorter side fill the square, and the longer side is cut evenly. For
        // 400x300 with size 200 the scale is 0.667, giving 267x200, shifted left by 33.5 pixels.
        float scale = Math.max((float) target / source.getWidth(), (float) target
                / source.getHeight());
        Bitmap result = Bitmap.createBitmap(target, target,
                getSafeConfig(source));
        int width = Math.round(scale * source.getWidth());
        int height = Math.round(scale * source.getHeight());
        Canvas canvas = new Canvas(result);
        canvas.translate((target - width) / 2f, (target - height) / 2f);
        canvas.scale(scale, scale);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
        canvas.drawBitmap(source, 0, 0, paint);
        if (recycle) {
            source.recycle();
        }
        return result;
    }

}
