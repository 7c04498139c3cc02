/*
 * Click handler that opens the watermark shop: if mWaterMarkLibBtn is clickable, it disables both
 * watermark controls, then calls gotoWatermarkShopActivity(null).
 */
package com.tencent.cameraui;

import android.view.View;

class WatermarkLibClickListener implements View.OnClickListener {
    final MqqCameraActivity activity;

    WatermarkLibClickListener(MqqCameraActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.activity.mWaterMarkLibBtn.isClickable()) {
            // Both controls are disabled before navigating, so further taps do nothing until other
            // code makes them clickable again.
            this.activity.mWaterMarkLib.setClickable(false);
            this.activity.mWaterMarkLibBtn.setClickable(false);
            this.activity.gotoWatermarkShopActivity(null);
        }
    }
}
