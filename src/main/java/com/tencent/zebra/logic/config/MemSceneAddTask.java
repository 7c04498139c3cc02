package com.tencent.zebra.logic.config;

import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.data.database.ValueHolder;

import java.util.ArrayList;

/**
 * Merges new scene values into the in-memory list under sceneLock, putting new entries at the
 * front and skipping exact duplicates.
 */
class MemSceneAddTask
  implements Runnable
{
  final DataManager owner;
  final ArrayList items;

  MemSceneAddTask(DataManager paramDataManager, ArrayList paramArrayList)
  {
    this.owner = paramDataManager;
    this.items = paramArrayList;
  }

  @Override
  public void run()
  {
    synchronized (this.owner.sceneLock)
    {
      // The snapshot's size limits the duplicate scan to the entries present before this run.
      ArrayList localArrayList = new ArrayList(this.owner.sceneItems);
      // Iterating backwards while inserting at index 0 keeps the input order at the head of the
      // list.
      for (int i = this.items.size() - 1; i >= 0; i--)
      {
        ValueHolder localValueHolder1 = (ValueHolder)this.items.get(i);
        // When the list is empty, the whole input replaces it and the merge stops.
        if ((this.owner.sceneItems == null) || (this.owner.sceneItems.size() == 0))
        {
          this.owner.sceneItems = new ArrayList(this.items);
          break;
        }
        int j = localArrayList.size();
        boolean found = false;
        // Only the entries present before this run are checked for duplicates
        for (int k = 0; k < j; k++)
        {
          ValueHolder localValueHolder2 = (ValueHolder)this.owner.sceneItems.get(k);
          if ((localValueHolder2 != null) && (localValueHolder1 != null))
          {
            Logger.d("DataManager", "item sid, sceneid = " + localValueHolder1.getValue1Text() + " , " + localValueHolder1.getValue2Text());
            Logger.d("DataManager", "itemTmp sid, sceneid = " + localValueHolder2.getValue1Text() + " , " + localValueHolder2.getValue2Text());
            // Two entries are duplicates only when sid, scene id, text and image are all equal.
            if ((localValueHolder2.getValue1Text().equals(localValueHolder1.getValue1Text())) && (localValueHolder2.getValue2Text().equals(localValueHolder1.getValue2Text())) && (localValueHolder2.getValue3Text().equals(localValueHolder1.getValue3Text())) && (localValueHolder2.getValue5Text().equals(localValueHolder1.getValue5Text())))
            {
              Logger.d("DataManager", "find the same one.");
              found = true;
              break;
            }
          }
          else
          {
            Logger.d("DataManager", "addMemWaterMarkScene itemTmp:" + localValueHolder2 + " item:" + localValueHolder1);
          }
        }
        if (!found)
        {
          Logger.d("DataManager", "add item.");
          this.owner.sceneItems.add(0, localValueHolder1);
        }
        Logger.d("DataManager", "addMemWaterMarkScene sceneList.size = " + this.owner.sceneItems.size());
      }
      Logger.d("DataManager", "End.");
    }
  }
}
