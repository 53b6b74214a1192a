package com.zaltatro.fanxing.allinone.sdk.main.beanFan.view;

/**
 * The host app's bean-fans panel.
 */
public interface BeanFanView {
    void show(boolean fromRoom);

    void release();
}
