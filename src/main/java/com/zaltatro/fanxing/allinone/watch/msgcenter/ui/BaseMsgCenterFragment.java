package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import com.zaltatro.fanxing.allinone.common.base.BaseFragment;

/** A page the chat input can open over itself (the host app's input delegate). */
public abstract class BaseMsgCenterFragment extends BaseFragment {
    public abstract void launch();

    public abstract void show(boolean animate);

    public abstract void setMode(int mode);

}
