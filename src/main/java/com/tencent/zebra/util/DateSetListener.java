/*
 * Writes the date picked in the dialog into the click listener's dateView as year-month-day.
 */
package com.tencent.zebra.util;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final DatePickerClickListener clickListener;

    DateSetListener(DatePickerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // monthOfYear is 0-based, so month index 2 and day 5 end in -3-5; no zero padding is
        // added.
        this.clickListener.dateView.setText(Integer.toString(year) + "-" + Integer.toString(monthOfYear + 1) + "-" + Integer.toString(dayOfMonth));
    }
}
