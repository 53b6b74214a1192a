/*
 * Builds the ordered menu definitions for the personal center and for the fans section as lists of
 * MenuItemEntity. Optional rows are added only when their ConfigSwitches or AppFeatures switch is
 * on, so both the length of the list and the position of each entry vary with configuration; rows
 * are therefore best found by key rather than by index. Divider heights are converted through
 * DensityUtils.dip2px with the context taken from AppContextHolder at call time.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.helper;

import com.zaltatro.common.skinpro.attrs.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.AppFeatures;
import com.zaltatro.fanxing.allinone.common.base.AppContextHolder;
import com.zaltatro.fanxing.allinone.common.config.ConfigSwitches;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.user.space.mime.entity.MenuItemEntity;
import com.zaltatro.fanxing2.res.DrawableResources;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心菜单项
 */
public class MeMenuItems {


    /**
     * Returns a new list on each call, and the order of the add calls is the display order.
     */
    public static List<MenuItemEntity> createMenuItems() {
        List<MenuItemEntity> list = new ArrayList<>();
        // When enabled, the task-center row comes first; it has no icon or arrow, is not
        // clickable, and shows its subtitle.
        if (ConfigSwitches.isTaskCenterEnabled()) {
            list.add(new MenuItemEntity("TASK_CENTER")
                    .setTitle("看直播赚现金")
                    .setSubtitle("全部任务")
                    .setSubTextVisible(true)
                    .setClickable(false)
                    .setDividerHeight(DensityUtils.dip2px(AppContextHolder.getContext(), 5))
                    .setSectionSpacing(0));
        }
        // Always present; unlike most rows it is marked not clickable, and it is the only one with
        // a divider height of 10 instead of 5.
        list.add(new MenuItemEntity("PARTY_ROOM_KEY")
                .setIconRes(DrawableResources.ic_me_party_room)
                .setArrowRes(DrawableResources.ic_me_arrow)
                .setTitle("多人嗨聊")
                .setSubTextVisible(true)
                .setDividerHeight(DensityUtils.dip2px(AppContextHolder.getContext(), 10))
                .setClickable(false));
        list.add(new MenuItemEntity("START_CENTER_KEY")
                .setIconRes(DrawableResources.ic_me_star_center)
                .setArrowRes(DrawableResources.ic_me_arrow)
                .setTitle("主播中心")
                .setSubTextVisible(true)
                .setDividerHeight(DensityUtils.dip2px(AppContextHolder.getContext(), 5))
                .setSectionSpacing(0));
        // Has a subtitle but leaves subTextVisible at its default of false.
        list.add(new MenuItemEntity("DYNAMIC_KEY")
                .setIconRes(DrawableResources.ic_me_dynamic)
                .setArrowRes(DrawableResources.ic_me_arrow)
                .setTitle("动态")
                .setSubtitle("我的直播高光时刻"));
        list.add(new MenuItemEntity("WORKS_KEY")
                .setIconRes(DrawableResources.ic_me_works)
                .setArrowRes(DrawableResources.ic_me_arrow)
                .setTitle("作品")
                .setSubtitle("MV、短视频、歌曲、专辑")
                .setSubTextVisible(true)
                .setDividerHeight(DensityUtils.dip2px(AppContextHolder.getContext(), 5))
                .setSectionSpacing(0));
        list.add(new MenuItemEntity("CAR_KEY")
                .setIconRes(DrawableResources.ic_me_car)
                .setArrowRes(DrawableResources.ic_me_arrow)
                .setTitle("座驾"));
        // The boss group, sales-live and ticket rows each depend on their own switch and keep this
        // relative order.
        if (ConfigSwitches.isBossGroupEnabled()) {
            list.add(new MenuItemEntity("BOSS_KEY")
                    .setIconRes(DrawableResources.ic_me_boss)
                    .setArrowRes(DrawableResources.ic_me_arrow)
                    .setTitle("Boss团"));
        }
        if (ConfigSwitches.isSalesLiveEnabled()) {
            list.add(new MenuItemEntity("SALES_LIVE")
                    .setIconRes(DrawableResources.ic_me_sales_live)
                    .setArrowRes(DrawableResources.ic_me_arrow)
                    .setTitle("演示小铺"));
        }
        // 已购门票
        if (ConfigSwitches.isLiveTicketEnabled()) {
            list.add(new MenuItemEntity("MY_LIVE_TICKET")
                    .setIconRes(DrawableResources.ic_me_live_ticket)
                    .setArrowRes(DrawableResources.ic_me_arrow)
                    .setTitle("已购门票"));
        }
        // A spacer row with only a key and a divider height, separating the service, settings and
        // feedback rows from the rows above.
        list.add(new MenuItemEntity("DIVIDER_LINE_KEY")
                .setDividerHeight(DensityUtils.dip2px(AppContextHolder.getContext(), 5))
                .setSectionSpacing(0));
        // Service center and feedback are gated by AppFeatures rather than ConfigSwitches, and
        // settings is always shown between them.
        if (AppFeatures.isServiceCenterEnabled()) {
            list.add(new MenuItemEntity("SERVICE_CENTER_KEY")
                    .setIconRes(DrawableResources.ic_me_service_center)
                    .setArrowRes(DrawableResources.ic_me_arrow)
                    .setTitle("客服中心"));
        }
        list.add(new MenuItemEntity("SETTING_KEY")
                .setIconRes(DrawableResources.ic_me_setting)
                .setArrowRes(DrawableResources.ic_me_arrow)
                .setTitle("设置"));
        if (AppFeatures.isFeedbackEnabled()) {
            list.add(new MenuItemEntity("FEEDBACK_KEY")
                    .setIconRes(DrawableResources.ic_me_feedback)
                    .setArrowRes(DrawableResources.ic_me_arrow)
                    .setTitle("意见反馈"));
        }
        return list;
    }

    /**
     * Builds the two fans-section rows; only the short-video row is clickable.
     */
    public static List<MenuItemEntity> createFansMenuItems() {
        List<MenuItemEntity> list = new ArrayList<>();
        // sectionSpacing takes the current skin's DIVIDER color value, read when this method runs.
        list.add(new MenuItemEntity("FANS_CONTRIBUTION_KEY")
                .setTitle("粉丝贡献榜")
                .setClickable(false)
                .setSubTextVisible(true)
                .setDividerHeight(DensityUtils.dip2px(AppContextHolder.getContext(), 5))
                .setSectionSpacing(SkinColorManager.getInstance().getColor(SkinColorKey.DIVIDER)));
        // Uses a divider height of 1 instead of 5.
        list.add(new MenuItemEntity("SHORT_VIDEO_GUIDE_KEY")
                .setTitle("短视频引流")
                .setClickable(true)
                .setSubTextVisible(true)
                .setDividerHeight(DensityUtils.dip2px(AppContextHolder.getContext(), 1))
                .setSectionSpacing(SkinColorManager.getInstance().getColor(SkinColorKey.DIVIDER)));
        return list;
    }
}
