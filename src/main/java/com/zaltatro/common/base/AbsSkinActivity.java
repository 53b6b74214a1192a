package com.zaltatro.common.base;

/** An activity drawn in the current skin (the module has the default skin only). */
public class AbsSkinActivity extends AbsFrameworkActivity {
}
