/*
 * Shows a system tip row in the chat: a 36dp icon, an optional tag label and a text, in which part
 * of the text is a styled link that calls the shared listener. The row is drawn only when
 * listener.canShowPopup() is false and the text is non-empty; otherwise it collapses to zero size.
 * Which icon, tag and link action apply depends on msg.msgtype. createView must run first, because
 * setContainerVisible resizes the stored containerView.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.helper.TypefaceHelper;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing2.R;

public class ChatTipsHolder extends BaseMsgItem implements View.OnClickListener {

    /**
     * Loaded once in the constructor and applied to the tag only when it is non-null.
     */
    private Typeface typeface;
    private View containerView;
    private ImageView iconView;
    private TextView tagView;
    private TextView contentView;

    public ChatTipsHolder(Context context, MsgChatAdapter adapter) {
        super(context, adapter);
        this.typeface = TypefaceHelper.getInstance(context).getTypeface();
    }

    @Override
    public View createView(ViewGroup parent) {
        containerView = this.inflater.inflate(R.layout.msg_chat_tips_item, parent,
                false);
        bindViews(containerView);
        return containerView;
    }

    private void bindViews(View container) {
        contentView = (TextView) container.findViewById(R.id.chat_tips_content);
        iconView = (ImageView) container.findViewById(R.id.chat_tips_icon);
        tagView = (TextView) container.findViewById(R.id.chat_tips_tag);
    }


    @Override
    public void bind(MsgEntityBaseForUI data) {
        bindChatTips((ChatMsgEntityForUI) data);
    }

    public void bindChatTips(final ChatMsgEntityForUI msg) {
        if (msg == null) {
            return;
        }
        // Text is shown inline only while the listener reports that it cannot show a popup; an
        // empty text also hides the row.
        if (!listener.canShowPopup() && !TextUtils.isEmpty(msg.getTextContent())) {
            setContainerVisible(true);
            // Type 10005 uses a bundled drawable; every other type loads the message's tipsLogo,
            // falling back to the default icon on error.
            if (msg.msgtype == 10005) {
                ImageLoader.with(mContext).scaleType(ImageView.ScaleType.CENTER_CROP).placeholder(R.drawable.default_tips_icon)
                        .resize(DensityUtils.dip2px(mContext, 36.0F), DensityUtils.dip2px(mContext, 36.0F)).error(R.drawable.default_tips_icon).load(R.drawable.icon_chat_tips_popup).into(iconView);
            } else {
                ImageLoader.with(mContext).scaleType(ImageView.ScaleType.CENTER_CROP).placeholder(R.drawable.default_tips_icon)
                        .resize(DensityUtils.dip2px(mContext, 36.0F), DensityUtils.dip2px(mContext, 36.0F)).error(R.drawable.default_tips_icon).load(msg.tipsLogo).into(iconView);
            }
            if (typeface != null) {
                tagView.setTypeface(typeface);
                // Fake bold is turned on only together with the custom typeface.
                tagView.getPaint().setFakeBoldText(true);
            }
            // The tag is visible only for types 10003 and 10007.
            tagView.setVisibility(msg.msgtype != 10003 && msg.msgtype != 10007 ? View.GONE :
                    View.VISIBLE);
            ClickableSpan spanlazy = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    // The link is drawn in chat_tips_link color without an underline, on top of
                    // the default span styling.
                    paint.setColor(ContextCompat.getColor(mContext, R.color.chat_tips_link));
                    paint.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    if (listener != null) {
                        // Type 10004 calls onEndLoad, 10007 calls onRetry, and every other type
                        // calls onHeaderShow.
                        if (msg.msgtype == 10004) {
                            listener.onEndLoad();
                        } else if (msg.msgtype == 10007) {
                            listener.onRetry();
                        } else {
                            listener.onHeaderShow();
                        }
                    }
                }
            };
            // The marked part of the text is shown as a clickable link
            String big = msg.getTextContent();
            String start = "";
            String end = "";
            SpannableString spannable = null;
            int startIndex = big.indexOf(start);
            int endIndex = big.indexOf(end);
            if (startIndex != -1 && endIndex != -1) {
                startIndex += 4;
                String redStr = big.substring(startIndex, endIndex);
                big = big.replaceFirst(start, redStr);
                // The index is looked up again after the replacement, so the span bounds point
                // into the rewritten text.
                startIndex = big.indexOf(redStr);
                endIndex = startIndex + redStr.length();
                spannable = new SpannableString(big);
                // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the link is not part
                // of it.
                spannable.setSpan(spanlazy, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannable = new SpannableString(big);
            }
            // Without LinkMovementMethod the TextView does not pass taps to ClickableSpan, so the
            // link would not react.
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
            contentView.setText(spannable);
        } else {
            setContainerVisible(false);
        }
    }

    /**
     * Hiding sets both size and visibility to zero, so the row takes no space in the list; showing
     * restores match-parent width and wrap-content height.
     */
    protected void setContainerVisible(boolean visible) {
        // The layout params come from the parent given to inflate, so they are present for views
        // built by createView.
        ViewGroup.LayoutParams params = containerView.getLayoutParams();
        if (visible) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            containerView.setVisibility(View.VISIBLE);
        } else {
            params.height = 0;
            params.width = 0;
            containerView.setVisibility(View.GONE);
        }
        // Setting the params again is what makes the changed sizes take effect in layout.
        containerView.setLayoutParams(params);
    }

    @Override
    public void onClick(View v) {
        if (!LoginUtils.checkLogin()) {
            return;
        }
    }
}
