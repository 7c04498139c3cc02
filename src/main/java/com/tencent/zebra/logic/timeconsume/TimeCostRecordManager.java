/*
 * Singleton HandlerThread for timing samples, which formats each sample into a text line for a log
 * file at the root of external storage. The constructor takes a one-time snapshot of the storage
 * mount state and fixes the log path. startLog makes sure the file exists, opens an append stream
 * and writes a separator line. formatRecord turns a CostRecord into a line of the form "timestamp
 * : label costms [extra]", or an empty string when there is nothing to log. destroy resets the
 * singleton, drops the handler and records, closes the stream and interrupts the thread.
 */
package com.tencent.zebra.logic.timeconsume;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.tencent.zebra.util.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeCostRecordManager
  extends HandlerThread
{
  private static final boolean DEBUG = false;
  private static String TAG = TimeCostRecordManager.class.getSimpleName();
  private static String THREAD_NAME = "Time_Cost_Record_Thread";
  /**
   * Shared instance, created lazily by getInstance and reset to null by destroy.
   */
  private static TimeCostRecordManager instance;
  private SimpleDateFormat dateFormat;
  private Handler handler;
  private File logFile;
  private FileOutputStream logStream;
  private long startTime;
  private String storageDir;
  private boolean storageMounted;
  private String logBuffer;
  private SparseArray<CostRecord> costRecords;

  private TimeCostRecordManager()
  {
    super(THREAD_NAME, 10);
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    // The mount state is read only once, so a later mount or unmount is not seen by ensureLogFile.
    this.storageMounted = Environment.getExternalStorageState().equals("mounted");
    this.storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
    this.logBuffer = "";
    // The log path is the external storage root plus TIME_COST_LOG.txt, fixed when the object is
    // built.
    this.logFile = new File(this.storageDir + File.separator + "TIME_COST_LOG.txt");

    this.costRecords = new SparseArray<>();
  }

  public static TimeCostRecordManager getInstance()
  {
    // The class-level lock makes check-and-create atomic, so concurrent first callers share one
    // object; after destroy, the next call builds a new one.
    synchronized (TimeCostRecordManager.class)
    {
      if (instance == null)
        instance = new TimeCostRecordManager();
      return instance;
    }
  }

  /**
   * formatRecord uses this value as the start of FIRST_LAUNCH_TIME, in place of the record's own
   * start time.
   */
  public final void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }

  public void init()
  {
  }

  private void write(String content)
  {
  }

  private void postTask(long intervalTime, long time, Runnable runnable)
  {
    // The runnable is posted at once; while handler is null, as after destroy, nothing runs.
    if (this.handler != null)
      this.handler.post(runnable);
  }

  private void startLog()
  {
    // The stream is opened and the separator written only if the log file already exists or could
    // be created.
    if (ensureLogFile())
    {
      openOutputStream(this.logFile);
      write("\n===================================\n");
    }
  }

  /**
   * Returns true when storage was mounted at construction and the log file exists or was just
   * created, making missing parent directories first; returns false if storage was unmounted or
   * mkdirs or createNewFile failed or threw.
   */
  private boolean ensureLogFile()
  {
    boolean mkdirsOk = false;
    if (this.storageMounted)
    {
      if (!this.logFile.exists())
      {
        File dir = this.logFile.getParentFile();
        // Starting at true lets an existing directory count as success; the same flag then holds
        // the createNewFile result.
        mkdirsOk = true;
        if (!dir.exists())
          mkdirsOk = dir.mkdirs();
        if (!mkdirsOk)
          return false;
        try
        {
          // A false result here, including one caused by the file appearing in the meantime, makes
          // the method return false.
          mkdirsOk = this.logFile.createNewFile();
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
        if (!mkdirsOk)
          return false;
      }
      return true;
    }
    return false;
  }

  private void openOutputStream(File file)
  {
    try
    {
      // Append mode keeps lines written by earlier runs; on failure the error is only logged and
      // logStream keeps its previous value.
      this.logStream = new FileOutputStream(file, true);
    }
    catch (FileNotFoundException e)
    {
      Logger.error(TAG, "[getFileInputStream] Error occured while new FileInputStream.", e);
    }
  }

  public void recordCostDetail(TimeCostType type, String content)
  {
  }

  public void recordCost(TimeCostType type)
  {
  }

  private String formatRecord(TimeCostType type, CostRecord record)
  {
    // For FIRST_LAUNCH_TIME the stored startTime overrides the record's own start, so setStartTime
    // must be called before such a record is formatted.
    if (type == TimeCostType.FIRST_LAUNCH_TIME)
      record.startTime = this.startTime;

    // A zero or negative start means the sample never started, and the empty string signals that
    // there is nothing to log.
    if (record.startTime <= 0L)
      return "";

    String typeStr = "";
    String now = this.dateFormat.format(new Date(System.currentTimeMillis()));
    // Each enum constant maps to a lower-case label; SWITCH_VIEW_TIIME maps to switch_view_time.
    switch (type)
    {
    case FIRST_LAUNCH_TIME:
      typeStr = "first_launch_time";
      break;
    case HOT_LAUNCH_TIME:
      typeStr = "hot_launch_time";
      break;
    case TAKE_PHOTO_TIME:
      typeStr = "take_photo_time";
      break;
    case GENERATE_DATA_TIME:
      typeStr = "generate_data_time";
      break;
    case PIC_SHOW_TIME:
      typeStr = "pic_show_time";
      break;
    case TOTAL_PHOTO_TIME:
      typeStr = "total_photo_time";
      break;
    case CANCEL_PIC_TIME:
      typeStr = "cancel_pic_time";
      break;
    case MARK_DATA_TIME:
      typeStr = "mark_data_time";
      break;
    case COVER_DATA_TIME:
      typeStr = "cover_data_time";
      break;
    case STORE_DATA_TIME:
      typeStr = "store_data_time";
      break;
    case FINISH_SWITCH_TIME:
      typeStr = "finish_switch_time";
      break;
    case TOTAL_SAVE_TIME:
      typeStr = "total_save_time";
      break;
    case PARSE_MARK_TIME:
      typeStr = "parse_mark_time";
      break;
    case DRAFT_MARK_TIME:
      typeStr = "draft_mark_time";
      break;
    case SHOW_MARK_TIME:
      typeStr = "show_mark_time";
      break;
    case SWITCH_VIEW_TIIME:
      typeStr = "switch_view_time";
    }

    // Example: start 1000 and end 1250 give a cost of 250 and the line "<now> : take_photo_time
    // 250ms"; an end at or before the start gives an empty string.
    long cost = record.endTime - record.startTime;
    if (cost <= 0L) {
      return "";
    }

    if (record.extra == null) {
      return now + " : " + typeStr + " " + cost + "ms\n";
    }
    return now + " : " + typeStr + " " + cost + "ms " + record.extra + "\n";
  }

  /**
   * Clearing the singleton first makes getInstance build a fresh object afterwards, and nulling
   * the handler makes postTask ignore later work.
   */
  public void destroy()
  {
    instance = null;
    this.handler = null;

    // Records are cleared and nulled only when the array is non-empty; an empty array is left in
    // place.
    if ((this.costRecords != null) && (this.costRecords.size() > 0))
    {
      this.costRecords.clear();
      this.costRecords = null;
    }
    try
    {
      // A failure to close is logged rather than thrown, so the interrupt below is still
      // attempted.
      if (this.logStream != null)
      {
        this.logStream.close();
        this.logStream = null;
      }
    }
    catch (Exception e)
    {
      Logger.error(TAG, "[desotry] Error occured while close fos.", e);
    }
    try
    {
      interrupt();
    }
    catch (Exception e)
    {
      Logger.error(TAG, "[desotry] Error occured while interrupt handlerThread.", e);
    }
  }

  /**
   * Kinds of timing sample; formatRecord gives each one a lower-case label.
   */
  public static enum TimeCostType
  {
    FIRST_LAUNCH_TIME,
    HOT_LAUNCH_TIME,
    TAKE_PHOTO_TIME,
    GENERATE_DATA_TIME,
    PIC_SHOW_TIME,
    TOTAL_PHOTO_TIME,
    CANCEL_PIC_TIME,
    MARK_DATA_TIME,
    COVER_DATA_TIME,
    STORE_DATA_TIME,
    FINISH_SWITCH_TIME,
    TOTAL_SAVE_TIME,
    PARSE_MARK_TIME,
    DRAFT_MARK_TIME,
    SHOW_MARK_TIME,
    SWITCH_VIEW_TIIME}
}
