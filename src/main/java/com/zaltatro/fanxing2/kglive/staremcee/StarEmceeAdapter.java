/*
 * Binds a list of KugouLiveConcert records to three row layouts, choosing the layout from each
 * record's status. Status 0 and 1 share the live layout, 2 uses the video layout, and any other
 * status or a failed lookup falls back to a header layout. getView asks getItemViewType for the
 * type, then one create method inflates or reuses a view through a ViewHolder stored as its tag
 * and fills it from dataList. Live rows read the shared subscribeMap, replaced through
 * setSubscribeMap, to show booked state. Live and video rows both build their time text with
 * formatTime, and clicks go to the listener given to setOnItemClickListener, along with the row
 * position.
 */
package com.zaltatro.fanxing2.kglive.staremcee;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.utils.KGLog;
import com.zaltatro.fanxing.core.common.time.DateFormatUtil;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.main.protocol.KugouLiveConcert;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing.util.NumberFormatUtil;
import com.zaltatro.fanxing.widget.TriTraLabelView;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.ResDrawable;
import com.zaltatro.fanxing2.res.StringIds;

import java.util.HashMap;
import java.util.Map;

public class StarEmceeAdapter extends BaseListAdapter<KugouLiveConcert> {

    private String TAG = "KugouLiveStarEmceeAdapter";
    /**
     * The three real types equal the status codes 0, 1 and 2 that getItemViewType maps from, and
     * TYPE_UNKNOWN marks every other status, which getView turns into a header row.
     */
    final int TYPE_UNKNOWN = -1;
    final int TYPE_LIVE = 0;
    final int TYPE_BOOKING = 1;
    final int TYPE_ENDED = 2;

    private Context context;
    private OnItemClickListener itemClickListener;
    private LayoutInflater inflater = null;
    /**
     * Keyed by the concert id turned into a string, so the key for id 42 is "42"; a TRUE value
     * marks that concert as booked in the live rows.
     */
    private Map<String,Boolean> subscribeMap = null;

