/*
 * Backs the month list, with one position per month. position / 12 plus the controller's minimum
 * year gives the year, and position % 12 gives the zero-based month. getView binds a recycled or
 * new MonthView, made by the subclass through createMonthView, to that month, reading the selected
 * day fresh from the DatePickerController. A day tap comes back through onDayClick, which hands
 * the day to the controller and rebinds the visible months so the mark moves.
 */
package com.velvidor.datetimepicker.date;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.velvidor.datetimepicker.SelectedDates;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * One month view per month from the controller's first to its last year. A tap on a day goes to
 * the controller.
 */
public abstract class MonthAdapter extends BaseAdapter implements MonthView.OnDayClickListener {

    private static final int MONTHS_IN_YEAR = 12;

    private final Context mContext;
    private final DatePickerController mController;

    /**
     * listDay is taken for SimpleMonthAdapter's call; the months mark only the selected day.
     */
    public MonthAdapter(Context context, DatePickerController controller, ArrayList<SelectedDates> listDay) {
        mContext = context;
        mController = controller;
    }

    @Override
    public int getCount() {
        // One entry per month of each year in the inclusive range; DatePickerDialog's 201 years
        // give 201 * 12 = 2412 positions.
        return (mController.getMaxYear() - mController.getMinYear() + 1) * MONTHS_IN_YEAR;
    }

    @Override
    public Object getItem(int position) {
        // There are no item objects; getView works from the position alone.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * @return the list position of that month
     */
    public int getPosition(CalendarDay day) {
        // The inverse of the mapping in getView: the second year of the range at month index 2
        // gives 1 * 12 + 2 = 14. The day of the month is ignored.
        return (day.year - mController.getMinYear()) * MONTHS_IN_YEAR + day.month;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthView monthView;
        // A recycled view already has its layout params and this adapter as its listener, so only
        // the month is rebound below.
        if (convertView != null) {
            monthView = (MonthView) convertView;
        } else {
            monthView = createMonthView(mContext);
            monthView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT));
            monthView.setOnDayClickListener(this);
        }
        int year = position / MONTHS_IN_YEAR + mController.getMinYear();
        int month = position % MONTHS_IN_YEAR;
        CalendarDay selected = mController.getSelectedDay();
        // -1 tells the month view to mark nothing when the selection lies in another month.
        int selectedDay = selected.year == year && selected.month == month ? selected.day : -1;
        monthView.setMonthParams(year, month, selectedDay, mController.getFirstDayOfWeek());
        return monthView;
    }

    public abstract MonthView createMonthView(Context context);

    @Override
    public void onDayClick(MonthView view, CalendarDay day) {
        mController.onDayOfMonthSelected(day.year, day.month, day.day);
        // Rebinds every visible month, so the old month drops its mark and the new one draws it.
        notifyDataSetChanged();
    }

    /**
     * A day; the month is zero-based.
     */
    public static class CalendarDay {
        public final int year;
        public final int month;
        public final int day;

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }

        public CalendarDay(Calendar calendar) {
            this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }
}
