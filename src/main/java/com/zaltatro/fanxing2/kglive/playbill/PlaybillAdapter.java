/*
 * Builds the rows of a list of scheduled live shows, picking one of three row layouts from each
 * entity's type: 0 gives a year header, 1 an upcoming-or-ended show card, and 2 a show that is
 * live now. getView hands each position to one creator per type. Each creator inflates its layout
 * only when no recycled view is passed in, and otherwise reuses the holder kept in the view's tag.
 * Both card creators share helpers that bind the start time, the performer line and a cover image
 * that a BlurringView blurs again once the image arrives. The reserve button carries its entity as
 * a tag, so an asynchronous subscribe result can tell whether the row still shows that entity, and
 * a login dialog replaces the request when no user is signed in.
 */
package com.zaltatro.fanxing2.kglive.playbill;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltatro.common.useraccount.app.KgUserLoginAndRegActivity;
import com.zaltatro.common.utils.DisplayUtil;
import com.zaltatro.common.utils.ExceptionLogger;
import com.zaltatro.common.widget.blur.BlurringView;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.kugoulive.entity.KugouLivePlaybillEntity;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.pro.protocol.ResultCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;
import com.zaltatro.fanxing.statistics.EventIds;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.DialogHelper;
import com.zaltatro.fanxing.util.LogUtil;
import com.zaltatro.fanxing.util.UrlLauncher;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing.widget.TriTraLabelView;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.ResDrawable;
import com.zaltatro.fanxing2.res.StringIds;
import com.zaltatro.fanxing2.kglive.concert.ConcertOrderProtocol;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Reads rows from the base adapter's dataList. All row kinds share this adapter's context,
 * inflater and default cover, which the constructor sets before any holder is built.
 */
public class PlaybillAdapter extends BaseListAdapter<KugouLivePlaybillEntity> {
    /**
     * Loaded once in the constructor. It serves as Glide's placeholder and as the image for an
     * empty URL or a failed load.
     */
    private Drawable defaultCover = null;
    private LayoutInflater inflater = null;
    private Context context;
    /**
     * Shared formatters for the time and date labels. A start of 19:05 on the 7th of March gives
     * "19:05" and "03.07".
     */
    private final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    private final static SimpleDateFormat dateFormat = new SimpleDateFormat("MM.dd");

    /**
     * Holds the views that the live and reserve layouts share. Its constructor reads the outer
     * adapter's context, so holders can only be built after the adapter constructor has set that
     * field.
     */
    class BaseHolder {
        public LinearLayout root;
        public TextView dateText;
        public TextView timeText;

        public ImageView coverView;
        public BlurringView blurView;

        public TextView titleText;

        public TextView artistText;
        public TextView viewCountText;
        public TextView typeText;

        public TextView vipBadge;

        /**
         * The inflated row root must be a LinearLayout, or this cast throws ClassCastException.
         */
        BaseHolder(View view) {
            root = (LinearLayout) view;
            dateText = (TextView) view.findViewById(IdResources.playbill_date);
            timeText = (TextView) view.findViewById(IdResources.playbill_time);
            coverView = (ImageView) view.findViewById(IdResources.playbill_cover);
            titleText = (TextView) view.findViewById(IdResources.playbill_title);
            artistText = (TextView) view.findViewById(IdResources.playbill_singer);
            viewCountText = (TextView) view.findViewById(IdResources.playbill_count);
            vipBadge = (TextView) view.findViewById(IdResources.playbill_vip);
            typeText = (TextView) view.findViewById(IdResources.playbill_type);
            blurView = (BlurringView) view.findViewById(IdResources.playbill_blur);
            // Every holder's blur view gets the same overlay colour, a blur radius of 11 and a
            // downsample factor of 5 when it is created, not on each bind.
            blurView.setOverlayColor(context.getResources().getColor(ResDrawable.playbill_blur_overlay));
            blurView.setBlurRadius(11);
            blurView.setDownsampleFactor(5);
        }
    }

    /**
     * Adds the "now" tag, which createLiveView shows only on the first list position.
     */
    class LiveNowHolder extends BaseHolder {
        public TextView nowTag;

        LiveNowHolder(View view) {
            super(view);
            nowTag = (TextView) root.findViewById(IdResources.playbill_now_tag);
        }
    }

    /**
     * Adds the corner label, status icon and reserve button used by status-dependent binding.
     */
    class ReserveHolder extends BaseHolder {
        public TriTraLabelView labelView;
        public ImageView statusIcon;
        public TextView reserveButton;


