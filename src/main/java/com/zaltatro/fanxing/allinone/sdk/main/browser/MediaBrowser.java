/*
 * A marker type for a media browser that declares no methods of its own.
 */
package com.zaltatro.fanxing.allinone.sdk.main.browser;

public interface MediaBrowser {
}
