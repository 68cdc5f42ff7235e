/*
 * Draws a single month as a grid of eight equal rows (title, weekday initials, then up to six week
 * rows), seven columns wide. setMonthParams stores the month, moves the internal Calendar to the
 * month's 1st and counts its days; until it is called, mNumDays is 0 and no days are drawn.
 * findDayOffset turns the 1st's weekday into its starting column. onDraw places each day by cell
 * index and getDayFromLocation inverts the same arithmetic for touches, so the two must change
 * together. Subclasses draw only one day's cell, and a finger lifted on a day is reported to the
 * OnDayClickListener.
 */
package com.velvidor.datetimepicker.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Locale;

/**
 * Draws one month: its name and year, the weekday initials and the days in a grid, and reports a
 * touch on a day. The height holds eight rows: the name, the initials and up to six weeks.
 */
public abstract class MonthView extends View {

    public interface OnDayClickListener {
        void onDayClick(MonthView view, MonthAdapter.CalendarDay day);
    }

    private static final int DAYS_IN_WEEK = 7;
    /**
     * The title row, the initials row and six week rows. The longest layout, offset 6 with 31
     * days, needs 37 cells and so fills all six week rows.
     */
    private static final int ROWS = 8;
    private static final int ROW_HEIGHT_DP = 40;

    protected final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Calendar mCalendar = Calendar.getInstance();

    private int mYear;
    private int mMonth;
    /**
     * -1 means no day is marked.
     */
    private int mSelectedDay = -1;
    private int mWeekStart = Calendar.SUNDAY;
    private int mNumDays;
    private OnDayClickListener mOnDayClickListener;

    public MonthView(Context context) {
        super(context);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * @param month zero-based
     * @param selectedDay the day to mark, or -1 for none
     * @param weekStart the Calendar day the rows start with
     */
    public void setMonthParams(int year, int month, int selectedDay, int weekStart) {
        mYear = year;
        mMonth = month;
        mSelectedDay = selectedDay;
        mWeekStart = weekStart;
        // Clearing first drops the time fields, so the Calendar holds midnight of the 1st, and the
        // title and weekday read from it depend only on year and month.
        mCalendar.clear();
        mCalendar.set(year, month, 1);
        // The actual maximum follows the month and leap years, for example 28 or 29 for month
        // index 1.
        mNumDays = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        invalidate();
    }

    public void setOnDayClickListener(OnDayClickListener listener) {
        mOnDayClickListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rowHeight = (int) (ROW_HEIGHT_DP * getResources().getDisplayMetrics().density);
        // Width follows the parent; height is always eight 40 dp rows, which is 640 px at density
        // 2.0.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), ROWS * rowHeight);
    }

    /**
     * Column of the month's first day.
     */
    private int findDayOffset() {
        // Adding 7 keeps the difference non-negative before the modulo. A 1st on Sunday (1) with
        // weeks starting Monday (2) gives (1 - 2 + 7) % 7 = 6, the last column.
        return (mCalendar.get(Calendar.DAY_OF_WEEK) - mWeekStart + DAYS_IN_WEEK) % DAYS_IN_WEEK;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) ROWS;
        float cellWidth = getWidth() / (float) DAYS_IN_WEEK;
        // Half of ascent plus descent is negative; subtracting it moves the baseline down so text
        // sits vertically centred on the given y.
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;

        String title = DateUtils.formatDateTime(getContext(), mCalendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_MONTH_DAY | DateUtils.FORMAT_SHOW_YEAR);
        canvas.drawText(title, getWidth() / 2f, rowHeight / 2 - textOffset, mTextPaint);

        // A separate Calendar, so setting the weekday never disturbs mCalendar, which holds the
        // 1st of the shown month.
        Calendar day = Calendar.getInstance();
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            // Maps column i to a Calendar weekday from 1 to 7, starting at mWeekStart. With Monday
            // (2) as start, i = 6 gives (2 + 6 - 1) % 7 + 1 = 1, which is Sunday.
            day.set(Calendar.DAY_OF_WEEK, (mWeekStart + i - 1) % DAYS_IN_WEEK + 1);
            String initial = day.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
                    .substring(0, 1);
            canvas.drawText(initial, (i + 0.5f) * cellWidth, rowHeight * 1.5f - textOffset, mTextPaint);
        }

        int offset = findDayOffset();
        for (int dayOfMonth = 1; dayOfMonth <= mNumDays; dayOfMonth++) {
            // Cells count from the top-left of the day rows, and + 2.5 skips the title and
            // initials rows and centres within the row. With offset 3, day 1 is cell 3 (column 3,
            // row 0) and day 5 is cell 7 (column 0, row 1).
            int cell = offset + dayOfMonth - 1;
            float x = (cell % DAYS_IN_WEEK + 0.5f) * cellWidth;
            float y = (cell / DAYS_IN_WEEK + 2.5f) * rowHeight;
            drawMonthDay(canvas, dayOfMonth, x, y, rowHeight, dayOfMonth == mSelectedDay);
        }
    }

    /**
     * Draws one day centred on (x, y) in a row of the given height.
     */
    protected abstract void drawMonthDay(Canvas canvas, int day, float x, float y, float rowHeight, boolean selected);

    /**
     * @return the day at that point, or -1 outside the days
     */
    protected int getDayFromLocation(float x, float y) {
        // Uses the same grid as onDraw, with row 0 as the first week row. With offset 3, a touch
        // in column 3 of row 0 gives 0 + 3 - 3 + 1 = 1; column 0 of that row gives -2, so -1 is
        // returned.
        int row = (int) (y * ROWS / getHeight()) - 2;
        int column = (int) (x * DAYS_IN_WEEK / getWidth());
        if (row < 0 || column < 0 || column >= DAYS_IN_WEEK) {
            return -1;
        }
        int day = row * DAYS_IN_WEEK + column - findDayOffset() + 1;
        // Also rejects cells past the last day and touches below the last week.
        return day >= 1 && day <= mNumDays ? day : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift reports a day, so a press that slides to another cell reports the cell
        // where it ended.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int day = getDayFromLocation(event.getX(), event.getY());
            if (day != -1 && mOnDayClickListener != null) {
                mOnDayClickListener.onDayClick(this, new MonthAdapter.CalendarDay(mYear, mMonth, day));
            }
        }
        // Consuming every event, ACTION_DOWN included, is what keeps later moves and the ACTION_UP
        // coming to this view.
        return true;
    }
}
