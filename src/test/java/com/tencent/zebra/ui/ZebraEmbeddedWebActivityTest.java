package com.tencent.zebra.ui;

import android.content.Intent;
import android.webkit.WebView;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.util.AddressUtil;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZebraEmbeddedWebActivityTest {
    @Before
    public void setUp() throws Exception {
        TestHost.server();
    }

    @Test
    public void explore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZebraEmbeddedWebActivity.class);
        intent.putExtra("URL", AddressUtil.URL_WATERMARK_SHOP);
        ZebraEmbeddedWebActivity a = Robolectric.buildActivity(ZebraEmbeddedWebActivity.class, intent).setup().visible().get();
        TestHost.settle(200);
        System.out.println("URL " + AddressUtil.URL_WATERMARK_SHOP + " loaded " + shadowOf(a.mWebView).getLastLoadedUrl());
        android.webkit.WebViewClient client = shadowOf(a.mWebView).getWebViewClient();
        System.out.println("HTTP " + client.shouldOverrideUrlLoading(a.mWebView, AddressUtil.URL_WATERMARK_SHOP + "?p=2") + " loaded " + shadowOf(a.mWebView).getLastLoadedUrl() + " finishing " + a.isFinishing());
        client.onReceivedError(a.mWebView, -2, "host lookup", "x");
        System.out.println("ERR loaded " + shadowOf(a.mWebView).getLastLoadedUrl() + " asset " + a.getAssets().open("html/error_page.html").available());
        client.shouldOverrideUrlLoading(a.mWebView, "cancel://");
        System.out.println("CANCEL finishing " + a.isFinishing() + " code " + shadowOf(a).getResultCode());
        a = Robolectric.buildActivity(ZebraEmbeddedWebActivity.class, intent).setup().visible().get();
        client = shadowOf(a.mWebView).getWebViewClient();
        client.shouldOverrideUrlLoading(a.mWebView, "jsbridge://" + java.net.URLEncoder.encode("[[\"ZebraAppExternal.closeWebview\",{},\"\"]]", "utf-8"));
        System.out.println("JS finishing " + a.isFinishing());
    }
}
