/*
 * Writes six server version numbers to the owner's preferences in one editor chain, so they are
 * saved together. Any exception is printed and nothing is retried.
 */
package com.tencent.zebra.logic.config;

import WMDBClientInterface.stVersions;

import com.tencent.zebra.util.Util;

class SaveVersionsTask
  implements Runnable
{
  final DataManager owner;
  final stVersions versions;

  SaveVersionsTask(DataManager paramDataManager, stVersions paramstVersions)
  {
    this.owner = paramDataManager;
    this.versions = paramstVersions;
  }

  @Override
  public void run()
  {
    try
    {
      this.owner.prefsEditor.putInt("cur_ver_id", this.versions.watermarkVersion).putInt("flash_ver", this.versions.flashSceenVersion).putInt("push_version", this.versions.androidPushVersion).putInt("AD_VER", this.versions.adVersion).putInt("OP_DATA_VER", this.versions.opVersion).putInt("WM_RESOURCE_VER", this.versions.wmResourceVersion);
      // apply() writes in the background where available; commit() is used on older releases.
      if (Util.hasGingerbread())
        this.owner.prefsEditor.apply();
      else
        this.owner.prefsEditor.commit();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
