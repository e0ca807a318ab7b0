/*
 * Checks under Robolectric that analytics calls reach AppLog's recorded events, each held as an
 * event name, a space and its JSON parameters.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.bytedance.applog.AppLog;
import com.gallavik.hcrzzrr.MainActivity;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventsTest {
    /**
     * The trailing space in prefixes like "register " keeps longer event names with the same start
     * from being counted.
     */
    private static long count(String prefix) {
        return AppLog.getEvents().stream().filter(e -> e.startsWith(prefix)).count();
    }

    @Test
    public void registerIsReportedOncePerInstallAndTheNextDayStayOnce() {
        Application app = RuntimeEnvironment.getApplication();
        // Backdates the install by exactly one day, which the next-day-stay flag asserted below
        // depends on.
        long installTime = System.currentTimeMillis() - 24L * 3600 * 1000;
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = installTime;

        XlabHelper.onEventRegister();
        // A second call in the same install must not add a second register event.
        XlabHelper.onEventRegister();

        assertEquals(1, count("register "));
        assertTrue(AppLog.getEvents().contains("register {\"method\":\"\",\"is_success\":true}"));
        assertTrue(SPUtils.getBoolean("onNextDayStay"));
    }

    @Test
    public void purchaseIsReported() {
        XlabHelper.onEventPurchase();
        assertEquals(1, count("purchase "));
    }

    @Test
    public void resumeAndPauseReachTheEventSdk() {
        // setup() runs create, start and resume, then pause() adds the matching pause event.
        Robolectric.buildActivity(MainActivity.class).setup().pause();
        List<String> events = AppLog.getEvents();
        assertTrue(events.contains("page_resume {\"page\":\"com.gallavik.hcrzzrr.MainActivity\"}"));
        assertTrue(events.contains("page_pause {\"page\":\"com.gallavik.hcrzzrr.MainActivity\"}"));
    }
}
