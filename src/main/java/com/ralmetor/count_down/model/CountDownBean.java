/*
 * Serializable value object for one row of the countdown table. CountDownDBHelper.query fills it
 * through the full constructor, in the same column order it reads. The flags are ints rather than
 * booleans because they mirror INTEGER columns that default to 0.
 */
package com.ralmetor.count_down.model;

import java.io.Serializable;

public class CountDownBean implements Serializable {

    /**
     * A fixed UID keeps earlier serialized instances readable while the field set stays the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Mirrors the autoincrement primary key. delete and update select rows by this value.
     */
    private int id;
    private String name;
    /**
     * Kept as text exactly as stored; the seeded row holds a date in yyyy-MM-dd form.
     */
    private String time;
    /**
     * Stored as an integer column; the seeded row uses 1.
     */
    private int bgColor;
    private int isReply; //是否重复
    private int isChineseCalendar;// 是否为农历
    private int isLeapMonthFlag;// 是否为农历闰月

    public CountDownBean() {
    }

    public CountDownBean(int id, String name, String time, int bgColor, int isReply, int isChineseCalendar, int isLeapMonthFlag) {
        super();
        this.id = id;
        this.name = name;
        this.time = time;
        this.bgColor = bgColor;
        this.isReply = isReply;
        this.isChineseCalendar = isChineseCalendar;
        this.isLeapMonthFlag = isLeapMonthFlag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getIsReply() {
        return isReply;
    }

    public void setIsReply(int isReply) {
        this.isReply = isReply;
    }

    public int getIsChineseCalendar() {
        return isChineseCalendar;
    }

    public void setIsChineseCalendar(int isChineseCalendar) {
        this.isChineseCalendar = isChineseCalendar;
    }

    public int getIsLeapMonthFlag() {
        return isLeapMonthFlag;
    }

    public void setIsLeapMonthFlag(int isLeapMonthFlag) {
        this.isLeapMonthFlag = isLeapMonthFlag;
    }
}
