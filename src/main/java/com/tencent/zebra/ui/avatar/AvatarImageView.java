/*
 * Shows an image on a SurfaceView under a dimmed mask with a square crop window, lets
 * AvatarTouchListener pan and pinch it, and saves the pixels inside the window. The image is
 * placed by matrix, while offsetX/offsetY track the screen point of the image centre and scale
 * tracks its zoom. Touch code changes all three together, and adjustPosition and zoomToFit pull
 * them back so the image covers the window. The first layout is set up in surfaceCreated through
 * initMatrix, which does nothing until the activity reports a positive view size.
 */
package com.tencent.zebra.ui.avatar;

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

import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;

public class AvatarImageView extends SurfaceView implements
		SurfaceHolder.Callback {
	private static final String TAG = "AvatarImageView";

	private Bitmap inBitmap;

	Matrix matrix;

	/**
	 * Makes initMatrix run only on the first surfaceCreated, so a surface created again later
	 * keeps the user's pan and zoom.
	 */
	private boolean needInit = true;

	private int viewWidth;

	private int viewHeight;

	private int imageWidth;

	private int imageHeight;

	float downX = -1f;

	float downY = -1f;

	private Bitmap outBitmap;

	private Rect cropRect;

	private Rect viewRect;

	private Paint maskPaint = new Paint();

	private static final int CROP_MARGIN = 10;

	private static final int UNSET = -1;

	private int baseWidth;

	private int baseHeight;

	/**
	 * Current zoom of the bitmap relative to its pixel size; fitScale is the smallest zoom at
	 * which the image still covers the whole crop square.
	 */
	float scale;

	float fitScale;

	/**
	 * Screen position of the bitmap's centre, used as the pivot for pinch zoom and as the value
	 * adjustPosition clamps.
	 */
	float offsetX;

	float offsetY;
	private AvatarCropActivity activity;

	public boolean surfaceReady = false;

	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (needInit) {
			initMatrix();
			needInit = false;
		}

		drawImage();

		surfaceReady = true;
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	public AvatarImageView(AvatarCropActivity activity, String path) {
		super(activity.getThisActivity());
		Logger.debug(TAG, "[AvatarImageView] Constructor + Begin");
		this.activity = activity;
		inBitmap = Util.getOrResizeBitmap(path, false);
		getHolder().addCallback(this);
		initListeners();
		Logger.debug(TAG, "[AvatarImageView] Constructor + End");

	}

	private void initListeners() {
		setOnTouchListener(new AvatarTouchListener(this));
	}

	/**
	 * Shifts the image so its centre stays within half the scaled size of the crop square's edges,
	 * then redraws. For example, with cropRect left 10 and right 470, baseWidth 1000 and scale
	 * 0.46, leftBound is 10 + 230 = 240 and rightBound is 470 - 230 = 240, so an offsetX of 300
	 * gets a deltaX of -60. The matrix and the offsets move by the same delta so they stay in
	 * step.
	 */
	final void adjustPosition() {
		float deltaX = 0.0F;
		float deltaY = 0.0F;

		if (cropRect == null) {
			calcCropRect();
		}

		float leftBound = cropRect.left + baseWidth * scale / 2.0F;
		float rightBound = cropRect.right - baseWidth * scale / 2.0F;
		float topBound = cropRect.top + baseHeight * scale / 2.0F;
		float bottomBound = cropRect.bottom - baseHeight * scale / 2.0F;

		if (offsetX > leftBound) {
			deltaX = leftBound - offsetX;
		}

		if (offsetX <= rightBound) {
			deltaX = rightBound - offsetX;
		}

		if (offsetY > topBound) {
			deltaY = topBound - offsetY;
		}

		if (offsetY <= bottomBound) {
			deltaY = bottomBound - offsetY;
		}

		Logger.debug(TAG, "deltaX, deltaY = " + deltaX + " : " + deltaY);
		matrix.postTranslate(deltaX, deltaY);
		offsetX = (offsetX + deltaX);
		offsetY = (offsetY + deltaY);

		drawImage();
	}

	/**
	 * Places the bitmap at fitScale, centred in the view. For a 1000x800 image and a 460x460 crop
	 * square, the ratio 800/1000 is below 1, so the height decides: fitScale is 460/800 = 0.575
	 * and the scaled image is 575x460. The translate comes after the scale, so it moves the
	 * already scaled image's top-left to half that size from the view centre.
	 */
	public void initMatrix() {
		viewWidth = activity.getImageViewWidth();
		viewHeight = activity.getImageViewHeight();
		if ((viewWidth > 0) && (viewHeight > 0)) {
			matrix = new Matrix();
			matrix.setScale(1.0F, 1.0F);

			if (inBitmap != null) {
				imageWidth = inBitmap.getWidth();
				imageHeight = inBitmap.getHeight();
				baseWidth = imageWidth;
				baseHeight = imageHeight;
				if (baseWidth > baseHeight) {
				}
				ensureRects();
				fitScale = this.calcFitScale(imageWidth, imageHeight,
						cropRect.width(), cropRect.height());

				matrix.postScale(fitScale, fitScale);
				scale = fitScale;

				offsetX = viewWidth / 2;
				offsetY = viewHeight / 2;

				float x = offsetX - imageWidth * fitScale / 2;
				float y = offsetY - imageHeight * fitScale / 2;
				matrix.postTranslate(x, y);
			}
		}

	}

	/**
	 * Returns the larger of the two axis ratios. If the image is relatively taller than the crop
	 * area, matching the widths leaves height to spare; otherwise matching the heights does.
	 */
	private float calcFitScale(float imageWidth, float imageHeight,
			float cropWidth, float cropHeight) {
		if ((imageHeight / imageWidth) >= (cropHeight / cropWidth)) {
			return cropWidth / imageWidth;
		} else {
			return cropHeight / imageHeight;
		}
	}

	/**
	 * 重画整个矩阵
	 */
	public void drawImage() {

		synchronized (TAG) {
			SurfaceHolder holder = getHolder();
			holder.setFormat(PixelFormat.TRANSPARENT);
			// lockCanvas gives null while the surface is not available, and then nothing is drawn
			// or posted.
			Canvas canvas = holder.lockCanvas(null);

			if ((canvas != null) && (inBitmap != null)) {
				// 清除屏幕
				canvas.drawColor(0, PorterDuff.Mode.CLEAR);

				canvas.drawColor(Color.BLACK);
				canvas.drawBitmap(inBitmap, matrix, null);
				drawMask(canvas);
			}
			// Called only when lockCanvas returned a canvas.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	private void drawMask(Canvas canvas) {
		maskPaint.setColor(Color.BLACK);
		maskPaint.setStyle(Paint.Style.FILL);
		maskPaint.setAlpha(160);

		Paint borderPaint = new Paint();
		borderPaint.setColor(Color.WHITE);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(5.0F);
		borderPaint.setAlpha(255);

		// save and restore undo the difference clip, so later drawing on this canvas is not
		// limited to the area outside the square.
		canvas.save();
		ensureRects();
		// Difference clip limits the dark fill to the area outside the crop square. The white
		// outline is drawn after it.
		canvas.clipRect(cropRect, Region.Op.DIFFERENCE);
		canvas.drawRect(viewRect, maskPaint);

		Path borderPath = new Path();
		borderPath.moveTo(cropRect.left, cropRect.top);
		borderPath.lineTo(cropRect.right, cropRect.top);
		borderPath.lineTo(cropRect.right, cropRect.bottom);
		borderPath.lineTo(cropRect.left, cropRect.bottom);
		borderPath.close();
		canvas.drawPath(borderPath, borderPaint);
		canvas.restore();
	}

	private void ensureRects() {
		if (viewRect == null) {
			viewRect = new Rect(0, 0, viewWidth, viewHeight);
		}
		calcCropRect();
	}

	// Square crop area spanning the view width minus the margins, centered vertically
	private void calcCropRect() {
		// With a 480x800 view the side is 460, so the square runs from (10,170) to (470,630).
		int left = CROP_MARGIN;
		int top = viewHeight / 2 - (viewWidth - CROP_MARGIN * 2) / 2;
		int right = viewWidth - CROP_MARGIN;
		int bottom = viewHeight / 2 + (viewWidth - CROP_MARGIN * 2) / 2;

		cropRect = new Rect(left, top, right, bottom);
	}

	/**
	 * Draws the bitmap through the current matrix onto a view-sized bitmap, cuts out the crop
	 * square and returns the path that Util.saveAvatar gives back. Returns null when the view size
	 * is unknown or when saving throws.
	 */
	public String saveImage() {
		Logger.debug(TAG, "[saveImage] + Begin");
		String imagePath = null;
		Logger.debug(TAG, "[saveImage] Source bitmap width: " + viewWidth
				+ ", height: " + viewHeight);

		if ((viewWidth > 0) && (viewHeight > 0)) {
			Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
					Bitmap.Config.ARGB_8888);

			Logger.debug(TAG, "[saveImage] mDstBmp.width = " + bitmap.getWidth()
					+ ", height = " + bitmap.getHeight());

			Canvas canvas = new Canvas(bitmap);
			if (inBitmap != null) {
				canvas.drawBitmap(inBitmap, matrix, null);
			}

			if (cropRect == null) {
				calcCropRect();
			}

			Logger.debug(TAG, "[saveImage] Create bitmap from rect: (" + cropRect.left + ","
							+ cropRect.top + ")-(" + cropRect.right + ","
							+ cropRect.bottom + ")");
			// The crop square must fit inside the view bitmap. That holds while the view is at
			// least as tall as it is wide; otherwise createBitmap throws on the bounds.
			outBitmap = Bitmap.createBitmap(bitmap, cropRect.left, cropRect.top,
					cropRect.right - cropRect.left, cropRect.bottom
							- cropRect.top);

			if (bitmap != null) {
				Logger.debug(TAG, "[saveImage] recycle bitmap");
				bitmap.recycle();
			}

			try {
				imagePath = Util.saveAvatar(outBitmap);
			} catch (Exception e) {
			}
		}

		return imagePath;

	}

	/**
	 * Rebuilds the matrix with the image centred at the larger crop-to-image ratio, then redraws.
	 * Unlike initMatrix, it translates first and then scales about the view centre, which gives
	 * the same placement. Touch up calls it when the user has zoomed below fitScale.
	 */
	final void zoomToFit() {
		matrix = new Matrix();
		matrix.setScale(1.0F, 1.0F);
		offsetX = viewWidth / 2;
		offsetY = viewHeight / 2;

		float ax = offsetX - imageWidth / 2;
		float ay = offsetY - imageHeight / 2;
		matrix.postTranslate(ax, ay);

		if (cropRect == null) {
			calcCropRect();
		}

		float scale;
		float scaleX = (float) cropRect.width() / baseWidth;
		float scaleY = (float) cropRect.height() / baseHeight;

		if (scaleX >= scaleY) {
			scale = scaleX;
			matrix.postScale(scaleX, scaleX, offsetX, offsetY);
		} else {
			scale = scaleY;
			matrix.postScale(scaleY, scaleY, offsetX, offsetY);
		}

		this.scale = scale;
		fitScale = scale;
		drawImage();
	}

	public void recycleImage() {
		Logger.debug(TAG, "[AvatarImageView] recycleImage + Begin");
		if (inBitmap != null) {
			Logger.debug(TAG, "[AvatarImageView] recycleImage mInBitmap");
			inBitmap.recycle();
			inBitmap = null;
		}

		if (outBitmap != null) {
			Logger.debug(TAG, "[AvatarImageView] recycleImage mOutBitmap");
			outBitmap.recycle();
			outBitmap = null;
		}
		Logger.debug(TAG, "[AvatarImageView] recycleImage + End");
	}
}
