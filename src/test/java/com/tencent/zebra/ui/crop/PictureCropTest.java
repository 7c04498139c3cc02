package com.tencent.zebra.ui.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.TextView;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.GlobalConfig;
import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureCropTest {
    @Before
    public void setUp() throws Exception {
        TestHost.device();
        Context context = RuntimeEnvironment.getApplication();
        DataManager dm = DataManager.getInstance();
        dm.setContextAndInitPrefs(context);
        GlobalConfig.setContext(context);
    }

    static File image(String name, int w, int h) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    PictureCropActivity open(File f) throws Exception {
        Intent intent = new Intent().putExtra("image_uri", Uri.fromFile(f));
        PictureCropActivity a = Robolectric.buildActivity(PictureCropActivity.class, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        TestHost.settle(800);
        return a;
    }

    void surface(PictureCropActivity a) {
        for (SurfaceHolder.Callback cb : shadowOf(a.myImageView).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(a.myImageView.getHolder());
    }

    @Test
    public void explore() throws Exception {
        PictureCropActivity a = open(image("four_three.jpg", 400, 300));
        System.out.println("Q view " + a.myImageView + " bmp " + a.mSelBitmap + " parent " + a.getImageViewWidth() + "x" + a.getImageViewHeight());
        if (a.myImageView != null) surface(a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        TestHost.settle(1000);
        System.out.println("Q RESULT " + shadowOf(a).getResultCode() + " " + shadowOf(a).getResultIntent() + " finishing " + a.isFinishing());
        if (shadowOf(a).getResultIntent() != null) System.out.println("Q PATH " + shadowOf(a).getResultIntent().getStringExtra("OutPutCropPhotoPath"));

        a = open(image("square.jpg", 300, 300));
        System.out.println("S view " + a.myImageView);
        surface(a);
        a.findViewById(com.tencent.zebrasdk.R.id.rotate).performClick();
        a.findViewById(com.tencent.zebrasdk.R.id.crop_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        TestHost.settle(1000);
        System.out.println("S RESULT " + shadowOf(a).getResultCode() + " " + shadowOf(a).getResultIntent());
        if (shadowOf(a).getResultIntent() != null) { String p = shadowOf(a).getResultIntent().getStringExtra("OutPutCropPhotoPath"); BufferedImage im = ImageIO.read(new File(p)); System.out.println("S PATH " + p + " " + (im == null ? null : im.getWidth() + "x" + im.getHeight())); }

        a = open(new File(RuntimeEnvironment.getApplication().getCacheDir(), "missing.jpg"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        TestHost.settle(300);
        System.out.println("M RESULT " + shadowOf(a).getResultCode() + " finishing " + a.isFinishing() + " toast " + ShadowToast.getLatestToast());
        if (ShadowToast.getLatestToast() != null) System.out.println("M TOAST " + ((TextView) ShadowToast.getLatestToast().getView().findViewById(com.tencent.zebrasdk.R.id.toast_msg)).getText());
    }
}
