package com.tencent.zebra.util.data.database;

import java.io.File;
import java.io.FilenameFilter;

class DbFileFilter
  implements FilenameFilter
{
  DbHelper dbHelper;

  DbFileFilter(DbHelper helper)
  {
    this.dbHelper = helper;
  }

  /**
   * Matches any name containing the default db name, including suffixed copies, but skips SQLite
   * journal, write-ahead log and shared-memory files.
   */
  public boolean accept(File dir, String filename)
  {
    return (filename.contains(DbHelper.DEFAULT_DB_NAME)) && (!filename.endsWith("-journal"))
        && (!filename.endsWith("-wal")) && (!filename.endsWith("-shm"));
  }
}
