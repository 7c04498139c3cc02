package com.tencent.zebra.ui.hometown;

/**
 * 根据两个地点的经纬度计算距离
 *
 */
public class GeoDistance {
	/**
	 * 地球半径，地球为椭球，赤道半径比两极半径稍大，这里采用近似值
	 */
	private static double EARTH_RADIUS = 6378137.0;
	
	/**
	 * 角度转换为弧度
	 * @param z 角度
	 * @return 弧度
	 */
	private static double toRadians(double z) {
		// Converts degrees to radians. For example, 180 degrees gives π.
		return z * Math.PI / 180.0;
	}
	
	/**
	 * 计算两点间的大圆距离
	 * @param lat1 点1的纬度
	 * @param lng1 点1的经度
	 * @param lat2 点2的纬度
	 * @param lng2 点2的经度
	 * @return 距离（单位：米）
	 */
	public static double distance(double lat1, double lng1, double lat2, double lng2){
		// 纬度
		double lat1Radians = toRadians(lat1);
		// This is the haversine form of the great-circle distance, which stays accurate for short
		// distances.
		double lat2Radians = toRadians(lat2);
		// 经度之差
		double lngDifferenceRadians =  toRadians(lng1) - toRadians(lng2);
		// 纬度之差
		double latDifferenceRadians = lat1Radians - lat2Radians;
		
		// 计算距离
        double distance = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(latDifferenceRadians / 2), 2)
                +     Math.cos(lat1Radians)* Math.cos(lat2Radians)
                * Math.pow(Math.sin(lngDifferenceRadians / 2), 2)));
        distance = distance * EARTH_RADIUS;
        
		// 整数除法，结果取整，单位为米
        long distanceInMeters = Math.round(distance * 10000) / 10000;
        return distanceInMeters;
	}

}
