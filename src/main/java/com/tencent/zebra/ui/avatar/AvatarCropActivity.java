/*
 * Lets the user crop an avatar image whose path and capture flag come from the intent. Image work
 * runs on a background HandlerThread through one handler, while a second handler bound to the main
 * thread receives the results; both receive this activity. onResume sends MSG_NEW_VIEW once to
 * load the picture. Confirm sends MSG_SAVE_BMP when AvatarImageView.surfaceReady allows it, and
 * cancel finishes with RESULT_CANCELED.
 */
package com.tencent.zebra.ui.avatar;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebrasdk.R;

public class AvatarCropActivity extends ZebraBaseActivity implements
View.OnClickListener {
    private static final String TAG = "AvatarCropActivity";
    /**
     * Message codes shared with the handlers; only MSG_NEW_VIEW and MSG_SAVE_BMP are sent here.
     */
    private static final int MSG_NEW_VIEW = 0;
    private static final int MSG_SHOW_VIEW = 1;
    private static final int MSG_SAVE_BMP = 2;

    private Button mBtnCancel;
    private Button mBtnConfirm;
    /**
     * Ensures the image load is requested on the first resume only, not again after a pause.
     */
    private boolean mIsFirst = true;
    RelativeLayout mIvParent;

    String mCropPath;
    boolean mIsCapture = false;

    AvatarImageView mAvatarImageView = null;
    private HandlerThread mHandlerThread = null;
    private Handler mNonUiHandler = null;
    Handler mUiHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info (TAG, "[onCreate] + Begin");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qcamer_zebra_crop_avatar);

        if (getIntent() == null) {
            finish();
        }

        mCropPath = getIntent().getStringExtra("key_crop_image_path");
        mIsCapture = getIntent().getBooleanExtra("key_is_capture_img", false);
        Logger.info (TAG, "[onCreate] mCropPath = " + mCropPath
                 + ", mIsCapture = " + mIsCapture);

        mUiHandler = new AvatarCropHandler(this);
        mHandlerThread = new HandlerThread("AvatarCropActivity");
        // The worker thread must be started before getLooper, or no looper would exist to bind the
        // background handler to.
        mHandlerThread.setPriority(Thread.NORM_PRIORITY);
        mHandlerThread.start();
        mNonUiHandler = new AvatarCropHandler2(this, mHandlerThread.getLooper());
        
        initListener();
        Logger.info (TAG, "[onCreate] + End");
    }    

    @Override
    public void onResume() {
        super.onResume();
        if(mIsFirst){
        	if (mNonUiHandler != null) {
        		// 加载图片
        		Logger.info (TAG, "[onResume] mNonUiHandler.sendEmptyMessage MSG_NEW_VIEW");
        		mNonUiHandler.sendEmptyMessage(MSG_NEW_VIEW);
        		// Cleared only after the message is sent, so the load request is never skipped.
        		mIsFirst = false;
        	}
        }
    }

    @Override
    public void onDestroy() {
        if (mAvatarImageView != null) {
            mAvatarImageView.recycleImage();
        }

        if (mHandlerThread != null) {
            // quit stops the worker looper and drops pending messages; the image is recycled
            // first.
            mHandlerThread.quit();
        }

        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.avatar_crop_confirm:
            // 判断是否可以进行点击保存操作，
            // 若点击"　√　"过于频繁，会导致NonUiHandler中的MSG_SAVE_BMP消息堆积
            if(mAvatarImageView!=null && mAvatarImageView.surfaceReady){
                if(mNonUiHandler != null){
                    Logger.info(TAG, "[onClick] sendEmptyMessage MSG_SAVE_BMP");
                    mNonUiHandler.sendEmptyMessage(MSG_SAVE_BMP);
                    // Clearing the flag right after sending blocks further saves until
                    // surfaceReady is set true again.
                    mAvatarImageView.surfaceReady=false;
                }
            } else{
                Logger.info(TAG, "[onClick] Confirm Button Unavailable, do skip");
            }	
            break;
        case R.id.avatar_crop_cancel:
            setResult(RESULT_CANCELED);
            finish();
            break;
        default:
            break;
        }
    }

    private void initListener() {
        Logger.info (TAG, "[initListener] + Begin");
        mBtnCancel = (Button) findViewById(R.id.avatar_crop_cancel);
        mBtnConfirm = (Button) findViewById(R.id.avatar_crop_confirm);
        mIvParent = (RelativeLayout) findViewById(R.id.avatar_image_parent);
        mBtnCancel.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        Logger.info (TAG, "[initListener] + End");
    }

    public int getImageViewWidth() {
        // Returns 0 before initListener runs, and also before the layout pass has sized the
        // parent.
        return mIvParent != null ? mIvParent.getWidth() : 0;
    }

    public int getImageViewHeight() {
        return mIvParent != null ? mIvParent.getHeight() : 0;
    }
}
