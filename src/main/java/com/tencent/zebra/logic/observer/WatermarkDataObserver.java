/*
 * Keeps the values that watermark templates read from WaterMarkDictionary up to date: clock text
 * and digits, week, memorial-day counts, location, long-distance cities and decibel level. Most
 * public entry points run on the caller's thread. They only post a message code to
 * observerThread's handler, first removing any pending copy so a burst collapses into one.
 * ObserverHandler then calls the package-private update methods on that thread. init must run
 * before anything else: it stores the activity, builds the intent filter and hourKeys, and starts
 * the thread. destroy undoes this and clears the singleton.
 */
package com.tencent.zebra.logic.observer;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.zebra.logic.listener.WatermarkListener;
import com.tencent.zebra.logic.config.DataManager;
import com.tencent.zebra.ui.camera.CameraActivity;
import com.tencent.zebra.util.DateUtil;
import com.tencent.zebra.util.log.Logger;
import com.tencent.zebra.util.MathUtil;
import com.tencent.zebra.util.audio.DecibelCollector;
import com.tencent.zebra.util.Util;
import com.tencent.zebra.util.ZebraDateUtils;
import com.tencent.zebra.util.data.database.LocNameAndType;
import com.tencent.zebra.util.data.database.MemorialDayHistoryItem;
import com.tencent.zebra.watermark.WaterMarkDictionary;
import com.tencent.zebra.watermark.WatermarkConstants;
import com.tencent.zebra.watermark.WatermarkDataManager;
import com.tencent.zebra.watermark.model.WatermarkItem;
import com.tencent.zebrasdk.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;

/**
 * As a WatermarkListener, onSidChanged posts MSG_CITY_CHANGED, while onTidChanged only logs.
 */
public class WatermarkDataObserver implements WatermarkListener{

	private static final String TAG = "WatermarkDataObserver";
	
	private Timer timer, altitudeTimer;
	/**
	 * Checked outside the lock in startTimer and stopTimer, so it is volatile. When true,
	 * updateTimeData skips updateDateDigits.
	 */
	private volatile boolean timerRunning = false;
	
	private volatile boolean altitudeTimerRunning = false;
	
	/**
	 * Null means the current time should be used. MSG_PREVIEW pins it and MSG_TIME_CHANGED clears
	 * it; updateTimeData reads it.
	 */
	volatile Date currentDate;
	
	/**
	 * These codes are shared with ObserverHandler; its switch has no case for 4, 15 or 16.
	 */
	static final int MSG_INIT_DATA = 0;//构造数据从零开始
	static final int MSG_UPDATE_TIME = 1;//更新时间
	static final int MSG_RESET_DATE = 2;//更新纪念日的数据
	static final int MSG_PREVIEW = 3;//转到前台预览时，请求初始化数据
	static final int MSG_SENSOR_REFRESH = 4;
	static final int MSG_TIME_CHANGED = 5;
	static final int MSG_LOCATION_REFRESH = 6;
	static final int MSG_MAIN_REFRESH = 7;
	static final int MSG_SPL_ON = 8;//更新异地城市数据
	static final int MSG_SPL_OFF = 9;//更新异地恋城市数据
	static final int MSG_ALTITUDE = 10;//海拔传感器更新
	static final int MSG_ALTITUDE_ARG = 11;//大气气压更新
	static final int MSG_DECIBEL = 12;// 分贝大小更新
	static final int MSG_DATABASE_FLUSH = 13;//数据库批量写记录
	static final int MSG_CITY_CHANGED = 14;//模板切换
	static final int MSG_SPARE_15 = 15;
	static final int MSG_SPARE_16 = 16;
	
	/**
	 * Set by init and nulled by destroy. ObserverHandler ignores every message while this is null
	 * or finishing.
	 */
	CameraActivity activity;
	ObserverThread observerThread;
	private IntentFilter intentFilter;
	
	private static WatermarkDataObserver instance;
	
	/**
	 * Creates the instance lazily under the class lock. Because destroy sets instance to null, a
	 * later call returns a fresh observer that needs init again.
	 */
	public static WatermarkDataObserver getInstance() {
		if (null == instance) {
			synchronized (WatermarkDataObserver.class) {
				if (null == instance) {
					synchronized (WatermarkDataObserver.class) {
						instance = new WatermarkDataObserver();
					}
				}
			}
		}
		
		return instance;
	}
	

	
	/**
	 * Must run before registerReceiver, addTimeEnumPickerKey and the post methods, which rely on
	 * intentFilter, hourKeys and observerThread.
	 */
	public void init(CameraActivity activity)
	{
		Logger.log(TAG, "init with context");
		this.activity = activity;
		
		intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_TIME_TICK);
		intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
		intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		intentFilter.addAction(Intent.ACTION_DATE_CHANGED);
		
