/*
 * Exposes the countdown module to other modules through the component-service interface: it builds
 * the module's home fragment, opens the add page and closes the module database, each by
 * delegating to the module's own classes.
 */
package com.ralmetor.count_down.component_service;

import android.app.Application;
import android.content.Context;

import com.ralmetor.common.component_service.base.AbstractComponentService;
import com.ralmetor.count_down.model.CountDownDBHelper;
import com.ralmetor.count_down.view.AddActivity;
import com.ralmetor.count_down.view.MainFragment;

public class CountDownPlugin extends AbstractComponentService implements ICountDownPlugin {

    @Override
    public MainFragment createCountDownHomeFragment() {
        return new MainFragment();
    }

    @Override
    public void skipToAddCountDownPage(Context context) {
        AddActivity.Companion.actionStart(context, true);
    }

    @Override
    public void closeDB(Context context) {
        CountDownDBHelper.closeDB(context);
    }

    /**
     * Needs no setup when the application starts.
     */
    @Override
    public void init(Application application) {

    }
}
