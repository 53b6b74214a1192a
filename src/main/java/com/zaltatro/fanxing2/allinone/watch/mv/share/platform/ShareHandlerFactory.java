/*
 * Maps a share type to a new handler: 5 to Weibo, 3 and 4 to QQ, 0 and 1 to WeChat, 6 to the
 * clipboard and 11 to capture. Any other type returns null, so callers must check the result.
 */
package com.zaltatro.fanxing2.allinone.watch.mv.share.platform;

import android.app.Activity;

import com.zaltatro.fanxing2.allinone.watch.mv.entity.ShareEntity;

public class ShareHandlerFactory {
    /**
     * @param context 上下文
     * @param entity  分享的实体类，所有属性都在此处
     * @param type    分享类型
     */
    public static ShareAction create(Activity context, ShareEntity entity, int type) {
        // Each call builds a new handler, so each share gets its own subjects and sharing flag.
        if (type == 5) {
            return new WeiboShareHandler(context, entity);
        } else if (type == 3
                || type == 4) {
            return new QQShareHandler(context, entity, type);
        } else if (type == 0
                || type == 1) {
            return new WeChatShareHandler(context, entity, type);
        } else if (type == 6) {
            return new ClipboardShareHandler(context, entity);
        } else if (type == 11) {
            return new CaptureShareHandler(context, entity);
        } else {
            return null;
        }
    }

}
