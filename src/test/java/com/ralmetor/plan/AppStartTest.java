/*
 * Starts the app under Robolectric and checks three things: the manifest's Application is
 * AppClient, AppClient.getInstance returns that same object, and startup registered WebViewPlugin
 * as the IWebViewPlugin service in PluginManager.
 */
package com.ralmetor.plan;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralmetor.common.component_service.IWebViewPlugin;
import com.ralmetor.common.component_service.WebViewPlugin;
import com.ralmetor.common.component_service.base.PluginManager;
import com.ralmetor.plan.framework.base.AppClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsThePlugins() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AppClient);
        assertSame(RuntimeEnvironment.getApplication(), AppClient.getInstance());
        assertTrue(PluginManager.service(IWebViewPlugin.class) instanceof WebViewPlugin);
    }
}
