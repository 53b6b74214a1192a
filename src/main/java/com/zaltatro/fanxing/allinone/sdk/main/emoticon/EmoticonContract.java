/*
 * Groups emoticon listener types; VipEmoticonListener reports a tap through onVipClick.
 */
package com.zaltatro.fanxing.allinone.sdk.main.emoticon;

public interface EmoticonContract {
    interface VipEmoticonListener {
        void onVipClick();
    }
}
