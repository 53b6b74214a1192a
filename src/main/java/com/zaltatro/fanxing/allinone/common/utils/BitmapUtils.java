package com.zaltatro.fanxing.allinone.common.utils;

/** Bitmap work under this name (common.utils.BitmapUtils). */
public class BitmapUtils extends com.zaltatro.common.utils.BitmapUtils {
}
