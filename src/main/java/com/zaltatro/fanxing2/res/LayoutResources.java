package com.zaltatro.fanxing2.res;

import com.zaltatro.fanxing2.R;

public final class LayoutResources {
    public static final int chatPopMenu = R.layout.chat_pop_menu;
    public static final int chat_card_msg_item = R.layout.chat_card_msg_item;
    public static final int chat_container_activity = R.layout.chat_container_activity;
    public static final int chat_conversation_item = R.layout.chat_conversation_item;
    public static final int chat_share_msg_item = R.layout.chat_share_msg_item;
    public static final int chat_text_msg_item = R.layout.chat_text_msg_item;
    public static final int chat_tip_msg_item = R.layout.chat_tip_msg_item;
    public static final int chat_voice_msg_item = R.layout.chat_voice_msg_item;
    public static final int contract_list_item = R.layout.contract_list_item;
    public static final int fa_chat_item_mp_invite = R.layout.fa_chat_item_mp_invite;
    public static final int im_private_chat_dialog = R.layout.im_private_chat_dialog;
    public static final int msg_center_block_popup = R.layout.msg_center_block_popup;
    public static final int msg_center_contract_list = R.layout.msg_center_contract_list;
    public static final int simple_msg_item = R.layout.simple_msg_item;
}
