package com.tencent.zebra.ui.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.watermark.Watermark;

import java.util.ArrayList;

public class CameraActivity$QQHeadBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug(CameraActivity.TAG, "headQQHeadBroadcast recvice onReceive");
            if (intent != null) {
                if ("com.tencent.qqhead.getheadresp".equals(intent.getAction())) {
                    ArrayList<String> uinList = intent.getExtras().getStringArrayList("uinList");
                    ArrayList<String> headPathList = intent.getExtras().getStringArrayList("headPathList");
                    if (uinList == null || headPathList == null) {
                        return;
                    }
                    boolean isListContains = false;
                    for (int i = 0; i < uinList.size(); i++) {
                        try {
                            String str = uinList.get(i);
                            Logger.debug(CameraActivity.TAG, "headQQHeadBroadcast recvice resp, uin=" + str + ", path=" + headPathList.get(i));
                            if (!(TextUtils.isEmpty(str) || Long.parseLong(str) != DataManager.getInstance().getUin() || TextUtils.isEmpty(headPathList.get(i)))) {
                                DataManager.getInstance().setHeadFilePath(headPathList.get(i));
                                isListContains = true;
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (isListContains) {
                        Watermark.getInstance().refreshWatermark();
                    }
                }
            }
        }
    }
