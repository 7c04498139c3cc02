package com.tencent.zebra.ui;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebViewClient;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.util.AddressUtil;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web shop page, opened as the camera's library button opens it. */
@RunWith(RobolectricTestRunner.class)
public class ZebraEmbeddedWebActivityTest {
    @Before
    public void setUp() throws Exception {
        TestHost.server();
    }

    @Test
    public void shopPageLoadsFromTheReplacementAndCancelFinishes() throws Exception {
        ZebraEmbeddedWebActivity activity = open();
        // The URL extra is what the activity loads on start.
        assertEquals(AddressUtil.URL_WATERMARK_SHOP, shadowOf(activity.mWebView).getLastLoadedUrl());
        // The replacement serves that address; a link of the shop's own scheme on it goes to the app that handles it.
        String page = fetch(AddressUtil.URL_WATERMARK_SHOP);
        Matcher link = Pattern.compile("href=\"(watermark://[^\"]+)\"").matcher(page);
        assertTrue(link.find());
        WebViewClient client = shadowOf(activity.mWebView).getWebViewClient();
        // True means the client handles the link itself: it starts an ACTION_VIEW intent for it,
        // then tells the page through javascript:runAppSuc().
        assertTrue(client.shouldOverrideUrlLoading(activity.mWebView, link.group(1)));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(link.group(1), started.getDataString());
        assertEquals("javascript:runAppSuc()", shadowOf(activity.mWebView).getLastLoadedUrl());

        // http stays in the page.
        String next = AddressUtil.URL_WATERMARK_SHOP + "?page=2";
        // An http address returns false, yet the shadow records it as loaded, so the client loads
        // it into the same WebView.
        assertFalse(client.shouldOverrideUrlLoading(activity.mWebView, next));
        assertEquals(next, shadowOf(activity.mWebView).getLastLoadedUrl());
        assertFalse(activity.isFinishing());

        client.shouldOverrideUrlLoading(activity.mWebView, "cancel://");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void loadErrorShowsTheErrorPageAndTheBridgeClosesTheView() throws Exception {
        ZebraEmbeddedWebActivity activity = open();
        WebViewClient client = shadowOf(activity.mWebView).getWebViewClient();
        // After a host lookup failure the client loads the error page bundled in the assets; the
        // read below checks that this asset exists and is not empty.
        client.onReceivedError(activity.mWebView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", AddressUtil.URL_WATERMARK_SHOP);
        assertEquals("file:///android_asset/html/error_page.html", shadowOf(activity.mWebView).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("html/error_page.html")) {
            assertTrue(page.read() != -1);
        }

        // The jsbridge URL carries a URL-encoded JSON array of calls. This one names
        // ZebraAppExternal.closeWebview with an empty argument object and an empty string.
        String call = URLEncoder.encode("[[\"ZebraAppExternal.closeWebview\",{},\"\"]]", "utf-8");
        client.shouldOverrideUrlLoading(activity.mWebView, "jsbridge://" + call);
        assertTrue(activity.isFinishing());
    }

    private static ZebraEmbeddedWebActivity open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZebraEmbeddedWebActivity.class);
        intent.putExtra("URL", AddressUtil.URL_WATERMARK_SHOP);
        ZebraEmbeddedWebActivity activity = Robolectric.buildActivity(ZebraEmbeddedWebActivity.class, intent).setup().visible().get();
        TestHost.settle(100);
        return activity;
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Fails unless the server answers 200; the whole body is then read as UTF-8.
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
