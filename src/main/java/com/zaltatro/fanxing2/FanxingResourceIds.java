/*
 * Gives R values a second home under nested classes named like R's own (id, string, layout), so
 * callers write FanxingResourceIds.id.x much as they would R.id.x.
 */
package com.zaltatro.fanxing2;

public final class FanxingResourceIds {
    /**
     * Every field here except me_follow_anchor_item has the same name as its R entry.
     */
    public static final class id {
        public static final int me_follow_header = R.id.me_follow_header;
        public static final int me_follow_show_all = R.id.me_follow_show_all;
        public static final int me_follow_title = R.id.me_follow_title;
        public static final int me_follow_list = R.id.me_follow_list;
        /** The strip's items are FollowAdapter's, whose clickable root is follow_anchor_item_root. */
        public static final int me_follow_anchor_item = R.id.follow_anchor_item_root;
        public static final int live_notice_tips = R.id.live_notice_tips;
        public static final int title_right_text = R.id.title_right_text;
    }

    public static final class string {
        public static final int me_follow_title_format = R.string.me_follow_title_format;
    }

    public static final class layout {
        public static final int my_new_follower_fragment = R.layout.my_new_follower_fragment;
        /**
         * Searching for where me_divider_line is used must cover both R.layout and this alias.
         */
        public static final int me_divider_line = R.layout.me_divider_line;
    }
}
