/*
 * Opens HometownActivity with a "sid" extra that picks the hometown ("longDistance") or love-city
 * ("longDistanceLove") mode. The tests check the grouped city list, the side bar's jump to a
 * letter, the search filter, and what a tap stores in DataManager. Each test builds its own screen
 * through open; DataManager needs only its preferences, and the stored hometown, distance and love
 * city are read back from it after a choice.
 */
package com.tencent.zebra.ui.hometown;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.tencent.zebra.foundation.widget.TitleBarView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebrasdk.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The hometown / love-city picker over the city list asset. */
@RunWith(RobolectricTestRunner.class)
public class HometownScreenTest {
    @Before
    public void setUp() {
        // The camera's part: DataManager has its preferences before any screen opens.
        DataManager.getInstance().setContextAndInitPrefs(RuntimeEnvironment.getApplication());
    }

    @Test
    public void listsMainAndAllCitiesAndTheSideBarJumpsToALetter() {
        HometownActivity activity = open("longDistance");
        ExpandableListView list = activity.findViewById(R.id.hometown_expandable_list);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 0 holds the four main cities, starting with 北京; group 1 holds every city, and its
        // size is kept for the side-bar check.
        assertEquals("主要城市", adapter.getGroup(0));
        assertEquals("所有城市", adapter.getGroup(1));
        assertEquals("北京", ((CityInfo) adapter.getChild(0, 0)).get("name"));
        assertEquals(4, adapter.getChildrenCount(0));
        int all = adapter.getChildrenCount(1);

        // The bottom of the side bar is the last letter; the list jumps to that letter's first city.
        SideBar bar = activity.findViewById(R.id.hometown_sideBar);
        // A down event at x 5, one pixel above the bar's bottom edge, hits the last letter with no
        // move or up event.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() - 1, 0));
        long selected = list.getSelectedPosition();
        // The selection is a packed position, so the group and child are decoded from it before
        // comparing.
        assertEquals(1, ExpandableListView.getPackedPositionGroup(selected));
        CityInfo city = (CityInfo) adapter.getChild(1, ExpandableListView.getPackedPositionChild(selected));
        assertEquals("郑州", city.get("name"));
        // The last letter's first city is also the last child, all - 1, so that letter holds only
        // 郑州.
        assertEquals(all - 1, ExpandableListView.getPackedPositionChild(selected));
    }

    @Test
    public void searchFiltersByNameAndATapStoresTheHometownAndItsDistance() {
        HometownActivity activity = open("longDistance");
        // A touch on the search box switches to the filtered list before any text is typed.
        activity.mSearchbox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, activity.mFilteredListView.getVisibility());
        // "州" matches five city names, with 福州 first, and the clear button appears once there is
        // text.
        activity.mSearchbox.setText("州");
        assertEquals(View.VISIBLE, activity.mSearchboxClearBtn.getVisibility());
        assertEquals(5, activity.mFilteredListAdapter.getCount());
        assertEquals("福州", ((CityInfo) activity.mFilteredListAdapter.getItem(0)).get("name"));

        // Row 0 of the filtered list is 福州; tapping it stores it as hometown and ends the screen
        // with RESULT_OK.
        activity.mFilteredListView.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        DataManager dm = DataManager.getInstance();
        assertEquals("福州", dm.getLastStoredHometown());
        // From Beijing, in whole kilometres.
        assertEquals("1562", dm.getHometownDistance(39.9042, 116.4074));
    }

    @Test
    public void aLoveCityIsStoredFromTheListAndTheTitleButtonCancels() {
        HometownActivity activity = open("longDistanceLove");
        activity.mSearchbox.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        activity.mSearchbox.setText("上");
        // The clear button empties the box; cancel then leaves search, and the grouped list is
        // shown again.
        activity.findViewById(R.id.hometown_clear_btn).performClick();
        assertEquals("", activity.mSearchbox.getText().toString());
        activity.findViewById(R.id.hometown_cancel_btn).performClick();
        ExpandableListView list = activity.findViewById(R.id.hometown_expandable_list);
        assertEquals(View.VISIBLE, list.getVisibility());

        // Flat position 2: the first group's header, 北京, then 广州.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("广州", DataManager.getInstance().getLastStoredLovercity());

        // The screen is opened again to check that the title bar's close button cancels and leaves
        // the stored 广州 unchanged.
        activity = open("longDistanceLove");
        TextView close = ((TitleBarView) activity.findViewById(R.id.hometown_title_bar)).getRightButton();
        close.performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertEquals("广州", DataManager.getInstance().getLastStoredLovercity());
    }

    private static HometownActivity open(String sid) {
        Context context = RuntimeEnvironment.getApplication();
        // The sid extra alone decides the mode; the screen goes through setup() and visible()
        // before it is returned.
        return Robolectric.buildActivity(HometownActivity.class, new Intent(context, HometownActivity.class).putExtra("sid", sid))
                .setup().visible().get();
    }
}
