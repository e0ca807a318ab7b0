/*
 * Serves malformed remote values to the splash and checks that each key either keeps an earlier
 * stored value or falls back to a default, then that the game screen still shows native and
 * interstitial ads. The remote-config property is cleared after each test so later tests do not
 * read this file.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.gallavik.hcrzzrr.MainActivity;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigFallbackTest {
    @After
    public void tearDown() {
        System.clearProperty("umeng.remote.config");
    }

    static boolean logged(String text) {
        // Matches log lines under the "xlab" tag, the one LogUtils writes with.
        return ShadowLog.getLogsForTag("xlab").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void badOrMissingValuesFallBackAndStoredIntervalsStartTimersOnTheNextStart() throws Exception {
        // What an earlier fetch stored.
        SPUtils.put("isGetUmengSuccess", true);
        SPUtils.put("interstitial_interval", 3);
        SPUtils.put("native_interval", 4);
        SPUtils.put("AUTH_CITY", "[\"广州\"]");
        SPUtils.put("shielded_area", "[\"深圳\"]");
        // NTV_CD is left out, and every served value has the wrong shape for its key.
        RemoteConfigTest.serveRemoteConfig("ITL_CD", "soon", "kaiping_key", "yes", "AUTH", "{}",
                "shielded_area", "not a list", "native_show_distance", "far", "interstitial_interval", "x",
                "banner_interval", "often", "entice_click_time", "later");
        SPUtils.put("privacy_agreed", true);
        StartupTest.grantPermissions();
        SplashActivity splash = StartupTest.launchSplash();

        // The unparseable "soon" is not stored, so the read default -1 comes back.
        assertEquals(-1, SPUtils.getInt("ITL_CD", -1));
        assertEquals(30, SPUtils.getInt("NTV_CD", 0));
        assertFalse(SPUtils.getBoolean("kaiping_key", true));
        // The empty AUTH object and the non-list area leave the earlier stored lists in place.
        assertEquals("[\"广州\"]", SPUtils.getString("AUTH_CITY"));
        assertEquals("[\"深圳\"]", SPUtils.getString("shielded_area"));
        assertEquals(1, SPUtils.getInt("native_show_scope", 0));
        assertEquals(1, SPUtils.getInt("interstitial_show_scope", 0));
        // A bad interval overwrites the earlier 4 and 3 with 0, unlike the lists above.
        assertEquals(0, SPUtils.getInt("native_interval", -1));
        assertEquals(0, SPUtils.getInt("interstitial_interval", -1));
        assertEquals(-1, SPUtils.getInt("banner_interval", 0));
        assertEquals("1500", SPUtils.getString("entice_click_time"));

        // The game screen opens; the timers from the stored intervals show their ads on it.
        Robolectric.buildActivity(MainActivity.class, StartupTest.nextStarted(splash)).setup();
        // Zeroed so the ad delay after app launch does not block the timed ads.
        SPUtils.put("app_launch", 0L);
        ShadowLooper.idleMainLooper(12, TimeUnit.SECONDS);
        assertTrue(logged("Native show. success"));
        assertTrue(logged("Interstitial show. success"));
    }
}
