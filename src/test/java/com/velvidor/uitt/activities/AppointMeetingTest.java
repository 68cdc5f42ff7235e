/*
 * A meeting is booked the way a user would do it: tap Appoint, touch a day in the date picker,
 * confirm, then touch an hour and a minute on the time dial. The test then checks the letter
 * intent that results. Each step waits for the next dialog or view to exist, because the dialogs
 * are shown asynchronously.
 */
package com.velvidor.uitt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.ViewGroup;

import com.velvidor.datetimepicker.date.DatePickerDialog;
import com.velvidor.datetimepicker.date.MonthViewTest;
import com.velvidor.datetimepicker.time.TimePickerDialog;
import com.velvidor.testing.Background;
import com.velvidor.uitt.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AppointMeetingTest {

    /**
     * Picks the 5th of the month the picker opens on, then 09:05 on the dial.
     */
    private static Intent appoint(AcCatalogInfo activity) {
        activity.findViewById(R.id.buttonAppoint).performClick();
        // The date picker and, later, the time picker are both looked up by the same tag, so each
        // wait checks the type of the fragment found.
        Background.waitFor(() -> activity.getFragmentManager().findFragmentByTag("") instanceof DatePickerDialog);
        ViewGroup dateView = (ViewGroup) activity.getFragmentManager().findFragmentByTag("").getView();
        // Days can only be touched once the picker's list holds a month view.
        Background.waitFor(() -> ((ViewGroup) dateView.getChildAt(0)).getChildCount() > 0);
        Calendar today = Calendar.getInstance();
        // The day is touched in the current month, so the expected date below is built from the
        // same calendar.
        MonthViewTest.touchDay(((ViewGroup) dateView.getChildAt(0)).getChildAt(0),
                today.get(Calendar.YEAR), today.get(Calendar.MONTH), 5);
        // Clicking the picker's second child is expected to confirm the date and bring up the time
        // picker.
        dateView.getChildAt(1).performClick();

        Background.waitFor(() -> activity.getFragmentManager().findFragmentByTag("") instanceof TimePickerDialog);
        Fragment time = activity.getFragmentManager().findFragmentByTag("");
        ViewGroup timeView = (ViewGroup) time.getView();
        Background.waitFor(() -> timeView.getChildAt(0).getWidth() > 0);
        android.view.View dial = timeView.getChildAt(0);
        // The touch radius is a third of the dial's width, which places both touches inside the
        // dial.
        float radius = dial.getWidth() / 3f;
        // hour 9 of 24 lies at 135 degrees clockwise from the top, minute 5 of 60 at 30 degrees
        MonthViewTest.touch(dial, dial.getWidth() / 2f + radius * 0.7071f, dial.getHeight() / 2f + radius * 0.7071f);
        // At 30 degrees, x grows by r·sin 30 = 0.5r and y by −r·cos 30 = −0.866r, which is up and
        // to the right.
        MonthViewTest.touch(dial, dial.getWidth() / 2f + radius * 0.5f, dial.getHeight() / 2f - radius * 0.8660f);
        ((ViewGroup) timeView.getChildAt(1)).getChildAt(1).performClick();

        // The letter is wrapped in a chooser, so the ACTION_SEND intent is taken from its
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The day has no padding and the month two digits, so month index 2 gives "5.03." followed
        // by the four-digit year.
        assertTrue(text, text.contains(String.format("5.%02d.%d", today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR))));
        assertTrue(text, text.contains("09:05"));
        return send;
    }

    @Test
    public void meetingLetterGoesToTheEntrysAddressOrToNone() throws Exception {
        // This test installs the content itself, as the class has no @Before.
        Background.installContent(RuntimeEnvironment.getApplication(), new File("stubs/content"));

        Intent withEmail = appoint(AcCatalogInfoTest.open(1, 0));
        assertEquals("grill@harbour.example", withEmail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Entry 2 opened with group 0 still shows Appoint, unlike group 2; its letter has no
        // address.
        Intent withoutEmail = appoint(AcCatalogInfoTest.open(2, 0));
        assertNull(withoutEmail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
