/*
 * Immutable pair of a task id and a time string, both set once in the constructor.
 */
package com.ralmetor.plan.module.common.bean;

public class IdAndTimeBean {
    private int taskId;
    private String time;

    public IdAndTimeBean(int taskId, String time) {
        this.taskId = taskId;
        this.time = time;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getTime() {
        return time;
    }
}
