/* Stand-in for the device framework's com.oplus.content.OplusFeatureConfigManager (not part of the app). */
package com.oplus.content;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OplusFeatureConfigManager {
    private static final OplusFeatureConfigManager INSTANCE = new OplusFeatureConfigManager();
    private final Set<String> features = ConcurrentHashMap.newKeySet();

    public static OplusFeatureConfigManager getInstance() {
        return INSTANCE;
    }

    public boolean hasFeature(String name) {
        return features.contains(name);
    }

    public boolean enableFeature(String name) {
        return features.add(name);
    }
}
