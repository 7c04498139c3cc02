/*
 * Shows nearby places in a pull-to-refresh list whose header holds a search box, cancel and clear
 * buttons, and a tips line. DataManager loads location data and posts results to a static
 * LocationHandler registered in onCreate. The handler rereads mLocInfoItem, rebuilds mPoiListData
 * through getPoiData and refreshes or filters the adapter. In all-location mode a refresh passes a
 * null keyword; in search mode it passes the trimmed query. The isFinishInput flag lets clearing
 * the search text restore the full list instead of filtering on empty text.
 */
package com.tencent.zebra.ui.location;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.PullToRefreshListView;
import com.tencent.zebra.foundation.widget.TitleBarView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.ui.location.adapter.LocationAdapter;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.LocationInfoItem;
import com.tencent.zebrasdk.R;

import java.util.List;

public class LocationActivity extends ZebraBaseActivity {

    enum State {
        STATE_ALL_LOCATION, STATE_SEARCH_LOCATION
    }

    static final String TAG = LocationActivity.class.getSimpleName();

    /**
     * Fetched once in the constructor and shared with the handler and listeners.
     */
    DataManager mDataMgr;
    LocationInfoItem mLocInfoItem;
    private TextView mPoiListHeaderTips;
    private LinearLayout mPoiListHeader;

    PullToRefreshListView mPoiList;
    /**
     * Stays null until a LocationInfoItem is read; the adapter is built with whatever value it
     * holds.
     */
    List<LocNameAndType> mPoiListData;
    LocationAdapter mAdapter;

    EditText mSearchbox;
    ImageButton mBtnLocClear;
    private TextView mBtnLocCancel;
    private TitleBarView mTitle;
    State mCurrentState;

    private InputMethodManager mInputMethodManager;

    /**
     * Static and replaced on each initHandler call; the newest handler is the one given to
     * DataManager.
     */
    private static Handler mHandler;

    /**
     * Set just before onStateChanged clears the search text, so the next filterAdapter call
     * restores the full list once and resets the flag.
     */
    private static boolean isFinishInput = false;

    public final int MSG_LOC_INFO_OK = 0;

