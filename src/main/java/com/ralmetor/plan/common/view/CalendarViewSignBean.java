/*
 * Holds one calendar cell's check-in state. The no-argument constructor leaves it unsigned. The
 * boolean constructor marks it signed and records whether it was a make-up sign-in, which selects
 * the cell's background.
 */
package com.ralmetor.plan.common.view;

public class CalendarViewSignBean {

    private boolean isSign = false;
    private boolean after_sign_flag = false;

    public CalendarViewSignBean() {

    }

    public CalendarViewSignBean(boolean after_sign_flag) {
        this.isSign = true;
        this.after_sign_flag = after_sign_flag;
    }

    public boolean isSign() {
        return isSign;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public boolean isAfter_sign_flag() {
        return after_sign_flag;
    }

    public void setAfter_sign_flag(boolean after_sign_flag) {
        this.after_sign_flag = after_sign_flag;
    }
}
