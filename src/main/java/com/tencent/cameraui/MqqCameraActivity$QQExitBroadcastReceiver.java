package com.tencent.cameraui;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.format.Time;

import com.tencent.zebra.util.log.Logger;

import cooperation.zebra.ZebraPluginProxy;

import java.util.ArrayList;
import java.util.Iterator;

public class MqqCameraActivity$QQExitBroadcastReceiver extends BroadcastReceiver
{
  @Override
  public void onReceive(Context context, Intent intent)
  {
    if ((intent != null) && ("com.tencent.process.exit".equals(intent.getAction())))
    {
      Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! verifying...");
      ArrayList procNameList = intent.getExtras().getStringArrayList("procNameList");
      if (procNameList == null)
      {
        Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! nameList is null");
      }
      else
      {
        Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! nameList size is " + procNameList.size());
        Iterator iterator = procNameList.iterator();
        while (iterator.hasNext())
        {
          Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! name=" + (String)iterator.next());
        }
      }
      String verifyValue = intent.getExtras().getString("verify");
      Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! verifyValue is " + verifyValue);
      if ((isLegalBroadcast(verifyValue, procNameList)) && (isCurProcessInList(procNameList, context)))
      {
        Logger.log("MqqCameraActivity", "receive qq exit broadcast intent! verify OK! kill process");
        Process.killProcess(Process.myPid());
      }
    }
  }

  private boolean isLegalBroadcast(String verifyValue, ArrayList<String> procNameList)
  {
    boolean legal = false;
    if ((verifyValue != null) && (verifyValue.length() != 0))
    {
      if ((!verifyValue.equals(buildVerifyCode(procNameList, false))) && (!verifyValue.equals(buildVerifyCode(procNameList, true))))
      {
        Logger.log("MqqCameraActivity.isLegalBroadcast", "false");
      }
      else
      {
        Logger.log("MqqCameraActivity.isLegalBroadcast", "true");
        legal = true;
      }
    }
    else
    {
      Logger.log("MqqCameraActivity.isLegalBroadcast", "false");
    }
    return legal;
  }

  // Verify code is a double MD5 over the action, the current time down to the minute and the process list
  private String buildVerifyCode(ArrayList<String> procNameList, boolean previousMinute)
  {
    Time now = new Time();
    now.setToNow();
    StringBuilder builder = new StringBuilder();
    builder.append("com.tencent.process.exit");
    builder.append(now.year).append(1 + now.month).append(now.monthDay);
    builder.append(now.hour);
    if (previousMinute)
      builder.append(-1 + now.minute);
    else
      builder.append(now.minute);
    builder.append(procNameList == null ? "null" : procNameList.toString());
    return ZebraPluginProxy.md5_toMD5(ZebraPluginProxy.md5_toMD5(builder.toString()) + builder.toString());
  }

  private boolean isCurProcessInList(ArrayList<String> procNameList, Context context)
  {
    boolean contained = false;
    if ((procNameList != null) && (procNameList.size() != 0))
    {
      String processName = getCurProcessName(context);
      if (processName != null)
      {
        for (int i = 0; i < procNameList.size(); i++)
        {
          if (processName.equals(procNameList.get(i)))
          {
            Logger.log("MqqCameraActivity.isContainsProc", "true");
            return true;
          }
        }
      }
      else
      {
        Logger.log("MqqCameraActivity.getCurProcessName", "returns null");
      }
      Logger.log("MqqCameraActivity.isContainsProc", "false");
    }
    else
    {
      Logger.log("MqqCameraActivity.isContainsProc", "true");
      contained = true;
    }
    return contained;
  }

  String getCurProcessName(Context context)
  {
    int pid = Process.myPid();
    for (ActivityManager.RunningAppProcessInfo processInfo : ((ActivityManager)context.getSystemService("activity")).getRunningAppProcesses())
    {
      if (processInfo.pid == pid)
        return processInfo.processName;
    }
    return null;
  }
}
