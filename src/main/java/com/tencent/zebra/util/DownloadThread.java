/*
 * Background worker with two modes, chosen in run() by whether adDownUtil is set. Built with a
 * DownUtil, an open connection and a RandomAccessFile, it streams a watermark zip or a thumbnail
 * into that file. It stores zip progress on the watermark item and through DataManager, sends
 * percent milestones to the DownUtil callback, then unzips and announces the item. Built with an
 * ADDownUtil, it saves an ad image to private app storage instead. Zip and thumbnail downloads
 * stop when the DataManager instance captured in DownUtil is no longer current. Any failure
 * removes the item from the callback and, for zip downloads started from the UI, sends a report.
 */
package com.tencent.zebra.util;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.network.HttpUtil;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;

class DownloadThread extends Thread
{
  /**
   * Bytes counted so far. For zips it starts at the watermark's stored downloaded size, so it
   * counts the whole file rather than just this run.
   */
  public int downloadedBytes;
  /**
   * Supplied by the first constructor, where null means no request was opened and run() takes the
   * failure path. The ad mode opens its own connection.
   */
  private HttpURLConnection connection = null;
  /**
   * Written chunk by chunk in run(). It is closed in unzipAndNotify and again in run()'s finally
   * block.
   */
  private RandomAccessFile outputFile;
  /**
   * Exactly one of downUtil and adDownUtil is non-null, depending on the constructor.
   */
  final DownUtil downUtil;
  final ADDownUtil adDownUtil;

  /**
   * Constructor for zip and thumbnail downloads. The connection may be null, which run() treats as
   * a failed request.
   */
  public DownloadThread(DownUtil downUtil, RandomAccessFile outputFile, HttpURLConnection connection)
  {
    this.downUtil = downUtil;
    this.adDownUtil = null;
    this.outputFile = outputFile;
    this.connection = connection;
  }

  /**
   * Fetches an ad image into the app's files folder under the given name; the outcome goes to the
   * ADDownUtil's HttpCallback on this thread.
   */
  public DownloadThread(ADDownUtil adDownUtil)
  {
    this.downUtil = null;
    this.adDownUtil = adDownUtil;
  }

  /**
   * Checks connectivity, then GETs ad.mUrl with a 5 s connect timeout and a 30 s read timeout. It
   * copies the body in 4 KB chunks to the private file and passes the file's absolute path to
   * onGetResponseSucceed. All listener calls happen on this thread.
   */
  private void downloadAd()
  {
    ADDownUtil ad = this.adDownUtil;
    if (!Util.hasNetworkConnection(ad.mContext))
    {
      // Without a network connection nothing is opened and no file is created.
      ad.mlistener.onNoNetworkException(new HttpUtil.NoNetworkException("no network for " + ad.mUrl));
      return;
    }
    InputStream in = null;
    FileOutputStream out = null;
    try
    {
      this.connection = (HttpURLConnection)new URL(ad.mUrl).openConnection();
      this.connection.setConnectTimeout(5 * 1000);
      this.connection.setReadTimeout(30 * 1000);
      // Any status other than 200, such as 204 or 404, is turned into an IOException and takes the
      // failure path.
      if (this.connection.getResponseCode() != HttpURLConnection.HTTP_OK)
        throw new IOException("HTTP " + this.connection.getResponseCode() + " for " + ad.mUrl);
      in = this.connection.getInputStream();
      out = ad.mContext.openFileOutput(ad.mFileName, Context.MODE_PRIVATE);
      byte[] buffer = new byte[4096];
      int read;
      while ((read = in.read(buffer)) != -1)
        out.write(buffer, 0, read);
      // The stream is closed and nulled before the success callback, so the file is complete when
      // its path is reported and finally does not close it again.
      out.close();
      out = null;
      ad.mlistener.onGetResponseSucceed(ad.mContext.getFileStreamPath(ad.mFileName).getAbsolutePath());
    }
    catch (Exception e)
    {
      // The partial or empty file is deleted, so a failed fetch leaves no file under mFileName.
      ad.mContext.deleteFile(ad.mFileName);
      ad.mlistener.onGetResponseFailed(e);
    }
    finally
    {
      // Close errors go to onCloseReaderFailed, which can follow either the success or the failure
      // callback.
      try
      {
        if (in != null)
          in.close();
        if (out != null)
          out.close();
      }
      catch (IOException e)
      {
        ad.mlistener.onCloseReaderFailed(e);
      }
      if (this.connection != null)
        this.connection.disconnect();
    }
  }

