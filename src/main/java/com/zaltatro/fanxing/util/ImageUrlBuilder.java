package com.zaltatro.fanxing.util;

/** Picture addresses under this name (helper.ImageUrlUtils). */
public class ImageUrlBuilder extends com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils {
}
