package com.tencent.zebra.ui.hometown;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import com.tencent.zebra.TestHost;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.GlobalConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HometownScreenTest {
    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DataManager dm = DataManager.getInstance();
        dm.setContextAndInitPrefs(context);
        GlobalConfig.setContext(context);
    }

    @Test
    public void explore() throws Exception {
        HometownActivity a = Robolectric.buildActivity(HometownActivity.class, new Intent().putExtra("sid", "longDistance")).setup().visible().get();
        ExpandableListView list = a.findViewById(com.tencent.zebrasdk.R.id.hometown_expandable_list);
        System.out.println("GROUPS " + list.getExpandableListAdapter().getGroupCount() + " main " + list.getExpandableListAdapter().getChildrenCount(0) + " all " + list.getExpandableListAdapter().getChildrenCount(1) + " children " + list.getChildCount());
        a.mSearchbox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        a.mSearchbox.setText("州");
        System.out.println("FILTER " + a.mFilteredListAdapter.getCount() + " visible " + a.mFilteredListView.getVisibility());
        for (int i = 0; i < a.mFilteredListAdapter.getCount(); i++) System.out.println("  " + ((CityInfo) a.mFilteredListAdapter.getItem(i)).get("name"));
        SideBar bar = a.findViewById(com.tencent.zebrasdk.R.id.hometown_sideBar);
        System.out.println("BAR " + bar.getWidth() + "x" + bar.getHeight());
        a.mFilteredListView.performItemClick(null, 0, 0);
        System.out.println("RESULT " + shadowOf(a).getResultCode() + " " + DataManager.getInstance().getLastStoredHometown() + " d=" + DataManager.getInstance().getHometownDistance(39.9042, 116.4074));
        a = Robolectric.buildActivity(HometownActivity.class, new Intent().putExtra("sid", "longDistanceLove")).setup().visible().get();
        list = a.findViewById(com.tencent.zebrasdk.R.id.hometown_expandable_list);
        long t = 0;
        bar = a.findViewById(com.tencent.zebrasdk.R.id.hometown_sideBar);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 2, 0));
        System.out.println("SIDE sel " + list.getSelectedPosition() + " first " + list.getFirstVisiblePosition());
        boolean r = list.performItemClick(list.getChildAt(2), 2, 2);
        System.out.println("CLICK " + r + " RESULT " + shadowOf(a).getResultCode() + " " + DataManager.getInstance().getLastStoredLovercity());
    }
}