  /**
   * Ratio of downloadedBytes to the watermark's total size for zips, or to fileSize otherwise. For
   * example, 300 of 1200 bytes gives 0.25. It can pass 1 when the last read runs beyond the total,
   * because downloadedBytes counts whole reads.
   */
  private double getProgress()
  {
    return (double)this.downloadedBytes / (this.downUtil.mIsZip ? this.downUtil.waterMarkIn.getTotalSize() : this.downUtil.fileSize);
  }

  /**
   * For zips, creates the watermark folder, extracts saveFile into it, closes the output file and
   * deletes the zip. It then sets the watermark's resource path, creation time and main file
   * before calling addItem. For other downloads it only records saveFile as the thumbnail path and
   * calls addItem.
   */
  private void unzipAndNotify()
  {
    if (this.downUtil.mIsZip)
    {
      new File(this.downUtil.waterMarkDirectory).mkdirs();
      // An empty entry name from Util.unZip leaves the main file unset.
      String entryName = Util.unZip(this.downUtil.saveFile, this.downUtil.waterMarkDirectory);
      File zipFile = new File(this.downUtil.saveFile);
      // The output file is closed before the zip is deleted. run()'s finally block closes it once
      // more.
      if (this.outputFile != null)
      {
        try
        {
          this.outputFile.close();
        }
        catch (IOException e)
        {
          Logger.logError("zebra", "unzipAndNotify error.", e);
        }
      }
      zipFile.delete();
      if (this.downUtil.mDownCallback != null)
      {
        // Resource path is the folder plus the sid. For example, folder "wm" and sid "A1" give
        // "wm/A1" with a "/" separator. The creation time is the folder's last-modified time.
        this.downUtil.waterMarkIn.setResPath(this.downUtil.waterMarkDirectory + File.separator + this.downUtil.waterMarkIn.getSid());
        this.downUtil.waterMarkIn.setCreateTime(new File(this.downUtil.waterMarkDirectory).lastModified());
        if (!TextUtils.isEmpty(entryName))
        {
          File entryFile = new File(this.downUtil.waterMarkDirectory + File.separator + entryName);
          this.downUtil.waterMarkIn.setMainFile(entryFile.getName());
        }
        // Only report success while the owning DataManager is still alive
        if (DataManager.isSameInstance(this.downUtil.mDataManagerInstance))
          this.downUtil.mDownCallback.addItem(this.downUtil.mType, this.downUtil.waterMarkIn);
      }
    }
    else if (this.downUtil.mDownCallback != null)
    {
      // Unlike the zip branch, this branch calls addItem without checking the DataManager
      // instance.
      this.downUtil.waterMarkIn.setPicThumbPath(this.downUtil.saveFile);
      this.downUtil.mDownCallback.addItem(this.downUtil.mType, this.downUtil.waterMarkIn);
    }
  }

