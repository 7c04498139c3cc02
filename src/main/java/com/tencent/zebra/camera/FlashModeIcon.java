/*
 * Pairs a camera flash mode string with the drawable to show for it and with a button background
 * chosen from CameraFlashModeSelectionView's static state.
 */
package com.tencent.zebra.camera;

import com.tencent.zebrasdk.R;

class FlashModeIcon {
	String mode;
	int iconRes;
	int backgroundRes;

	FlashModeIcon(String flashMode) {
		this.mode = flashMode;
		// Only auto, off and the lit modes on, torch and red-eye get an icon; any other string or
		// null leaves iconRes at 0.
		if ("auto".equals(flashMode)) {
			this.iconRes = R.drawable.qcamer_zebra_fresh_auto;
		} else if (("on".equals(flashMode))
				|| ("torch".equals(flashMode))
				|| ("red-eye".equals(flashMode))) {
			this.iconRes = R.drawable.qcamer_zebra_fresh_open;
		} else if ("off".equals(flashMode)) {
			this.iconRes = R.drawable.qcamer_zebra_fresh_close;
		}
		// Both static fields are read once here, so an icon built before they change keeps its old
		// background; layoutOrientation 0 picks the first of each pair.
		if (CameraFlashModeSelectionView.hasMultipleModes) {
			this.backgroundRes = (CameraFlashModeSelectionView.layoutOrientation == 0 ? R.drawable.qcamer_zebra_left_btn_bg
					: R.drawable.qcamer_zebra_top_btn_bg);
		} else {
			this.backgroundRes = (CameraFlashModeSelectionView.layoutOrientation == 0 ? R.drawable.qcamer_zebra_btn_single_bg
					: R.drawable.qcamer_zebra_btn_single_bg2);
		}
	}
}
