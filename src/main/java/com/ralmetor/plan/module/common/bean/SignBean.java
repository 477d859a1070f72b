package com.ralmetor.plan.module.common.bean;

public class SignBean {
    private String timeStr;
    private boolean after_sign_flag;

    public SignBean(String timeStr, boolean after_sign_flag) {
        this.timeStr = timeStr;
        this.after_sign_flag = after_sign_flag;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public boolean isAfter_sign_flag() {
        return after_sign_flag;
    }

    public void setAfter_sign_flag(boolean after_sign_flag) {
        this.after_sign_flag = after_sign_flag;
    }
}
