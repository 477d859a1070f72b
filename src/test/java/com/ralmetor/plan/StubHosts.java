package com.ralmetor.plan;

import com.ralmetor.common.utils.SettingManagerUtils;

import org.robolectric.RuntimeEnvironment;

/**
 * Points the app's host settings at the stand-in server on this machine (stubs/server, which
 * build.sh starts), so that no test calls the addresses that the code names.
 */
public final class StubHosts {

    public static final String STUB = "http://127.0.0.1:8089/";

    private StubHosts() {
    }

    public static void use() {
        SettingManagerUtils settings = new SettingManagerUtils(RuntimeEnvironment.getApplication());
        settings.saveParam(SettingManagerUtils.KEY_SERVER_HOST, STUB);
        settings.saveParam(SettingManagerUtils.KEY_ARTICLE_HOST, STUB);
    }
}
