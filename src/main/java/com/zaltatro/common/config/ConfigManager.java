package com.zaltatro.common.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Holds the app's configuration values (the larger app fills them from its server; a run or a
 * test sets them with set()). A key that is not set reads as its default. The other config
 * managers of the module hand on to this one.
 */
public class ConfigManager {
    private static final ConfigManager sInstance = new ConfigManager();
    private final Map<String, String> mValues = new ConcurrentHashMap<>();

    public static ConfigManager getInstance() {
        return sInstance;
    }

    public void set(ConfigKey key, String value) {
        set(key.getKey(), value);
    }

    public void set(String key, String value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.put(key, value);
        }
    }

    /** The value set for the key, else the key's default (null when it has none). */
    public String getString(ConfigKey key) {
        String value = getSet(key);
        return value != null ? value : key.getDefaultValue();
    }

    /** The value set for the key, else the caller's own value, else the key's default. */
    public String getString(ConfigKey key, String fallback) {
        String value = getSet(key);
        return value != null ? value : fallback != null && !fallback.isEmpty() ? fallback : key.getDefaultValue();
    }

    private String getSet(ConfigKey key) {
        String value = mValues.get(key.getKey());
        if (value == null && key.getOldKey() != null) {
            value = mValues.get(key.getOldKey());
        }
        return value;
    }

    public String getConfig(ConfigKey key) {
        return getString(key);
    }

    public String getUrl(ConfigKey key) {
        return getString(key);
    }

    /** A switch: "1" or "true" is on. */
    public boolean getBoolean(ConfigKey key) {
        String value = getString(key);
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    public int getInt(ConfigKey key) {
        try {
            return Integer.parseInt(getString(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
