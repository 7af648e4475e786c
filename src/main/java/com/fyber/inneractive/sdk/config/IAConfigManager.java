package com.fyber.inneractive.sdk.config;

import java.util.HashMap;
import java.util.Map;

public final class IAConfigManager {
    /**
     * The URL that tracking events go to; a setting, and no event is sent while it is empty.
     */
    public static volatile String trackingUrl;
    static final Map<String, UnitConfig> UNIT_CONFIGS = new HashMap<>();

    public static synchronized UnitConfig getUnitConfig(String spotId) {
        return UNIT_CONFIGS.computeIfAbsent(spotId, id -> new UnitConfig());
    }
}
