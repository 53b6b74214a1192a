/*
 * A ShareException that carries only a message, which ShareHelper shows in its failure toast.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.exception;

public class ShareParamException extends ShareException {
    public ShareParamException(String message) {
        super(message);
    }
}
