/*
 * Lets the user pick a city, either from a grouped, fully expanded list with a side index bar or
 * from a filtered search list, and stores it. The "sid" extra decides the target: "longDistance"
 * stores the hometown, anything else the lover city, and the matching WatermarkDataObserver update
 * follows. updateState switches between normal and search mode, and onStateChanged swaps the
 * visible views and the keyboard. The index bar's floating letter view is added to the window in
 * onResume and removed in onPause. The separate listener classes call back into the
 * package-private methods and fields.
 */
package com.tencent.zebra.ui.hometown;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.zebra.foundation.widget.TitleBarView;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.logic.observer.WatermarkDataObserver;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebrasdk.R;

public class HometownActivity extends ZebraBaseActivity {
    private static final String TAG = "HometownActivity";

    /**
     * Normal mode shows the title, grouped list and index bar; search mode shows the cancel button
     * and filtered list instead.
     */
    enum State {
        STATE_NORMAL_HOMETOWN, STATE_SEARCH_HOMETOWN
    }

    private CityInfo mHometown;
    private CityInfo mLoveCity;
    private boolean mIsHometown;
    /**
     * Starts null, so the first updateState call always runs onStateChanged.
     */
    private State mCurrentState;

    private TitleBarView mTitle;

    private ExpandableListView mHometownListView;
    private HometownAdapter mAdapter;
    /**
     * These are package-private so the listener classes in this package can reach them.
     */
    ListView mFilteredListView;
    FilteredHometownAdapter mFilteredListAdapter;
    EditText mSearchbox;

    private Button mSearchCancelBtn;
    private WindowManager.LayoutParams mLayoutParams;
    private SideBar mIndexBar;
    private WindowManager mWindowManager;
    private TextView mDialogText;

    ImageButton mSearchboxClearBtn;

    private InputMethodManager mInputMethodManager;

    /**
     * Filled from the "sid" extra in onCreate; the value "longDistance" routes picks to the
     * hometown.
     */
    private String mSid = "";

    /**
     * Must run after setContentView; mDialogText is inflated without a parent so it can later be
     * added straight to the window as an overlay.
     */
    private void findViews() {
        this.mTitle = (TitleBarView) findViewById(R.id.hometown_title_bar);

        this.mSearchbox = (EditText) findViewById(R.id.hometown_search_edit_text);
        this.mSearchboxClearBtn = (ImageButton) findViewById(R.id.hometown_clear_btn);
        this.mSearchCancelBtn = (Button) findViewById(R.id.hometown_cancel_btn);

        this.mHometownListView = (ExpandableListView) findViewById(R.id.hometown_expandable_list);
        this.mFilteredListView = ((ListView) findViewById(R.id.hometown_list));
        this.mIndexBar = ((SideBar) findViewById(R.id.hometown_sideBar));

        this.mWindowManager = ((WindowManager) getSystemService("window"));
        this.mDialogText = ((TextView) LayoutInflater.from(getThisActivity())
                .inflate(R.layout.qcamer_zebra_hometown_list_position, null));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null)
            finish();
        Bundle extras = intent.getExtras();
        // String.valueOf turns a missing extra into the text "null", so the equals check in
        // setHometownAndRefresh gets a non-null string.
        this.mSid = String.valueOf(extras.get("sid"));
        setContentView(R.layout.qcamer_zebra_hometown);
        findViews();

        // Wrap-content size (-2), with flags 24 = 8 + 16, not focusable and not touchable, so the
        // letter overlay never takes touches or focus.
        this.mLayoutParams = new WindowManager.LayoutParams(-2, -2, 2, 24, -3);
        this.mIndexBar.setContext(getThisActivity());
        this.mIndexBar.setTextView(this.mDialogText);
        this.mAdapter = new HometownAdapter(getThisActivity());
        this.mFilteredListAdapter = new FilteredHometownAdapter(
                getThisActivity());
        // If any view or adapter is missing, setup stops here and no listeners are attached.
        if ((this.mHometownListView == null) || (this.mAdapter == null)
                || (this.mFilteredListView == null)
                || (this.mFilteredListAdapter == null))
            return;
        this.mHometownListView.setAdapter(this.mAdapter);
        this.mIndexBar.setListView(this.mHometownListView);
        this.mDialogText.setVisibility(View.INVISIBLE);
        this.mHometownListView.setGroupIndicator(null);
        this.mFilteredListView.setAdapter(this.mFilteredListAdapter);
        // Expands every group so all cities are listed at once.
        for (int i = 0; i < this.mAdapter.getGroupCount(); i++)
            this.mHometownListView.expandGroup(i);
        this.mInputMethodManager = ((InputMethodManager) getSystemService("input_method"));
        toggleIme(false);
        this.mTitle.setRightButtonOnClickListener(new TitleButtonListener(this));
        this.mSearchbox.setOnEditorActionListener(new SearchActionListener(this));

