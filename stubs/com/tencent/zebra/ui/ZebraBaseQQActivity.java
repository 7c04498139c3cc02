// Stand-in for the chat host's plug-in activity base class, which the host's plug-in loader
// provides at run time. Here the plug-in runs as a plain Activity: the host activity is this one
// and host resource ids are the plug-in's own.
package com.tencent.zebra.ui;

import android.app.Activity;
import android.content.Intent;

public class ZebraBaseQQActivity extends Activity {

    public Activity getThisActivity() {
        return this;
    }

    public Activity getOutActivity() {
        return this;
    }

    public static int getHostResId(int resId) {
        return resId;
    }

    public void startActivityForResult(Class<?> activityClass, Intent intent, int requestCode) {
        intent.setClass(this, activityClass);
        startActivityForResult(intent, requestCode);
    }

    public void startActivity(Class<?> activityClass, Intent intent) {
        intent.setClass(this, activityClass);
        startActivity(intent);
    }
}
