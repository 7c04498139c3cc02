/*
 * Receives fixes from the location API and, only for results with isMars set, copies longitude,
 * latitude, altitude and accuracy into the shared LocationInfo. It then starts a LocInfo lookup
 * and a WeatherInfo lookup, each only if that LocationInfo does not already have it. Status
 * changes are only logged.
 */
package com.tencent.zebra.util;

import com.tencent.map.zebraloc.api.SOSOMapLBSApiListener;
import com.tencent.map.zebraloc.api.SOSOMapLBSApiResult;
import com.tencent.zebra.util.log.Logger;

class MarsLocationListener extends SOSOMapLBSApiListener {
	final LocationInfo locationInfo;

	public MarsLocationListener(LocationInfo locationInfo,
			int reqType, int reqGeoType, int reqLevel, int reqDelay) {
		super(reqType, reqGeoType, reqLevel, reqDelay);
		this.locationInfo = locationInfo;
	}

	@Override
	public void onLocationDataUpdate(byte[] data) {
	}

	@Override
	public void onLocationUpdate(SOSOMapLBSApiResult result) {
		Logger.log("zebra", "LocationInfo>>> onLocationUpdate.");
		boolean isLocNull = (result == null);
		Logger.log("zebra", "LocationInfo>>> locRes == null ? " + isLocNull);
		if (!isLocNull) {
			Logger.log("zebra", "LocationInfo>>> locRes = " + result.toString());
			// Results without isMars are logged above and then dropped, so the LocationInfo keeps
			// its previous coordinates.
			if (result.isMars) {
				this.locationInfo.longitude = result.Longitude;
				this.locationInfo.latitude = result.Latitude;
				this.locationInfo.altitude = result.Altitude;
				this.locationInfo.accuracy = result.Accuracy;
				// An exception from starting either lookup is logged and swallowed, so the
				// coordinates written above stay in place.
				try {
					if (!this.locationInfo.hasLocation)
						new LocInfo(this.locationInfo.mContext, this.locationInfo.mLocReqCallback,
								null);
					if (!this.locationInfo.hasWeather)
						new WeatherInfo(this.locationInfo.mContext, this.locationInfo.mLocReqCallback);
				} catch (Exception e) {
					Logger.debug("zebra", "LocationInfo>>> Loc Info Get Fail!!! ",
							e);
					Logger.d("dev", "dev Loc Info Get Fail!!!");
				}
			}
		}
	}

	@Override
	public void onStatusUpdate(int status) {
		String state = null;
		// Codes other than 1 to 4 leave state null, and the log lines then show the text "null".
		switch (status) {
		case 1: // '\001'
			state = "Gps Disabled";
			break;

		case 2: // '\002'
			state = "Gps Enabled";
			break;

		case 3: // '\003'
			state = "Wifi Disabled";
			break;

		case 4: // '\004'
			state = "Wifi Enabled";
			break;
		}
		Logger.d("dev", (new StringBuilder("***dev***: strState=")).append(
				state).toString());
		Logger.log("zebra", (new StringBuilder(
				"LocationInfo>>> onStatusUpdate strState = ")).append(state)
				.toString());
	}
}
