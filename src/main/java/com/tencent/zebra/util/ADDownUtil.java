/*
 * Keeps a context, a URL, a file name and a callback. download() starts a new DownloadThread built
 * from this instance, and each call starts another thread.
 */
package com.tencent.zebra.util;

import android.content.Context;

import com.tencent.zebra.util.network.HttpCallback;

public class ADDownUtil {
    Context mContext;
    String mUrl;
    String mFileName;
    private DownloadThread thread;
    HttpCallback mlistener;
    public ADDownUtil(Context context, String url, String fileName, HttpCallback listener) {
        super();
        this.mUrl = url;
        this.mFileName = fileName;
        this.mContext = context;
        this.mlistener = listener;
    }

    public void download() {
        thread = new DownloadThread(this);
        thread.start();
    }
}
