/*
 * Shows the dialogs that open when a chat level is too low, and sends intimacy gifts from them.
 * requestLevelLack loads a LevelLackEntity and routes on its type. Types 1 and 2 open the level
 * dialog, or send a free gift at once when callbackEnabled is set. Types 3 and 4 open the task
 * dialog, whose buttons lead to the gift confirmation dialog or the task centre.
 * requestHighLevelLack reuses the same task dialog in its high-level layout. All three requests
 * share one loading dialog, and onClick reads the targetId, sourceTag, lackEntity and dialogType
 * that the last successful response stored.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zaltatro.fanxing.allinone.adapter.network.entity.ResponseEntity;
import com.zaltatro.fanxing.allinone.base.image.ImageCallback;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.AppEnv;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.DialogBuilder;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils2;
import com.zaltatro.fanxing.allinone.common.utils.SpUtils;
import com.zaltatro.fanxing.allinone.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.base.net.callback.ResponseCallback;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.HighLevelLackEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.LevelLackEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.SendIntimacyGiftEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.chat.ChatApi;
import com.zaltatro.fanxing.allinone.watch.msgcenter.widget.IMDrawableTextView;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;
import com.zaltatro.fanxing.router.Router;
import com.zaltatro.fanxing2.R;

import java.util.List;

/**
 * 升级任务的弹窗
 * 或是高等级升级任务的弹窗
 */
public class LevelLackDialog extends com.zaltatro.fanxing.allinone.common.base.ActivityDelegate implements View.OnClickListener {
    /**
     * Set just before the level request starts and cleared in its onFinish, so a second
     * requestLevelLack call made while one is in flight returns at once.
     */
    private boolean requestingLevel = false; //是否正在请求升级接口
    /**
     * Same guard for requestHighLevelLack, cleared in that request's onFinish.
     */
    private boolean requestingHighLevel = false;//是否正在请求高等级升级接口
    /**
     * Fixed at construction and forwarded unchanged as a parameter of every high-level request.
     */
    private int sourceType;//升级弹窗的弹窗来源
    /**
     * When true, the level request sends flag 1 instead of 0, and types 1 and 2 send a free gift
     * instead of opening the level dialog. Gift and failure outcomes are then reported through
     * callback.onSendGiftResult.
     */
    private boolean callbackEnabled;
    /**
     * The request handles are kept so that starting one request type can cancel the other's call
     * that is still in flight.
     */
    private com.zaltatro.fanxing.allinone.base.net.core.RequestHandle<ResponseEntity<JsonElement>> levelRequest;
    private com.zaltatro.fanxing.allinone.base.net.core.RequestHandle<ResponseEntity<JsonElement>> highLevelRequest;
    /**
     * Created lazily by showLoading and shared by the level, high-level and gift-sending requests,
     * so any one of them may dismiss it.
     */
    private Dialog loadingDialog; //请求时的Loading
    private Dialog levelDialog; //升级Dialog
    private LevelDialogHolder levelHolder; //升级Dialog的控件
    private Dialog taskDialog;
    /**
     * Replaced on every successful level response, even by null. Click handlers read it for
     * analytics and to find the gift for the confirmation dialog.
     */
    private LevelLackEntity lackEntity;
    /**
     * Written only in success callbacks, so button clicks always act on the target of the last
     * successful response, not the last one requested.
     */
    private long targetId;
    /**
     * Read by sendGift for the paid-gift balance check. It is set from the level response or from
     * showGiftDialog.
     */
    private LevelLackEntity.GiftInfo giftInfo; //礼物信息
    private Dialog giftDialog; //礼物弹窗
    private GiftDialogHolder giftHolder; //礼物弹窗的控件
    /**
     * The source passed to requestLevelLack. It is stored on success and forwarded to
     * sendIntimacyGift from the click handlers.
     */
    private String sourceTag;
    private com.zaltatro.fanxing.allinone.watch.msgcenter.helper.LevelLackCallback callback;
    private TaskDialogHolder taskHolder;
    /**
     * When true, bindTaskEntity hides the task rows. bindHighLevelEntity ignores it.
     */
    private boolean taskHidden; //任务列表的强制隐藏开关
    /**
     * Holds the high-level type (for example 4 or 5) while the high-level dialog is up, so the two
     * high-level buttons can pick their analytics event. It is reset to 0 when the task dialog is
     * dismissed.
     */
    private int dialogType;//0为默认值，弹窗关闭后恢复为0

    /**
     * Lets onFinish of the level request skip dismissing the loading dialog when sendGift has
     * taken it over.
     */
    private boolean pendingLoadingDismiss; //请求结束时是否关闭Loading

