package com.zaltatro.fanxing.allinone.utils;

/** JSON helpers under this name (JsonUtil). */
public class JsonUtils extends JsonUtil {
}
