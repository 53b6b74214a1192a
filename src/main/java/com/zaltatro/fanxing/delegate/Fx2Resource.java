package com.zaltatro.fanxing.delegate;

/**
 * The resources the host asks this module to load by name.
 */
public enum Fx2Resource {
    USER_INFO_MIME("user_info_mime");

    private final String name;

    Fx2Resource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
