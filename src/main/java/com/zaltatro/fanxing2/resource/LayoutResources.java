/*
 * Names layout ids for the comment dialog and its input dialog, the search rows for ranks, hot
 * keywords and top videos, the album purchase dialog, and the gift count picker and its item. The
 * search row fields use shorter names than their resources.
 */
package com.zaltatro.fanxing2.resource;

import com.zaltatro.fanxing2.R;

public final class LayoutResources {
    public static final int mv_comment_dialog = R.layout.mv_comment_dialog;
    public static final int mv_comment_input_dialog = R.layout.mv_comment_input_dialog;
    public static final int searchAnchorItem = R.layout.search_anchor_rank_item;
    public static final int searchHotKeywordItem = R.layout.search_hot_keyword_item;
    public static final int searchHourRankItem = R.layout.search_hour_rank_item;
    public static final int searchTopVideoItem = R.layout.search_top_video_item;
    public static final int searchTopicItem = R.layout.search_topic_rank_item;
    public static final int album_purchase_dialog = R.layout.album_purchase_dialog;
    public static final int gift_num_item = R.layout.gift_num_item;
    public static final int gift_num_select_dialog = R.layout.gift_num_select_dialog;
}
