package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SenderInfo;
import com.zaltatro.fanxing.msgcenter.SenderInfoDao;

/** A sender's avatar from the sender-info cache, by user id ("" when not cached). */
public class UserIdUtils {
    public static String format(long uid) {
        SenderInfo info = SenderInfoDao.queryByUid(uid);
        return info != null && info.userLogo != null ? info.userLogo : "";
    }
}
