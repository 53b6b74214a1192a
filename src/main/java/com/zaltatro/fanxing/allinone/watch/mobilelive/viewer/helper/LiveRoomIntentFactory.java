/*
 * Both public methods build the same enter-room intent through create, then add one extra each:
 * userLogo or roomType. The overloads differ only in their third parameter, so a String argument
 * picks the logo form and an int picks the room-type form.
 */
package com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.helper;

import android.content.Intent;

import com.zaltatro.fanxing.router.LiveRoomRouter;

/** The intent that enters a user's live room (or party room, by room type). */
public class LiveRoomIntentFactory {

    public static Intent createIntent(long kugouId, int roomId, String userLogo, String nickName) {
        Intent intent = create(kugouId, roomId, nickName);
        intent.putExtra("userLogo", userLogo);
        return intent;
    }

    public static Intent createIntent(long kugouId, int roomId, int roomType, String nickName) {
        Intent intent = create(kugouId, roomId, nickName);
        intent.putExtra("roomType", roomType);
        return intent;
    }

    private static Intent create(long kugouId, int roomId, String nickName) {
        // No component is set, so the system resolves the intent by its action alone.
        Intent intent = new Intent(LiveRoomRouter.ACTION_ENTER_ROOM);
        intent.putExtra("kugouId", kugouId);
        intent.putExtra("roomId", roomId);
        intent.putExtra("nickName", nickName);
        return intent;
    }
}
