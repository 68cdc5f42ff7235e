/*
 * Concrete month adapter that passes the context, controller and SelectedDates list straight to
 * MonthAdapter and supplies SimpleMonthView as the month view it creates.
 */
package com.velvidor.datetimepicker.date;

import android.content.Context;

import com.velvidor.datetimepicker.SelectedDates;

import java.util.ArrayList;

/**
 * An adapter for a list of {@link SimpleMonthView} items.
 */
public class SimpleMonthAdapter extends MonthAdapter {

    public SimpleMonthAdapter(Context context, DatePickerController controller, ArrayList<SelectedDates> listDay) {
        super(context, controller, listDay);
    }

    @Override
    public MonthView createMonthView(Context context) {
        return new SimpleMonthView(context);
    }
}
