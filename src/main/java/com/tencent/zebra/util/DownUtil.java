/*
 * Downloads one watermark item's file, either its zip package or its thumbnail, into a cache
 * folder under DataManager.WATERMARK_ROOT_PATH. The constructor fixes the URL, the target path and
 * the type code from the item. download() creates the folder, calls getRemoteFileSize to open the
 * HTTP connection and read the length, checks external storage, then opens the target file at the
 * resume offset and hands the file and the connection to a DownloadThread. Failures go back
 * through the ItemListener with the same type code: removeItem for network or length problems,
 * updateItem for storage problems. Zip downloads resume from the item's stored downloaded size.
 */
package com.tencent.zebra.util;

import android.os.Environment;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.logic.callback.ItemListener;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

public class DownUtil {
    WaterMarkItem waterMarkIn;
    ItemListener mDownCallback;
    boolean mIsZip;
    boolean isfromUi;
    /**
     * Content length reported by the server, or -1 when unknown; when a Range request is sent it
     * is the length of the remaining part, not of the whole file.
     */
    int fileSize;
    String saveFile;
    private String mTid;
    private String mSid;
    String waterMarkDirectory;
    private DownloadThread thread;
    private String saveDirectory;
    private String urlStr;

    DataManager mDataManagerInstance;
    int mType;
    static final String TAG = DownUtil.class.getSimpleName();

    public DownUtil(WaterMarkItem item, ItemListener downCallback, boolean isZip, boolean fromUi) {
        waterMarkIn = item;
        isfromUi = fromUi;
        mIsZip = isZip;
        // Type code passed to every ItemListener call: 0 for the zip package, 1 for the thumbnail.
        mType = mIsZip ? 0 : 1;
        urlStr = mIsZip ? waterMarkIn.getUrl() : waterMarkIn.getThumbUrl();
        mTid = waterMarkIn.getTid();
        mSid = waterMarkIn.getSid();

        saveDirectory = DataManager.WATERMARK_ROOT_PATH + File.separator + "watermarkcache";

        if (mIsZip) {
            // The zip keeps the last URL path segment as its name, e.g. a URL ending in
            // /pack12.zip is saved as watermarkcache/pack12.zip; thumbnails are saved under the
            // item's sid instead.
            saveFile = saveDirectory + File.separator + urlStr.substring(urlStr.lastIndexOf("/") + 1);
        }
        else {
            saveFile = saveDirectory + File.separator + mSid;
        }

        waterMarkDirectory = DataManager.WATERMARK_ROOT_PATH;

        mDownCallback = downCallback;
        mDataManagerInstance = DataManager.getInstance();
    }

    /**
     * 获取服务器文件大小
     *
     * @param path 网页路径
     * @return 已建立的连接，失败时返回null
     */
    private HttpURLConnection getRemoteFileSize(String path) throws MalformedURLException {
        URL url = new URL(path);
        HttpURLConnection conn = null;
        try {

            conn = (HttpURLConnection) url.openConnection();

            // Resume applies only to zips with a partial download: e.g. 4000 of 10000 bytes stored
            // sends Range: bytes=4000-. A zero or complete size requests the whole file.
            if (mIsZip) {
                int completeSize = waterMarkIn.getDownloadedSize();
                int totalSize = waterMarkIn.getTotalSize();
                if (completeSize != 0 && totalSize != 0 && completeSize < totalSize) {
                    Logger.debug(TAG, "[download] >>> completeSize , totoalSize = " + completeSize + ", " + totalSize);
                    conn.setRequestProperty("Range", "bytes=" + completeSize + "-");
                }
            }

            // Timeout and Range must be set before getContentLength below, which opens the
            // connection; after that, request properties can no longer be changed.
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");

            // 返回的内容长度
            fileSize = conn.getContentLength();
            Logger.debug(TAG, "[download] getfilesize = " + fileSize);

            // 更新totalSize
            if (mIsZip && (waterMarkIn.getDownloadedSize() == 0 && fileSize != -1)) {
                waterMarkIn.setTotalSize(fileSize);
            }

        }
        catch (Exception e) {
            // Any failure here, including timeout or unknown host, removes the item through the
            // callback and leads to a null return, so download() does nothing further.
            if (mDownCallback != null) {
                //网络问题导致的下载失败
                mDownCallback.removeItem(mType, waterMarkIn);
            }
            Logger.debug(TAG, "Error occurred while getRemoteFileSize.", e);

            if (mIsZip && isfromUi) {
                ReportInfo rpInfo = ReportInfo.create(10, 39);
                try {
                    rpInfo.setWmid(waterMarkIn.getSid());
                    rpInfo.setCategoryid(waterMarkIn.getTid());
                    // Report result code: 1 for an unknown host, 2 for a timeout, 3 for any other
                    // exception; the report is only sent for zip downloads started from the UI.
                    if (e instanceof UnknownHostException) {
                        rpInfo.setRet(1);
                    }
                    else if (e instanceof SocketTimeoutException) {
                        rpInfo.setRet(2);
                    }
                    else {
                        rpInfo.setRet(3);
                    }
                }
                catch (Exception tExcept) {
                    tExcept.printStackTrace();
                }
                DataReport.getInstance().report(rpInfo);
            }

            if (conn != null) {
                conn.disconnect();
                conn = null;
            }

        }
        // Null on failure; otherwise the connection stays open for DownloadThread to read.
        return conn;
    }

