package com.ralmetor.plan.module.common.bean;

import java.util.List;

public class SignListBean {
    private int totalSignNum = 0;//总打卡次数
    private int afterSignNum = 0;//补签次数
    private List<SignBean> timeList;

    public SignListBean(int totalSignNum, int afterSignNum, List<SignBean> timeList) {
        this.totalSignNum = totalSignNum;
        this.afterSignNum = afterSignNum;
        this.timeList = timeList;
    }

    public int getTotalSignNum() {
        return totalSignNum;
    }

    public void setTotalSignNum(int totalSignNum) {
        this.totalSignNum = totalSignNum;
    }

    public int getAfterSignNum() {
        return afterSignNum;
    }

    public void setAfterSignNum(int afterSignNum) {
        this.afterSignNum = afterSignNum;
    }

    public List<SignBean> getTimeList() {
        return timeList;
    }

    public void setTimeList(List<SignBean> timeList) {
        this.timeList = timeList;
    }
}
