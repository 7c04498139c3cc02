/*
 * Keeps a map from device model name to a flag bitmask in which bit 1, bit 2 and bit 4 mark three
 * separate blacklists. The map is persisted in GlobalConfig under one key as a JSON array of
 * "model::flags" strings. Construction loads it from there, or seeds a built-in table and saves
 * that table. getBlackFromServer posts a JCE request for the current model on a new thread.
 * resolveResult decodes a response, merges the returned flags into the map, saves it and records
 * an outcome code through reportBlackListData. isInBlackList and isInExifBlackList answer for the
 * current model from the map.
 */
package com.tencent.zebra.util;

import AndroidClientInterface.stVerifyBlackListReq;
import AndroidClientInterface.stVerifyBlackListRsp;

import CommonClientInterface.stReqHeader;
import CommonClientInterface.stRspHeader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.qq.jce.wup.UniPacket;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.network.HttpTask;
import com.tencent.zebra.util.network.NetworkCallback;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;

public class BlackList
{
  private static final String ASSETS_LIST_FILE_NAME = "zebrawatermark/list";
  private static final int BUFFER_SIZE = 1024;
  private static final String KEY_BLACKLIST = "black_new";
  /**
   * Separator between model and flags in each stored entry; both the parser and the serializer use
   * this same literal.
   */
  private static final String SEP = "::";
  private Context mContext = null;
  /**
   * Model name to flag bitmask; only bits 1, 2 and 4 are ever tested.
   */
  private HashMap<String, Integer> mDevMap = new HashMap();
  /**
   * Captured once per instance, and matched against map keys exactly and case-sensitively.
   */
  private String currentModel = Build.MODEL;
  private NetworkCallback mJceRequestCallback = new BlackListCallback(this);

