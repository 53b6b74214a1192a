/*
 * Starts the private chat screen for one user. The target's id, nickname and avatar go into intent
 * extras, together with the room id and a live flag derived from it.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zaltatro.fanxing.FxKgChatContainerActivity;

/** Opens the private chat with a user (FxKgChatContainerActivity with the extras its parts read). */
public class PrivateChatLauncher {

    public static void launch(Context context, int roomId, long kugouId, String nick, String receiverImgUrl,
            int fansLevel, int historySizeType, int ownPrivateMsgStatus) {
        Intent intent = new Intent(context, FxKgChatContainerActivity.class);
        intent.putExtra("extra_title", nick);
        intent.putExtra("target_kugouid", kugouId);
        intent.putExtra("target_nickname", nick);
        intent.putExtra("target_userlogo", receiverImgUrl);
        intent.putExtra("key_target_roomid", roomId);
        // Any positive room id marks the target as live (1); zero or a negative id gives 0.
        intent.putExtra("key_target_live_status", roomId > 0 ? 1 : 0);
        // A context that is not an Activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
