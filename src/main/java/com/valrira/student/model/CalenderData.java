/*
 * Mutable bean for one cell of a calendar view: year, month, day of week, a day label kept as a
 * string, two month offsets, and flags for selection, caching and position relative to the shown
 * month. Every field is reached only through a plain getter and setter. No setter checks its value
 * or updates another field, so for example setNextMonth(true) leaves outOfMonth as it was. Callers
 * must keep the flags in step themselves.
 */
package com.valrira.student.model;

public class CalenderData {

    private int year;
    private int month;
    private int dayOfWeek;
    private String day;

    private int preMonOffset;
    private int nextMonOffset;

    private boolean selected;
    private boolean outOfMonth;
    private boolean nextMonth;
    private boolean lastMonth;
    private boolean cached;

    /**
     * Each new instance starts with the string "2" here rather than null, until setCourseNum
     * replaces it. A null passed to the setter is stored as is.
     */
    private String courseNum = "2";


    public String getCourseNum() {
        return courseNum;
    }

    public void setCourseNum(String courseNum) {
        this.courseNum = courseNum;
    }

    /**
     * Leaves the ints at 0, the booleans false and day null. Only courseNum has a preset value.
     */
    public CalenderData() {

    }

    public String getDay() {
        return day;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getMonth() {
        return month;
    }

    public int getNextMonOffset() {
        return nextMonOffset;
    }

    public int getPreMonOffset() {
        return preMonOffset;
    }

    public int getYear() {
        return year;
    }

    public boolean isCached() {
        return cached;
    }

    public boolean isLastMonth() {
        return lastMonth;
    }

    public boolean isNextMonth() {
        return nextMonth;
    }

    public boolean isOutOfMonth() {
        return outOfMonth;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setLastMonth(boolean lastMonth) {
        this.lastMonth = lastMonth;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setNextMonOffset(int nextMonOffset) {
        this.nextMonOffset = nextMonOffset;
    }

    public void setNextMonth(boolean nextMonth) {
        this.nextMonth = nextMonth;
    }

    public void setOutOfMonth(boolean outOfMonth) {
        this.outOfMonth = outOfMonth;
    }

    public void setPreMonOffset(int preMonOffset) {
        this.preMonOffset = preMonOffset;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setYear(int year) {
        this.year = year;
    }

}
