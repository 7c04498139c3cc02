/*
 * Handles the result of the banner image download started by GalleryActivity. On success it builds
 * the banner from the saved file and stores the ad version that the image belongs to. The three
 * failure callbacks do nothing, so a failed download leaves no banner and no stored version, and
 * the next onCreate downloads again.
 */
package com.tencent.zebra.ui.gallery;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.data.database.AdItem;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.network.HttpCallback;
import com.tencent.zebra.util.network.HttpUtil;

class BannerDownloadCallback implements HttpCallback {

            final GalleryActivity activity;
            final AdItem bannerInfo;

            BannerDownloadCallback(GalleryActivity activity, AdItem bannerInfo) {
                this.activity = activity;
                this.bannerInfo = bannerInfo;
            }

            @Override
            public void onGetResponseSucceed(String result) {
                Logger.debug(GalleryActivity.TAG, "banner image download: success");
                activity.createBanner();
                // The version is stored only after a successful download. onCreate can then reuse
                // the file while the stored version is at least the ad's version.
                DataManager.getInstance().putPrefInt(
                        "ad_banner_cached_version",
                        bannerInfo.getVersion());
            }

            @Override
            public void onGetResponseFailed(Exception exception) {

            }

            @Override
            public void onNoNetworkException(HttpUtil.NoNetworkException e) {
            }

            @Override
            public void onCloseReaderFailed(Exception exception) {

            }
        }
