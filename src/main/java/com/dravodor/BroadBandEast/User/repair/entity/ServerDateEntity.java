/*
 * Holds one day of the service-time calendar as plain mutable state: year, month, day and a week
 * value, plus an enabled flag and a selected flag that calendar code can read and toggle. Setters
 * store their argument as given, with no range checks, so nothing ties the week value or the flags
 * to the date fields.
 */
package com.dravodor.BroadBandEast.User.repair.entity;

/**
 * 服务时间日历中的一天
 */
public class ServerDateEntity {
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mWeek;
    private boolean isEnabled;
    private boolean isSelected;

    public int getmYear() {
        return mYear;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public void setmMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public int getmDay() {
        return mDay;
    }

    public void setmDay(int mDay) {
        this.mDay = mDay;
    }

    public int getmWeek() {
        return mWeek;
    }

    public void setmWeek(int mWeek) {
        this.mWeek = mWeek;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public void setEnabled(boolean enabled) {
        isEnabled = enabled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
