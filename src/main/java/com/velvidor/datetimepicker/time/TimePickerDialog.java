/*
 * Builds a vertical layout with a RadialPickerLayout set to the current hour and minute, and a row
 * of two equal buttons below it. Both buttons call the OnTimeSetListener, if one was set through
 * setOnTimeSetListener, and then dismiss. Clear calls onTimeCleared, and Done calls onTimeSet with
 * whatever the picker holds at that moment. If Done is tapped before the minutes were touched, the
 * minute reported is the one from opening.
 */
package com.velvidor.datetimepicker.time;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * Picks a time of day on a RadialPickerLayout, opening on now; Done reports it, Clear reports
 * that none was picked.
 */
public class TimePickerDialog extends DialogFragment {

    public interface OnTimeSetListener {
        void onTimeCleared(RadialPickerLayout view);

        void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute);
    }

    /**
     * Null until setOnTimeSetListener is called; both buttons then just dismiss.
     */
    private OnTimeSetListener mCallback;
    private RadialPickerLayout mTimePicker;

    public TimePickerDialog() {
    }

    public void setOnTimeSetListener(OnTimeSetListener listener) {
        mCallback = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);

        Calendar now = Calendar.getInstance();
        mTimePicker = new RadialPickerLayout(context);
        // HOUR_OF_DAY gives 0 to 23, matching the dial's 24 hour positions.
        mTimePicker.setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        layout.addView(mTimePicker);

        LinearLayout buttons = new LinearLayout(context);
        Button clear = new Button(context);
        clear.setText("Clear");
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onTimeCleared(mTimePicker);
                }
                dismiss();
            }
        });
        Button done = new Button(context);
        done.setText(android.R.string.ok);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    // Reads the picker at tap time, so the last touched hour and minute are
                    // reported.
                    mCallback.onTimeSet(mTimePicker, mTimePicker.getHours(), mTimePicker.getMinutes());
                }
                dismiss();
            }
        });
        // Zero width with weight 1 makes the two buttons split the row equally; one params object
        // serves both.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(clear, params);
        buttons.addView(done, params);
        layout.addView(buttons);
        return layout;
    }
}
