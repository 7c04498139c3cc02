package com.tencent.zebra.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.GlobalConfig;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryScreenTest {
    @Before
    public void setUp() throws Exception {
        TestHost.server();
        TestHost.device();
        Context context = RuntimeEnvironment.getApplication();
        DataManager dm = DataManager.getInstance();
        dm.setContextAndInitPrefs(context);
        GlobalConfig.setContext(context);
        dm.initWithContext(context);
        dm.initData();
        TestHost.settle(1000);
    }

    @After
    public void tearDown() {
        DataManager.getInstance().destroy();
    }

    @Test
    public void explore() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class);
        intent.putStringArrayListExtra("key_new_water_mark_sids", new ArrayList<String>(DataManager.getInstance().getServerAddedSids()));
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, intent).setup().visible().get();
        TestHost.settle(3000);
        System.out.println("ITEMS " + describe(activity));
        System.out.println("LABEL " + activity.mFailedTips.getVisibility() + " grid children " + activity.mGrid.getChildCount() + " count " + activity.mGrid.getAdapter().getCount());
        for (int i = 0; i < activity.mGrid.getChildCount(); i++) {
            View c = activity.mGrid.getChildAt(i);
            System.out.println("CHILD " + i + " " + c.getClass().getSimpleName() + " " + c.getWidth() + "x" + c.getHeight());
        }
        pull(activity.mPullToRefreshGallery);
        System.out.println("REFRESHING " + activity.mPullToRefreshGallery.isRefreshing());
        TestHost.settle(3000);
        System.out.println("ITEMS2 " + describe(activity));
        WaterMarkItem pack = find(activity, "food_menu");
        View cell = activity.getItemView(pack);
        System.out.println("CELL " + cell);
        if (cell == null) { activity.mGrid.setSelection(activity.mGrid.getAdapterWrapper().getViewPosition(activity.mItemData.indexOf(pack))); TestHost.settle(200); cell = activity.getItemView(pack); System.out.println("CELL2 " + cell); }
        cell.findViewById(com.tencent.zebrasdk.R.id.gallery_item_thumbnail).performClick();
        for (int i = 0; i < 20; i++) { TestHost.settle(200); android.widget.ProgressBar bar = cell.findViewById(com.tencent.zebrasdk.R.id.gallery_item_progress); System.out.println("PROG " + bar.getVisibility() + " " + bar.getProgress() + " res=" + find(activity, "food_menu").getResPath()); }
        TestHost.settle(600);
        cell = activity.getItemView(find(activity, "food_menu"));
        cell.findViewById(com.tencent.zebrasdk.R.id.gallery_item_thumbnail).performClick();
        System.out.println("RESULT " + shadowOf(activity).getResultCode() + " " + shadowOf(activity).getResultIntent());
    }

    static WaterMarkItem find(GalleryActivity a, String sid) {
        for (WaterMarkItem item : a.mItemData) if (item.getSid().equals(sid)) return item;
        return null;
    }

    static void pull(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, 100, 10, 0));
        for (int y = 40; y <= 400; y += 60) v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, 2, 100, y, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 500, 1, 100, 400, 0));
    }

    static String describe(GalleryActivity a) {
        StringBuilder b = new StringBuilder();
        for (WaterMarkItem item : a.mItemData) {
            b.append(item.getTid()).append('/').append(item.getSid()).append(" mask=").append(item.getMask()).append(" res=").append(item.getResPath()).append("; ");
        }
        return b.toString();
    }
}
