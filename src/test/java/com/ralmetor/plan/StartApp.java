/*
 * Runs as a single test. It starts the Application from the manifest, stores the server and
 * article host settings from environment variables, and builds the launcher activity from the
 * package's launch intent the way the system starts it. After idling the main looper it prints the
 * text of every visible TextView and draws the decor view into a PNG under target. It returns
 * early when the package has no launch intent.
 */
package com.ralmetor.plan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralmetor.common.utils.SettingManagerUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the Application from the manifest, then the launcher activity as
 * Android starts it; prints the texts on the screen and writes target/start.png.
 * The hosts come from PLAN_SERVER_HOST and PLAN_ARTICLE_HOST, else the stand-in server.
 * Not part of the test suite: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // the maker's server and the article site: the stand-in server on this machine (README)
        SettingManagerUtils settings = new SettingManagerUtils(app);
        settings.saveParam(SettingManagerUtils.KEY_SERVER_HOST, host("PLAN_SERVER_HOST"));
        settings.saveParam(SettingManagerUtils.KEY_ARTICLE_HOST, host("PLAN_ARTICLE_HOST"));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("No launcher activity in the build yet: only the Application started.");
            return;
        }
        // The launch intent names the class only as a string, so the class is loaded by reflection
        // and checked to be an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs the posted work, so the printout and the picture include what loaded after setup.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launcher: " + cls.getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The class's native graphics mode makes draw produce real pixels; the bitmap takes the
        // decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // FileOutputStream fails if the target directory is missing; try-with-resources closes the
        // stream even if compress throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    private static String host(String variable) {
        String host = System.getenv(variable);
        // A set variable is used as it is; otherwise the local server's default host.
        return host == null ? "http://127.0.0.1:8089/" : host;
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; children print depth first in child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
