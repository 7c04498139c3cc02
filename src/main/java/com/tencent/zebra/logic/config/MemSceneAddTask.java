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
      ArrayList snapshot = new ArrayList(this.owner.sceneItems);
      // Iterating backwards while inserting at index 0 keeps the input order at the head of the
      // list.
      for (int i = this.items.size() - 1; i >= 0; i--)
      {
        ValueHolder item = (ValueHolder)this.items.get(i);
        // When the list is empty, the whole input replaces it and the merge stops.
        if ((this.owner.sceneItems == null) || (this.owner.sceneItems.size() == 0))
        {
          this.owner.sceneItems = new ArrayList(this.items);
          break;
        }
        int snapshotSize = snapshot.size();
        boolean found = false;
        // Only the entries present before this run are checked for duplicates
        for (int k = 0; k < snapshotSize; k++)
        {
          ValueHolder existing = this.owner.sceneItems.get(k);
          if ((existing != null) && (item != null))
          {
            Logger.d("DataManager", "item sid, sceneid = " + item.getValue1Text() + " , " + item.getValue2Text());
            Logger.d("DataManager", "itemTmp sid, sceneid = " + existing.getValue1Text() + " , " + existing.getValue2Text());
            // Two entries are duplicates only when sid, scene id, text and image are all equal.
            if ((existing.getValue1Text().equals(item.getValue1Text())) && (existing.getValue2Text().equals(item.getValue2Text())) && (existing.getValue3Text().equals(item.getValue3Text())) && (existing.getValue5Text().equals(item.getValue5Text())))
            {
              Logger.d("DataManager", "find the same one.");
              found = true;
              break;
            }
          }
          else
          {
            Logger.d("DataManager", "addMemWaterMarkScene itemTmp:" + existing + " item:" + item);
          }
        }
        if (!found)
        {
          Logger.d("DataManager", "add item.");
          this.owner.sceneItems.add(0, item);
        }
        Logger.d("DataManager", "addMemWaterMarkScene sceneList.size = " + this.owner.sceneItems.size());
      }
      Logger.d("DataManager", "End.");
    }
  }
}
