package com.tencent.zebra.util;

import android.content.Context;

import com.tencent.zebra.util.network.DownloadListener2;

public class ADDownUtil {
    Context mContext;
    String mUrl;
    String mFileName;
    private DownloadThread thread;
    DownloadListener2 mlistener;
    public ADDownUtil(Context context, String url, String fileName, DownloadListener2 listener) {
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
