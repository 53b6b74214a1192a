/*
 * Drives the chat screen's title bar, which shows the chat partner's nickname, a follow button, an
 * online-status label and a menu that leads to blocking. setup reads the nickname and partner id
 * from the launch bundle. Except for sources 8, 10, 12 and 13, it also starts a task on the
 * main-thread handler that polls the partner's online status and reposts itself every 180 seconds;
 * onDestroy clears that handler so the polling stops. Follow state arrives through updateFollow or
 * a FollowEvent, and each change re-measures the name so it slides left instead of running under
 * the button. Blocking goes from the popup to a confirm dialog and then to the blacklist API, with
 * results shown as toasts.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.helper.view.ViewBackgroundUtils;
import com.zaltatro.fanxing.allinone.common.global.GlobalConfig;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.user.entity.GuestUserInfo;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils2;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.common.utils.shape.ShapeBuilder;
import com.zaltatro.fanxing.allinone.common.widget.popup.CommonPopup;
import com.zaltatro.fanxing.allinone.watch.blacklist.api.BlacklistApi;
import com.zaltatro.fanxing.allinone.watch.follow.FollowEvent;
import com.zaltatro.fanxing.allinone.watch.follow.FollowManager;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParam;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParamP3Extend;
import com.zaltatro.fanxing.allinone.watch.follow.entity.FollowParamUtils;
import com.zaltatro.fanxing.allinone.watch.liveroominone.bi.entity.FxFollowBiP3Entity;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NightModeManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.chat.ChatApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgCenterStatusEntity;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.fanxing2.res.ResDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天页的标题栏区域
 */
public class ChatActionPanel extends BaseMsgCenterPresenter implements View.OnClickListener {

    public ChatActionPanel(Activity activity, ChatVoiceView voiceView) {
        super(activity, voiceView);
    }

    /**
     * 标题栏的关注按钮
     */
    private TextView followButton;

    /**
     * Hidden in setup for sources 12 and 13, and made visible again by bindViews.
     */
    private View followContainer;

    /**
     * Id that the follow button acts on and that FollowEvents are matched against; it is set only
     * through updateFollow, so followUser does nothing while it is still 0.
     */
    private long targetUserId;
    private TextView nameView;
    /**
     * Partner id read from the bundle's target_kugouid and used as the key for online-status
     * polling; it is set separately from targetUserId.
     */
    private long chatKugouId;
    private TextView statusView;
    /**
     * Last polled value; anything above 0 shows statusView, and 0 or less hides it.
     */
    private int onlineStatus;//在线状态

    /**
     * Runs the status poll; onDestroy sets it to null, and each use checks for null so a poll that
     * is already running cannot reschedule itself afterwards.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first tap of the block entrance and reused for later taps.
     */
    private CommonPopup blockPopup;
    /**
     * Created once so that removeCallbacks in setup can find the earlier post, which keeps a
     * repeated setup from starting a second polling loop.
     */
    private Runnable refreshTask;



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps a showing popup window from outliving the activity.
        if(blockPopup != null && blockPopup.isShowing()){
            blockPopup.dismiss();
        }
        if (mainHandler != null) {
            // Passing null removes every pending post, including the next scheduled status poll.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
    }

    @Override
    public void attachView(View contentView) {
        super.attachView(contentView);
        bindViews(contentView);
    }

