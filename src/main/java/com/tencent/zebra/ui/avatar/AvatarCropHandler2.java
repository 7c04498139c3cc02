/*
 * Runs the crop screen's slower steps on the looper given at construction. Message 0 builds the
 * AvatarImageView from the crop path and then sends message 1 to the activity's UI handler.
 * Message 2 saves the crop and finishes the activity, with the saved path and the capture flag as
 * its result. Message 2 reads mAvatarImageView, so it depends on message 0 having run first.
 */
package com.tencent.zebra.ui.avatar;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.zebra.util.log.Logger;

class AvatarCropHandler2
  extends Handler
{
  final AvatarCropActivity mActivity;

  AvatarCropHandler2(AvatarCropActivity activity, Looper looper)
  {
    super(looper);
    mActivity = activity;
  }

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		default:
			break;
		case 0:
			Logger.debug("AvatarCropActivity", "[mNonUiHandler][handleMessage] - MSG_NEW_VIEW");
			mActivity.mAvatarImageView = new AvatarImageView(mActivity,
					mActivity.mCropPath);
			if (mActivity.mUiHandler != null){
				mActivity.mUiHandler.sendEmptyMessage(1);
			}
			break;
			
		case 2:
			Logger.debug("AvatarCropActivity", "[mNonUiHandler][handleMessage] - MSG_SAVE_BMP");
			String picPath = mActivity.mAvatarImageView.saveImage();
			Logger.debug("AvatarCropActivity", "[mNonUiHandler][handleMessage] picPath=" + picPath);
			Intent intent = new Intent();
			intent.putExtra("key_crop_avatar_path", picPath);
			intent.putExtra("key_is_capture_img", mActivity.mIsCapture);
			// The caller reads the path and the capture flag from the extras.
			mActivity.setResult(Activity.RESULT_OK, intent);
			mActivity.finish();
			break;
		}
	}
}
