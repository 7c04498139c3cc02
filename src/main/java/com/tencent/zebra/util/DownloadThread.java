package com.tencent.zebra.util;

import android.text.TextUtils;

import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

class DownloadThread extends Thread
{
  public int downloadedBytes;
  private HttpURLConnection connection = null;
  private RandomAccessFile outputFile;
  final DownUtil downUtil;

  public DownloadThread(DownUtil downUtil, RandomAccessFile outputFile, HttpURLConnection connection)
  {
    this.downUtil = downUtil;
    this.outputFile = outputFile;
    this.connection = connection;
  }

  private double getProgress()
  {
    return (double)this.downloadedBytes / (this.downUtil.mIsZip ? this.downUtil.waterMarkIn.getTotalSize() : this.downUtil.fileSize);
  }

  private void unzipAndNotify()
  {
    if (this.downUtil.mIsZip)
    {
      new File(this.downUtil.waterMarkDirectory).mkdirs();
      String entryName = Util.unZip(this.downUtil.saveFile, this.downUtil.waterMarkDirectory);
      File zipFile = new File(this.downUtil.saveFile);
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
        this.downUtil.waterMarkIn.setFolderPath(this.downUtil.waterMarkDirectory + File.separator + this.downUtil.waterMarkIn.getWatermarkId());
        this.downUtil.waterMarkIn.setLastModified(new File(this.downUtil.waterMarkDirectory).lastModified());
        if (!TextUtils.isEmpty(entryName))
        {
          File entryFile = new File(this.downUtil.waterMarkDirectory + File.separator + entryName);
          this.downUtil.waterMarkIn.setEntryName(entryFile.getName());
        }
        // Only report success while the owning DataManager is still alive
        if (DataManager.isInstanceAlive(this.downUtil.mDataManagerInstance))
          this.downUtil.mDownCallback.onSuccess(this.downUtil.mType, this.downUtil.waterMarkIn);
      }
    }
    else if (this.downUtil.mDownCallback != null)
    {
      this.downUtil.waterMarkIn.setFilePath(this.downUtil.saveFile);
      this.downUtil.mDownCallback.onSuccess(this.downUtil.mType, this.downUtil.waterMarkIn);
    }
  }

  @Override
  public void run()
  {
    if (this.connection == null)
    {
      if (this.downUtil.mDownCallback != null)
        this.downUtil.mDownCallback.onFailed(this.downUtil.mType, this.downUtil.waterMarkIn);
      if ((this.downUtil.mIsZip) && (this.downUtil.isfromUi))
      {
        ReportInfo reportInfo = ReportInfo.create(10, 39);
        try
        {
          reportInfo.setWmid(this.downUtil.waterMarkIn.getWatermarkId());
          reportInfo.setCategoryid(this.downUtil.waterMarkIn.getCategoryId());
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
      while (((this.downUtil.mIsZip) && (this.downloadedBytes < this.downUtil.waterMarkIn.getTotalSize())) || ((!this.downUtil.mIsZip) && (this.downloadedBytes < this.downUtil.fileSize)))
      {
        int read = inputStream.read(buffer);
        if (read == -1)
          break;
        if (!DataManager.isInstanceAlive(this.downUtil.mDataManagerInstance))
        {
          Logger.log("Downloading Thread", "DataManager destroyed, abort");
          break;
        }
        if ((bytesLeft != 0) && (bytesLeft < read))
          this.outputFile.write(buffer, 0, bytesLeft);
        else
          this.outputFile.write(buffer, 0, read);
        this.downloadedBytes += read;
        if (this.downUtil.mIsZip)
        {
          bytesLeft -= read;
          Logger.log(DownUtil.TAG, "[download] >>> update length = " + this.downloadedBytes + ", fileSize = " + this.downUtil.fileSize + ", hasRead = " + read + " , bytesLeft = " + bytesLeft);
          this.downUtil.waterMarkIn.setDownloadedSize(this.downloadedBytes);
          DataManager.getInstance().saveWatermarkInfo(this.downUtil.waterMarkIn);
        }
        int percent = (int)(getProgress() * 100.0D);
        Logger.log(DownUtil.TAG, "[download] >>> downPercent = " + percent);
        if ((percent - lastPercent >= 20) || (100 == percent))
        {
          if ((this.downUtil.mDownCallback != null) && (this.downUtil.mIsZip) && (this.downUtil.isfromUi))
            this.downUtil.mDownCallback.onProgress(this.downUtil.mType, percent, this.downUtil.waterMarkIn);
          lastPercent = percent;
        }
      }
      if ((this.downUtil.mDownCallback != null) && (this.downUtil.mIsZip) && (this.downUtil.isfromUi))
        this.downUtil.mDownCallback.onProgress(this.downUtil.mType, 100, this.downUtil.waterMarkIn);
      unzipAndNotify();
    }
    catch (Exception e)
    {
      if (this.downUtil.mDownCallback != null)
        this.downUtil.mDownCallback.onFailed(this.downUtil.mType, this.downUtil.waterMarkIn);
      Logger.logError("zebra", "Down zip error.", e);
      if ((this.downUtil.mIsZip) && (this.downUtil.isfromUi))
      {
        ReportInfo reportInfo = ReportInfo.create(10, 39);
        try
        {
          reportInfo.setWmid(this.downUtil.waterMarkIn.getWatermarkId());
          reportInfo.setCategoryid(this.downUtil.waterMarkIn.getCategoryId());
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
