/*
 * Keeps the picked hour and minute, plus a flag for which of them the dial edits. onDraw and
 * onTouchEvent share one angle mapping, where value / count of a full turn runs clockwise from the
 * top, count being 24 for hours and 60 for minutes. Touches set the edited value and redraw.
 * setTime sets both values, and callers must pass 0 to 23 and 0 to 59 to match the dial; getHours
 * and getMinutes read them back, as TimePickerDialog does on Done.
 */
package com.velvidor.datetimepicker.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A dial on which the hour (0 to 23) and then the minute are picked by touching their numbers.
 * The values run clockwise from the top; the picked time shows in the middle.
 */
public class RadialPickerLayout extends View {

    private static final int HOURS = 24;
    private static final int MINUTES = 60;
    private static final int MINUTE_LABEL_STEP = 5;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mHours;
    private int mMinutes;
    /**
     * False at first, so the hour is edited first; only onTouchEvent changes it, and only to true,
     * so once minutes show they stay.
     */
    private boolean mShowingMinutes;

    public RadialPickerLayout(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(14 * density);
        mDialPaint.setColor(Color.rgb(0xEE, 0xEE, 0xEE));
        mHandPaint.setColor(Color.rgb(0x21, 0x96, 0xF3));
        mHandPaint.setStrokeWidth(3 * density);
    }

    public void setTime(int hourOfDay, int minute) {
        mHours = hourOfDay;
        mMinutes = minute;
        invalidate();
    }

    public int getHours() {
        return mHours;
    }

    public int getMinutes() {
        return mMinutes;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Square and as wide as the parent allows, so the dial is a circle fitting the width.
        setMeasuredDimension(width, width);
    }

    private int getCount() {
        return mShowingMinutes ? MINUTES : HOURS;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // 95% of the half side leaves a margin; labels sit on a circle at 82% of that radius,
        // inside the dial.
        float radius = Math.min(centerX, centerY) * 0.95f;
        float labelRadius = radius * 0.82f;
        float textOffset = (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawCircle(centerX, centerY, radius, mDialPaint);

        int count = getCount();
        int value = mShowingMinutes ? mMinutes : mHours;
        // The value's fraction of a full turn. Hour 6 of 24 gives π/2, and sin for x with minus
        // cos for y points the hand right; minute 45 of 60 points it left.
        double handAngle = 2 * Math.PI * value / count;
        canvas.drawLine(centerX, centerY, centerX + (float) (labelRadius * Math.sin(handAngle)),
                centerY - (float) (labelRadius * Math.cos(handAngle)), mHandPaint);

        // Hours label all 24 values; minutes label every fifth value, 0 to 55, which makes twelve
        // labels.
        int step = mShowingMinutes ? MINUTE_LABEL_STEP : 1;
        for (int i = 0; i < count; i += step) {
            double angle = 2 * Math.PI * i / count;
            canvas.drawText(String.valueOf(i), centerX + (float) (labelRadius * Math.sin(angle)),
                    centerY - (float) (labelRadius * Math.cos(angle)) - textOffset, mTextPaint);
        }
        // A fixed locale keeps ASCII digits in the centre readout whatever the device locale is.
        canvas.drawText(String.format(Locale.US, "%02d:%02d", mHours, mMinutes), centerX,
                centerY - textOffset, mTextPaint);
    }

    /**
     * A touch picks the value nearest to its direction from the centre; lifting the finger from
     * the hours turns the dial to the minutes.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The arguments are (dx, -dy) rather than the usual (y, x), so 0 is straight up and angles
        // grow clockwise, matching onDraw. A touch right of centre gives π/2; a touch left of
        // centre gives -π/2, which the next step turns into 3π/2.
        double angle = Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY());
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        int count = getCount();
        // Rounds to the nearest value, and a touch just left of the top rounds up to count, which
        // the modulo folds to 0. For hours, π/2 gives 6 and 3π/2 gives 18; for minutes they give
        // 15 and 45.
        int value = (int) Math.round(angle * count / (2 * Math.PI)) % count;
        // Down and move events update the value too, so the hand follows the finger before it
        // lifts.
        if (mShowingMinutes) {
            mMinutes = value;
        } else {
            mHours = value;
        }
        // Later lifts, made while minutes show, change nothing further here.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mShowingMinutes = true;
        }
        invalidate();
        return true;
    }
}
