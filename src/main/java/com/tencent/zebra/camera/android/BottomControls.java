/*
 * Holds the state of the camera screen's bottom bar: the mode, sub-mode and state values that
 * callers set, plus the bar view and the touch-tip progress view once they are looked up. The show
 * methods look up the top and bottom containers on the owner's activity on every call and only
 * change their visibility. refresh chooses the simple layout, which hides the top container, when
 * CameraSettings reports simple mode, and otherwise shows both bars.
 */
package com.tencent.zebra.camera.android;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.tencent.zebra.camera.BottomBarWrap;
import com.tencent.zebra.camera.CameraSettings;
import com.tencent.zebra.camera.RoundProgressBar;
import com.tencent.zebrasdk.R;

public class BottomControls {
	private CameraModule module;
	private CameraListener owner;
	private View rootView;
	private Button leftButton;
	private Button rightButton;
	private LinearLayout container;
	private BottomBarWrap bottomBar;
	private RoundProgressBar progressBar;
	private int mode;
	private int subMode;
	private  int state;

	public BottomControls(CameraListener owner, CameraModule module, View rootView, View inflatedLayout) {
		this.owner = owner;
		this.module = module;
		this.rootView = rootView;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void reset() {
	}

	public View getBottomBar() {
		return this.bottomBar;
	}

	/**
	 * bottomBar stays null until this runs, so getBottomBar returns null before then; the bar is
	 * looked up in the owner's camera root view, not in rootView.
	 */
	public void initBottomBar(boolean editMode) {
		this.bottomBar = ((BottomBarWrap) this.owner.getCameraRootView()
				.findViewById(R.id.bar_wrap));
	}

	public void onHide() {
	}

	public boolean onTouch(View v, boolean pressed) {
		return false;
	}

	public void onShow() {
	}

	/**
	 * Needs rootView to contain a touch_tip view; the progress bar's callback is the camera module
	 * passed to the constructor.
	 */
	public void initTouchTip() {
		this.progressBar = ((RoundProgressBar) this.rootView
				.findViewById(R.id.touch_tip));
		this.progressBar.setCallback(this.module);
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public int getMode() {
		return this.mode;
	}

	public void setSubMode(int subMode) {
		this.subMode = subMode;
	}

	public int getSubMode() {
		return this.subMode;
	}

	public RoundProgressBar getProgressBar() {
		return this.progressBar;
	}

	/**
	 * Unlike showBars, this first clears any animation running on either container and then makes
	 * both visible; it starts no animation itself.
	 */
	public void showBarsAnimated() {
		RelativeLayout bottomBar = (RelativeLayout) owner.getCameraActivity().findViewById(R.id.bottom_bar_container);
		RelativeLayout topBar = (RelativeLayout) owner.getCameraActivity().findViewById(R.id.top_bar_container);
		bottomBar.clearAnimation();
		topBar.clearAnimation();
		bottomBar.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.VISIBLE);
	}

	public void showBars() {
		RelativeLayout bottomBar = (RelativeLayout) owner.getCameraActivity().findViewById(R.id.bottom_bar_container);
		RelativeLayout topBar = (RelativeLayout) owner.getCameraActivity().findViewById(R.id.top_bar_container);
		bottomBar.setVisibility(View.VISIBLE);
		topBar.setVisibility(View.VISIBLE);
	}

	public LinearLayout getContainer() {
		return this.container;
	}

	/** The bottom bar with the shutter alone. */
	public void showSimpleControls() {
		// showBars makes the top container visible first, so it is hidden again here and only the
		// bottom bar remains.
		showBars();
		owner.getCameraActivity().findViewById(R.id.top_bar_container).setVisibility(View.GONE);
	}

	/** Shows the controls of the current mode again. */
	public void refresh() {
		if (CameraSettings.getInstance().isSimpleMode()) {
			showSimpleControls();
		} else {
			showBars();
		}
	}
}