    public void setup(Bundle bundle, int source) {
        // A null bundle leaves the nickname and chatKugouId unchanged; a missing target_kugouid
        // reads as 0, which refreshOnlineStatus treats as no partner.
        if(bundle != null){
            setNickname(bundle.getString("target_nickname","私聊"));
            chatKugouId = bundle.getLong("target_kugouid");
        }

        // Sources 12 and 13 hide the follow area, and these two together with sources 8 and 10
        // return before polling starts.
        if(source == 12 || source == 13) {
            if(followContainer != null){
                followContainer.setVisibility(View.GONE);
            }
        }
        if(source == 8 || source == 10 || source == 12 || source == 13){
            return;
        }
        // The task runs refreshOnlineStatus and then reposts itself 180000 ms (three minutes)
        // later, as long as the handler has not been cleared.
        if(refreshTask == null){
            refreshTask = new Runnable() {
                @Override
                public void run() {
                    refreshOnlineStatus();
                    if (mainHandler != null) {
                        mainHandler.postDelayed(this, 180000);
                    }
                }
            };
        }
        // Removing before posting means a second setup restarts the loop at once instead of
        // running two loops side by side.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(refreshTask);
            mainHandler.post(refreshTask);
        }
    }

    /**
     * Looks up the title bar's views, routes their clicks to this panel and styles the follow
     * button as a rounded outline with 11dp corners and a 1dp stroke. The stroke and the text
     * share one color, chosen by AppConfig.isNewStyle. A null view leaves everything unbound.
     */
    private void bindViews(View view){
        if(view != null){
            view.findViewById(IdResources.title_action_btn).setOnClickListener(this);
            view.findViewById(IdResources.block_entrance_btn).setOnClickListener(this);
            followContainer = view.findViewById(IdResources.follow_container);
            followContainer.setOnClickListener(this);
            nameView = view.findViewById(IdResources.name_text);
            statusView = view.findViewById(IdResources.online_status_text);
            // Shown by default, so setup must run after attachView for the source 12 and 13 hiding
            // to stick; if setup runs first, followContainer is still null and the hide is
            // skipped.
            followContainer.setVisibility(View.VISIBLE);
            followButton = view.findViewById(IdResources.follow_btn);
            followButton.setOnClickListener(this);
            int strokeColor = getHostContext().getResources().getColor(
                    AppConfig.isNewStyle() ?
                            ResDrawable.follow_color_new_style
                            : ResDrawable.follow_color);
            Drawable selectedDrawable = new ShapeBuilder()
                    .setCornerRadius(DensityUtils.dipToPx(getHostContext(), 11))
                    .setFillColor(getHostContext().getResources().getColor(ResDrawable.follow_fill_color))
                    .setStrokeColor(strokeColor)
                    .setStrokeWidth(DensityUtils.dipToPx(getHostContext(), 1))
                    .build();
            ViewBackgroundUtils.setBackground(followButton, selectedDrawable);
            followButton.setTextColor(strokeColor);
            // In night mode the whole bar gets a fill with 10dp rounded top corners and square
            // bottom corners; the fill color then follows NightModeManager's own night flag.
            if(isNightMode()){
                int raduis = DensityUtils.dipToPx(getHostContext(),10);
                int colorRes = NightModeManager.getInstance().isNightMode() ? ResDrawable.panel_bg_night :ResDrawable.panel_bg;
                int color = getHostContext().getResources().getColor(colorRes);
                Drawable drawable = new ShapeBuilder().setCornerRadii(raduis, raduis, 0, 0)
                        .setFillColor(color)// 设置内部填充的颜色
                        .build();
                ViewBackgroundUtils.setBackground(view,drawable);
            }
        }
    }

    /**
     * Empty text, or a name view that is not yet bound, leaves the current name;
     * NumberFormatUtils2.ellipsize shortens the text with a limit of 15.
     */
    public void setNickname(String content){
        if(!TextUtils.isEmpty(content) && nameView != null){
            nameView.setText(NumberFormatUtils2.ellipsize(content,15,true));
        }
    }

    public void updateFollow(boolean isFollow, long targetUserId){
        // The id is stored before the button is updated, so later FollowEvents and taps target
        // this user.
        this.targetUserId = targetUserId;
        updateFollowButton(isFollow);
    }

    /**
     * 关注按钮处理逻辑：
     * 已关注时隐藏关注按钮，未关注时显示；
     * 关注按钮可见时，如果和名称重叠，可通过translationX位移名称。
     */
    private void updateFollowButton(boolean isFollow){
        if(followButton != null){
            followButton.setVisibility(isFollow? View.GONE : View.VISIBLE);
            // The measurement is posted so that it runs after the layout pass caused by the
            // visibility change, and the positions it reads reflect the new state.
            followButton.post(new Runnable() {
                @Override
                public void run() {
                    alignNameView();
                }
            });

        }
    }

    /**
     * 关注按钮不可见，位移名称到左边。
     * 关注按钮可见，通过计算名称和关注按钮相交，位移名称到左边。
     */
    private void alignNameView(){
        if(followButton == null || nameView == null){
            return;
        }
        if(followButton.getVisibility() == View.VISIBLE){
            int xy[] = new int[2];
            nameView.getLocationInWindow(xy);
            // The current translation is added back, so l1 is the name's unshifted right edge and
            // repeated calls do not compound the shift. For example, a name laid out at x 100,
            // shifted by -20 and 200 wide gives l1 = 80 + 20 + 200 = 300.
            int l1 = xy[0] - (int) nameView.getTranslationX() + nameView.getWidth();
            int xy2[] = new int[2];
            followButton.getLocationInWindow(xy2);
            int l2 = xy2[0];
            int differ = l1 - l2;
            // Overlap of the name's right edge past the button's left edge becomes a leftward
            // shift, and no overlap gives 0; for example, l1 of 300 and l2 of 280 give a
            // translation of -20.
            nameView.setTranslationX(-Math.max(0,differ));
        }else{
            nameView.setTranslationX(0);
        }
    }

    public void onEventMainThread(FollowEvent event){
        if(isHostInvalid() || event == null){
            return;
        }
        // Events for other users are ignored; on a match the voice view's record is cleared,
        // followState 1 hides the button and any other value shows it.
        if(event.userId == targetUserId){
            if(voiceView != null){
                voiceView.clearRecord();
            }
            updateFollowButton(event.followState == 1);
        }
    }

    @Override
    public void onClick(View view) {
        // A failed login check stops every button handled here.
        if (!LoginUtils.checkLogin()) {
            return;
        }

        if(view.getId() == IdResources.title_action_btn){
            if(voiceView != null){
                voiceView.openIntimacyPage();
            }

        }else if(view.getId() == IdResources.block_entrance_btn){
            showBlockPopup(view);
            StatisticsReporter.report(getHostContext(),"fx_message_bolck_entrance_click");

        } else if(view.getId() == IdResources.follow_btn){
            followUser();
            StatisticsReporter.report(getHostContext(),"fx_message_follow_click",String.valueOf(targetUserId));
        }

    }

    /**
     * Builds a FollowParam tagged with the source im_chat_c2c_btn, BI data and autoFollow set to
     * false, then hands it to FollowManager. The button is not changed here; it changes only
     * through updateFollow or a matching FollowEvent.
     */
    private void followUser(){
        if(targetUserId <= 0){
            return;
        }
        FollowParamP3Extend p3Extend = new FollowParamP3Extend();
        FollowParam followParam = new FollowParam();
        followParam.setSource("im_chat_c2c_btn");
        followParam.setRoomRecomJson(FollowParamUtils.buildRecomJson());
        followParam.setBiP3(FollowParamUtils.buildBiP3(p3Extend));
        followParam.setAutoFollow(false);
        followParam.setFxFollowBiP3Entity(new FxFollowBiP3Entity(targetUserId));
        FollowManager.follow(getHostContext(), targetUserId,false, followParam);
    }

    private void showBlockPopup(View anchor){
        if(blockPopup == null){
            // Set up once with a 140dp width, a wrap-content height (-2) and a 0.05 dim that is
            // turned off in night mode.
            blockPopup = CommonPopup.create(getActivity())
                    .setLayoutRes(LayoutResources.msg_center_block_popup)
                    .setWidth(DensityUtils.dipToPx(getHostContext(),140))
                    .setHeight(-2)//包裹内容
                    .setOutsideTouchable(false)
                    .setDimEnabled(!isNightMode())
                    .setDimAmount(0.05f)//透明度 0.05
                    .setAnimated(true)
                    .build();
            // One listener serves both items and checks login again. The action item sends action
            // 1 for the guest user through MsgCenterDelegate, and the block item closes the popup
            // before the confirm dialog opens.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!LoginUtils.checkLogin()) {
                        return;
                    }
                    if(view.getId() == IdResources.popup_action_item){
                        if (voiceView != null) {
                            GuestUserInfo guestUserInfo = voiceView.getGuestUserInfo();
                            if (guestUserInfo != null) {
                                MsgCenterDelegate.getInstance().sendAction(getHostContext(),guestUserInfo.getUserId(), 1);
                            }
                        }
                        blockPopup.dismiss();
                    }else if(view.getId() == IdResources.popup_block_item){
                        blockPopup.dismiss();
                        confirmBlock();
                    }
                }
            };
            blockPopup.findView(IdResources.popup_action_item).setOnClickListener(listener);
            blockPopup.findView(IdResources.popup_block_item).setOnClickListener(listener);

            // In night mode the popup container gets a 10dp rounded background with a 1dp stroke.
            if (isNightMode()) {
                Drawable selectedDrawable = new ShapeBuilder()
                        .setCornerRadius(DensityUtils.dipToPx(getHostContext(), 10))
                        .setStroke(DensityUtils.dipToPx(getHostContext(), 1),getResources().getColor(ResDrawable.popup_stroke_color))
                        .setFillColor(getResources().getColor(ResDrawable.panel_bg))
                        .build();
                ViewBackgroundUtils.setBackground(blockPopup.findView(IdResources.popup_container),selectedDrawable);
            }
        }
        ((TextView)blockPopup.findView(IdResources.popup_block_item)).setText("拉黑");
        // The block label and touchability are set again on every show, not only when the popup is
        // created.
        blockPopup.setTouchable(true);
        blockPopup.showAt(anchor,
                2 ,
                1 ,
                DensityUtils.dipToPx(getHostContext(),32),
                DensityUtils.dipToPx(getHostContext(),10)
        );
    }

    /**
     * 确认拉黑
     */
    private void confirmBlock() {
        // The dialog text depends on AppConfig.isNewStyle; only confirm blocks and reports the
        // block statistic, while cancel just closes the dialog.
        String confirmTip = AppConfig.isNewStyle() ? "拉黑后，你将不再收到对方的消息，可在“设置-消息设置-黑名单”中解除。" :
                "拉黑后将不会收到对方发来的消息。可在设置-隐私设置-黑名单中解除。";
        DialogUtils.showConfirmDialog(getHostContext(), "拉黑", confirmTip, "确定", "取消", new DialogUtils.DialogListener() {
            @Override
            public void onConfirm(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                blockUser();
                StatisticsReporter.report(getHostContext(),"fx_message_bolck_click");
            }

            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });
    }

    /**
     * 加入黑名单
     */
    private void blockUser() {
        // A value of 0 or less, or the viewer's own id, stops here.
        long blockUserId = voiceView == null ? 0 : voiceView.getBlockUserId();
        if (blockUserId <= 0) {
            return;
        }
        if (blockUserId == GlobalConfig.getUserId()) {
            ToastUtils.show(getHostContext(), "不可以拉黑自己", Toast.LENGTH_LONG);
            return;
        }

        // Each callback first checks isHostInvalid, so no toast or view work runs once the host is
        // gone.
        BlacklistApi.addToBlacklist(blockUserId, new BlacklistApi.BlacklistCallback<String>() {
            @Override
            public void onSuccess(String msg) {
                if (isHostInvalid()) {
                    return;
                }
                if (voiceView != null) {
                    // The toast names the user when voiceView.getBlockUserName() is non-empty;
                    // otherwise it shows a generic success message.
                    voiceView.clearRecord();
                    String name = voiceView.getBlockUserName();
                    String txt = TextUtils.isEmpty(name) ?
                            "拉黑成功"
                            : String.format("已将%s拉黑", name);
                    ToastUtils.show(getHostContext(), txt,Toast.LENGTH_LONG);
                }

            }

            @Override
            public void onFail(Integer errorCode, String errorMsg) {
                if (isHostInvalid()) {
                    return;
                }

                // Maps error codes to messages: 31704 means the user is already blocked, 10403 or
                // 20001 mean the network is busy, and any other code gets the generic failure
                // text.
                String message = "加入黑名单失败";
                if (errorCode == 31704) {
                    message = "你已经拉黑了Ta";
                } else if (errorCode == 10403 || errorCode == 20001) {
                    message = "网络繁忙, 请重试";
                }

                ToastUtils.show(getHostContext(), message,Toast.LENGTH_LONG);
            }

            @Override
            public void onNoNetwork() {
                // Goes through onFail with code 100000, which matches no special case, so the
                // generic failure text is shown and the passed message is not used.
                onFail(100000, "当前没有网络,请检查网络设置");
            }
        });
    }

    /**
     * 刷新聊天对象在线状态，按需轮询
     */
    private void refreshOnlineStatus(){
        // Skips the request when no partner id is known or the partner is the viewer; the polling
        // task still reschedules itself.
        if(chatKugouId <= 0 || chatKugouId == GlobalConfig.getUserId()){
            return;
        }
        // The batched API takes a list, so the single id is wrapped, and the result map is read
        // back with the same string key.
        List<String> userIds = new ArrayList<>();
        userIds.add(String.valueOf(chatKugouId));
        ChatApi.fetchStatusBatched(userIds, new ChatApi.StatusListener() {
            @Override
            public void onStatusLoaded(List<String> failulreIds, Map<String, MsgCenterStatusEntity> statuses) {
                if (isHostInvalid()) {
                    return;
                }
                // A missing map or entry leaves the previous status and label unchanged.
                if(statuses!=null){
                    MsgCenterStatusEntity entity = statuses.get(String.valueOf(chatKugouId));
                    if(entity != null){
                        onlineStatus = entity.onlineStatus;
                        updateStatusVisibility();
                    }

                }

            }
        });
    }

    private void updateStatusVisibility() {
        if(statusView != null){
            statusView.setVisibility(onlineStatus > 0 ? View.VISIBLE: View.GONE);
        }
    }

}
