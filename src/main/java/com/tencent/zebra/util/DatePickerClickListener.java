/*
 * When the view is clicked, opens a DatePickerDialog set to the date parsed from dateText, and
 * routes the chosen date through DateSetListener into dateView.
 */
package com.tencent.zebra.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

final class DatePickerClickListener implements View.OnClickListener {
    final Context context;
    /**
     * Fixed at construction, so the picker opens at this same date on every click, even after the
     * user has picked a new one.
     */
    final String dateText;
    final TextView dateView;

    DatePickerClickListener(String dateText, Context context, TextView dateViw) {
        this.dateText = dateText;
        this.context = context;
        this.dateView = dateViw;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when dateText is null or empty.
        if (!TextUtils.isEmpty(this.dateText)) {
            Date date = null;
            try {
                date = DateUtil.DATE_YYMMDD_FORMAT.parse(this.dateText);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // If parsing fails, date stays null and the picker starts at the current date.
            Calendar calendar = Calendar.getInstance();
            if (date != null) {
                calendar.setTime(date);
            }
            // MONTH is 0-based.
            new DatePickerDialog(this.context, new DateSetListener(this), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
}
