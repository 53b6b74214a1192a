/*
 * A marker type for a photo picker that declares no methods of its own.
 */
package com.zaltatro.fanxing.allinone.sdk.picker;

public interface PhotoPicker {
}
