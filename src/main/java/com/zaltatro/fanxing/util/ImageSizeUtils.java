package com.zaltatro.fanxing.util;

/** Picture sizes in addresses under this name (helper.ImageUrlUtils). */
public class ImageSizeUtils extends com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils {
}