    /**
     * The callback may be null. Every use of it below is null-checked.
     */
    public LevelLackDialog(Activity activity, com.zaltatro.fanxing.allinone.watch.msgcenter.helper.LevelLackCallback callback, int sourceType) {
        super(activity);
        this.sourceType = sourceType;
        this.callback = callback;
    }

    /**
     * 展示升级弹窗
     */
    private void showLevelDialog(LevelLackEntity lackEntity) {
        // The dialog and its holder are built once and reused. Later calls only rebind the new
        // entity.
        if (levelDialog == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fx_level_lack_dialog, null);
            levelHolder = new LevelDialogHolder(view);
            // The dialog is 275dp wide, matching the width used to scale the background image in
            // bindLevelEntity.
            levelDialog = com.zaltatro.fanxing.allinone.watch.msgcenter.helper.DialogUtils.createDialog(getActivity(), view, DensityUtils.dip2px(getContext(), 275.0f),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, true, false, R.style.LevelLackDialogTheme);
        }
        // Binding happens before show, so the dialog never appears with the previous entity's
        // content.
        levelHolder.bindLevelEntity(lackEntity);
        levelDialog.show();
    }

    /**
     * 展示任务弹窗
     */
    private void showTaskDialog(LevelLackEntity lackEntity) {
        // Shared with the high-level flow, so the holder may currently be in high-level mode.
        // bindTaskEntity switches it back.
        ensureTaskDialog();

        //C2C亲密度相关统计
        if (lackEntity != null) {
            // Only types 3 and 4 are logged here. Other types still show the dialog without an
            // event.
            if (lackEntity.type == 3) {
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.LEVEL_LACK_DIALOG_SHOW.getKey(), String.valueOf(targetId), String.valueOf(3));
            } else if (lackEntity.type == 4) {
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent("fx_friends_tab_chat_dialogs_show");
            }
        }

        // A null entity leaves the previous content in place but still shows the dialog.
        taskHolder.bindTaskEntity(lackEntity);
        taskDialog.show();
    }

    /**
     * 初始化任务弹窗
     */
    private void ensureTaskDialog() {
        // The dismiss listener is attached only once, at creation, and stays in place for both the
        // level and high-level uses of the dialog.
        if (taskDialog == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fx_task_lack_dialog, null);
            taskHolder = new TaskDialogHolder(view);
            taskDialog = com.zaltatro.fanxing.allinone.watch.msgcenter.helper.DialogUtils.createDialog(getActivity(), view, DensityUtils.dip2px(getContext(), 275.0f),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, true, false, R.style.LevelLackDialogTheme);

            // 弹窗关闭后将dialogType清空
            taskDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing the type means a later normal task dialog cannot fire high-level
                    // click events for an old type.
                    dialogType = 0;
                }
            });
        }
    }

    /**
     * 展示礼物赠送弹窗
     */
    private void showGiftDialog(LevelLackEntity.GiftInfo giftInfo) {
        // A null gift means the user clicked send but no dialog opens, and the stored giftInfo
        // stays as it was.
        if (giftInfo == null) return;
        this.giftInfo = giftInfo;
        if (giftDialog == null) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.fx_gift_lack_dialog, null);
            giftHolder = new GiftDialogHolder(view);
            giftDialog = com.zaltatro.fanxing.allinone.watch.msgcenter.helper.DialogUtils.createDialog(getActivity(), view, DensityUtils.dip2px(getContext(), 275.0f),
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER, true, false, R.style.LevelLackDialogTheme);
        }
        // Resetting before bindGift makes refreshCheckbox draw the checked icon. So "remember my
        // choice" defaults to on each time the dialog opens.
        giftHolder.checked = true; //礼物的Checkbox选中状态，每次打开均恢复为选中
        giftHolder.bindGift(giftInfo);
        giftDialog.show();
    }

    /**
     * 发起升级接口的请求
     */
    public void requestLevelLack(long targetId, String source) {
        // Duplicate calls are dropped, not queued, so the targetId and source of the dropped call
        // are lost.
        if (requestingLevel) return;
        // Cancelling the other flow keeps one server answer, and so one dialog, on screen at a
        // time.
        if (highLevelRequest != null) highLevelRequest.cancel();
        showLoading();
        requestingLevel = true;
        // Defaults to true so that onFinish closes the loading dialog. Only the auto-send branch
        // in onSuccess clears it.
        pendingLoadingDismiss = true;

        // The handle is stored so that requestHighLevelLack can cancel this call.
        levelRequest = ChatApi.requestLevelLack(getActivity().getClass(), targetId, callbackEnabled ? 1 : 0,  new ResponseCallback<LevelLackEntity>() {
            @Override
            public void onSuccess(LevelLackEntity entity) {
                // Request parameters are committed only on success, so a failed request leaves the
                // previous target and source for the open dialogs.
                LevelLackDialog.this.targetId = targetId;
                sourceTag = source;
                lackEntity = entity;
                if (entity != null) {
                    giftInfo = entity.giftInfo;
                    // Types are routed as follows. Type 1 or 2 with callbackEnabled false shows
                    // the level dialog. Type 3 or 4 shows the task dialog. Any other type shows
                    // nothing, and onFinish still closes the loading dialog.
                    if (entity.type == 1 || entity.type == 2) {
                        if (callbackEnabled) {
                            // The loading dialog is left open because sendGift calls showLoading
                            // (a no-op while it is showing) and dismisses it in its own onFinish.
                            pendingLoadingDismiss = false;
                            sendGift(targetId, source, false);
                        } else {
                            showLevelDialog(entity);
                        }
                    } else if (entity.type == 3 || entity.type == 4) {
                        showTaskDialog(entity);
                    }
                }
            }

            @Override
            public void onFail(Integer integer, String s) {
                // This specific code is handled as "no upgrade needed". It reports a successful
                // send when callbackEnabled is set, and onLevelSatisfied otherwise, with no toast.
                if (integer == 100035066) {
                    if (callback != null) {
                        if (callbackEnabled) {
                            callback.onSendGiftResult(targetId, true, 0, "");
                        } else {
                            callback.onLevelSatisfied();
                        }
                    }
                } else {
                    // Every other code is reported as a failed send when callbackEnabled is set,
                    // and a toast is shown either way.
                    if (callback != null && callbackEnabled) {
                        callback.onSendGiftResult(targetId, false, 0, "");
                    }
                    ToastUtils.show(mActivity, TextUtils.isEmpty(s) ? "" : s);
                }
            }

            @Override
            public void onNetworkError() {
                // Network errors reuse onFail with code -1, so they take the general failure
                // branch.
                onFail(-1, "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // When pendingLoadingDismiss is false, sendGift owns the loading dialog and closes
                // it itself.
                if (pendingLoadingDismiss) dismissDialog(loadingDialog);
                requestingLevel = false;
            }
        });
    }

    /**
     * 发起高等级升级任务接口的请求
     */
    public void requestHighLevelLack(long targetId, boolean callPage, int type) {
        // Like the level request, a call made while one is in flight is dropped.
        if (requestingHighLevel) return;
        // Cancels a running level request so its dialog cannot appear over the high-level one.
        if (levelRequest != null) levelRequest.cancel();

        showLoading();
        requestingHighLevel = true;

        // callPage, type and the constructor's sourceType are passed through to the request as
        // they are.
        highLevelRequest = ChatApi.requestHighLevelLack(mActivity.getClass(), targetId, callPage, type, sourceType, new ResponseCallback<HighLevelLackEntity>() {
            @Override
            public void onSuccess(HighLevelLackEntity entity) {
                LevelLackDialog.this.targetId = targetId;
                // Stored only on success, so dialogType matches the dialog that is actually shown.
                dialogType = type;

                // Needed because the high-level flow may be the first to use the task dialog,
                // before any showTaskDialog call has created it.
                ensureTaskDialog();

                if (type == 4) {
                    com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.HIGH_LEVEL_LACK_TYPE4_SHOW.getKey(), String.valueOf(targetId));
                } else if (type == 5) {
                    com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.HIGH_LEVEL_LACK_TYPE5_SHOW.getKey(), String.valueOf(targetId));
                }

                // Switches the shared holder to its high-level sections and hides the normal task
                // area.
                taskHolder.bindHighLevelEntity(entity);
                taskDialog.show();
            }

            @Override
            public void onFail(Integer integer, String s) {
                // Both branches show the server message. Only this code also tells the callback
                // that the request was restricted.
                if (integer == 100035074) {
                    ToastUtils.show(mActivity, TextUtils.isEmpty(s) ? "" : s);
                    if (callback != null) callback.onRequestRestricted();
                } else {
                    ToastUtils.show(mActivity, TextUtils.isEmpty(s) ? "" : s);
                }
            }

            @Override
            public void onNetworkError() {
                onFail(-1, "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                requestingHighLevel = false;
                // Unlike the level request, this always dismisses the loading dialog, because no
                // follow-up request takes it over.
                dismissDialog(loadingDialog);
            }
        });

    }

    /**
     * 展示请求Loading
     */
   private void showLoading() {
        // The loading dialog is built once and reused by all three requests.
        if (loadingDialog == null) {
            // It cannot be cancelled by the back key or an outside touch, so it stays up until a
            // request's onFinish dismisses it.
            loadingDialog = new DialogBuilder(getContext(), 923340312).setCancelable(false).setTransparent(true).build();
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }

        // Showing only when hidden makes nested calls harmless, such as sendGift running while the
        // level request's loading dialog is still up.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 送礼
     */
    private void sendGift(long targetId, final String source, final boolean usePayGift) {
        //付费礼物时优先判断余额，不足先充值
        if (giftInfo != null && usePayGift) {
            // Example: a balance of 50 against a giftCoin of 100 makes compare return a negative
            // number. The recharge dialog opens and no request or loading dialog starts.
            double accountCoin = GlobalUser.getCoin();
            // The balance check runs only for paid gifts that have a known giftInfo. Free gifts
            // and a null giftInfo go straight to the request.
            if (Double.compare(accountCoin, giftInfo.giftCoin) < 0) {
                MsgCenterDelegate.getInstance().showRechargeDialog(mActivity, true, giftInfo.giftCoin);
                return;
            }
        }

        // Shown again in case the caller's loading dialog has already been dismissed, as on the
        // click paths.
        showLoading();
        ChatApi.sendIntimacyGift(getActivity().getClass(), targetId, source, usePayGift, new ResponseCallback<SendIntimacyGiftEntity>() {
            @Override
            public void onSuccess(SendIntimacyGiftEntity entity) {
                // Other parts of the app are notified before the callback and toast run.
                AppEnv.notifyGiftSent();

                // The success result reaches the callback only in callbackEnabled mode, the same
                // rule the level request follows.
                if (callback != null && callbackEnabled) {
                    callback.onSendGiftResult(targetId, true, 0, "");
                }
                ToastUtils.show(mActivity, "");
            }

            @Override
            public void onFail(Integer code, String text) {
                if (callback != null && callbackEnabled) {
                    // The server's code and text are passed on to the callback, unlike the level
                    // request's failures, which pass 0 and an empty string.
                    callback.onSendGiftResult(targetId, false, code, text);
                }
                ToastUtils.show(mActivity, TextUtils.isEmpty(text) ? "" : text);
            }

            @Override
            public void onNetworkError() {
                // A network error becomes code -1 with empty text.
                onFail(-1, "");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The loading dialog is closed whether the send succeeded or failed.
                dismissDialog(loadingDialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // A single listener serves the views of all three dialogs, and the view id picks the
        // action.
        int id = v.getId();
        if (id == R.id.fx_level_lack_send_gift_text) {
            // 升级弹窗的赠送礼物按钮
            dismissDialog(levelDialog);
            // The level dialog's button always sends the free gift (usePayGift false), so no
            // balance check runs.
            sendGift(targetId, sourceTag, false);
            if (lackEntity != null) {
                if (lackEntity.type == 1) {
                    com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.LEVEL_LACK_DIALOG_CLICK.getKey(), String.valueOf(targetId), String.valueOf(1));
                } else if (lackEntity.type == 2) {
                    com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.LEVEL_LACK_DIALOG_CLICK.getKey(), String.valueOf(targetId), String.valueOf(2));
                }
            }
        } else if (id == R.id.fx_level_lack_dialog_close) {
            // 升级弹窗的关闭按钮
            dismissDialog(levelDialog);
        } else if (id == R.id.fx_task_lack_pay_imm_btn) {
            // 任务弹窗的赠送礼物按钮
            if (lackEntity != null && lackEntity.type == 4) { //统计类型4的赠送礼物
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent("fx_friends_tab_chat_dialogs_paybtn_click");
            }
            // The stored flag records "don't show the gift confirmation again". It is written by
            // the gift dialog's send button.
            boolean ignore = (Boolean) SpUtils.get(AppEnv.getContext(), "C2CLevelLackDialog_ignoreSendGiftTips", false);
            if (ignore) {
                dismissDialog(taskDialog);
                // With the flag set, the paid gift is sent directly and the confirmation dialog is
                // skipped.
                sendGift(targetId, sourceTag, true);
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.LEVEL_LACK_DIALOG_CLICK.getKey(), String.valueOf(targetId), "3_2");
            } else {
                // Without an entity there is no gift to confirm, so the click does nothing and the
                // task dialog stays open.
                if (lackEntity != null) {
                    dismissDialog(taskDialog);
                    showGiftDialog(lackEntity.giftInfo);
                }
            }
        } else if (id == R.id.fx_task_lack_use_gift_btn) {
            //任务弹窗的去完成按钮
            if (lackEntity != null && lackEntity.type == 4) {
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent("fx_friends_tab_chat_dialogs_freebtn_click");
            }
            dismissDialog(taskDialog);
            com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.LEVEL_LACK_DIALOG_CLICK.getKey(), String.valueOf(targetId), "3_1");
            // Users who can enter the task centre are routed there with extras naming the entry
            // source and guide template. Everyone else gets the message-centre task page.
            if (GlobalUser.canEnterTaskCenter()) {
                //直接跳转任务中心
                Bundle bundle = new Bundle();
                bundle.putInt("KEY_ENTER_TASK_CENTER_SOURCE", 6);
                bundle.putInt("KEY_ENTER_TASK_CENTER_GUIDE_TEMPLATE", 1001015);
                Router.getInstance().navigate(getContext(), 974662745, bundle);
            } else {
                MsgCenterDelegate.getInstance().openTaskPage(getActivity(), 10);
            }
        } else if (id == R.id.fx_gift_lack_dialog_close) {
            // 礼物赠送弹窗的关闭按钮
            dismissDialog(giftDialog);
        } else if (id == R.id.fx_gift_sendgift_btn) {
            // 礼物赠送弹窗的赠送礼物按钮
            dismissDialog(giftDialog);
            // The checkbox state is saved before sending. If it is checked, later pay clicks in
            // the task dialog skip this dialog.
            SpUtils.put(AppEnv.getContext(), "C2CLevelLackDialog_ignoreSendGiftTips", giftHolder.checked);
            sendGift(targetId, sourceTag, true);
        } else if (id == R.id.fx_gift_checkbox) {
            // 礼物赠送弹窗的记住选择按钮
            if (giftHolder != null) {
                // Toggles the state and redraws at once. The saved preference changes only when
                // send is pressed.
                giftHolder.checked = !giftHolder.checked;
                giftHolder.refreshCheckbox();
            }
        } else if (id == R.id.fx_task_lack_colse) {
            dismissDialog(taskDialog);
        } else if (id == R.id.fx_send_gift_dialog_send_gift_btn) {
            // 高等级时的第一个按钮
            if (dialogType == 4) {
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.HIGH_LEVEL_LACK_TYPE4_CLICK.getKey(), String.valueOf(targetId), String.valueOf(1));
            } else if (dialogType == 5) {
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.HIGH_LEVEL_LACK_TYPE5_CLICK.getKey(), String.valueOf(targetId), String.valueOf(1));
            }
            dismissDialog(taskDialog);
            // What the first high-level task does is left entirely to the callback.
            if (callback != null) callback.onFirstTaskClick();
        } else if (id == R.id.fx_friend_level_upper_limit_tv) {
            // 高等级时的第二个按钮
            dismissDialog(taskDialog);
            if (dialogType == 4) {
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.HIGH_LEVEL_LACK_TYPE4_CLICK.getKey(), String.valueOf(targetId), String.valueOf(2));
            } else if (dialogType == 5) {
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.HIGH_LEVEL_LACK_TYPE5_CLICK.getKey(), String.valueOf(targetId), String.valueOf(2));
            }
            // The same applies to the second task. Both buttons close the task dialog first.
            if (callback != null) callback.onSecondTaskClick();
        }
    }

    /**
     * Safe to call with a dialog that was never created (null) or is already hidden.
     */
    private void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    //将描述文案转为带高亮色的Html文本
    private void setHtmlText(String text, TextView textView) {
        // The text is number-formatted and then parsed as HTML, so font colour tags in the result
        // render as highlighted spans.
        String content = NumberFormatUtils2.format(text);
        content = content.replace("", " <font color='#02D2BB'>");
        content = content.replace("", " </font>");

        textView.setText(Html.fromHtml(content));
    }

    /**
     * 升级Dialog控件的Holder
     */
    private class LevelDialogHolder {
        private ImageView backgroundImage;
        private ImageView levelLogo;
        private TextView titleText;
        private TextView ticketText;
        private TextView actionText;

        public LevelDialogHolder(View view) {
            // Clicks are routed to the outer class's onClick by view id.
            view.findViewById(R.id.fx_level_lack_dialog_close).setOnClickListener(LevelLackDialog.this);
            titleText = (TextView) view.findViewById(R.id.fx_level_lack_title);
            ticketText = (TextView) view.findViewById(R.id.fx_level_lack_ticket_info);
            levelLogo = (ImageView) view.findViewById(R.id.fx_level_lack_medal);
            backgroundImage = (ImageView) view.findViewById(R.id.fx_level_lack_image);
            actionText = (TextView) view.findViewById(R.id.fx_level_lack_send_gift_text);
            actionText.setOnClickListener(LevelLackDialog.this);
        }

        /**
         * 绑定数据
         */
        public void bindLevelEntity(LevelLackEntity lackEntity) {
            if (lackEntity == null) return;
            // The medal icon loads without a placeholder, so a failed load can leave the previous
            // entity's image.
            ImageLoader.with(levelLogo.getContext())
                    .load(lackEntity.levelLogo)
                    .into(levelLogo);

            //升级弹窗背景图要获取宽高来适配
            ImageLoader.with(getActivity())
                    .load(lackEntity.backGroundLogo)
                    .listener(new ImageCallback() {
                        public void onBitmapLoaded(Bitmap response) {
                            // The bitmap arrives asynchronously, so views are not touched once the
                            // activity is finishing.
                            if (DensityUtils.isActivityFinishing(getActivity())) return;
                            if (response != null && !response.isRecycled()) {
                                float imageWidth = response.getWidth();
                                float imageHeight = response.getHeight();
                                int width = DensityUtils.dip2px(getContext(), 275.0f);
                                // The view is resized to the dialog's 275dp width, keeping the
                                // image's aspect ratio.
                                if (width > 0) {
                                    ViewGroup.LayoutParams params = backgroundImage.getLayoutParams();
                                    // Example: a 750x1000 image at a width of 550px gives
                                    // 1000*550/750 = 733px of height.
                                    int newHeight = (int) (imageHeight * width / imageWidth);
                                    params.height = newHeight;
                                    params.width = width;
                                    backgroundImage.setLayoutParams(params);
                                }
                                backgroundImage.setImageBitmap(response);
                            }
                        }

                        @Override
                        public void onResult(Object response) {
                           // Generic results are cast to Bitmap and handled as a loaded bitmap.
                           onBitmapLoaded((Bitmap) response);
                        }
                    }).request();

            setHtmlText(lackEntity.description, titleText);

            // Type 1 hides the ticket line. Type 2 shows the ticket count plus the gift name, or
            // no name when giftInfo is null. Other types leave the ticket line as the last bind
            // set it.
            if (lackEntity.type == 1) {
                ticketText.setVisibility(View.GONE);
                // The show event for types 1 and 2 fires here, from the bind, and not from
                // showLevelDialog.
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.LEVEL_LACK_DIALOG_SHOW.getKey(), String.valueOf(targetId), String.valueOf(1));
                actionText.setText("");
            } else if (lackEntity.type == 2) {
                actionText.setText("");
                ticketText.setVisibility(View.VISIBLE);
                com.zaltatro.fanxing.allinone.common.analytics.Analytics.onEvent(com.zaltatro.fanxing.allinone.common.eventkey.EventKey.LEVEL_LACK_DIALOG_SHOW.getKey(), String.valueOf(targetId), String.valueOf(2));
                ticketText.setText(Html.fromHtml("当前还有 <font color='#02D2BB'>" + lackEntity.ticketNum + "</font>  个" + (lackEntity.giftInfo == null ? "" : lackEntity.giftInfo.giftName)));
            }
        }
    }

    /**
     * 给任务界面赋值
     */
    private class TaskDialogHolder {
        public ViewGroup normalLayout; //类型1的布局区域
        public ViewGroup taskLayout; //任务布局区域
        public ViewGroup task2Layout; //高等级时的任务布局区域
        public ViewGroup highLevelLayout;
        public ViewGroup highLevelTaskLayout; //高等级的任务列表
        public ViewGroup descLayout;

        public ImageView secondImage; //第二个任务的Icon
        public ImageView task1Image; //第一个任务的Icon
        public ImageView iconImage; //类型4的时候icon

        public Button action1Button; //免费完成的按钮
        public Button action2Button; //付费完成的按钮
        public Button highAction1Button; //高等级时的第一个按钮
        public Button highAction2Button; //高等级时的第二个按钮

        public TextView titleText1;
        public TextView tipText; //第二个任务的文案
        public TextView descText; //一般的描述信息
        public TextView highTitle1;
        public TextView highTip1;
        public TextView highTitle2;
        public TextView highTip2;
        public TextView bottomDescText; //类型4的描述信息

        public TaskDialogHolder(View view) {
            normalLayout = (ViewGroup)view.findViewById(R.id.fx_task_lack_task_area);
            taskLayout = (ViewGroup)view.findViewById(R.id.fx_task_lack_task1_layout);
            task2Layout = (ViewGroup)view.findViewById(R.id.fx_task_lack_task2_layout);
            descLayout = (ViewGroup)view.findViewById(R.id.fx_friend_level_messages_ll);
            highLevelLayout = (ViewGroup)view.findViewById(R.id.fx_send_gift_dialog_bg_logo);
            highLevelTaskLayout = (ViewGroup)view.findViewById(R.id.fx_friend_level_layout);

            iconImage = (ImageView)view.findViewById(R.id.fx_task_lack_icon);
            bottomDescText = (TextView)view.findViewById(R.id.fx_task_lack_desc);
            descText = (TextView) view.findViewById(R.id.fx_task_lack_title);
            task1Image = (ImageView) view.findViewById(R.id.fx_task_lack_free_icon);
            secondImage = (ImageView) view.findViewById(R.id.fx_task_lack_paid_icon);
            titleText1 = (TextView) view.findViewById(R.id.fx_task_lack_free_desc);
            tipText = (TextView) view.findViewById(R.id.fx_task_lack_paid_desc);


            action2Button = (Button) view.findViewById(R.id.fx_task_lack_pay_imm_btn);
            action2Button.setOnClickListener(LevelLackDialog.this);
            action1Button = (Button) view.findViewById(R.id.fx_task_lack_use_gift_btn);
            action1Button.setOnClickListener(LevelLackDialog.this);

            highTitle1 = (TextView) view.findViewById(R.id.fx_friend_level_text_1);
            highTip1 = (TextView) view.findViewById(R.id.fx_friend_level_text_2);
            highTitle2 = (TextView) view.findViewById(R.id.fx_friend_level_text_3);
            highTip2 = (TextView) view.findViewById(R.id.fx_friend_level_text_4);

            highAction1Button = (Button) view.findViewById(R.id.fx_send_gift_dialog_send_gift_btn);
            highAction2Button = (Button) view.findViewById(R.id.fx_friend_level_upper_limit_tv);
            highAction1Button.setOnClickListener(LevelLackDialog.this);
            highAction2Button.setOnClickListener(LevelLackDialog.this);

            view.findViewById(R.id.fx_task_lack_colse).setOnClickListener(LevelLackDialog.this);
        }

        /**
         * All visibilities are reset at the start, because the same holder may have been bound by
         * bindHighLevelEntity before.
         */
        public void bindTaskEntity(LevelLackEntity entity) {
            if (entity == null) return;

            highLevelLayout.setVisibility(View.GONE);
            highLevelTaskLayout.setVisibility(View.GONE);

            normalLayout.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
            // Only the first task row follows taskHidden. The second row keeps whatever visibility
            // it already has.
            if (taskHidden) {//任务列表展示的开关
                taskLayout.setVisibility(View.GONE);
            } else {
                taskLayout.setVisibility(View.VISIBLE);
            }

            List<LevelLackEntity.TaskInfo> list = entity.taskList;
            // The row is chosen by task type: type 1 fills the first row and type 2 the second. If
            // a type repeats, the later entry overwrites the earlier, and other types are skipped.
            if (list != null && list.size() > 0) {
                for (LevelLackEntity.TaskInfo info : list) {
                    if (info == null) continue;
                    if (info.type == 1) {
                        action1Button.setText(TextUtils.isEmpty(info.button) ? "" : info.button);
                        titleText1.setText(TextUtils.isEmpty(info.title) ? "" : info.title);
                        // Only the loader's context comes from secondImage. The image itself goes
                        // into task1Image.
                        ImageLoader.with(secondImage.getContext()).load(info.logo).placeholder(R.drawable.default_fadefault_card).into(task1Image);
                    }else if (info.type == 2) {
                        action2Button.setText(TextUtils.isEmpty(info.button) ? "" : info.button);
                        tipText.setText(TextUtils.isEmpty(info.title) ? "" : info.title);
                        ImageLoader.with(secondImage.getContext()).load(info.logo).placeholder(R.drawable.default_fadefault_card).into(secondImage);
                    }
                }
            } else { //没有任务列表时通过giftInfo进行展示
                // With no tasks, the titles are cleared and the second icon shows the gift image,
                // or the placeholder when giftInfo is null (empty URL). Button texts are left
                // unchanged.
                titleText1.setText("");
                tipText.setText("");
                ImageLoader.with(secondImage.getContext()).load((entity.giftInfo == null ? "" : entity.giftInfo.giftUrl)).placeholder(R.drawable.default_fadefault_card).into(secondImage);
            }
            // Type 4 moves the description to the bottom text and shows the icon. Every other type
            // uses the top description and removes the type-4 padding.
            if (entity.type == 4) {
                setHtmlText(entity.description, bottomDescText);
                iconImage.setVisibility(View.VISIBLE);
                descText.setVisibility(View.GONE);
                // Top and bottom padding of 50dp and 15dp, converted to px for the current
                // density.
                bottomDescText.setPadding(0, DensityUtils.dip2px(mActivity, 50.0f), 0, DensityUtils.dip2px(mActivity, 15.0f));
                ImageLoader.with(secondImage.getContext()).load(entity.iconLogo).placeholder(R.drawable.default_fadefault_card).into(iconImage);
            } else {
                setHtmlText(entity.description, descText);
                iconImage.setVisibility(View.GONE);
                descText.setVisibility(View.VISIBLE);
                bottomDescText.setPadding(0, 0, 0, 0);
            }
        }

        /**
         * Shows the high-level sections and fills the two high-level task rows from the entity's
         * task list.
         */
        public void bindHighLevelEntity(HighLevelLackEntity entity) {
            if (entity == null) return;

            highLevelLayout.setVisibility(View.VISIBLE);
            highLevelTaskLayout.setVisibility(View.VISIBLE);

            normalLayout.setVisibility(View.GONE);
            descLayout.setVisibility(View.GONE);
            // This is only a default. The task1 check below decides the final visibility.
            taskLayout.setVisibility(View.VISIBLE);
            setHtmlText(entity.description, descText);

            List<HighLevelLackEntity.TaskList> list = entity.taskList;
            HighLevelLackEntity.TaskList task1 = null;
            HighLevelLackEntity.TaskList task2 = null;
            // Null tasks are skipped. For each type, the last matching entry wins.
            if (list != null && entity.taskList.size() > 0) {
                for (int i = 0; i <entity.taskList.size(); i++) {
                    HighLevelLackEntity.TaskList task = entity.taskList.get(i);
                    if (task == null) {
                        continue;
                    }
                    if (task.type == 1) {
                        task1 = task;
                    } else if (task.type == 2) {
                        task2 = task;
                    }
                }
            }

            if (task1 != null) {
                String title1 = task1.title;
                String subTitle1 = task1.taskTips;
                String btnText1 = task1.button;

                // Each string goes through the same number formatting that setHtmlText uses, but
                // stays plain text, with no HTML.
                highTitle1.setText(NumberFormatUtils2.format(title1));
                highTip1.setText(NumberFormatUtils2.format(subTitle1));
                highAction1Button.setText(NumberFormatUtils2.format(btnText1));

                // A row is visible only when its task exists, so an empty list hides both rows and
                // leaves only the description.
                taskLayout.setVisibility(View.VISIBLE);
            } else {
                taskLayout.setVisibility(View.GONE);
            }

            if (task2 != null) {
                String title2 = task2.title;
                String subTitle2 = task2.taskTips;
                String btnText2 = task2.button;

                highTitle2.setText(NumberFormatUtils2.format(title2));
                highTip2.setText(NumberFormatUtils2.format(subTitle2));
                highAction2Button.setText(NumberFormatUtils2.format(btnText2));

                task2Layout.setVisibility(View.VISIBLE);
            } else {
                task2Layout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 礼物的Holder
     */
    private class GiftDialogHolder {
        private ImageView giftImage;
        private TextView giftName;
        private TextView giftCoin;
        private IMDrawableTextView checkBox;
        /**
         * The checkbox state. It is reset to true by showGiftDialog, flipped by onClick, and saved
         * when the gift is sent.
         */
        public boolean checked;

        public GiftDialogHolder(View view) {
            giftImage = (ImageView)view.findViewById(R.id.fx_gift_lack_giftIcon);
            giftName = (TextView) view.findViewById(R.id.fx_gift_lack_giftName);
            giftCoin = (TextView) view.findViewById(R.id.fx_gift_lack_giftPriceNum);
            checkBox = (IMDrawableTextView) view.findViewById(R.id.fx_gift_checkbox);
            checkBox.setOnClickListener(LevelLackDialog.this);
            view.findViewById(R.id.fx_gift_lack_dialog_close).setOnClickListener(LevelLackDialog.this);
            view.findViewById(R.id.fx_gift_sendgift_btn).setOnClickListener(LevelLackDialog.this);
        }

        public void bindGift(LevelLackEntity.GiftInfo gift) {
            if (gift == null) return;
            // A placeholder is set so a slow load does not show the previous gift's image.
            ImageLoader.with(giftImage.getContext()).placeholder(R.drawable.default_fadefault_card).load(gift.giftUrl).into(giftImage);
            // The gift name and count are joined with no separator.
            giftName.setText(gift.giftName + "" + gift.giftNum);
            giftCoin.setText(gift.giftCoin + "");

            // Redraws the box from checked, which showGiftDialog sets just before this bind.
            refreshCheckbox();
        }

        /**
         * Both states use a 14dp by 14dp drawable in the same slot, and only the icon resource
         * changes.
         */
        public void refreshCheckbox() {
            if (checked) {
                checkBox.setDrawable(0, getResources().getDrawable(R.drawable.icon_gift_check_255), DensityUtils.dip2px(checkBox.getContext(), 14.0f), DensityUtils.dip2px(checkBox.getContext(), 14.0f));
            } else {
                checkBox.setDrawable(0, getResources().getDrawable(R.drawable.icon_gift_uncheck), DensityUtils.dip2px(checkBox.getContext(), 14.0f), DensityUtils.dip2px(checkBox.getContext(), 14.0f));
            }
        }
    }
}
