/*
 * Handles UI messages for the avatar crop activity: code 1 attaches the activity's avatar image
 * view to its parent container, and other codes are ignored.
 */
package com.tencent.zebra.ui.avatar;

import android.os.Handler;
import android.os.Message;

import com.tencent.zebra.util.log.Logger;

class AvatarCropHandler extends Handler {
    final AvatarCropActivity mActivity;

    AvatarCropHandler(AvatarCropActivity activity) {
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Logger.info("AvatarCropActivity", "[mUiHandler][handleMessage] - MSG_SHOW_VIEW");
                // Either view being unset drops the message instead of throwing.
                if (mActivity.mIvParent != null && mActivity.mAvatarImageView != null) {
                    mActivity.mIvParent.addView(mActivity.mAvatarImageView);
                }
                break;
            
        }
    }
}
