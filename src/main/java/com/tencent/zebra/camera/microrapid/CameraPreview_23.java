/*
 * Draws camera preview frames through an OpenGL ES 2.0 filter on a GLSurfaceView that renders only
 * when asked. Other threads hand work to the GL thread in two ways. render() marks a frame pending
 * and requests a draw. setFilter, setSnapshot, onFrame, pause and processBitmap queue tasks that
 * touch the filter or the native renderer there. onDrawFrame paints black until the preview is
 * active; otherwise it runs the filter and the native render, and on the fifth drawn frame after
 * requestSnapshot it copies the screen into a bitmap for the listener. processBitmap instead
 * blocks its caller on a ConditionVariable until SnapshotTask has read the screen.
 */
package com.tencent.zebra.camera.microrapid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.Build;
import android.os.ConditionVariable;
import android.util.AttributeSet;

import com.valtetor.filter.BaseFilterTool;
import com.valtetor.filter.GLSLRender;
import com.valtetor.filter.QImage;
import com.tencent.zebra.camera.CameraSettings;
import com.tencent.zebra.camera.android.PreviewSurface;
import com.tencent.zebra.camera.android.PhotoModuleListener;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraPreview_23 extends GLSurfaceView implements GLSurfaceView.Renderer, PreviewSurface, PreviewCallbacks
{
  PhotoModuleListener listener;
  BaseFilterTool filterTool;
  Paint overlayPaint;
  int viewWidth = 320;
  int viewHeight = 480;
  float[] matrix = new float[16];
  public boolean capturing;
  
  /**
   * Number of frames painted black before filtered output is shown; it is shared by every
   * instance. With 0, the first frame after render() is already filtered.
   */
  public static int warmupFrames = 0;
  /**
   * Set to false by render() and back to true at the end of the next onDrawFrame. It starts true,
   * so nothing counts as pending before the first frame. A draw that returns early because no
   * filter is set leaves it false.
   */
  volatile boolean frameReady = true;
  int frameCounter = 0;
  protected boolean filterEnabled = false;
  
  private ConditionVariable snapLock;
  private Bitmap snapBitmap; 
  volatile boolean snapRequested = false;
  /**
   * Counts drawn frames since the last snapshot request or snapshot. It starts at 1000 so that the
   * white cover in dispatchDraw, shown while it is below 4, stays off until a snapshot is asked
   * for.
   */
  int snapCounter = 1000;
  boolean previewActive = false;

  public CameraPreview_23(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initRenderer();
  }
  
  public CameraPreview_23(Context context)
  {
    super(context);

    initRenderer();
  }
  
  public boolean isFrameReady()
  {
    return this.frameReady;
  }

  /** A frame was handed over and is not drawn yet. */
  public boolean isRenderPending()
  {
    return !this.frameReady;
  }

  /** A snapshot of the next frame was asked for. */
  public boolean isCapturePending()
  {
    return this.snapRequested;
  }
  


  @Override
  public void onPause()
  {
    super.onPause();
    snapRequested = false;
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    snapRequested = false;
  }

  public void reset(){}

  private void initRenderer()
  {
   
   // GLSurfaceView needs the client version and the config chooser set before setRenderer, and
   // setRenderMode only after it; in the other order these calls fail.
   setEGLContextClientVersion(2); //顺序不可乱
   // Uses 8 bits each for red, green, blue and alpha, with no depth or stencil buffer, matching
   // the RGBA_8888 surface format set below.
   setEGLConfigChooser(8, 8, 8, 8, 0, 0);
   setRenderer(this);
   // From here on a frame is drawn on requestRender or when the surface changes, so render(),
   // stopRendering and FilterSwitchTask are what make the picture change.
   setRenderMode(RENDERMODE_WHEN_DIRTY); //设置渲染模式
   
   getHolder().setFormat(PixelFormat.RGBA_8888);

   snapLock = new ConditionVariable();
   this.snapRequested = false;
   overlayPaint = new Paint();
   overlayPaint.setColor(0x66ffffff); //设置画笔颜色
   overlayPaint.setStyle(Paint.Style.FILL); 

  }

  private long startTime;
  private int fps;
  private int fpsFrameCount;
  /**
   * Measures frames per second over a window that starts at count 0. Every 10th call divides the
   * calls so far by the elapsed seconds; for example, 30 calls after 1500 ms give 30 / 1.5 = 20.
   * The count wraps to 0 past 1000, and setFilter and the preview start callbacks reset it, which
   * starts a new window.
   */
  public void updateFps()
  {
    if (fpsFrameCount == 0) startTime = System.currentTimeMillis();
    else if (fpsFrameCount % 10 == 0)
    {
      long timeDelta = System.currentTimeMillis() - startTime;
      fps = (int)(fpsFrameCount / (timeDelta / 1000.0D));
      if(listener != null)
      listener.onFpsUpdated(fps);
    }

    this.fpsFrameCount += 1;
    if (fpsFrameCount > 1000)
      fpsFrameCount = 0;
  }
  
  @Override
  public void setFilter(BaseFilterTool filter)
  {
    // Compares against the filter the GL thread has installed so far. The switch itself is queued,
    // because the old filter's GL state can only be cleared on the thread that owns the context.
    if (this.filterTool != filter)
    {
      this.fpsFrameCount = 0;
      queueEvent(new FilterSwitchTask(this, filter));
    }
  }

  @Override
  public void setPreviewListener(PreviewListener listener) {}

  @Override
  protected void dispatchDraw(Canvas canvas)
  {
    super.dispatchDraw(canvas);
    
    // snapCounter is below 4 for the first drawn frames after requestSnapshot or after a snapshot,
    // so a translucent white cover is drawn over the view then. postInvalidate keeps redrawing so
    // this check runs again until the counter passes 3.
    if (this.snapCounter < 4)
    {
      canvas.drawRect(0.0F, 0.0F, this.viewWidth, this.viewHeight, this.overlayPaint);
      postInvalidate();
    }
  }

  @Override
  public void onDrawFrame(GL10 gl)
  {
    // Without a filter nothing is drawn, and frameReady is not set back to true.
    if (filterTool == null) return;
    
    // Before render() marks the preview active, after pause or stopRendering, and for the first
    // warmupFrames frames, the surface is only cleared to black.
    if ((!previewActive) || (this.frameCounter < warmupFrames)) {
      this.frameCounter += 1;

      if (Build.VERSION.SDK_INT >= 8) //手机安卓版本API
      {
        GLES20.glClearColor(0, 0, 0, 1);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glFinish(); //等待所有GL命令完成。
      }
      
      frameReady = true;
      return;
    }
    
    filterTool.OnDrawFrameGLSL();

    
    GLSLRender.nativeRender(this.viewWidth, this.viewHeight);

    // Trace after requestSnapshot sets snapCounter to 1: drawn frames see 1, 2, 3, 4 and then 5.
    // At 5, 5 % 5 == 0 takes the snapshot and sets the counter to 0; the increment below brings it
    // to 1, so the cover shows again briefly.
    if ((this.snapRequested) && (this.listener != null) && (this.snapCounter % 5 == 0))
    {
    	this.snapRequested = false;
    	this.snapCounter = 0;
      
      // Sized to the current surface so nativeSnap can fill it with the frame just rendered. The
      // listener receives this bitmap.
      Bitmap bitmap = Bitmap.createBitmap(this.viewWidth, this.viewHeight, Bitmap.Config.ARGB_8888);

     
      GLSLRender.nativeSnap(bitmap);
      
      this.listener.onFrameSnapped(bitmap);
      postInvalidate();
    }
    
    this.frameReady = true;

    this.snapCounter += 1;
  }

  public void stopRendering()
  {
    this.previewActive = false;
    requestRender();
  }

  @Override
  public void onSurfaceChanged(GL10 gl, int width, int height)
  {
    // The size is kept for the native render, the snapshot bitmaps and the white cover.
    this.viewWidth = width;
    this.viewHeight = height;
    
    // The filter's GL state is cleared before the native renderer is torn down and rebuilt. The
    // filter is applied again only after nativeRenderInit, with the current filterEnabled.
    if (this.filterTool != null)
      this.filterTool.ClearGLSL();
    GLSLRender.nativeCleanUp();
    GLSLRender.nativeRenderInit();
    if (this.filterTool != null)
      this.filterTool.ApplyGLSLFilter(this.filterEnabled, true, true);
  }
  
  @Override
  public void onSurfaceCreated(GL10 gl, EGLConfig config)
  {
    if (!CameraSettings.getInstance().isGpuCheckEnabled()) return;
    // The renderer name is lower-cased so the contains checks match regardless of case. In the
    // test below && binds tighter than ||, so both words of a pair must appear.
    String renderer = gl.glGetString(GL10.GL_RENDERER).toLowerCase();

    // Adreno 200 and PowerVR SGX 530 are flagged as low-performance GPUs
    if ((renderer.contains("adreno")) && (renderer.contains("200")) || (renderer.contains("sgx")) && (renderer.contains("530")))
    {
      CameraSettings.getInstance().setLowPerformanceGpu(true);
    }
  }

  @Override
  public void render(QImage image, Camera camera)
  {
    // A converted frame is waiting: the next draw shows it.
    this.previewActive = true;
    this.frameReady = false;
    requestRender();
  }

  @Override
  public void pause()
  {
    // Frames stay black until render() is called again. A release is queued only if a filter is
    // set.
    this.previewActive = false;
    
    if (this.filterTool != null)
      queueEvent(new ReleaseTask(this));
    onPause();
  }
  
  @Override
  public void resumePreview()
  {
    onResume();
    // previewActive stays false after resuming, so the surface shows black until the next
    // render().
    this.previewActive = false;
  }

  @Override
  public void onPreviewStarted()
  {
    this.fpsFrameCount = 0;
  }

  @Override
  public void onPreviewRestarted()
  {
    this.fpsFrameCount = 0;
  }

  @Override
  public void release() {}

  /**
   * Filters a still bitmap on the GL thread into an offscreen texture and reads it back, running
   * the filter with ApplyGLSLFilter(false, false, false) for the pass and restoring filterEnabled
   * after it. For rotate 0 or 180 the pixels are copied back into the input, which is returned.
   * Otherwise the input is recycled and a new bitmap with width and height swapped is returned;
   * for example, 640x480 with rotate 90 gives 480x640. A null input returns null, and callers must
   * not touch the input after a quarter turn.
   */
  final Bitmap renderBitmap(Bitmap bitmap, int rotate)
  {
    Bitmap bitmapOut = null;
    if (bitmap == null) return bitmapOut;
    
    // textures[0] holds the input pixels; textures[1] is passed to nativeRenderTexture as its
    // second texture.
    int[] textures = new int[2];
    
    GLES20.glGenTextures(textures.length, textures, 0);
    
  
    if (filterTool != null)
      filterTool.ApplyGLSLFilter(false, false, false);
    
    // The preview's rotation and flip are saved here and restored after the pass, so the turn set
    // for this bitmap does not carry into later preview frames.
    GLSLRender.nativeSaveRotationAndFlip();
    GLSLRender.nativeSetRotationAndFlip(rotate, 0, 0);
    
    GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    GLES20.glBindTexture(GL10.GL_TEXTURE_2D, textures[0]);
    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
    
    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
    
    GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLUtils.getInternalFormat(bitmap), bitmap, GLUtils.getType(bitmap), 0);
    
    if (filterTool != null) filterTool.OnDrawFrameGLSL();
    
    if (rotate % 180 == 0)
    {
      GLSLRender.nativeRenderTexture(textures[0], bitmap.getWidth(), bitmap.getHeight(), textures[1]);
      GLSLRender.nativeCopyPixelToBitmap(bitmap);
    }
    else
    {
      int height = bitmap.getHeight();
      int width = bitmap.getWidth();
      
      // The input is recycled before the new bitmap is made, so its size is read first.
      bitmap.recycle(); 
      bitmapOut = Bitmap.createBitmap(height, width, Bitmap.Config.ARGB_8888);
      GLSLRender.nativeRenderTexture(textures[0], height, width, textures[1]);
      GLSLRender.nativeCopyPixelToBitmap(bitmapOut);
    }
    
    GLES20.glDeleteTextures(textures.length, textures, 0);
    GLSLRender.nativeRestoreRotationAndFlip();
    
    if (filterTool != null)
      filterTool.ApplyGLSLFilter(filterEnabled, true, true);
    
    // In the unturned case the input now holds the filtered pixels.
    if (rotate % 180 == 0) {
    	bitmapOut = bitmap;
    }
    
    return bitmapOut;
  }

  @Override
  public void renderImage(QImage image, int rotate) {}
  
  @Override
  public void setPreviewSize(int width, int height) {}


  @Override
  public void onPreviewData(byte[] data, int width, int height) {}

  @Override
  public void setPhotoModuleRenderListener(PhotoModuleListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void setSnapshot(Bitmap bitmap)
  {
    // A task is queued only when a listener exists and the bitmap is non-null; otherwise the call
    // does nothing.
    if ((this.listener != null) && (bitmap != null))
      queueEvent(new SetBitmapTask(this, bitmap));
  }
  

  @Override
  public void requestSnapshot()
  {
    this.snapRequested = true;
    // Starting at 1 means the snapshot in onDrawFrame comes on the fifth drawn frame, and
    // dispatchDraw shows the white cover meanwhile.
    this.snapCounter = 1;
  }
  
  @Override
  public void onFrame(byte[] data)
  {
    if (this.listener != null)
      queueEvent(new PreviewFrameTask(this, data));
  }

  @Override
  public Bitmap processBitmap(Bitmap bitmap,int rotate)
  {
    // close() before queueing makes block wait for this task's open() rather than an earlier
    // one's. After 4000 ms the wait ends even if the task has not run, and whatever snapBitmap
    // holds then is returned.
    this.snapLock.close();
    queueEvent(new SnapshotTask(this));
    this.snapLock.block(4000L);
    return this.snapBitmap;
  }
  

  /** Runs on the GL thread: snaps the frame on screen and wakes processBitmap. */
  static class SnapshotTask implements Runnable
  {
    final CameraPreview_23 preview;

    SnapshotTask(CameraPreview_23 preview)
    {
      this.preview = preview;
    }

    @Override
    public void run()
    {
      // Reads what the surface last rendered, at the current view size. The bitmap is stored in
      // snapBitmap before open() wakes processBitmap.
      Bitmap bitmap = Bitmap.createBitmap(preview.viewWidth, preview.viewHeight, Bitmap.Config.ARGB_8888);
      GLSLRender.nativeSnap(bitmap);
      preview.snapBitmap = bitmap;
      preview.snapLock.open();
    }
  }
}
