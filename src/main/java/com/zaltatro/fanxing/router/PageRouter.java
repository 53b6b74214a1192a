package com.zaltatro.fanxing.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.annotation.Annotation;

/**
 * Opens a page by the id in its @PageInfo / @PageId / @PageKey annotation. An Activity page starts
 * by its own intent; a Fragment page starts inside FragmentSwipeBackActivity, named by the extra
 * EXTRA_CLASS. The arguments go in as the intent's extras. An id that no page of this build has
 * is a page of the larger app (not here): MainSdkProxy records it with its extras.
 */
public class PageRouter {
    public static final String SWIPE_BACK_ACTIVITY = "com.zaltatro.fanxing.slide.FragmentSwipeBackActivity";
    public static final String EXTRA_CLASS = "EXTRA_CLASS";

    /** The build's pages: each area appends its page classes under its line ("Foo.class,"). */
    static Class<?>[] PAGES = {
            // area: start
            // area: feedback
            // area: guest-space
            com.zaltatro.fanxing.allinone.user.space.guest.InformationMyInfoActivity.class,
            // area: me-page
            com.zaltatro.fanxing.allinone.user.space.mime.FxUserInfoFragment.class,
            // area: social
            com.zaltatro.fanxing.allinone.user.subscribe.SubscribeManagerActivity.class,
            com.zaltatro.fanxing.allinone.user.follow.MyFriendsFragment.class,
            com.zaltatro.fanxing.allinone.user.mount.MountFragment.class,
            com.zaltatro.fanxing.allinone.user.FxSettingPrivacyFragment.class,
            // area: music
            com.zaltatro.fanxing.allinone.user.space.guest.FxStarSongsFragment.class,
            com.zaltatro.fanxing.allinone.user.music.album.PrivateAlbumFragment.class,
            // area: msgcenter
            // area: recharge
            com.zaltatro.fanxing.recharge.activity.RechargeActivity.class,
            // area: songsquare
            com.zaltatro.fanxing.songsquare.hunting.FxDanceChoiceFragment.class,
            com.zaltatro.fanxing.songsquare.hunting.FxDanceAwardingFragment.class,
            // area: mv
            com.zaltatro.fanxing2.allinone.watch.mv.ui.NewMvPlayActivity.class,
            // area: concerts
            // area: search
            com.zaltatro.fanxing2.search.FxSearchMainFragment.class,
    };

    private static final PageRouter INSTANCE = new PageRouter();

    public static PageRouter getInstance() {
        return INSTANCE;
    }

    /** The id in the class's page annotation, or 0 when it has none. */
    public static int pageId(Class<?> page) {
        for (Annotation a : page.getAnnotations()) {
            if (a instanceof com.zaltatro.common.base.page.PageInfo) {
                return ((com.zaltatro.common.base.page.PageInfo) a).id();
            } else if (a instanceof com.zaltatro.common.base.page.PageId) {
                return ((com.zaltatro.common.base.page.PageId) a).id();
            } else if (a instanceof com.zaltatro.common.base.page.PageKey) {
                return ((com.zaltatro.common.base.page.PageKey) a).id();
            } else if (a instanceof com.zaltatro.common.base.annotation.PageId) {
                return ((com.zaltatro.common.base.annotation.PageId) a).id();
            } else if (a instanceof com.zaltatro.common.base.annotation.PageInfo) {
                return ((com.zaltatro.common.base.annotation.PageInfo) a).id();
            }
        }
        return 0;
    }

    /** The page class with this id, or null. */
    public Class<?> findPage(int id) {
        for (Class<?> page : PAGES) {
            if (id != 0 && pageId(page) == id) {
                return page;
            }
        }
        return null;
    }

    /** The intent that opens the page with this id, or null when no page has it. */
    public Intent buildIntent(Context context, int id, Bundle args) {
        Class<?> page = findPage(id);
        return page == null ? null : pageIntent(context, page, args);
    }

    /** The intent that opens the page class: an Activity itself, a Fragment in the swipe-back host. */
    public static Intent pageIntent(Context context, Class<?> page, Bundle args) {
        Intent intent = new Intent();
        if (args != null) {
            intent.putExtras(args);
        }
        if (Activity.class.isAssignableFrom(page)) {
            intent.setClassName(context, page.getName());
        } else {
            intent.setClassName(context, SWIPE_BACK_ACTIVITY);
            intent.putExtra(EXTRA_CLASS, page.getName());
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /** Opens the page with this id; false when no page of this build has the id. */
    public boolean open(Context context, int id, Bundle args) {
        if (context == null) {
            return false;
        }
        Intent intent = buildIntent(context, id, args);
        if (intent == null) {
            // a page of the larger app: recorded with its extras
            com.zaltatro.fanxing.user.MainSdkProxy.getInstance().openHostPage(context, "page " + id, args);
            return false;
        }
        context.startActivity(intent);
        return true;
    }

    public boolean startPage(Context context, int id, Bundle args) {
        return open(context, id, args);
    }

    public boolean startPage(Context context, int id) {
        return open(context, id, null);
    }
}
