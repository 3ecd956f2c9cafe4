/*
 * Loads one UTF-8 properties asset into a shared static Properties when init runs. A lookup before
 * init, or after a failed read, finds nothing and gets an empty string.
 */
package com.galvarel.common;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The game's settings, read once at start from one properties file in the app's assets.
 */
public class PropertiesUtils {

    private static final String TAG = "PropertiesUtils";
    private static final String CONFIG_FILE = "galvarel_config.properties";

    /**
     * Package-visible and not final; AppStartTest replaces it, and init then loads into whatever
     * object it holds at that moment.
     */
    static Properties properties = new Properties();

    public static void init(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open(CONFIG_FILE),
                StandardCharsets.UTF_8)) {
            properties.load(reader);
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, and the app runs on with no settings.
            Log.e(TAG, "cannot read " + CONFIG_FILE, e);
        }
    }

    /**
     * Returns an empty string for a key the file does not hold.
     */
    public static String getBasicConfigValueFromAssets(String key) {
        return properties.getProperty(key, "");
    }
}
