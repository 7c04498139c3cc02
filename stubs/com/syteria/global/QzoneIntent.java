// Stand-in for the Qzone host's intent factory: it names the host's own screens (1 = the photo
// picker, 5 = the place picker), which the plug-in starts for a result.
package com.syteria.global;

import android.content.Context;
import android.content.Intent;

public class QzoneIntent {

    public static final String ACTION_HOST_SCREEN = "com.syteria.global.HOST_SCREEN";
    public static final String EXTRA_SCREEN = "qzone_screen";
    public static final String EXTRA_SELECT_PHOTO_IN_MAX = "select_photo_in_max";
    public static final String EXTRA_SELECT_PHOTO_OUT_IMAGES = "select_photo_out_images";

    public static Intent newIntent(Context context, int screen) {
        Intent intent = new Intent(ACTION_HOST_SCREEN);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_SCREEN, screen);
        return intent;
    }
}