    public LocationActivity() {
        mDataMgr = DataManager.getInstance();
        mPoiListData = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, onCreate stops before any view or handler setup.
        if (Util.fixKilledBySystem(savedInstanceState, getThisActivity())) {
            return;
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.qcamer_zebra_location);
        mInputMethodManager = (InputMethodManager) getSystemService("input_method");
        mCurrentState = State.STATE_ALL_LOCATION;
        initHandler();
        // The handler is registered before refreshLocation runs at the end of onCreate, so the
        // first result reaches this screen.
        mDataMgr.setLocationHandler(mHandler);
        mTitle = (TitleBarView) findViewById(R.id.title_bar);
        mPoiList = (PullToRefreshListView) findViewById(R.id.loc_list);
         // setOverScrollMode is only called on devices that report Gingerbread or later.
         if (Util.hasGingerbread()) {
        mPoiList.setOverScrollMode(View.OVER_SCROLL_NEVER);
         }

        mPoiListHeader = (LinearLayout) LayoutInflater.from(getThisActivity()).inflate(
                R.layout.qcamer_zebra_location_list_header, null);
        mPoiListHeaderTips = (TextView) mPoiListHeader.findViewById(R.id.loc_list_header_tips);
        mPoiList.getRefreshableView().addHeaderView(mPoiListHeader);
        mPoiListHeaderTips.setOnClickListener(new HeaderTipsClickListener(this));
        mBtnLocCancel = (TextView) mPoiListHeader.findViewById(R.id.btn_loc_cancel);
        mBtnLocClear = (ImageButton) mPoiListHeader.findViewById(R.id.btn_clear_loc);
        mSearchbox = (EditText) mPoiListHeader.findViewById(R.id.search_loc);
        mSearchbox.setOnEditorActionListener(new SearchEditorListener(this));
        mPoiList.setOnRefreshListener(new RefreshListener(this));
        // A failed read is logged and leaves mLocInfoItem null, so the list starts with no data.
        try {
            mLocInfoItem = mDataMgr.getLocationInfoItem();
        } catch (Exception e) {
            Logger.error(TAG, "error in getLocationInfo", e);
            mLocInfoItem = null;
        }
        // Must run before the adapter is built so it receives the current list.
        getPoiData();
        mAdapter = new LocationAdapter(this, mPoiListData);
        mPoiList.setAdapter(mAdapter);
        mPoiList.setShowIndicator(false);
        mPoiList.setScrollEmptyView(false);

        mTitle.setRightButtonOnClickListener(new CloseClickListener(this));
        mBtnLocClear.setOnClickListener(new ClearSearchClickListener(this));
        mBtnLocCancel.setOnClickListener(new CancelSearchClickListener(this));
        mSearchbox.setOnTouchListener(new SearchTouchListener(this));
        mSearchbox.addTextChangedListener(new SearchTextWatcher(this));
        mPoiList.setOnItemClickListener(new PoiItemClickListener(this));

        // Shows the refresh spinner and requests nearby places with no keyword; LocationHandler
        // ends the spinner when a result or failure arrives.
        mPoiList.setRefreshing();
        DataManager.getInstance().refreshLocation(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed and closes the screen with RESULT_CANCELED; other keys go to the
        // default handling.
        boolean ret = true;
        if(keyCode == KeyEvent.KEYCODE_BACK){
                this.finishWithAnimation(RESULT_CANCELED);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }


    final void finishWithAnimation(int resultCode) {
        setResult(resultCode);
        finish();
        // No enter animation (0), only the exit animation.
        overridePendingTransition(0, R.anim.qcamer_zebra_bottom_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When mLocInfoItem is null the previous list is kept.
     */
    final void getPoiData() {
        if (mLocInfoItem != null)
            mPoiListData = mLocInfoItem.getLocList();
    }

    public void initHandler() {
        mHandler = new LocationHandler(this);
    }

    final void updateState(State pageState) {
        if (mCurrentState == pageState)
            return;
        mCurrentState = pageState;
        onStateChanged();
    }

    private void onStateChanged() {
        switch (mCurrentState) {
        case STATE_SEARCH_LOCATION:
            mTitle.setVisibility(View.GONE);
            mBtnLocCancel.setVisibility(View.VISIBLE);
            // Entering search empties the list until a keyword produces results.
            mAdapter.clearLocations();
            checkIme();
            break;
        case STATE_ALL_LOCATION:
            mTitle.setVisibility(View.VISIBLE);
            mBtnLocCancel.setVisibility(View.GONE);
            mBtnLocClear.setVisibility(View.GONE);
            // With text present, the flag is raised before clearing so the change restores the
            // full list. With no text, the list is restored directly.
            if (!TextUtils.isEmpty(mSearchbox.getText().toString())) {
                isFinishInput = true;
                mSearchbox.getText().clear();
            } else {
                mAdapter.setLocations(mPoiListData);
            }
            checkIme();
            break;
        default:
            break;
        }
    }

    /**
     * Focus moves with the keyboard: search mode focuses the box and shows it, all-location mode
     * clears focus and hides it.
     */
    final void checkIme() {
        if (mCurrentState == State.STATE_SEARCH_LOCATION) {
            mSearchbox.requestFocus();
            mInputMethodManager.showSoftInput(mSearchbox, 0);
        } else {
            mSearchbox.clearFocus();
            mInputMethodManager.hideSoftInputFromWindow(mSearchbox.getWindowToken(),
                    0);
        }
    }

    final void toggleIme(boolean show) {
        if (show) {
            mSearchbox.requestFocus();
            mInputMethodManager.showSoftInput(mSearchbox, 0);
        } else {
            mSearchbox.clearFocus();
            mInputMethodManager.hideSoftInputFromWindow(mSearchbox.getWindowToken(),
                    0);
        }
    }

    /**
     * A textResId of 0 clears the text. LocationHandler makes the tips clickable only after a
     * timeout failure.
     */
    final void toggleHeaderTips(boolean visible, boolean clickable,
            int textResId) {
        mPoiListHeaderTips.setClickable(clickable);
        if (textResId == 0) {
            mPoiListHeaderTips.setText(null);
        } else {
            mPoiListHeaderTips.setText(getString(textResId));
        }
        mPoiListHeaderTips.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * One call after isFinishInput was set shows the unfiltered list; later calls filter the
     * adapter by keyword.
     */
    final void filterAdapter(String keyword) {
        if (isFinishInput) {
            mAdapter.setLocations(mPoiListData);
            isFinishInput = false;
        } else {
            mAdapter.getFilter().filter(keyword);
        }
    }

    public LocationInfoItem getCurrentLocationInfo() {
        return mLocInfoItem;
    }

    public List<LocNameAndType> getPoiListData(){
        return mPoiListData;
    }
}
