/*
 * Draws each day's number centred in its cell with the shared text paint, and puts a filled circle
 * behind the selected day with its number in white.
 */
package com.velvidor.datetimepicker.date;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * A month view that marks the selected day with a filled circle.
 */
public class SimpleMonthView extends MonthView {

    private static final int SELECTED_COLOR = Color.rgb(0x21, 0x96, 0xF3);

    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleMonthView(Context context) {
        super(context);
        mSelectedPaint.setColor(SELECTED_COLOR);
    }

    @Override
    protected void drawMonthDay(Canvas canvas, int day, float x, float y, float rowHeight, boolean selected) {
        // Moves the baseline down by half the text height, so the number is centred on y.
        float textY = y - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        if (selected) {
            // A radius of 0.45 of the row height keeps the circle inside its row; in a 40 dp row
            // the diameter is 36 dp.
            canvas.drawCircle(x, y, rowHeight * 0.45f, mSelectedPaint);
            mTextPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(day), x, textY, mTextPaint);
            // The paint is shared with MonthView's title and initials, so black must be restored
            // or every later text would draw white.
            mTextPaint.setColor(Color.BLACK);
        } else {
            canvas.drawText(String.valueOf(day), x, textY, mTextPaint);
        }
    }
}
