/*
 * Callback contract between a date picker and its views: report day and year picks, register
 * date-change listeners, read the selection, year range and first weekday, and request vibration.
 */
package com.velvidor.datetimepicker.date;

public interface DatePickerController {

    void onDayOfMonthSelected(int year, int month, int day);

    void onYearSelected(int year);

    void registerOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

    void unregisterOnDateChangedListener(DatePickerDialog.OnDateChangedListener listener);

    MonthAdapter.CalendarDay getSelectedDay();

    int getMinYear();

    int getMaxYear();

    int getFirstDayOfWeek();

    void tryVibrate();
}
