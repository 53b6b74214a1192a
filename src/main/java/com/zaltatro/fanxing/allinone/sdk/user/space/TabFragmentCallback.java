/*
 * Reports a tab fragment class, which must extend BaseUserSpaceTabFragment, to its listener.
 */
package com.zaltatro.fanxing.allinone.sdk.user.space;

public interface TabFragmentCallback {
    void onFragmentClass(Class<? extends BaseUserSpaceTabFragment> cls);
}
