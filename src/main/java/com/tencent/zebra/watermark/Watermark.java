/*
 * Builds, orients and renders camera watermarks from one process-wide instance. init and
 * createViews size a 4:3 preview viewport from the screen and create a page indicator and a pager.
 * Each pager page comes from getWatermarkViewAtIndex, which fills the shared WaterMarkDictionary
 * with date, time, device, place and weather values, then either reuses the cached WatermarkItem
 * for the page's sid or decrypts and parses its JSON description through parseFile into a
 * WatermarkConfig tree and registers it. Every size in a description is in units of a 320-wide
 * viewport and is multiplied by viewportWidth / 320; parallel DOM-node parsers fill the same
 * element types from XML nodes. parseXMLFile and the draw methods rebuild the current watermark at
 * a target rotation and paint its image views onto a canvas sized for the camera output. Pages
 * expect init and setMirrored to have run, and the indicator shows nothing until createViews has
 * run.
 */
package com.tencent.zebra.watermark;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.PowerImageView;
import com.tencent.zebra.foundation.widget.RotatableTextView;
import com.tencent.zebra.logic.cache.CacheManager;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.BitmapUtils;
import com.tencent.zebra.util.DateUtil;
import com.tencent.zebra.util.DirectionalViewPager;
import com.tencent.zebra.util.Tea;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraUtils;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;
import com.tencent.zebra.util.data.database.ValueHolder;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;
import com.tencent.zebra.util.data.version.VersionCheck;
import com.tencent.zebra.util.loadimage.RecyclableBitmapDrawable;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.layout.LayoutUtil;
import com.tencent.zebra.watermark.model.WatermarkItem;
import com.tencent.zebrasdk.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 水印处理器
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class Watermark {
    private static final String TAG = "WatermarkShow";
    /**
     * Two characters, a backslash and an n: the marker a description uses for a forced line break
     * inside a text value. Callers look for it with contains, not as a pattern.
     */
    private static final String ESCAPED_NEWLINE = "\\n";
    /**
     * Pattern form of ESCAPED_NEWLINE: as a regular expression it matches one literal backslash
     * followed by n, so replaceAll turns each marker into a real newline.
     */
    private static final String DOUBLE_ESCAPED_NEWLINE = "\\\\n";
    /**
     * Created lazily in getInstance; every caller shares this one object and with it all the view
     * and layout state below.
     */
    private static Watermark instance = null;
    /**
     * Built with new String so the monitor is a private object and not the interned literal, which
     * other code holding the same literal could also lock on.
     */
    private static String syncLock = new String("synchronizeddata");
    /**
     * Static so that static helpers such as loadWatermarkBitmap and getCircleDrawable can reach
     * assets and resources; set by setActivity or init.
     */
    static Activity activity = null;
    private static CameraActivity cameraActivity = null;
    /**
     * Raw device model strings mapped to display names; getWatermarkViewAtIndex refills it on each
     * page build and reads it when choosing the realPhone value.
     */
    private HashMap<String, String> modelNameMap = new HashMap<String, String>();
    private WatermarkViewPager viewPager = null;
    private GuidePageAdapter guideAdapter = null;
    LinearLayout indicatorLayout;
    private ImageView[] indicatorViews;
    private int indicatorMode;
    private RelativeLayout containerLayout;
    Handler handler = null;
    Handler uiHandler;
    /**
     * Boxed and unboxed in applyPagerOrientation, so setFlipEnabled must run before that method is
     * called with a pager present.
     */
    private Boolean flipEnabled;
    /**
     * Emptied at the end of parseLayoutNode; no method in this class adds entries to it.
     */
    private HashMap<String, ViewBounds> boundsCache = new HashMap<String, ViewBounds>();
    /**
     * Last raw device angle in degrees handed to onOrientationChanged, kept even when it changes
     * no rotation.
     */
    private int orientation = 0;
    private int totalCount;
    /**
     * Watermark rotation in degrees. onOrientationChanged only ever sets 0 or 90, and layouts,
     * special icons and the indicator all follow it.
     */
    int rotation = 0;
    /**
     * Boxed; it is unboxed wherever layouts are updated or frames parsed, so setMirrored must run
     * before any page is built or any frame parsed.
     */
    private Boolean mirrored;
    /**
     * Passed to LayoutUtil.parsePosAndSize by every DOM frame parser in this class.
     */
    private int frameOffset = 0;
    /**
     * Emptied with boundsCache at the end of parseLayoutNode; no method in this class adds entries
     * to it.
     */
    private HashMap<String, String> logicValues = new HashMap<String, String>();
    /**
     * Shared scratch written by parseBackgroundNode, whose results are then copied into the config
     * being built.
     */
    private int backgroundColor = 0;
    private String backgroundFileName = null;
    private String backgroundLandFileName = null;
    /**
     * Screen classes returned by computeLayoutType: 0 for an aspect above 0.667, 1 (wide) below
     * 0.6, 2 (narrow) in between. init uses the class to split the black space around the
     * viewport.
     */
    private int layoutTypeNone = 0;
    private int layoutWide = 1;
    private int layoutNarrow = 2;
    private int layoutType = layoutNarrow;
    private float scaleFactor = 1.0f;
    private final int defaultPadding = 10;
    /**
     * Output size set by initCameraControl; drawGroupToCanvas scales preview coordinates by
     * cameraWidth / viewportWidth to reach it.
     */
    public int cameraWidth = 0;
    public int cameraHeight = 0;
    /**
     * After init screenWidth holds the shorter side and screenHeight the longer, whatever the
     * orientation at the time.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Area of the 4:3 preview. Pager pages are sized to it and every description size scales
     * against its width.
     */
    public int viewportHeight = 0;
    public int viewportWidth;
    /**
     * Left inset of a letterboxed viewport; non-zero only for layout class 0 as set up in init.
     */
    public int viewportOffsetX;
    /**
     * viewportWidth / BASE_WIDTH, set at the end of init; a 1080-pixel-wide viewport gives 3.375.
     */
    public static float scale = 1.0f;
    public Bitmap[] bitmapCache;
    /**
     * Set once createViews has built the indicator and pager; initFlipPoint returns early until
     * then.
     */
    private AtomicBoolean indicatorReady = new AtomicBoolean(false);
    /**
     * Time of the last showIndicator call in milliseconds since the epoch.
     */
    long lastShowTime = 0;
    /**
     * Passed unchanged to every layout update and applyToLayout call in this class.
     */
    public int layoutScale;
    /**
     * Reset to -1 by initFlipPoint, a value no page index takes.
     */
    int lastSelected;
    public int layoutIndex;
    /**
     * Cleared together with timer by resetAlpha. Both are static, so the one reset reaches
     * whatever fade timer was started.
     */
    public static volatile boolean timerActive = false;
    public static Timer timer;
    public static volatile boolean pendingRefresh = false;
    // Free move of the watermark: a press is down, it has lasted 500 ms, the drag may move it.
    public volatile boolean pressing;
    public volatile boolean longPressing;
    public volatile boolean moveEnabled;
    /**
     * Pending long-press timer; prepareMove cancels it and drops the reference.
     */
    public Timer longPressTimer;
    // True while the pager scrolls; a page selection or a fling on the camera screen ends it.
    public boolean pageScrolling;

    /**
     * Used both as sample sizes in initCameraControl and as indices into the special icon arrays:
     * 0 for the adPage9 page, 1 for an enabled item, 2 for a hot spot.
     */
    public static final int MODE_ZERO = 0;
    public static final int MODE_ONE = 1;
    /**
     * Same value as MODE_ONE.
     */
    public static final int MODE_ONE_ALT = 1;
    public static final int MODE_TWO = 2;

    /**
     * Static and shared by every bitmap decode in this class. It is null until initCameraControl
     * runs, and BitmapFactory then decodes with its defaults.
     */
    private static BitmapFactory.Options decodeOptions;
    /**
     * Design width of watermark descriptions: a value of 10 in a description becomes 10 *
     * viewportWidth / 320 pixels, 33 for a 1080 viewport.
     */
    public static final float BASE_WIDTH = 320.0F;

    /**
     * Resource ids indexed by the MODE constants, so each array needs at least three entries; set
     * by setSpecialIcons.
     */
    int[] specialIconsPortrait = null;
    int[] specialIconsLandscape = null;
    /**
     * Decoration codes used by parseTextNode; the further codes it assigns, 3 to 7, are written
     * there as literals.
     */
    private static final int TYPE_ZERO = 0;
    private static final int TYPE_ONE = 1;
    private static final int TYPE_TWO = 2;

    public boolean modified = false;

    /**
     * 取得水印管理器实例
     *
     * @return 水印管理器
     */
    public static Watermark getInstance() {
        // Double-checked lazy creation: the unlocked test keeps later calls lock-free, and the
        // second test inside the lock stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (syncLock) {
                if (instance == null) {
                    instance = new Watermark();
                }
            }
        }
        return instance;
    }

    public void setActivity(Activity a) {
        activity = a;
    }

    /**
     * 初始化分辨率与尺寸信息
     *
     * @param a            Activity
     * @param cameraActivity 相机容器
     */
    public void init(Activity a, CameraActivity cameraActivity) {
        // Both the activity and the camera container end up in static fields, so the most recent
        // init is what every static helper and later call sees.
        activity = a;
        this.cameraActivity = cameraActivity;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int h = metrics.heightPixels;
        int w = metrics.widthPixels;
        // Normalizes to portrait terms so the maths below works even if init runs in landscape:
        // 1920 x 1080 and 1080 x 1920 both give width 1080 and height 1920.
        if (w < h) {
            this.screenWidth = w;
            this.screenHeight = h;
        } else {
            this.screenWidth = h;
            this.screenHeight = w;
        }
        // Needs screenWidth and screenHeight already set just above.
        layoutType = computeLayoutType();
        // Default viewport is the full screen width at 4:3; a 1080 x 1920 screen gives 1080 x
        // 1440, leaving 480 pixels of black space to share out.
        viewportHeight = screenWidth * 4 / 3;
        viewportWidth = screenWidth;
        int blackSpace = screenHeight - viewportHeight;
        // Wide class: 44 dp, converted to pixels, become a top spacer and the rest of the black
        // space the bottom bar. At 3 pixels per dp that is 132 on top and 348 below.
        if (layoutType == layoutWide) {
            cameraActivity.topSpaceHeight = com.tencent.zebra.watermark.BitmapUtils.dpToPx(activity, 44.0F);
            cameraActivity.bottomBarHeight = blackSpace - cameraActivity.topSpaceHeight;
        } else if (layoutType == layoutNarrow) {
            cameraActivity.bottomBarHeight = blackSpace;
            cameraActivity.topSpaceHeight = 0;
        } else {
            cameraActivity.bottomBarHeight = 108;
            if (screenHeight <= 360) {
                cameraActivity.bottomBarHeight = 42;
            }
            cameraActivity.topSpaceHeight = 0;
            viewportHeight = screenHeight - cameraActivity.bottomBarHeight;
            viewportWidth = viewportHeight * 3 / 4;
            viewportOffsetX = (screenWidth - viewportWidth) / 2;
        }

        Logger.debug(TAG, "-------------------------- LayoutType = " + layoutType);
        Logger.debug(TAG, "Screen_w = " + screenWidth + " ; Screen_h = " + screenHeight);
        Logger.debug(TAG, "Camera_viewport_h = " + viewportHeight + "; Camera_viewport_w = " + viewportWidth);
        Logger.debug(TAG, "topSpaceHeight = " + cameraActivity.topSpaceHeight);
        Logger.debug(TAG, "bottomBarHeight = " + cameraActivity.bottomBarHeight);
        Logger.debug(TAG, "---------------------------------------");
        // Computed only after the viewport is final, because the letterboxed branch narrows it.
        scale = viewportWidth / BASE_WIDTH;
    }

    /**
     * 初始化页码指示器与滑动组件
     */
    public void createViews(Context context) {
        // Must run after init, since the indicator padding and pager bounds read the viewport and
        // the container's bar heights, and before initFlipPoint, which waits for indicatorReady.
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setBackgroundColor(0);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Lifts the indicator ten design units plus the bottom bar above the bottom edge: a 1080
        // viewport and a 348 bar give 33 + 348 = 381.
        int padding = (int) (viewportWidth / BASE_WIDTH * 10) + cameraActivity.bottomBarHeight;
        indicatorLayout.setPadding(0, 0, 0, padding);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        indicatorLayout.setLayoutParams(params);

        // The pager is built on the stored activity rather than on context and covers exactly the
        // viewport, shifted by the letterbox offset and the top spacer.
        viewPager = new WatermarkViewPager(activity);
        RelativeLayout.LayoutParams viewpagerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        viewpagerParams.width = viewportWidth;
        viewpagerParams.height = viewportHeight;
        viewpagerParams.leftMargin = viewportOffsetX;
        viewpagerParams.topMargin = cameraActivity.topSpaceHeight;
        viewPager.setLayoutParams(viewpagerParams);
        viewPager.setBackgroundColor(0);
        guideAdapter = new GuidePageAdapter(this);
        viewPager.setAdapter(guideAdapter);
        viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));
        // Opens on the page the data manager marks as current.
        viewPager.setCurrentItem(WatermarkDataManager.getInstance().getWatermarkNowIndex());

        // Flagged only after both views exist, so initFlipPoint never sees a half-built indicator.
        indicatorReady.set(true);
    }

    public void attachViews(RelativeLayout c, Handler h) {
        // The indicator is added before the pager, so the pager is drawn above it.
        containerLayout = c;
        if (indicatorLayout != null) {
            // A view can have only one parent and addView throws for a view that still has one, so
            // each view is detached from its old parent first.
            if (indicatorLayout.getParent() != null && indicatorLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) indicatorLayout.getParent()).removeView(indicatorLayout);
            }
            containerLayout.addView(indicatorLayout);
        }
        if (viewPager != null) {
            if (viewPager.getParent() != null && viewPager.getParent() instanceof ViewGroup) {
                ((ViewGroup) viewPager.getParent()).removeView(viewPager);
            }
            containerLayout.addView(viewPager);
        }
        handler = h;
    }

    /**
     * 根据屏幕宽高确定分辨率布局类型
     *
     * @return 布局类型
     */
    private int computeLayoutType() {
        // Ratio of short to long side: 0.5625 for 9:16 gives class 1, exactly 0.6 gives class 2,
        // and 0.75 for 3:4 gives class 0.
        float aspect = (float) screenWidth / (float) screenHeight;
        if (aspect > 0.667f)
            return layoutTypeNone;
        if (aspect < 0.6f) {
            return layoutWide;
        } else {
            return layoutNarrow;
        }
    }

    public void setFlipEnabled(boolean e) {
        flipEnabled = e;
    }

    public void setMirrored(boolean m) {
        mirrored = m;
    }

    public void setFrameOffset(int frameOffset) {
        this.frameOffset = frameOffset;
    }

    /**
     * 设置解码采样率与相机尺寸
     *
     * @param sampleSize 采样率
     */
    public void initCameraControl(int sampleSize) {
        // A fresh options object on each call; inSampleSize divides the decoded width and height,
        // so 2 decodes at half size.
        decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = sampleSize;
        // Output sizes per mode: 0 gives 800 x 1066, 1 and 2 give 600 x 800, and any other value
        // leaves the previous size in place.
        if (sampleSize == MODE_ZERO) {
            cameraWidth = 800;
            cameraHeight = 1066;
        } else if (sampleSize == MODE_ONE) {
            cameraWidth = 600;
            cameraHeight = 800;
        } else if (sampleSize == MODE_TWO) {
            cameraWidth = 600;
            cameraHeight = 800;
        }

        Logger.info(TAG, "QQCamera initialCameraControl Camera_w=" + cameraWidth + ";Camera_h=" + cameraHeight);
    }

    /**
     * 刷新水印数据
     */
    public void refreshData() {
        Logger.debug(TAG, "WatermarkShow RefreshData in");
        // Order matters: the indicator's children are removed before initFlipPoint adds a new
        // label, so it never holds two, and the adapter is told last so pages rebuild against the
        // new count.
        releaseData();
        initFlipPoint();
        if (guideAdapter != null) {
            guideAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新当前水印数据
     */
    public void refreshSingleData() {
        Logger.debug(TAG, "WatermarkShow RefreshSingleWatermarkData in");
        // Rebuilds the pages only; the indicator and its count are left as they are.
        if (guideAdapter != null) {
            Logger.debug("zebra", "CameraActivity >>> notifyDataSetChanged now.");
            guideAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 释放指示器视图
     */
    public void releaseData() {
        Logger.debug(TAG, "WatermarkShow releaseData in");
        if (indicatorLayout != null) {
            // Only the indicator's children are cleared; cached watermark items and bitmaps are
            // kept.
            indicatorLayout.removeAllViews();
        }
        System.gc();
    }

    final String indexLabel() {
        // One-based position over the count saved by the last initFlipPoint: current index 2 of 10
        // pages gives "3 / 10".
        int current = WatermarkDataManager.getInstance().getWatermarkNowIndex() + 1;
        return current + " / " + totalCount;
    }

    final void showIndicator() {
        // Shows the indicator at once and, through scheduleHide, posts a HideViewTask for 1000 ms
        // later.
        indicatorLayout.setVisibility(TextView.VISIBLE);
        lastShowTime = System.currentTimeMillis();
        scheduleHide();
    }

    private void scheduleHide() {
        // Posted to the indicator's own queue, so the task runs on the UI thread.
        indicatorLayout.postDelayed(new HideViewTask(this), 1000);
    }

    /**
     * 初始化页码指示器
     */
    public void initFlipPoint() {
        // The page count is saved first, so indexLabel stays current even when the early returns
        // below skip building the label.
        Logger.debug("WatermarkController", "WatermarkController InitFlipPoint WatermarkDataCenter.getInstance().GetXMLFileNum()=" + WatermarkDataManager.getInstance().getItemCount());
        totalCount = WatermarkDataManager.getInstance().getItemCount();

        if (WatermarkDataManager.getInstance().getItemCount() == 0) {
            return;
        }

        // Nothing to attach to before createViews has run.
        if (!indicatorReady.get()) {
            return;
        }

        // Mode 1 tells applyIndicatorOrientation that child 0 is this rotatable label.
        indicatorMode = 1;
        RotatableTextView tv = new RotatableTextView(activity);
        float size = activity.getResources().getDimension(R.dimen.zebra_text_size_small);
        tv.setTextSize(size);
        tv.setText(indexLabel());
        tv.setBackgroundResource(R.drawable.qcamer_zebra_text_count_bg);
        tv.setRotateDegree(rotation);
        // Added after releaseData emptied the layout, so the label is child 0.
        indicatorLayout.addView(tv);
        showIndicator();

        // Places the indicator and turns the label for the current rotation.
        applyIndicatorOrientation(rotation);

        int nowIndex = WatermarkDataManager.getInstance().getWatermarkNowIndex();
        // Set to -1, which no page index equals, before the pager is moved to the current page.
        lastSelected = -1;
        if (viewPager != null) {
            viewPager.setCurrentItem(nowIndex);
        }

    }

    public void setRotation(int r) {
        rotation = r;
    }

    public int getRotation() {
        return rotation;
    }

    public void setUiHandler(Handler h) {
        uiHandler = h;
    }

    /**
     * Lays the current watermark out again at its stored drag offset.
     */
    public void refreshWatermarkLayout() {
        // Uses the cached item for the current sid; nothing happens if that page has not been
        // built yet.
        WatermarkItem item = WatermarkDataManager.getInstance().getHandler(WatermarkDataManager.getInstance().getCurrentSid());
        if (item != null) {
            item.layout.updateLayoutParams2(rotation, mirrored.booleanValue(), layoutScale);
        }
    }


    public void applyPagerOrientation(int rotation) {
        if (viewPager != null) {
            // Rotations of 90 or 270 make the pager scroll vertically; 0 and 180 keep it
            // horizontal.
            if (rotation != 0 && rotation != 180) {
                viewPager.setOrientation(DirectionalViewPager.VERTICAL);
            } else {
                viewPager.setOrientation(DirectionalViewPager.HORIZONTAL);
            }
            if (flipEnabled) {
            }

        }
    }

    public void applyIndicatorOrientation(int rotation) {
        if (indicatorLayout != null) {
            // Sideways: the indicator stacks its children vertically.
            if (rotation != 0 && rotation != 180) {
                indicatorLayout.setOrientation(LinearLayout.VERTICAL);
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
                // For 90, the upright rules are removed (an anchor of 0 removes a rule) and the
                // indicator is pinned to the left edge, vertically centered. Any other sideways
                // angle keeps the rules it had.
                if (rotation == 90) {
                    rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                    rl.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    rl.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                }

                for (int i = 0; i < indicatorLayout.getChildCount(); ++i) {
                }

                // Left padding clears the letterbox plus ten design units; bottom padding is the
                // bar, at least 10. A 1080 viewport with no offset and a 348 bar gives left 33 and
                // bottom 348.
                float s = viewportWidth / BASE_WIDTH;
                int pad = cameraActivity.bottomBarHeight;
                if (pad < 10) {
                    pad = 10;
                }
                indicatorLayout.setPadding((int) (s * 10) + viewportOffsetX, cameraActivity.topSpaceHeight, 10, pad);
            } else {
                // Upright: bottom-centered, with the sideways rules removed.
                indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rl.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                rl.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                rl.addRule(RelativeLayout.CENTER_VERTICAL, 0);

                for (int i = 0; i < indicatorLayout.getChildCount(); ++i) {
                }

                // Same lift as in createViews, never below 10.
                int bot = (int) (viewportWidth / BASE_WIDTH * 10) + cameraActivity.bottomBarHeight;
                if (bot < 10) {
                    bot = 10;
                }
                indicatorLayout.setPadding(0, 0, 0, bot);
            }
            // Only the label built by initFlipPoint is turned; mode 0 has no such child.
            if (indicatorMode == 1) {
                View v = indicatorLayout.getChildAt(0);
                if (v != null) {
                    if (v instanceof RotatableTextView) {
                        ((RotatableTextView) v).setRotateDegree(rotation);
                    }
                }
            }
            // The rule and padding changes take effect on the next layout pass.
            indicatorLayout.requestLayout();
        }
    }

    public void applyOrientation(int rotation) {
        applyPagerOrientation(rotation);
        applyIndicatorOrientation(rotation);
    }

    public void onOrientationChanged(int o) {
        // Maps the raw angle to two rotations: [315, 45) and [135, 225) give 0, [45, 135) and
        // [225, 315) give 90. For example 200 gives 0 and 280 gives 90; an angle outside 0 to 359
        // changes nothing.
        boolean shouldHandle = false;
        orientation = o;
        int oldRotation = rotation;
        // Without a pager no rotation is chosen, although the raw angle is still stored.
        if (viewPager != null) {
            if ((orientation >= 0 && orientation < 45) || (orientation >= 315 && orientation < 360)) {
                if (rotation != 0) {
                    rotation = 0;
                    shouldHandle = true;
                }
            } else if ((orientation >= 45 && orientation < 135)) {
                if (rotation != 90) {
                    rotation = 90;
                    shouldHandle = true;
                }
            } else if ((orientation >= 135 && orientation < 225)) {
                if (rotation != 0) {
                    rotation = 0;
                    shouldHandle = true;
                }
            } else if ((orientation >= 225 && orientation < 315)) {
                if (rotation != 90) {
                    rotation = 90;
                    shouldHandle = true;
                }
            }
        }
        // Only a real change rebuilds: cached watermark views are dropped so that pages are
        // recreated at the new rotation once the adapter is notified.
        if (shouldHandle) {
            WatermarkViewCache.getInstance().clearAll();
            if (guideAdapter != null) {
                applyOrientation(rotation);
                guideAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     *
     * 将View转换成bitmap.
     * */
    public static Bitmap convertViewToBitmap(View view) {
        // Measures the view unconstrained, lays it out at that size and returns its drawing cache,
        // which stays owned by the view. An empty TextView first gets a single space.
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            Logger.debug(TAG, "WatermarkShow convertViewToBitmap text=" + text);
            int len = text.length();
            if (text == null || len < 1) {
                ((TextView) view).setText(" ");
            }
        }
        // UNSPECIFIED in both directions lets the view take its natural size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();
        return bitmap;
    }

    /**
     * Reads the whole stream, decrypts it with Tea.decryptUsingTea using the bytes of Tea.key, and
     * returns the plain bytes as a new stream. Any Exception or LinkageError is printed and null
     * is returned, which parseFile treats as no description.
     */
    private InputStream decryptStream(InputStream input) {
        InputStream inputStream = null;
        try {
            byte[] content = Util.InputStreamToBytes(input);
            Logger.debug(TAG, "decodeXmlFile, length:" + content.length);
            byte[] result = Tea.decryptUsingTea(content, content.length, Tea.key.getBytes());
            inputStream = Util.BytesToInputStream(result);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (LinkageError e) {
            e.printStackTrace();
        }
        return inputStream;
    }

    /**
     * Each part is a fraction from 0 to 1, scaled to 0..255 and truncated. Any null part returns
     * 0, fully transparent. A red, green or blue of 0 is raised to 1: alpha 1, red 0.5, green 0,
     * blue 1 gives argb(255, 127, 1, 255).
     */
    private int parseArgbColor(String a, String r, String g, String b) {
        int color = 0;
        if (a == null || r == null || g == null || b == null) {
            return color;
        }
        float aValue = Float.parseFloat(a) * 255.0f;
        float rValue = Float.parseFloat(r) * 255.0f;
        float gValue = Float.parseFloat(g) * 255.0f;
        float bValue = Float.parseFloat(b) * 255.0f;
        Logger.debug(TAG, "parseText in textcolor a = " + aValue + ";r=" + rValue + ";g=" + gValue + ";b=" + bValue);
        if (rValue == 0) {
            rValue = 1;
        }
        if (gValue == 0) {
            gValue = 1;
        }
        if (bValue == 0) {
            bValue = 1;
        }

        Logger.debug(TAG, "RGBAString2Int ;r=" + rValue + ";g=" + gValue + ";b=" + bValue);
        color = Color.argb((int) aValue, (int) rValue, (int) gValue, (int) bValue);

        return color;
    }

    public static String wrapText(String content, int length, int maxLine) {
        // Drops newlines, cuts the rest into pieces of length characters and joins them with
        // newlines. When maxLine is above 1 and there are more pieces, output stops after maxLine
        // of them with a final "...": "abcdefgh", 3, 2 gives "abc\ndef\n...". A length of 0 gives
        // an empty string, and a maxLine of 1 or less never truncates.
        String result = content == null ? null : content.replaceAll("\n", "");
        int lines = 0;
        int rest = 0;
        if (length != 0) {
            lines = result.length() / length;
            rest = result.length() % length;
        }

        // A partial last piece is one more line: 8 characters at 3 per line are 2 full pieces plus
        // 1.
        if (rest != 0) {
            lines = lines + 1;
        }

        String[] strings = new String[lines];
        for (int i = 0; i < strings.length; i++) {
            if (i != strings.length - 1) {
                strings[i] = result.substring(i * length, (i + 1) * length);
            } else {
                strings[i] = result.substring(i * length);
            }
        }

        String c = new String("");
        for (int i = 0; i < strings.length; i++) {
            if (maxLine > 1 && i >= maxLine) {
                c = c + "...";
                break;
            }
            if (i != strings.length - 1) {
                c = c + strings[i] + "\n";
            } else {
                c = c + strings[i];

            }
        }
        return c;
    }

    public static Bitmap loadWatermarkBitmap(String pathName, String fileName, String pref) {
        InputStream inputStream = null;
        // Tries in order: the view cache under pathName/fileName; the watermark root folder for
        // pref with fileName minus its last four characters, then with it whole; fileName as a
        // path; the cache key as a path; the key minus four characters; then the assets at the
        // key, at zebrawatermark/pref/fileName and at fileName. The first bitmap decoded is cached
        // under the key. fileName must be at least four characters long.
        String cacheKey = pathName + "/" + fileName;
        WatermarkViewCache manager = WatermarkViewCache.getInstance();
        Bitmap bitmap = manager.getBitmap(cacheKey);
        if (bitmap != null) {
            return bitmap;
        }
        String folder = DataManager.WATERMARK_ROOT_PATH + File.separator + pref + File.separator;
        // The last four characters are dropped as an extension such as ".png", so "a.png" is
        // looked for as "a" first.
        File file = new File(folder + fileName.substring(0, fileName.length() - 4));
        if (file.exists()) {
            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);
        } else {
            file = new File(folder + fileName);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), decodeOptions);
            }
        }

        if (bitmap != null) {
            manager.putBitmap(cacheKey, bitmap);
            return bitmap;
        } else if (new File(fileName).exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(fileName, decodeOptions);
                manager.putBitmap(cacheKey, bitmap);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (new File(cacheKey).exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(cacheKey, decodeOptions);
                manager.putBitmap(cacheKey, bitmap);
                return bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            File fileNoExt = new File(cacheKey.substring(0, cacheKey.length() - 4));
            if (fileNoExt.exists()) {
                try {
                    inputStream = new FileInputStream(fileNoExt);
                    bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
                    manager.putBitmap(cacheKey, bitmap);
                    inputStream.close();
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Assets come last; each failed asset path falls through to the next one.
                    inputStream = activity.getAssets().open(cacheKey);
                    bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
                    manager.putBitmap(cacheKey, bitmap);
                    inputStream.close();
                    return bitmap;
                } catch (Exception e1) {
                    Logger.debug("zebra", "WatermarkShow getWatermarkBitmapFromPicName Exception e=" + e1);
                    try {
                        inputStream = activity.getAssets().open("zebrawatermark" + File.separator + pref + File.separator + fileName);
                        bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
                        manager.putBitmap(cacheKey, bitmap);
                        inputStream.close();
                        return bitmap;
                    } catch (Exception e) {
                        try {
                            inputStream = activity.getAssets().open(fileName);
                            bitmap = BitmapFactory.decodeStream(inputStream, null, decodeOptions);
                            manager.putBitmap(cacheKey, bitmap);
                            inputStream.close();
                            return bitmap;
                        } catch (Exception ignored) {
                            try {
                                e.printStackTrace();
                            } finally {
                                if (inputStream != null) {
                                    try {
                                        inputStream.close();
                                    } catch (IOException e2) {
                                        e2.printStackTrace();
                                    }
                                }
                            }
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e2) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Reached only when every candidate above failed.
        return null;
    }

    private String unescapeNewlines(String str) {
        // Null passes through. Each backslash-n pair becomes one newline, so a, backslash, n, b
        // becomes a and b on two lines.
        if (str == null) {
            return null;
        }

        str = str.replaceAll(DOUBLE_ESCAPED_NEWLINE, "\n");

        return str;
    }

    public RelativeLayout getWatermarkViewAtIndex(int index) {
        // Returns the page view for index, filling WaterMarkDictionary first so the watermark's
        // keys resolve. It returns null when the page's path, file name or parsed config is
        // missing, and an empty RelativeLayout when anything throws, so callers get a view in
        // every other case.
        RelativeLayout container = null;
        try {
            long startTime = System.currentTimeMillis();

            // Date, weekday and model come from the EXIF data of the chosen photo; the
            // jump-to-preview time stands in when there is no EXIF date.
            String timestampString = Util.readExifDate(DataManager.getInstance().getPhotoPath());
            int weekNumber = Util.readExifWeek(DataManager.getInstance().getPhotoPath());
            String model = Util.readExifModel(DataManager.getInstance().getPhotoPath());
            boolean timerFound = false;

            String timestampFromTimer = DataManager.getInstance().getJumpToPreviewTime();
            String[] timestampParts = null;
            String[] dateTimeParts = null;
            // Without an EXIF date the timer string, expected as yyyy-MM-dd, becomes the timestamp
            // and timerFound stays false.
            if (timestampString == null || TextUtils.isEmpty(timestampString)) {
                timestampString = timestampFromTimer;
            } else {
                String tempTimestampString = timestampString;

                // EXIF separators are unified to colons, so YYYY-MM-DD hh.mm.ss in digits becomes
                // YYYY:MM:DD hh:mm:ss, and the space then splits date from time.
                tempTimestampString = tempTimestampString.replace("/", ":");
                tempTimestampString = tempTimestampString.replace("-", ":");
                tempTimestampString = tempTimestampString.replace(".", ":");
                timestampString = tempTimestampString;
                dateTimeParts = tempTimestampString.split(" ");
                // A timestamp without a space-separated time is dropped and replaced by the
                // current time below.
                if (dateTimeParts.length < 2) {
                    timestampString = null;
                } else {
                    timerFound = true;
                    timestampParts = dateTimeParts[1].split(":");
                }
            }

            // Current time in the same colon format when no source gave a usable timestamp.
            if (timestampString == null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                timestampString = formatter.format(new Date());
            } else {
                Logger.debug(TAG, "WatermarkShow GetWatermarkViewAtIndex in checkTimer 1 date=" + timestampString);
            }

            // The timer date defaults to today; it feeds every real* date field.
            if (timestampFromTimer == null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                timestampFromTimer = formatter.format(new Date());
            } else {
                Logger.debug(TAG, "WatermarkShow GetWatermarkViewAtIndex in checkTimer 1 curDate=" + timestampFromTimer);
            }

            Logger.debug(TAG, "WatermarkShow GetWatermarkViewAtIndex in checkTimer 2 date=" + timestampString);
            Logger.debug(TAG, "WatermarkShow GetWatermarkViewAtIndex pos = " + index);
            String[] yearDigits = new String[4];
            String[] monthDigits = new String[2];
            String[] dayDigits = new String[2];
            String[] hourDigits = new String[2];
            String[] minuteDigits = new String[2];
            String[] secondDigits = new String[2];
            String[] realYearDigits = new String[4];
            String[] realMonthDigits = new String[2];
            String[] realDayDigits = new String[2];
            String[] realHourDigits = new String[2];
            String[] realMinuteDigits = new String[2];
            String[] realSecondDigits = new String[2];
            String[] timeFieldsFromTimer = null;
            String[] dateFieldsFromTimer = null;

            // Date digits come from EXIF when found, otherwise from the timer date. Either must
            // split into exactly three fields, or the digit arrays stay null.
            if (timestampString != null) {
                if (timerFound) {
                    timeFieldsFromTimer = dateTimeParts[0].split(":");
                } else {
                    timeFieldsFromTimer = timestampFromTimer.split("-");
                }
                dateFieldsFromTimer = timestampFromTimer.split("-");
                if (timeFieldsFromTimer.length == 3) {
                    // Each field is cut into single characters: a four-digit year fills year0 to
                    // year3, month and day two each.
                    yearDigits[0] = timeFieldsFromTimer[0].substring(0, 1);
                    yearDigits[1] = timeFieldsFromTimer[0].substring(1, 2);
                    yearDigits[2] = timeFieldsFromTimer[0].substring(2, 3);
                    yearDigits[3] = timeFieldsFromTimer[0].substring(3);
                    monthDigits[0] = timeFieldsFromTimer[1].substring(0, 1);
                    monthDigits[1] = timeFieldsFromTimer[1].substring(1);
                    dayDigits[0] = timeFieldsFromTimer[2].substring(0, 1);
                    dayDigits[1] = timeFieldsFromTimer[2].substring(1);
                }
                if (dateFieldsFromTimer.length == 3) {
                    realYearDigits[0] = dateFieldsFromTimer[0].substring(0, 1);
                    realYearDigits[1] = dateFieldsFromTimer[0].substring(1, 2);
                    realYearDigits[2] = dateFieldsFromTimer[0].substring(2, 3);
                    realYearDigits[3] = dateFieldsFromTimer[0].substring(3);
                    realMonthDigits[0] = dateFieldsFromTimer[1].substring(0, 1);
                    realMonthDigits[1] = dateFieldsFromTimer[1].substring(1);
                    realDayDigits[0] = dateFieldsFromTimer[2].substring(0, 1);
                    realDayDigits[1] = dateFieldsFromTimer[2].substring(1);
                }
            }
            // With no EXIF time, hour, minute and second come from the last shutter press.
            if (timestampParts == null) {
                timestampParts = DataManager.getInstance().getLastShutButtonPressTime();
            }

            // The clock values are the fallback and always feed the real* time fields.
            Calendar calendar = Calendar.getInstance();
            Logger.debug(TAG, "WatermarkShow GetWatermarkViewAtIndex in checkTimer 2 cal.s=" + calendar.toString());
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);

            String currentHourText = Util.toTwoChars(currentHour);
            String currentRealHourText = Util.toTwoChars(currentHour);
            int currentMinute = calendar.get(Calendar.MINUTE);
            String currentMinuteText = Util.toTwoChars(currentMinute);
            String currentRealMinuteText = Util.toTwoChars(currentMinute);
            int currentSecond = calendar.get(Calendar.SECOND);
            String currentSecondText = Util.toTwoChars(currentSecond);
            String currentRealSecondText = Util.toTwoChars(currentSecond);

            // Parts from EXIF or the shutter press replace the clock text; a missing part reads
            // "00".
            if (timestampParts != null) {
                currentHourText = timestampParts[0];
                if (currentHourText == null) {
                    currentHourText = new String("00");
                }

                currentMinuteText = timestampParts[1];
                if (currentMinuteText == null) {
                    currentMinuteText = new String("00");
                }

                currentSecondText = timestampParts[2];
                if (currentSecondText == null) {
                    currentSecondText = new String("00");
                }
                Logger.debug(TAG, "WatermarkShow GetWatermarkViewAtIndex in checkTimer 1 cal.s=" + currentHourText + ";" + currentMinuteText + ";" + currentSecondText);
            }

            WaterMarkDictionary.getInstance().putDefault("realHour", currentRealHourText);
            Logger.debug(TAG, "xxx cur_hour_s=" + currentRealHourText);

            // Displayed hour, minute and second digits use the parsed parts only when timerFound;
            // the real* digits always use the clock. Hour text "09" gives digits "0" and "9".
            hourDigits[0] = timerFound ? currentHourText.substring(0, 1) : currentRealHourText.substring(0, 1);
            hourDigits[1] = timerFound ? currentHourText.substring(1) : currentRealHourText.substring(1);
            realHourDigits[0] = currentRealHourText.substring(0, 1);
            realHourDigits[1] = currentRealHourText.substring(1);
            minuteDigits[0] = timerFound ? currentMinuteText.substring(0, 1) : currentRealMinuteText.substring(0, 1);
            minuteDigits[1] = timerFound ? currentMinuteText.substring(1) : currentRealMinuteText.substring(1);
            realMinuteDigits[0] = currentRealMinuteText.substring(0, 1);
            realMinuteDigits[1] = currentRealMinuteText.substring(1);
            secondDigits[0] = timerFound ? currentSecondText.substring(0, 1) : currentRealSecondText.substring(0, 1);
            secondDigits[1] = timerFound ? currentSecondText.substring(1) : currentRealSecondText.substring(1);
            realSecondDigits[0] = currentRealSecondText.substring(0, 1);
            realSecondDigits[1] = currentRealSecondText.substring(1);
            Logger.debug("hour", "hour0=" + hourDigits[0] + "hour1=" + hourDigits[1] + "realhour0=" + realHourDigits[0] + "realhour1=" + realHourDigits[1]);
            // When a clock field reads 0, its integer is re-read from the displayed digits,
            // dropping a leading zero.
            if (currentHour == 0) {
                if (hourDigits[0].compareTo("0") == 0) {
                    currentHour = Integer.parseInt(hourDigits[1]);
                } else {
                    currentHour = Integer.parseInt(currentHourText);
                }
            }
            if (currentMinute == 0) {
                if (minuteDigits[0].compareTo("0") == 0) {
                    currentMinute = Integer.parseInt(minuteDigits[1]);
                } else {
                    currentMinute = Integer.parseInt(currentMinuteText);
                }
            }
            if (currentSecond == 0) {
                if (secondDigits[0].compareTo("0") == 0) {
                    currentSecond = Integer.parseInt(secondDigits[1]);
                } else {
                    currentSecond = Integer.parseInt(currentSecondText);
                }
            }
            String timeText = currentHourText + ":" + currentMinuteText;
            String timeText_realTime = currentRealHourText + ":" + currentRealMinuteText;

            // Per-digit keys let a description place each digit in its own image or text.
            WaterMarkDictionary.getInstance().putDefault("year0", yearDigits[0]);

            WaterMarkDictionary.getInstance().putDefault("year1", yearDigits[1]);
            WaterMarkDictionary.getInstance().putDefault("year2", yearDigits[2]);
            WaterMarkDictionary.getInstance().putDefault("year3", yearDigits[3]);

            WaterMarkDictionary.getInstance().putDefault("month0", monthDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("month1", monthDigits[1]);
            WaterMarkDictionary.getInstance().putDefault("day0", dayDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("day1", dayDigits[1]);

            WaterMarkDictionary.getInstance().putDefault("hour0", hourDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("hour1", hourDigits[1]);
            WaterMarkDictionary.getInstance().putDefault("min0", minuteDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("min1", minuteDigits[1]);
            WaterMarkDictionary.getInstance().putDefault("second.sec0", secondDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("second.sec1", secondDigits[1]);
            WaterMarkDictionary.getInstance().putDefault("time", timeText);
            WaterMarkDictionary.getInstance().putDefault("realTime", timeText_realTime);

            WaterMarkDictionary.getInstance().putDefault("realYear0", realYearDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("realYear1", realYearDigits[1]);
            WaterMarkDictionary.getInstance().putDefault("realYear2", realYearDigits[2]);
            WaterMarkDictionary.getInstance().putDefault("realYear3", realYearDigits[3]);

            WaterMarkDictionary.getInstance().putDefault("realMonth0", realMonthDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("realMonth1", realMonthDigits[1]);
            WaterMarkDictionary.getInstance().putDefault("realDay0", realDayDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("realDay1", realDayDigits[1]);

            WaterMarkDictionary.getInstance().putDefault("realHour0", realHourDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("realHour1", realHourDigits[1]);
            WaterMarkDictionary.getInstance().putDefault("realMin0", realMinuteDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("realMin1", realMinuteDigits[1]);
            WaterMarkDictionary.getInstance().putDefault("realSecond.sec0", realSecondDigits[0]);
            WaterMarkDictionary.getInstance().putDefault("realSecond.sec1", realSecondDigits[1]);


            // Leading zeros are dropped from month and day: digits 0,3 with 0,8 give "3.8", and
            // 1,1 with 0,5 give "11.5".
            String monthDay = new String();
            if (monthDigits[0].equals("0")) {
                if (dayDigits[0].equals("0")) {
                    monthDay = monthDigits[1] + "." + dayDigits[1];
                } else {
                    monthDay = monthDigits[1] + "." + dayDigits[0] + dayDigits[1];
                }
            } else {
                if (dayDigits[0].equals("0")) {
                    monthDay = monthDigits[0] + monthDigits[1] + "." + dayDigits[1];
                } else {
                    monthDay = monthDigits[0] + monthDigits[1] + "." + dayDigits[0] + dayDigits[1];
                }
            }
            // Same rule applied to the timer date digits.
            String realMonthDay = new String();

            if (realMonthDigits[0].equals("0")) {
                if (realDayDigits[0].equals("0")) {
                    realMonthDay = realMonthDigits[1] + "." + realDayDigits[1];
                } else {
                    realMonthDay = realMonthDigits[1] + "." + realDayDigits[0] + realDayDigits[1];
                }
            } else {
                if (realDayDigits[0].equals("0")) {
                    realMonthDay = realMonthDigits[0] + realMonthDigits[1] + "." + realDayDigits[1];
                } else {
                    realMonthDay = realMonthDigits[0] + realMonthDigits[1] + "." + realDayDigits[0] + realDayDigits[1];
                }
            }


            Logger.debug("monthday", "monthDay=" + monthDay + "  realMonthDay=" + realMonthDay);
            WaterMarkDictionary.getInstance().putDefault("month.day", monthDay);
            WaterMarkDictionary.getInstance().putDefault("realMonth.day", realMonthDay);

            // Round-trips the timer date through yyyy-MM-dd. A string of another shape throws
            // ParseException, and the page falls back to an empty layout.
            DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
            Date d = fmt.parse(timestampFromTimer);
            String realDate = fmt.format(d).split(" ")[0];
            WaterMarkDictionary.getInstance().putDefault("realDate", realDate);

            // Calendar DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, taken from today and not
            // from the photo.
            int realWeekNumber = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);

            // Display names for raw device models; putting them again on each call leaves the map
            // unchanged after the first time.
            modelNameMap.put("samsungGTI930", "GALAXY S \u2162");
            modelNameMap.put("samsung_gt-i930", "GALAXY S \u2162");
            modelNameMap.put("samsung_gt-n710", "GALAXY Note II");
            modelNameMap.put("samsungGTN710", "GALAXY Note II");
            modelNameMap.put("GT-N7100", "GALAXY Note II");
            modelNameMap.put("GT-N7102", "GALAXY Note II");
            modelNameMap.put("GT-N7108", "GALAXY Note II");
            modelNameMap.put("GT-N7109", "GALAXY Note II");
            modelNameMap.put("GT-N7105", "GALAXY Note II");
            modelNameMap.put("samsung_sch-n719", "GALAXY Note II");
            modelNameMap.put("samsung_sch-i535", "GALAXY S \u2162");
            modelNameMap.put("samsung_gt-i950", "GALAXY S IV");
            modelNameMap.put("samsung_sch-i959", "GALAXY S IV");
            modelNameMap.put("xiaomi_mi_2", "小米2");
            modelNameMap.put("xiaomimi2", "小米2");
            modelNameMap.put("xiaomi_mi_2c", "小米2");

            String realPhone = null;
            // The map is consulted only when the model string is exactly "Android", null or empty;
            // any other model is used as is. A failed lookup also falls back to the raw model.
            if (android.os.Build.MODEL != null && android.os.Build.MODEL.length() != 0) {
                if (android.os.Build.MODEL.equals("Android")) {
                    realPhone = modelNameMap.get(android.os.Build.MODEL);
                    if (realPhone != null && realPhone.length() > 0) {
                        WaterMarkDictionary.getInstance().putDefault("realPhone", realPhone);
                    } else {
                        realPhone = android.os.Build.MODEL;
                        WaterMarkDictionary.getInstance().putDefault("realPhone", Build.MODEL);
                    }
                } else {
                    realPhone = android.os.Build.MODEL;
                    WaterMarkDictionary.getInstance().putDefault("realPhone", realPhone);
                }
            } else {
                realPhone = modelNameMap.get(android.os.Build.MODEL);
                if (realPhone != null && realPhone.length() > 0) {
                    WaterMarkDictionary.getInstance().putDefault("realPhone", realPhone);
                } else {
                    realPhone = android.os.Build.MODEL;
                    WaterMarkDictionary.getInstance().putDefault("realPhone", realPhone);
                }
            }
            String phone = null;
            Date date = null;
            Date timeDate = null;

            // EXIF branch: the date keys follow the photo time, the weekday is stored only when
            // EXIF gave a non-zero one, phone comes from the EXIF model or else realPhone, and
            // hour gets the displayed hour text.
            if (timerFound) {
                WaterMarkDictionary.getInstance().putDefault("isFromExif", "true");
                SimpleDateFormat _format1 = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss");
                DateFormat _format2 = new SimpleDateFormat("yyyy-MM-dd");

                // timestampString is in yyyy:MM:dd HH:mm:ss form here because of the colon
                // normalisation above.
                timeDate = _format1.parse(timestampString);
                date = _format1.parse(timestampString);
                realDate = _format2.format(timeDate);

                WaterMarkDictionary.getInstance().putDefault("date", realDate);

                SimpleDateFormat _format3 = new SimpleDateFormat("yyyy.MM.dd");
                String pointDate = _format3.format(timeDate);
                WaterMarkDictionary.getInstance().putDefault("pointDate", pointDate);

                if (weekNumber != 0) {
                    WaterMarkDictionary.getInstance().putDefault("weekNumber", "" + weekNumber);
                }

                if (model != null && model.length() != 0 && !model.equals("")) {
                    phone = model;
                    WaterMarkDictionary.getInstance().putDefault("phone", phone);
                } else {
                    phone = WaterMarkDictionary.getInstance().getDefault("realPhone").toString();
                    WaterMarkDictionary.getInstance().putDefault("phone", phone);
                }

                Logger.debug(TAG, "wyc hour= " + currentHourText);
                WaterMarkDictionary.getInstance().putDefault("hour", currentHourText);
            } else {
                WaterMarkDictionary.getInstance().putDefault("isFromExif", "false");
                timeDate = new Date();
                WaterMarkDictionary.getInstance().putDefault("date", realDate);
                timeText = timeText_realTime;
                WaterMarkDictionary.getInstance().putDefault("time", timeText);
                phone = WaterMarkDictionary.getInstance().getDefault("realPhone").toString();
                WaterMarkDictionary.getInstance().putDefault("phone", phone);
                WaterMarkDictionary.getInstance().putDefault("hour", "");
            }
            WaterMarkDictionary.getInstance().putDefault("realWeekNumber", "" + realWeekNumber);
            // lineDate follows the photo when EXIF exists; realLineDate is always today.
            fmt = new SimpleDateFormat("yyyy/MM/dd");
            String lineDate = fmt.format(timeDate);
            realDate = fmt.format(new Date());
            WaterMarkDictionary.getInstance().putDefault("lineDate", lineDate.toString());
            WaterMarkDictionary.getInstance().putDefault("realLineDate", realDate);

            // Both month/day keys get the same photo-or-now value.
            fmt = new SimpleDateFormat("MM/dd");
            lineDate = fmt.format(timeDate);
            WaterMarkDictionary.getInstance().putDefault("realLineMonthAndDay", lineDate.toString());
            WaterMarkDictionary.getInstance().putDefault("lineMonthAndDay", lineDate.toString());

            //monthString(英文缩写的月份)
            fmt = new SimpleDateFormat("MMM", Locale.ENGLISH);
            String monthString = fmt.format(timeDate);
            WaterMarkDictionary.getInstance().putDefault("monthString", monthString);

            // The nickname is stored only when the dictionary has none, so a value set elsewhere
            // survives.
            if (WaterMarkDictionary.getInstance().getDefault("qzoneNickName") == null) {
                String qzonenickName = DataManager.getInstance().getNickName();
                WaterMarkDictionary.getInstance().putDefault("qzoneNickName", qzonenickName);
            }
            String vipLevelIcon = DataManager.getInstance().getVipLevelIcon();
            WaterMarkDictionary.getInstance().putDefault("qzoneVIP_LevelIcon", vipLevelIcon);
            Logger.info(TAG, "show vip level info: " + DataManager.getInstance().getVipLevelIcon());
            if (WaterMarkDictionary.getInstance().getDefault("qzoneNickName") == null) {
                String qzonenickName = DataManager.getInstance().getNickName();
                WaterMarkDictionary.getInstance().putDefault("qzoneNickName", qzonenickName);
            }


            // placeOrCity prefers the user location name when one exists and both last coordinates
            // are non-zero; realPlaceOrCity is always the last chosen location. Without a chosen
            // location only poiType is cleared.
            LocNameAndType locType = DataManager.getInstance().getLastChosenLocInfo();
            if (locType != null) {
                Logger.debug(TAG, "WatermarkShow GetWatermarkViewAtIndex locationinfo.type=" + locType.type + ", " + locType.name + ", " + locType.countryName);

                WaterMarkDictionary.getInstance().putDefault("poiType", locType.type);
                WaterMarkDictionary.getInstance().putDefault("placeOrCity", locType.name);

                LocNameAndType exifLocType = DataManager.getInstance().getUserLocInfo();
                if (exifLocType != null && DataManager.getInstance().getLastLatitude() != 0 && DataManager.getInstance().getLastLongitude() != 0) {
                    WaterMarkDictionary.getInstance().putDefault("placeOrCity", exifLocType.name);
                    WaterMarkDictionary.getInstance().putDefault("realPlaceOrCity", locType.name);
                } else {
                    WaterMarkDictionary.getInstance().putDefault("placeOrCity", locType.name);
                    WaterMarkDictionary.getInstance().putDefault("realPlaceOrCity", locType.name);
                }


            } else {
                WaterMarkDictionary.getInstance().putDefault("poiType", "");

            }


            // Weather keys fall back to empty strings when there is no record.
            WeatherInfoRecord totalWeatherInfo = DataManager.getInstance().getWeatherInfo();

            String _temperature = "";
            String _weatherText = "";
            String _weather = "";
            String _pm25 = "";
            if (totalWeatherInfo != null) {
                _weatherText = totalWeatherInfo.getWeatherPhenomena();
                _weather = totalWeatherInfo.getCategory();
                _temperature = totalWeatherInfo.getRealTimeTemperature();
                _pm25 = totalWeatherInfo.getPm25();
            }
            WaterMarkDictionary.getInstance().putDefault("temperature", _temperature);
            WaterMarkDictionary.getInstance().putDefault("weatherText", _weatherText);
            WaterMarkDictionary.getInstance().putDefault("weather", _weather);
            WaterMarkDictionary.getInstance().putDefault("pm2.5", _pm25);

            //获取水印效果id
            String currentSid = WatermarkDataManager.getInstance().getSidAt(index);

            // The two distance watermarks need their city and distance keys in place before
            // layout.
            if ("longDistance".equals(currentSid)) {
                updateLongDistance(true);
            } else if ("longDistanceLove".equals(currentSid)) {
                updateLongDistance(false);
            }
            //纪念日水印，初始化WaterMarkDictionary中的纪念日
            WaterMarkDictionary.getInstance().initMemorialDay(currentSid);
            // dateCN uses the photo date when EXIF gave one. realDateCN is read from the same
            // Calendar, so it follows the photo date too in that case. Errors here are printed and
            // skipped.
            try {
                Calendar c = Calendar.getInstance();
                if (timerFound && date != null) {
                    c.setTimeInMillis(date.getTime());
                    String dateCN = DateUtil.getChineseMonthAndDay(c);
                    WaterMarkDictionary.getInstance().putDefault("dateCN", dateCN);
                } else {
                    WaterMarkDictionary.getInstance().putDefault("dateCN", DateUtil.getChineseMonthAndDay(c));
                }

                WaterMarkDictionary.getInstance().putDefault("realDateCN", DateUtil.getChineseMonthAndDay(c));

            } catch (Exception e) {
                e.printStackTrace();
            }


            Logger.debug(TAG, "WatermarkDataManager.getInstance().getWaterMarkDomData(sid) = " + WatermarkDataManager.getInstance().getHandler(currentSid) + " , sid = " + currentSid);

            // A chosen file together with a chosen place name overrides the placeOrCity set above.
            if (!TextUtils.isEmpty(CameraActivity.mChosenFilePath) && !TextUtils.isEmpty(DataManager.getInstance().getChosenPlaceName())) {
                WaterMarkDictionary.getInstance().putDefault("placeOrCity", DataManager.getInstance().getChosenPlaceName());
            }
            // Cached path: the item built on an earlier call is reused. Its logic data is merged
            // with current scenes, dictionary values are reapplied, and its layout is updated for
            // the present rotation, mirror and scale.
            if (WatermarkDataManager.getInstance().getHandler(currentSid) != null) {
                WatermarkItem item = WatermarkDataManager.getInstance().getHandler(currentSid);
                mergeLogicData(item);
                WaterMarkDictionary.getInstance().refreshFromKeyValue(item);
                container = (RelativeLayout) item.container;
                WMRelativeLayout layout = item.layout;
                layout.updateLayoutParams2(rotation, mirrored.booleanValue(), layoutScale);
                item.config.refresh();
                item.config.applyToLayout(layout, rotation, mirrored.booleanValue(), layoutScale, activity);
            } else {
                // First build for this sid: a full-size container holding a wrap-content layout
                // tagged with the sid.
                container = new RelativeLayout(activity);
                RelativeLayout.LayoutParams containerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
                container.setLayoutParams(containerLp);

                WMRelativeLayout layout = new WMRelativeLayout(activity, currentSid);
                RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(layoutLp);
                layout.setTag(currentSid);

                String xmlfilepath = WatermarkDataManager.getInstance().getPathAt(index);
                Logger.debug("zebra", "1 xmlfilepath, xmlfilename = " + xmlfilepath);
                Logger.debug(TAG, "GetWatermarkViewAtIndex xmlfilepath =" + xmlfilepath);
                // Without a description path or file name there is nothing to parse, and null is
                // returned.
                if (xmlfilepath == null) {
                    return null;
                }

                String xmlfilename = WatermarkDataManager.getInstance().getFileNameAt(index);
                Logger.debug(TAG, "GetWatermarkViewAtIndex in xmlfilename=" + xmlfilename);

                if (xmlfilename == null) {
                    return null;
                }
                WatermarkItem item = new WatermarkItem();
                item.sid = currentSid;
                item.layout = layout;

                WaterMarkItem tmpItem = WatermarkDataManager.getInstance().getItemAt(index);

                // Versions differ: a shift is scheduled for 2 s later, and this build still reads
                // the old file. For sid "abc", old version 3 and name "w.json", the file becomes
                // "abc_3.json" in the abc folder of the watermark root.
                if (tmpItem.getOldVer() != tmpItem.getNowVer()) {     // 版本号发现变化，进行版本切换
                    Logger.debug("zebra", "oldver != nowver; sid, oldver, nowver = " + tmpItem.getSid() + " , " + tmpItem.getOldVer() + " , " + tmpItem.getNowVer());
                    scheduleVersionShift(tmpItem);

                    int oldver = tmpItem.getOldVer();
                    Logger.debug("zebra", "oldver = " + oldver);
                    // An old version of -1, or a name without an extension, keeps the given path
                    // and name.
                    if (oldver != -1) {
                        int pos = xmlfilename.lastIndexOf(".");
                        if (pos != -1) {
                            String postfix = xmlfilename.substring(pos);
                            xmlfilename = item.sid + "_" + oldver + postfix;
                            xmlfilepath = DataManager.WATERMARK_ROOT_PATH + File.separator + item.sid;
                            Logger.debug("zebra", "xmlfilename, xmlfilepath = " + xmlfilename + " , " + xmlfilepath);
                        }
                    }
                } else {  // 版本号没有变化
                    // Same version: a sid_version file under the watermark root replaces the given
                    // one only when Util.isResExist finds it.
                    Logger.debug("zebra", "oldver == nowver; sid, oldver, nowver = " + tmpItem.getSid() + " , " + tmpItem.getOldVer() + " , " + tmpItem.getNowVer());
                    String xmlfilenameTmp = xmlfilename;
                    String xmlfilepathTmp = xmlfilepath;
                    int newver = tmpItem.getNowVer();
                    if (newver != -1) {
                        int pos = xmlfilename.lastIndexOf(".");
                        if (pos != -1) {
                            String postfix = xmlfilename.substring(pos);
                            xmlfilenameTmp = item.sid + "_" + newver + postfix;
                            xmlfilepathTmp = DataManager.WATERMARK_ROOT_PATH + File.separator + item.sid;
                            Logger.debug("zebra", "xmlfilenameTmp, xmlfilepathTmp = " + xmlfilenameTmp + " , " + xmlfilepathTmp);
                        }
                    }
                    if (Util.isResExist(activity, item.sid, xmlfilenameTmp)) {
                        Logger.debug("zebra", "New updated xml file exist in sdcard, xmlfilename = " + xmlfilenameTmp);
                        xmlfilepath = xmlfilepathTmp;
                        xmlfilename = xmlfilenameTmp;
                    }
                }

                Logger.error("TIMELOG", "TIMELOG WatermarkShow beforeparseFile time = " + System.currentTimeMillis() + ";xmlfilename=" + xmlfilename);
                // Parses into the new item, which receives its title, logic keys and layout
                // position along the way.
                WatermarkConfig config = parseFile(xmlfilepath, xmlfilename, container, null, null, index, rotation, item, tmpItem);
                Logger.error("TIMELOG", "TIMELOG WatermarkShow afterparseFile time = " + System.currentTimeMillis() + ";xmlfilename=" + xmlfilename);

                try {
                    Calendar c = Calendar.getInstance();
                    if (timerFound && date != null) {
                        c.setTimeInMillis(date.getTime());
                        String dateCN = DateUtil.getChineseMonthAndDay(c);
                        WaterMarkDictionary.getInstance().putDefault("dateCN", dateCN);
                    } else {
                        WaterMarkDictionary.getInstance().putDefault("dateCN", DateUtil.getChineseMonthAndDay(c));
                    }

                    WaterMarkDictionary.getInstance().putDefault("realDateCN", DateUtil.getChineseMonthAndDay(c));

                } catch (Exception e) {
                    e.printStackTrace();
                }


                // A null config means the file could not be read or parsed, or the core version
                // check removed the item.
                if (config == null) {
                    return null;
                }

                // Layout params come first, then the config tree is refreshed and applied, all
                // before the layout is attached.
                layout.updateLayoutParams2(rotation, mirrored.booleanValue(), layoutScale);
                config.refresh();
                config.applyToLayout(layout, rotation, mirrored.booleanValue(), layoutScale, activity);
                Logger.error("TIMELOG", "TIMELOG WatermarkShow afterwatermarklayout time = " + System.currentTimeMillis() + ";xmlfilename=" + xmlfilename);

                container.addView(layout);
                item.container = container;
                item.config = config;
                // Registered so that the next call for this sid takes the cached path.
                WatermarkDataManager.getInstance().registerHandler(currentSid, item);
            }

            // Corner button: an enabled item gets icon 1. A disabled adPage9 gets icon 0; any
            // other disabled item gets icon 2 when it has a hot spot, and otherwise loses any
            // button.
            if (!WatermarkDataManager.getInstance().isItemEnabled(index)) {
                if (currentSid.equals("adPage9")) {
                    addSpecialButton(container, MODE_ZERO);
                } else {
                    if (DataManager.getInstance().hasHotSpot(currentSid)) {
                        Logger.debug("zebra", "add host spot.");
                        addSpecialButton(container, MODE_TWO);
                    } else {
                        Logger.debug("zebra", "remove host spot.");
                        removeSpecialButton(container);
                    }
                }
            } else {
                addSpecialButton(container, MODE_ONE);
            }

            ZebraUtils.DisplayInfoToFile("WatermarkShow RefreshSingleWatermarkData in GetWatermarkViewAtIndex in param time = " + (System.currentTimeMillis() - startTime));
            // Cancels any running fade and makes the current layout fully opaque.
            resetAlpha();
        } catch (Exception e) {
            e.printStackTrace();
            // A failure still yields a view, so the pager gets an empty page instead of null.
            container = new RelativeLayout(activity);
        }
        return container;
    }

    /**
     * A scroll or fling on the camera screen before the long press fired: the pending long press
     * is dropped, so no free move starts during the swipe.
     */
    public void prepareMove() {
        // Timer.cancel also ends the timer's thread; the reference is dropped so a later check
        // sees no pending press.
        if (longPressTimer != null) {
            longPressTimer.cancel();
            longPressTimer = null;
        }
    }

    /**
     * One frame of the focus animation on the watermark sid: frames 0 to 10 fade its layout in
     * from half to full opacity, -1 leaves it opaque. False when sid has no layout.
     */
    public boolean updateAnimationFrame(String sid, int frame) {
        WatermarkItem item = WatermarkDataManager.getInstance().getHandler(sid);
        if ((item == null) || (item.layout == null)) {
            return false;
        }
        // Frame 4 gives 0.5 + 4 / 20 = 0.7; frame 10 gives 1.0.
        item.layout.setAlpha(frame < 0 ? 1.0f : 0.5f + frame / 20.0f);
        return true;
    }

    public static void resetAlpha() {
        // Stops any running fade timer and clears timerActive before restoring opacity.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerActive = false;
        // View.setAlpha exists from Honeycomb on, hence the version check.
        if (Util.hasHoneycomb()) {
            String currentSid = WatermarkDataManager.getInstance().getCurrentSid();
            WatermarkItem item = WatermarkDataManager.getInstance().getHandler(currentSid);
            if (item != null) {
                WMRelativeLayout layout = item.layout;
                if (layout != null) {
                    layout.setAlpha(1);
                }
            }
        }
    }

    private void scheduleVersionShift(WaterMarkItem tmpItem) {
        // Each call creates a new Timer that runs VersionShiftTask on its own background thread
        // 2000 ms later. The Timer is not kept, so this class cannot cancel it.
        Logger.debug("zebra", "start time : " + System.currentTimeMillis());
        Timer timer = new Timer();
        timer.schedule(new VersionShiftTask(this, tmpItem), 2000);
    }

    private void updateLongDistance(boolean hometown) {
        // Reads the current location; any exception there marks it missing and the distance shows
        // "-". hometown selects the hometown keys, otherwise the love-city keys are written.
        double latitude = 0.0;
        double longitude = 0.0;
        boolean locationExist = true;
        try {
            latitude = DataManager.getInstance().getLocationInfoItem().getLatitude();
            longitude = DataManager.getInstance().getLocationInfoItem().getLongitude();
        } catch (Exception e) {
            e.printStackTrace();
            locationExist = false;
        }

        if (hometown) {
            String city = DataManager.getInstance().getLastStoredHometown();
            String distance = "-";
            if (locationExist) {
                distance = DataManager.getInstance().getHometownDistance(latitude, longitude);
            }
            WaterMarkDictionary.getInstance().putDefault("longDistanceCity", city);
            WaterMarkDictionary.getInstance().putDefault("longDistanceCityDistance", String.valueOf(distance));
        } else {
            String city = DataManager.getInstance().getLastStoredLovercity();
            String distance = "-";
            if (locationExist) {
                distance = DataManager.getInstance().getLovercityDistance(latitude, longitude);
            }
            WaterMarkDictionary.getInstance().putDefault("longDistanceLoveCity", city);
            WaterMarkDictionary.getInstance().putDefault("longDistanceLoveCityDistance", distance);
        }
    }

    public String readIdVersion(String pathName, String fileName) {
        // Reads the same encrypted description as parseFile but returns only
        // watermark.a_watermarkIDVersion: null when the file cannot be read, decrypted or parsed,
        // and an empty string when the key is absent. A file on storage wins over the asset at the
        // same path.
        InputStreamReader inputStreamReader = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        JSONObject resultJson = null;
        String filePath = pathName + "/" + fileName;
        try {
            Logger.debug(TAG, "parseFile in filepath=" + filePath);
            boolean exist = false;
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                exist = true;
            }
            if (exist) {
                inputStream = new FileInputStream(file);
                // This variant throws on failure, and the catch below turns that into a null
                // result.
                inputStream = decryptStreamOrThrow(inputStream);
            } else {
                inputStream = activity.getAssets().open(filePath);
                inputStream = decryptStreamOrThrow(inputStream);
            }
            if (inputStream != null) {
                inputStreamReader = new InputStreamReader(inputStream);
                reader = new BufferedReader(inputStreamReader, 1024);

                StringBuffer sb = new StringBuffer();
                String line;
                // Lines are joined with no separator between them.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String result = sb.toString();
                resultJson = (JSONObject) new JSONTokener(result).nextValue();
                resultJson = resultJson.getJSONObject("watermark");
                Logger.debug(TAG, "parseFile, decoded json:\n" + resultJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (resultJson == null) {
            return null;
        }
        return resultJson.optString("a_watermarkIDVersion");
    }

    public WatermarkConfig parseFile(String pathName, String fileName, RelativeLayout rl, Canvas canvas, Paint paint, int pos, int currentRotation, WatermarkItem item, WaterMarkItem tmpItem) {
        // Reads, decrypts and parses one JSON watermark description into a WatermarkConfig tree,
        // filling item and the global stores along the way. It returns null when nothing could be
        // read or the core version is not supported; a JSONException partway through returns the
        // config built so far.
        Logger.debug("zebra", "WatermarkShow >>> parseFile in xmlfilepath=" + pathName + " ; xmlfilename = " + fileName);
        Logger.debug("zebra", "WatermarkShow >>> ParseXMLStartTime = " + System.currentTimeMillis());
        // 清除容器内的视图
        if (rl != null) {
            // Any earlier page content in rl is dropped first.
            rl.removeAllViews();
        }

        InputStreamReader inputStreamReader = null;
        InputStream inputStream = null;
        BufferedReader reader = null;
        JSONObject resultJson = null;
        String filePath = pathName + "/" + fileName;
        try {
            Logger.debug(TAG, "zate parseFile in filepath=" + filePath);
            boolean exist = false;
            File file = new File(filePath);
            if (file.exists() && file.isFile()) {
                exist = true;
            }
            // A file on storage wins over the asset at the same path.
            if (exist) {
                inputStream = new FileInputStream(file);
                inputStream = decryptStream(inputStream);
            } else {
                inputStream = activity.getAssets().open(filePath);
                inputStream = decryptStream(inputStream);
            }
            if (inputStream != null) {
                inputStreamReader = new InputStreamReader(inputStream);
                reader = new BufferedReader(inputStreamReader, 1024);
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String result = sb.toString();
                resultJson = (JSONObject) new JSONTokener(result).nextValue();
                // The top level must be an object holding a watermark object; anything else ends
                // in the catch and a null result.
                resultJson = resultJson.getJSONObject("watermark");
                Logger.debug(TAG, "parseFile, decoded json:\n" + resultJson);
            }
        } catch (IOException e) {
            Logger.warn(TAG, "parseFile ioe=" + e);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (resultJson == null) {
            return null;
        }

        JSONObject json = resultJson;
        int l = json.length();
        WatermarkConfig config = new WatermarkConfig();
        config.filePath = pathName;

        // path becomes the last folder name of pathName and serves as the image and text prefix:
        // "root/abc" gives "abc".
        String path = pathName;
        if (path.indexOf("/") != -1) {
            int index = path.lastIndexOf("/");
            if (index < path.length()) {
                path = path.substring(index + 1);
            }
        }

        try {
            config.sid = item.sid;
            String docName = json.optString("title");
            if (!TextUtils.isEmpty(docName)) {
                item.title = docName;
                config.key = docName;
                Logger.debug(TAG, "parseFile in items.l=" + l + ", docName:" + docName);
            }

            String idVersion = json.optString("a_watermarkIDVersion");
            if (!TextUtils.isEmpty(idVersion)) {
                item.name = idVersion;
                Logger.debug(TAG, "parseFile in items.l= a_watermarkIDVersion:" + idVersion);
            }

            String wmCoreVersion = json.optString("a_watermarkCoreVersion");
            Logger.debug("zebra", "wmCoreVersion = " + wmCoreVersion);
            // A core version that VersionCheck rejects removes the item at pos; when the removal
            // succeeds, the indicator and pages refresh. No config is returned either way.
            if (!TextUtils.isEmpty(wmCoreVersion)) {
                item.extra = wmCoreVersion;
                if (!VersionCheck.isWmCoreVersionOk(wmCoreVersion)) {
                    boolean success = WatermarkDataManager.getInstance().removeItem(pos, item.sid);
                    Logger.debug("zebra", "success, sid = " + success + ", " + item.sid);
                    if (success) {
                        refreshData();
                    }
                    return null;
                }
                Logger.debug(TAG, "parseFile in items.l= a_watermarkCoreVersion:" + wmCoreVersion);
            }

            String shareTopic = json.optString("shareTopic");
            if (!TextUtils.isEmpty(shareTopic)) {
                item.subtitle = shareTopic;
                // The default share topic is stored with a null scene id.
                DataManager.getInstance().putTextByKey(item.sid, (String) null, shareTopic);
                Logger.debug(TAG, "parseFile in items.l= defaultShareTopic:" + shareTopic);
            }

            // Sections are read in a fixed order: move range and frame set the layout's position
            // first, then background, images, texts, layouts, logic and defaults.
            Object moveType = json.opt("moveType");
            if (moveType != null && moveType instanceof JSONObject) {
                parseMoveRange(item.layout, (JSONObject) moveType);
            }

            Object layoutFrameElement = json.opt("frame");
            if (layoutFrameElement != null && layoutFrameElement instanceof JSONObject) {
                parseFrameElement(config, (JSONObject) layoutFrameElement, item.layout);
            }

            Object background = json.opt("background");
            if (background != null && background instanceof JSONObject) {
                parseBackgroundJson(config, path, (JSONObject) background);
            }

            // image, text and layout each accept one object or an array of them; every element is
            // attached to config in file order.
            Object image = json.opt("image");
            if (image != null) {
                if (image instanceof JSONObject) {
                    ImageElement imageElement = new ImageElement();
                    parseImageJson(imageElement, (JSONObject) image, path, item);
                    attachElement(config, imageElement);
                } else if (image instanceof JSONArray) {
                    JSONArray imageArray = (JSONArray) image;
                    for (int i = 0; i < imageArray.length(); i++) {
                        ImageElement imageElement = new ImageElement();
                        parseImageJson(imageElement, imageArray.getJSONObject(i), path, item);
                        attachElement(config, imageElement);
                    }
                }
            }

            Object text = json.opt("text");
            if (text != null) {
                if (text instanceof JSONObject) {
                    TextElement textElement = new TextElement();
                    parseTextJson(textElement, (JSONObject) text, path, item);
                    attachElement(config, textElement);
                } else if (text instanceof JSONArray) {
                    JSONArray textArray = (JSONArray) text;
                    for (int i = 0; i < textArray.length(); i++) {
                        TextElement textElement = new TextElement();
                        parseTextJson(textElement, textArray.getJSONObject(i), path, item);
                        attachElement(config, textElement);
                    }
                }
            }

            Object layout = json.opt("layout");
            if (layout != null) {
                if (layout instanceof JSONObject) {
                    WatermarkContainer container = new WatermarkContainer();
                    parseLayoutJson(container, (JSONObject) layout, item);
                    attachElement(config, container);
                } else if (layout instanceof JSONArray) {
                    JSONArray layoutArray = (JSONArray) layout;
                    for (int i = 0; i < layoutArray.length(); i++) {
                        WatermarkContainer container = new WatermarkContainer();
                        parseLayoutJson(container, layoutArray.getJSONObject(i), item);
                        attachElement(config, container);
                    }
                }
            }

            // Logic is merged with the stored scenes after each logic block.
            Object logic = json.opt("logic");
            if (logic != null) {
                if (logic instanceof JSONObject) {
                    parseLogicJson((JSONObject) logic, item);
                    mergeLogicData(item);
                } else if (logic instanceof JSONArray) {
                    JSONArray logicArray = (JSONArray) logic;
                    for (int i = 0; i < logicArray.length(); i++) {
                        parseLogicJson(logicArray.getJSONObject(i), item);
                        mergeLogicData(item);
                    }
                }
            }

            // Memorial settings are recorded, then the dictionary's memorial day is set up for
            // this sid.
            Object defaultSetting = json.opt("defaultSetting");
            if (defaultSetting != null && defaultSetting instanceof JSONObject) {
                parseMemorialDay(config, (JSONObject) defaultSetting, item);
                WaterMarkDictionary.getInstance().initMemorialDay(item.sid);
            }
            // Dictionary values are finally refreshed from the item's key data.
            if (item != null) {
                WaterMarkDictionary.getInstance().refreshFromKeyValue(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("zebra", "WatermarkShow >>> ParseXMLEndTime = " + System.currentTimeMillis());
        return config;
    }

    private void updateVersion(WaterMarkItem tmpItem, int nowver) {
        // Only raises the version: nowVer 2 with 3 stores 3 and persists it, while 1 changes
        // nothing.
        if (tmpItem.getNowVer() < nowver) {
            tmpItem.setNowVer(nowver);
            DataManager.getInstance().updateWaterMarkData(tmpItem);
        }
    }

    private void parseMemorialDay(WatermarkConfig config, JSONObject watermark, WatermarkItem item) {
        // Reads defaultSetting.memorialDay. When present, its titles, date and name go into config
        // and a history record goes to putLastChosenAnniversaryIfAbsent for the sid.
        JSONObject defaultSetting = (JSONObject) watermark.opt("memorialDay");
        if (defaultSetting != null) {
            config.backButtonTitle = defaultSetting.optString("backButtonTitle");
            config.memorialTitle = defaultSetting.optString("title");
            config.memorialDate = defaultSetting.optString("date");
            config.memorialSelectTitle = defaultSetting.optString("selectTitle");
            config.memorialName = defaultSetting.optString("name");
            //纪念日水印，添加纪念日水印的历史记录
            MemorialDayHistoryItem memorialDayHistoryItem = new MemorialDayHistoryItem();
            memorialDayHistoryItem.date = config.memorialDate;
            memorialDayHistoryItem.name = config.memorialName;
            DataManager.getInstance().putLastChosenAnniversaryIfAbsent(memorialDayHistoryItem, item.sid);
        }
    }

    /**
     * 设置特效按钮的图标
     */
    public void setSpecialIcons(int[] portrait, int[] landscape) {
        specialIconsPortrait = portrait;    // 竖屏模式下, 显示的图标
        specialIconsLandscape = landscape;  // 横屏模式下, 显示的图标
    }

    /**
     * 添加特效按钮
     */
    private void addSpecialButton(RelativeLayout layout, int iconIndex) {
        // Does nothing until setSpecialIcons has supplied both arrays.
        if (layout == null || specialIconsPortrait == null || specialIconsLandscape == null) {
            return;
        }

        // Any existing button tagged special_element is removed first, so a page holds at most
        // one.
        View button = layout.findViewWithTag("special_element");
        if (button != null) {
            if (button.getParent() != null && button.getParent() instanceof ViewGroup) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
        }

        button = new ImageButton(activity);
        button.setBackgroundColor(Color.TRANSPARENT);
        button.setTag("special_element");
        button.setPadding(0, 0, 0, 0);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.setMargins(0, 0, 0, 0);

        // At rotation 90 the landscape icon sits bottom right; otherwise the portrait icon sits
        // top right.
        if (rotation == 90) {
            ((ImageButton) button).setImageResource(specialIconsLandscape[iconIndex]);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else {
            ((ImageButton) button).setImageResource(specialIconsPortrait[iconIndex]);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        button.setLayoutParams(params);
        layout.addView(button);
    }

    /**
     * 取消特效按钮
     */
    private void removeSpecialButton(RelativeLayout layout) {
        if (layout == null)
            return;

        View button = layout.findViewWithTag("special_element");
        if (button != null) {
            if (button.getParent() != null && button.getParent() instanceof ViewGroup) {
                ((ViewGroup) button.getParent()).removeView(button);
            }
        }
    }

    private void parseTextNode(TextElement textElement, Node textNode, String pref, WatermarkItem item) {
        // DOM counterpart of parseTextJson, scaled by s = viewportWidth / 320. DOM getAttribute
        // returns an empty string for a missing attribute, so most checks below test for emptiness
        // rather than null.
        if (textElement == null)
            return;

        float s = (float) viewportWidth / BASE_WIDTH;
        String keyname = ((Element) textNode).getAttribute("keyname");
        textElement.key = keyname;

        if (textElement.key != null) {
            // A key containing "db" marks the whole item as type db.
            if (textElement.key.indexOf("db") != -1) {
                item.type = "db";
            }
        }

        int textStyle = TYPE_ZERO;

        // Type codes: text or circleLabel 1, memorialDay 2, number 3, location 4, longText 5 (also
        // registered as a word), hometown 6, AccountLogin 7. Any other type, or none, keeps 0; the
        // type is also recorded as a key-type pair.
        if (((Element) textNode).hasAttribute("type")) {
            String textType = ((Element) textNode).getAttribute("type");
            DataManager.getInstance().putPairValue(pref, keyname, textType);
            if ((textType.compareTo("text") == 0) || textType.equals("circleLabel")) {
                textStyle = TYPE_ONE;
            } else if (textType.compareTo("memorialDay") == 0) { // 纪念日
                textStyle = TYPE_TWO;
            } else if (textType.equals("number")) {
                textStyle = 3;
            } else if (textType.equals("location")) {
                textStyle = 4;
            } else if (textType.equals("longText")) {
                DataManager.getInstance().addWordBySid(pref, keyname);
                textStyle = 5;
            } else if (textType.equals("hometown")) {
                textStyle = 6;
            } else if (textType.equals("AccountLogin")) {
                textStyle = 7;
            }
            textElement.labelStyle = textType;
        }

        // A count that is not an integer leaves -1.
        if (((Element) textNode).hasAttribute("numberofcharperline")) {
            String numberofcharperline = ((Element) textNode).getAttribute("numberofcharperline");
            int numOfCharPerLine = -1;
            try {
                numOfCharPerLine = Integer.valueOf(numberofcharperline);
            } catch (Exception e) {
                Logger.debug("zebra", "numberOfcharPerLine is not a integer.", e);
                Logger.debug("zebra", "numberOfcharPerLine is not a integer.", e);
            }
            textElement.maxLines = numOfCharPerLine;
        }

        if (((Element) textNode).hasAttribute("replaceSymbol")) {
            String format = ((Element) textNode).getAttribute("replaceSymbol");
            textElement.format = format;
        }

        String minFontSize = ((Element) textNode).getAttribute("minimumfontsize");
        // A missing minimum size gives -1; "12" with s of 3.375 gives 40.
        textElement.minTextSize = minFontSize != null && !minFontSize.equals("") ? (int) (Integer.parseInt(minFontSize) * s) : -1;

        String text = null;
        ArrayList<String> recommendTextList = new ArrayList<String>();
        if (0 != 0 && ((String) null).length() != 0) {
            text = null;
        } else {
            // textvalue wins over defaulttext and heads the recommended list; non-empty
            // recommandtext children follow it.
            text = ((Element) textNode).getAttribute("textvalue");
            if (TextUtils.isEmpty(text)) {
                text = ((Element) textNode).getAttribute("defaulttext");
            }
            recommendTextList.add(text);
            textElement.defaultText = text;
        }

        NodeList recommandNode = ((Element) textNode).getElementsByTagName("recommandtext");
        for (int i = 0; i < recommandNode.getLength(); i++) {
            Node v = recommandNode.item(i);
            try {
                String tempText = v.getChildNodes().item(0).getNodeValue();
                if (!TextUtils.isEmpty(tempText)) {
                    recommendTextList.add(tempText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (recommendTextList.size() != 0) {
            WaterMarkDictionary.getInstance().putList(pref, keyname, recommendTextList);
        }

        String aligntype = ((Element) textNode).getAttribute("align");
        // Text that carries the backslash-n marker is flagged noWrap and gets real newlines.
        boolean noWrap = TextUtils.isEmpty(text) ? false : text.contains(ESCAPED_NEWLINE);
        textElement.noWrap = noWrap;
        String processedText = noWrap ? unescapeNewlines(text) : text;
        boolean shouldHide = false;

        // PM2.5 keys are blanked when the stored value is empty, "-1" or "0".
        if ((keyname != null)
                && (((keyname.compareTo("PM2P5") == 0) || (keyname.compareTo("PM2P5Value") == 0) || keyname.equals("pm2.5")))) {
            Object v = null;
            v = WatermarkDataManager.getInstance().getStoredObject(keyname);
            String value = String.valueOf(v);
            if (value == null) {
                value = "";
            }
            if (TextUtils.isEmpty(value) || (value.compareTo("-1") == 0) || (value.compareTo("0") == 0)) {
                shouldHide = true;
            } else {
                shouldHide = false;
            }
        }

        // 行数
        String numofLines = ((Element) textNode).getAttribute("numberoflines");
        // Unparsable numberoflines or maxlen values are silently ignored.
        if (numofLines != null && numofLines.length() > 0) {
            try {
                textElement.layoutMode = Integer.parseInt(numofLines);
            } catch (Exception e) {
            }
        }
        // 最大长度
        String maxLength = ((Element) textNode).getAttribute("maxlen");
        if (maxLength != null && maxLength.length() > 0) {
            try {
                textElement.maxLength = Integer.parseInt(maxLength);
            } catch (Exception e) {
            }
        }
        if (shouldHide) {
            processedText = new String("");
        }

        textElement.alignment = aligntype;
        textElement.decorationType = textStyle;
        textElement.text = processedText;

        String red = null;
        String green = null;
        String blue = null;
        String alpha = null;
        // Direct children whose names contain # (text and comment nodes) are skipped. frame gives
        // the offsets for both orientations, font the scaled size with a_size before size, and
        // textcolor the colour parts.
        NodeList children = textNode.getChildNodes();
        for (int j = 0; j < children.getLength(); j++) {
            Node configNode = children.item(j);
            String textConfigName = configNode.getNodeName();

            if (textConfigName.indexOf("#") != -1) {
                continue;
            }

            if (textConfigName.compareTo("frame") == 0) {
                NodeList frameChildren = configNode.getChildNodes();
                int[] landscapePoints = LayoutUtil.parsePosAndSize(frameChildren, 90, mirrored.booleanValue(), frameOffset);
                int[] portraitPoints = LayoutUtil.parsePosAndSize(frameChildren, 0, mirrored.booleanValue(), frameOffset);
                textElement.landscapeOffset = LayoutUtil.scaleInts(landscapePoints, s);
                textElement.portraitOffset = LayoutUtil.scaleInts(portraitPoints, s);
            } else if (textConfigName.compareTo("font") == 0) {
                String fontName = ((Element) configNode).getAttribute("fontname");
                String fontsize_str = ((Element) configNode).getAttribute("a_size");
                if (fontsize_str == null || fontsize_str.length() < 1) {
                    fontsize_str = ((Element) configNode).getAttribute("size");
                }
                textElement.unusedString = fontName;
                textElement.textSize = (int) (Integer.parseInt(fontsize_str) * s);
            } else if (textConfigName.compareTo("textcolor") == 0) {
                red = ((Element) configNode).getAttribute("red");
                green = ((Element) configNode).getAttribute("green");
                blue = ((Element) configNode).getAttribute("blue");
                alpha = ((Element) configNode).getAttribute("alpha");
            }
        }

        String shadowRed = null;
        String shadowGreen = null;
        String shadowBlue = null;
        String shadowAlpha = null;
        // When several shadowcolor or shadowoffset elements exist, the last one wins.
        NodeList shadowColorNodes = ((Element) textNode).getElementsByTagName("shadowcolor");
        for (int j = 0; j < shadowColorNodes.getLength(); j++) {
            Node shadowcolorNode = shadowColorNodes.item(j);
            shadowRed = ((Element) shadowcolorNode).getAttribute("red");
            shadowGreen = ((Element) shadowcolorNode).getAttribute("green");
            shadowBlue = ((Element) shadowcolorNode).getAttribute("blue");
            shadowAlpha = ((Element) shadowcolorNode).getAttribute("alpha");
        }

        NodeList shadowOffsetNodes = ((Element) textNode).getElementsByTagName("shadowoffset");
        String shadowX = null;
        String shadowY = null;
        for (int j = 0; j < shadowOffsetNodes.getLength(); j++) {
            Node shadowoffsetNode = shadowOffsetNodes.item(j);
            shadowX = ((Element) shadowoffsetNode).getAttribute("x");
            shadowY = ((Element) shadowoffsetNode).getAttribute("y");
        }
        // No shadowoffset element means an offset of 0.
        textElement.shadowDx = Integer.parseInt(shadowX == null ? "0" : shadowX);
        textElement.shadowDy = Integer.parseInt(shadowY == null ? "0" : shadowY);
        int _textcolor = parseArgbColor(alpha, red, green, blue);
        // A text equal to the fixed prompt string keeps its RGB but at alpha 0.5.
        textElement.textColor = processedText.compareTo("\u70b9\u51fb\u6dfb\u52a0\u5730\u70b9") == 0 ? parseArgbColor("0.5", red, green, blue) : _textcolor;
        textElement.shadowColor = parseArgbColor(shadowAlpha, shadowRed, shadowGreen, shadowBlue);
        // bold and italic read the text of their first element; only 1 turns the style on.
        NodeList bolds = ((Element) textNode).getElementsByTagName("bold");
        if (bolds != null && bolds.getLength() > 0) {
            int bold = Integer.valueOf(((Element) bolds.item(0)).getFirstChild().getNodeValue()).intValue();
            textElement.bold = bold == 1;
        }
        NodeList italics = ((Element) textNode).getElementsByTagName("italic");
        if (italics != null && italics.getLength() > 0) {
            int italic = Integer.valueOf(((Element) italics.item(0)).getFirstChild().getNodeValue()).intValue();
            textElement.italic = italic == 1;
        }

        // Only the first buttonoutset counts; missing sides, or no element at all, mean 0, scaled
        // like other sizes.
        NodeList outsetNodes = ((Element) textNode).getElementsByTagName("buttonoutset");
        String buttonOutsetTopStr = null, buttonOutsetBottomStr = null, buttonOutsetLeftStr = null, buttonOutsetRightStr = null;

        if (0 < outsetNodes.getLength()) {
            Node outsetNode = outsetNodes.item(0);
            buttonOutsetTopStr = ((Element) outsetNode).getAttribute("top");
            buttonOutsetBottomStr = ((Element) outsetNode).getAttribute("bottom");
            buttonOutsetLeftStr = ((Element) outsetNode).getAttribute("left");
            buttonOutsetRightStr = ((Element) outsetNode).getAttribute("right");
        }

        if (buttonOutsetTopStr == null) {
            buttonOutsetTopStr = "0";
        }
        if (buttonOutsetLeftStr == null) {
            buttonOutsetLeftStr = "0";
        }
        if (buttonOutsetBottomStr == null) {
            buttonOutsetBottomStr = "0";
        }
        if (buttonOutsetRightStr == null) {
            buttonOutsetRightStr = "0";
        }
        textElement.paddingTop = (int) (Integer.parseInt(buttonOutsetTopStr) * s);
        textElement.paddingLeft = (int) (Integer.parseInt(buttonOutsetLeftStr) * s);
        textElement.paddingBottom = (int) (Integer.parseInt(buttonOutsetBottomStr) * s);
        textElement.paddingRight = (int) (Integer.parseInt(buttonOutsetRightStr) * s);
    }

    private void parseLayoutNode(WatermarkContainer container, Node containerNode, WatermarkItem item) {
        // DOM counterpart of parseLayoutJson. Offsets come from the first frame element found
        // anywhere under the node. Each element child may hold a text or image (the last one wins)
        // and a relative node naming an earlier sibling by tag name as its anchor; a name not yet
        // seen gives a null anchor.
        String pref = item.sid;
        String layoutalign_str = ((Element) containerNode).getAttribute("align");
        Logger.debug(TAG, "parseLayoutNode in layoutalign_str = " + layoutalign_str);

        int[] landscapeOffset = null;
        int[] portraitOffset = null;
        NodeList frame = ((Element) containerNode).getElementsByTagName("frame");
        if (frame != null && frame.getLength() > 0) {
            NodeList frameChildren = ((Element) frame.item(0)).getChildNodes();
            landscapeOffset = LayoutUtil.parsePosAndSize(frameChildren, 90, mirrored.booleanValue(), frameOffset);
            portraitOffset = LayoutUtil.parsePosAndSize(frameChildren, 0, mirrored.booleanValue(), frameOffset);
        }
        container.key = layoutalign_str;
        float s = (float) viewportWidth / BASE_WIDTH;
        container.landscapeOffset = LayoutUtil.scaleInts(landscapeOffset, s);
        container.portraitOffset = LayoutUtil.scaleInts(portraitOffset, s);
        NodeList childNodes = containerNode.getChildNodes();
        ArrayList<Node> children = new ArrayList<Node>();
        for (int j = 0; j < childNodes.getLength(); j++) {
            Node v = childNodes.item(j);
            String name = v.getNodeName();
            if (!name.contains("#")) {
                children.add(v);
            }
        }
        HashMap<String, WatermarkElement> elementHashMap = new HashMap<String, WatermarkElement>();
        Node alignNode;
        for (int i = 0; i < children.size(); i++) {
            alignNode = (Node) children.get(i);
            NodeList alignChildren = alignNode.getChildNodes();
            WatermarkElement element = null;
            Node relativeNode = null;
            for (int j = 0; j < alignChildren.getLength(); j++) {
                if (!alignChildren.item(j).getNodeName().contains("#")) {
                    Node v = alignChildren.item(j);
                    String nodeName = v.getNodeName();
                    if (nodeName.equals("text")) {
                        TextElement textElement = new TextElement();
                        element = textElement;
                        parseTextNode(textElement, v, pref, item);
                    } else if (nodeName.equals("relative")) {
                        relativeNode = v;
                    } else if (nodeName.equals("image")) {
                        ImageElement imageElement = new ImageElement();
                        element = imageElement;
                        parseImageNode(imageElement, v, pref, item);
                    }
                }
            }

            if (element != null) {
                element.parent = container;
                container.addChild(element);
                // Registered under the wrapper's tag name so that later siblings can anchor to it.
                elementHashMap.put(alignNode.getNodeName(), element);
                if (relativeNode != null) {
                    String anchorItem = ((Element) relativeNode).getAttribute("item");
                    String anchorType = ((Element) relativeNode).getAttribute("type");
                    WatermarkElement anchorElement = elementHashMap.get(anchorItem);
                    element.anchor = anchorElement;
                    element.anchorPosition = anchorType;
                }
            }
        }

        elementHashMap.clear();

        // Both per-parse caches are emptied once the layout has been read.
        boundsCache.clear();
        logicValues.clear();
    }

    private void parseFrameNode(WatermarkConfig config, Node frameNode) {
        // Both orientations come from the same children, scaled by viewportWidth / 320.
        NodeList frame_path_childnode = frameNode.getChildNodes();
        int[] landscapeOffset = LayoutUtil.parsePosAndSize(frame_path_childnode, 90, mirrored.booleanValue(), frameOffset);
        int[] portraitOffset = LayoutUtil.parsePosAndSize(frame_path_childnode, 0, mirrored.booleanValue(), frameOffset);
        float s = viewportWidth / BASE_WIDTH;
        config.landscapeOffset = LayoutUtil.scaleInts(landscapeOffset, s);
        config.portraitOffset = LayoutUtil.scaleInts(portraitOffset, s);
    }

    private void parseBackgroundNode(WatermarkConfig config, String path, Node backgroundNode) {
        // Writes the shared background fields, then copies them into config. A missing
        // filenameLand reuses filename. The colour parts are fractions scaled to 0..255 without
        // parseArgbColor's zero adjustment, and no color element means transparent 0.
        String filename_str = ((Element) backgroundNode).getAttribute("filename");
        if (filename_str != null) {
            backgroundFileName = filename_str;
        } else {
            backgroundFileName = null;
        }
        String filenameLand_Str = ((Element) backgroundNode).getAttribute("filenameLand");
        if (filenameLand_Str != null && filenameLand_Str.length() > 0) {
            backgroundLandFileName = filenameLand_Str;
        } else {
            backgroundLandFileName = backgroundFileName;
        }

        Logger.debug(TAG, "parseBackground in WaterBase_Bitmap_Bg_Land_imagepath = " + backgroundLandFileName);
        config.backgroundFile = backgroundFileName;
        config.backgroundLandFile = backgroundLandFileName;
        Node node = ((Element) backgroundNode).getElementsByTagName("color").item(0);
        if (node != null) {
            String red = ((Element) node).getAttribute("red");
            String green = ((Element) node).getAttribute("green");
            String blue = ((Element) node).getAttribute("blue");
            String alpha = ((Element) node).getAttribute("alpha");
            int a = (int) (Float.parseFloat(alpha) * 255.0F);
            int r = (int) (Float.parseFloat(red) * 255.0F);
            int g = (int) (Float.parseFloat(green) * 255.0F);
            int b = (int) (Float.parseFloat(blue) * 255.0F);
            backgroundColor = Color.argb(a, r, g, b);
            Logger.debug(TAG, "parseBackground in WaterBase_Bitmap_Bg_color = " + backgroundColor);
        } else {
            backgroundColor = 0;
        }
        config.backgroundColor = backgroundColor;
    }

    private void parseImageNode(ImageElement imageElement, Node imageNode, String pref, WatermarkItem item) {
        // DOM counterpart of parseImageJson. The node must contain a frame element, and its first
        // one sets the offsets.
        String buttonOutsetRightStr = null;
        if (imageElement == null)
            return;

        String keyname = ((Element) imageNode).getAttribute("keyname");
        imageElement.key = keyname;

        String imagepath = ((Element) imageNode).getAttribute("filename");
        if (0 == 0) {
            // An empty title stores a fixed default title for the key; a given title is stored as
            // is.
            String title = ((Element) imageNode).getAttribute("title");
            if (title != null) {
                if (title.equals("")) {
                    WaterMarkDictionary.getInstance().putString(pref, keyname, "\u573a\u666f\u9009\u62e9");
                } else {
                    WaterMarkDictionary.getInstance().putString(pref, keyname, title);
                }
            }
        }
        imageElement.imageName = imagepath;

        String type_name;
        // A type registers the key as a word, as an image key and as a key-type pair.
        if (0 == 0 && ((Element) imageNode).hasAttribute("type")) {
            type_name = ((Element) imageNode).getAttribute("type");
            DataManager.getInstance().addWordBySid(pref, keyname);
            DataManager.getInstance().addImageKey(pref, keyname);
            DataManager.getInstance().putPairValue(pref, keyname, type_name);
        } else {
            type_name = null;
        }

        imageElement.type = type_name;
        String defaultid;
        if (0 == 0) {
            defaultid = ((Element) imageNode).getAttribute("defaultid");
        } else {
            defaultid = null;
        }
        String logicKey[] = Util.matchLogicKeyName(imageElement.key);
        // defaultid seeds the dictionary only when the logic key has no value yet.
        if (!TextUtils.isEmpty(defaultid)) {
            if (WaterMarkDictionary.getInstance().getValue(logicKey[0]) == null) {
                WaterMarkDictionary.getInstance().putDefault(logicKey[0], defaultid);
            }
        }
        NodeList datasources = ((Element) imageNode).getElementsByTagName("datasource");
        ArrayList<ValueHolder> logicValueArray = new ArrayList<ValueHolder>();
        String scene_id = null;
        String scene_text = null;
        String scene_img = null;
        // Each datasource becomes a scene holder with sid, id (its 1-based position when the id
        // attribute is missing), text and image; the whole list is handed over at once.
        for (int i = 0; i < datasources.getLength(); i++) {
            Node sourcestemp = datasources.item(i);
            sourcestemp.getNodeName();
            scene_id = "";
            scene_text = "";
            scene_img = "";
            if (sourcestemp.getAttributes().getNamedItem("id") != null) {
                scene_id = sourcestemp.getAttributes().getNamedItem("id").getNodeValue();
            } else {
                scene_id = "" + (i + 1);
            }
            if (sourcestemp.getAttributes().getNamedItem("text") != null) {
                scene_text = sourcestemp.getAttributes().getNamedItem("text").getNodeValue();
            }
            if (sourcestemp.getAttributes().getNamedItem("image") != null) {
                scene_img = sourcestemp.getAttributes().getNamedItem("image").getNodeValue();
            }
            Logger.debug("data_source", "scene_id = " + scene_id + " ," + "scene_name = " + scene_text + " ," + "scene_img = " + scene_img);
            ValueHolder logicValueHolder = new ValueHolder();
            logicValueHolder.setValue1Text(pref);
            logicValueHolder.setValue2Text(scene_id);
            logicValueHolder.setValue3Text(scene_text);
            logicValueHolder.setValue5Text(scene_img);
            logicValueArray.add(logicValueHolder);
        }

        DataManager.getInstance().startMemSceneAdd(logicValueArray);

        int[] landscapeOffset;
        int[] portraitOffset;
        if (0 == 0) {
            NodeList frameChildren = ((Element) imageNode).getElementsByTagName("frame").item(0).getChildNodes();
            landscapeOffset = LayoutUtil.parsePosAndSize(frameChildren, 90, mirrored.booleanValue(), frameOffset);
            portraitOffset = LayoutUtil.parsePosAndSize(frameChildren, 0, mirrored.booleanValue(), frameOffset);
        } else {
            portraitOffset = null;
            landscapeOffset = null;
        }

        float s = viewportWidth / BASE_WIDTH;
        imageElement.landscapeOffset = LayoutUtil.scaleInts(landscapeOffset, s);
        imageElement.portraitOffset = LayoutUtil.scaleInts(portraitOffset, s);
        NodeList outsets = ((Element) imageNode).getElementsByTagName("buttonoutset");
        String buttonOutsetTopStr;
        String buttonOutsetBottomStr;
        String buttonOutsetLeftStr;

        // Without a buttonoutset element the paddings stay unchanged.
        if (0 < outsets.getLength()) {
            Node outsetNode = outsets.item(0);
            buttonOutsetTopStr = ((Element) outsetNode).getAttribute("top");
            buttonOutsetBottomStr = ((Element) outsetNode).getAttribute("bottom");
            buttonOutsetLeftStr = ((Element) outsetNode).getAttribute("left");
            buttonOutsetRightStr = ((Element) outsetNode).getAttribute("right");
        } else {
            buttonOutsetLeftStr = null;
            buttonOutsetBottomStr = null;
            buttonOutsetTopStr = null;
        }

        if (buttonOutsetLeftStr != null) {
            imageElement.paddingLeft = (int) (Integer.parseInt(buttonOutsetLeftStr) * s);
        }

        if (buttonOutsetRightStr != null) {
            imageElement.paddingRight = (int) (Integer.parseInt(buttonOutsetRightStr) * s);
        }

        if (buttonOutsetTopStr != null) {
            imageElement.paddingTop = (int) (Integer.parseInt(buttonOutsetTopStr) * s);
        }
        if (buttonOutsetBottomStr != null) {
            imageElement.paddingBottom = (int) (Integer.parseInt(buttonOutsetBottomStr) * s);
        }
    }

    public void drawGroupToCanvas(Canvas canvas, Paint paint, ViewGroup group) {
        // Maps preview coordinates to output pixels with factor = cameraWidth / viewportWidth,
        // about 0.74 for 800 over 1080. The group's first child must be the WMRelativeLayout, and
        // each of its children a PowerImageView.
        float factor = cameraWidth / (float) viewportWidth;

        WMRelativeLayout parentView = (WMRelativeLayout) group.getChildAt(0);
        RelativeLayout.LayoutParams baseParams = (RelativeLayout.LayoutParams) parentView.getLayoutParams();
        for (int i = 0; i < parentView.getChildCount(); i++) {
            View childView = parentView.getChildAt(i);
            RelativeLayout.LayoutParams v1_lp = (RelativeLayout.LayoutParams) childView.getLayoutParams();
            int v1_padding_left = childView.getPaddingLeft();
            int v1_padding_right = childView.getPaddingRight();
            int v1_padding_top = childView.getPaddingTop();
            int v1_padding_bottom = childView.getPaddingBottom();

            Logger.debug(TAG, "drawViewImageToCanvas in 1 paddingleft = " + v1_padding_left);
            Logger.debug(TAG, "drawViewImageToCanvas in 1 paddingright = " + v1_padding_right);
            Logger.debug(TAG, "drawViewImageToCanvas in 1 paddingtop = " + v1_padding_top);
            Logger.debug(TAG, "drawViewImageToCanvas in 1 paddingbottom = " + v1_padding_bottom);

            // Bitmap rectangle: the child's margins plus the layout's margins plus padding, with
            // the size minus padding. Child margin 100, padding 10 each side, layout margin 20,
            // width 200 and factor 0.5 give x = 65 and w = 90.
            int v1_x = (int) (factor * (v1_lp.leftMargin + (v1_padding_left + baseParams.leftMargin)));
            int v1_y = (int) (factor * (v1_lp.topMargin + (v1_padding_top + baseParams.topMargin)));
            int v1_w = (int) (factor * (v1_lp.width - (v1_padding_left + v1_padding_right)));
            int v1_h = (int) (factor * (v1_lp.height - (v1_padding_top + v1_padding_bottom)));

            // Outer rectangle including padding, used for a nine-patch background.
            int v2_x = (int) (factor * (v1_lp.leftMargin + baseParams.leftMargin));
            int v2_y = (int) (factor * (v1_lp.topMargin + baseParams.topMargin));
            int v2_w = (int) (factor * (v1_lp.width));
            int v2_h = (int) (factor * (v1_lp.height));

            Logger.debug(TAG, "drawViewImageToCanvas in 1 waterFramebase_x = " + v1_x);
            Logger.debug(TAG, "drawViewImageToCanvas in 1 waterFramebase_y = " + v1_y);
            Logger.debug(TAG, "drawViewImageToCanvas in 1 waterFramebase_w = " + v1_w);
            Logger.debug(TAG, "drawViewImageToCanvas in 1 waterFramebase_h = " + v1_h);

            Bitmap bitmap = ((PowerImageView) childView).bitmap;
            // Children with no bitmap or an empty scaled size are skipped.
            if (bitmap != null && v1_w > 0 && v1_h > 0) {
                try {
                    Bitmap dstbmp = Bitmap.createScaledBitmap(bitmap, v1_w, v1_h, true);
                    if (dstbmp != null) {
                        canvas.drawBitmap(dstbmp, v1_x, v1_y, paint);
                    } else {
                        Logger.debug(TAG, "Bitmap.createScaledBitmap dstbmp = null");
                    }

                    // A background must be a NinePatchDrawable; it is drawn after the bitmap, so
                    // on top of it, across the padding box.
                    if (childView.getBackground() != null) {
                        NinePatchDrawable np = (NinePatchDrawable) childView.getBackground();
                        np.setBounds(v2_x, v2_y, v2_x + v2_w, v2_y + v2_h);
                        np.draw(canvas);
                    }
                } catch (OutOfMemoryError om) {
                    // Running out of memory flags the process to be killed, and drawing moves on
                    // to the next child.
                    CameraActivity.SHOULD_KILL_PROCESS = true;
                    om.printStackTrace();
                }
            }
        }
    }

    public void drawViewToCanvas(View view, Canvas canvas, Paint paint, float scale_1) {

        // Draws one PowerImageView's bitmap scaled by scale_1 inside its padding box. Unlike
        // drawGroupToCanvas, no parent offset or background is applied, and the bitmap is drawn
        // without a paint.
        if (canvas == null || paint == null) {
            return;
        }

        Logger.debug(TAG, "drawViewImageToCanvas in 1 Camera_w = " + cameraWidth + ";scale_1=" + scale_1);

        PowerImageView pimageView;
        RelativeLayout.LayoutParams v1_lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        int v1_padding_left = view.getPaddingLeft();
        int v1_padding_right = view.getPaddingRight();
        int v1_padding_top = view.getPaddingTop();
        int v1_padding_bottom = view.getPaddingBottom();

        Logger.debug(TAG, "drawViewImageToCanvas in 1 paddingleft = " + v1_padding_left);
        Logger.debug(TAG, "drawViewImageToCanvas in 1 paddingright = " + v1_padding_right);
        Logger.debug(TAG, "drawViewImageToCanvas in 1 paddingtop = " + v1_padding_top);
        Logger.debug(TAG, "drawViewImageToCanvas in 1 paddingbottom = " + v1_padding_bottom);
        int v1_x = (int) (scale_1 * (v1_lp.leftMargin + v1_padding_left));
        int v1_y = (int) (scale_1 * (v1_lp.topMargin + v1_padding_top));
        int v1_w = (int) (scale_1 * (v1_lp.width - (v1_padding_left + v1_padding_right)));
        int v1_h = (int) (scale_1 * (v1_lp.height - (v1_padding_top + v1_padding_bottom)));

        Logger.debug(TAG, "drawViewImageToCanvas in 1 waterFramebase_x = " + v1_x);
        Logger.debug(TAG, "drawViewImageToCanvas in 1 waterFramebase_y = " + v1_y);
        Logger.debug(TAG, "drawViewImageToCanvas in 1 waterFramebase_w = " + v1_w);
        Logger.debug(TAG, "drawViewImageToCanvas in 1 waterFramebase_h = " + v1_h);

        pimageView = (PowerImageView) view;
        Bitmap bitmap = pimageView.bitmap;

        if (bitmap != null && v1_w > 0 && v1_h > 0) {
            try {
                Bitmap dstbmp = Bitmap.createScaledBitmap(bitmap, v1_w, v1_h, true);
                canvas.drawBitmap(dstbmp, v1_x, v1_y, null);
            } catch (OutOfMemoryError om) {
                CameraActivity.SHOULD_KILL_PROCESS = true;
                om.printStackTrace();
            }
        }
    }

    public void parseXMLFile(Canvas canvas, Paint paint, int targetRotation) {
        // Rebuilds the current watermark from its file, bypassing the item cache, lays it out for
        // targetRotation and paints it into canvas through drawGroupToCanvas. Any failure is
        // logged and nothing is drawn.
        Logger.debug(TAG, "parseXMLFile in");

        WatermarkConfig config = null;
        try {
            // The background colour is reset before parsing.
            backgroundColor = 0;
            RelativeLayout container = new RelativeLayout(activity);
            String sid = WatermarkDataManager.getInstance().getCurrentSid();
            container.setTag(sid);

            try {
                String xmlfilepath = WatermarkDataManager.getInstance().getPathAt(WatermarkDataManager.getInstance().getWatermarkNowIndex());
                WaterMarkItem tmpItem = WatermarkDataManager.getInstance().getItemAt(WatermarkDataManager.getInstance().getWatermarkNowIndex());

                Logger.debug(TAG, "GetWatermarkViewAtIndex xmlfilepath =" + xmlfilepath);

                if (xmlfilepath == null) {
                    return;
                }

                WatermarkDataManager.getInstance().getHandler(sid);
                String xmlfilename = WatermarkDataManager.getInstance().getFileNameAt(WatermarkDataManager.getInstance().getWatermarkNowIndex());
                container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));

                WMRelativeLayout layout = new WMRelativeLayout(activity, sid);
                RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(layoutLp);
                layout.setTag(sid);

                WatermarkItem item = new WatermarkItem();
                item.sid = sid;
                item.layout = layout;
                // Picks the file exactly as getWatermarkViewAtIndex does, including scheduling the
                // version shift.
                if (tmpItem.getOldVer() != tmpItem.getNowVer()) {     // 版本号发现变化，进行版本切换
                    Logger.debug("zebra", "oldver != nowver; sid, oldver, nowver = " + tmpItem.getSid() + " , " + tmpItem.getOldVer() + " , " + tmpItem.getNowVer());
                    scheduleVersionShift(tmpItem);
                    int oldver = tmpItem.getOldVer();
                    Logger.debug("zebra", "oldver = " + oldver);
                    if (oldver != -1) {
                        int pos = xmlfilename.lastIndexOf(".");
                        if (pos != -1) {
                            String postfix = xmlfilename.substring(pos);
                            xmlfilename = sid + "_" + oldver + postfix;
                            xmlfilepath = DataManager.WATERMARK_ROOT_PATH + File.separator + sid;
                            Logger.debug("zebra", "xmlfilename, xmlfilepath = " + xmlfilename + " , " + xmlfilepath);
                        }
                    }

                } else {  // 版本号没有变化
                    Logger.debug("zebra", "oldver == nowver; sid, oldver, nowver = " + tmpItem.getSid() + " , " + tmpItem.getOldVer() + " , " + tmpItem.getNowVer());
                    String xmlfilenameTmp = xmlfilename;
                    String xmlfilepathTmp = xmlfilepath;
                    int newver = tmpItem.getNowVer();
                    if (newver != -1) {
                        int pos = xmlfilename.lastIndexOf(".");
                        if (pos != -1) {
                            String postfix = xmlfilename.substring(pos);
                            xmlfilenameTmp = sid + "_" + newver + postfix;
                            xmlfilepathTmp = DataManager.WATERMARK_ROOT_PATH + File.separator + sid;
                            Logger.debug("zebra", "xmlfilenameTmp, xmlfilepathTmp = " + xmlfilenameTmp + " , " + xmlfilepathTmp);
                        }
                    }
                    if (Util.isResExist(activity, item.sid, xmlfilenameTmp)) {
                        Logger.debug("zebra", "New updated xml file exist in sdcard, xmlfilename = " + xmlfilenameTmp);
                        xmlfilepath = xmlfilepathTmp;
                        xmlfilename = xmlfilenameTmp;
                    }
                }

                config = parseFile(xmlfilepath, xmlfilename, container, canvas, paint, WatermarkDataManager.getInstance().getWatermarkNowIndex(), rotation, item, tmpItem);

                // Laid out at targetRotation rather than the preview rotation, so the output can
                // differ from what is on screen.
                item.layout.updateLayoutParams2(targetRotation, mirrored.booleanValue(), layoutScale);
                config.refresh();
                config.applyToLayout(item.layout, targetRotation, mirrored.booleanValue(), layoutScale, activity);
                // The layout must be the container's first child for drawGroupToCanvas.
                container.addView(item.layout);
                drawGroupToCanvas(canvas, paint, container);
            } catch (Exception e3) {
                Logger.debug(TAG, "GetWatermarkViewAtIndex in e3=" + e3);
                Logger.debug(TAG, "GetWatermarkViewAtIndex in e3=", e3);
                e3.printStackTrace();
                return;
            }
        } catch (Exception e4) {
            Logger.debug(TAG, "parseXMLFile in e4=" + e4);
            e4.printStackTrace();
        }

        Logger.debug(TAG, "parseXMLFile end");
    }

    private void parseLogicNode(Node logicNode, WatermarkItem item) {
        // DOM counterpart of parseLogicKey. Each key element gets its own map built from all case
        // and default elements of logicNode: case value to its data, plus a "default" entry. A
        // repeated case value keeps the later one.
        Logger.debug(TAG, "parseLogic in");
        if (item == null) {
            return;
        }
        NodeList items_keys = ((Element) logicNode).getElementsByTagName("key");
        Logger.debug(TAG, "parseLogic in items_keys.l = " + items_keys.getLength());
        if (items_keys != null && items_keys.getLength() > 0) {
            for (int i_keys = 0; i_keys < items_keys.getLength(); i_keys++) {
                String logic_key = ((Element) items_keys.item(i_keys)).getFirstChild().getNodeValue();
                item.logicKeys.add(logic_key);

                Logger.debug(TAG, "parseLogic in logic_key = " + logic_key);

                HashMap<String, HashMap<String, Object>> map = new HashMap<String, HashMap<String, Object>>();

                NodeList items_cases = ((Element) logicNode).getElementsByTagName("case");
                Logger.debug(TAG, "parseLogic in items_cases.length = " + items_cases.getLength());
                for (int i = 0; i < items_cases.getLength(); i++) {
                    Node node = items_cases.item(i);
                    String logic_value = ((Element) node).getAttribute("value");
                    Logger.debug(TAG, "parseLogic in items_case logic_value = " + logic_value);
                    HashMap<String, Object> logicData = new HashMap<String, Object>();
                    consumeLogicNode(node, logicData, logic_key, item.sid, logic_value);
                    map.put(logic_value, logicData);
                }

                NodeList items_defaults = ((Element) logicNode).getElementsByTagName("default");
                Logger.debug(TAG, "parseLogic in items_defaults.length = " + items_defaults.getLength());
                for (int i = 0; i < items_defaults.getLength(); i++) {
                    Node node = items_defaults.item(i);
                    HashMap<String, Object> logicData = new HashMap<String, Object>();
                    consumeLogicNode(node, logicData, logic_key, item.sid, null);
                    map.put("default", logicData);
                }
                item.putLogicMap(logic_key, map);
            }
        }
    }


    private void consumeLogicNode(Node logicNode, HashMap<String, Object> logicData, String logic_key, String sid, String logic_value) {
        // Fills logicData from the element children of one case or default node. A child without
        // attributes contributes any frame grandchild as a WatermarkConfig under the child's name.
        // A child with attributes stores each value under logic_key for keyname, under the
        // attribute name for enumpicker, and otherwise under the child's name; each value except a
        // filename is also recorded as a pair for sid and logic_value.
        NodeList items_sub1 = logicNode.getChildNodes();
        if (items_sub1 != null) {
            Logger.debug(TAG, "ParseXML in items_sub1.l=" + items_sub1.getLength());
            for (int i_sub1 = 0; i_sub1 < items_sub1.getLength(); i_sub1++) {
                Node node_sub1 = items_sub1.item(i_sub1);
                if (node_sub1 != null) {
                    String name_sub1 = node_sub1.getNodeName();
                    if (name_sub1 != null) {
                        Logger.debug(TAG, "ConsLogicDataFromKeyValue in 1 i_sub1 = " + i_sub1 + ";getNodeName_sub1=" + name_sub1);
                        if (name_sub1.indexOf("#") != -1) {
                            continue;
                        }
                        Element _element = (Element) node_sub1;
                        boolean hasAttributes = _element.hasAttributes();
                        if (!hasAttributes) {
                            String nodeName = node_sub1.getNodeName();
                            NodeList sub1_sub1_list = node_sub1.getChildNodes();
                            int sub1_sub1_list_length = sub1_sub1_list.getLength();
                            for (int i = 0; i < sub1_sub1_list_length; i++) {
                                Node node = sub1_sub1_list.item(i);
                                String _nodeName = node.getNodeName();
                                if (_nodeName.indexOf("#") != -1) {
                                    continue;
                                }
                                if (_nodeName.equals("frame")) {
                                    WatermarkConfig config = new WatermarkConfig();
                                    parseFrameNode(config, node);
                                    logicData.put(nodeName, config);
                                }
                            }

                        } else {
                            NamedNodeMap namedNodeMap = _element.getAttributes();
                            int namedNodeNum = namedNodeMap.getLength();
                            for (int i = 0; i < namedNodeNum; i++) {
                                String name = namedNodeMap.item(i).getNodeName();
                                String logicValue = _element.getAttribute(name);
                                Logger.debug("zebra", "name_sub1, name, logicvalue = " + name_sub1 + " , " + name + " , " + logicValue);

                                if (!"filename".equals(name)) {
                                    DataManager.getInstance().putPairValue(sid, logic_value, logicValue);
                                }

                                if (name_sub1.compareTo("keyname") == 0) {
                                    name = logic_key;
                                } else if (name_sub1.compareTo("enumpicker") != 0) {
                                    name = name_sub1;
                                }
                                logicData.put(name, logicValue);
                                // name_sub1 takes the key just used, and that key then names the
                                // next attribute of the same element.
                                name_sub1 = name;
                            }
                        }
                    }
                }
            }
        }
    }

    private void mergeLogicData(WatermarkItem item) {
        // Brings the stored scene choices for item's sid into its logic map. The logic key is the
        // last entry in logicKeys that is not hour and contains the item title. A scene id with no
        // case gets a new one from the scene image under key + "0" and the text under key +
        // "String"; an id with a case gets a copy that only takes values equal to its own, so its
        // values stay as parsed.
        Logger.debug(TAG, "mergeLogicData in");

        String sid = item.sid;
        for (ValueHolder holder : DataManager.getInstance().getSceneItems(sid)) {
            String key = holder.getValue2Text();

            String str = holder.getValue4Text();
            String image = holder.getValue5Text();
            String logic_key = "";
            for (String lk : item.logicKeys) {
                if (lk.equals("hour") || !lk.contains(item.title)) {
                    continue;
                }
                logic_key = lk;
            }

            HashMap stringObjectHashMap = (HashMap) item.getLogicMap().get(logic_key);
            // No map for the chosen key ends the whole loop, not just this scene.
            if (stringObjectHashMap == null) {
                break;
            }

            HashMap objectHashMap = (HashMap) stringObjectHashMap.get(key);
            HashMap _map = null;
            if (objectHashMap != null) {
                _map = new HashMap((Map) stringObjectHashMap.get(key));
            } else {
                _map = new HashMap();
            }

            boolean writed = false;
            if (!TextUtils.isEmpty(image)) {
                Object object_bk = null;
                if (objectHashMap != null) {
                    object_bk = objectHashMap.get(logic_key + "0");
                    if (object_bk != null && object_bk.equals(image)) {
                        _map.put(logic_key + "0", image);
                    }
                } else {
                    _map.put(logic_key + "0", image);
                }
                writed = true;
            }
            if (!TextUtils.isEmpty(str)) {
                Object object_bk = null;
                if (objectHashMap != null) {
                    object_bk = objectHashMap.get(logic_key + "String");
                    if (object_bk != null && object_bk.equals(str)) {
                        _map.put(logic_key + "String", str);
                    }
                } else {
                    _map.put(logic_key + "String", str);
                }
                writed = true;
            }
            if (writed) {
                stringObjectHashMap.put(key, _map);
            }
        }
    }

    /**
     * 按图片类型在UI线程加载图片
     */
    public void runLoadTask(String imagepath, final String textString, final ImageView imageView) {
        // Posts the UI-thread task matching the image type; any other type does nothing.
        if ("starrating".equals(imagepath)) {
            activity.runOnUiThread(new LongPressBinder(this, textString, imagepath, imageView));
        } else if ("enumpicker".equals(imagepath) || "enumselector".equals(imagepath) || "memorialDay".equals(imagepath)) {
            activity.runOnUiThread(new DualArgGestureSetupTask(this, textString, imagepath, imageView));
        } else if ("avatar".equals(imagepath) || "avatarRound".equals(imagepath)) {
            activity.runOnUiThread(new DualArgGestureSetupTask2(this, textString, imagepath, imageView));
        }
    }

    public void runLoadTask(int type, ImageView imageView, String keyname, int decoration, String value) {
        // Type 1 or 3 gets a text task, 2 a date task, 4 a location task, 5 a long-text task and 6
        // a hometown task; other types do nothing.
        if (type == 1 || type == 3) {
            activity.runOnUiThread(new SetTextBinder(this, keyname, type, decoration, value, imageView));
        } else if (type == 2) {
            activity.runOnUiThread(new SetDateBinder(this, imageView));
        } else if (type == 4) {
            activity.runOnUiThread(new SetLocBinder(this, imageView));
        } else if (type == 5) {
            activity.runOnUiThread(new SetLongTextBinder(this, keyname, type, decoration, value, imageView));
        } else if (type == 6) {
            activity.runOnUiThread(new HometownGestureTask(this, imageView));
        }
    }

    public DirectionalViewPager getViewPager() {
        return viewPager;
    }

    public void setViewPager(WatermarkViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public RelativeLayout createAdCover() {
        // A 500 x 500 cover filled black at alpha 0xC0, 192 of 255. Without the cover image in the
        // files directory it is returned empty, with no button.
        RelativeLayout cover = new RelativeLayout(activity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(500, 500);
        cover.setLayoutParams(layoutParams);

        cover.setBackgroundColor(0xC0000000);
        ImageView image = new ImageView(activity);
        RelativeLayout.LayoutParams baseLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        image.setLayoutParams(baseLp);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = activity.getFilesDir() + "/zebra_ad_cover.png";
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return cover;
        }
        image.setImageBitmap(bitmap);
        cover.addView(image);
        float s = viewportWidth / BASE_WIDTH;
        TextView text = new TextView(activity);
        RelativeLayout.LayoutParams baseParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        // A 200 x 32 design-unit button, centered horizontally with its bottom 80 units above the
        // viewport bottom. s of 3.375 and height 1440 give 675 x 108 at left 202, top 1062.
        baseParams.width = (int) (200 * s);
        baseParams.height = (int) (32 * s);
        baseParams.topMargin = viewportHeight - baseParams.height - (int) (80 * s);
        baseParams.leftMargin = (viewportWidth - baseParams.width) / 2;
        text.setLayoutParams(baseParams);
        text.setBackgroundResource(R.drawable.qcamer_zebra_guide_download_btn);
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, s * 18.0f);
        text.setClickable(true);
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.zebra_update_downloadbtn);
        text.setOnClickListener(new WatermarkClickListener(this));
        cover.addView(text);
        return cover;
    }

    public void setBaseView(ViewGroup vg) {
        // Moves the indicator and pager into vg only when vg is empty and each view already sits
        // in some other parent; views without a parent are left alone. Errors are printed and
        // ignored.
        try {
            if (vg != null) {
                if (vg.getChildCount() == 0) {
                    if (indicatorLayout != null && indicatorLayout.getParent() != null && indicatorLayout.getParent() instanceof ViewGroup) {
                        ViewGroup vgParent = (ViewGroup) indicatorLayout.getParent();
                        if (!vgParent.equals(vg)) {
                            vgParent.removeView(indicatorLayout);
                            vg.addView(indicatorLayout);
                        }
                    }
                    if (viewPager != null && viewPager.getParent() != null && viewPager.getParent() instanceof ViewGroup) {
                        ViewGroup vgParent = (ViewGroup) viewPager.getParent();
                        Logger.info("SetBaseViewAndHandler", "SetBaseViewAndHandler vgParent= " + vgParent + ", viewPager= " + viewPager);
                        if (!vgParent.equals(vg)) {
                            vgParent.removeView(viewPager);
                            vg.addView(viewPager);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RecyclableBitmapDrawable getCircleDrawable(String sid, String imageName, String imagePref, Bitmap bitmap) {
        // The cache key is sid, imageName and imagePref joined together. On a miss the bitmap is
        // cropped to a circle, wrapped and cached, so later calls with the same key ignore the
        // bitmap argument.
        String key = sid + imageName + imagePref;
        RecyclableBitmapDrawable drawable = (RecyclableBitmapDrawable) CacheManager.getInstance().getWatermarkCache().getImageCache().get(key);
        if (drawable == null) {
            Bitmap roundBm = BitmapUtils.getCircleBitmap(bitmap);
            drawable = new RecyclableBitmapDrawable(activity.getResources(), roundBm);
            CacheManager.getInstance().getWatermarkCache().getImageCache().put(key, drawable);
        }
        return drawable;
    }

    private InputStream decryptStreamOrThrow(InputStream inputStream) throws IOException {
        // Same decryption as decryptStream, but failures reach the caller.
        byte[] content = Util.InputStreamToBytes(inputStream);
        byte[] result = Tea.decryptUsingTea(content, content.length, Tea.key.getBytes());
        return Util.BytesToInputStream(result);
    }

    private void parseFrameJson(WatermarkElement element, JSONObject json) {
        // Portrait rectangle from origin and size, zeros where missing; landscape from originLand
        // and sizeLand, each falling back to the portrait values, so a missing landscape part
        // needs its portrait part present. Both are scaled: origin 10, 20 and size 100, 40 with s
        // of 2 give 20, 40, 200, 80.
        int[] originPortraitInfo = null;
        int[] originLandscapeInfo = null;
        int[] sizePortraifInfo = null;
        int[] sizeLandscapeInfo = null;

        Object obj = json.opt("origin");
        if (obj != null && obj instanceof JSONObject) {
            originPortraitInfo = parseOrigin((JSONObject) obj);
        }
        obj = json.opt("size");
        if (obj != null && obj instanceof JSONObject) {
            sizePortraifInfo = parseSize((JSONObject) obj);
        }

        obj = json.opt("originLand");
        if (obj != null && obj instanceof JSONObject) {
            originLandscapeInfo = parseOrigin((JSONObject) obj);
        }
        obj = json.opt("sizeLand");
        if (obj != null && obj instanceof JSONObject) {
            sizeLandscapeInfo = parseSize((JSONObject) obj);
        }

        int[] portraitOriginSizeInfo = new int[]{
                originPortraitInfo == null ? 0 : originPortraitInfo[0],
                originPortraitInfo == null ? 0 : originPortraitInfo[1],
                sizePortraifInfo == null ? 0 : sizePortraifInfo[0],
                sizePortraifInfo == null ? 0 : sizePortraifInfo[1]
        };
        int[] landscapeOriginSizeInfo = new int[]{
                originLandscapeInfo == null ? originPortraitInfo[0] : originLandscapeInfo[0],
                originLandscapeInfo == null ? originPortraitInfo[1] : originLandscapeInfo[1],
                sizeLandscapeInfo == null ? sizePortraifInfo[0] : sizeLandscapeInfo[0],
                sizeLandscapeInfo == null ? sizePortraifInfo[1] : sizeLandscapeInfo[1]
        };

        float s = viewportWidth / BASE_WIDTH;
        element.landscapeOffset = LayoutUtil.scaleInts(landscapeOriginSizeInfo, s);
        element.portraitOffset = LayoutUtil.scaleInts(portraitOriginSizeInfo, s);
    }

    private void parseMoveRange(WMRelativeLayout layout, JSONObject json) {
        // type is the free-move mode, and 0 leaves the margins untouched. Otherwise visibleInset
        // gives the base margins (zeros when absent) and visibleInsetLand the extra margins,
        // defaulting to a copy of the base.
        Logger.debug("FreeMove", "parseMoveRange()");
        float s = viewportWidth / BASE_WIDTH;
        String moveType = json.optString("type");

        if (!TextUtils.isEmpty(moveType)) {
            layout.freeMoveMode = Integer.parseInt(moveType);
            if (layout.freeMoveMode != 0) {
                Object obj = json.opt("visibleInset");
                float[] portraitDragRange = null;
                float[] landscapeDragRange = null;

                if (obj != null && obj instanceof JSONObject) {
                    portraitDragRange = parseInsets((JSONObject) obj, s);
                }

                obj = json.opt("visibleInsetLand");
                if (obj != null && obj instanceof JSONObject) {
                    landscapeDragRange = parseInsets((JSONObject) obj, s);
                }

                if (portraitDragRange != null) {
                    layout.marginBase = portraitDragRange;
                } else {
                    layout.marginBase = new float[]{0, 0, 0, 0};
                }

                if (landscapeDragRange != null) {
                    layout.marginExtra = landscapeDragRange;
                } else {
                    layout.marginExtra = layout.marginBase.clone();
                }
            }
        }
    }

    public float[] parseInsets(JSONObject json, float factor) {
        // Left, top, right and bottom in design units times factor; missing sides are 0 and a null
        // object gives all zeros. left "10" with factor 3.375 gives 33.75. A bad number stops
        // parsing but keeps the sides read before it.
        float[] result = null;
        if (json == null) {
            result = new float[]{0, 0, 0, 0};
        } else {
            float s = factor;
            String left = json.optString("left");
            String top = json.optString("top");
            String right = json.optString("right");
            String bottom = json.optString("bottom");

            result = new float[4];
            try {
                if (!TextUtils.isEmpty(left))
                    result[0] = Integer.parseInt(left) * s;
                if (!TextUtils.isEmpty(top))
                    result[1] = Integer.parseInt(top) * s;
                if (!TextUtils.isEmpty(right))
                    result[2] = Integer.parseInt(right) * s;
                if (!TextUtils.isEmpty(bottom))
                    result[3] = Integer.parseInt(bottom) * s;
            } catch (NumberFormatException ne) {
                ne.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 通过全局frame及图片的宽高获取相对父容器左上角的坐标
     *
     * @param config 水印父容器配置文件
     * @param frame  元素信息
     * @param layout 待更新的视图
     */
    private void parseFrameElement(WatermarkConfig config, JSONObject frame, WMRelativeLayout layout) {
        Logger.debug("FreeMove", "parseFrameElement(3)");
        // Like parseFrameJson but in floats, and the watermark's own position moves onto the
        // layout: layoutPos gets the scaled portrait rectangle, baseRect the landscape one, and
        // config keeps only the sizes. Origin 20, 30 and size 100, 40 with s of 2 give layoutPos
        // 40, 60, 200, 80 and a config portrait rectangle of 0, 0, 200, 80.
        int[] originPortraitInfo = null;
        int[] originLandscapeInfo = null;
        int[] sizePortraifInfo = null;
        int[] sizeLandscapeInfo = null;

        Object obj = frame.opt("origin");
        if (obj != null && obj instanceof JSONObject) {
            originPortraitInfo = parseOrigin((JSONObject) obj);
        }

        obj = frame.opt("size");
        if (obj != null && obj instanceof JSONObject) {
            sizePortraifInfo = parseSize((JSONObject) obj);
        }

        obj = frame.opt("originLand");
        if (obj != null && obj instanceof JSONObject) {
            originLandscapeInfo = parseOrigin((JSONObject) obj);
        }
        obj = frame.opt("sizeLand");
        if (obj != null && obj instanceof JSONObject) {
            sizeLandscapeInfo = parseSize((JSONObject) obj);
        }

        float[] portraitOriginSizeInfo = new float[]{
                originPortraitInfo == null ? 0 : originPortraitInfo[0],
                originPortraitInfo == null ? 0 : originPortraitInfo[1],
                sizePortraifInfo == null ? 0 : sizePortraifInfo[0],
                sizePortraifInfo == null ? 0 : sizePortraifInfo[1]
        };
        float[] landscapeOriginSizeInfo = new float[]{
                originLandscapeInfo == null ? originPortraitInfo[0] : originLandscapeInfo[0],
                originLandscapeInfo == null ? originPortraitInfo[1] : originLandscapeInfo[1],
                sizeLandscapeInfo == null ? sizePortraifInfo[0] : sizeLandscapeInfo[0],
                sizeLandscapeInfo == null ? sizePortraifInfo[1] : sizeLandscapeInfo[1]
        };

        float s = viewportWidth / BASE_WIDTH;

        config.landscapeOffset = LayoutUtil.scaleFloats(landscapeOriginSizeInfo, s);
        config.portraitOffset = LayoutUtil.scaleFloats(portraitOriginSizeInfo, s);
        // Copied before the origins are zeroed, so the layout keeps the real origin.
        layout.layoutPos = config.portraitOffset.clone();
        layout.baseRect = config.landscapeOffset.clone();
        // 位置已记录在布局中，配置中的原点归零
        config.landscapeOffset[0] = 0;
        config.landscapeOffset[1] = 0;
        config.portraitOffset[0] = 0;
        config.portraitOffset[1] = 0;
    }


    public int[] parseOrigin(JSONObject json) {
        // a_x and a_y win over x and y; a missing or unparsable value leaves 0. A null object
        // gives null.
        int[] drawPos = null;
        if (json == null) {
            return drawPos;
        }
        String xStr = json.optString("a_x");
        if (TextUtils.isEmpty(xStr)) {
            xStr = json.optString("x");
        }
        String yStr = json.optString("a_y");
        if (TextUtils.isEmpty(yStr)) {
            yStr = json.optString("y");
        }

        drawPos = new int[]{0, 0};
        try {
            if (!TextUtils.isEmpty(xStr)) {
                drawPos[0] = Integer.parseInt(xStr);
            }
            if (!TextUtils.isEmpty(yStr)) {
                drawPos[1] = Integer.parseInt(yStr);
            }
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
        return drawPos;
    }

    public int[] parseSize(JSONObject json) {
        // a_width and a_height win over width and height, with the same defaults as parseOrigin.
        int[] drawSize = null;
        if (json == null) {
            return drawSize;
        }
        String widthStr = json.optString("a_width");
        if (TextUtils.isEmpty(widthStr)) {
            widthStr = json.optString("width");
        }
        String heightStr = json.optString("a_height");
        if (TextUtils.isEmpty(heightStr)) {
            heightStr = json.optString("height");
        }

        drawSize = new int[]{0, 0};
        try {
            if (!TextUtils.isEmpty(widthStr))
                drawSize[0] = Integer.parseInt(widthStr);
            if (!TextUtils.isEmpty(heightStr))
                drawSize[1] = Integer.parseInt(heightStr);
        } catch (NumberFormatException ne) {
            ne.printStackTrace();
        }
        return drawSize;
    }

    private void parseBackgroundJson(WatermarkConfig config, String path, JSONObject background) {
        // Unlike the DOM version, a missing filenameLand stays null instead of reusing filename,
        // and a missing color keeps config's existing colour.
        String fileName = background.optString("filename");
        if (!TextUtils.isEmpty(fileName)) {
            config.backgroundFile = fileName;
        } else {
            config.backgroundFile = null;
        }
        String landscapeFileName = background.optString("filenameLand");
        if (!TextUtils.isEmpty(landscapeFileName)) {
            config.backgroundLandFile = landscapeFileName;
        } else {
            config.backgroundLandFile = null;
        }

        JSONObject rgba = background.optJSONObject("color");
        if (rgba != null) {
            String red = rgba.optString("red");
            String green = rgba.optString("green");
            String blue = rgba.optString("blue");
            String alpha = rgba.optString("alpha");
            config.backgroundColor = parseArgbColor(alpha, red, green, blue);
        }
    }

    private void parseImageJson(ImageElement element, JSONObject image, String pref, WatermarkItem item) {
        // Fills element from an image object and registers its key, type, default scene and data
        // sources with the global stores; pref is the watermark's folder name.
        if (element == null)
            return;

        float s = (float) viewportWidth / BASE_WIDTH;
        String keyName = image.optString("keyname");
        element.key = keyName;
        String fileName = image.optString("filename");
        String landscapeFileName = image.optString("filenameLand");
        element.imageName = fileName;
        if (!TextUtils.isEmpty(landscapeFileName)) {
            element.altImageName = landscapeFileName;
        }
        String onlineURL = image.optString("onlineURL");
        // onlineURL is kept in tag and used below to fetch a missing image.
        if (!TextUtils.isEmpty(onlineURL)) {
            element.tag = onlineURL;
            Logger.debug("zebra", "imageOnlineURL = " + onlineURL);
        }

        String title = image.optString("title");
        if (title != null) {
            if (title.equals("")) {
                WaterMarkDictionary.getInstance().putString(pref, keyName, "\u573a\u666f\u9009\u62e9");
            } else {
                WaterMarkDictionary.getInstance().putString(pref, keyName, title);
            }
        }

        String type = image.optString("type");
        if (!TextUtils.isEmpty(type)) {
            DataManager.getInstance().addWordBySid(pref, keyName);
            DataManager.getInstance().addImageKey(pref, keyName);
            DataManager.getInstance().putPairValue(pref, keyName, type);
            element.type = type;
            if (!TextUtils.isEmpty(element.type)) {
                // Priority comes from the type name through WatermarkUtils.
                element.priority = WatermarkUtils.getTypeCode(element.type);
            }
            // Avatar images seed the dictionary with their file name unless the key already has a
            // value.
            if (("avatar".equals(element.type) || "avatarRound".equals(element.type))
                    && !TextUtils.isEmpty(element.key) && !TextUtils.isEmpty(element.imageName)) {
                if (!WaterMarkDictionary.getInstance().hasValue(element.key)) {
                    WaterMarkDictionary.getInstance().putDefault(element.key, element.imageName);
                }
            }
        }
        String sceneId = image.optString("defaultid");
        String[] logicKey = Util.matchLogicKeyName(element.key);
        // defaultid seeds both the dictionary and the fallback text, and only when the logic key
        // has no value yet.
        if (!TextUtils.isEmpty(sceneId)) {
            if (WaterMarkDictionary.getInstance().getValue(logicKey[0]) == null) {
                WaterMarkDictionary.getInstance().putDefault(logicKey[0], sceneId);
                DataManager.getInstance().setFallbackText(logicKey[0], sceneId);
            }
        }
        JSONArray datasources = image.optJSONArray("datasource");
        // Each datasource becomes a scene holder with sid, id, text, image, online URL, mask and
        // share topic; each share topic is also stored per scene id. The list goes to both scene
        // stores.
        if (datasources != null) {
            ArrayList<ValueHolder> logicValueArray = new ArrayList<ValueHolder>();
            String scene_id = null;
            String scene_text = null;
            String scene_img = null;
            for (int i = 0; i < datasources.length(); i++) {
                JSONObject sourcestemp = datasources.optJSONObject(i);
                scene_id = sourcestemp.optString("id");
                scene_img = sourcestemp.optString("image");
                scene_text = sourcestemp.optString("text");
                String onlineUrl = sourcestemp.optString("onlineURL");
                String mask = sourcestemp.optString("mask");
                String shareTopic = sourcestemp.optString("shareTopic");
                DataManager.getInstance().putTextByKey(item.sid, scene_id, shareTopic);
                Logger.debug(TAG, "parseImage, datasource, scene_id = " + scene_id + " ,scene_text = " + scene_text + " ,scene_image = " + scene_img);
                Logger.debug(TAG, "parseImage, datasource, onlineURL = " + onlineUrl + " ,mask = " + mask + " ,shareTopic = " + shareTopic);
                ValueHolder logicValueHolder = new ValueHolder();
                logicValueHolder.setValue1Text(pref);
                logicValueHolder.setValue2Text(scene_id);
                logicValueHolder.setValue3Text(scene_text);
                logicValueHolder.setValue5Text(scene_img);
                logicValueHolder.setValue8(onlineUrl);
                logicValueHolder.setValue9(mask);
                logicValueHolder.setValue10(shareTopic);
                logicValueArray.add(logicValueHolder);
            }
            DataManager.getInstance().startMemSceneAdd(logicValueArray);
            DataManager.getInstance().startWaterMarkSceneAdd(logicValueArray);
        } else {
            // No data sources and the image is not found locally: it is fetched from the online
            // prefix plus tag and named by the last path part without its extension, so tag
            // "img/a1.png" gives "a1". A URL without a dot after its last slash fetches nothing.
            if (!TextUtils.isEmpty(element.imageName)) {
                if (!Util.isResExist(activity, pref, element.imageName)) {
                    String url = AddressUtil.ONLINE_URL_PREFIX + "/" + element.tag;
                    if (url != null) {
                        int startIndex = url.lastIndexOf("/");
                        int endIndex = url.lastIndexOf(".");
                        if (endIndex != -1 && endIndex > startIndex) {
                            String unique = url.substring(startIndex + 1, endIndex);
                            if (!TextUtils.isEmpty(unique)) {
                                Util.doDownFileToSdcard(url, unique, pref, false);
                            }
                        }
                    }
                }
            }
        }

        // Element offsets for both orientations, scaled as in parseFrameJson.
        JSONObject frame = image.optJSONObject("frame");
        if (frame != null) {
            parseFrameJson(element, frame);
        }

        // Each side present is scaled; an unparsable side is logged and left unchanged.
        JSONObject outset = image.optJSONObject("buttonoutset");
        if (outset != null) {
            String _top = outset.optString("top");
            String _bottom = outset.optString("bottom");
            String _left = outset.optString("left");
            String _right = outset.optString("right");
            if (!TextUtils.isEmpty(_left)) {
                try {
                    element.paddingLeft = (int) (Integer.parseInt(_left) * s);
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "parseImage buttonOutsetTopStr parse error.", e);
                }
            }
            if (!TextUtils.isEmpty(_right)) {
                try {
                    element.paddingRight = (int) (Integer.parseInt(_right) * s);
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "parseImage buttonOutsetRightStr parse error.", e);
                }
            }
            if (!TextUtils.isEmpty(_top)) {
                try {
                    element.paddingTop = (int) (Integer.parseInt(_top) * s);
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "parseImage buttonOutsetTopStr parse error.", e);
                }
            }
            if (!TextUtils.isEmpty(_bottom)) {
                try {
                    element.paddingBottom = (int) (Integer.parseInt(_bottom) * s);
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "parseImage buttonOutsetBottomStr parse error.", e);
                }
            }
        }
    }

    private void attachElement(WatermarkConfig config, WatermarkElement element) {
        // Null is ignored; otherwise config and element are linked both ways.
        if (element != null) {
            config.addChild(element);
            element.parent = config;
        }
    }

    private void parseTextJson(TextElement element, JSONObject text, String pref, WatermarkItem item) {
        // Fills element from a text object, scaling sizes by s = viewportWidth / 320. optString
        // returns an empty string for an absent key, so missing values are tested with isEmpty.
        if (element == null)
            return;
        float s = (float) viewportWidth / BASE_WIDTH;
        String keyName = text.optString("keyname");
        element.key = keyName;

        // Keys containing db or speedString set the item type; with both, speedString wins because
        // it is set last.
        if (element.key != null) {
            if (element.key.indexOf("db") != -1) {
                item.type = "db";
            }
            if (element.key.indexOf("speedString") != -1) {
                item.type = "speedString";
            }
        }
        // The code stays -1 when no type is given; code 5 also registers the key as a word.
        int decorationType = -1;
        String type = text.optString("type");
        if (!TextUtils.isEmpty(type)) {
            DataManager.getInstance().putPairValue(pref, keyName, type);
            element.labelStyle = type;
            decorationType = WatermarkUtils.getTypeCode(type);
            if (decorationType == 5) {
                DataManager.getInstance().addWordBySid(pref, keyName);
            }
        }
        element.decorationType = decorationType;
        String strValue = text.optString("numberofcharperline");
        // An unparsable count becomes -1.
        if (!TextUtils.isEmpty(strValue)) {
            int maxSize = -1;
            try {
                maxSize = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "parseText numCharsPerLineStr parse error.", e);
            }
            element.maxLines = maxSize;
        }

        strValue = text.optString("replaceSymbol");
        if (!TextUtils.isEmpty(strValue)) {
            element.format = strValue;
        }

        strValue = text.optString("minimumfontsize");
        if (!TextUtils.isEmpty(strValue)) {
            int minFontSize = -1;
            try {
                minFontSize = (int) (Integer.parseInt(strValue) * s);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "parseText minFontSizeStr parse error.", e);
            }
            element.minTextSize = minFontSize;
        }

        ArrayList<String> recommendTexts = new ArrayList<String>();
        String rawText = text.optString("textvalue");
        if (TextUtils.isEmpty(rawText)) {
            rawText = text.optString("defaulttext");
        }

        // PM2.5 keys get an empty text when the stored value reads "-1".
        boolean pmExist = true;
        if ("PM2P5".equals(keyName) || "PM2P5Value".equals(keyName) || "pm2.5".equals(keyName)) {
            String originPM = String.valueOf(WatermarkDataManager.getInstance().getStoredValue(keyName));
            if ("-1".equals(originPM)) {
                pmExist = false;
            }
        }
        if (!pmExist) {
            rawText = "";
        } else {
            boolean noWrap = TextUtils.isEmpty(rawText) ? false : rawText.contains(ESCAPED_NEWLINE);
            element.noWrap = noWrap;
            if (noWrap) {
                rawText = unescapeNewlines(rawText);
            }
        }

        // The raw text becomes both the default and the current text and heads the recommended
        // list; every recommandtext entry follows, empty ones included.
        if (!TextUtils.isEmpty(rawText)) {
            recommendTexts.add(rawText);
            element.defaultText = rawText;
            element.text = rawText;
        } else {
            element.defaultText = "";
            element.text = "";
        }

        JSONArray recommends = text.optJSONArray("recommandtext");
        if (recommends != null) {
            for (int i = 0; i < recommends.length(); i++) {
                String recommend = recommends.optString(i);
                recommendTexts.add(recommend);
            }
        }

        if (recommendTexts.size() != 0) {
            WaterMarkDictionary.getInstance().putList(pref, keyName, recommendTexts);
        }

        element.alignment = text.optString("align");
        element.unusedStringG = text.optString("yorigin");

        strValue = text.optString("numberoflines");
        if (!TextUtils.isEmpty(strValue)) {
            try {
                element.layoutMode = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "parseText numOfLinesStr parse error.", e);
            }
        }
        strValue = text.optString("maxlen");
        if (!TextUtils.isEmpty(strValue)) {
            try {
                element.maxLength = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "parseText maxLengthStr parse error.", e);
            }
        }
        strValue = text.optString("languageMaxlen");
        if (!TextUtils.isEmpty(strValue)) {
            try {
                element.unusedInt = Integer.parseInt(strValue);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "parseText subMaxLengthStr parse error.", e);
            }
        }

        JSONObject frame = text.optJSONObject("frame");
        if (frame != null) {
            parseFrameJson(element, frame);
        }

        // a_size wins over size, and the size is scaled.
        JSONObject font = text.optJSONObject("font");
        if (font != null) {
            String specialFont = font.optString("specialfont");
            element.prefix = specialFont;
            String fontName = font.optString("fontname");
            element.unusedString = fontName;
            String fontSize = font.optString("a_size");
            if (TextUtils.isEmpty(fontSize)) {
                fontSize = font.optString("size");
            }
            if (!TextUtils.isEmpty(fontSize)) {
                try {
                    element.textSize = (int) (Integer.parseInt(fontSize) * s);
                } catch (NumberFormatException ne) {
                    ne.printStackTrace();
                }
            }
        }

        JSONObject argb = text.optJSONObject("textcolor");
        if (argb != null) {
            String red = argb.optString("red");
            String green = argb.optString("green");
            String blue = argb.optString("blue");
            String alpha = argb.optString("alpha");
            int color = parseArgbColor(alpha, red, green, blue);
            // The fixed prompt text keeps its RGB at alpha 0.5.
            element.textColor = "点击添加地点".equals(rawText) ? parseArgbColor("0.5", red, green, blue) : color;
        }

        int shadowRadius = 0;
        int shadowOffsetX = 0;
        int shadowOffsetY = 0;
        String shadowBlurRadiusStr = null;
        String shadowRStr = null;
        String shadowGStr = null;
        String shadowBStr = null;
        String shadowAStr = null;
        String shadowOffsetXStr = null;
        String shadowOffsetYStr = null;
        // shadowBlurEnable takes precedence over shadowcolor, and shadowoffset is read only
        // alongside shadowcolor. With no shadow colour at all the shadow colour is 0.
        JSONObject shadowBlurEnable = text.optJSONObject("shadowBlurEnable");
        if (shadowBlurEnable != null) {
            shadowBlurRadiusStr = shadowBlurEnable.optString("shadowBlurRadius");
            if (!TextUtils.isEmpty(shadowBlurRadiusStr)) {
                try {
                    shadowRadius = Integer.parseInt(shadowBlurRadiusStr);
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "parseText shadowRadiusStr parse error.", e);
                }
                element.shadowRadius = shadowRadius;
            }

            JSONObject shadowBlurColor = shadowBlurEnable.optJSONObject("shadowBlurColor");
            if (shadowBlurColor != null) {
                shadowRStr = shadowBlurColor.optString("red");
                shadowGStr = shadowBlurColor.optString("green");
                shadowBStr = shadowBlurColor.optString("blue");
                shadowAStr = shadowBlurColor.optString("alpha");
            }

            JSONObject offset = shadowBlurEnable.optJSONObject("shadowBlurOffset");
            if (offset != null) {
                shadowOffsetXStr = offset.optString("x");
                shadowOffsetYStr = offset.optString("y");
            }
        } else {
            JSONObject shadowRGBA = text.optJSONObject("shadowcolor");
            if (shadowRGBA != null) {
                shadowRStr = shadowRGBA.optString("red");
                shadowGStr = shadowRGBA.optString("green");
                shadowBStr = shadowRGBA.optString("blue");
                shadowAStr = shadowRGBA.optString("alpha");

                JSONObject shadowOffset = text.optJSONObject("shadowoffset");
                if (shadowOffset != null) {
                    shadowOffsetXStr = shadowOffset.optString("x");
                    shadowOffsetYStr = shadowOffset.optString("y");
                }
            }
        }
        element.shadowColor = parseArgbColor(shadowAStr, shadowRStr, shadowGStr, shadowBStr);
        // Shadow offsets are not scaled; unparsable values leave 0.
        if (!TextUtils.isEmpty(shadowOffsetXStr)) {
            try {
                shadowOffsetX = Integer.parseInt(shadowOffsetXStr);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "parseText shadowOffsetXStr parse error.", e);
            }
        }
        if (!TextUtils.isEmpty(shadowOffsetYStr)) {
            try {
                shadowOffsetY = Integer.parseInt(shadowOffsetYStr);
            } catch (NumberFormatException e) {
                Logger.debug(TAG, "parseText shadowOffsetYStr parse error.", e);
            }
        }
        element.shadowDx = shadowOffsetX;
        element.shadowDy = shadowOffsetY;

        // Stroke width is a float, 0 when missing or unparsable.
        JSONObject outline = text.optJSONObject("lineStrokeEnable");
        if (outline != null) {
            String lineStroke = outline.optString("lineStrokeOffset");
            float lineWidth = 0;
            if (!TextUtils.isEmpty(lineStroke)) {
                try {
                    lineWidth = Float.parseFloat(lineStroke);
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "parseText strokeWidthStr parse error.", e);
                }
            }
            element.strokeWidth = lineWidth;
            JSONObject outlineColor = outline.optJSONObject("lineStrokeColor");
            if (outlineColor != null) {
                String r = outlineColor.optString("red");
                String g = outlineColor.optString("green");
                String b = outlineColor.optString("blue");
                String a = outlineColor.optString("alpha");
                element.strokeColor = parseArgbColor(a, r, g, b);
            }
        }

        JSONObject buttonoutset = text.optJSONObject("buttonoutset");
        if (buttonoutset != null) {
            String _top = buttonoutset.optString("top");
            String _bottom = buttonoutset.optString("bottom");
            String _left = buttonoutset.optString("left");
            String _right = buttonoutset.optString("right");
            if (!TextUtils.isEmpty(_left)) {
                try {
                    element.paddingLeft = (int) (Integer.parseInt(_left) * s);
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "parseText buttonOutsetTopStr parse error.", e);
                }
            }
            if (!TextUtils.isEmpty(_right)) {
                try {
                    element.paddingRight = (int) (Integer.parseInt(_right) * s);
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "parseText buttonOutsetRightStr parse error.", e);
                }
            }
            if (!TextUtils.isEmpty(_top)) {
                try {
                    element.paddingTop = (int) (Integer.parseInt(_top) * s);
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "parseText buttonOutsetTopStr parse error.", e);
                }
            }
            if (!TextUtils.isEmpty(_bottom)) {
                try {
                    element.paddingBottom = (int) (Integer.parseInt(_bottom) * s);
                } catch (NumberFormatException e) {
                    Logger.debug(TAG, "parseText buttonOutsetBottomStr parse error.", e);
                }
            }
        }

        // placeholderimage must be a string; it is cast as is.
        Object placeHolder = text.opt("placeholderimage");
        if (placeHolder != null) {
            element.text_val = ((String) placeHolder);
        }

        String background = text.optString("background");
        if (!TextUtils.isEmpty(background)) {
            element.backgroundName = background;
        }
    }

    private void parseLayoutJson(WatermarkContainer config, JSONObject layout, WatermarkItem item) {
        // Builds a container from a layout object. Keys other than align are sorted as strings, so
        // an element can anchor only to an entry whose key sorts earlier: item2 can anchor to
        // item1 but not the reverse, and item10 sorts before item2. Within an entry the last text
        // or image wins, and relative names the anchor and its type.
        String pref = item.sid;
        float s = (float) viewportWidth / BASE_WIDTH;
        String align = layout.optString("align");
        config.key = align;
        Logger.debug(TAG, "parseLayoutElement in layoutalign_str = " + align);

        HashMap<String, WatermarkElement> elements = new HashMap<String, WatermarkElement>();
        List<String> layoutKeys = new ArrayList<String>();
        Iterator iterator = layout.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            if ("align".equals(key)) {
                continue;
            }
            layoutKeys.add(key);
        }
        Collections.sort(layoutKeys);
        for (String layoutKey : layoutKeys) {
            if ("frame".equals(layoutKey)) {
                JSONObject frame = layout.optJSONObject(layoutKey);
                if (frame != null) {
                    parseFrameJson(config, frame);
                }
            } else {
                JSONObject data = layout.optJSONObject(layoutKey);
                if (data != null) {
                    JSONObject imageData = null;
                    WatermarkElement element = null;
                    Iterator subIterator = data.keys();
                    while (subIterator.hasNext()) {
                        String key = (String) subIterator.next();
                        JSONObject temp = data.optJSONObject(key);
                        if ("text".equals(key)) {
                            element = new TextElement();
                            parseTextJson((TextElement) element, temp, pref, item);
                        } else if ("image".equals(key)) {
                            element = new ImageElement();
                            parseImageJson((ImageElement) element, temp, pref, item);
                        } else if ("relative".equals(key)) {
                            imageData = temp;
                        }
                    }
                    if (element != null) {
                        element.parent = config;
                        config.addChild(element);
                        elements.put(layoutKey, element);
                        if (imageData != null) {
                            String relativeText = imageData.optString("item");
                            String relativeType = imageData.optString("type");
                            WatermarkElement relativeTarget = elements.get(relativeText);
                            element.anchor = relativeTarget;
                            element.anchorPosition = relativeType;
                        }
                    }
                }
            }
        }

        elements.clear();
    }

    private void parseLogicJson(JSONObject logic, WatermarkItem item) {
        // key may be one string or an array; each key gets its own map built from the same case
        // and default blocks.
        Logger.debug(TAG, "parseLogic in");
        if (item == null) {
            return;
        }

        Object keyobject = logic.opt("key");
        String logic_key = null;

        if (keyobject instanceof String) {
            logic_key = (String) keyobject;
            parseLogicKey(logic_key, logic, item);
        } else if (keyobject instanceof JSONArray) {
            JSONArray array = (JSONArray) keyobject;
            for (int j_keys = 0; j_keys < array.length(); j_keys++) {
                logic_key = array.optString(j_keys);
                parseLogicKey(logic_key, logic, item);
            }
        }
    }

    private void parseLogicKey(String logic_key, JSONObject logic, WatermarkItem item) {
        // case may be one object or an array. Each case's value names its data, a repeated value
        // keeps the later one, and default is stored under "default".
        item.logicKeys.add(logic_key);
        Logger.debug(TAG, "parseLogic in logic_key = " + logic_key);

        HashMap<String, HashMap<String, Object>> map = new HashMap<String, HashMap<String, Object>>();
        Object casesNode = logic.opt("case");
        if (casesNode != null) {
            if (casesNode instanceof JSONObject) {
                JSONObject caseNode = (JSONObject) casesNode;
                String logic_value = caseNode.optString("value");
                HashMap<String, Object> logicData = new HashMap<String, Object>();
                parseLogicValues(caseNode, logicData, logic_key, item.sid, logic_value);
                map.put(logic_value, logicData);
            } else if (casesNode instanceof JSONArray) {
                JSONArray caseNodes = (JSONArray) casesNode;
                for (int caseIndex = 0; caseIndex < caseNodes.length(); caseIndex++) {
                    JSONObject caseNode = caseNodes.optJSONObject(caseIndex);
                    String logic_value = caseNode.optString("value");
                    HashMap<String, Object> logicData = new HashMap<String, Object>();
                    parseLogicValues(caseNode, logicData, logic_key, item.sid, logic_value);
                    map.put(logic_value, logicData);
                }
            }
        }

        JSONObject defaultNode = logic.optJSONObject("default");
        if (defaultNode != null) {
            HashMap<String, Object> logicData = new HashMap<String, Object>();
            parseLogicValues(defaultNode, logicData, logic_key, item.sid, null);
            map.put("default", logicData);
        }
        item.putLogicMap(logic_key, map);
    }

    private void parseLogicValues(JSONObject logicJson, HashMap<String, Object> logicData, String logic_key, String sid, String logic_value) {
        // For each object member, string values are stored with the key renamed: keyname becomes
        // logic_key, keyvalue becomes logic_key with the value replaced by the VIP level icon,
        // enumpicker keeps the inner name, and anything else takes the member name. A frame object
        // becomes a WatermarkConfig under the member name. Non-filename strings are also recorded
        // as a pair for sid and logic_value.
        if (logicJson.length() == 0) {
            return;
        }
        Logger.debug(TAG, "parseLogicNode in logic json sid: " + sid + ",logicKey: " + logic_key + " length =" + logicJson.length());
        Iterator subiterator = logicJson.keys();
        while (subiterator.hasNext()) {
            String key = (String) subiterator.next();
            Object object = logicJson.opt(key);
            if (object instanceof JSONObject) {
                JSONObject _element = (JSONObject) object;
                Iterator iterator = _element.keys();
                while (iterator.hasNext()) {
                    String subkey = (String) iterator.next();
                    Object value = _element.opt(subkey);
                    if (value instanceof String) {
                        String logicValue = (String) value;
                        if (!"filename".equals(subkey)) {
                            DataManager.getInstance().putPairValue(sid, logic_value, logicValue);
                        }

                        if ("keyname".equals(key)) {
                            key = logic_key;
                        }
                        if ("keyvalue".equals(key)) {
                            logicValue = DataManager.getInstance().getVipLevelIcon();
                            key = logic_key;
                        }
                        if (!"enumpicker".equals(key)) {
                            subkey = key;
                        }
                        logicData.put(subkey, logicValue);
                    } else {
                        if (value instanceof JSONObject) {
                            JSONObject frameNode = (JSONObject) value;
                            if ("frame".equals(subkey)) {
                                WatermarkConfig config = new WatermarkConfig();
                                parseFrameJson(config, frameNode);
                                config.sid = sid;
                                logicData.put(key, config);
                            }
                        }
                        subkey = key;
                    }
                    // key carries the name just used into the next inner entry.
                    key = subkey;
                }
            }
        }
    }

    /**
     * 更新指定水印中已选元素的颜色
     */
    public boolean isColorApplied(String sid, int color) {
        // Delegates to the layout's updateSelectedChildren; returns false when no item is cached
        // for sid.
        boolean updated = false;
        WatermarkItem item = WatermarkDataManager.getInstance().getHandler(sid);
        if (item != null) {
            Logger.info("WatermarkDataObserver", "......WaterMarkDomData " + sid + " color = " + color);
            updated = item.layout.updateSelectedChildren(color);
        }
        return updated;
    }

    public void release() {
    }

}
