/*
 * Robolectric answers UMRemoteConfig.getConfigValue from a static map that tests fill.
 */
package com.galvarel.common;

import com.umeng.cconfig.UMRemoteConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * A remote config whose fetched and activated values the test sets.
 */
@Implements(UMRemoteConfig.class)
public class ShadowUMRemoteConfig {

    public static final Map<String, String> values = new HashMap<>();

    @Implementation
    protected String getConfigValue(String key) {
        // A key the map does not hold gives null.
        return values.get(key);
    }
}
