/*
 * Drives MainActivity under Robolectric and checks what each control and startup dialog does.
 * Checks go through the "xlab" log lines, toasts, the clipboard and stored preferences. A shadowed
 * Geocoder resolves every location to 北京, and placeDeviceInCity gives the device a GPS fix, so the
 * city-gated rules (the real-name dialog, shielded areas) see the device in that city. Preferences
 * set before open() decide which dialogs the activity shows on start.
 */
package com.gallavik.hcrzzrr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.XlabHelper;
import com.gallavik.ad.AdSDK;
import com.gallavik.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Registers CityGeocoder as the Geocoder shadow for every test in this class, so every reverse
 * geocoding call made by the app returns the one locality.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.CityGeocoder.class)
public class MainActivityTest {
    /** The device's geocoding service: every place is in this city. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        /**
         * Reports the geocoder as present, so code that checks Geocoder.isPresent goes on to
         * geocode rather than giving up.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults: every lookup returns a single address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setLocality("北京");
            return Collections.singletonList(address);
        }
    }

    /**
     * Grants fine location, enables GPS and sets a last known GPS fix, so a location lookup finds
     * a position; CityGeocoder then turns that position into 北京.
     */
    private static void placeDeviceInCity() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }

    /**
     * setup() takes the activity through create, start and resume; idling the main looper
     * afterwards runs whatever the activity posted, such as dialogs, before the test looks.
     */
    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Clears the log after reading it, so each check only sees lines written since the previous
     * call.
     */
    private static boolean logged(String text) {
        boolean found = ShadowLog.getLogsForTag("xlab").stream().anyMatch(item -> item.msg.contains(text));
        ShadowLog.clear();
        return found;
    }

    /**
     * Depth-first in child order, so a dialog's fields come out in layout order; the real-name
     * test relies on index 0 being the name and index 1 the ID number.
     */
    private static void collectEditTexts(View view, List<EditText> found) {
        if (view instanceof EditText) {
            found.add((EditText) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectEditTexts(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /**
     * Idles between the selection and the click so the spinner's selection listener has run before
     * the button reads it, and again after the click so posted work has finished.
     */
    private static void pick(MainActivity activity, int spinner, int position, int button) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        ShadowLooper.idleMainLooper();
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Ads wait to load until AdSDK has run, so it is started before any show button is pressed.
     */
    @Test
    public void eachShowPositionReachesItsAdCall() {
        MainActivity activity = open();
        AdSDK.init(activity);
        // Indexed by spinner position; a null entry marks the position that is expected to show
        // the "暂时为空" toast instead of logging an ad call.
        String[] calls = {"showBannerAd gravity: 1", "showBannerAd gravity: 2", "showBannerAd gravity: 3",
                "showNativeAd gravity: 2", "showInterstitialAd", "showHalfInsertScreen", null,
                "showRewardVideoAd action: null", "showFeedInterstitialAd"};
        // Ties the array to the spinner, so a new spinner entry fails this test until it gets an
        // expectation.
        assertEquals(calls.length, ((Spinner) activity.findViewById(R.id.spinner_show)).getCount());
        for (int position = 0; position < calls.length; position++) {
            // Clears the log before each pick, so a line logged for an earlier position cannot
            // satisfy the check for this one.
            ShadowLog.clear();
            pick(activity, R.id.spinner_show, position, R.id.btn_show);
            if (calls[position] == null) {
                assertEquals("暂时为空", ShadowToast.getTextOfLatestToast());
            } else {
                assertTrue(calls[position], logged(calls[position]));
            }
        }
    }

    /**
     * Checks that the hide button, driven by the hide spinner, logs the hide call for the banner
     * (position 0) and for the native ad (position 1).
     */
    @Test
    public void hidePositionsReachBannerAndNative() {
        MainActivity activity = open();
        pick(activity, R.id.spinner_hide, 0, R.id.btn_hide);
        assertTrue(logged("hideBannerAd"));
        pick(activity, R.id.spinner_hide, 1, R.id.btn_hide);
        assertTrue(logged("hideNativeAd"));
        // Moves only the show spinner, which must not change the hide button's result: the hide
        // spinner is still at position 1, so the button logs hideNativeAd again.
        pick(activity, R.id.spinner_show, 3, R.id.btn_hide);
        assertTrue(logged("hideNativeAd"));
    }

    /**
     * The exception thrown in the click handler comes straight out of performClick, so its type
     * and message can be checked here.
     */
    @Test
    public void crashButtonThrowsTheTestError() {
        MainActivity activity = open();
        IllegalArgumentException error = assertThrows(IllegalArgumentException.class,
                () -> activity.findViewById(R.id.btn_crash).performClick());
        assertEquals("hello", error.getMessage());
    }

    @Test
    public void oaidIsCopiedAndAbisAreShown() {
        MainActivity activity = open();
        activity.findViewById(R.id.btn_get_and_copy_oaid).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Expects 36 characters of lowercase hex digits and hyphens, which is the length of a UUID
        // in its usual 8-4-4-4-12 form.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().matches("[0-9a-f-]{36}"));
        assertEquals(Arrays.toString(Build.SUPPORTED_ABIS), ((TextView) activity.findViewById(R.id.tv_framework)).getText().toString());
    }

    /**
     * Starts with AUTH_CITY holding "北 京", with a space inside the name; the dialog still opens
     * for a device in 北京, so whitespace in the entries is ignored when matching.
     */
    @Test
    public void realNameDialogRefusesEmptyFieldsAndRecordsAFilledForm() {
        placeDeviceInCity();
        SPUtils.put("AUTH_CITY", "[\"上海\", \"北 京\"]");
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Without SHOW_SKIP_AUTH the skip (negative) button is hidden.
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());

        // With both fields empty, confirming only shows a toast and the dialog stays open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("请填写姓名和身份证号", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        List<EditText> fields = new ArrayList<>();
        collectEditTexts(dialog.getWindow().getDecorView(), fields);
        // A name alone is still not enough: the dialog stays open until the ID field is filled as
        // well.
        fields.get(0).setText("张三");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        // Once both fields hold text the dialog closes and "auth_verified" is stored as true.
        fields.get(1).setText("110101199003070000");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getBoolean("auth_verified"));
    }

    /**
     * Checks two rules: the dialog opens only when the device's city is listed in AUTH_CITY, and
     * the skip button appears only when SHOW_SKIP_AUTH is true.
     */
    @Test
    public void realNameDialogOffersSkipOnlyWhereAllowedAndOnlyInListedCities() {
        placeDeviceInCity();
        SPUtils.put("AUTH_CITY", "[\"上海\"]");
        open();
        // AUTH_CITY lists only 上海, so opening the activity on a device in 北京 records no dialog at
        // all.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        SPUtils.put("AUTH_CITY", "[\"北京\"]");
        SPUtils.put("SHOW_SKIP_AUTH", true);
        open();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idles so that whatever the skip click posts has run before the dialog state and
        // preferences are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        // Skipping closes the dialog without marking the user as verified.
        assertFalse(SPUtils.getBoolean("auth_verified"));
    }

    @Test
    public void antiAddictionTipsShowOnce() {
        SPUtils.put("SHOW_ANTI_ADDICTION_TIPS", true);
        open();
        assertEquals("健康游戏忠告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Clears the recorded dialog, so a null afterwards means the second open showed no tips
        // dialog.
        ShadowAlertDialog.reset();
        open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backExitsThroughAppExit() {
        MainActivity activity = open();
        // Back press must end in the activity finishing.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Covers notInShieldedArea and a few small XlabHelper calls, with the device located in 北京.
     */
    @Test
    public void smallCallsOfTheGameApi() {
        placeDeviceInCity();
        // With no "shielded_area" stored, the device counts as outside any shielded area.
        assertTrue(XlabHelper.notInShieldedArea());
        SPUtils.put("shielded_area", "[\"上海\"]");
        assertTrue(XlabHelper.notInShieldedArea());
        // Blanks around and inside entries are ignored: " 北京 " matches the device's city, so the
        // device is inside the area.
        SPUtils.put("shielded_area", "[\" 北京 \"]");
        assertFalse(XlabHelper.notInShieldedArea());
        // An entry of "c n" also counts as a match for this device.
        SPUtils.put("shielded_area", "[\"c n\"]");
        assertFalse(XlabHelper.notInShieldedArea());
        // A value that is not valid JSON counts as shielded, so the result is false rather than
        // true.
        SPUtils.put("shielded_area", "{not json");
        assertFalse(XlabHelper.notInShieldedArea());

        SPUtils.put("entice_click_time", "1500");
        assertEquals("1500", XlabHelper.getControlParameters(XlabHelper.ENTICE_CLICK_TIME));
        // getControlParameters returns the stored string as it is, even when that string is not
        // valid JSON.
        assertEquals("{not json", XlabHelper.getControlParameters("shielded_area"));
        XlabHelper.showToast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertTrue(XlabHelper.appExitWithCallBack());
    }
}
