/*
 * Holds one calendar cell's check-in state: the no-argument constructor leaves it unchecked, while
 * the one-argument constructor marks it checked and stores the flag the adapter uses to choose the
 * make-up check-in icon over the normal one.
 */
package com.ralmetor.plan.module.common.view;

public class CalendarViewSignBean {

        private boolean isSign = false;//是否已签到
        private boolean after_sign_flag;//补签flag

        public CalendarViewSignBean(){
            isSign = false;
            after_sign_flag = false;
        }

        public CalendarViewSignBean(boolean after_sign_flag){
            isSign = true;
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