        ReserveHolder(View view) {
            super(view);
            labelView = (TriTraLabelView) view.findViewById(IdResources.playbill_label);
            statusIcon = (ImageView) view.findViewById(IdResources.playbill_status_icon);
            reserveButton = (TextView) view.findViewById(IdResources.playbill_reserve_button);
            // This initial live-style label is a default only, because bindReserveState or
            // bindEndedState restyles the label on every bind.
            labelView.setLabelBackgroundColor(view.getContext().getResources().getColor(ResDrawable.label_live_bg))
                    .setLabelTextColor(view.getContext().getResources().getColor(ResDrawable.label_text))
                    .setLabelTextSize((float) DisplayUtil.dpToPx(context, 11.0F))
                    .setLabelText("直播")
                    .setCorner(2)
                    .setMode(0);
        }
    }

    /**
     * Has no constructor; createYearView fills its one field right after inflating.
     */
    class YearHolder {
        TextView yearText;
    }

    public PlaybillAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        defaultCover = context.getResources().getDrawable(DrawableResources.playbill_default_cover);
    }

    /**
     * Ids are plain positions, so they identify slots, not entities, and shift when the data
     * changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Matches the three values getView handles (0, 1, 2). The ListView keeps one recycle pool per
     * type, so each creator only receives convertViews of its own layout and the holder casts
     * hold.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * A null entity maps to 0, the year row. Any other returned value reaches getView's default
     * branch, which returns convertView as passed.
     */
    @Override
    public int getItemViewType(int position) {
        KugouLivePlaybillEntity entity = (KugouLivePlaybillEntity) dataList.get(position);
        if (entity != null) {
            return entity.getType();
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int itemType = getItemViewType(position);

        switch (itemType) {
            case 0:
                view = createYearView(position, convertView, parent);
                break;
            case 1:
                view = createReserveView(position, convertView, parent);
                break;
            case 2:
                view = createLiveView(position, convertView, parent);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * Formats only the year of the entity's start time. A start time in year N shows N followed by
     * the character 年.
     */
    private View createYearView(int position, View convertView, ViewGroup parent) {
        YearHolder holder;

        if (convertView == null) {

            holder = new YearHolder();

            convertView = inflater.inflate(LayoutResources.playbill_year_item, parent, false);
            holder.yearText = (TextView) convertView.findViewById(IdResources.playbill_year);
            convertView.setTag(holder);
        } else {

            holder = (YearHolder) convertView.getTag();
        }

        KugouLivePlaybillEntity entity = (KugouLivePlaybillEntity) getItem(position);
        if (entity != null) {
            // A formatting failure is logged and leaves whatever year text a recycled row already
            // had.
            try {
                Timestamp time = new Timestamp(entity.getStartTime());
                SimpleDateFormat format = new SimpleDateFormat("yyyy年");
                String year = format.format(time);
                holder.yearText.setText(year);
            } catch (Exception e) {
                ExceptionLogger.log(e);
            }

        }

        return convertView;
    }

    /**
     * Status 1 binds the subscribable state and every other status binds the ended state. Both
     * share the time, artist, cover and title binding done first.
     */
    private View createReserveView(final int position, View convertView, ViewGroup parent) {
        ReserveHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(LayoutResources.playbill_reserve_item, parent, false);
            holder = new ReserveHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ReserveHolder) convertView.getTag();
        }

        final KugouLivePlaybillEntity entity = (KugouLivePlaybillEntity) getItem(position);
        if (entity != null) {
            String title = entity.getTitle();
            long viewCount;
            long time;
            int vipSwitch;
            int type;

            int status = entity.getStatus();
            time = entity.getStartTime();
            vipSwitch = entity.getVipSwitch();
            type = entity.getConcertType();
            viewCount = entity.getPlayNum();

            String artist = entity.getSinger();

            bindTime(holder, position, entity.getStatus(), time);
            bindArtist(holder, type, artist);
            loadCover(holder, entity.getCoverImg());
            holder.titleText.setText(title);

            // The tag must be set before binding, because subscribe's callback compares it with
            // its own entity to detect that this row was recycled.
            holder.reserveButton.setTag(entity);
            if (status == 1) {
                bindReserveState(holder, entity);
            } else {
                // The vip switch is passed into bindEndedState's parameter named type, and the
                // play count is shown as the viewer figure.
                bindEndedState(holder, vipSwitch, viewCount);
            }

            holder.typeText.setText(entity.getTypeName());

            // Every row sets its own top margin, because a recycled view keeps the last margin it
            // had. The first row whose status is not 0 directly below a status 0 row gets 30dp.
            // Position 0 and all others get 0.
            if( entity.getStatus() != 0 ) {
                View blurView = holder.root.findViewById(IdResources.playbill_content);
                ViewGroup.LayoutParams params = blurView.getLayoutParams();
                if( params instanceof RelativeLayout.LayoutParams ) {
                    // For example, when position 3 has status 0 and position 4 has status 2,
                    // position 4 gets a 30dp top margin, which is 90px at a display density of 3.
                    // Position 5 with status 2 gets 0.
                    if (position > 0 && ((KugouLivePlaybillEntity) getItem(position - 1)).getStatus() == 0) {
                        ((RelativeLayout.LayoutParams)params).setMargins(0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, context.getResources().getDisplayMetrics()), 0, 0);
                    } else {
                        ((RelativeLayout.LayoutParams)params).setMargins(0, 0, 0, 0);
                    }
                }
            } else {
                View blurView = holder.root.findViewById(IdResources.playbill_content);
                ViewGroup.LayoutParams params = blurView.getLayoutParams();
                if( params instanceof RelativeLayout.LayoutParams ) {
                    ((RelativeLayout.LayoutParams)params).setMargins(0, 0, 0, 0);
                }
            }

        }
        return convertView;
    }

    /**
     * Unlike the reserve row, the viewer figure here is the current online count and the time text
     * always uses the live colour.
     */
    private View createLiveView(int position, View convertView, ViewGroup parent) {
        LiveNowHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(LayoutResources.playbill_live_item, parent, false);
            holder = new LiveNowHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LiveNowHolder) convertView.getTag();
        }

        KugouLivePlaybillEntity entity = (KugouLivePlaybillEntity) getItem(position);
        if (entity != null) {

            String title = entity.getTitle();
            long viewCount = entity.getOnlineCount();

            long time;
            int vipSwitch;
            int type;

            time = entity.getStartTime();
            vipSwitch = entity.getVipSwitch();
            type = entity.getConcertType();

            String artist = entity.getSinger();

            holder.typeText.setText(entity.getTypeName());
            bindTime(holder, position, entity.getStatus(), time);
            bindArtist(holder, type, artist);
            loadCover(holder, entity.getCoverImg());

            // Only position 0 shows the tag, and the other positions hide it explicitly so that a
            // recycled view does not keep it.
            if (position == 0) {
                holder.nowTag.setVisibility(View.VISIBLE);
            } else {
                holder.nowTag.setVisibility(View.GONE);
            }

            holder.titleText.setText(title);
            holder.timeText.setTextColor(context.getResources().getColor(ResDrawable.time_live));
            holder.viewCountText.setText(viewCount + "人在观看");

            // Visibility is set in both branches so a recycled row never keeps a badge that
            // belongs to another show.
            if (vipSwitch == 1) {
                holder.vipBadge.setVisibility(View.VISIBLE);
            } else {
                holder.vipBadge.setVisibility(View.GONE);
            }
        }
        return convertView;

    }

    /**
     * A value of 1 in type shows a blue-text vip badge with the ended background; any other value
     * hides the badge.
     */
    private void bindEndedState(ReserveHolder holder, int type, long viewCount) {
        holder.labelView.setLabelBackgroundColor(context.getResources().getColor(ResDrawable.label_ended_bg))
                .setLabelTextColor(context.getResources().getColor(ResDrawable.label_text))
                .setLabelTextSize((float) DisplayUtil.dpToPx(context, 11.0F))
                .setLabelText(context.getResources().getString(StringIds.playbill_label_ended))
                .setCorner(2)
                .setMode(0);

        holder.viewCountText.setText(viewCount + "人已观看");
        holder.timeText.setTextColor(context.getResources().getColor(ResDrawable.time_ended));
        holder.dateText.setBackgroundResource(DrawableResources.playbill_date_ended_bg);
        holder.statusIcon.setVisibility(View.VISIBLE);

        // The reserve button is hidden for ended shows, and the status icon is shown in its place.
        holder.reserveButton.setVisibility(View.GONE);

        if (type == 1) {
            holder.vipBadge.setBackgroundResource(DrawableResources.playbill_vip_ended_bg);
            holder.vipBadge.setTextColor(Color.parseColor("#2288FF"));
            holder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }
    }

    /**
     * The button has two modes. With no booking page URL it subscribes in the app. With a URL it
     * opens that page and is always enabled, whatever the subscribe flag says.
     */
    private void bindReserveState(final ReserveHolder holder, final KugouLivePlaybillEntity entity) {
        holder.labelView.setLabelBackgroundColor(context.getResources().getColor(ResDrawable.label_subscribe_bg))
                .setLabelTextColor(context.getResources().getColor(ResDrawable.label_text))
                .setLabelTextSize((float) DisplayUtil.dpToPx(context, 11.0F))
                .setLabelText(context.getResources().getString(StringIds.playbill_label_subscribe))
                .setCorner(2)
                .setMode(0);

        holder.viewCountText.setText(entity.getSubscribeCount() + "人已预约");
        holder.timeText.setTextColor(context.getResources().getColor(ResDrawable.time_subscribe));
        holder.dateText.setBackgroundResource(DrawableResources.playbill_date_subscribe_bg);
        holder.statusIcon.setVisibility(View.GONE);

        final String url = entity.getBookingPageUrl();
        // The listener is replaced on every bind, so a recycled button never acts on the entity it
        // showed before.
        if (TextUtils.isEmpty(url)) {
            holder.reserveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlaybillAdapter.this.subscribe(holder, entity);
                }
            });

            // Concert type 999 hides the in-app button. Otherwise, once the entity is marked
            // subscribed, the button is disabled and shows the reserved text.
            if (entity.getConcertType() != 999) {
                holder.reserveButton.setVisibility(View.VISIBLE);
                holder.reserveButton.setEnabled(!entity.isSubscribe());
                holder.reserveButton.setText(entity.isSubscribe() ? "已预约" : "预约");
            } else {
                holder.reserveButton.setVisibility(View.GONE);
            }

        } else {
            holder.reserveButton.setVisibility(View.VISIBLE);
            holder.reserveButton.setEnabled(true);
            holder.reserveButton.setText("预约");
            holder.reserveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Launch errors are caught and logged so a bad URL cannot crash the click
                        // handler.
                        UrlLauncher.launch(context, null, url);
                    } catch (Exception e) {
                        ExceptionLogger.log(e);
                    }
                }
            });
        }

        // Uses the same vip switch value as the live row, but with an orange badge style.
        if (entity.getVipSwitch() == 1) {
            holder.vipBadge.setBackgroundResource(DrawableResources.playbill_vip_subscribe_bg);
            holder.vipBadge.setTextColor(Color.parseColor("#FF9900"));
            holder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            holder.vipBadge.setVisibility(View.GONE);
        }
    }

    /**
     * A user id above 0 counts as signed in. Otherwise only the login dialog is shown and no
     * request is sent. The request carries the kugou id, the concert id and the value 1.
     */
    private void subscribe(final ReserveHolder holder, final KugouLivePlaybillEntity entity) {
        if (GlobalUser.getUserId() > 0) {
            ConcertOrderProtocol subscribe = new ConcertOrderProtocol(context);
            subscribe.fetch(GlobalUser.getKugouId(), new ResultCallback<Integer>() {
                @Override
                public void success(Integer result) {
                    // If the button's tag is no longer this entity, the row now shows another
                    // show. The entity is only marked and the whole list is refreshed so the row
                    // that shows it rebinds from the flag. Otherwise the button is updated in
                    // place.
                    if (holder.reserveButton.getTag() != entity) {
                        entity.setSubscribe(true);
                        PlaybillAdapter.this.notifyDataSetChanged();
                        return;
                    }
                    holder.reserveButton.setEnabled(false);
                    holder.reserveButton.setText("已预约");
                    holder.reserveButton.invalidate();
                    entity.setSubscribe(true);
                }

                @Override
                public void fail(int errorCode, String errorMessage, StreamError errorStream) {
                    LogUtil.log("KugouLivePlaybillAdapter", "fail " + errorMessage);
                }
            }, entity.getConcertId(), 1);
        } else {
            showLoginDialog();
        }
    }

    /**
     * OK records a login-click event, starts the login activity and dismisses the dialog. Cancel
     * only dismisses it. The dialog from DialogHelper is returned to the caller.
     */
    protected Dialog showLoginDialog() {
        return DialogHelper.showDialog(context, "请先登录再进行该操作", "登录", "取消", new DialogHelper.ClickListener() {

            public void onOKClick(Dialog dialog) {
                StatsReporter.onEvent(context, EventIds.LOGIN_CLICK);
                context.startActivity(new Intent(context, KgUserLoginAndRegActivity.class));
                dialog.dismiss();
            }

            public void onCancelClick(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    // 加载封面，并进行模糊处理
    private void loadCover(final BaseHolder holder, String url) {
        // With no URL, the default cover is shown and the tag is cleared so a pending load is dropped.
        if( TextUtils.isEmpty(url) ) {
            // Clearing the tag makes any earlier Glide callback for this ImageView fail its URL
            // check and do nothing.
            holder.coverView.setTag(null);
            holder.coverView.setImageDrawable(defaultCover);
            holder.blurView.setBlurredView(holder.coverView);
            holder.blurView.invalidate();
            return;
        }
        // The tag and srcUrl keep the URL from before CDN conversion, so the callback check
        // compares unconverted URLs on both sides.
        final String srcUrl = url;
        holder.coverView.setTag(url);
        url = CdnUrlUtils.convert(url);
        // A SimpleTarget is not bound to the ImageView, so Glide does not cancel stale loads for a
        // recycled row. The tag check in each callback drops them instead.
        com.bumptech.glide.Glide.with(context).load(url).asBitmap().placeholder(defaultCover).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap res, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> glideAnimation) {
                // The row has been rebound to another cover since this load started, so this
                // result is dropped.
                if( !srcUrl.equals(holder.coverView.getTag()) )
                    return;
                // A null bitmap falls back to the default cover, so the blur always has an image
                // to sample.
                if( res != null )
                    holder.coverView.setImageBitmap(res);
                else if( defaultCover != null )
                    holder.coverView.setImageDrawable(defaultCover);

                // 对封面图重新模糊处理
                holder.blurView.setBlurredView(holder.coverView);
                holder.blurView.invalidate();
            }

            // A failed load shows the default cover and is blurred again, but only while the row
            // still expects this URL.
            public void onLoadFailed(Exception e, Drawable err) {
                if( !srcUrl.equals(holder.coverView.getTag()) )
                    return;
                if( defaultCover != null )
                    holder.coverView.setImageDrawable(defaultCover);

                // 对封面图重新模糊处理
                holder.blurView.setBlurredView(holder.coverView);
                holder.blurView.invalidate();
            }
        });
    }

    /**
     * The time is always HH:mm. The date label reads as today when the start falls on the current
     * calendar day, and as MM.dd otherwise, with a trailing space added for status 0. Status 0
     * rows return before date visibility is touched. Position 0 always shows its date.
     */
    private void bindTime(BaseHolder holder, int position, int status, long time) {
        Date date = new Date(time);
        Date nowDate = new Date();

        String timeStr = timeFormat.format(date);
        holder.timeText.setText(timeStr);

        // Year, month and day are compared in the default time zone, so a start of 23:30 yesterday
        // is not treated as today.
        if( nowDate.getYear() == date.getYear() && nowDate.getMonth() == date.getMonth() &&
                nowDate.getDate() == date.getDate() ) {
            holder.dateText.setText(context.getString(StringIds.playbill_today));
        } else {
            String dateStr = dateFormat.format(date);

            if (status == 0) {
                dateStr += " ";
            }
            holder.dateText.setText(dateStr);
        }

        if( status == 0 )
            return;
        else if( position == 0 ) {
            holder.dateText.setVisibility(View.VISIBLE);
            return;
        }

        // For example, rows 5 and 6 with status 1 on the same day make row 6's date INVISIBLE,
        // which keeps its space. If row 6 starts on the next day, or has another status, its date
        // is VISIBLE.
        KugouLivePlaybillEntity prev = (KugouLivePlaybillEntity) getItem(position - 1);
        Date prevDate = new Date(prev.getStartTime());

        // 如果上一行与本行状态，不一致或者日期不一致，则显示日期
        if( prev.getStatus() != status || prevDate.getYear() != date.getYear() ||
                prevDate.getMonth() != date.getMonth() || prevDate.getDate() != date.getDate() ) {
            holder.dateText.setVisibility(View.VISIBLE);
        } else {
            holder.dateText.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Concert type 999 gets the guest prefix and every other type gets the singer prefix. The
     * artist string is then appended directly.
     */
    private void bindArtist(BaseHolder holder, int type, String artist) {
        String prefixStr;
        String text;
        if (type == 999) {
            prefixStr = "嘉宾：";
        } else {
            prefixStr = "歌手：";
        }

        text = prefixStr + artist;
        holder.artistText.setText(text);
    }
}
