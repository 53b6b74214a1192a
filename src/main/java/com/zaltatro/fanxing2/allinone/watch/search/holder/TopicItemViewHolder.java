/*
 * Shows one topic result: the constructor looks up the cover, title, detail and heat views, and
 * bindTopic fills them and installs a click listener that opens the topic page. Each bind replaces
 * the listener, so a tap always uses the content and highlight flag of the latest bind.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils;
import com.zaltatro.fanxing.allinone.common.utils.UrlUtils;
import com.zaltatro.fanxing.allinone.watch.search.KeywordHighlighter;
import com.zaltatro.fanxing.modul.dynamics.entity.TopicItemEntity;
import com.zaltatro.fanxing.router.PageRouter;
import com.zaltatro.fanxing2.res.DrawableIds;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.StringIds;

/**
 * 话题item
 */
public class TopicItemViewHolder extends RecyclerView.ViewHolder {
    private ImageView coverView;
    private TextView titleView;
    private TextView detailView;
    private TextView heatView;

    public TopicItemViewHolder(View itemView) {
        super(itemView);
        coverView = ((ImageView) itemView.findViewById(IdResources.topic_cover));
        titleView = ((TextView) itemView.findViewById(IdResources.topic_title));
        detailView = (TextView) itemView.findViewById(IdResources.topic_detail);
        heatView = ((TextView) itemView.findViewById(IdResources.topic_heat));
        // Heat text is always drawn at 60% opacity.
        heatView.setAlpha(0.6f);
    }

    public void bindTopic(TopicItemEntity entity, final boolean highlight, String keyword) {
        // A null entity leaves the views and the old click listener as they were.
        if (entity == null)
            return;
        // The image path is made into a full URL, loaded with 10dp rounded corners, and shows the
        // default topic cover while loading.
        ImageLoader.with(itemView.getContext()).load(ImageUrlUtils.getImageUrl(UrlUtils.getFullUrl(entity.getImg()), "")).cornerRadius(DensityUtils.dip2px(itemView.getContext(), 10.0F)).placeholder(DrawableIds.topic_default_cover).into(coverView);
        final String content = entity.getContent();
        // Highlighting needs both the flag and non-null content; with a null keyword the text is
        // still set as a plain spannable, and with a null content the title is cleared.
        if (highlight && content != null) {
            SpannableString spannableString = new SpannableString(content);
            if (keyword != null && content != null)
                KeywordHighlighter.highlight(keyword.toLowerCase(), content.toLowerCase(), spannableString, 0, itemView);
            titleView.setText(spannableString);
        } else {
            titleView.setText(content);
        }
        // An empty or null detail hides the view, so old text from a recycled holder does not stay
        // visible.
        if (TextUtils.isEmpty(entity.getDetail())) {
            detailView.setVisibility(View.GONE);
        } else {
            detailView.setVisibility(View.VISIBLE);
            detailView.setText(entity.getDetail());
        }
        String text = itemView.getContext().getString(StringIds.topic_heat_format, NumberFormatUtils.formatHeat(entity.getHeat()));
        heatView.setText(text);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users who are not logged in get no event and no page change.
                if (!LoginUtils.checkLogin())
                    return;
                // The event value records whether the title was highlighted, "1" or "0".
                StatisticsReporter.onEvent(itemView.getContext(),"fx_search_topic_click",highlight?"1":"0");
                Bundle bundle = new Bundle();
                // The topic content itself is passed to the page as the topic key, along with
                // source 5.
                bundle.putString("key_dynamic_topic_content", content);
                bundle.putInt("key_dynamic_topic_source", 5);
                PageRouter.getInstance().startPage(itemView.getContext(), 482876843, bundle);
            }
        });
    }
}
