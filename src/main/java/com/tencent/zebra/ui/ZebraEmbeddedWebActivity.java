/*
 * Hosts one WebView in a title-bar layout and loads the address from the launching intent, as a
 * POST when the extras carry a "post_data" byte array and as a plain load otherwise. Resume and
 * pause are passed on to the WebView by reflection, and onDestroy takes it apart. handleScheme
 * decides per URL whether the WebView loads it itself or whether it is handled here: sent to the
 * system browser, used to finish, passed to JsBridge, or used to launch another app with the
 * result reported back to the page. The static browse helpers build the intent that opens this
 * activity.
 */
package com.tencent.zebra.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.tencent.zebra.foundation.widget.TitleBarView;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ZebraEmbeddedWebActivity extends ZebraBaseActivity implements View.OnTouchListener
{
    /**
     * Extra key that onCreate reads for the page address; browse writes it from its url argument.
     */
    public static final String KEY_URL = "URL";
    public static final String KEY_IS_FROM_INTERNAL = "is_from_internal";
    private static final String ERROR_PAGE = "file:///android_asset/html/error_page.html";
    private static final String TAG = "EmbeddedWebActivity";
    
    // UI
    private TitleBarView mTitle;
    WebView mWebView;
    private FrameLayout mContentView;
    
    // Data
    String mStrUrl;
    /**
     * browse sets this true only for URLs starting with one fixed prefix; the extra defaults to
     * false.
     */
    boolean mIsFromInternal = false;
    /**
     * Created in onCreate before any load, so handleScheme always has a bridge for jsbridge:
     * links.
     */
    public JsBridge appWebview;
    protected boolean mShowErrorPage = false;
    
    /**
     * Both clients receive this activity and are built when the instance is constructed, so they
     * already exist when initUI attaches them.
     */
    private final WebViewClient mWebViewClient = new EmbeddedWebViewClient(this);
    private final WebChromeClient mChromeClient = new EmbeddedWebChromeClient(this);

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mWebView != null) {
            mWebView.requestFocus();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {        
        super.onCreate(savedInstanceState);

        appWebview = new JsBridge(this);

        if (getIntent() == null)
        {
            finish();
        } else
        {
            Bundle bundle = getIntent().getExtras();
            mStrUrl = bundle.getString(KEY_URL);
            mIsFromInternal = bundle.getBoolean(KEY_IS_FROM_INTERNAL, false);
            // A non-null array selects loadDataInPost instead of loadUrl.
            byte[] postData = bundle.getByteArray("post_data");
            
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // 开启硬件加速
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
            setContentView(R.layout.qcamer_zebra_embededwebview);

            // initUI must run first, because it creates mWebView, which the queued load tasks rely
            // on.
            initUI();
            if (postData == null) {
                loadUrl();
            }
            else {
                loadDataInPost(postData);
            }
            
        }
    }

    @Override
    public void onResume() {        
        super.onResume();
        // Calls the public no-argument WebView.onResume by name; callHiddenWebViewMethod does
        // nothing when mWebView is null.
        callHiddenWebViewMethod("onResume");
    }

    @Override 
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            callHiddenWebViewMethod("onPause");
        }
    }

    @Override
    public void onDestroy() {
        // Loading stops before the view is removed from mContentView and destroyed. Setting
        // mWebView to null afterwards makes later callHiddenWebViewMethod calls do nothing.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.stopLoading();
            mWebView.clearCache(false);
            mWebView.removeAllViews();
            mContentView.removeAllViews();
            if (Build.VERSION.SDK_INT > 7) {
                mWebView.freeMemory();
            }
            mWebView.destroy();
            mWebView = null;
            
            System.gc();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // Gives the WebView focus before each touch is dispatched, so fields in the page can take
        // keyboard input.
        if (!mWebView.hasFocus()) {
            mWebView.requestFocus();
            mWebView.requestFocusFromTouch();
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onDetachedFromWindow()
    {
        // An IllegalArgumentException thrown during the superclass detach is discarded rather than
        // passed on.
        try
        {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException ignored)
        {
            // ignored
        }

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initUI() {
        mContentView = (FrameLayout) findViewById(R.id.FrameLayoutwebview);
        mTitle = (TitleBarView) findViewById(R.id.title_bar);
        mTitle.setLeftButtonOnClickListener(new FinishOnClickListener(this));


        // Built in code rather than inflated, then added to the FrameLayout container that
        // onDestroy empties.
        mWebView = new EmbeddedWebView(this, getThisActivity());

        mWebView.setBackgroundColor(0xffffffff);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // removeJavascriptInterface exists only from API 11, hence the version check.
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        }

        mWebView.setVisibility(View.VISIBLE);

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mContentView.addView(mWebView);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mChromeClient);
        mWebView.setOnTouchListener(this);
        mWebView.setAlwaysDrawnWithCacheEnabled(true);
        mWebView.setDrawingCacheEnabled(true);
        mWebView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // Cache is cleared and memory released before the first load, matching the teardown in
        // onDestroy.
        mWebView.clearCache(false);
        if (Build.VERSION.SDK_INT > 7) {
            mWebView.freeMemory();
        }
        System.gc();

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setNeedInitialFocus(true);

        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);

        settings.setUseWideViewPort(true);


        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
        {
            settings.setLoadWithOverviewMode(true);
            settings.setPluginState(WebSettings.PluginState.ON);
            settings.setDomStorageEnabled(true);
        }


        mWebView.requestFocus();
        mWebView.setFocusableInTouchMode(true);

        // Download requests from the page go to DownloadStartListener, not the WebView.
        mWebView.setDownloadListener(new DownloadStartListener(this));
    }
    
    private void loadUrl()
    {
        // Posting LoadUrlTask to a main-thread Handler defers the load until after onCreate has
        // returned.
        Handler handler = new Handler();
        handler.post(new LoadUrlTask(this));
    }
    
    private void loadDataInPost(byte[] postData)
    {	
        if (postData != null)
        {
            Handler handler = new Handler();
            handler.post(new PostUrlTask(this, postData));
        }
    }
    
    /**
     * Empty hooks kept so callers can invoke them without effect.
     */
    final void startRefreshAnimation() {
        // do nothing now
    }

    final void stopRefreshAnimation() {
        // do nothing now
    }

    /**
     * Finds a public no-argument WebView method by name and invokes it. A missing method is logged
     * at debug and an exception thrown inside it at info; neither propagates.
     */
    private void callHiddenWebViewMethod(String name){
        if(mWebView != null){
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(mWebView);
            } catch (NoSuchMethodException e) {
                Logger.debug("No such method: " + name,e.toString());
            } catch (IllegalAccessException e) {
                Logger.debug("Illegal Access: " + name, e.toString());
            } catch (InvocationTargetException e) {
                Logger.info("Invocation Target Exception: " + name, e.toString());
            }
        }
    }
    /**
     * Returns false to let the WebView load the URL itself and true when it is handled here.
     * Checks run in order: http/https, browser, cancel, any URL containing about:blank, jsbridge,
     * then everything else.
     */
    final boolean handleScheme(String url){
        /*处理用户uri 加载 webview 替换 重定向*/
        Uri uri = Uri.parse(url);
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        } else if ("browser".equals(uri.getScheme())) {
            try {
                int index = url.indexOf("//");
                if (index > 0) {
                    url = "http://" + url.substring(index + 2);
                }
                openSystemBrowser(url);

            } catch (Exception e) {
                Logger.error("EmbeddedWebActivity",
                        "handleScheme browser: error", e);
            }
        } else if("cancel".equals(uri.getScheme())){
            finish();
        } else if (url.contains("about:blank")) {
            return false;
        }else if ("jsbridge".equals(uri.getScheme())) {
            // JsBridge's answer decides whether the WebView still loads the URL.
            return appWebview.handleJsBridge(uri, url);
        }else{
            try{
                Intent intent = null;
                if ("openapp".equals(uri.getScheme())) {
                    int index = url.indexOf("//");
                    String motion = "";
                    String[] str = new String[3];
                    if (index > 0) {
                        motion = url.substring(index + 2);
                        str = motion.split("/"); //openapp://package/activity

                    }
                    if(str.length<2){
                        intent = getPackageManager().getLaunchIntentForPackage(str[0]);
                    }else{
                        ComponentName component = new ComponentName(str[0],
                                str[0] + "." + str[1]);
                        ActivityInfo info = null;
                        try {
                            info = getPackageManager().getActivityInfo(component, 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            // An app this one cannot see: starting it checks the export itself.
                        }
                        // An activity that is visible but not exported is refused; the
                        // SecurityException falls to the catch below and is reported as
                        // runAppFail.
                        if (info != null && !info.exported) {
                            throw new SecurityException("activity not exported");
                        }
                        intent = new Intent();
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }

                } else {
                    // Any other scheme becomes an ACTION_VIEW intent on the whole URI.
                    intent = new Intent(Intent.ACTION_VIEW, uri);

                }

                startActivity(intent);
                // The page learns the outcome through a javascript: URL calling runAppSuc or
                // runAppFail; either way true is returned, so the WebView never loads such URLs.
                mWebView.loadUrl("javascript:runAppSuc()");

            }catch (Exception e){
                mWebView.loadUrl("javascript:runAppFail()");
            }

            return true;

        }
        return true;

    }

    private void openSystemBrowser(final String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(browserIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * A code of -1 means startActivity is used, not startActivityForResult.
     */
    public static void browse(Context context, String url) {
        browse(context,url, null, -1);
    }
    /**
     * An empty or null url only logs and returns. The caller's bundle is merged after KEY_URL, so
     * a same-named key in it replaces the url extra.
     */
    public static void browse(Context context, String url, Bundle bundle, int code) {
        try {
            if (TextUtils.isEmpty(url)) {
                Logger.warn(TAG, "browse url is null!!");
                return;
            }
            final Intent intent = new Intent(context,ZebraEmbeddedWebActivity.class);
            intent.putExtra(ZebraEmbeddedWebActivity.KEY_URL, url);
            if (url.startsWith("http://m.syteria.com/")) {
                intent.putExtra(ZebraEmbeddedWebActivity.KEY_IS_FROM_INTERNAL, true);
            }
            
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            // A result is requested only when code is 0 or more and the context is an Activity;
            // otherwise the activity is simply started.
            if (code >= 0 && context instanceof Activity) {
                ((Activity)context).startActivityForResult(intent, code);
            } else {
                context.startActivity(intent);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void finish(){
        // Every finish, including the one from the cancel scheme, plays the slide-out animation.
        super.finish();
        overridePendingTransition(R.anim.qcamer_zebra_left_in,R.anim.qcamer_zebra_right_out);
    }

}
