package com.ralmetor.plan.framework.update_version;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ralmetor.common.utils.AppUtils;
import com.ralmetor.common.utils.SettingManagerUtils;
import com.ralmetor.plan.framework.base.AppClient;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

public class IgnoreVersionLocalStorage {

    public static class IgnoreVersionBean implements Serializable {
        /**
         * 忽略版本时用户所持有的版本
         */
        private long currentVersionCode;
        /**
         * 忽略的版本(就是最新的版本号)
         */
        private long ignoreVersionCode;
        /**
         * 什么时间这个忽略的版本失效
         */
        private long ignoreVersionExpirationTime;

        public long getCurrentVersionCode() {
            return currentVersionCode;
        }

        public void setCurrentVersionCode(long currentVersionCode) {
            this.currentVersionCode = currentVersionCode;
        }

        public long getIgnoreVersionCode() {
            return ignoreVersionCode;
        }

        public void setIgnoreVersionCode(long ignoreVersionCode) {
            this.ignoreVersionCode = ignoreVersionCode;
        }

        public long getIgnoreVersionExpirationTime() {
            return ignoreVersionExpirationTime;
        }

        public void setIgnoreVersionExpirationTime(long ignoreVersionExpirationTime) {
            this.ignoreVersionExpirationTime = ignoreVersionExpirationTime;
        }
    }

    public static IgnoreVersionBean updateVersionBean2IgnoreVersionBean(UpdateVersionBean updateVersionBean) {
        IgnoreVersionBean ignoreVersionBean = new IgnoreVersionBean();
        ignoreVersionBean.setCurrentVersionCode(AppUtils.getVersionCode(AppClient.getInstance().mBaseContext.getApplicationContext()));
        ignoreVersionBean.setIgnoreVersionCode(updateVersionBean.getNewest_version());
        ignoreVersionBean.setIgnoreVersionExpirationTime(getTomorrowTime());
        return ignoreVersionBean;
    }

    /**
     * 获取明天零点（毫秒部分为999）的时间戳
     */
    public static long getTomorrowTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static void saveIgnoreVersionBean(UpdateVersionBean updateVersionBean) {
        IgnoreVersionBean ignoreVersionBean = updateVersionBean2IgnoreVersionBean(updateVersionBean);
        saveIgnoreVersionBean(ignoreVersionBean);
    }

    private static void saveIgnoreVersionBean(IgnoreVersionBean ignoreVersionBean) {
        String saveIgnoreUpdateVersionBean = new Gson().toJson(ignoreVersionBean);
        Log.e("ATU", "保存忽略的版本更新信息：" + saveIgnoreUpdateVersionBean);
        SettingManagerUtils settingManagerUtils = new SettingManagerUtils(AppClient.getInstance().mBaseContext.getApplicationContext());
        settingManagerUtils.saveParam("KEY_IGNORE_VERSION", saveIgnoreUpdateVersionBean);
    }

    public static IgnoreVersionBean getIgnoreVersionBean() {
        SettingManagerUtils settingManagerUtils = new SettingManagerUtils(AppClient.getInstance().mBaseContext.getApplicationContext());
        String ignoreVersionBeanStr = settingManagerUtils.getParam("KEY_IGNORE_VERSION", "");
        Log.e("ATU", "取出忽略的版本更新信息" + ignoreVersionBeanStr);
        IgnoreVersionBean ignoreVersionBean = null;
        if (!TextUtils.isEmpty(ignoreVersionBeanStr)) {
            ignoreVersionBean = new Gson().fromJson(ignoreVersionBeanStr, IgnoreVersionBean.class);
        }
        return ignoreVersionBean;
    }

}
