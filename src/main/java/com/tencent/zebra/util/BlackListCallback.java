/*
 * Routes the result of a blacklist network request back to BlackList: received bytes go to
 * resolveResult, and an error code goes to reportBlackListData.
 */
package com.tencent.zebra.util;

import com.tencent.zebra.util.network.NetworkCallback;

class BlackListCallback implements NetworkCallback {
    final BlackList blackList;

    BlackListCallback(BlackList blackLists) {
        this.blackList = blackLists;
    }

    @Override
    public void onDataReceived(byte[] data) {
        this.blackList.resolveResult(data);
    }

    @Override
    public void onError(int errorCode) {
        this.blackList.reportBlackListData(errorCode);
    }
}
