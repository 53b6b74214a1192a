/*
 * Names the string ids for comment outcomes: an empty list, empty input, send and support results,
 * a support already given, and a network error. The res package has a class with the same name and
 * other fields.
 */
package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class StringIds {
    public static final int comment_already_supported = R.string.mv_comment_already_supported;
    public static final int comment_empty_tip = R.string.mv_comment_empty_tip;
    public static final int comment_input_empty = R.string.mv_comment_input_empty;
    public static final int comment_send_failed = R.string.mv_comment_send_failed;
    public static final int comment_send_success = R.string.mv_comment_send_success;
    public static final int comment_support_failed = R.string.mv_comment_support_failed;
    public static final int comment_support_success = R.string.mv_comment_support_success;
    public static final int network_error = R.string.mv_network_error;
}
