/*
 * Holds one plan as a list row shows it, filled in by a single constructor call. The id and task
 * name stay fixed. The streak count, today's check-in state and sort order have setters, so a row
 * can be updated in place.
 */
package com.ralmetor.plan.module.common.bean;

public class PlanBean {
    private int mark;//列表序号
    private int id;
    private String taskName;
    private int number;//坚持天数
    private int state;//今天是否已打卡
    private int order_index;//排序

    /**
     * Arguments follow the field order; order_index fills the field of the same name.
     */
    public PlanBean(int mark, int id, String taskName, int number, int state, int order_index) {
        this.mark = mark;
        this.id = id;
        this.taskName = taskName;
        this.number = number;
        this.state = state;
        this.order_index = order_index;
    }

    public int getId() {
        return id;
    }

    public String getTaskName() {
        return taskName;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getOrder_index() {
        return order_index;
    }

    public void setOrder_index(int order_index) {
        this.order_index = order_index;
    }
}
