package com.zaltatro.fanxing.allinone.common.base;

import com.zaltatro.common.base.AbsSkinActivity;

/** An activity of the allinone screens. */
public class BaseActivity extends AbsSkinActivity {
}
