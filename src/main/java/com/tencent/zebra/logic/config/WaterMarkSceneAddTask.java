package com.tencent.zebra.logic.config;

import java.util.ArrayList;

/**
 * Hands the scene values to the owner's scene handling on a background thread.
 */
class WaterMarkSceneAddTask
  implements Runnable
{
  final DataManager owner;
  final ArrayList items;

  WaterMarkSceneAddTask(DataManager paramDataManager, ArrayList paramArrayList)
  {
    this.owner = paramDataManager;
    this.items = paramArrayList;
  }

  @Override
  public void run()
  {
    this.owner.handleSceneItems(this.items);
  }
}
