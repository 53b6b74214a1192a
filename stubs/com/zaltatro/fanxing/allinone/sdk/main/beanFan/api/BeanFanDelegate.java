package com.zaltatro.fanxing.allinone.sdk.main.beanFan.api;

import com.zaltatro.fanxing.allinone.sdk.main.beanFan.view.BeanFanView;

/** Stand-in: a type of the main module's (the larger app's) API, which only UserModuleProxy names; the main module implements it. */
public interface BeanFanDelegate extends BeanFanView {
}
