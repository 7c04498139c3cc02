/*
 * Draws a bitmap on a SurfaceView under a dimmed overlay with a 4:3 or 3:4 crop frame, and writes
 * the framed part to a file. imageMatrix maps bitmap pixels to view pixels. scale, centerX and
 * centerY mirror that matrix and are kept in step by hand, both here and in CropTouchListener.
 * resetImage sets up the first fit when the surface is created. fitImageToCrop rebuilds the matrix
 * from the rotation and cover scale, and centerImage clamps the pan so the image keeps covering
 * the frame.
 */
package com.tencent.zebra.ui.crop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.Util;

public class CropView extends SurfaceView implements SurfaceHolder.Callback {
    private final int activePointerId = -1;
    //起始图片的宽高
    private int imageWidth, imageHeight;
    //图片的宽高（根据旋转变换）
    private int baseHeight, baseWidth;
    /**
     * Position of the last ACTION_DOWN, written by the touch listener.
     */
    float touchX = -1f, touchY = -1f;
    /**
     * View coordinates of the image's center, used as the pivot for pinch zoom and rotation.
     */
    float centerX, centerY;
    /**
     * Scale at which the image just covers the crop frame; the touch listener refits when scale
     * drops below it.
     */
    float fitScale;
    /**
     * Current bitmap-to-view scale; pinch gestures multiply into it.
     */
    float scale;
    Matrix imageMatrix;
    private Bitmap croppedBitmap;
    private Bitmap sourceBitmap;
    private Rect cropRect;
    private Rect viewRect;
    private int viewWidth, viewHeight;
    private boolean needsInit = true;
    private boolean fitToScreen;
    private Paint overlayPaint = new Paint();
    /**
     * Degrees of rotation, kept at 0, 90, 180 or 270 by rotateImage.
     */
    int rotation = 0;
    private Matrix initMatrix; // matrix for init.
    private int orientation;
    private float savedCenterX;
    private float savedCenterY;
    private float pendingScale;
    private PictureCropActivity activity;
    /**
     * Flips on each quarter turn; false means baseWidth and baseHeight hold the swapped image
     * sizes.
     */
    private boolean isUpright = true;

    private Matrix scratchMatrix;

    public CropView(PictureCropActivity activity, Bitmap bitmap, boolean fitToScreen) {
        super(activity.getThisActivity());
        this.activity = activity;
        this.sourceBitmap = bitmap;
        this.fitToScreen = fitToScreen;

        // Setup waits for surfaceCreated, since lockCanvas returns null until the surface exists.
        getHolder().addCallback(this);
        initTouchListener();
    }

    private static final int MIN_CROP_MARGIN = 10;
    private static final int MODE_LANDSCAPE = 0;
    private static final int MODE_PORTRAIT = 1;

    boolean touchIdle = true; // false while a touch gesture is in progress.

