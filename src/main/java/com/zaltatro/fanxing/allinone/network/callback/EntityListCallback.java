package com.zaltatro.fanxing.allinone.network.callback;

import java.util.List;

/** A reply whose data is a list of T. */
public abstract class EntityListCallback<T> extends EntityCallback<List<T>> {
}
