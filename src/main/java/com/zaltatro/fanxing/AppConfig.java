package com.zaltatro.fanxing;

/** Theme switches of the message center's cards; this module shows the day style. */
public class AppConfig {
    public static boolean newStyleEnabled;
    public static boolean supportDarkTheme;
    public static boolean enabled;
    public static boolean nightModeEnabled;
}
