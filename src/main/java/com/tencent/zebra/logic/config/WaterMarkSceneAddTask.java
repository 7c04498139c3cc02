package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.data.database.ValueHolder;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adds each scene value in list order through the owner, one at a time.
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
    Iterator localIterator = this.items.iterator();
    while (localIterator.hasNext())
    {
      ValueHolder localValueHolder = (ValueHolder)localIterator.next();
      this.owner.addWaterMarkScene(localValueHolder);
    }
  }
}
