package com.tencent.zebra.ui.camera;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import com.tencent.zebra.camera.android.CameraListener;
import com.tencent.zebra.camera.android.SdCardUtil;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.ZebraBaseActivity;
import com.tencent.zebra.util.AddressUtil;
import com.tencent.zebra.util.CalendarManager;
import com.tencent.zebra.util.DateUtil;
import com.tencent.zebra.util.GlobalConfig;
import com.tencent.zebra.util.QPUtil;
import com.tencent.zebra.util.SdkUtils;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraToast;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.MarkTypeItem;
import com.tencent.zebra.util.data.database.WaterMarkItem;
import com.tencent.zebra.util.data.database.WeatherInfoRecord;
import com.tencent.zebra.util.json.JSONException;
import com.tencent.zebra.util.json.JsonData;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.report.DataReport;
import com.tencent.zebra.util.report.ReportInfo;
import com.tencent.zebra.watermark.DensityUtil;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.Watermark;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebrasdk.R;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

@TargetApi(11)
public class CameraActivity extends ZebraBaseActivity implements CameraListener {
	public static final String TAG = CameraActivity.class.getSimpleName();
	
	public Context mContext;

	private SimpleDateFormat mDateFormatter;
	private String marketFrom;
	private String mRefreshText;
	private String mRefreshingText;
	private String mRefreshedSucceedText;
	String mRefreshedLocFailedText;
	private String mRefreshedWeatherFailedText;
	public int CameraSizeLevel;
	protected boolean mInblacklist;// 用户是否在黑名单中
	public static boolean mIsTimmerRunning = false;
	public static String mWatermarkDataShowSid = null;
	public Handler mHandler;
	Bitmap mThumbnail = null;

