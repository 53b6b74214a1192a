/*
 * Shared view logic for chat rows drawn as a bubble beside an avatar. A subclass inflates its
 * layout and passes it to initViews, which looks up the common child views and attaches click
 * handlers. It then calls bindBubble for each message. bindBubble mirrors the constraint layout to
 * the right or left side, shows the sending spinner or retry icon from the send state, and loads
 * the avatar, send tip, optional time and bubble background; bindSendError can swap the plain tip
 * for an error panel. The last bound message is kept in msg so click handlers and the resend
 * dialog act on it.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.content.Context;
import android.content.DialogInterface;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.image.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.DialogUtils;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NightModeManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.util.TimeFormatUtil;
import com.zaltatro.fanxing2.R;

public abstract class BaseBubbleMsgItem<T extends MsgEntityBaseForUI> extends BaseMsgItem<T> implements View.OnClickListener, View.OnLongClickListener {
    ImageView avatarView;
    View contentView;
    View bubbleView;
    View tailView;
    ImageView retryView;
    ProgressBar sendingProgress;
    T msg;
    View rootView;
    int avatarSize;
    TextView timeView;
    TextView sendTipView;
    View errorView;
    boolean useNewStyle;
    TextView resendTipView;


    public BaseBubbleMsgItem(Context context, MsgChatAdapter listener) {
        super(context, listener);
        this.context = context;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        avatarSize = DensityUtils.dip2px(context, 30.0f);
        // Fixed for the life of this item: the alternate drawables and colours are used only when
        // the adapter is reversed, night mode is on and the app flag is set. A night-mode switch
        // made later is not seen by an item that already exists.
        useNewStyle = listener.isReversed() && NightModeManager.getInstance().isNightMode() && com.zaltatro.fanxing.AppConfig.newStyleEnabled;
    }

    /**
     * Must run on the inflated row before bindBubble. A null view leaves every field null, and
     * bindBubble then returns without doing anything.
     */
    protected void initViews(View view) {
        if (view == null) {
            return;
        }
        this.rootView = view;
        avatarView = view.findViewById(R.id.msg_avatar);
        retryView = view.findViewById(R.id.msg_retry);
        sendingProgress = view.findViewById(R.id.msg_sending);
        contentView = view.findViewById(R.id.msg_content);
        bubbleView = view.findViewById(R.id.msg_bubble);
        tailView = view.findViewById(R.id.msg_tail);
        timeView = view.findViewById(R.id.msg_time);
        sendTipView = view.findViewById(R.id.msg_send_tips);
        // Click and long-click listeners are attached only when the layout has both a bubble and
        // an avatar. The resend tip is looked up separately below because the layout may not
        // contain it.
        if (bubbleView != null && avatarView != null) {
            avatarView.setOnClickListener(this);
            retryView.setOnClickListener(this);
            sendingProgress.setOnClickListener(this);
            bubbleView.setOnLongClickListener(this);
        }
        resendTipView = view.findViewById(R.id.msg_resend_tips);
        if (resendTipView != null) {
            resendTipView.setOnClickListener(this);
        }
    }


    /**
     * Runs on every bind of a possibly recycled row, so each layout attribute and visibility it
     * touches is set for the new message instead of being left from the previous one.
     */
    protected void bindBubble(T msg) {
        if (contentView == null || bubbleView == null) {
            return;
        }
        // msg and the bubble tag are stored before the null check. Binding null therefore clears
        // the old message, and onClick ignores later taps.
        this.msg = msg;
        bubbleView.setTag(msg);
        if (msg == null) {
            return;
        }
        ConstraintLayout.LayoutParams avatarParams = (ConstraintLayout.LayoutParams) avatarView.getLayoutParams();
        ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        ConstraintLayout.LayoutParams bubbleParams = (ConstraintLayout.LayoutParams) bubbleView.getLayoutParams();
        ConstraintLayout.LayoutParams tailParams = (ConstraintLayout.LayoutParams) tailView.getLayoutParams();
        // Messages that are not left-side anchor the avatar to the parent's right edge, the
        // content to the avatar's left and the tail to the bubble's left. Each opposite constraint
        // is set to UNSET because a constraint from the other side would otherwise stay on a
        // reused view.
        if (!msg.isLeftView()) {
            avatarParams.rightToRight = ConstraintSet.PARENT_ID;
            avatarParams.leftToLeft = ConstraintSet.UNSET;
            contentParams.rightToLeft = avatarView.getId();
            contentParams.leftToRight = ConstraintSet.UNSET;
            bubbleParams.rightToRight = ConstraintSet.PARENT_ID;
            bubbleParams.leftToLeft = ConstraintSet.UNSET;
            tailParams.rightToLeft = bubbleView.getId();
            tailParams.leftToRight = ConstraintSet.UNSET;
            tailParams.rightMargin = DensityUtils.dip2px(context, 4.0f);
        } else {
            avatarParams.rightToRight = ConstraintSet.UNSET;
            avatarParams.leftToLeft = ConstraintSet.PARENT_ID;
            contentParams.rightToLeft = ConstraintSet.UNSET;
            contentParams.leftToRight = avatarView.getId();
            bubbleParams.leftToLeft = ConstraintSet.PARENT_ID;
            tailParams.rightToLeft = ConstraintSet.UNSET;
            tailParams.leftToRight = bubbleView.getId();
            bubbleParams.rightToRight = ConstraintSet.UNSET;
            tailParams.leftMargin = DensityUtils.dip2px(context, 4.0f);
        }
        // sendState 1 shows only the spinner and 3 shows only the retry icon; any other value
        // hides both.
        setSendingVisible(msg.sendState == 1);
        setRetryVisible(msg.sendState == 3);
        // The adapter resolves the sender's avatar from the uid, and the result goes through
        // ImageUrlUtils before loading.
        String avatarUrl = ImageUrlUtils.getAvatarUrl(listener.getAvatarUrl(msg.uid), "");
        loadAvatar(avatarUrl);

        String tips = msg.getSendTips();
        if (!TextUtils.isEmpty(tips)) {
            sendTipView.setText(tips);
            sendTipView.setVisibility(View.VISIBLE);
        } else {
            sendTipView.setText("");
            sendTipView.setVisibility(View.GONE);
        }

        // Runs after the send tip is set because it may hide that tip again and show the error
        // panel instead.
        bindSendError(msg);

        if (msg.isShowTime()) {
            timeView.setText(TimeFormatUtil.formatTime(msg.addtime, true, true));
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // Four backgrounds: the side picks left or right and useNewStyle picks the new variant.
        // The 10 dp padding is applied on every bind so each background gets the same inset.
        int bubbleBgRes = msg.isLeftView() ? (useNewStyle ? R.drawable.bubble_left_new : R.drawable.bubble_left) : (useNewStyle ? R.drawable.bubble_right_new : R.drawable.bubble_right);
        int padding = DensityUtils.dip2px(context, 10.0f);
        bubbleView.setPadding(padding, padding, padding, padding);
        bubbleView.setBackgroundResource(bubbleBgRes);
    }

    /**
     * The error panel is shown only when the send failed (state 3), the error code is one of the
     * two values tested here and there is tip text; otherwise any panel already inflated is
     * hidden. When the adapter reports it can show a popup, the panel is hidden and nothing else
     * happens here.
     */
    private void bindSendError(final T msg) {
        if (msg.sendState == 3 && (msg.getErrorCode() == 100035055 || msg.getErrorCode() == 100035056) &&
                !TextUtils.isEmpty(msg.sendTips)) {
            sendTipView.setVisibility(View.GONE);
            if (listener.canShowPopup()) {
                if (errorView != null && !(errorView instanceof ViewStub)) {
                    errorView.setVisibility(View.GONE);
                }
                return;
            }
            // errorView starts as the ViewStub found in the row and is replaced by the inflated
            // view. The stub is therefore inflated at most once per row, and later binds reuse the
            // panel.
            if (errorView == null) {
                errorView = rootView.findViewById(R.id.msg_error_stub);
            }
            if (errorView instanceof ViewStub) {
                errorView = ((ViewStub) errorView).inflate();
            }
            errorView.setVisibility(View.VISIBLE);
            TextView tv = errorView.findViewById(R.id.msg_error_text);
            ImageView icon = errorView.findViewById(R.id.msg_error_icon);
            ImageLoader.with(context).scaleType(ImageView.ScaleType.CENTER_CROP).placeholder(R.drawable.msg_error_icon_placeholder)
                    .resize(DensityUtils.dip2px(context, 36.0f), DensityUtils.dip2px(context, 36.0f)).error(R.drawable.msg_error_icon_placeholder)
                    .loadResource(R.drawable.msg_error_tip_icon).into(icon);
            // The clickable part opens the level-shortage dialog for the first code and the
            // upgrade-tasks view for the second. The code is read at tap time from the msg
            // captured by this bind.
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context, R.color.msg_link_text));
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        if (100035055 == msg.getErrorCode()) {
                            listener.showLevelLackDialog();
                        } else if (100035056 == msg.getErrorCode()) {
                            listener.showUpgradeTasks();
                        }
                    }
                }
            };
            String tips = msg.sendTips;
            SpannableString spannableString;
            String left = "";
            String right = "";
            int leftIndex = tips.indexOf(left);
            int rightIndex = tips.indexOf(right);
            // The text between the two markers becomes the clickable part
            if (leftIndex != -1 && rightIndex != -1) {
                int clickStart = leftIndex + 4;
                int clickEnd = rightIndex;
                String clickText = tips.substring(clickStart, clickEnd);
                String removeSpecialText = tips.replaceFirst(left, clickText);
                int signStart = removeSpecialText.indexOf(clickText);
                int signEnd = signStart + clickText.length();
                spannableString = new SpannableString(removeSpecialText);
                spannableString.setSpan(clickSpan, signStart, signEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString = new SpannableString(tips);
            }
            // LinkMovementMethod is what lets the ClickableSpan receive taps; without it the text
            // shows but clicks do nothing.
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setText(spannableString);
        } else {
            if (errorView != null) {
                errorView.setVisibility(View.GONE);
            }
        }
    }


    public void loadAvatar(String url) {
        // Loads a circular avatar, with the default avatar drawable as placeholder.
        ImageLoader.with(context).load(url).asCircle().placeholder(R.drawable.default_avatar).into(avatarView);
    }


    /**
     * Returns false so the long press on the bubble is not consumed; a subclass can override this
     * to react to it.
     */
    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    /**
     * Taps are ignored until a non-null message is bound. The retry icon and the resend tip both
     * open the same confirmation dialog, and an avatar tap is passed to the adapter with the
     * message.
     */
    @Override
    public void onClick(View v) {
        if (msg == null || listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.msg_retry || id == R.id.msg_resend_tips) {
            showResendDialog();

        } else if (id == R.id.msg_avatar) {
            if (listener != null) {
                listener.onAvatarClick(((MsgEntity) msg));
            }
        }
    }

    protected void setSendingVisible(boolean visible) {
        if (sendingProgress != null) {
            sendingProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    protected void setRetryVisible(boolean visible) {
        if (retryView != null) {
            retryView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * On confirm, the spinner is shown and the retry icon hidden before the adapter is asked to
     * resend, so the row shows the new attempt at once. A later bind sets both again from
     * sendState. Cancel only dismisses the dialog.
     */
    protected void showResendDialog() {
        DialogUtils.showConfirmDialog(context, "", "重发该消息？", "", "", new DialogUtils.DialogListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (context != null && listener != null) {
                    setSendingVisible(true);
                    setRetryVisible(false);
                    listener.resend(msg);
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Screen width minus a side allowance, but never below a floor, returned in pixels. On a 360
     * dp screen the narrow branch gives max(360 − 150, 230) = 230 dp, and a 480 dp screen gives
     * 330 dp. The wide-screen branch uses 152 and 205 dp instead.
     */
    protected int getBubbleMaxWidth() {
        int width;
        if (isWideScreen()) {
            width = Math.max(DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 152.0f), DensityUtils.dip2px(context, 205.0f));
        } else {
            width = Math.max(DensityUtils.getScreenWidth(context) - DensityUtils.dip2px(context, 150.0f), DensityUtils.dip2px(context, 230.0f));
        }
        return width;
    }

    protected boolean isWideScreen() {
        return AppConfig.isWideScreen();
    }

    protected int getBubbleColor() {
        // Only left-side messages in the new style get the separate text colour; a null msg falls
        // back to the normal colour.
        return msg != null && msg.isLeftView() && useNewStyle ? context.getResources().getColor(R.color.msg_text_left_new) : context.getResources().getColor(R.color.msg_text);
    }

    protected int getTimeColor() {
        return useNewStyle ? context.getResources().getColor(R.color.msg_time_new) : context.getResources().getColor(R.color.msg_time);
    }

}
