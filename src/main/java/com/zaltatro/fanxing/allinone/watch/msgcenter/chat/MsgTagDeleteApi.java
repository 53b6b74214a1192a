/*
 * Thin entry point that hands a user id and (tag, msgid) pairs straight to the inherited
 * deleteMsgTags, along with the given callback.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.chat;

import android.content.Context;
import android.util.Pair;

import com.zaltatro.fanxing.allinone.network.callback.StringCallback;

import java.util.List;

/** Deletes the given (tag, msgid) pairs on the message server. */
public class MsgTagDeleteApi extends MsgTagApi {

    public MsgTagDeleteApi(Context context) {
        super(context);
    }

    public void delete(long kugouId, List<Pair<String, String>> pairs, StringCallback callback) {
        deleteMsgTags(kugouId, pairs, callback);
    }
}
