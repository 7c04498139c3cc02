/*
 * Fetches current weather for the last known position and delivers it to a PositionCallback. The
 * two-argument constructor reads the position from LocationInfo and at once builds a binary
 * UniPacket request, then sends it on a new thread through HttpTask. The reply comes back through
 * mJceRequestCallback, which wraps this instance. resolveResult decodes a binary reply, and
 * onGetResponseSucceed parses a JSON reply; both fill a WeatherInfoRecord the same way. Success
 * goes to onDataRecordUpdated, and each failure goes to onPositionRemoved with a fixed pair of
 * codes. Traffic is reported for both the request and the reply.
 */
package com.tencent.zebra.util;

import CommonClientInterface.stReqHeader;
import CommonClientInterface.stRspHeader;

import LBSClientInterfaceV2.stGPS;
import LBSClientInterfaceV2.stGetWeatherReq;
import LBSClientInterfaceV2.stGetWeatherRsp;

import android.content.Context;

import com.qq.jce.wup.UniPacket;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.logic.callback.PositionCallback;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.network.HttpCallback;
import com.tencent.zebra.util.network.HttpTask;
import com.tencent.zebra.util.network.HttpUtil;
import com.tencent.zebra.util.network.NetworkCallback;

import java.net.SocketTimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherInfo
  implements HttpCallback
{
  static final String TAG = WeatherInfo.class.getSimpleName();
  private static final int FACTOR = 1000000;
  /**
   * Copied from LocationInfo once, at construction, so later position updates do not change the
   * request already in flight.
   */
  private double mLongitude;
  private double mLatitude;
  private Context mContext;
  /**
   * Stays null with the one-argument constructor; the result and failure paths check it before
   * each call.
   */
  PositionCallback mLocReqCallback;
  /**
   * Field initializers run before the constructor body, so this is ready when the constructor
   * calls doJceRequest.
   */
  private NetworkCallback mJceRequestCallback = new WeatherResultCallback(this);

  /**
   * Stores only the context; it sends no request and leaves the callback and coordinates unset.
   */
  public WeatherInfo(Context paramContext)
  {
    this.mContext = paramContext;
  }

  public WeatherInfo(Context paramContext, PositionCallback paramPositionCallback)
  {
    this.mContext = paramContext;
    this.mLocReqCallback = paramPositionCallback;
    this.mLongitude = LocationInfo.getInstance().longitude;
    this.mLatitude = LocationInfo.getInstance().latitude;
    // Sends the request at once, so the callback must be ready to receive a result before the
    // constructor returns.
    doJceRequest();
  }

  /**
   * Treats 0,0 as no position fix. It reports an error code that depends on whether location is
   * enabled, and otherwise encodes and sends the request.
   */
  private void doJceRequest()
  {
    try
    {
      // no position fix yet: report whether location services are off
      if ((this.mLongitude == 0.0D) && (this.mLatitude == 0.0D))
      {
        // A null context gives the same code as location being enabled; only a context with
        // location off gives 5.
        if (DataManager.getInstance().getContext() == null)
          this.mLocReqCallback.onPositionRemoved(1, 6);
        else if (LocationInfo.isLocationEnabled(DataManager.getInstance().getContext()))
          this.mLocReqCallback.onPositionRemoved(1, 6);
        else
          this.mLocReqCallback.onPositionRemoved(1, 5);
      }
      else
      {
        stReqHeader localstReqHeader = HttpTask.buildRequestHeader("LBS", "GetWeather");
        stGPS localstGPS = new stGPS();
        localstGPS.fLon = this.mLongitude;
        localstGPS.fLat = this.mLatitude;
        // Altitude is cut down to whole metres, dropping the fraction.
        localstGPS.iAlt = ((int)LocationInfo.getInstance().altitude);
        localstGPS.eType = 1;
        stGetWeatherReq localstGetWeatherReq = new stGetWeatherReq();
        localstGetWeatherReq.stGps = localstGPS;
        UniPacket localUniPacket = new UniPacket();
        localUniPacket.setServantName("LBS");
        localUniPacket.setFuncName("GetWeather");
        localUniPacket.setEncodeName("UTF-8");
        localUniPacket.put("stReqHeader", localstReqHeader);
        localUniPacket.put("stGetWeatherReq", localstGetWeatherReq);
        // The servant and function names match the request header built above.
        byte[] packetData = localUniPacket.encode();
        // The encoded request size is counted as upload before the thread starts.
        ReportTraffic.reportTraffic(true, packetData.length);
        // The network call runs off the calling thread, so results arrive asynchronously.
        new Thread(new HttpTask(AddressUtil.LBS_SERVICE_JCE, "GetWeather", packetData, this.mJceRequestCallback)).start();
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      if (this.mLocReqCallback != null)
        this.mLocReqCallback.onPositionRemoved(1, 5);
    }
    catch (AssertionError localAssertionError)
    {
      // AssertionError is an Error, not an Exception, so it needs its own catch; it reports the
      // same codes as the Exception branch.
      localAssertionError.printStackTrace();
      if (this.mLocReqCallback != null)
        this.mLocReqCallback.onPositionRemoved(1, 5);
    }
  }

  /**
   * Every failure here reports (3, 4): an empty reply, a missing or non-zero header, a missing
   * weather body, or any exception while decoding or mapping.
   */
  final void resolveResult(byte[] data)
  {
    try
    {
      if ((data == null) || (data.length == 0))
      {
        if (this.mLocReqCallback != null)
          this.mLocReqCallback.onPositionRemoved(3, 4);
      }
      else
      {
        // The reply size is counted as download before any decoding, so even a reply that later
        // fails is counted.
        ReportTraffic.reportTraffic(false, data.length);
        UniPacket localUniPacket = new UniPacket();
        localUniPacket.setEncodeName("UTF-8");
        localUniPacket.decode(data);
        stRspHeader localstRspHeader = (stRspHeader)WupUtils.getFromUniAttribute(localUniPacket, "stRspHeader");
        stGetWeatherRsp localstGetWeatherRsp = (stGetWeatherRsp)WupUtils.getFromUniAttribute(localUniPacket, "stGetWeatherRsp");
        if ((localstRspHeader == null) || (localstRspHeader.iRet != 0))
        {
          if (this.mLocReqCallback != null)
            this.mLocReqCallback.onPositionRemoved(3, 4);
        }
        else
        {
          Logger.verbose(TAG, "stRspHeader Weather header = " + localstRspHeader.iRet + ", " + localstRspHeader.sErrmsg);
          if ((localstGetWeatherRsp != null) && (localstGetWeatherRsp.stWeather != null))
          {
            WeatherInfoRecord localWeatherInfoRecord = new WeatherInfoRecord();
            localWeatherInfoRecord.setCityCode(localstGetWeatherRsp.stWeather.iCityCode);
            localWeatherInfoRecord.setCityName(localstGetWeatherRsp.stWeather.strCityName);
            // Numeric weather, wind and force codes are turned into text for the current context;
            // temperatures and PM2.5 are kept as decimal strings.
            localWeatherInfoRecord.setWeatherPhenomena(WeatherInfo$Weather.mapCodeToValue(localstGetWeatherRsp.stWeather.iWeather).toString(this.mContext));
            localWeatherInfoRecord.setWindDirection(WeatherInfo$WindDirection.mapCodeToValue(localstGetWeatherRsp.stWeather.iWind).getLabel(this.mContext));
            localWeatherInfoRecord.setRealTimeTemperature(String.valueOf(localstGetWeatherRsp.stWeather.iTempCurr));
            localWeatherInfoRecord.setHighTemperature(String.valueOf(localstGetWeatherRsp.stWeather.iTempMax));
            localWeatherInfoRecord.setLowTemperature(String.valueOf(localstGetWeatherRsp.stWeather.iTempMin));
            localWeatherInfoRecord.setSunRiseTime(localstGetWeatherRsp.stWeather.strSunriseTime);
            localWeatherInfoRecord.setSunSetTime(localstGetWeatherRsp.stWeather.strSunsetTime);
            localWeatherInfoRecord.setWindPower(WeatherInfo$WindForce.mapCodeToValue(localstGetWeatherRsp.stWeather.iWindForce).toString(this.mContext));
            localWeatherInfoRecord.setPm25(String.valueOf(localstGetWeatherRsp.stWeather.iPM2p5));
            // The category is copied from the phenomena text set above.
            localWeatherInfoRecord.setCategory(localWeatherInfoRecord.getWeatherPhenomena());
            Logger.info(TAG, "weather info:" + localWeatherInfoRecord.toString());
            Logger.info(TAG, "mLocReqCallback:" + this.mLocReqCallback);
            // hasWeather is set only when a callback was present to receive the record.
            if (this.mLocReqCallback != null)
            {
              this.mLocReqCallback.onDataRecordUpdated(localWeatherInfoRecord);
              LocationInfo.getInstance().hasWeather = true;
            }
          }
          else if (this.mLocReqCallback != null)
          {
            this.mLocReqCallback.onPositionRemoved(3, 4);
          }
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      if (this.mLocReqCallback != null)
        this.mLocReqCallback.onPositionRemoved(3, 4);
    }
  }

  /**
   * Parses a JSON reply with a "Ret" code and a "Weather" object. A null response, or a non-zero
   * Ret, reports nothing to the callback.
   */
  @Override
  public void onGetResponseSucceed(String response)
  {
    Logger.info(TAG, "onGetResponseSucceed, response:" + response);
    if (response != null)
    {
      WeatherInfoRecord localWeatherInfoRecord = new WeatherInfoRecord();
      try
      {
        JSONObject json = new JSONObject(response);
        if (json.getInt("Ret") == 0)
        {
          JSONObject weather = json.getJSONObject("Weather");
          localWeatherInfoRecord.setCityCode(weather.getInt("iCityCode"));
          localWeatherInfoRecord.setCityName(weather.getString("strCityName"));
          localWeatherInfoRecord.setWeatherPhenomena(WeatherInfo$Weather.mapCodeToValue(weather.getInt("iWeather")).toString(this.mContext));
          localWeatherInfoRecord.setWindDirection(WeatherInfo$WindDirection.mapCodeToValue(weather.getInt("iWind")).getLabel(this.mContext));
          localWeatherInfoRecord.setRealTimeTemperature(String.valueOf(weather.getInt("iTempCurr")));
          localWeatherInfoRecord.setHighTemperature(String.valueOf(weather.getInt("iTempMax")));
          localWeatherInfoRecord.setLowTemperature(String.valueOf(weather.getInt("iTempMin")));
          localWeatherInfoRecord.setSunRiseTime(weather.getString("strSunriseTime"));
          localWeatherInfoRecord.setSunSetTime(weather.getString("strSunsetTime"));
          localWeatherInfoRecord.setWindPower(WeatherInfo$WindForce.mapCodeToValue(weather.getInt("iWindForce")).toString(this.mContext));
          // getString turns a numeric JSON value into its text form, so this field does not need
          // getInt.
          localWeatherInfoRecord.setPm25(weather.getString("iPM2p5"));
          localWeatherInfoRecord.setCategory(localWeatherInfoRecord.getWeatherPhenomena());
          Logger.info(TAG, "weather info:" + localWeatherInfoRecord.toString());
          Logger.info(TAG, "mLocReqCallback:" + this.mLocReqCallback);
          if (this.mLocReqCallback != null)
          {
            this.mLocReqCallback.onDataRecordUpdated(localWeatherInfoRecord);
            LocationInfo.getInstance().hasWeather = true;
          }
        }
      }
      catch (JSONException localJSONException)
      {
        // Only a JSON parse failure reaches the callback from this method; it reports the same (3,
        // 4) codes as the binary path.
        Logger.error(TAG, "get weather info failed with json parse error", localJSONException);
        localJSONException.printStackTrace();
        if (this.mLocReqCallback != null)
          this.mLocReqCallback.onPositionRemoved(3, 4);
      }
    }
  }

  /**
   * A socket timeout reports (2, 2); any other network error reports (1, 3).
   */
  @Override
  public void onGetResponseFailed(Exception paramException)
  {
    Logger.error(TAG, "get weather info failed with network error", paramException);
    if (this.mLocReqCallback != null)
    {
      if ((paramException instanceof SocketTimeoutException))
        this.mLocReqCallback.onPositionRemoved(2, 2);
      else
        this.mLocReqCallback.onPositionRemoved(1, 3);
      return;
    }
  }

  /**
   * Only logs; the callback is not told.
   */
  @Override
  public void onCloseReaderFailed(Exception paramException)
  {
    Logger.error(TAG, "get weather info with httpUtil close reader error", paramException);
  }

  /**
   * Reports (4, 1) when no network is available.
   */
  @Override
  public void onNoNetworkException(HttpUtil.NoNetworkException paramNoNetworkException)
  {
    Logger.error(TAG, "get weather with no network error", paramNoNetworkException);
    if (this.mLocReqCallback != null)
      this.mLocReqCallback.onPositionRemoved(4, 1);
  }
}
