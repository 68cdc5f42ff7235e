/*
 * Robolectric test that gets the March 2027 month view from SimpleMonthAdapter and lays it out 700
 * pixels wide with unbounded height. It then drives the view with synthetic touches. touchDay
 * turns a date into the centre of its grid cell, and touch sends a down then an up at that point.
 * The test checks that touching a day selects that date and fires the date-changed listener once.
 * It also checks that a touch in the header rows changes neither.
 */
package com.velvidor.datetimepicker.date;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velvidor.datetimepicker.SelectedDates;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MonthViewTest {

    /**
     * Touches the cell of that day in a laid-out month view: eight rows (name, weekday initials,
     * six weeks) of seven columns starting at the default calendar's first day of the week.
     */
    public static void touchDay(View monthView, int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, 1);
        // cell is the day's zero-based index across the week rows: the 1st's offset from the week
        // start, plus day - 1. For 31 March 2027, whose 1st is a Monday, with weeks starting on
        // Sunday: (2 - 1 + 7) % 7 = 1, so cell = 1 + 30 = 31.
        int cell = (calendar.get(Calendar.DAY_OF_WEEK) - calendar.getFirstDayOfWeek() + 7) % 7 + day - 1;
        // Column is cell % 7 and row is cell / 7, shifted down past the two header rows and
        // centred: cell 31 gives column 3 and row 4, so x = 3.5 * 700 / 7 = 350 and y = 6.5 / 8 of
        // the height.
        touch(monthView, (cell % 7 + 0.5f) * monthView.getWidth() / 7, (cell / 7 + 2.5f) * monthView.getHeight() / 8);
    }

    public static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event keeps the down event's time as its gesture start, with an event time 50 ms
        // later.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void touchingADayCellSelectsThatDayAndTheHeaderSelectsNone() {
        DatePickerDialog controller = new DatePickerDialog();
        // A one-element array lets the anonymous listener count calls, since a captured local must
        // be effectively final.
        final int[] changes = {0};
        controller.registerOnDateChangedListener(new DatePickerDialog.OnDateChangedListener() {
            @Override
            public void onDateChanged() {
                changes[0]++;
            }
        });
        MonthAdapter adapter = new SimpleMonthAdapter(RuntimeEnvironment.getApplication(), controller,
                new ArrayList<SelectedDates>());
        View monthView = adapter.getView(adapter.getPosition(new MonthAdapter.CalendarDay(2027, Calendar.MARCH, 1)),
                null, null);
        monthView.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        monthView.layout(0, 0, monthView.getMeasuredWidth(), monthView.getMeasuredHeight());

        touchDay(monthView, 2027, Calendar.MARCH, 31);
        MonthAdapter.CalendarDay selected = controller.getSelectedDay();
        assertEquals(2027, selected.year);
        assertEquals(Calendar.MARCH, selected.month);
        assertEquals(31, selected.day);
        assertEquals(1, changes[0]);

        // x = 350 is mid-width, and y = 1.5 / 8 of the height is the centre of the second row,
        // which holds weekday initials rather than days.
        touch(monthView, 350, monthView.getHeight() * 1.5f / 8);
        assertEquals(31, controller.getSelectedDay().day);
        assertEquals(1, changes[0]);
    }
}