    public boolean isTouchEnabled() {
        return touchIdle;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (sourceBitmap != null) {
            // Only the first surface creation resets the fit, so a recreated surface keeps the
            // current zoom and pan.
            if (needsInit) {
                resetImage();
                needsInit = false;
            }
            // With fitToScreen false, as on the quick crop path, the matrix is set up but nothing
            // is drawn.
            if (fitToScreen) {
                drawImage();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    private void initTouchListener() {
        setOnTouchListener(new CropTouchListener(this));
    }

    private boolean isOutOfBounds() {
        return cropRect.width() > baseWidth * scale || cropRect.height() > baseHeight * scale;
    }

    public void resetImage() {
        viewWidth = activity.getImageViewWidth();
        viewHeight = activity.getImageViewHeight();
        imageMatrix = new Matrix();

        imageMatrix.setScale(1, 1);
        if (sourceBitmap != null) {
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();
            baseWidth = imageWidth;
            baseHeight = imageHeight;
            // Wider images get the 4:3 frame; tall or square ones get 3:4.
            orientation = baseWidth > baseHeight ? MODE_LANDSCAPE : MODE_PORTRAIT;
            activity.setRatioIcon();
            initViewRect();
            //initial scale.
            scale = computeFitScale(imageWidth, imageHeight, cropRect.width(), cropRect.height());
            imageMatrix.postScale(scale, scale);
            fitScale = scale;
            //center the image
            centerX = viewWidth / 2;
            centerY = viewHeight / 2;
            float imageX = centerX - imageWidth * scale / 2;
            float imageY = centerY - imageHeight * scale / 2;
            imageMatrix.postTranslate(imageX, imageY);

            initMatrix = new Matrix(imageMatrix);
            savedCenterX = centerX;
            savedCenterY = centerY;
        }
    }

    private float computeFitScale(float imageWidth, float imageHeight, float cropWidth, float cropHeight) {
        // Picks the ratio that makes the image cover the frame. A 3000x4000 image in 1060x795 has
        // 1.33 >= 0.75, so the scale is 1060/3000 = 0.353 and its 1413 px height overflows the 795
        // px frame.
        if (imageHeight / imageWidth >= cropHeight / cropWidth)
            return cropWidth / imageWidth;
        else
            return cropHeight / imageHeight;
    }

    /**
     * draw the image with imageMatrix.
     */
    public void drawImage() {
        SurfaceHolder holder = getHolder();
        holder.setFormat(PixelFormat.TRANSPARENT);
        Canvas canvas = holder.lockCanvas(null);                        //获取画布
        // When the surface is not ready, lockCanvas returns null and nothing is drawn or posted.
        if (canvas != null && sourceBitmap != null) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); //清除画布上原有的内容
            canvas.drawColor(Color.BLACK);
            canvas.drawBitmap(sourceBitmap, imageMatrix, null);
            drawCropOverlay(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private void drawCropOverlay(Canvas canvas) {
        overlayPaint.setColor(Color.BLACK);
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setAlpha(160); //半透明
        Paint cropPaint = new Paint();
        cropPaint.setColor(Color.WHITE);
        cropPaint.setStyle(Paint.Style.STROKE);
        cropPaint.setStrokeWidth(5);
        cropPaint.setAlpha(255); //不透明
        canvas.save();
        // The crop rect is recomputed on every draw, so an orientation toggle takes effect here.
        initViewRect();

        // Difference clip leaves everything but the crop frame drawable, so only the outside gets
        // the dark overlay.
        canvas.clipRect(cropRect, Region.Op.DIFFERENCE);    // 设置反向裁剪区域
        canvas.drawRect(viewRect, overlayPaint);    // 画除裁剪区域以外的浮层
        Path path = new Path();
        path.moveTo(cropRect.left, cropRect.top);
        path.lineTo(cropRect.right, cropRect.top);
        path.lineTo(cropRect.right, cropRect.bottom);
        path.lineTo(cropRect.left, cropRect.bottom);
        path.close();
        canvas.drawPath(path, cropPaint);
        canvas.restore();  // 恢复，去除裁剪区域

    }

    private void initViewRect() {
        if (viewRect == null)
            viewRect = new Rect(0, 0, viewWidth, viewHeight);
        computeCropRect();
    }

    private void computeCropRect() {
        // init crop rect.
        if (orientation == CropView.MODE_LANDSCAPE) {  //4:3
            // For a 1080x1920 view: height = 1060*3/4 = 795, giving a frame of 10..1070 by
            // 563..1357.
            int heightCropView = (viewWidth - 2 * CropView.MIN_CROP_MARGIN) * 3 / 4;
            int cropLeft = CropView.MIN_CROP_MARGIN;
            int cropTop = viewHeight / 2 - heightCropView / 2;
            int cropRight = viewWidth - CropView.MIN_CROP_MARGIN;
            int cropBottom = viewHeight / 2 + heightCropView / 2;
            cropRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
        } else {                                       //竖屏
            // Portrait fits the height first. A 1900 px height needs 1425 px width, which exceeds
            // 1080, so the width becomes 1060 and the height 1413, giving 10..1070 by 254..1666.
            int heightCropView = viewHeight - 2 * CropView.MIN_CROP_MARGIN;
            int widthCropView = heightCropView * 3 / 4;
            if (widthCropView > viewWidth) {
                widthCropView = viewWidth - 2 * CropView.MIN_CROP_MARGIN;
                heightCropView = widthCropView * 4 / 3;
            }
            int cropLeft = viewWidth / 2 - widthCropView / 2;
            int cropTop = viewHeight / 2 - heightCropView / 2;
            int cropRight = viewWidth / 2 + widthCropView / 2;
            int cropBottom = viewHeight / 2 + heightCropView / 2;
            cropRect = new Rect(cropLeft, cropTop, cropRight, cropBottom);
        }

    }


    /**
     * save cropped bitmap to a file.
     *
     * @return the saved path, or null on failure
     */
    public String saveCroppedBitmap() {
        String path = null;
        try {
            // The bitmap is the view size divided by scale, so source pixels land at about their
            // own size; scale 0.5 on a 1080x1920 view gives 2160x3840.
            int baseWidth = (int) (viewWidth / scale);
            int baseHeight = (int) (viewHeight / scale);
            float scaleX = 1.0f / scale;
            Bitmap saveBitmap = Bitmap.createBitmap(baseWidth, baseHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(saveBitmap);
            Matrix matrix = imageMatrix;
            // This adds a 1/scale factor to imageMatrix itself, mapping the bitmap into that
            // larger canvas.
            matrix.postScale(scaleX, scaleX);
            if (sourceBitmap != null) {
                canvas.drawBitmap(sourceBitmap, matrix, null);
            }
            // The frame corners are scaled by the same factor and truncated to ints, so a left
            // edge of 10 at scale 0.5 becomes 20.
            int cropLeft = (int) (cropRect.left * scaleX);
            int cropRight = (int) (cropRect.right * scaleX);
            int cropTop = (int) (cropRect.top * scaleX);
            int cropBottom = (int) (cropRect.bottom * scaleX);
            //crop the bitmap.
            cropRect.set(cropLeft, cropTop, cropRight, cropBottom);
            // Only OutOfMemoryError is caught around this, so a crop rect that falls outside
            // saveBitmap throws to the caller.
            croppedBitmap = Bitmap.createBitmap(saveBitmap, cropRect.left, cropRect.top,
                    cropRect.right - cropRect.left, cropRect.bottom - cropRect.top);
            if (saveBitmap != null) {
                saveBitmap.recycle();
            }
            try {
                // An exception from the write leaves path null, as does an OutOfMemoryError.
                path = Util.saveBitmap("test", croppedBitmap);
            } catch (Exception e) {

            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            CameraActivity.SHOULD_KILL_PROCESS = true;
        }
        return path;
    }

    public void rotateImage() {
        Matrix matrix = imageMatrix;
        // Rotates about the tracked center and swaps the base sizes on every odd quarter turn.
        // fitImageToCrop then rebuilds the matrix from rotation, so this postRotate is replaced.
        matrix.postRotate(90, centerX, centerY);
        rotation += 90;
        rotation %= 360;
        isUpright = !isUpright;
        if (isUpright) {
            baseHeight = imageHeight;
            baseWidth = imageWidth;
        } else {
            baseHeight = imageWidth;
            baseWidth = imageHeight;
        }
        fitImageToCrop();
        centerImage();
    }

    public void toggleOrientation() {
        // drawImage runs first because it recomputes cropRect for the new orientation;
        // fitImageToCrop only computes cropRect when it is null.
        orientation = (orientation == MODE_LANDSCAPE) ? MODE_PORTRAIT : MODE_LANDSCAPE;
        drawImage();
        centerImage();
        fitImageToCrop();
    }

    final void fitImageToCrop() {
        // Rebuilds from identity: it centers the unscaled bitmap, rotates it about the view
        // center, then scales about that center to cover the frame. For example, a 3000x4000 base
        // in a 1060x795 frame gives 0.353 against 0.199, so 0.353.
        imageMatrix = new Matrix();
        imageMatrix.setScale(1, 1);
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        float imageX = centerX - imageWidth / 2;
        float imageY = centerY - imageHeight / 2;
        imageMatrix.postTranslate(imageX, imageY);
        switch (rotation) {
            case 90:
                imageMatrix.postRotate(90, centerX, centerY);
                break;
            case 180:
                imageMatrix.postRotate(180, centerX, centerY);
                break;
            case 270:
                imageMatrix.postRotate(270, centerX, centerY);
                break;
        }
        if (cropRect == null)
            computeCropRect();
        float widthScale = (float) cropRect.width() / baseWidth;
        float heightScale = (float) cropRect.height() / baseHeight;
        if (widthScale >= heightScale) {
            imageMatrix.postScale(widthScale, widthScale, centerX, centerY);
            scale = widthScale;
        } else {
            imageMatrix.postScale(heightScale, heightScale, centerX, centerY);
            scale = heightScale;
        }
        fitScale = scale;
        drawImage();
    }

    final void centerImage() {
        if (cropRect == null)
            computeCropRect();
        // Outside the range between these limits, an image edge would show inside the frame. With
        // a 1060 px wide image and the frame at 10..1070, both limits are 540, so the image is
        // pinned horizontally.
        float minCenterX = cropRect.left + baseWidth * scale / 2;
        float maxCenterX = cropRect.right - baseWidth * scale / 2;
        float minCenterY = cropRect.top + baseHeight * scale / 2;
        float maxCenterY = cropRect.bottom - baseHeight * scale / 2;

        float deltaX = 0, deltaY = 0;
        if (centerX > minCenterX)
            deltaX = minCenterX - centerX;
        if (centerX <= maxCenterX)
            deltaX = maxCenterX - centerX;

        if (centerY > minCenterY)
            deltaY = minCenterY - centerY;
        if (centerY <= maxCenterY)
            deltaY = maxCenterY - centerY;

        imageMatrix.postTranslate(deltaX, deltaY);
        centerX += deltaX;
        centerY += deltaY;
        drawImage();
    }

    public boolean isLandscape() {
        return orientation == MODE_LANDSCAPE;
    }

    public void release() {
        // This recycles the bitmap given to the constructor, which CropHandler passes as the
        // activity's mSelBitmap, so it must not be drawn afterwards.
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (croppedBitmap != null && !croppedBitmap.isRecycled()) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        System.gc();
    }
}