    public StarEmceeAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
        this.context = context;
        subscribeMap = new HashMap<>();
    }

    /**
     * The old map is cleared before the new one is stored, unless the map already held is passed
     * in again. The caller's map is kept by reference, and a null map is allowed because the
     * bind code checks for it.
     */
    public void setSubscribeMap(Map<String,Boolean> subscribeMap){
        if (this.subscribeMap != null && this.subscribeMap != subscribeMap) {
            this.subscribeMap.clear();
        }
        this.subscribeMap = subscribeMap;
    }

    @Override
    public int getViewTypeCount() {
        // Counts the live, booking and ended types; booking rows reuse the live layout and
        // TYPE_UNKNOWN rows get the header layout.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type = TYPE_UNKNOWN;
        try {
            // A status outside 0 to 2, or an exception such as an out-of-range position, leaves
            // type at TYPE_UNKNOWN, so the row is drawn as a header.
            int liveType = dataList.get(position).getStatus();
            switch (liveType) {
                case 0:
                    type = TYPE_LIVE;
                    break;
                case 1:
                    type = TYPE_BOOKING;
                    break;
                case 2:
                    type = TYPE_ENDED;
                    break;
            }

        } catch (Exception e) {
            KGLog.e(e);
        }

        return type;
    }

    @Override
    public long getItemId(int position) {
        // The id is the row index, so it names a slot in the list rather than a particular
        // concert.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int itemViewType = getItemViewType(position);

        // A view returned here must come from the create method for the same type, because each
        // one casts convertView's tag to its own ViewHolder class.
        switch (itemViewType) {
            case TYPE_UNKNOWN:
                convertView = createHeaderView(position, convertView, parent);
                break;
            case TYPE_BOOKING:
            case TYPE_LIVE:
                convertView = createLiveView(position, convertView, parent);
                break;
            case TYPE_ENDED:
                convertView = createVideoView(position, convertView, parent);
                break;
        }

        return convertView;
    }

    private View createHeaderView(int position, View convertView, ViewGroup parent) {

        HeaderViewHolder headerViewHolder = null;

        // The holder is built only on first inflation, and a reused view hands back the one stored
        // in its tag; no data from the record is written into this row.
        if (convertView == null) {
            headerViewHolder = new HeaderViewHolder();

            convertView = inflater.inflate(LayoutResources.starEmceeHeader, parent, false);

            headerViewHolder.dateText = (TextView) convertView.findViewById(IdResources.headerDate);

            convertView.setTag(headerViewHolder);

        } else {
            headerViewHolder = (HeaderViewHolder) convertView.getTag();
        }

        return convertView;
    }

    private View createLiveView(final int position, View convertView, ViewGroup parent) {

        LiveViewHolder viewHolder = null;

        if (convertView == null) {

            viewHolder = new LiveViewHolder();

            convertView = inflater.inflate(LayoutResources.starEmceeLiveItem, parent, false);

            viewHolder.coverImage = (ImageView) convertView.findViewById(IdResources.liveCover);
            viewHolder.labelView = (TriTraLabelView) convertView.findViewById(IdResources.liveLabel);
            viewHolder.titleText = (TextView) convertView.findViewById(IdResources.liveTitle);
            viewHolder.timeText = (TextView) convertView.findViewById(IdResources.liveTime);
            viewHolder.actionButton = (ImageButton) convertView.findViewById(IdResources.liveAction);
            viewHolder.vipBadge = (TextView) convertView.findViewById(IdResources.liveVipBadge);
            viewHolder.actionText = (TextView) convertView.findViewById(IdResources.liveActionText);
            viewHolder.bottomLayout = (LinearLayout) convertView.findViewById(IdResources.liveBottomLayout);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LiveViewHolder) convertView.getTag();
        }

        // Everything that reads the record runs inside this try, so a bad record is logged and the
        // row is still returned with whatever the reused view last showed.
        try {

            KugouLiveConcert concert = dataList.get(position);
            KugouLiveConcert nextConcert = null;
            // Checking against getCount keeps the last row from reading past the end; it then has
            // no next record and keeps its divider.
            if (position+1 < this.getCount()) {
                nextConcert = dataList.get(position + 1);
            }

            if (concert != null) {

                if (!TextUtils.isEmpty(concert.getTitle())) {
                    viewHolder.titleText.setText(concert.getTitle());
                }

                Glide.with(context).load(concert.getCoverImg()).into(viewHolder.coverImage);

                // Status 0 gets the live label, action text, time text and icon; status 1 gets the
                // booking set below, and any other status leaves these views as the reused row had
                // them.
                if (concert.getStatus() == 0) {
                    viewHolder.labelView.setLabelBackgroundColor(context.getResources().getColor(ResDrawable.liveLabelBackground)).setLabelTextColor(context.getResources().getColor
                            (ResDrawable.labelText)).setLabelTextSize((float) DisplayUtil.dipToPx(context, 11)).setLabelText("直播").setLabelCorner(2).setLabelStyle(0);
                    viewHolder.actionText.setText("进入现场");
                    viewHolder.timeText.setText("正在直播");
                    viewHolder.actionButton.setImageResource(DrawableResources.liveActionIcon);
                } else if (concert.getStatus() == 1) {
                    viewHolder.labelView.setLabelBackgroundColor(context.getResources().getColor(ResDrawable.bookingLabelBackground)).setLabelTextColor(context.getResources().getColor
                            (ResDrawable.labelText)).setLabelTextSize((float) DisplayUtil.dipToPx(context, 11)).setLabelText(context.getResources().getString(StringIds.bookingLabel)).setLabelCorner(2).setLabelStyle(0);
                    viewHolder.actionText.setText("预约直播");
                    // Type 0 shows a day-part prefix and the hour and minute for a start today,
                    // and the full date and time otherwise.
                    viewHolder.timeText.setText(formatTime(concert.getStartTime(),0));

                    // The booked text is only considered when the map has entries and the record
                    // has no booking page URL; with an empty map even a record whose isSubscribe
                    // is true keeps the booking text set above.
                    if (subscribeMap != null && !subscribeMap.isEmpty() && TextUtils.isEmpty(concert.getBookingPageUrl())) {
                        LogUtil.log(TAG,"initLiveView-> isSubscribe:" + concert.isSubscribe() + ";subcribeMap is True:" + String.valueOf(subscribeMap.get("" +
                                ""+concert.getConcertId())) + ";getConcertId:"+concert.getConcertId());
                        // The map entry and the record's own flag are combined with OR, so either
                        // one alone is enough; Boolean.TRUE.equals treats a missing key as not
                        // booked.
                        if (Boolean.TRUE.equals(subscribeMap.get("" + concert.getConcertId())) || concert.isSubscribe()) {
                            viewHolder.actionText.setText("已预约");
                        }
                    }
                    viewHolder.actionButton.setImageResource(DrawableResources.bookingActionIcon);


                }

                // Only 0 and 1 change the badge, so any other value leaves the visibility from the
                // last record bound to this view.
                if (concert.getVipSwitch() == 0) {
                    viewHolder.vipBadge.setVisibility(View.GONE);
                }
                if (concert.getVipSwitch() == 1) {
                    viewHolder.vipBadge.setVisibility(View.VISIBLE);
                }

                // Hide the divider when the next row is a header
                viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                // A next record with status -1 is a header row, so no divider is drawn above it;
                // the divider is set visible first so a reused view doesn't keep an earlier hidden
                // state.
                if (nextConcert != null && nextConcert.getStatus() == -1) {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                }

                // The listeners are set again on every bind so that a reused view reports its
                // current position rather than the one it was first built for.
                viewHolder.actionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });

                viewHolder.coverImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                });
            }

        } catch (Exception e) {
            KGLog.e(e);
        }

        return convertView;
    }


    private View createVideoView(final int position, View convertView, ViewGroup parent) {

        VideoViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new VideoViewHolder();

            convertView = inflater.inflate(LayoutResources.starEmceeVideoItem, parent, false);

            viewHolder.coverImage = (ImageView) convertView.findViewById(IdResources.videoCover);
            viewHolder.titleText = (TextView) convertView.findViewById(IdResources.videoTitle);
            viewHolder.limitBadge = (TextView) convertView.findViewById(IdResources.videoLimitBadge);
            viewHolder.singerText = (TextView) convertView.findViewById(IdResources.videoSinger);
            viewHolder.timeText = (TextView) convertView.findViewById(IdResources.videoTime);
            viewHolder.playCountText = (TextView) convertView.findViewById(IdResources.videoPlayCount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) convertView.getTag();
        }

        // The record is read outside any try, so a bad position throws to the caller instead of
        // being logged.
        KugouLiveConcert concert = dataList.get(position);

        Glide.with(context).load(concert.getCoverImg()).into(viewHolder.coverImage);

        viewHolder.singerText.setText(concert.getSinger());
        viewHolder.playCountText.setText("播放：" + concert.getPlayNum());
        // Type 1 formats the start time as year/month/day followed by hour and minute, with no
        // day-part prefix.
        viewHolder.timeText.setText(formatTime(concert.getStartTime(),1) + "");

        // The play count text is set above, but the view is hidden on every bind.
        viewHolder.playCountText.setVisibility(View.GONE);

        // Only the values 1 and 0 set the title and the badge, so any other value leaves both as
        // the reused view had them.
        if (concert.getVideoLimit() == 1) {
            viewHolder.limitBadge.setVisibility(View.VISIBLE);
            viewHolder.titleText.setText(concert.getTitle());
        }else if(concert.getVideoLimit() == 0){
            viewHolder.limitBadge.setVisibility(View.GONE);
            viewHolder.titleText.setText(concert.getTitle());
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

        return convertView;
    }

    /**
     * Returns the day-part prefix joined to the formatted time. An unknown timeType gives an empty
     * string, and an exception returns whatever had been built before it.
     */
    public String formatTime(long secondTime, int timeType) {
        String strTime = "";
        String hourString = "";
        // The input is in milliseconds, and DateFormatUtil receives seconds as a string; for
        // example, 90000 becomes the string "90".
        long timestamp = secondTime/1000;
        try {

            switch (timeType) {
                case 0:// 直播页面：今天今晚
                    String ccDate = DateFormatUtil.formatTimestamp("" + timestamp, "yyyy-MM-dd");
                    String todayDate = DateFormatUtil.formatCurrentTime("yyyy-MM-dd");

                    // Only a start on the current calendar day gets a prefix and the short form;
                    // any other day gets the full date with no prefix.
                    if (todayDate.equals(ccDate)) {
                        int hour = NumberFormatUtil.parseInt(DateFormatUtil.formatTimestamp("" + timestamp, "HH"));
                        // The bands are hours 0 to 5, 6 to 11, 12 to 17, and 18 onward; an hour of
                        // 20 picks the evening prefix, so 20:30 comes back as that word followed
                        // by "20:30".
                        if (hour >= 0 && hour < 6) {
                            hourString = "凌晨";
                        } else if (hour >= 6 && hour < 12) {
                            hourString = "早上";
                        } else if (hour >= 12 && hour < 18) {
                            hourString = "下午";
                        } else if (hour >= 18) {
                            hourString = "今晚";
                        }
                        strTime = DateFormatUtil.formatTimestamp("" + timestamp, "HH:mm");
                    } else {
                        strTime = DateFormatUtil.formatTimestamp("" + timestamp, "yyyy-MM-dd HH:mm");
                    }

                    break;

                case 1:// 回放页面
                    strTime = DateFormatUtil.formatTimestamp("" + timestamp, "yyyy/MM/dd HH:mm");
                    break;
            }

        } catch (Exception e) {
            KGLog.e(e);
        }

        return hourString + strTime;
    }

    /**
     * A null listener is allowed, because every click handler checks for null before calling it.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    static class HeaderViewHolder {
        TextView dateText;
    }

    static class LiveViewHolder {
        ImageView coverImage;
        TriTraLabelView labelView;
        TextView titleText;
        TextView timeText;
        ImageButton actionButton;
        TextView vipBadge;
        TextView actionText;
        LinearLayout bottomLayout;
    }


    static class VideoViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView limitBadge;
        TextView singerText;
        TextView timeText;
        TextView playCountText;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
