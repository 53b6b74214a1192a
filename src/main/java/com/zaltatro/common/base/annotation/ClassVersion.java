package com.zaltatro.common.base.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** The version stamp of a page class. */
@Retention(RetentionPolicy.RUNTIME)
public @interface ClassVersion {
    int value();
}
