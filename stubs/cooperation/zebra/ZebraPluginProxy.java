// Stand-in for the chat host's bridge to its own services (constants, MD5, click reports, the
// photo picker, forwarding and the membership page). Here no host runs: constants are named by
// themselves, reports and forwards are only logged, the picker hands back the newest picture of
// the media store, and nobody becomes a paid member.
package cooperation.zebra;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ZebraPluginProxy {
    private static final String TAG = "ZebraPluginProxy";

    /** Host constants are used as extras keys: each name stands for itself. */
    public static String getConstString(String name) {
        return name;
    }

    public static int getConstInt(String name) {
        return name.hashCode();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes. */
    public static String md5_toMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void reportController_reportClickEvent(String tag, String mainAction, String toUin, String opType,
            String opName, int fromType, int result, String r2, String r3, String r4, String r5) {
        Log.i(TAG, "click report " + opType + "/" + opName);
    }

    /**
     * The host's photo list: the newest picture in the media store is the one chosen, and it goes
     * back to the calling activity (singleTop, so through onNewIntent) under SINGLE_PHOTO_PATH.
     * With no picture nothing is chosen and nothing comes back.
     */
    public static void startPhotoList(Activity activity, Bundle bundle) {
        String path = null;
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        if (path == null) {
            Log.i(TAG, "photo list: no picture chosen");
            return;
        }
        Intent intent = new Intent(activity, activity.getClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(getConstString("PhotoConst.SINGLE_PHOTO_PATH"), path);
        activity.startActivity(intent);
    }

    /** Back to the host's photo list: the plug-in ends without a picture. */
    public static void backToPhoto(Intent intent, Activity activity) {
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    /** The chosen pictures go back to the host's photo editor. */
    public static void sendPhotoForPhotoPlus(Activity activity, Intent intent, ArrayList<String> paths) {
        Intent result = new Intent(intent);
        result.putStringArrayListExtra(getConstString("PhotoConst.PHOTO_PATHS"), paths);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }

    public static void forwardRecentActivity_forwardMessage(Activity activity, int requestCode, int type,
            String uin, String path, boolean a, boolean b, Bundle extras) {
        Log.i(TAG, "forward " + path + " type " + type);
    }

    /** The host's membership purchase page: nothing is bought here, the user stays not VIP. */
    public static void launchQZoneVipForResult(Activity activity, String uin, String aid, String source,
            int requestCode) {
        Log.i(TAG, "vip page for " + uin + ": not a member");
    }
}
