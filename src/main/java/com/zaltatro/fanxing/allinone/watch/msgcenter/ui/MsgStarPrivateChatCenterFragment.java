package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

/** The studio's conversation list: the secondary (stranger) list. */
public class MsgStarPrivateChatCenterFragment extends MsgPrivateChatCenterFragment {

    public static MsgStarPrivateChatCenterFragment newInstance() {
        return new MsgStarPrivateChatCenterFragment();
    }

    @Override
    public int getPageType() {
        return 2;
    }
}