  @Override
  public void run()
  {
    // Ad mode never touches downUtil.
    if (this.adDownUtil != null)
    {
      downloadAd();
      return;
    }
    // A null connection means the request was never opened. The item is withdrawn from the
    // callback and, for UI-started zips, a report with ret 3 is sent, the same value the catch
    // block uses for other errors.
    if (this.connection == null)
    {
      if (this.downUtil.mDownCallback != null)
        this.downUtil.mDownCallback.removeItem(this.downUtil.mType, this.downUtil.waterMarkIn);
      if ((this.downUtil.mIsZip) && (this.downUtil.isfromUi))
      {
        ReportInfo reportInfo = ReportInfo.create(10, 39);
        // Report fields are filled inside a try, so a failure there still sends the partly filled
        // report.
        try
        {
          reportInfo.setWmid(this.downUtil.waterMarkIn.getSid());
          reportInfo.setCategoryid(this.downUtil.waterMarkIn.getTid());
          reportInfo.setRet(3);
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        DataReport.getInstance().report(reportInfo);
      }
      return;
    }
    InputStream inputStream = null;
    try
    {
      inputStream = this.connection.getInputStream();
      byte[] buffer = new byte[1024];
      int lastPercent;
      int bytesLeft;
      // For zips, counting resumes from the stored size, and bytesLeft caps the final write. For
      // example, total 5000 and stored 4500 give bytesLeft 500, so a 1024-byte read writes only
      // 500 bytes. For other downloads bytesLeft stays 0, which disables the cap.
      if (this.downUtil.mIsZip)
      {
        // Resume from the size already stored for this watermark
        this.downloadedBytes = this.downUtil.waterMarkIn.getDownloadedSize();
        bytesLeft = this.downUtil.waterMarkIn.getTotalSize() - this.downloadedBytes;
        lastPercent = 0;
      }
      else
      {
        bytesLeft = 0;
        lastPercent = 0;
      }
      // Runs until the count reaches the zip total or fileSize. A stream that ends earlier raises
      // IOException and takes the failure path.
      while (((this.downUtil.mIsZip) && (this.downloadedBytes < this.downUtil.waterMarkIn.getTotalSize())) || ((!this.downUtil.mIsZip) && (this.downloadedBytes < this.downUtil.fileSize)))
      {
        int read = inputStream.read(buffer);
        if (read == -1)
          throw new IOException("stream ended after " + this.downloadedBytes + " bytes");
        // Checked after each read, and that chunk is not written. After the break the code below
        // runs as for a finished download: setItemAt 100 and then unzipAndNotify, whose zip branch
        // skips addItem because the same instance check fails there.
        if (!DataManager.isSameInstance(this.downUtil.mDataManagerInstance))
        {
          Logger.log("Downloading Thread", "DataManager destroyed, abort");
          break;
        }
        if ((bytesLeft != 0) && (bytesLeft < read))
          this.outputFile.write(buffer, 0, bytesLeft);
        else
          this.outputFile.write(buffer, 0, read);
        // The full read is counted even when only bytesLeft bytes were written, and that count is
        // what ends the loop.
        this.downloadedBytes += read;
        if (this.downUtil.mIsZip)
        {
          bytesLeft -= read;
          Logger.log(DownUtil.TAG, "[download] >>> update length = " + this.downloadedBytes + ", fileSize = " + this.downUtil.fileSize + ", hasRead = " + read + " , bytesLeft = " + bytesLeft);
          // The running size is stored on the watermark and pushed to DataManager after every
          // chunk. It is the value read back as the starting count at the top of run().
          this.downUtil.waterMarkIn.setDownloadedSize(this.downloadedBytes);
          DataManager.getInstance().updateWaterMarkData(this.downUtil.waterMarkIn);
        }
        // Progress is computed in both modes but sent only for UI-started zips. It is sent on
        // jumps of at least 20 points or at exactly 100. For example, percents 10, 21, 35, 43 send
        // 21 and 43. lastPercent starts at 0 even when resuming, so a resumed download sends on
        // its first chunk.
        int percent = (int)(getProgress() * 100.0D);
        Logger.log(DownUtil.TAG, "[download] >>> downPercent = " + percent);
        if ((percent - lastPercent >= 20) || (100 == percent))
        {
          if ((this.downUtil.mDownCallback != null) && (this.downUtil.mIsZip) && (this.downUtil.isfromUi))
            this.downUtil.mDownCallback.setItemAt(this.downUtil.mType, percent, this.downUtil.waterMarkIn);
          lastPercent = percent;
        }
      }
      // 100 is sent once more after the loop, so the UI reaches 100 even when the last step was
      // under 20 points.
      if ((this.downUtil.mDownCallback != null) && (this.downUtil.mIsZip) && (this.downUtil.isfromUi))
        this.downUtil.mDownCallback.setItemAt(this.downUtil.mType, 100, this.downUtil.waterMarkIn);
      unzipAndNotify();
    }
    catch (Exception e)
    {
      // Any failure, including a short stream, withdraws the item before logging and reporting.
      if (this.downUtil.mDownCallback != null)
        this.downUtil.mDownCallback.removeItem(this.downUtil.mType, this.downUtil.waterMarkIn);
      Logger.logError("zebra", "Down zip error.", e);
      if ((this.downUtil.mIsZip) && (this.downUtil.isfromUi))
      {
        ReportInfo reportInfo = ReportInfo.create(10, 39);
        try
        {
          reportInfo.setWmid(this.downUtil.waterMarkIn.getSid());
          reportInfo.setCategoryid(this.downUtil.waterMarkIn.getTid());
          // ret is 1 for an unknown host, 2 for a socket timeout and 3 for anything else.
          if (e instanceof UnknownHostException)
            reportInfo.setRet(1);
          else if (e instanceof SocketTimeoutException)
            reportInfo.setRet(2);
          else
            reportInfo.setRet(3);
        }
        catch (Exception reportError)
        {
          reportError.printStackTrace();
        }
        DataReport.getInstance().report(reportInfo);
      }
    }
    finally
    {
      // All closes share one try, so an IOException closing the stream skips closing the file and
      // disconnecting.
      try
      {
        if (inputStream != null)
          inputStream.close();
        if (this.outputFile != null)
          this.outputFile.close();
        if (this.connection != null)
          this.connection.disconnect();
      }
      catch (IOException e)
      {
        Logger.logError("zebra", "Down zip error.", e);
      }
    }
  }
}
