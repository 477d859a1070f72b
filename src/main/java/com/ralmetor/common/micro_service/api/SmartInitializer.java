/*
 * Offers one static entry point that hands the Application to the LauncherApplicationAgent
 * singleton's onCreate.
 */
package com.ralmetor.common.micro_service.api;

import android.app.Application;

import com.ralmetor.common.micro_service.base.LauncherApplicationAgent;

public class SmartInitializer {

    private SmartInitializer() {
    }

    public static void init(Application application) {
        LauncherApplicationAgent.getInstance().onCreate(application);
    }

}
