/*
 * Serves a complete, well-formed set of remote values and checks that one splash launch activates
 * them and stores each under the preference key the app reads. serveRemoteConfig is also used by
 * the fallback test.
 */
package com.gallavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.gallavik.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * Points the remote-config replacement at a file with these values, keyed as the app asks for
     * them (name, version code 1, channel).
     */
    static void serveRemoteConfig(String... nameValues) throws Exception {
        // Builds one JSON object from name/value pairs; an odd argument count throws at
        // nameValues[i + 1]. For ("ITL_CD", "45") the entry is the name plus the fixed suffix,
        // mapped to the string "45", since every value is quoted.
        StringBuilder json = new StringBuilder("{");
        for (int i = 0; i < nameValues.length; i += 2) {
            json.append(i == 0 ? "" : ",").append('"').append(nameValues[i]).append("_1_bytedance_233\":")
                    .append(org.json.JSONObject.quote(nameValues[i + 1]));
        }
        File file = File.createTempFile("remote-config", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.append('}').toString().getBytes(StandardCharsets.UTF_8));
        // The property is process-wide, so tearDown must clear it.
        System.setProperty("umeng.remote.config", file.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("umeng.remote.config");
    }

    @Test
    public void fetchedValuesAreActivatedAndStored() throws Exception {
        // The AUTH object is split into its own keys, asserted below as AUTH_CITY and the two
        // SHOW_ flags.
        serveRemoteConfig("ITL_CD", "45", "NTV_CD", "20", "kaiping_key", "TRUE",
                "AUTH", "{\"AUTH_CITY\":[\"北京\"],\"SHOW_ANTI_ADDICTION_TIPS\":true,\"SHOW_SKIP_AUTH\":true}",
                "shielded_area", "[\"上海\", \"cn\"]", "native_show_distance", "2", "interstitial_show_distance", "3",
                "native_interval", "0", "interstitial_interval", "0", "banner_interval", "15", "entice_click_time", "2000");
        // Stored agreement and granted permissions let the splash skip its agreement dialog and
        // permission request.
        SPUtils.put("privacy_agreed", true);
        StartupTest.grantPermissions();
        StartupTest.launchSplash();

        assertTrue(SPUtils.getBoolean("isGetUmengSuccess"));
        assertEquals(45, SPUtils.getInt("ITL_CD", 0));
        assertEquals(20, SPUtils.getInt("NTV_CD", 0));
        assertTrue(SPUtils.getBoolean("kaiping_key"));
        assertEquals("[\"北京\"]", SPUtils.getString("AUTH_CITY"));
        assertTrue(SPUtils.getBoolean("SHOW_ANTI_ADDICTION_TIPS"));
        assertTrue(SPUtils.getBoolean("SHOW_SKIP_AUTH"));
        // The stored list lacks the served space after the comma, so it was parsed and written
        // again rather than copied.
        assertEquals("[\"上海\",\"cn\"]", SPUtils.getString("shielded_area"));
        // Each *_show_distance value is stored under the matching *_show_scope key.
        assertEquals(2, SPUtils.getInt("native_show_scope", 0));
        assertEquals(3, SPUtils.getInt("interstitial_show_scope", 0));
        assertEquals(15, SPUtils.getInt("banner_interval", 0));
        assertEquals("2000", XlabHelper.getControlParameters(XlabHelper.ENTICE_CLICK_TIME));
    }
}