	final void startDataReport(Intent intent) {
		long t = System.currentTimeMillis();
		Logger.d(TAG, "CameraActivity data report init start t = " + t
				+ " ; Thread name : " + Thread.currentThread().getName());
		DataReport.getInstance().init(mContext);
		Logger.d(TAG, "CameraActivity data report init start 1 t = "
				+ (System.currentTimeMillis() - t) + " ; Thread name : "
				+ Thread.currentThread().getName());

		t = System.currentTimeMillis();
		if (intent != null) {
			try {
				Bundle extra = intent.getExtras();
				if (extra != null) {
					if (extra.containsKey("market")) {
						String market = extra.getString("market");
						Logger.d(TAG, "market ? " + market);
						if (!TextUtils.isEmpty(market)) {
							DataReport.getInstance().setMarket(market);
						}
					}
					// 如果检测到有marketFrom参数，则把market参数更换为marketFrom
					if (!TextUtils.isEmpty(marketFrom)) {
						DataReport.getInstance().setMarket(marketFrom);
					}
					if (extra.containsKey("qq")) {
						// A missing or non-long "qq" extra reports uin 0.
						long qq = extra.getLong("qq", 0);
						DataReport.getInstance().setUin(qq);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		startAppSourceReport();

		if (DataReport.getInstance().canStartReport()) {
			DataReport.getInstance().sendReport();
		}

		reportStartUp();
		// Users in the blacklist get an extra report with type 10, 41 on every startup.
		if (mInblacklist) {
			ReportInfo info = ReportInfo.create(10, 41);
			DataReport.getInstance().report(info);
		}
	}

	private void getFromMarketSegment(Intent intent) {
		if (intent != null) {
			Bundle extra = intent.getExtras();
			if (extra != null) {
				if (extra.containsKey("marketFrom")) {
					marketFrom = extra.getString("marketFrom");
					Logger.d(TAG, "[dbg] marketFrom ? " + marketFrom);
				}
			} else {
				Logger.d(TAG, "[dbg]extra==null ");
			}

		}
	}

	private void initString() {
		mRefreshText = mContext.getResources().getString(
				R.string.zebra_refresh_btn);
		mRefreshingText = mContext.getResources().getString(
				R.string.zebra_refreshing_txt);
		mRefreshedSucceedText = mContext.getResources().getString(
				R.string.zebra_refreshed_txt);
		mRefreshedLocFailedText = mContext.getResources().getString(
				R.string.zebra_refresh_loc_failed_txt);
		mRefreshedWeatherFailedText = mContext.getResources().getString(
				R.string.zebra_refresh_weather_failed_txt);
		mDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	final void prepareWaterMarkData() {
		Logger.d(TAG, "CameraActivity [prepareWaterMarkData].");
		long t = System.currentTimeMillis();
		Logger.d(TAG, "db init start t = " + t + "; Thread name : "
				+ Thread.currentThread().getName());

		initWatermark();

		long t2 = System.currentTimeMillis();
		Logger.d(TAG, "db init end t = " + t2 + "; consume time = " + (t2 - t)
				+ " ; Thread name : " + Thread.currentThread().getName());

		Logger.d(TAG,
				"CameraActivity [prepareWaterMarkData] after block mWatermarkDataShowSid = "
						+ mWatermarkDataShowSid);
		// Any 8231 still queued is dropped before the data is rebuilt, so the only 8231 handled is
		// the one sent after initWatermarkData and connectAnd2Camera have run.
		if (mHandler.hasMessages(8231)) {
			mHandler.removeMessages(8231);
		}
		initWatermarkData();
		WatermarkDataManager.getInstance().clearHandlers();
		connectAnd2Camera();
		Logger.d("test", "@@@#prepareWaterMarkData mWatermarkNowIndex = "
				+ WatermarkDataManager.getInstance().getWatermarkNowIndex());
		mHandler.sendEmptyMessage(8231);
		Logger.d(TAG, "CameraActivity onCreate currentwatermarkname = "
				+ mWatermarkDataShowSid);
		mIsTimmerRunning = false;

		Watermark.getInstance().setHandler(mHandler);

		String qqFace = DataManager.getInstance().getQqFace();

		if (!TextUtils.isEmpty(qqFace)) {
			WaterMarkDictionary.getInstance().put("qq_face", qqFace);
		}

		SharedPreferences pref = getSharedPreferences("avatar_prefs", 0);
		if (pref != null) {
			Map<String, ?> images = pref.getAll();
			// Every value stored in avatar_prefs must be a String, or the cast below throws
			// ClassCastException. Each key is copied into the watermark dictionary as it is.
			for (Map.Entry<String, ?> entry : images.entrySet()) {
				String k = entry.getKey();
				String value = (String) entry.getValue();
				WaterMarkDictionary.getInstance().put(k, value);
			}
		}

		boolean shoudAutoShowFloatLayer = DataManager.getInstance()
				.shouldAutoShowFloatLayer(marketFrom);
		Logger.d(TAG, "[dbg]shoudAutoShowFloatLayer = "
				+ shoudAutoShowFloatLayer + "   marketFrom = " + marketFrom);
		// The float layer is only requested when a handler exists and the device has a network
		// connection. arg1 = 2 is passed through to the 8288 handler unchanged.
		if (shoudAutoShowFloatLayer && mHandler != null
				&& Util.hasNetworkConnection(mContext)) {
			Message msg = mHandler.obtainMessage(8288);
			msg.obj = AddressUtil.URL_FLOAT_LAYER_URL;
			msg.arg1 = 2;
			msg.sendToTarget();
		}
	}

	private void startAppSourceReport() {
		try {
			new Thread(new AppSourceReportRunnable(this)).start();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
	}

	final void appSourceReport() {
		// The app source report is sent once per version code. A stored code lower than curCode
		// clears the "reported" flag, so with a stored 10 and curCode 11 the report goes out again
		// and 11 is stored.
		int curCode = 11;
		if (curCode > GlobalConfig.getLastVersionCode()) {
			GlobalConfig.setAppResourceReported(false);
			GlobalConfig.setLastVersionCode(curCode);
		}
		if (!GlobalConfig.isAppResourceReported()) {
			submitAppSource();
		}
	}

	private void submitAppSource() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		JsonData json = new JsonData();
		Util.DisplayInfo("1 submitAppSource");
		try {
			json.putInt("PlatformId", 0);
			json.putInt("AppId", 1004);
			json.putString("AppVersion",
					String.valueOf(QPUtil.getAppVersionCode(getThisActivity())));
			json.putString("AppSourceId", "app_source_id");
			json.putString("IMEI", Util.getImei(getThisActivity()));
			json.putString("Time", Util.getCurrentDate());
			json.putInt("Reserved", 0);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// If a JSONException is thrown part way, the fields put so far are still sent.
		NameValuePair param = new BasicNameValuePair("data", json.toString());
		params.add(param);
		Util.DisplayInfo("2 combine appSourceReport json" + json.toString());
		ReportInfo info = ReportInfo.create(1, 2);
		info.setRefer(DataReport.getInstance().getLauchMode());
		DataReport.getInstance().report(info);
		// The flag is set once the report has been queued, so later launches with the same version
		// code skip it.
		GlobalConfig.setAppResourceReported(true);
	}

	public void initWatermark() {
		if (!DataManager.getInstance().isDbReady()) {
			DataManager.getInstance().initDb(getThisActivity());
		}

		DataManager.getInstance().initData();
		DataManager.getInstance().setNeedUpdate(false);
		WatermarkDataManager.getInstance().init();
		WaterMarkDictionary.getInstance().load();
	}

	final void initBaseData() {
		int memorySize = ((ActivityManager) getSystemService(ACTIVITY_SERVICE))
				.getMemoryClass();
		Logger.d(TAG,
				"CameraActivity [initWatermarkShow] memorySize = " + memorySize);
		// Devices with a memory class below 42 MB get level 2, and all others get 0. For example,
		// 32 or 40 gives 2, and 48 gives 0.
		if (memorySize < 36) {
			CameraSizeLevel = 2;
		} else if (memorySize < 42) {
			CameraSizeLevel = 2;
		} else {
			CameraSizeLevel = 0;
		}
		Watermark.getInstance().init(getThisActivity(), this);
		Watermark.getInstance().setCameraSizeLevel(CameraSizeLevel);
	}

	/**
	 * Returns 3 when external storage isn't mounted, 4 when less than 10 MiB (10,485,760 bytes) is
	 * free, and 5 otherwise. A toast is shown only when an activity is available.
	 */
	public int isDeviceSupportWithoutCtx() {
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Logger.e(TAG, "CameraActivity [isDeviceSupportWithoutCtx] 无SD卡存在");
			if (getThisActivity() != null) {
				ZebraToast.makeText(getThisActivity(),
						R.string.zebra_sdcard_does_not_exist_tips,
						1).show();
			}
			return 3;
		} else if (SdCardUtil.getAvailableBytes() < 1024 * 1024 * 10) {
			Logger.e(TAG,
					"CameraActivity [isDeviceSupportWithoutCtx] SD卡空间不足");
			if (getThisActivity() != null) {
				ZebraToast.makeText(getThisActivity(),
						R.string.zebra_sdcard_not_enough_space_tips,
						1).show();
			}
			return 4;
		}
		return 5;
	}

	public int isDeviceSupport(Context context) {
		// API levels below 8 return 1. Every other level returns 0.
		if (SdkUtils.version() < 8) {
			Logger.e(TAG, "CameraActivity 系统版本过低");
			return 1;
		}

		return 0;
	}

	public static void initWatermarkData(int index, int theNextIndex) {
		String json = constructWatermarkDataJSONString();
		ArrayList<MarkTypeItem> list = DataManager.getInstance()
				.getAllMarkTypes();
		Logger.d(TAG, "CameraActivity initWatermarkData int int list.s="
				+ list.size());
		if (list != null && list.size() > 0) {
			// index must be a valid position in the mark type list, or get throws. The chosen tid
			// becomes the current one even when it has no available items.
			WatermarkDataManager.getInstance().currentTid = list.get(index).getTid();
			ArrayList<WaterMarkItem> waterMartItems = DataManager
					.getInstance().getAllAvailableWaterMarkItems(
							WatermarkDataManager.getInstance().currentTid);
			if (waterMartItems != null && waterMartItems.size() > 0) {
				WatermarkDataManager.getInstance().replaceData(json, null, waterMartItems);
			}
		}

		// With theNextIndex 0, null is passed to setWatermarkNowName instead of the previous sid.
		if (theNextIndex == 0) {
			mWatermarkDataShowSid = null;
		}

		mWatermarkDataShowSid = WatermarkDataManager.getInstance().setWatermarkNowName(
				mWatermarkDataShowSid);
		// The watermark handler is notified with 8231 only when DataManager holds one.
		if (DataManager.getInstance().getWatermarkHandler() != null) {
			DataManager.getInstance().getWatermarkHandler()
					.obtainMessage(8231)
					.sendToTarget();
		}
	}

	/**
	 * With no current tid (null or empty), the first mark type is loaded. Otherwise the type whose
	 * tid matches is loaded. The loop stops at the first type it handles, even if that type has no
	 * available items. If nothing matches, the data is left unchanged.
	 */
	static void initWatermarkData() {
		String json = constructWatermarkDataJSONString();
		ArrayList<MarkTypeItem> list = DataManager.getInstance()
				.getAllMarkTypes();
		Logger.d(TAG, "CameraActivity initWatermarkData list.s=" + list.size());
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				MarkTypeItem item = list.get(i);
				if (WatermarkDataManager.getInstance().currentTid == null
						|| WatermarkDataManager.getInstance().currentTid.compareTo("") == 0) {
					ArrayList<WaterMarkItem> waterMartItems = DataManager
							.getInstance().getAllAvailableWaterMarkItems(
									item.getTid());
					if (waterMartItems != null && waterMartItems.size() > 0) {
						Logger.d(TAG,
								"CameraActivity initWatermarkData waterMartItems.s="
										+ waterMartItems.size());
						WatermarkDataManager.getInstance().replaceData(json, null,
								waterMartItems);
					}
					break;
				} else if (WatermarkDataManager.getInstance().currentTid.compareTo(item
						.getTid()) == 0) {
					ArrayList<WaterMarkItem> waterMartItems = DataManager
							.getInstance().getAllAvailableWaterMarkItems(
									item.getTid());
					if (waterMartItems != null && waterMartItems.size() > 0) {
						WatermarkDataManager.getInstance().replaceData(json, null,
								waterMartItems);
					}
					break;
				}
			}
		}
	}

	private static String constructWatermarkDataJSONString() {
		JsonData watermarkData = new JsonData();

		String nickName = "zate";
		// Names longer than 10 characters keep their first 9 and gain "...". For example,
		// "abcdefghijk" becomes "abcdefghi...".
		if (nickName != null && nickName.length() > 10) {
			nickName = nickName.substring(0, 9) + "...";
		}

		try {
			Calendar cal = Calendar.getInstance();
			DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
			DateFormat df1_2 = new SimpleDateFormat("yyyy.MM.dd");
			DateFormat df1_3 = new SimpleDateFormat("M.d");

			String date = df1.format(cal.getTime());// 当前日期
			String pointDate = df1_2.format(cal.getTime());
			String monthDay = df1_3.format(cal.getTime());
			if (date != null) {
				String dateSeg[] = date.split("-");
				if (dateSeg != null && dateSeg.length == 3) {
					watermarkData.putString("year", dateSeg[0]);
					// Integer.valueOf drops the leading zero from the month, so "03" becomes "3".
					// The day keeps its two digits.
					watermarkData.putString("month", "" + Integer.valueOf(dateSeg[1]));
					watermarkData.putString("day", dateSeg[2]);
					try {
						// month0/month1 and day0/day1 are the single digits of the two-digit
						// fields. For "03-07" they are "0", "3", "0" and "7".
						watermarkData.putString("month0", dateSeg[1].substring(0, 1));
						watermarkData.putString("month1", dateSeg[1].substring(1, 2));
						watermarkData.putString("day0", dateSeg[2].substring(0, 1));
						watermarkData.putString("day1", dateSeg[2].substring(1, 2));
					} catch (Exception e) {
						e.printStackTrace();
					}

					try {
						int year = Integer.parseInt(dateSeg[0]);
						int month = Integer.parseInt(dateSeg[1]);
						int day = Integer.parseInt(dateSeg[2]);
						String lunarDate = CalendarManager.getLunarDayOf(year,
								month, day);
						// The first six characters of the lunar string are dropped. A shorter
						// string throws, and only lunarDate is then left out.
						watermarkData.putString("lunarDate", lunarDate.substring(6));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// "hh" gives 12-hour time for time12, while "time" is built from HOUR_OF_DAY as
			// 24-hour time.
			DateFormat df2 = new SimpleDateFormat("hh:mm");
			int hours = cal.get(Calendar.HOUR_OF_DAY);
			String time = Util.toTwoChars(hours)
					+ ":"
					+ Util.toTwoChars(cal.get(Calendar.MINUTE));// 当前时间
			watermarkData.putString("CurrentLocation", "abc");// 当前位置；
			watermarkData.putString("CurrentDate", date);
			watermarkData.putString("CurrentTime", time);// 当前时间

			watermarkData.putString("date", date);// 日期
			watermarkData
					.putString("dateCN", DateUtil.getChineseMonthAndDay(cal));
			watermarkData.putString("pointDate", pointDate);// 日期点
			watermarkData.putString("month.day", monthDay);
			watermarkData.putString("time", time);// 时间
			watermarkData.putString("time12", df2.format(cal.getTime()));// 时间

			String week = Util.getWeek(date);
			Logger.d(TAG, "CameraActivity ConsWatermarkDataJSONString week="
					+ week);

			watermarkData.putString("week", week);// 星期
			// Hour 12 counts as 上午/AM, so noon up to 12:59 is reported as morning.
			if (hours <= 12) {
				watermarkData.putString("moment", "上午");
				watermarkData.putString("momentEN", "AM");
			} else {
				watermarkData.putString("moment", "下午");
				watermarkData.putString("momentEN", "PM");
			}

			// This changes cal itself, so every field that needs the current time must be read
			// before this loop. Calendar.DAY_OF_WEEK 1 is Sunday, so weekday0 through weekday6
			// hold the day-of-month numbers of Sunday through Saturday in the current week.
			for (int i = 1; i <= 7; ++i) {
				cal.set(Calendar.DAY_OF_WEEK, i);
				watermarkData.putString("weekday" + (i - 1), cal.get(Calendar.DATE)
						+ "");
			}

			WeatherInfoRecord weatherInfo = DataManager.getInstance()
					.getWeatherInfo();
			// Weather and location keys are present only when DataManager has that data.
			if (weatherInfo != null) {
				watermarkData.putOptional("airHumidity",
						weatherInfo.getAirHumidity()); /* 空气湿度 */
				watermarkData.putOptional("airPollution",
						weatherInfo.getAirPollution()); /* 空气污染等级 */
				watermarkData.putOptional("cityName", weatherInfo.getCityName()); /* 城市名 */
				watermarkData.putOptional("hightTemperature",
						weatherInfo.getHighTemperature()); /* 最高气温 */
				watermarkData.putOptional("lowTemperature",
						weatherInfo.getLowTemperature()); /* 最低气温 */
				watermarkData.putOptional("pm2_5", weatherInfo.getPm25()); /* 可吸入细颗粒物 */
				watermarkData.putOptional("postcode", weatherInfo.getPostCode()); /* 邮编 */
				watermarkData.putOptional("temperature",
						weatherInfo.getRealTimeTemperature()); /* 实时气温 */
				watermarkData
						.putOptional("sunRiseTime", weatherInfo.getSunRiseTime()); /* 日出时间 */
				watermarkData
						.putOptional("sunSetTime", weatherInfo.getSunSetTime()); /* 日落时间 */
				watermarkData.putOptional("weatherText",
						weatherInfo.getWeatherPhenomena()); /* 天气 */
				watermarkData.putOptional("windDirection",
						weatherInfo.getWindDirection()); /* 风向 */
				watermarkData.putOptional("windPower", weatherInfo.getWindPower()); /* 风力 */
				watermarkData.putOptional("city", weatherInfo.getCityName());
			}

			watermarkData.putString("GoodMorningIcon", "bg_watermarkcamera_watermark1.png");
			watermarkData.putString("GoodNightIcon", "bg_watermarkcamera_watermark2.png");
			watermarkData.putString("RedHeartBackground", "bg_watermarkcamera_watermark4.9.png");
			watermarkData.putString("MySelfText", "我");
			watermarkData.putString("RedHeartIcon", "icon_watermarkcamera_watermark4.png");

			watermarkData.putString("NickNameDotDeviceInfo_180", nickName + "Android");
			watermarkData.putString("NickNameDotDeviceInfo_195", nickName + "Android");

			watermarkData.putString("iAmHereBackground", "img_watermarkcamera_watermark7.png");
			watermarkData.putString("LocationBackground", "bg_watermarkcamera_watermark7.png");
			watermarkData.putString("CurrentDateDot", date.replace('/', '.'));

			watermarkData.putString("GoBackground", "bg_watermarkcamera_yellowdiamond1.png");
			watermarkData.putString("DeliciousBackground", "bg_watermarkcamera_yellowdiamond2.png");
			watermarkData.putString("LovelyIcon", "bg_watermarkcamera_yellowdiamond3.png");

			watermarkData.putString("CurrentDateAndTime", date + "  " + time);

			LocNameAndType locationinfo = DataManager.getInstance()
					.getLocNameAndType();
			if (null != locationinfo) {
				watermarkData.putString("placeOrCity",
						locationinfo.name); /* 场所或城市名 */
				watermarkData.putString("country",
						locationinfo.countryName); /* 国家名 */
				Logger.d(TAG, "CameraActivity ConsWatermarkDataJSONString locationinfo.type="
						+ locationinfo.type); /* 地点类型 */
				watermarkData.putString("poiType", locationinfo.type); /* 类型 */
				Logger.d(TAG, "CameraActivity ConsWatermarkDataJSONString locationinfo.name="
						+ locationinfo.name);
				Logger.d(TAG, "CameraActivity ConsWatermarkDataJSONString locationinfo.countryName="
						+ locationinfo.countryName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return watermarkData.toString();
	}

	public void loadAlbumThumb() {
		// 1 从文件中获取缩略图
		Cursor cursor = null;
		try {
			String[] thumbColumns;
			thumbColumns = (String[]) (new String[] { "_data", "datetaken" });
			// %s is filled with the external storage path, and %% gives a literal % for the SQL
			// LIKE. Both the Camera and the DCIM/Camera folders match.
			String selection = String
					.format("_data like '%s/Camera/%%' OR _data like '%s/DCIM/Camera/%%'",
							new Object[] {
									Environment.getExternalStorageDirectory()
											.getAbsolutePath(),
									Environment.getExternalStorageDirectory()
											.getAbsolutePath() });
			cursor = getContentResolver().query(
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					thumbColumns, selection, null,
					"date_added DESC LIMIT 10");

			if (cursor != null) {
				while (cursor.moveToNext()) {
					String filename = cursor.getString(cursor
							.getColumnIndexOrThrow("_data"));

					// --获取缩略图
					Logger.d(TAG, "CameraActivity sample bitmap at 800*800");
					mThumbnail = DensityUtil.decodeSampledBitmap(getThisActivity(),
							Uri.fromFile(new File(filename)), 512, 512);
					mThumbnail = DensityUtil.processBitmap(mThumbnail);

					// The first image that decodes to a usable bitmap wins. Images that fail to
					// decode are skipped.
					if (mThumbnail != null && !mThumbnail.isRecycled()) {
						// 2 设置缩略图
						if (getOutActivity() != null) {
							getOutActivity().runOnUiThread(new ThumbnailReadyRunnable(this));
						}
						break;
					}
				}
			}

		} catch (Exception e) {
			Logger.d(TAG, "CameraActivity onCreate fetch album picture failed e =",
					e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// 3 得不到缩略图时的处理
			if (mThumbnail == null) {
				getOutActivity().runOnUiThread(new ThumbnailMissingRunnable(this));
			}
		}
	}
}
