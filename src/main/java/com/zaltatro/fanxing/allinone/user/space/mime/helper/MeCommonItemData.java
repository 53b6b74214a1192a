/*
 * Builds the ordered list of rows for the me page's menu: plain rows made by item, each with the
 * arrow icon, and divider rows that split them into three groups. getDefaultItems creates new
 * entities and a new list on each call, so a caller can change or reorder what it gets.
 */
package com.zaltatro.fanxing.allinone.user.space.mime.helper;

import com.zaltatro.fanxing.allinone.user.space.mime.entity.MeCommonItemEntity;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

/** The me page's menu: the keys FxUserInfoFragment.onMenuItemClick handles, in groups. */
public final class MeCommonItemData {
    private static final int DIVIDER_HEIGHT = 20;
    private static final int DIVIDER_COLOR = 0xFFFAFAFA;

    private MeCommonItemData() {
    }

    public static List<MeCommonItemEntity> getDefaultItems() {
        List<MeCommonItemEntity> items = new ArrayList<>();
        // Created hidden, so it keeps the first place in the list without being shown.
        items.add(item("START_CENTER_KEY", "主播中心").setVisible(false));
        items.add(item("DYNAMIC_KEY", "动态").setSecondText("发布你的第一条动态"));
        items.add(item("WORKS_KEY", "作品"));
        items.add(divider());
        items.add(item("SHOP_KEY", "商城"));
        items.add(item("DYAMOND_CLUD_KEY", "钻石俱乐部"));
        items.add(item("CAR_KEY", "我的座驾"));
        items.add(item("BOSS_KEY", "老板团"));
        items.add(item("SALES_LIVE", "直播带货"));
        items.add(item("RED_POKECT_KEY", "红包记录"));
        items.add(item("MY_LIVE_TICKET", "我的门票"));
        items.add(divider());
        items.add(item("YOUNG_KEY", "青少年模式"));
        items.add(item("SERVICE_CENTER_KEY", "客服中心"));
        items.add(item("SETTING_KEY", "隐私设置"));
        items.add(item("FEEDBACK_KEY", "意见反馈"));
        return items;
    }

    private static MeCommonItemEntity item(String key, String title) {
        return new MeCommonItemEntity(key, title).setArrowIconRes(R.drawable.fx_mime_item_arrow);
    }

    private static MeCommonItemEntity divider() {
        // Every divider shares this key and has no title, so the key does not pick out one
        // divider.
        return new MeCommonItemEntity("DIVIDER_LINE_KEY", null).setDivider(DIVIDER_HEIGHT, DIVIDER_COLOR);
    }
}
