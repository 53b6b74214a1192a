/*
 * Gson target for the data object of the short-link reply.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.request.entity;

public class ShortUrlResult {
    public String shortUrl;
}
