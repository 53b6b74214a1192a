/*
 * A checked exception whose message is the text shown to the user about a failed share, the text
 * FailEntity carries.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.exception;

public class ShareException extends Exception {
    public ShareException(String message) {
        super(message);
    }
}