        this.mSearchbox.setOnTouchListener(new SearchTouchListener(this));

        this.mSearchbox.addTextChangedListener(new SearchTextWatcher(this));
        this.mSearchboxClearBtn.setOnClickListener(new ClearSearchListener(this));
        this.mSearchCancelBtn.setOnClickListener(new CancelSearchListener(this));
        this.mHometownListView.setOnGroupClickListener(new GroupClickListener(this));
        this.mHometownListView.setOnChildClickListener(new CityClickListener(this));
        this.mFilteredListView.setOnItemClickListener(new FilteredCityClickListener(this));
    }

    /**
     * With fromFilteredList, childPosition is a flat index into the filtered adapter and
     * groupPosition is ignored. Otherwise both index the grouped adapter. Example: sid
     * "longDistance" stores the name and coordinates through setLastStoredHometown, then calls
     * updateLongDistanceCity.
     */
    final void setHometownAndRefresh(boolean fromFilteredList, int groupPosition,
            int childPosition) {
        boolean isLongDistance = this.mSid.equals("longDistance");
        CityInfo cityItem;
        if (fromFilteredList)
            cityItem = ((CityInfo) this.mFilteredListAdapter.getItem(
                    childPosition));
        else
            cityItem = ((CityInfo) this.mAdapter.getChild(groupPosition,
                    childPosition));
        cityItem.get("province");

        // The city's name and coordinates are read as strings by key.
        String name = cityItem.get("name");
        if (isLongDistance) {
            DataManager.getInstance().setLastStoredHometown(name,
                    cityItem.get("latitude"), cityItem.get("longitude"));
            WatermarkDataObserver.getInstance().updateLongDistanceCity();
        } else {
            DataManager.getInstance().setLastStoredLovercity(name,
                    cityItem.get("latitude"), cityItem.get("longitude"));
            WatermarkDataObserver.getInstance()
                    .updateLongDistanceLoveCity();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with removeView in onPause, so the overlay is attached only while the screen is
        // in the foreground.
        this.mWindowManager.addView(this.mDialogText, this.mLayoutParams);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mDialogText == null)
            return;
        this.mWindowManager.removeView(this.mDialogText);
    }

    final void finishWithAnimation(int result) {
        setResult(result);
        finish();
        overridePendingTransition(R.anim.qcamer_zebra_up_in,
                R.anim.qcamer_zebra_bottom_out);
    }

    /**
     * Repeating the current state does nothing, so views and keyboard change once per switch.
     */
    final void updateState(State state) {
        if (this.mCurrentState == state)
            return;
        this.mCurrentState = state;
        onStateChanged();
    }

    private void onStateChanged() {
        switch (this.mCurrentState) {
        case STATE_NORMAL_HOMETOWN:
            this.mTitle.setVisibility(View.VISIBLE);
            this.mSearchCancelBtn.setVisibility(View.GONE);
            this.mSearchboxClearBtn.setVisibility(View.GONE);
            this.mHometownListView.setVisibility(View.VISIBLE);
            this.mFilteredListView.setVisibility(View.GONE);
            this.mIndexBar.setVisibility(View.VISIBLE);
            // checkIme reads mCurrentState, so it must follow the state assignment in updateState.
            checkIme();
            // Leaving search clears the query so the next search starts with an empty box.
            if (!TextUtils.isEmpty(this.mSearchbox.getText().toString()))
                this.mSearchbox.getText().clear();
            // Scrolls the grouped list back to its first group.
            this.mHometownListView.setSelectedGroup(0);
            break;
        case STATE_SEARCH_HOMETOWN:
            this.mTitle.setVisibility(View.GONE);
            this.mSearchCancelBtn.setVisibility(View.VISIBLE);
            this.mHometownListView.setVisibility(View.GONE);
            this.mFilteredListView.setVisibility(View.VISIBLE);
            this.mIndexBar.setVisibility(View.INVISIBLE);
            checkIme();
            // Entering search filters with an empty keyword before anything is typed.
            this.mFilteredListAdapter.filter("");
            break;
        default:
            break;
        }
    }

    /**
     * Shows or hides the keyboard to match mCurrentState; toggleIme below does the same from an
     * explicit flag.
     */
    final void checkIme() {
        if (mCurrentState == State.STATE_SEARCH_HOMETOWN) {
            this.mInputMethodManager.showSoftInput(this.mSearchbox, 0);
        } else {
            // Hiding needs the search box's window token.
            this.mInputMethodManager.hideSoftInputFromWindow(
                    this.mSearchbox.getWindowToken(), 0);
        }
    }

    final void toggleIme(boolean show) {
        if (show){
            this.mInputMethodManager.showSoftInput(this.mSearchbox, 0);
        }
        else{
            this.mInputMethodManager.hideSoftInputFromWindow(
                    this.mSearchbox.getWindowToken(), 0);
        }
    }
}
