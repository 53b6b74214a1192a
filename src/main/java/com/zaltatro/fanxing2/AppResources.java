/*
 * Copies R resource values into fields with shorter names, held in nested classes for ids,
 * layouts, drawables and strings. All the classes have private constructors, so they are never
 * instantiated, and code reads the fields statically.
 */
package com.zaltatro.fanxing2;

public final class AppResources {
    private AppResources() {
    }

    public static final class IdResources {
        /**
         * Each field reads an R entry, so a renamed or removed resource breaks the build here
         * instead of at the call sites.
         */
        public static final int fragmentContainer = R.id.fragment_container;
        public static final int fansItemHeader = R.id.fans_item_header;
        public static final int userAvatar = R.id.user_avatar;
        public static final int userNickName = R.id.user_nick_name;
        public static final int fansStarLevel = R.id.fans_star_level;
        public static final int fansRichLevel = R.id.fans_rich_level;
        public static final int fansSingerIcon = R.id.fans_singer_icon;
        public static final int fansStarVip = R.id.fans_star_vip;
        public static final int fansLiveContainer = R.id.fans_live_container;
        public static final int fansLiveStatus = R.id.fans_live_status;
        public static final int fansLiveIcon = R.id.fans_live_icon;

        private IdResources() {
        }
    }

    public static final class LayoutResources {
        /**
         * Field names drop the resources' prefixes, so searching for a layout file needs its R
         * name. For example, guestFollowListActivity points to fx_guest_follow_list_activity.
         */
        public static final int guestFollowListActivity = R.layout.fx_guest_follow_list_activity;
        public static final int fansListItem = R.layout.fx_fans_list_item;
        public static final int videoErrorController = R.layout.video_error_controller;

        private LayoutResources() {
        }
    }

    public static final class DrawableResources {
        public static final int defaultUserLogo = R.drawable.fx_default_avatar;

        private DrawableResources() {
        }
    }

    public static final class StringIds {
        public static final int networkUnavailable = R.string.network_unavailable;
        /**
         * The field name differs from the resource: videoPlayError reads concert_video_play_error.
         */
        public static final int videoPlayError = R.string.concert_video_play_error;

        private StringIds() {
        }
    }
}
