package com.umeng.cconfig;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Working replacement for Umeng's remote-config service, which can't be reached here. Its
 * "server" is a JSON object of string values in the file that the system property
 * umeng.remote.config names. Setting the listener fetches that file; activeFetchConfig makes the
 * fetched values the active ones. With no file, no callback comes, as with an unreachable server.
 */
public class UMRemoteConfig {
    public static final String CONFIG_FILE_PROPERTY = "umeng.remote.config";

    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    private RemoteConfigSettings settings = new RemoteConfigSettings.Builder().build();
    private OnConfigStatusChangedListener listener;
    private Map<String, String> fetched;
    private final Map<String, String> active = new HashMap<>();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    /**
     * Keeps the listener and starts a fetch.
     */
    public void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        synchronized (this) {
            this.listener = listener;
        }
        fetch();
    }

    private void fetch() {
        String path = System.getProperty(CONFIG_FILE_PROPERTY);
        if (path == null || !new File(path).isFile()) {
            return;
        }
        Map<String, String> values = new HashMap<>();
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
        } catch (Exception e) {
            // An unreadable answer is a failed fetch: nothing is reported.
            return;
        }
        OnConfigStatusChangedListener current;
        synchronized (this) {
            fetched = values;
            current = listener;
        }
        if (settings.isAutoUpdateModeEnabled()) {
            activeFetchConfig();
        } else if (current != null) {
            current.onFetchComplete();
        }
    }

    /**
     * Makes the last fetched values the active ones.
     */
    public void activeFetchConfig() {
        OnConfigStatusChangedListener current;
        synchronized (this) {
            if (fetched == null) {
                return;
            }
            active.clear();
            active.putAll(fetched);
            fetched = null;
            current = listener;
        }
        if (current != null) {
            current.onActiveComplete();
        }
    }

    /**
     * The active value, or null.
     */
    public synchronized String getConfigValue(String key) {
        return active.get(key);
    }
}
