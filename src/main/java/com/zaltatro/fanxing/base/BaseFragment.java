package com.zaltatro.fanxing.base;

import com.zaltatro.common.base.AbsFrameworkFragment;

/** A page of the fanxing screens (AbsFrameworkFragment). */
public class BaseFragment extends AbsFrameworkFragment {
}