		hourKeys = new SparseArray<String>() ;
		
		// observerThread is the only target of every post method; each one checks it for null
		// first.
		observerThread = new ObserverThread(this, "observerThread");
		observerThread.start();
	}
	
	public void refreshAll() {
		if (null != observerThread && null != observerThread.handler)
		{
			// Unlike the other post methods, this does not remove a pending copy, so repeated
			// calls can queue several init runs.
			observerThread.handler.sendEmptyMessage(MSG_INIT_DATA);
		}
	}
	
	public void registerReceiver()
	{
		Logger.log(TAG, "registReceiver");

		try {
			if (null != activity)
			{
				// The filter covers minute ticks and time, time-zone and date changes. Any
				// exception, for example from a null filter before init, is only printed.
				activity.registerReceiver(timeReceiver, intentFilter);
			}            
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	

	public void unregisterReceiver()
	{
		Logger.log(TAG, "unregistReceiver");
		try {
			if (null != activity && null != timeReceiver)
			{
				// Android throws IllegalArgumentException for a receiver that is not registered;
				// the catch below absorbs it, so calling this twice is harmless.
				activity.unregisterReceiver(timeReceiver);
			}	        	
        } catch (Exception e) {
        	e.printStackTrace();
        }
	}
	
	/**
	 * Unregisters first so the receiver cannot post into a thread being shut down. The timers and
	 * decibel collector are then stopped, and the activity and singleton are dropped.
	 */
	public void destroy()
	{
		unregisterReceiver();
		
		if (null != observerThread)
		{
			observerThread.destroy();
			observerThread.quit();
		}
		
		// With the reference null, every later post method returns without doing anything.
		observerThread = null;
		stopTimer();
		
		stopDecibelCollect();
		
		stopAltitudeTimer();
		
		activity = null;
		instance = null;
		Logger.log(TAG, "destroy data observer");
	}
	
	public void resetDate()
	{
		if (null != observerThread)
		{
			// Removing before sending keeps at most one reset queued, however often this is
			// called.
			observerThread.handler.removeMessages(MSG_RESET_DATE);
			observerThread.handler.sendEmptyMessage(MSG_RESET_DATE);
		}
	}
	
	public void onCameraPreview()
	{
		//当相机转到前台的时候
		if (null != observerThread)
		{
			Logger.log(TAG, "onCameraChangeToPreview()");
			observerThread.handler.removeMessages(MSG_PREVIEW);
			observerThread.handler.sendEmptyMessage(MSG_PREVIEW);
		}
	}
	
	public void onTimeChanged()
	{
		if (null != observerThread)
		{
			observerThread.handler.removeMessages(MSG_TIME_CHANGED);
			observerThread.handler.sendEmptyMessage(MSG_TIME_CHANGED);
		}
	}
		
	public void requestSensorRefresh()
	{
		if (null != observerThread)
		{
			observerThread.handler.removeMessages(MSG_SENSOR_REFRESH);
			observerThread.handler.sendEmptyMessage(MSG_SENSOR_REFRESH);
		}
	}
	
	public void flushDatabase()
	{
		if(observerThread != null)
		{
			observerThread.handler.removeMessages(MSG_DATABASE_FLUSH);
			observerThread.handler.sendEmptyMessage(MSG_DATABASE_FLUSH);
		}
	}
	
	public void refreshLocation()
	{
		if (null != observerThread)
		{
			observerThread.handler.removeMessages(MSG_LOCATION_REFRESH);
			observerThread.handler.sendEmptyMessage(MSG_LOCATION_REFRESH);
		}
	}
	
	public void refreshMainData()
	{
		if (null != observerThread)
		{
			observerThread.handler.removeMessages(MSG_MAIN_REFRESH);
			observerThread.handler.sendEmptyMessage(MSG_MAIN_REFRESH);
		}
	}
	
	
	public void updateLongDistanceCity()
	{
		if (null != observerThread)
		{
			observerThread.handler.removeMessages(MSG_SPL_ON);
			observerThread.handler.sendEmptyMessage(MSG_SPL_ON);
		}
	}
	
	public void updateLongDistanceLoveCity()
	{
		if (null != observerThread)
		{
			observerThread.handler.removeMessages(MSG_SPL_OFF);
			observerThread.handler.sendEmptyMessage(MSG_SPL_OFF);
		}
	}
	
	
	public void onAltitudeChanged(int altitude)
	{
		if (null != observerThread)
		{
			observerThread.handler.removeMessages(MSG_ALTITUDE);
			Message msg = observerThread.handler.obtainMessage(MSG_ALTITUDE);
			// The altitude travels in arg1, but the handler's MSG_ALTITUDE case does not read it.
			msg.arg1 = altitude;
			msg.sendToTarget();		
		}
	}
	
	
	
	public void onBarometerChanged(int arg) {
		if (null != observerThread)
		{
			observerThread.handler.removeMessages(MSG_ALTITUDE_ARG);
			Message msg = observerThread.handler.obtainMessage(MSG_ALTITUDE_ARG);
			msg.arg1 = arg;
			msg.sendToTarget();		
		}
	}


	public void postDecibelChanged(double decibel) {
		if (null != observerThread)
		{
			observerThread.handler.removeMessages(MSG_DECIBEL);
			Message msg = observerThread.handler.obtainMessage(MSG_DECIBEL);
			// Autoboxed to Double; the handler casts obj back to Double before calling
			// updateDecibelData.
			msg.obj = decibel;
			msg.sendToTarget();		
		}
	}
	
	
	/**
	 * Runs on the observer thread for MSG_INIT_DATA. It stores the device model under "phone",
	 * then fills the location keys.
	 */
	final void initializeData() {
		Logger.log(TAG, "initializeData");
		
		//初始化相机主界面的字的值
		WaterMarkDictionary.getInstance().putDefault("phone", android.os.Build.MODEL);
		
		updateLocationData();
	}

	
	/**
	 * Rebuilds every time-related dictionary key from currentDate, or from now when that is null.
	 * Some keys are written only when their value changes. As a worked example, at 21:07 "time"
	 * becomes "21:07", "hour" becomes "2" and "moment" is the PM text.
	 */
	final void updateTimeData() {

		Logger.log(TAG, "updateTimeData");

		//需要刷新的预览界面时间相关字的值
		Date date = currentDate;
		if (null == date) 
		{
			date = new Date();
		}
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
			
		String date_str = DateUtil.DATE_YYMMDD_FORMAT.format(date);
		String point_date_str = DateUtil.DATE_YY_DOT_MM_DOT_DD_FORMAT.format(date);

		Logger.log(TAG, "updateTimeData, currentTime:" + date + ", dateString:" + date_str);
        
		String year = null, month = null, day = null;
		String time_str = null, time12_str = null;
		
		
		// year, month and day are set only when the formatted date splits into exactly three
		// dash-separated parts. Otherwise month stays null, and null is stored under "month" and
		// "monthString".
		if (null != date_str) {
			String[] param = date_str.split("-");
			if (param.length == 3) {
				year = param[0];
				month = param[1];
	            day = param[2];
			}
		}
		
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		
		String month_day = null;
		try{
			month_day = DateUtil.DATE_M_D_FORMAT.format(date);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		time_str = Util.toTwoChars(calendar.get(Calendar.HOUR_OF_DAY))+":"+ Util.toTwoChars(calendar.get(Calendar.MINUTE));
		time12_str = DateUtil.DATE_12_HOUR_AND_MIN_FORMAT.format(date);
		
		
		String monthDateInChinese = DateUtil.getChineseMonthAndDay(calendar);
		
		Logger.log(TAG, "mIsTimerClockRunning:" + timerRunning);
		if(!timerRunning)
		{
			// Digit keys are refreshed only while the one-second clock timer is stopped.
			updateDateDigits(date);
		}
		
		updateMemorialDays(calendar);
		
		String lastHour = (String)WaterMarkDictionary.getInstance().getDefault("realHour");
		// A missing realHour counts as changed. For example, a stored "9" and a current hour of 10
		// write "10" to realHour and to every key held in hourKeys.
		boolean isHourEqual = (null != lastHour) ? (lastHour.equals(String.valueOf(hour))) : false;
		if (!isHourEqual)
		{
			//小时位的数据是较关键的数据，不管UI是否在显示，立即更新值
			WaterMarkDictionary.getInstance().putDefault("realHour", String.valueOf(hour));
			
			for(int i = 0 ; i < hourKeys.size() ; i ++)
			{
				String key = hourKeys.valueAt(i);
				String value = String.valueOf(hour);
				
				Logger.log(TAG, "updateTimeData, key = " + key + ", v = " + value);
				WaterMarkDictionary.getInstance().putDefault(key, value);
			}
		}
		
		WaterMarkDictionary.getInstance().putDefault("month.day", month_day);
		WaterMarkDictionary.getInstance().putDefault("dateCN", monthDateInChinese);
			
		boolean isFromExif = true;
        Object obj = WaterMarkDictionary.getInstance().getDefault("isFromExif");
        if (null == obj) 
        {
        	isFromExif = false;
        }else 
        {
        	// Boolean.valueOf is true only for the text "true", ignoring case; any other stored
        	// value counts as false, and then the week keys are recomputed.
        	isFromExif = Boolean.valueOf(obj.toString()).booleanValue();
		}
        if (! isFromExif) 
        {
        	String new_weekValue = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
    		String new_value = Util.getWeek(DateUtil.DATE_YYMMDD_FORMAT.format(calendar.getTime()));
    		Object cur_obj = WaterMarkDictionary.getInstance().getDefault("weekNumber");
    		
    		boolean isWeekNumberEqual = false;
    		if (null != cur_obj) {
    			String cur_weekValue = (String)cur_obj;
    			// A stored "0" is treated as equal, so the week keys are left alone. DAY_OF_WEEK
    			// runs from 1 for Sunday to 7 for Saturday.
    			isWeekNumberEqual = cur_weekValue.equals(new_weekValue) 
    			        || cur_weekValue.equals("0");
    		}
    		
    		if (!isWeekNumberEqual)
    		{
    			WaterMarkDictionary.getInstance().putDefault("weekNumber", new_weekValue);
    			WaterMarkDictionary.getInstance().putDefault("week", new_value);
    		}
        }
        
		WaterMarkDictionary.getInstance().putDefault("time", time_str);
		WaterMarkDictionary.getInstance().putDefault("time12", time12_str);
		WaterMarkDictionary.getInstance().putDefault("date", date_str);	
		WaterMarkDictionary.getInstance().putDefault("monthString", month);
		WaterMarkDictionary.getInstance().putDefault("month", month);
		
		// Only the first character of the padded hour is stored, so 09:30 gives "0" and 21:30
		// gives "2".
		String hour_str = time_str.substring(0, 1);
        WaterMarkDictionary.getInstance().putDefault("hour", hour_str);
		WaterMarkDictionary.getInstance().putDefault("pointDate", point_date_str);
		
		 if (hour < 12) {
            // Falls back to built-in text when no activity is available to resolve the string
            // resource.
            WaterMarkDictionary.getInstance().putDefault("moment", activity == null ? "上午" : activity.getString(R.string.zebra_time_am));			// 上午
            WaterMarkDictionary.getInstance().putDefault("momentEN", "AM");	
        } else {
            WaterMarkDictionary.getInstance().putDefault("moment", activity == null ? "下午" : activity.getString(R.string.zebra_time_pm));			// 下午	
            WaterMarkDictionary.getInstance().putDefault("momentEN", "PM");	
        }
		 
		 /**
		  * 更新本周同一周日期 的字使用
		  */
		 for(int i = 1 ; i <= 7 ;i ++){
			 // This mutates calendar to each day of the same week, so it must stay after every
			 // other read of calendar. weekday0 gets Sunday's day of month and weekday6 gets
			 // Saturday's.
			 calendar.set(Calendar.DAY_OF_WEEK, i);
			 WaterMarkDictionary.getInstance().putDefault("weekday"+(i-1), ""+calendar.get(Calendar.DAY_OF_MONTH));
		 }
	}

	
	/**
	 * Splits the date and time into single-character keys. A null argument means "now" and also
	 * triggers a UI refresh, which the timer path relies on. For example, at 14:07:35 the keys are
	 * hour0 "1", hour1 "4", min0 "0", min1 "7", sec0 "3" and sec1 "5".
	 */
	void updateDateDigits(Date currentTime)
	{
		boolean isCleanMode = false;
		if(currentTime == null)
		{
			currentTime = new Date();
			isCleanMode = true;
		}
		
		String date_str = DateUtil.DATE_YYMMDD_FORMAT.format(currentTime);
		String time_str = DateUtil.DATE_HHMMSS_FORMAT.format(currentTime);
		
		String[] year = new String[4];
		String[] month = new String[2];
		String[] day = new String[2];
		String[] hour = new String[2];
		String[] minute = new String[2];
		String[] second = new String[2];
		
		if (null != date_str) {
			String[] param = date_str.split("-");
			if (param != null && param.length == 3) {
				// Each substring assumes a four-character year and two-character month and day. If
				// the split does not give three parts, the arrays stay null and null values are
				// stored.
				year[0] = param[0].substring(0, 1);
				year[1] = param[0].substring(1, 2);
				year[2] = param[0].substring(2, 3);
				year[3] = param[0].substring(3);
				month[0] = param[1].substring(0, 1);
				month[1] = param[1].substring(1);
				day[0] = param[2].substring(0, 1);
				day[1] = param[2].substring(1);
			}
		}
		
		if (null != time_str) {
			String[] param = time_str.split(":");
			if (param != null && param.length == 3) {
				hour[0] = param[0].substring(0, 1);
				hour[1] = param[0].substring(1, 2);
				minute[0] = param[1].substring(0, 1);
				minute[1] = param[1].substring(1, 2);
				second[0] = param[2].substring(0, 1);
				second[1] = param[2].substring(1, 2);
			}
		}

		//最底层的年月日/时分秒
		WaterMarkDictionary.getInstance().putDefault("year0", year[0]);
		WaterMarkDictionary.getInstance().putDefault("year1", year[1]);
		WaterMarkDictionary.getInstance().putDefault("year2", year[2]);
		WaterMarkDictionary.getInstance().putDefault("year3", year[3]);
		WaterMarkDictionary.getInstance().putDefault("month0", month[0]);
		WaterMarkDictionary.getInstance().putDefault("month1", month[1]);
		WaterMarkDictionary.getInstance().putDefault("day0", day[0]);
		WaterMarkDictionary.getInstance().putDefault("day1", day[1]);
		WaterMarkDictionary.getInstance().putDefault("hour0", hour[0]);
		WaterMarkDictionary.getInstance().putDefault("hour1", hour[1]);
		WaterMarkDictionary.getInstance().putDefault("min0", minute[0]);
		WaterMarkDictionary.getInstance().putDefault("min1", minute[1]);
		WaterMarkDictionary.getInstance().putDefault("second.sec0", second[0]);
		WaterMarkDictionary.getInstance().putDefault("second.sec1", second[1]);
		
		//未传入时间时，直接刷新水印
		if(isCleanMode)
		{
			DataManager.getInstance().sendUiRefreshMessage();
		}
	}
	
	/**
	 * 更新地点信息数据
	 */
	final void updateLocationData() {
		
		Logger.log(TAG, "updateLocationData");

        // If no location has been chosen, the poiType, placeOrCity and country keys keep their
        // earlier values.
        LocNameAndType locationinfo = DataManager.getInstance().getLastChosenLocInfo();
        
        if (null != locationinfo) 
        {
        	Logger.log("WatermarkShow", "WatermarkShow getWatermarkViewAtIndex locationinfo.type=" 
        	        + locationinfo.type + ", " + locationinfo.name + ", " + locationinfo.countryName);
        	
        	//名称类型
        	WaterMarkDictionary.getInstance().putDefault("poiType", locationinfo.type);
        	//地点名称，POI建筑的名字
        	WaterMarkDictionary.getInstance().putDefault("placeOrCity", locationinfo.name);
        	//国家
        	WaterMarkDictionary.getInstance().putDefault("country", locationinfo.countryName);
		}
	}
	
	/**
	 * Has no body. ObserverHandler calls it after the preview and time-change updates.
	 */
	final void onDataUpdatedHook()
	{
		
	}
	
	/**
	 * 更新设置的纪念日的数据
	 */
	void updateMemorialDays(Calendar time)
	{
		// Each memorial key is suffixed with the current sid, so every template keeps its own
		// values. Nothing is written unless an anniversary with both a name and a date was chosen
		// for that sid.
		String compatibleId = WatermarkDataManager.getInstance().getCurrentSid();
		
		MemorialDayHistoryItem passDay = DataManager.getInstance().getLastChosenAnniversaryFor(compatibleId);
		
		if(passDay != null && passDay.name != null && passDay.date != null)
		{

			Calendar cal = Calendar.getInstance();
			
			if(time == null)
			{
				// A null time argument, as sent by MSG_RESET_DATE, means today.
				time = cal;
			}
			
			int settingYear = time.get(Calendar.YEAR);
			int settingMonth = time.get(Calendar.MONTH) + 1;
			int settingDay = time.get(Calendar.DAY_OF_MONTH);
			
			int days = 0;
			
			Logger.log(TAG, "WaterMarkDictionary initDefaultData nameAndValue[1]="+ passDay.date);
			
			try {
				// The day text is built without zero padding, for example month 3 becomes "3"
				// rather than "03".
				String settingDate = settingYear+"-"+settingMonth+"-"+settingDay;
				days = ZebraDateUtils.getDaysBetween(settingDate, passDay.date);
			} catch (ParseException e) {
				// On a parse failure days stays 0, so the same-day branch below is taken.
				e.printStackTrace();
			}
			Logger.log(TAG, "WaterMarkDictionary initDefaultData days="+ days);

			int originDays = days;
			
			if(days < 0)
			{
				// Negative counts are pushed one further from zero before being split into digits.
				// For example, days -5 becomes originDays -6, so the digits read 0,0,0,0,6.
				originDays -= 1;
			}
			
			// day0 is not taken modulo 10, so a count of 123456 stores "12" in memorialDay4. Lower
			// keys take one decimal digit each: 123 gives 0,0,1,2,3.
			int day0 = Math.abs(originDays)/10000;
			int day1 = (Math.abs(originDays) / 1000)%10;
			int day2 = (Math.abs(originDays) / 100)%10;
			int day3 = (Math.abs(originDays) / 10)%10;
			int day4 = (Math.abs(originDays)) % 10;

			WaterMarkDictionary.getInstance().putDefault("memorialDay4" + compatibleId,  "" + day0);
			WaterMarkDictionary.getInstance().putDefault("memorialDay3" + compatibleId, "" + day1);
			WaterMarkDictionary.getInstance().putDefault("memorialDay2" + compatibleId, "" + day2);
			WaterMarkDictionary.getInstance().putDefault("memorialDay1" + compatibleId, "" + day3);
			WaterMarkDictionary.getInstance().putDefault("memorialDay0" + compatibleId, "" + day4);
			
			int day = 1;
			if(days >= 0)
			{
				day = days;
			}else
			{
				day = originDays;
			}
			
			// For days -5 this counts the digits of 6, which is 1. anniversary_day_count still
			// stores the raw -5.
			int digit = Util.calNumDigits(Math.abs(day));
			WaterMarkDictionary.getInstance().putDefault("anniversary_day_digits", "" +digit);
			WaterMarkDictionary.getInstance().putDefault("anniversary_day_count", "" +days);
			
			// The three branches choose the Di and Tian flags and the prefix and suffix parts of
			// distanceTextParts by the sign of days. Only the zero case sets memorialDayToday.
			if(days > 0)
			{
				WaterMarkDictionary.getInstance().putDefault("memorialDayDi" + compatibleId, "default");
				WaterMarkDictionary.getInstance().putDefault("memorialDayTian" + compatibleId, "default");
				WaterMarkDictionary.getInstance().putDefault("memorialDayEvent" + compatibleId, passDay.name);
				WaterMarkDictionary.getInstance().putDefault("prefix_memorialDayEvent" + compatibleId, WatermarkConstants.distanceTextParts[0]);
				WaterMarkDictionary.getInstance().putDefault("suffix_memorialDayEvent" + compatibleId, WatermarkConstants.distanceTextParts[1]);
			}else if(days == 0)
			{
				WaterMarkDictionary.getInstance().putDefault("memorialDayDi" + compatibleId, "default");
				WaterMarkDictionary.getInstance().putDefault("memorialDayTian" + compatibleId, "1");
				WaterMarkDictionary.getInstance().putDefault("memorialDayToday" + compatibleId, "1");
				WaterMarkDictionary.getInstance().putDefault("memorialDayEvent" + compatibleId, passDay.name);
				WaterMarkDictionary.getInstance().putDefault("prefix_memorialDayEvent" + compatibleId, WatermarkConstants.distanceTextParts[2]);
				WaterMarkDictionary.getInstance().putDefault("suffix_memorialDayEvent" + compatibleId, "");
			}else if(days < 0)
			{
				WaterMarkDictionary.getInstance().putDefault("memorialDayDi" + compatibleId, "1");
				WaterMarkDictionary.getInstance().putDefault("memorialDayTian" + compatibleId, "default");
				WaterMarkDictionary.getInstance().putDefault("memorialDayEvent" + compatibleId, passDay.name);
				WaterMarkDictionary.getInstance().putDefault("prefix_memorialDayEvent" + compatibleId, WatermarkConstants.distanceTextParts[3]);
				WaterMarkDictionary.getInstance().putDefault("suffix_memorialDayEvent" + compatibleId, WatermarkConstants.distanceTextParts[4]);
			}
			
				try {
					
					Date dstDate = DateUtil.DATE_YYMMDD_FORMAT.parse(passDay.date);
					// This local uses the real current time, not the time argument or the
					// currentDate field it shadows. numberDay is 0 when the anniversary date is
					// today or later, and otherwise the absolute value of days.
					Date currentDate = new Date();
					
					int tipsRecord = 0;
					
					if(DateUtil.isSameDay(dstDate, currentDate) || dstDate.after(currentDate))
					{
						tipsRecord = 0;
					}else 
					{
						tipsRecord = Math.abs(days);
					}
					
					WaterMarkDictionary.getInstance().putDefault("numberDay" + compatibleId,  "" + tipsRecord);
				} catch (ParseException e) {
					e.printStackTrace();
				}
		}
	}
	
	/**
	 * Stops the altitude timer and then the clock timer; the decibel collector is left running.
	 */
	public void stopAllTimers()
	{
		stopAltitudeTimer();
		stopTimer();
	}


	/**
	 * Registered with the filter built in init; it exists from construction, so
	 * unregisterReceiver's null check always passes.
	 */
	private final BroadcastReceiver timeReceiver = new TimeReceiver(this);
	
	/**
	 * Schedules ClockTickTask immediately and then every 1000 ms on a daemon Timer. The running
	 * flag is checked before the lock, so a second call while running does nothing.
	 */
	public void startTimer() {
		if(!timerRunning)
		{
			Logger.log(TAG, "startTimer");
			synchronized (this)
			{
				timer = new Timer(true);
		        timer.schedule(new ClockTickTask(this), 0L, 1000L);
		        timerRunning = true;
			}
		}
	}
	
	/**
	 * timer.cancel stops future ticks; clearing the flag lets startTimer create a new Timer next
	 * time.
	 */
	public void stopTimer() 
	{	
		Logger.log(TAG, "stopTimer");

		if(timerRunning)
		{
			synchronized (this) 
			{
				if (timer != null) 
				{
					timer.cancel();
					timer = null;
				}
				
				timerRunning = false;
			}
		}
	}
	
	
	/**
	 * Calls the prepareAltitude hook before scheduling AltitudeTickTask immediately and then every
	 * 2000 ms.
	 */
	public void startAltitudeTimer()
	{
		Logger.log(TAG, "startAltitudeTimer");
		if(!altitudeTimerRunning)
		{
			prepareAltitude();
			synchronized (this) 
			{
				altitudeTimer = new Timer(true);
		        altitudeTimer.schedule(new AltitudeTickTask(this), 0L, 2000L);
		        altitudeTimerRunning = true;		        
			}
		}
	}
	
	public void stopAltitudeTimer() 
	{	
		Logger.log(TAG, "stopAltitudeTimer");
		if(altitudeTimerRunning)
		{	
			synchronized (this) 
			{
				if (altitudeTimer != null) {
					altitudeTimer.cancel();
					altitudeTimer = null;
				}
				
				altitudeTimerRunning = false;
			}
		}
	}
	
	
	/**
	 * The clock timer runs only for the "timeClock" sid while the camera is in front; any other
	 * sid stops it. activity must be non-null here.
	 */
	final void updateTimerForKey(String key) 
	{
		if ("timeClock".equals(key) && activity.isCameraInFront()) 
		{
			startTimer();
			return;
		}
		stopTimer();
	}
	/**
	 * Has no body here; startAltitudeTimer calls it once before each new altitude timer is
	 * created.
	 */
	protected void prepareAltitude() {
		
	}
	
	public boolean isAltitudeTimerRunning()
	{
		return altitudeTimerRunning;
	}
	
	@Override
	public  void  onTidChanged(String oldTid, String newTid){
		Logger.log("WatermarkDataObserver", "onWatermarkChanged, oldTid:" + oldTid + ", newTid = " + newTid);
	}


	/**
	 * Only posts MSG_CITY_CHANGED with the new sid, replacing any pending one, and logs how long
	 * the post took. Exceptions are printed, not thrown.
	 */
	@Override
	public void onSidChanged(String oldSid, String newSid) {
		long  start = System.currentTimeMillis();
		Logger.log(TAG, "onWatermarkChanged(), oldSid:" + oldSid + ", newSid = " + newSid);
		if (observerThread != null && observerThread.handler != null ) {
			try{
			observerThread.handler.removeMessages(MSG_CITY_CHANGED);
			
			Message msg = observerThread.handler.obtainMessage(MSG_CITY_CHANGED);
			msg.obj = newSid;
			msg.sendToTarget();	
			}catch(Exception e) {
				e.printStackTrace();
			}
			
		}
		long end =System.currentTimeMillis();
		Logger.log(TAG, "onWatermarkChanged(), time cost = "+(end-start));
	}
	/**
	 * Used as a list: addTimeEnumPickerKey appends at index size(), so the indices run from 0 to
	 * size()-1 and updateTimeData walks them in order.
	 */
	private SparseArray<String> hourKeys ;
	private DecibelCollector decibelCollector;
	


	/**
	 *保存水印的设置项
	 */
	public void saveSetting(String key , String value) {
		DataManager.getInstance().saveSpecifiedPersonalInfo(key, value);
	}


	/**
	 * 分贝数据发生变化时更新分贝数据
	 */
	public void updateDecibelData(double decibel) {
		

		//取整两位小数
		decibel = MathUtil.round(decibel, 2);
		WaterMarkDictionary.getInstance().putDefault("db", ""+(int)decibel);
		WaterMarkDictionary.getInstance().putDefault("dbfive", ""+(int)(decibel/5));
		WaterMarkDictionary.getInstance().putDefault("dbten", ""+(int)(decibel/10));
		//确保只会响应一次分贝数据
         if ( specialMode) {
      		stopDecibelCollect();
      		
      		specialMode = false;
         }
		
	}
	
	
	/**
	 * 更新异地城市名称及距离数据
	 */
	public void updateLongDistance(boolean isLove) {
		double latitude=0,longitude=0;
		boolean  isLocated= true;
		try{
			latitude = DataManager.getInstance().getLocationInfoItem().getLatitude();
			longitude = DataManager.getInstance().getLocationInfoItem().getLongitude();
		}catch(Exception e){
			e.printStackTrace();
			isLocated = false ;
		}
		if(isLove){
			String cityName = DataManager.getInstance().getLastStoredHometown();
			String distance = "-";
			if(isLocated){
			 distance=DataManager.getInstance().getHometownDistance(latitude, longitude);
			}
			WaterMarkDictionary.getInstance().putDefault("longDistanceCity",
					cityName);
			WaterMarkDictionary
					.getInstance()
					.putDefault("longDistanceCityDistance", String.valueOf(distance));
		}else{
			String cityName = DataManager.getInstance().getLastStoredLovercity();
			String distance = "-";
			if(isLocated){
				distance = DataManager.getInstance().getLovercityDistance(latitude, longitude);
			}
			WaterMarkDictionary.getInstance().putDefault("longDistanceLoveCity",
					cityName);
			WaterMarkDictionary
			.getInstance()
			.putDefault("longDistanceLoveCityDistance", distance);
		}
	
	}

	/**
	 * Set by collectDecibel2 and cleared after the first reading in updateDecibelData.
	 */
	private boolean specialMode = false;

	/**
	 * A new collector is built and started only when there is none or the current one is not
	 * collecting, so repeated calls do not start a second one. activity must be non-null.
	 */
	private void startDecibelCollect2() {
		// 重复检测只能启动一次
		if (decibelCollector == null
				|| !decibelCollector.isCollecting()) {
			try {
				decibelCollector = new DecibelCollector(
						activity.mHandler, activity
								.getThisActivity());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (decibelCollector != null) {
				decibelCollector.start();
				Logger.log(TAG, "startDecibelCollect(), spl start, special mode = "+
						specialMode);

			}
		}
	}
	
	 /**
	  * Stops and drops the collector; it is safe to call when none exists.
	  */
	 public  void stopDecibelCollect() {
			if (decibelCollector != null) {
				Logger.log(TAG, "startDecibelCollect(), spl stop, special mode = "+specialMode);
				decibelCollector.stop();
				decibelCollector = null;
			}
		}
	
		/**
		 * MSG_TIME_CHANGED resets this to empty. Together with lastShotWatermarkType it steers
		 * collectDecibel2.
		 */
		String lastWatermarkType = "";
		public String lastShotWatermarkType = "";

		public void collectDecibel2(String sid) {
		    Logger.log(TAG, "collectDecibel(), spl, lastWatermarkType = "+lastWatermarkType
					+ ", lastShotWatermarkType = "+lastShotWatermarkType);
			WatermarkItem item = WatermarkDataManager.getInstance().getHandler(sid);
			// Stops collection whenever the sid's item is missing or its type is not "db". It also
			// stops when the camera is not in front, lastWatermarkType is empty, and
			// lastShotWatermarkType is empty or "db". activity must be non-null.
			if (!activity.isCameraInFront() && TextUtils.isEmpty(lastWatermarkType) && (TextUtils.isEmpty(lastShotWatermarkType)||"db".equals(lastShotWatermarkType)) || (item == null || !"db".equals(item.type) ) ) {
				stopDecibelCollect();
				return;
			}

			// If either last type is set to something other than "db", the single-reading special
			// mode is switched on before collection starts.
			if (!TextUtils.isEmpty(lastWatermarkType)|| (!TextUtils.isEmpty(lastShotWatermarkType)&&!"db".equals(lastShotWatermarkType)) ) {
				Logger.log(TAG, "collectDecibel(), spl, lastWatermarkType = "+lastWatermarkType
						+ ", lastShotWatermarkType = "+lastShotWatermarkType+", set special mode to true");

				specialMode = true;
			}
			startDecibelCollect2( );
		}

	/**
	 * Must run after init, which creates hourKeys. The new key is seeded with the current
	 * realHour, which may be null before the first updateTimeData. A key added twice is stored
	 * twice, and both entries are later written.
	 */
	public void addTimeEnumPickerKey(String undecorateKey) {
		synchronized (hourKeys) 
		{
			String key = MUTABLE_HOUR_PREFIX + undecorateKey;

			String hour = (String) WaterMarkDictionary.getInstance().getDefault("realHour");

			hourKeys.put(hourKeys.size(), key);
			Logger.log(TAG, "addTimeEnumpickerKeyToCache, logicKey = " + key + ", hour = " + hour);
			WaterMarkDictionary.getInstance().putDefault(key, hour);
		}
	}
	
	/**
	 * Prepended to every key that addTimeEnumPickerKey registers.
	 */
	public static final String MUTABLE_HOUR_PREFIX = "mutableHour_";
}
