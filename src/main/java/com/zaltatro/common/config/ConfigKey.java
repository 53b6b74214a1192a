package com.zaltatro.common.config;

/**
 * Names one entry of the app's configuration; an older name is read when the first is not set.
 * A key made by api(name) defaults to the API URL "https://api.example/" + name with its dots as
 * slashes; other keys default to nothing, so that their callers' built-in values apply.
 */
public class ConfigKey {
    public static final String API_HOST = "https://api.example/";
    private final String mKey;
    private final String mOldKey;
    private final String mDefaultValue;

    public ConfigKey(String key) {
        this(key, null, null);
    }

    protected ConfigKey(String key, String oldKey, String defaultValue) {
        mKey = key;
        mOldKey = oldKey;
        mDefaultValue = defaultValue;
    }

    /** A key of an API URL that has no built-in value elsewhere. */
    public static ConfigKey api(String key) {
        return new ConfigKey(key, null, apiUrl(key));
    }

    /** A key of a switch or value with its default. */
    public static ConfigKey withDefault(String key, String defaultValue) {
        return new ConfigKey(key, null, defaultValue);
    }

    public static String apiUrl(String key) {
        return API_HOST + key.replace('.', '/');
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
