/*
 * Shows the information tab of a user's space page: basic profile tags, ID rows with tap-to-copy,
 * rich, star and singer level progress, a singer intro and a flow of honour badges. Views are
 * bound once in onViewCreated. Each update passes an SGetUserInfo through updateBasicInfo,
 * updateSingerIntro and updateRichAndStar, in that order, either when the tab becomes visible or
 * when new user info arrives while it is visible. updateBasicInfo also stores the entity that the
 * level link's click handler reads, and starts the one-time honour request. The idItems and
 * basicItems lists cache what is currently drawn, so views are rebuilt only when the data changes.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.skinpro.color.SkinColorKeys2;
import com.zaltatro.common.skinpro.manager.SkinManager;
import com.zaltatro.common.utils.ScreenUtils;
import com.zaltatro.fanxing.allinone.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.sdk.user.entity.CelebrationHonourEntity;
import com.zaltatro.fanxing.allinone.sdk.user.space.BaseUserSpaceTabFragment;
import com.zaltatro.fanxing.allinone.user.space.guest.view.HonourViewFactory;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.SingerLevelHelper;
import com.zaltatro.fanxing.allinone.widget.FlowLayout;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.core.common.utils.ClipboardUtils;
import com.zaltatro.fanxing.core.common.utils.FanxingToast;
import com.zaltatro.fanxing.pro.imp.RichInfo;
import com.zaltatro.fanxing.pro.imp.SGetUserInfo;
import com.zaltatro.fanxing.pro.imp.SingerExtEntity;
import com.zaltatro.fanxing.pro.imp.SingerInfoEntity;
import com.zaltatro.fanxing.pro.imp.StarInfo;
import com.zaltatro.fanxing.user.MainSdkProxy;
import com.zaltatro.fanxing.util.FanxingLog;
import com.zaltatro.fanxing2.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

@com.zaltatro.common.base.page.PageInfo(id = 109685118)
public class FxInforTabFragment extends BaseUserSpaceTabFragment
{
    /**
     * Items last drawn into infoGrid; isListChanged compares new data against this list to decide
     * whether to rebuild the grid.
     */
    private ArrayList<InfoItem> idItems = new ArrayList();
    /**
     * Items last drawn into tagFlow as tags; kept in step with the flow the same way idItems is
     * with the grid.
     */
    private ArrayList<InfoItem> basicItems = new ArrayList();

    private GridLayout infoGrid;
    private FlowLayout tagFlow;
    private TextView emptyView;
    //富豪等级、明星等级
    private ImageView richLevelIcon;
    private ImageView starLevelIcon;
    //声音等级
    private RelativeLayout singerLayout;
    private ImageView singerLevelIcon;
    //富豪等级、明星等级合并
    private TextView levelLink;
    private ProgressBar richProgress;
    private ProgressBar starProgress;
    private ProgressBar singerProgress;
    private TextView richText;
    private TextView starText;
    private TextView singerText;
    private View singerIntroLayout;
    private TextView singerIntro;
    private FlowLayout honourFlow;
    private View honourLayout;
    /**
     * Bound to the main looper, so posted runnables touch views on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while the honour request is in flight, so a second updateBasicInfo does not start
     * another one.
     */
    private boolean honourLoading;
    /**
     * Set once an honour response arrives while the host is valid; after that loadHonours never
     * requests again for this fragment instance.
     */
    private boolean honourLoaded;
    /**
     * Last entity passed to updateBasicInfo; the level link ignores clicks while it is still null.
     */
    private SGetUserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fx_infor_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FanxingLog.debug("InforTabFragment", "onDestroy");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // The cached lists describe views that are now gone; clearing them makes isListChanged
        // report a change, so a recreated view gets its tags and ID rows rebuilt.
        this.idItems.clear();
        this.basicItems.clear();
    }

    private void bindViews(View view)
    {
        this.infoGrid = ((GridLayout)findView(view, R.id.fx_info_grid));
        this.tagFlow = ((FlowLayout)findView(view, R.id.fx_info_tag_flow));
        this.emptyView = ((TextView)findView(view, R.id.fx_info_empty));

        //富豪等级、明星等级入口
        this.richLevelIcon = ((ImageView)findView(view, R.id.fx_rich_level_icon));
        this.starLevelIcon = ((ImageView)findView(view, R.id.fx_star_level_icon));
        //声音等级
        this.singerLayout = ((RelativeLayout)findView(view, R.id.fx_singer_level_layout));
        // Stays hidden until updateSinger decides the singer level may be shown.
        this.singerLayout.setVisibility(View.GONE);
        this.singerLevelIcon = ((ImageView)findView(view, R.id.fx_singer_level_icon));
        //富豪等级、明星等级合并
        this.levelLink = ((TextView)findView(view, R.id.fx_level_link));
        // Opens the level page for the shown user: the configured URL, or a fixed default when the
        // config value is empty, followed by the kugouId and the URL-encoded nickname as query
        // parameters. It only acts after updateBasicInfo has stored userInfo.
        this.levelLink.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                if(userInfo != null){
                    String configUrl = com.zaltatro.fanxing.allinone.common.network.http.ConfigManager.getInstance()
                            .getConfigString(com.zaltatro.fanxing.allinone.common.network.http.ConfigKeys.LEVEL_PAGE_URL);
                    FanxingLog.debug("LevelLink", "FxInforTabFragment: onClick: configUrl=" + configUrl);
                    String url = String.format("%s%s%d%s%s",
                            TextUtils.isEmpty(configUrl) ?"https://m.level-page.example/cterm/newSingerLevel/m/views/level.html":configUrl,
                            "?kugouId=", userInfo.getKugouId(),
                            "&name=", Uri.encode(userInfo.getNickName()));
                    FanxingLog.debug("LevelLink", "FxInforTabFragment: onClick: url=" + url);
                    MainSdkProxy.getInstance().openUrl(FxInforTabFragment.this.getHostContext(), url);
                }
            }
        });
        this.richProgress = ((ProgressBar)findView(view, R.id.fx_rich_progress));
        this.starProgress = ((ProgressBar)findView(view, R.id.fx_star_progress));
        this.singerProgress = ((ProgressBar)findView(view, R.id.fx_singer_progress));
        this.richText = ((TextView)findView(view, R.id.fx_rich_text));
        this.starText = ((TextView)findView(view, R.id.fx_star_text));
        this.singerText = ((TextView)findView(view, R.id.fx_singer_text));
        this.singerIntroLayout = findView(view, R.id.fx_singer_intro_layout);
        this.singerIntro = ((TextView)findView(view, R.id.fx_singer_intro));
        this.honourFlow = ((FlowLayout)findView(view, R.id.fx_honour_flow));
        // Passing the largest int leaves the honour flow effectively without a line cap; tagFlow
        // gets the same value below.
        this.honourFlow.setMaxLine(2147483647);
        this.honourLayout = findView(view, R.id.fx_honour_layout);

        // Orientation 0 is GridLayout's horizontal mode; with two columns, each title and value
        // pair added by showIdItems fills one row.
        this.infoGrid.setOrientation(0);
        this.infoGrid.setColumnCount(2);
        this.tagFlow.setMaxLine(2147483647);
        // Each bar loads its own copy of the drawable, and the skin color is read once, here, when
        // the views are bound.
        setProgressStyle(this.richProgress, R.drawable.fx_level_progress_bg);
        setProgressStyle(this.starProgress, R.drawable.fx_level_progress_bg);
        setProgressStyle(this.singerProgress, R.drawable.fx_level_progress_bg);
    }

    // Tints the background layer of the progress drawable with the skin color
    private void setProgressStyle(ProgressBar progress, int resId)
    {
        Drawable progressD = getResources().getDrawable(resId);
        if ((progressD != null) && ((progressD instanceof LayerDrawable)))
        {
            // Only a GradientDrawable layer can take setColor; any other drawable is used
            // untouched.
            Drawable progressBg = ((LayerDrawable)progressD).findDrawableByLayerId(16908288);
            if ((progressBg != null) && ((progressBg instanceof GradientDrawable)))
            {
                int progressColor = SkinManager.getInstance().getColor(SkinColorKeys2.PROGRESS_BACKGROUND);
                ((GradientDrawable)progressBg).setColor(progressColor);
            }
        }
        // The drawable is set even when the tint step was skipped, so the bar always gets this
        // resource.
        progress.setProgressDrawable(progressD);
    }

    @Override
    public void onTabVisibleChanged(boolean isVisibleToUser)
    {
        super.onTabVisibleChanged(isVisibleToUser);
        // The entity is read now, but the views are updated only on a later pass of the main loop,
        // after this visibility callback has returned.
        if ((this.isTabVisible) && (this.userSpaceDelegate != null))
        {
            final SGetUserInfo entity = this.userSpaceDelegate.getUserInfo();
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    FxInforTabFragment.this.updateBasicInfo(entity);
                    FxInforTabFragment.this.updateSingerIntro(entity);
                    FxInforTabFragment.this.updateRichAndStar(entity);
                }
            }
            , 0L);
        }
    }

    @Override
    public void onUserInfoUpdate(SGetUserInfo entity) {
        super.onUserInfoUpdate(entity);
        // Updates arriving while the tab is hidden are dropped; onTabVisibleChanged pulls the
        // current info from the delegate when the tab is shown again.
        if ((entity != null) && (this.isTabVisible)) {
            updateBasicInfo(entity);
            updateSingerIntro(entity);
            updateRichAndStar(entity);
        }
    }

    /**
     * Sets both level icons, then fills the rich and star progress bars and notes, then hands the
     * singer data to updateSinger. Negative raw values are treated as zero before any arithmetic.
     */
    private void updateRichAndStar(SGetUserInfo entity)
    {
        if (entity != null) {
            int progress = 0;
            String progressNoteStr = "";
            LevelIconUtils.setStarLevelIcon(this.mActivity, entity.getStarLevel(), this.starLevelIcon);
            LevelIconUtils.setRichLevelIcon(this.mActivity, entity.getRichLevel(), this.richLevelIcon);

            RichInfo richInfo = entity.getRichInfo();
            if (richInfo != null) {
                double richValue = richInfo.richValue > 0.0D ? richInfo.richValue : 0.0D;
                long richCurValue = richInfo.richCurValue > 0L ? richInfo.richCurValue : 0L;
                long richNextValue = richInfo.richNextValue > 0L ? richInfo.richNextValue : 0L;

                // Counts as maximum level when the value has reached the next threshold and that
                // threshold is non-zero. Example: next 2000 and value 2500 give 100% and the
                // max-level text. A missing next value of 0 falls through to the else branch
                // instead.
                if ((richNextValue - richValue <= 0.0D) && (richNextValue != 0L)) {
                    progress = 100;
                    progressNoteStr = this.mActivity.getResources().getString(R.string.fx_level_max);
                } else {
                    // Percentage within the current band. Example: cur 1000, next 2000, value 1500
                    // give (500 × 100) / 1000 = 50, and the note shows 500 still needed. When next
                    // ≤ cur, progress is 0 and formatNumber clamps a negative remainder to 0.
                    progress = richNextValue - richCurValue > 0L ? (int)((richValue - richCurValue) * 100.0D / (richNextValue - richCurValue)) : 0;
                    progressNoteStr = this.mActivity.getResources().getString(R.string.fx_level_upgrade_need, new Object[] { formatNumber(richNextValue - richValue) });
                }
            }
            this.richProgress.setProgress(progress);
            this.richText.setText(progressNoteStr);

            // When the switch is on, the bar is shown, but the note text only becomes visible (0)
            // on the viewer's own profile. For other users it is invisible (4), which keeps its
            // space in the layout.
            if (entity.richProgressSwitch) {
                this.richText.setVisibility(entity.getKugouId() == com.zaltatro.fanxing.base.global.GlobalUser.getKugouId() ? 0 : 4);
                this.richProgress.setVisibility(View.VISIBLE);
            } else {
                this.richText.setVisibility(View.INVISIBLE);
                this.richProgress.setVisibility(View.GONE);
            }

            progress = 0;
            progressNoteStr = "";
            StarInfo starInfo = entity.getStarInfo();
            // At or above the maximum star level, the max text is shown whether or not starInfo is
            // present. If starInfo is null below the maximum, the bar shows 0 with an empty note.
            if (entity.getStarLevel() >= LevelIconUtils.getMaxStarLevel()) {
                progress = 100;
                progressNoteStr = this.mActivity.getResources().getString(R.string.fx_level_max);
            } else if (starInfo != null) {
                double starValue = starInfo.starValue > 0.0D ? starInfo.starValue : 0.0D;
                long starCurValue = starInfo.starCurValue > 0L ? starInfo.starCurValue : 0L;
                long starNextValue = starInfo.starNextValue > 0L ? starInfo.starNextValue : 0L;
                // The same band formula as the rich bar, without a separate reached-next check.
                progress = starNextValue - starCurValue > 0L ? (int)((starValue - starCurValue) * 100.0D / (starNextValue - starCurValue)) : 0;
                progressNoteStr = this.mActivity.getResources().getString(R.string.fx_level_upgrade_need, new Object[] { formatNumber(starNextValue - starValue) });
            }
            this.starProgress.setProgress(progress);
            this.starText.setText(progressNoteStr);
            this.starText.setVisibility(View.VISIBLE);
            updateSinger(entity.singerInfo);
        }
    }

    /**
     * Shows the singer level only when there is singer ext data, the user is a singer and the
     * level is supported by SingerLevelHelper. Every other case hides the block.
     */
    private void updateSinger(SingerInfoEntity info) {
        if (info == null) {
            this.singerLayout.setVisibility(View.GONE);
        } else {
            SingerExtEntity entity = info.singerExt;
            if ((entity != null) && (entity.isSinger()) && (SingerLevelHelper.isSupportedLevel(entity.getLevel())))
            {
                // The owner always sees their own singer level. Other viewers see it only when
                // SingerLevelHelper.isLevelVisible allows it for this singer, level and duration.
                if ((this.userSpaceDelegate != null) && (this.userSpaceDelegate.isSelf()))
                    updateSingerLevel(entity);
                else if (SingerLevelHelper.isLevelVisible(info.singerId, entity.getLevel(), entity.getDuration())) {
                    updateSingerLevel(entity);
                } else
                    this.singerLayout.setVisibility(View.GONE);
            }
            else {
                this.singerLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateSingerLevel(SingerExtEntity entity)
    {
        this.singerLayout.setVisibility(View.VISIBLE);
        int progress = 0;
        String progressNoteStr = "";
        // Below the maximum level, SingerLevelHelper.getLevelProgress supplies a pair: first is
        // the bar percentage, second is the amount still needed, which is shown in the note.
        if (entity.getLevel() >= SingerLevelHelper.getMaxLevel()) {
            progress = 100;
            progressNoteStr = this.mActivity.getResources().getString(R.string.fx_level_max);
        } else {
            Pair pair = SingerLevelHelper.getLevelProgress(entity.getLevel(), entity.getHot());
            progress = ((Integer)pair.first).intValue();
            progressNoteStr = this.mActivity.getResources().getString(R.string.fx_singer_level_upgrade_need, new Object[] { formatNumber(((Integer)pair.second).intValue()) });
        }
        this.singerProgress.setProgress(progress);
        this.singerText.setText(progressNoteStr);

        // The icon is loaded through the host context; with no host context, the previous icon
        // stays in place.
        int iconDId = SingerLevelHelper.getLevelIconRes(entity.getLevel(), true);
        Context context = getHostContext();
        if (context != null)
            this.singerLevelIcon.setImageDrawable(context.getResources().getDrawable(iconDId));
    }

    /**
     * Unlike updateSinger, this has no exception for the owner: the intro shows only when
     * isLevelVisible allows it. A null entity or null singerInfo leaves the intro's visibility as
     * it was.
     */
    private void updateSingerIntro(SGetUserInfo entity)
    {
        if (entity != null) {
            SingerInfoEntity info = entity.singerInfo;
            if (info != null) {
                SingerExtEntity extEntity = info.singerExt;
                if ((extEntity != null) && (extEntity.isSinger())) {
                    if (SingerLevelHelper.isLevelVisible(info.singerId, extEntity.getLevel(), extEntity.getDuration())) {
                        this.singerIntroLayout.setVisibility(View.VISIBLE);
                        this.singerIntro.setText(info.intro);
                    } else {
                        this.singerIntroLayout.setVisibility(View.GONE);
                    }
                } else
                    this.singerIntroLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the value-only tags (gender, location, zodiac, height) and the titled ID rows (last
     * live time, room number, user ID). It redraws only the parts that changed, or shows the empty
     * view when both lists are empty, then starts the honour load.
     */
    private void updateBasicInfo(SGetUserInfo entity)
    {
        if (entity != null) {
            // Stored before any other step so the level link click uses the newest entity.
            this.userInfo = entity;
            ArrayList newBasicItems = new ArrayList();
            int sex = entity.getSex();
            String gender = "";
            // Sex code 1 gives male and 2 gives female; any other code adds no gender tag.
            if (sex == 1)
                gender = "男";
            else if (sex == 2) {
                gender = "女";
            }
            if (!TextUtils.isEmpty(gender)) {
                newBasicItems.add(new InfoItem("", gender, null));
            }
            String location = entity.getLocation();
            if (!TextUtils.isEmpty(location)) {
                newBasicItems.add(new InfoItem("", location, null));
            }
            String zodiac = entity.getConstellation();
            if (!TextUtils.isEmpty(zodiac)) {
                // The raw constellation code is mapped to a name; codes with no name, such as "0",
                // add no tag.
                zodiac = getZodiacName(zodiac);
                if (!TextUtils.isEmpty(zodiac)) {
                    newBasicItems.add(new InfoItem("", zodiac, null));
                }
            }
            int height = entity.getHeight();
            String heightText = "";
            if (height > 0) {
                heightText = height + "cm";
            }
            if (!TextUtils.isEmpty(heightText)) {
                newBasicItems.add(new InfoItem("", heightText, null));
            }
            ArrayList newIdItems = new ArrayList();
            // The last live time is multiplied by 1000 before formatting, so it is held in seconds
            // and TimeUtils.formatTime takes milliseconds.
            if (entity.getLastLiveTime() > 0L) {
                String lastLiveTimeText = com.zaltatro.fanxing.core.common.utils.TimeUtils.formatTime(entity.getLastLiveTime() * 1000L);
                newIdItems.add(new InfoItem("上次直播", lastLiveTimeText, null));
            }
            long roomId = 0L;
            // On the viewer's own profile, the room number comes from GlobalUser, preferring the
            // short room id when it is positive. For others it comes from the entity in the same
            // way. Example: short id 0 and room id 98765 give 98765.
            if ((entity.getKugouId() == com.zaltatro.fanxing.base.global.GlobalUser.getKugouId()) && (com.zaltatro.fanxing.base.global.GlobalUser.getUserInfo() != null))
                roomId = com.zaltatro.fanxing.base.global.GlobalUser.getUserInfo().getShortRoomId() > 0L ? com.zaltatro.fanxing.base.global.GlobalUser.getUserInfo().getShortRoomId() : com.zaltatro.fanxing.base.global.GlobalUser.getUserInfo().getRoomId();
            else {
                roomId = entity.shortRoomId > 0L ? entity.shortRoomId : entity.getRoomId();
            }
            if (roomId > 0L) {
                // Room number and user ID pass their value as copyValue too, which makes
                // showIdItems render them with the tap-to-copy span.
                newIdItems.add(new InfoItem("房间号", String.valueOf(roomId), String.valueOf(roomId)));
            }
            long KugouId = entity.getKugouId();
            if (KugouId > 0L) {
                newIdItems.add(new InfoItem("用户ID", String.valueOf(KugouId), String.valueOf(KugouId)));
            }
            // In this branch the cached lists are left as they were; only the visibility of the
            // three views changes.
            if ((newBasicItems.isEmpty()) && (newIdItems.isEmpty())) {
                this.emptyView.setVisibility(View.VISIBLE);
                this.tagFlow.setVisibility(View.GONE);
                this.infoGrid.setVisibility(View.GONE);
            } else {
                this.emptyView.setVisibility(View.GONE);
                this.tagFlow.setVisibility(View.VISIBLE);
                this.infoGrid.setVisibility(View.VISIBLE);
                // An empty new list always counts as changed, so showBasicTags is called with it
                // and clears the tag flow.
                if (isListChanged(newBasicItems, this.basicItems)) {
                    showBasicTags(newBasicItems);
                    this.basicItems.clear();
                    this.basicItems.addAll(newBasicItems);
                }
                if (isListChanged(newIdItems, this.idItems)) {
                    showIdItems(newIdItems);
                    this.idItems.clear();
                    this.idItems.addAll(newIdItems);
                }
            }

            // Called on every update, but loadHonours itself lets through at most one request at a
            // time and none after a successful response.
            loadHonours(entity.getUserId());
        }
    }

    /**
     * Rebuilds tagFlow from scratch as rounded, single-line pill labels showing only each item's
     * value.
     */
    private void showBasicTags(ArrayList<InfoItem> data)
    {
        if (isHostInvalid()) return;

        if ((data == null) || (data.isEmpty())) {
            this.tagFlow.removeAllViews();
            return;
        }

        // A 15dp gap is used both as each tag's left and top margin and, doubled, to cap a tag's
        // width.
        int sepH = DisplayUtils.dip2px(getActivity(), 15.0F);
        int padding = DisplayUtils.dip2px(getActivity(), 8.0F);

        int radius = ScreenUtils.dip2px(getActivity(), 50.0F);

        // This depends on the flow's width at call time, so a long location is cut with an
        // ellipsis instead of overflowing the row.
        int maxWidth = this.tagFlow.getWidth() - sepH * 2;

        this.tagFlow.removeAllViews();
        for (InfoItem item : data) {
            TextView textView = new TextView(this.mActivity);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            textView.setTextColor(SkinManager.getInstance().getColor(SkinColorKeys2.SECONDARY_TEXT));
            textView.setPadding(padding, padding, padding, padding);

            // The 50dp corner radius is well above half the height of a 12dp single-line tag, so
            // the ends come out fully rounded. The fill is the secondary text color at 10% alpha.
            GradientDrawable drawable = new GradientDrawable();
            int bgColor = SkinManager.getInstance().getAlphaColor(SkinColorKeys2.SECONDARY_TEXT, 0.1F);
            drawable.setColor(bgColor);
            drawable.setCornerRadius(radius);
            textView.setBackgroundDrawable(drawable);
            textView.setMaxWidth(maxWidth);

            textView.setText(item.value);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
            params.leftMargin = sepH;
            params.topMargin = sepH;

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(params);
            this.tagFlow.addView(textView, lp);
        }
    }

    /**
     * Rebuilds infoGrid with one row per item: a secondary-colored title cell, then a
     * primary-colored value cell indented 20dp. Null or empty input returns at once without
     * touching the grid.
     */
    private void showIdItems(ArrayList<InfoItem> data)
    {
        // For room number 12345, the value cell reads "12345  点击复制".
        if ((data == null) || (data.isEmpty())) return;

        int linePadding = DisplayUtils.dip2px(getActivity(), 12.0F);
        int leftPadding = DisplayUtils.dip2px(getActivity(), 20.0F);

        this.infoGrid.removeAllViews();
        for (final InfoItem item : data) {
            //Title
            TextView titleText = new TextView(this.mActivity);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            titleText.setSingleLine();
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            titleText.setTextColor(SkinManager.getInstance().getColor(SkinColorKeys2.SECONDARY_TEXT));
            titleText.setText(item.title);

            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);

            params.topMargin = linePadding;
            params.bottomMargin = linePadding;

            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(params);
            this.infoGrid.addView(titleText, lp);

            //Value
            String valueText = item.value;
            String copyText = item.copyValue;
            TextView textView = new TextView(this.mActivity);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0F);
            textView.setTextColor(SkinManager.getInstance().getColor(SkinColorKeys2.PRIMARY_TEXT));

            // Only items with a copy value get the clickable suffix; the last live time row has
            // none and stays plain text.
            if (!TextUtils.isEmpty(copyText)) {
                //可复制的
                String addendValueText = "  点击复制";

                //复制ClickableSpan
                ClickableSpan copySpan = new ClickableSpan() {
                    // Acts only when ClickHelper.isClickable() allows it. The text copied comes
                    // from the view's tag (set below), not from the span itself. A toast with the
                    // item's title is shown, and a statistics event is chosen by title: the user
                    // ID row logs the kugouid event and any other copyable row logs the roomid
                    // event.
                    public void onClick(View widget) {
                        if (com.zaltatro.fanxing.allinone.common.helper.ClickHelper.isClickable()) {
                            String state = (String)widget.getTag();
                            if (!TextUtils.isEmpty(state)) {
                                FanxingToast.show(FxInforTabFragment.this.mActivity, item.title + "已复制", 17);
                                ClipboardUtils.copy(FxInforTabFragment.this.mActivity, state);

                                com.zaltatro.fanxing.allinone.common.statistics.StatisticsUtils.onEvent(FxInforTabFragment.this.getHostContext(), "用户ID".equals(item.title) ? "fx_profile_info_kugouid_copy_click" : "fx_profile_info_roomid_copy_click", String.valueOf(com.zaltatro.fanxing.base.global.GlobalUser.getKugouId()));
                            }
                        }
                    }

                    // Draws the link in the skin's link color without an underline, so only the
                    // suffix reads as a link.
                    public void updateDrawState(TextPaint ds)
                    {
                        ds.setColor(SkinManager.getInstance().getColor(SkinColorKeys2.LINK_TEXT));
                        ds.setUnderlineText(false);
                    }

                };
                SpannableString spannedText = new SpannableString(valueText + addendValueText);
                // The suffix "点击复制" is exactly 4 characters, so the span covers only it. For
                // "12345  点击复制" (length 11), the span covers positions 7 to 11. Flag 33 is
                // SPAN_EXCLUSIVE_EXCLUSIVE.
                spannedText.setSpan(copySpan, spannedText.length() - 4, spannedText.length(), 33);
                textView.setTag(copyText);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // LinkMovementMethod is what makes the span receive taps; a highlight color of 0
                // stops the tapped range from being tinted.
                textView.setHighlightColor(0);
                textView.setText(spannedText);
            } else {
                //不可复制的
                textView.setText(valueText);
            }

            // A fresh params object for the value cell, so the title's params are not changed by
            // the added left margin.
            params = new ViewGroup.MarginLayoutParams(-2, -2);
            params.topMargin = linePadding;
            params.bottomMargin = linePadding;
            params.leftMargin = leftPadding;

            lp = new GridLayout.LayoutParams(params);
            lp.setGravity(Gravity.CENTER_VERTICAL);
            this.infoGrid.addView(textView, lp);
        }
    }

    /**
     * Negative amounts are shown as 0. NumberFormat.getInstance uses the default locale, so
     * 12345.0 becomes "12,345" in a comma-grouping locale, and by default up to 3 fraction digits
     * are kept, such as 1234.5 giving "1,234.5".
     */
    private String formatNumber(double number)
    {
        if (number < 0.0D) {
            number = 0.0D;
        }
        NumberFormat nf = NumberFormat.getInstance();
        nf.setGroupingUsed(true);
        return nf.format(number);
    }

    /**
     * Returns false only when both lists are non-null, the new one is non-empty, the sizes match
     * and every element is equal by position. Null, empty, size-mismatched or reordered input
     * counts as changed.
     */
    private boolean isListChanged(ArrayList<InfoItem> newList, ArrayList<InfoItem> oldList) {
        if ((newList != null) && (oldList != null) && (!newList.isEmpty()) && (newList.size() == oldList.size())) {
            for (int i = 0; i < newList.size(); i++) {
                if (!((InfoItem)newList.get(i)).equals(oldList.get(i))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Maps the codes "1" to "12" to the twelve sign names, from Aries to Pisces. "0", any other
     * string and an empty code all give "". Example: "5" gives 狮子座.
     */
    private String getZodiacName(String code)
    {
        String zodiacU = "";
        if (TextUtils.isEmpty(code)) {
            return zodiacU;
        }

        switch (code) {
            case "1":
                zodiacU = "白羊座";
                break;
            case "2":
                zodiacU = "金牛座";
                break;
            case "3":
                zodiacU = "双子座";
                break;
            case "4":
                zodiacU = "巨蟹座";
                break;
            case "5":
                zodiacU = "狮子座";
                break;
            case "6":
                zodiacU = "处女座";
                break;
            case "7":
                zodiacU = "天秤座";
                break;
            case "8":
                zodiacU = "天蝎座";
                break;
            case "9":
                zodiacU = "射手座";
                break;
            case "10":
                zodiacU = "摩羯座";
                break;
            case "11":
                zodiacU = "水瓶座";
                break;
            case "12":
                zodiacU = "双鱼座";
                break;
            case "0":
                zodiacU = "";
        }

        return zodiacU;
    }

    /**
     * Requests the honour badges for userId at most once per fragment instance. A userId of 0 or
     * less hides the honour section without making a request.
     */
    private void loadHonours(long userId) {
        if ((!this.honourLoaded) && (!this.honourLoading))
            if (userId <= 0L) {
                this.honourLayout.setVisibility(View.GONE);
                this.honourFlow.setVisibility(View.GONE);
            } else {
                this.honourLoading = true;
                new com.zaltatro.fanxing.allinone.user.space.guest.protocol.CelebrationHonourProtocol(this.mActivity).request(userId, new com.zaltatro.fanxing.allinone.network.callback.StringCallback() {
                    public void onSuccess(String json) {
                        // Responses arriving after the host is gone are ignored, and no views are
                        // touched.
                        if (!FxInforTabFragment.this.isHostInvalid()) {
                            FxInforTabFragment.this.honourLoading = false;
                            // The load counts as done even when the JSON is empty, fails to parse
                            // or holds no items. In those cases the section keeps its current
                            // visibility.
                            FxInforTabFragment.this.honourLoaded = true;
                            if (!TextUtils.isEmpty(json))
                                try {
                                    // Gson needs the TypeToken subclass to keep the generic
                                    // List<CelebrationHonourEntity> type at runtime.
                                    List<CelebrationHonourEntity> list = new Gson().fromJson(json, new TypeToken<List<CelebrationHonourEntity>>() {  } .getType());
                                    if ((list != null) && (list.size() > 0)) {
                                        FxInforTabFragment.this.honourFlow.setVisibility(View.VISIBLE);
                                        FxInforTabFragment.this.honourLayout.setVisibility(View.VISIBLE);
                                        // Views for which HonourViewFactory returns null are
                                        // skipped. Each other view is added 24dp high, with an 8dp
                                        // top margin and a 5dp left margin.
                                        FxInforTabFragment.this.honourFlow.removeAllViews();
                                        for (CelebrationHonourEntity honour : list) {
                                            View view = HonourViewFactory.createView(FxInforTabFragment.this.mActivity, honour);
                                            if (view != null) {
                                                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(-2, DisplayUtils.dip2px(FxInforTabFragment.this.mActivity, 24.0F));

                                                lp.topMargin = DisplayUtils.dip2px(FxInforTabFragment.this.mActivity, 8.0F);
                                                lp.leftMargin = DisplayUtils.dip2px(FxInforTabFragment.this.mActivity, 5.0F);

                                                FxInforTabFragment.this.honourFlow.addView(view, lp);
                                            }
                                        }
                                    }
                                } catch (Exception localException) {
                                }
                        }
                    }

                    // Only the in-flight flag is reset, so the next updateBasicInfo retries the
                    // request.
                    public void onNetworkError() {
                        FxInforTabFragment.this.honourLoading = false;
                    }

                    // A server failure also allows a retry, but it hides the honour section until
                    // then.
                    public void onFail(Integer code, String message) {
                        if (!FxInforTabFragment.this.isHostInvalid()) {
                            FxInforTabFragment.this.honourLoading = false;
                            FxInforTabFragment.this.honourLayout.setVisibility(View.GONE);
                            FxInforTabFragment.this.honourFlow.setVisibility(View.GONE);
                        }
                    }
                });
            }
    }

    /**
     * One label in the tag flow or one title and value row in the grid. A non-empty copyValue
     * makes the row copyable and holds the text put on the clipboard.
     */
    private static class InfoItem
    {
        String title;
        String value;
        String copyValue;

        public InfoItem(String title, String value, String copyValue)
        {
            this.title = title;
            this.value = value;
            this.copyValue = copyValue;
        }

        /**
         * Equality ignores title: two items match when value and copyValue match, which is what
         * isListChanged relies on.
         */
        @Override
        public boolean equals(Object o)
        {
            if (this == o) return true;
            if ((o == null) || (getClass() != o.getClass())) return false;

            InfoItem item = (InfoItem)o;

            if (this.value != null ? !this.value.equals(item.value) : item.value != null) return false;
            return this.copyValue != null ? this.copyValue.equals(item.copyValue) : item.copyValue == null;
        }

        /**
         * Hashes the same two fields that equals compares, so equal items always give equal hash
         * codes.
         */
        @Override
        public int hashCode()
        {
            int result = this.value != null ? this.value.hashCode() : 0;
            result = 31 * result + (this.copyValue != null ? this.copyValue.hashCode() : 0); return result;
        }
    }
}
