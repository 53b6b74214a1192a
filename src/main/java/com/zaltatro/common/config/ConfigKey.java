package com.zaltatro.common.config;

/**
 * Names one entry of the app's configuration. A key may have an older name that is read when the
 * first is not set, and a default for when neither is: for URL keys the stand-in API path
 * "https://api.example/" + the key's dotted name as a path.
 */
public class ConfigKey {
    public static final String DEFAULT_HOST = "https://api.example/";
    private final String mKey;
    private final String mOldKey;
    private final String mDefaultValue;

    public ConfigKey(String key) {
        this(key, null);
    }

    public ConfigKey(String key, String oldKey) {
        this(key, oldKey, DEFAULT_HOST + key.replace('.', '/'));
    }

    protected ConfigKey(String key, String oldKey, String defaultValue) {
        mKey = key;
        mOldKey = oldKey;
        mDefaultValue = defaultValue;
    }

    /** A key whose default is a value, not a URL. */
    public static ConfigKey withDefault(String key, String defaultValue) {
        return new ConfigKey(key, null, defaultValue);
    }

    public String getKey() {
        return mKey;
    }

    public String getOldKey() {
        return mOldKey;
    }

    public String getDefaultValue() {
        return mDefaultValue;
    }

    @Override
    public String toString() {
        return mKey;
    }
}
