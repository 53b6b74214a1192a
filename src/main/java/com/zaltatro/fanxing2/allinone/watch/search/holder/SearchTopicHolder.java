/*
 * Shows one trending topic row in search results. bind maps the 0-based position to a rank, shown
 * as an icon for the top three and as a number otherwise, and fills the content and the formatted
 * heat. When the user is logged in, a click reports a statistics event. It then opens the topic
 * page through PageRouter with the topic content and a fixed source value in a Bundle.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvents;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing2.res.IdResources;

public class SearchTopicHolder extends RecyclerView.ViewHolder {
    private ImageView rankIcon;
    private TextView rankText;
    private TextView contentText;
    private TextView heatText;
    /**
     * Chooses which click event is reported. When true, the event carries the id plus the content;
     * when false, it uses the SEARCH_TOPIC_CLICK key with the bound source string. It starts as
     * false.
     */
    private boolean huatiClickLog = false;

    public SearchTopicHolder(View itemView) {
        super(itemView);
        this.rankIcon = (ImageView) itemView.findViewById(IdResources.search_topic_rank_icon);
        this.rankText = (TextView) itemView.findViewById(IdResources.search_topic_rank_text);
        this.contentText = (TextView) itemView.findViewById(IdResources.search_topic_content);
        this.heatText = (TextView) itemView.findViewById(IdResources.search_topic_heat);
    }

    public void bind(final TopicItemEntity topic, int position, final String source) {
        if (topic == null) {
            return;
        }
        // Position 0 gives rank 1, shown as icon level 1; position 9 gives the text "10". The
        // visibility lines below hide whichever of the icon and text is not used.
        int rank = position + 1;
        // The first three ranks use an icon level, the rest show the number
        if (rank != -1) {
            if (rank == 1 || rank == 2 || rank == 3) {
                this.rankIcon.setImageLevel(rank);
            } else {
                this.rankText.setText(String.valueOf(rank));
            }
        } else {
            this.rankText.setText("");
        }
        boolean isIcon = rank >= 1 && rank <= 3;
        this.rankIcon.setVisibility(isIcon ? View.VISIBLE : View.GONE);
        this.rankText.setVisibility(isIcon ? View.GONE : View.VISIBLE);
        this.contentText.setText(topic.getContent());
        this.heatText.setText(NumberFormatUtils.formatCount(topic.getHeat()));
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This row uses isLoggedIn, where the other holders use checkLoggedIn; when it
                // returns false, the click does nothing.
                if (!LoginUtils.isLoggedIn()) {
                    return;
                }
                if (SearchTopicHolder.this.huatiClickLog) {
                    // The id and content are joined with no separator; for example, id 12 and
                    // content "abc" give "12abc".
                    StatisticsReporter.onEvent(SearchTopicHolder.this.itemView.getContext(), "fx_search_huati_click", topic.getId() + topic.getContent());
                } else {
                    StatisticsReporter.onEvent(SearchTopicHolder.this.itemView.getContext(), StatisticsEvents.SEARCH_TOPIC_CLICK.getKey(), source);
                }
                // The page receives the topic content and source 5; the source string passed to
                // bind goes only to statistics.
                Bundle bundle = new Bundle();
                bundle.putString("key_dynamic_topic_content", topic.getContent());
                bundle.putInt("key_dynamic_topic_source", 5);
                PageRouter.getInstance().startPage(SearchTopicHolder.this.itemView.getContext(), 482876843, bundle);
            }
        });
    }
}
