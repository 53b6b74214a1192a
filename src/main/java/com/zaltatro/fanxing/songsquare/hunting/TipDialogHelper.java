/*
 * Builds the hunting-flow prompts, each with its title, message and button text, and shows them
 * through a single CountdownDialogController. Every public show method resolves its strings from
 * the host's Resources and then calls showPrompt. showPrompt hides whatever dialog is showing
 * before it opens a new one, so only one prompt is visible at a time. autoDismiss chooses between
 * the controller's countdown dialog and its plain dialog. dismissCurrent only hides the dialog;
 * dismissDialogs also calls the controller's onDestroy.
 */
package com.zaltatro.fanxing.songsquare.hunting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.TextUtils;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.common.utils.span.SpanBuilder;
import com.zaltatro.fanxing2.res.StringIds;

import java.util.Locale;

/**
 * 悬赏弹窗管理器.
 * 包装 CountdownDialogController，提供语义化的弹窗方法.
 */
public class TipDialogHelper {

    private final CountdownDialogController dialogHelper;
    /**
     * Taken from the host once, in the constructor, and reused for every string lookup.
     */
    private final Resources resources;

    public TipDialogHelper(Activity host) {
        dialogHelper = new CountdownDialogController(host);
        resources = host.getResources();
    }

    /**
     * Arguments go to the controller in this order: title, message, button text, listener. Several
     * callers pass a second button label as the message.
     */
    private void showPrompt(CharSequence title,
                            String message,
                            String buttonText,
                            boolean autoDismiss,
                            DialogInterface.OnClickListener listener) {

        // Shows nothing once the controller reports its host as invalid, so no prompt opens over a
        // finishing Activity.
        if (dialogHelper.isHostInvalid()) {

            return;
        }
        // Hides the current dialog first, so the new prompt replaces it rather than stacking on
        // top.
        dialogHelper.hideDialog();
        // true uses the controller's countdown dialog, and false its plain one.
        if (autoDismiss) {
            dialogHelper.showCountdownDialog(title, message, buttonText, listener);
        } else {
            dialogHelper.showDialog(title, message, buttonText,
                           listener);
        }
    }

    /**
     * 显示取消订单提示内容
     */
    public void showOrderCancelled(DialogInterface.OnClickListener listener) {
        // A hard-coded title with a null message leaves only the dismiss label as the button text.
        showPrompt("悬赏老板取消了订单，去看看其他悬赏吧", null,
                resources.getString(StringIds.hunting_dialog_dismiss),
                false, listener);
    }

    public void showRechargePrompt(DialogInterface.OnClickListener listener) {
        Resources r = resources;
        showPrompt(r.getString(StringIds.hunting_recharge_message),
                r.getString(StringIds.hunting_dialog_dismiss),
                r.getString(StringIds.hunting_dialog_confirm),
                false, listener);
    }

    public void showSwitchRoomPrompt(DialogInterface.OnClickListener listener) {
        Resources r = resources;
        showPrompt(r.getString(StringIds.hunting_switch_room_message),
                r.getString(StringIds.hunting_dialog_negative),
                r.getString(StringIds.hunting_dialog_confirm),
                false, listener);
    }

    public void showLowBalancePrompt(DialogInterface.OnClickListener listener) {
        Resources r = resources;
        showPrompt(r.getString(StringIds.hunting_low_balance_message),
                r.getString(StringIds.hunting_dialog_negative),
                r.getString(StringIds.hunting_dialog_confirm),
                false, listener);
    }

    public void showNoPermissionPrompt(DialogInterface.OnClickListener listener) {
        Resources r = resources;
        showPrompt(r.getString(StringIds.hunting_no_permission_message),
                r.getString(StringIds.hunting_dialog_dismiss),
                r.getString(StringIds.hunting_dialog_positive),
                false, listener);
    }

    /**
     * 显示按钮带倒计时秒数的提示内容
     *
     * @param content 文案格式化参数
     */
    public void showAutoEnterCountdown(String content,
                                       DialogInterface.OnClickListener listener) {
        Resources r = resources;
        // content fills the format argument in hunting_auto_enter_message.
        String mainText = r.getString(StringIds.hunting_auto_enter_message, content);
        String btnText = r.getString(StringIds.hunting_enter_room);
        // The seconds shown are fixed at 3. For example, a label "Enter" becomes "Enter(3s)" under
        // the default locale's formatting.
        showPrompt(mainText, null,
                String.format(Locale.getDefault(), "%s(%ds)", btnText, 3),
                true, listener);
    }

