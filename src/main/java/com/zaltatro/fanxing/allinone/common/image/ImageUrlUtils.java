package com.zaltatro.fanxing.allinone.common.image;

/** Picture addresses under this name (helper.ImageUrlUtils). */
public class ImageUrlUtils extends com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils {
}
