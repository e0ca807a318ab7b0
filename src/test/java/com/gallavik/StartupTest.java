/*
 * Drives SplashActivity under Robolectric through the agreement dialog, the permission request,
 * the splash ad, the back-press dialog and a return after the game has started, checking which
 * activity starts next and what is stored. Its static helpers launch the splash and run its queued
 * work, press dialog buttons, grant permissions and read the next started activity; the
 * remote-config tests reuse them.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.bytedance.applog.AppLog;
import com.gallavik.ad.AdSDK;
import com.gallavik.hcrzzrr.MainActivity;
import com.gallavik.ui.SplashActivity;
import com.gallavik.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {
    /**
     * Order matters: the permission results in the denied-permission test line up with these names
     * by index.
     */
    private static final String[] PERMISSIONS = {
            "android.permission.READ_PHONE_STATE",
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Before
    public void setUp() {
        // Static flag that one test sets to mean the game already launched; reset so each test
        // starts as a fresh launch.
        Constants.PREF_IS_GOTO_GAME = false;
    }

    static SplashActivity launchSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs work the splash posted during setup, such as showing the agreement dialog or
        // requesting permissions.
        ShadowLooper.idleMainLooper();
        return splash;
    }

    static void tap(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Runs what the button's click posted before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static void grantPermissions() {
        // With these granted, the splash has no permission to request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    static Intent nextStarted(Activity activity) {
        // Two simulated seconds cover the splash's delayed start of the next activity;
        // getNextStartedActivity returns null when none started and consumes the one it returns.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void firstLaunchAgreesThenReachesGameScreen() {
        grantPermissions();
        // This android_id should come back stored as debugId.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "a1b2c3");
        SplashActivity splash = launchSplash();
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_icon)).getDrawable());
        AlertDialog agreement = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(agreement.isShowing());

        // BUTTON_POSITIVE agrees to the terms.
        tap(AlertDialog.BUTTON_POSITIVE);
        Intent next = nextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(Constants.PREF_IS_GOTO_GAME);
        // Agreeing also starts the ad SDK, reports init and records the launch time.
        assertTrue(AdSDK.isInit());
        assertTrue(AppLog.getEvents().stream().anyMatch(e -> e.startsWith("init ")));
        assertTrue(SPUtils.getLong("app_launch", 0L) > 0);
        assertEquals("a1b2c3", SPUtils.getString("debugId"));
    }

    @Test
    public void agreementIsAskedOnceAndADeniedPermissionStillReachesGame() {
        SPUtils.put("privacy_agreed", true);
        SplashActivity splash = launchSplash();
        // An agreement stored earlier suppresses the dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The system's permission screen answers: location denied.
        Intent request = shadowOf(splash).getNextStartedActivityForResult().intent;
        // Index 1, location, is denied; the splash still goes on to the game.
        int[] results = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED};
        shadowOf(splash).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));

        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void disagreeingClosesTheApp() {
        grantPermissions();
        SplashActivity splash = launchSplash();
        // BUTTON_NEGATIVE refuses the terms.
        tap(AlertDialog.BUTTON_NEGATIVE);

        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
        // A refusal leaves privacy_agreed false.
        assertFalse(SPUtils.getBoolean("privacy_agreed"));
    }

    @Test
    public void splashAdOnTimesOutAndLaunchesAtOnce() {
        grantPermissions();
        SPUtils.put("privacy_agreed", true);
        // Turns the splash ad on; with no ad to show, the launch happens within launchSplash's
        // idle, with no extra wait.
        SPUtils.put("kaiping_key", true);
        SplashActivity splash = launchSplash();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backOnSplashAsksAndExitStopsThePendingLaunch() {
        grantPermissions();
        SPUtils.put("privacy_agreed", true);
        SplashActivity splash = launchSplash();

        splash.onBackPressed();
        // The positive button on the back dialog keeps the splash open.
        tap(AlertDialog.BUTTON_POSITIVE);
        assertFalse(splash.isFinishing());

        splash.onBackPressed();
        // The negative button exits and cancels the launch that was pending.
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
    }

    @Test
    public void aResumedSplashGoesBackToTheLaunchedGame() {
        // As if the game was already launched; the splash sends the user straight back to it.
        Constants.PREF_IS_GOTO_GAME = true;
        SPUtils.put("privacy_agreed", true);
        grantPermissions();
        SplashActivity splash = launchSplash();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
