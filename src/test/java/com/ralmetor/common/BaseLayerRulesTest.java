/*
 * Checks three pieces of the shared base layer: TimeHelper's day and month bounds, EventBus
 * delivery by tag and parameter type, and the storage-permission gate as BackupDescWebActivity
 * exposes it. For the EventBus test this test object registers itself, and its two subscriber
 * methods append to received in delivery order.
 */
package com.ralmetor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.ralmetor.common.base.BasePermissionsPassListener;
import com.ralmetor.common.utils.TimeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLayerRulesTest {

    @Test
    public void dayAndMonthBounds() {
        // At 13:45:07, getFirstTimeByDate must give local midnight of the same day, the same
        // instant as a calendar built from year, month and day alone.
        Calendar noon = new GregorianCalendar(2024, Calendar.FEBRUARY, 10, 13, 45, 7);
        assertEquals(new GregorianCalendar(2024, Calendar.FEBRUARY, 10).getTimeInMillis(),
                TimeHelper.getFirstTimeByDate(noon.getTime()));
        // months count from 1; February of a leap year ends on the 29th
        assertEquals("2024-02-01", TimeHelper.showTime(TimeHelper.getFirstDayOfMonth(2024, 2)));
        assertEquals("2024-02-29", TimeHelper.showTime(TimeHelper.getLastDayOfMonth(2024, 2)));
        // 2023 is not a leap year, so its February ends on the 28th; December checks the month
        // that ends the year.
        assertEquals("2023-02-28", TimeHelper.showTime(TimeHelper.getLastDayOfMonth(2023, 2)));
        assertEquals("2024-12-31", TimeHelper.showTime(TimeHelper.getLastDayOfMonth(2024, 12)));
    }

    /**
     * Filled only by the two subscriber methods below, in the order events are delivered.
     */
    private final List<Object> received = new ArrayList<>();

    @Subscriber(tag = "A", mode = ThreadMode.MAIN)
    private void onFlag(boolean flag) {
        received.add(flag);
    }

    @Subscriber(tag = "A", mode = ThreadMode.MAIN)
    private void onText(String text) {
        received.add(text);
    }

    @Test
    public void eventBusMatchesTagAndType() throws Exception {
        EventBus bus = EventBus.getDefault();
        // Registering twice must not deliver twice. Of the four posts, only the boolean and the
        // String tagged A arrive; tag B and an Integer with no matching subscriber are dropped.
        bus.register(this);
        bus.register(this);
        bus.post(true, "A");
        bus.post("x", "A");
        bus.post(true, "B");
        bus.post(1, "A");
        assertEquals(List.of(true, "x"), received);

        // A MAIN-mode subscriber does not receive a post from another thread until the main looper
        // runs, so the count stays 2 until idle().
        Thread worker = new Thread(() -> bus.post("late", "A"));
        worker.start();
        worker.join();
        assertEquals(2, received.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("late", received.get(2));

        // After unregistering, a matching post is no longer delivered and the count stays 3.
        bus.unregister(this);
        bus.post(false, "A");
        assertEquals(3, received.size());
    }

    @Test
    public void permissionGateBothBranches() {
        BackupDescWebActivity activity = Robolectric.buildActivity(BackupDescWebActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        BasePermissionsPassListener listener = new BasePermissionsPassListener() {
            @Override
            public void permissionsPass() {
                results.add("pass");
            }

            @Override
            public void permissionsDenied() {
                results.add("denied");
            }
        };
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // not granted: asked, then refused by the user
        activity.canSaveNote(listener);
        assertTrue(results.isEmpty());
        // Request code 1 with one of the two permissions denied must end in permissionsDenied and
        // never permissionsPass.
        activity.onRequestPermissionsResult(1, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied"), results);

        // granted already: passes at once
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        // With both permissions granted, canSaveNote calls permissionsPass at once without asking.
        activity.canSaveNote(listener);
        assertEquals(List.of("denied", "pass"), results);
    }
}
