/*
 * Shows a scrolling list of month views above a Done button, and keeps the picked day in one
 * Calendar that starts at the current day. A tap on a day reaches onDayOfMonthSelected through the
 * month adapter. That method sets the Calendar, tells every registered OnDateChangedListener and
 * gives a haptic tick. Each time the adapter binds a month, it reads the selection, year range and
 * week start back through the DatePickerController methods. Done passes the Calendar's year,
 * zero-based month and day to the OnDateSetListener, if one was set, then dismisses the dialog.
 */
package com.velvidor.datetimepicker.date;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velvidor.datetimepicker.SelectedDates;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

/**
 * Picks a day from a scrolling list of months, opening on today; Done reports the selected day.
 */
public class DatePickerDialog extends DialogFragment implements DatePickerController {

    public interface OnDateSetListener {
        /**
         * @param monthOfYear zero-based
         */
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
    }

    public interface OnDateChangedListener {
        void onDateChanged();
    }

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;
    private static final int LIST_HEIGHT_DP = 320;

    /**
     * The selected day. Calendar.getInstance gives the current moment in the default time zone and
     * locale, so the dialog opens on today; getSelectedDay and the Done button both read this
     * object.
     */
    private final Calendar mCalendar = Calendar.getInstance();
    /**
     * A set, so registering the same listener twice keeps one entry, and it is called once per
     * change.
     */
    private final HashSet<OnDateChangedListener> mListeners = new HashSet<OnDateChangedListener>();
    /**
     * Null until setOnDateSetListener is called; Done then only dismisses.
     */
    private OnDateSetListener mCallBack;
    private ListView mListView;
    private MonthAdapter mAdapter;

    public DatePickerDialog() {
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        mCallBack = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        mAdapter = new SimpleMonthAdapter(context, this, new ArrayList<SelectedDates>());
        mListView = new ListView(context);
        mListView.setAdapter(mAdapter);
        // Scrolls the list so the month holding the selected day is at the top; getPosition maps
        // that month to its index in the adapter.
        mListView.setSelection(mAdapter.getPosition(getSelectedDay()));
        // Converts dp to pixels, so at density 2.0 the list is 640 px tall. 320 dp equals one
        // month view's eight 40 dp rows, so about one month shows at a time.
        int listHeight = (int) (LIST_HEIGHT_DP * context.getResources().getDisplayMetrics().density);
        layout.addView(mListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, listHeight));

        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Calendar is read at click time, so the last tapped day is the one reported;
                // with no listener the dialog just closes.
                if (mCallBack != null) {
                    mCallBack.onDateSet(DatePickerDialog.this, mCalendar.get(Calendar.YEAR),
                            mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH));
                }
                dismiss();
            }
        });
        layout.addView(done);
        return layout;
    }

    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        // Sets year, month and day together; the time of day captured at opening stays in the
        // Calendar but is never reported.
        mCalendar.set(year, month, day);
        // Listeners run after the Calendar holds the new day, so any getSelectedDay they call
        // already sees it.
        onDateChanged();
        tryVibrate();
    }

    @Override
    public void onYearSelected(int year) {
        // Keeps the month and day. With the default lenient Calendar, a day missing from the new
        // year rolls over when read, so the 29th of February becomes the 1st of March.
        mCalendar.set(Calendar.YEAR, year);
        onDateChanged();
    }

    private void onDateChanged() {
        for (OnDateChangedListener listener : mListeners) {
            listener.onDateChanged();
        }
    }

    @Override
    public void registerOnDateChangedListener(OnDateChangedListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void unregisterOnDateChangedListener(OnDateChangedListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public MonthAdapter.CalendarDay getSelectedDay() {
        return new MonthAdapter.CalendarDay(mCalendar);
    }

    @Override
    public int getMinYear() {
        return MIN_YEAR;
    }

    @Override
    public int getMaxYear() {
        return MAX_YEAR;
    }

    @Override
    public int getFirstDayOfWeek() {
        // Comes from the default locale's Calendar, so the month rows begin on that locale's first
        // weekday.
        return mCalendar.getFirstDayOfWeek();
    }

    /**
     * A short haptic tick on the month list, where the device allows it.
     */
    @Override
    public void tryVibrate() {
        // mListView is only set in onCreateView, so a call before the view exists does nothing.
        if (mListView != null) {
            mListView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }
}
