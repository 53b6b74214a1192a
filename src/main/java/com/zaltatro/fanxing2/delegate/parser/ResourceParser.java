/*
 * Turns the Intent that asked for one resource into a result of type T.
 */
package com.zaltatro.fanxing2.delegate.parser;

import android.content.Intent;

public interface ResourceParser<T> {
    T parse(Intent intent);
}
