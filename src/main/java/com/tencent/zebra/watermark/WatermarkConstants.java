/*
 * Shared watermark constants: setting keys, prefix and suffix markers, counts, and fixed Chinese
 * display strings, all compile-time values.
 */
package com.tencent.zebra.watermark;

/**
 * 水印常量类
 * 
 */
public class WatermarkConstants {

	public static final String hintBgKey = "hintBG";

	public static final String hintTextKey = "hintText";

	public static final String prefixKey = "prefix_";

	public static final String suffixKey = "suffix_";

	public static final int digitCount = 12;
	
	/**
	 * pm2p5Key and pm2p5ValueKey differ from pm25Key, which holds pm2.5 like ElementKeys.pm25Key.
	 */
	public static final String pm2p5Key = "PM2P5";
	
	public static final String pm2p5ValueKey = "PM2P5Value";
	
	public static final String pm25Key = "pm2.5";

	/**
	 * noneValueKey and negOneStringKey hold the same text, as do zeroValueKey and zeroStringKey.
	 */
	public static final String noneValueKey = "-1";

	public static final String zeroValueKey = "0";

	public static final String addLocationPromptText = "点击添加地点";

	public static final String timeClockKey = "timeClock";

	/**
	 * ImageElement2.layoutElement parses both anniversary values as integers. The digits value
	 * limits how many numbered memorialDay slots show, and the count value decides whether the
	 * today keys or the numbered keys hide.
	 */
	public static final String anniversaryDigitsKey = "anniversary_day_digits";

	public static final String anniversaryCountKey = "anniversary_day_count";

	public static final String zeroStringKey = "0";
	public static final String negOneStringKey = "-1";
	public static final String oneStringKey = "1";
	
	public static final String nightText = "夜";
	
	public static final String sunnyText = "晴";
	
	public static final String cloudyText = "多云";
	
	/**
	 * 分贝水印
	 */
	public static final String dbKey = "db";
	
	public static final String dbFiveKey = "dbfive";
	
	/**
	 * fiveCount and tenCount equal the numbers spelled in dbfive and dbten.
	 */
	public static final int fiveCount = 5;
	
	public static final String dbTenKey = "dbten";
	
	public static final int tenCount = 10;
	
	/**
	 * 速度水印
	 */
	public static final String speedStringKey = "speedString";
	public static final String speedIconKey = "speed_icon";
	public static final String eightSquareKey = "eight_square";
	public static final String speedPlateKey = "speedPlate";

	/**
	 * Five fixed text fragments at indexes 0 to 4.
	 */
	public static final String[] distanceTextParts = {"距离", "还有", "今天", "今天是", "的"};
	
	
}