  /**
   * Any exception is swallowed, so a failed load leaves the map as far as it was filled.
   */
  public BlackList(Context context)
  {
    try
    {
      this.mContext = context;
      // The context must be set before GlobalConfig is read or written.
      GlobalConfig.setContext(this.mContext);
      if (GlobalConfig.containsKey(createKey()))
      {
        // mDevMap is freshly created by its field initializer when the constructor runs, so this
        // check passes here and the stored list replaces it.
        if ((this.mDevMap == null) || (this.mDevMap.size() == 0))
          this.mDevMap = getBalckListFromJson(GlobalConfig.getValue(createKey(), null));
      }
      else
      {
        // No stored key means first use: seed the built-in table and persist it, so later
        // instances take the load branch instead.
        initBlackList();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Produces "11_black_new"; the same key is used for loading, saving and the presence check.
   */
  private String createKey()
  {
    try
    {
      return String.valueOf(11) + "_" + "black_new";
    }
    catch (Exception e)
    {
      e.printStackTrace();
      return "black_new";
    }
  }

  /**
   * Reads the whole asset into memory in 1024-byte chunks and decodes it with charsetName. A
   * missing asset or an unknown charset yields "" instead of throwing. Close errors are only
   * logged and do not change the result.
   */
  private String readStringFromAssets(Context context, String fileName, String charsetName)
  {
    InputStream inputStream = null;
    ByteArrayOutputStream outputStream = null;
    String result;
    try
    {
      inputStream = context.getAssets().open(fileName);
      byte[] buffer = new byte[1024];
      outputStream = new ByteArrayOutputStream();
      while (true)
      {
        int read = inputStream.read(buffer);
        if (read == -1)
          break;
        outputStream.write(buffer, 0, read);
      }
      result = outputStream.toString(charsetName);
    }
    catch (Exception e)
    {
      result = "";
    }
    finally
    {
      try
      {
        if (inputStream != null)
          inputStream.close();
        if (outputStream != null)
          outputStream.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    return result;
  }

  /**
   * With a known context and no connection, this reports code 1 and sends nothing; a null context
   * skips the check and tries the request. The packet is encoded here and posted on a new thread,
   * so the caller does not block, and the reply goes to mJceRequestCallback. Build failures report
   * code 5; AssertionError is caught as well, since it is not an Exception.
   */
  public void getBlackFromServer()
  {
    try
    {
      if ((DataManager.getInstance().getContext() != null) && (!Util.hasNetworkConnection(DataManager.getInstance().getContext())))
      {
        reportBlackListData(1);
      }
      else
      {
        stReqHeader header = HttpTask.buildRequestHeader("Android", "VerifyBlackList");
        stVerifyBlackListReq request = new stVerifyBlackListReq();
        request.strModelName = this.currentModel;
        UniPacket packet = new UniPacket();
        packet.setServantName("Android");
        packet.setFuncName("VerifyBlackList");
        packet.setEncodeName("UTF-8");
        packet.put("stReqHeader", header);
        packet.put("stVerifyBlackListReq", request);
        byte[] data = packet.encode();
        Thread thread = new Thread(new HttpTask(AddressUtil.ANDROID_SERVICE_JCE, "VerifyBlackList", data, this.mJceRequestCallback));
        thread.start();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      reportBlackListData(5);
    }
    catch (AssertionError e)
    {
      e.printStackTrace();
      reportBlackListData(5);
    }
  }

  /**
   * Every failure path reports code 4: empty data, a missing header, a nonzero iRet, a missing
   * response body, or a decode exception. Only a full response updates the local list and reports
   * 0.
   */
  final void resolveResult(byte[] data)
  {
    try
    {
      if ((data == null) || (data.length == 0))
      {
        reportBlackListData(4);
      }
      else
      {
        UniPacket packet = new UniPacket();
        packet.setEncodeName("UTF-8");
        packet.decode(data);
        stRspHeader header = (stRspHeader)WupUtils.getFromUniAttribute(packet, "stRspHeader");
        stVerifyBlackListRsp response = (stVerifyBlackListRsp)WupUtils.getFromUniAttribute(packet, "stVerifyBlackListRsp");
        if ((header == null) || (header.iRet != 0))
        {
          reportBlackListData(4);
        }
        else
        {
          Logger.info("BlackList", "stRspHeader BlackList header = " + header.iRet + ", " + header.sErrmsg);
          if (response == null)
          {
            reportBlackListData(4);
          }
          else
          {
            Logger.info("BlackList", "stRspHeader BlackList verifyBlackListRsp iValue = " + response.iValue);
            // iValue is the server's flag bitmask for this model, in the same bit layout as the
            // stored map.
            updateLocalBlackList(this.currentModel, response.iValue);
            reportBlackListData(0);
          }
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      reportBlackListData(4);
    }
  }

  /**
   * A model with any of the three bits set is stored with the server's flags. A model with none
   * set is removed, so for example flags 0 drop it and flags 8 also drop it. The whole map is then
   * saved, even when it did not change.
   */
  private void updateLocalBlackList(String model, int flags)
  {
    try
    {
      if (this.mDevMap.containsKey(model))
      {
        if ((isInZebraBlack(flags)) || (isInExifBlack(flags)) || (isInMobileQQBlack(flags)))
          this.mDevMap.put(model, Integer.valueOf(flags));
        else
          this.mDevMap.remove(model);
      }
      else if ((isInZebraBlack(flags)) || (isInExifBlack(flags)) || (isInMobileQQBlack(flags)))
      {
        this.mDevMap.put(model, Integer.valueOf(flags));
      }
      GlobalConfig.setContext(this.mContext);
      GlobalConfig.setKeyValue(createKey(), blackListToString(this.mDevMap));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Outcome codes passed by this class: 0 updated, 1 no network, 4 bad or failed response, 5
   * request could not be built.
   */
  final void reportBlackListData(int ret)
  {
    try
    {
      ReportInfo reportInfo = ReportInfo.create(10, 45);
      reportInfo.setRet(ret);
      DataReport.getInstance().report(reportInfo);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Example: flags 5 (binary 101) pass this test and the MobileQQ test but fail the Exif test;
   * flags 2 pass only the Exif test.
   */
  private boolean isInZebraBlack(int flags)
  {
    return (flags & 0x1) == 1;
  }

  private boolean isInExifBlack(int flags)
  {
    return (flags & 0x2) == 2;
  }

  private boolean isInMobileQQBlack(int flags)
  {
    return (flags & 0x4) == 4;
  }

  /**
   * Tests only bit 1; an unknown model or any exception gives false.
   */
  public boolean isInBlackList()
  {
    try
    {
      Logger.debug("BlackList", "BlackList model=" + this.currentModel);
      if (this.mDevMap.containsKey(this.currentModel))
      {
        return isInZebraBlack(this.mDevMap.get(this.currentModel).intValue());
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  public boolean isInExifBlackList()
  {
    try
    {
      // These two models report true before the map is consulted, so a server update that removes
      // them does not change this answer.
      if (("MT788".equals(this.currentModel)) || ("M9".equals(this.currentModel)))
        return true;
      if (this.mDevMap.containsKey(this.currentModel))
      {
        return isInExifBlack(this.mDevMap.get(this.currentModel).intValue());
      }
      return false;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Parses entries such as "GT-I9003::5" into GT-I9003 → 5. An entry is skipped on its own when it
   * does not split into exactly two parts, when the model is empty, or when the flags are not an
   * integer. If the whole string fails to parse, including the "{}" that blackListToString writes
   * for an empty map, the result is an empty map.
   */
  private HashMap<String, Integer> getBalckListFromJson(String json)
  {
    HashMap<String, Integer> map = new HashMap();
    try
    {
      if (!TextUtils.isEmpty(json))
      {
        JSONArray array = new JSONArray(json);
        if (array.length() != 0)
          for (int i = 0; i < array.length(); i++)
            try
            {
              String entry = array.getString(i);
              if (!TextUtils.isEmpty(entry))
              {
                String[] parts = entry.split("::");
                if ((parts != null) && (parts.length == 2) && (!TextUtils.isEmpty(parts[0])))
                {
                  int flags = Integer.parseInt(parts[1]);
                  String model = parts[0];
                  map.put(model, Integer.valueOf(flags));
                }
              }
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return map;
  }

  private void initBlackList()
  {
    // Flags 5 set bit 1 and bit 4; flags 2, used for MT788 and M9, set only the Exif bit.
    this.mDevMap.put("W700", Integer.valueOf(5));
    this.mDevMap.put("HTC Desire HD", Integer.valueOf(5));
    this.mDevMap.put("ZTE U795+", Integer.valueOf(5));
    this.mDevMap.put("ZTE U795", Integer.valueOf(5));
    this.mDevMap.put("9930", Integer.valueOf(5));
    this.mDevMap.put("ZTE N880E", Integer.valueOf(5));
    this.mDevMap.put("TY-K-Touch_E619+", Integer.valueOf(5));
    this.mDevMap.put("ZTE U885", Integer.valueOf(5));
    this.mDevMap.put("HTC 603e", Integer.valueOf(5));
    this.mDevMap.put("9100G", Integer.valueOf(5));
    this.mDevMap.put("HTC Sensation XE with Beats Audio Z715e", Integer.valueOf(5));
    this.mDevMap.put("GT-I9100G", Integer.valueOf(5));
    this.mDevMap.put("HTC Incredible S", Integer.valueOf(5));
    this.mDevMap.put("GT-I9003", Integer.valueOf(5));
    this.mDevMap.put("SHT-H539", Integer.valueOf(5));
    this.mDevMap.put("MT788", Integer.valueOf(2));
    this.mDevMap.put("M9", Integer.valueOf(2));
    this.mDevMap.put("T580", Integer.valueOf(5));
    this.mDevMap.put("SHT-H539", Integer.valueOf(5));
    this.mDevMap.put("ZTE U950", Integer.valueOf(5));
    this.mDevMap.put("HTC T528w", Integer.valueOf(5));
    this.mDevMap.put("HTC T329t", Integer.valueOf(5));
    this.mDevMap.put("GT-I9108", Integer.valueOf(5));
    this.mDevMap.put("lenovo A369", Integer.valueOf(5));
    this.mDevMap.put("GT-I9008L", Integer.valueOf(5));
    this.mDevMap.put("vivo Y18L", Integer.valueOf(5));
    this.mDevMap.put("GT-S5831i", Integer.valueOf(5));
    this.mDevMap.put("SCH-I619", Integer.valueOf(5));
    this.mDevMap.put("GT-I9108", Integer.valueOf(5));
    this.mDevMap.put("GT-I9050", Integer.valueOf(5));
    // Persists the seeded table, so the next construction loads it instead of seeding again.
    GlobalConfig.setContext(this.mContext);
    GlobalConfig.setKeyValue(createKey(), blackListToString(this.mDevMap));
  }

  /**
   * Entry order follows HashMap iteration, which is unspecified. An empty or null map is written
   * as "{}", which getBalckListFromJson fails to parse as an array and turns back into an empty
   * map, so an empty list still round-trips as empty.
   */
  private String blackListToString(HashMap<String, Integer> map)
  {
    String str;
    try
    {
      if ((map == null) || (map.size() == 0))
      {
        str = "{}";
      }
      else
      {
        JSONArray array = new JSONArray();
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext())
        {
          String model = iterator.next();
          String entry = model + "::" + String.valueOf(map.get(model));
          array.put(entry);
        }
        str = array.toString();
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      str = "{}";
    }
    return str;
  }
}
