/*
 * BroadcastReceiver that routes clock broadcasts to the observer. A date change goes to resetDate,
 * a tick or a time or zone change goes to onTimeChanged, and other actions are ignored.
 */
package com.tencent.zebra.logic.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Clock broadcasts: a new minute, a set time or time zone refresh the time values, a new day the
 * memorial days.
 */
class TimeReceiver extends BroadcastReceiver {
	final WatermarkDataObserver observer;

	TimeReceiver(WatermarkDataObserver observer) {
		this.observer = observer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_DATE_CHANGED.equals(action)) {
			// This branch is tested first, so a date change never also reaches onTimeChanged.
			observer.resetDate();
		} else if (Intent.ACTION_TIME_TICK.equals(action) || Intent.ACTION_TIME_CHANGED.equals(action)
				|| Intent.ACTION_TIMEZONE_CHANGED.equals(action)) {
			observer.onTimeChanged();
		}
	}
}