    /**
     * 下载文件
     */
    public void download() throws IOException {
        RandomAccessFile tTempRaf = null;
        RandomAccessFile tSaveRafLocal = null;

        File file = new File(saveDirectory);
        if (!file.exists()) {
            file.mkdirs();
        }

        // A null connection means getRemoteFileSize already notified the callback, so no further
        // branch runs.
        HttpURLConnection conn = getRemoteFileSize(urlStr);

        if (conn != null) { // 判断网络是否可用
            String sysSDCard = Environment.getExternalStorageDirectory().getAbsolutePath();

            if (!Util.isDirectoryWritable(sysSDCard)) {
                Logger.info(TAG, "SD card cannot be written");
                if (mDownCallback != null) {
                    mDownCallback.updateItem(mType, waterMarkIn);
                }
            }
            else {
                Logger.debug(TAG, "SD card can be written");
                // The storage check runs before the -1 test, so an unknown length is first passed
                // to isSdCardStorageEnough.
                if (!Util.isSdCardStorageEnough(fileSize)) {
                    if (mDownCallback != null) {
                        mDownCallback.updateItem(mType, waterMarkIn);
                    }
                }
                else if (fileSize == -1) {
                    if (mDownCallback != null) {
                        mDownCallback.removeItem(mType, waterMarkIn);
                    }
                    if (mIsZip && isfromUi) {
                        ReportInfo rpInfo = ReportInfo.create(10, 39);
                        try {
                            rpInfo.setWmid(waterMarkIn.getSid());
                            rpInfo.setCategoryid(waterMarkIn.getTid());
                            rpInfo.setRet(3);
                        }
                        catch (Exception tExcept) {
                            tExcept.printStackTrace();
                        }
                        DataReport.getInstance().report(rpInfo);
                    }
                }
                else {
                    try {
                        tTempRaf = new RandomAccessFile(saveFile, "rw");
                        tTempRaf.close();  // 确保文件是存在的
                        // On success this handle belongs to the DownloadThread; it is closed here
                        // only if setup throws.
                        tSaveRafLocal = new RandomAccessFile(saveFile, "rw");
                        int completeSize = 0;
                        // Thumbnails always start at offset 0; zips continue at the stored
                        // downloaded size, matching the Range header sent in getRemoteFileSize.
                        if (mIsZip) {
                            completeSize = waterMarkIn.getDownloadedSize();
                            Logger.debug(TAG, "[download] >>> RandomAccessFile seek zip completeSize, fileSize = " + completeSize + ", " + fileSize);
                        }

                        // 从已下载的位置继续写入
                        tSaveRafLocal.seek(completeSize);

                        // The thread gets this object, the positioned file and the open
                        // connection; download() returns without waiting for it.
                        thread = new DownloadThread(this, tSaveRafLocal, conn);
                        thread.start();
                    }
                    catch (Exception e) {
                        e.printStackTrace();

                        if (tTempRaf != null) {
                            tTempRaf.close();
                        }
                        if (tSaveRafLocal != null) {
                            tSaveRafLocal.close();
                        }
                    }
                }
            }
        }
    }
}