    /**
     * @param content 文案格式化参数
     */
    public void showEnterRoomPrompt(String content,
                                    DialogInterface.OnClickListener listener) {
        Resources r = resources;
        // Unlike the countdown variants, the button label carries no seconds suffix, although
        // autoDismiss is still true.
        showPrompt(r.getString(StringIds.hunting_enter_room_message, content), null,
                r.getString(StringIds.hunting_enter_room), true,
                listener);
    }

    /**
     * 带"暂时不去"按钮的样式
     *
     * @param content 文案格式化参数
     */
    public void showEnterRoomPromptLater(String content,
                                         DialogInterface.OnClickListener listener) {
        Resources r = resources;
        // Same text as showEnterRoomPrompt, but a hard-coded "not now" string is passed in the
        // message position.
        showPrompt(r.getString(StringIds.hunting_enter_room_message, content),
                "暂时不去",
                r.getString(StringIds.hunting_enter_room),
                true, listener);
    }

    public void showTimeoutPrompt(DialogInterface.OnClickListener listener) {
        Resources r = resources;
        showPrompt(r.getString(StringIds.hunting_timeout_message), null,
                r.getString(StringIds.hunting_dialog_dismiss),
                false, listener);
    }

    /**
     * 显示选择主播失败提示内容
     *
     * @param error 错误信息
     */
    public void showSelectHostFailed(String error,
                                     DialogInterface.OnClickListener listener) {
        Resources r = resources;
        // A null or empty error falls back to a fixed "failed to select host" title.
        String title = TextUtils.isEmpty(error) ? "选择主播失败" : error;
        showPrompt(title, r.getString(StringIds.hunting_dialog_dismiss),
                "请重试", false, listener);
    }

    /**
     * 显示已选择主播提示内容
     *
     * @param hostName 主播名称
     */
    public void showSelectedHostTip(String hostName,
                                    DialogInterface.OnClickListener listener) {
        Resources r = resources;
        // The highlight colour comes from the current skin, so the host name follows the active
        // theme.
        int themeColor = SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT);
        // Only the host name is coloured; the leading and trailing text keep the default style.
        CharSequence styledName = SpanBuilder.from("你选择了主播 ")
                .append(hostName)
                .setColor(themeColor)
                .append("，是否进入Ta的直播间享受专属悬赏服务？")
                .build();
        showPrompt(styledName, r.getString(StringIds.hunting_select_host_cancel),
                r.getString(StringIds.hunting_enter_room), false, listener);
    }

    /**
     * 显示进入主播直播间提示内容
     *
     * @param anchorName 主播名称
     */
    public void showEnterHostRoomPrompt(String anchorName,
                                        DialogInterface.OnClickListener listener) {
        Resources r = resources;
        String mainText = r.getString(StringIds.hunting_enter_host_room_message, anchorName);
        // The button label is hard-coded; only the message comes from resources, with anchorName
        // as its argument.
        String btnText = "进入Ta的直播间";
        showPrompt(mainText, null,
                String.format(Locale.getDefault(), "%s(%ds)", btnText, 3),
                true, listener);
    }

    /**
     * 显示进入主播直播间提示内容（备选样式）
     *
     * @param anchorName 主播名称
     */
    public void showEnterHostRoomPromptAlt(String anchorName,
                                           DialogInterface.OnClickListener listener) {
        Resources r = resources;
        // Same as showEnterHostRoomPrompt except for the message resource.
        String mainText = r.getString(StringIds.hunting_enter_host_room_alt_message, anchorName);
        String btnText = "进入Ta的直播间";
        showPrompt(mainText, null,
                String.format(Locale.getDefault(), "%s(%ds)", btnText, 3),
                true, listener);
    }

    /**
     * 关闭弹窗并释放
     */
    public void dismissDialogs() {
        dialogHelper.hideDialog();
        // Also calls the controller's onDestroy, which dismissCurrent does not.
        dialogHelper.onDestroy();
    }

    /**
     * 关闭当前弹窗
     */
    public void dismissCurrent() {
        dialogHelper.hideDialog();
    }
}
