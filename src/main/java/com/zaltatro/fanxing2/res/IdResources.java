package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class IdResources {
    public static final int block_entrance_btn = R.id.block_entrance_btn;
    public static final int chatPopContent = R.id.chatPopContent;
    public static final int chatPopCopy = R.id.chatPopCopy;
    public static final int chatPopDelete = R.id.chatPopDelete;
    public static final int chatPopShadow = R.id.chatPopShadow;
    public static final int contract_age = R.id.contract_age;
    public static final int contract_avatar = R.id.contract_avatar;
    public static final int contract_friend_tag = R.id.contract_friend_tag;
    public static final int contract_live_status = R.id.contract_live_status;
    public static final int contract_nickname = R.id.contract_nickname;
    public static final int contract_online_status = R.id.contract_online_status;
    public static final int contract_party_layout = R.id.contract_party_layout;
    public static final int contract_party_text = R.id.contract_party_text;
    public static final int contract_rich_level = R.id.contract_rich_level;
    public static final int contract_star_level = R.id.contract_star_level;
    public static final int enter_live_room_btn = R.id.enter_live_room_btn;
    public static final int fa_chat_item_avatar = R.id.fa_chat_item_avatar;
    public static final int fa_chat_item_btn_cancel = R.id.fa_chat_item_btn_cancel;
    public static final int fa_chat_item_btn_ok = R.id.fa_chat_item_btn_ok;
    public static final int fa_chat_item_content = R.id.fa_chat_item_content;
    public static final int fa_chat_item_icon = R.id.fa_chat_item_icon;
    public static final int fa_chat_item_msg = R.id.fa_chat_item_msg;
    public static final int fa_chat_item_state = R.id.fa_chat_item_state;
    public static final int fa_chat_item_tag = R.id.fa_chat_item_tag;
    public static final int fa_chat_item_title = R.id.fa_chat_item_title;
    public static final int fa_chat_timeline = R.id.fa_chat_timeline;
    public static final int follow_btn = R.id.follow_btn;
    public static final int follow_container = R.id.follow_container;
    public static final int fragment_container = R.id.fragment_container;
    public static final int name_text = R.id.name_text;
    public static final int online_status_text = R.id.online_status_text;
    public static final int popup_action_item = R.id.popup_action_item;
    public static final int popup_block_item = R.id.popup_block_item;
    public static final int popup_container = R.id.popup_container;
    public static final int private_chat_container = R.id.private_chat_container;
    public static final int title_action_btn = R.id.title_action_btn;
}
