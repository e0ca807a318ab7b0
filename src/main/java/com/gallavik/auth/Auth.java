/*
 * Shows the real-name dialog only to players in listed cities, and shows the anti-addiction
 * notice. The city comes from getCurCity, which takes the newest last-known fix across enabled
 * providers and reverse-geocodes it to a locality. isCityListed then matches that locality against
 * the JSON list. Verification is only a stored flag, set once both fields are non-blank.
 */
package com.gallavik.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gallavik.Xlab;
import com.gallavik.utils.LogUtils;
import com.gallavik.utils.SPUtils;

import org.json.JSONArray;

import java.util.List;

/**
 * Real-name authentication and the anti-addiction notice.
 */
public class Auth {
    private static final String PREF_VERIFIED = "auth_verified";

    /**
     * authCity is a JSON array of cities. Where it lists the current city and the player has not
     * verified yet, asks for name and ID number; both must be filled. A skip button is offered only
     * where SHOW_SKIP_AUTH is stored true.
     */
    public static void showAuthenticationDialog(Activity activity, String authCity) {
        // Returns early once the player is verified. It also returns when the city is unknown,
        // because an empty city never matches.
        if (SPUtils.getBoolean(PREF_VERIFIED) || !isCityListed(authCity, getCurCity())) {
            return;
        }
        LinearLayout form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        EditText name = new EditText(activity);
        name.setHint("姓名");
        EditText idNumber = new EditText(activity);
        idNumber.setHint("身份证号");
        form.addView(name);
        form.addView(idNumber);

        // The dialog is not cancelable, so back presses and outside taps do not close it; only its
        // buttons do.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("实名认证")
                .setMessage("根据国家规定，游戏用户需进行实名认证。")
                .setView(form)
                .setCancelable(false)
                .setPositiveButton("确认", null);
        if (SPUtils.getBoolean("SHOW_SKIP_AUTH")) {
            // A null listener still dismisses the dialog, so skipping closes it without storing
            // the verified flag.
            builder.setNegativeButton("跳过", null);
        }
        AlertDialog dialog = builder.show();
        // Set after show, so an empty field keeps the dialog open.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Because of trim, whitespace-only input counts as empty.
            if (TextUtils.isEmpty(name.getText().toString().trim()) || TextUtils.isEmpty(idNumber.getText().toString().trim())) {
                Toast.makeText(activity, "请填写姓名和身份证号", Toast.LENGTH_SHORT).show();
                return;
            }
            // Once the flag is stored, every later call returns at the first check.
            SPUtils.put(PREF_VERIFIED, true);
            dialog.dismiss();
        });
    }

    private static boolean isCityListed(String authCity, String city) {
        // An empty list or empty city means not listed, so no dialog is shown.
        if (TextUtils.isEmpty(authCity) || TextUtils.isEmpty(city)) {
            return false;
        }
        try {
            JSONArray cities = new JSONArray(authCity);
            for (int i = 0; i < cities.length(); i++) {
                // Spaces are removed from list entries only, and case is ignored. The entry "New
                // York" matches the city "newyork" but not "new york".
                if (city.equalsIgnoreCase(cities.getString(i).replace(" ", ""))) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Malformed JSON ends up here and counts as not listed.
            LogUtils.e("Auth city error,e=" + e);
        }
        return false;
    }

    public static void showAntiAddictionTips(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("健康游戏忠告")
                .setMessage("抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。"
                        + "适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。")
                .setPositiveButton("我知道了", null)
                .show();
    }

    /**
     * The city of the device's last known location, or "" when it is unknown.
     */
    public static String getCurCity() {
        Context context = Xlab.getContext();
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location location = null;
            // Only enabled providers are asked. The fix with the larger getTime wins, so one at
            // 5000 ms beats one at 3000 ms.
            for (String provider : manager.getProviders(true)) {
                // Without location permission this throws, and the catch below returns "".
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location == null || !Geocoder.isPresent()) {
                return "";
            }
            // Asks for at most one address. Geocoder.getFromLocation blocks, so a caller on the UI
            // thread waits for it.
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty() || addresses.get(0).getLocality() == null) {
                return "";
            }
            return addresses.get(0).getLocality();
        } catch (Exception e) {
            LogUtils.e("getCurCity error,e=" + e);
            return "";
        }
    }
}
