/*
 * Stores a picked calendar day, with an optional hour and minute and a boolean flag, in plain int
 * fields that callers set through constructors or setters. getTime turns the stored fields into
 * epoch milliseconds in the default time zone. Serializable lets an instance be passed or saved as
 * a single value.
 */
package com.velvidor.datetimepicker;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public final class SelectedDates implements Serializable {
    /**
     * choiceMonth is 1-based, since getTime subtracts one from it. Hour and minute stay 0 unless
     * the five-argument constructor or the setters set them, so a day-only instance maps to
     * midnight.
     */
    private int choiceYear, choiceMonth, choiceDay, choiceHour, choiceMinute;
    private boolean isDate;

    public SelectedDates() {
    }

    public SelectedDates(int choiceYear, int choiceMonth, int choiceDay) {
        this.choiceYear = choiceYear;
        this.choiceMonth = choiceMonth;
        this.choiceDay = choiceDay;
    }

    /**
     * isDate is only stored and returned by its getter, and getTime never reads it.
     */
    public SelectedDates(int choiceYear, int choiceMonth, int choiceDay, boolean isDate) {
        this(choiceYear, choiceMonth, choiceDay);
        this.isDate = isDate;
    }

    public SelectedDates(int choiceYear, int choiceMonth, int choiceDay, int choiceHour, int choiceMinute) {
        this(choiceYear, choiceMonth, choiceDay);
        this.choiceHour = choiceHour;
        this.choiceMinute = choiceMinute;
    }

    public final long getTime() {
        Calendar calendar = Calendar.getInstance();
        // Date takes the year minus 1900 and a zero-based month, so choiceMonth 3 becomes index 2,
        // the third month. Out-of-range fields roll over into the next unit instead of failing.
        Date date = new Date(choiceYear - 1900, choiceMonth - 1, choiceDay, choiceHour, choiceMinute);
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    public int getChoiceYear() {
        return choiceYear;
    }

    public void setChoiceYear(int choiceYear) {
        this.choiceYear = choiceYear;
    }

    public int getChoiceMonth() {
        return choiceMonth;
    }

    public void setChoiceMonth(int choiceMonth) {
        this.choiceMonth = choiceMonth;
    }

    public int getChoiceDay() {
        return choiceDay;
    }

    public void setChoiceDay(int choiceDay) {
        this.choiceDay = choiceDay;
    }

    public int getChoiceHour() {
        return choiceHour;
    }

    public void setChoiceHour(int choiceHour) {
        this.choiceHour = choiceHour;
    }

    public int getChoiceMinute() {
        return choiceMinute;
    }

    public void setChoiceMinute(int choiceMinute) {
        this.choiceMinute = choiceMinute;
    }

    public boolean isDate() {
        return isDate;
    }

    public void setDate(boolean date) {
        isDate = date;
    }

}
