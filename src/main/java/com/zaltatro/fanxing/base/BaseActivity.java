package com.zaltatro.fanxing.base;

import com.zaltatro.common.base.AbsSkinActivity;

/** An activity of the fanxing screens. */
public class BaseActivity extends AbsSkinActivity {
}
