package com.ralmetor.todo.model;

import java.io.Serializable;

/**
 * One row of tb_to_do: start and end are epoch ms of local 00:00 of the first and last day,
 * bgColor is an index into ColorConstant.colorValue. Serializable to pass as the "TO_DO" extra.
 */
public class ToDoBean implements Serializable {

    private final int id;
    private String name;
    private long startTime;
    private long endTime;
    private int bgColor;

    public ToDoBean(int id, String name, long startTime, long endTime, int bgColor) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.bgColor = bgColor;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
