/*
 * Runs the owner's delWaterMarkFolderModified on whatever thread executes this Runnable.
 */
package com.tencent.zebra.logic.config;

class RefreshTask
  implements Runnable
{
  final DataManager owner;

  RefreshTask(DataManager paramDataManager)
  {
    this.owner = paramDataManager;
  }

  @Override
  public void run()
  {
    this.owner.delWaterMarkFolderModified();
  }
}
