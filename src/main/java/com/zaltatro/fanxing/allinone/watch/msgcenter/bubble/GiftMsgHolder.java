/*
 * Shows a gift message in the tips-row layout: the text plus a 36dp icon loaded from the message's
 * gift business data. The text is set before the business data is checked, so a message without it
 * still shows its text but leaves the icon unchanged. A message without ext info is skipped
 * entirely, which leaves a recycled view's earlier content in place.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.GiftMsgBusinessExt;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing2.R;

public class GiftMsgHolder extends BaseMsgItem implements View.OnClickListener {

    private ImageView iconView;
    private TextView contentView;
    private View containerView;

    public GiftMsgHolder(Context context, MsgChatAdapter adapter) {
        super(context, adapter);
    }

    @Override
    public View createView(ViewGroup parent) {
        containerView = this.inflater.inflate(R.layout.msg_chat_tips_item, parent, false);
        bindViews(containerView);
        return containerView;
    }

    private void bindViews(View container) {
        contentView = (TextView) container.findViewById(R.id.chat_tips_content);
        iconView = (ImageView) container.findViewById(R.id.chat_tips_icon);
    }

    @Override
    public void bind(MsgEntityBaseForUI data) {
        bindGift((ChatMsgEntityForUI) data);
    }

    public void bindGift(ChatMsgEntityForUI msg) {
        if (msg == null) {
            return;
        }
        if (msg.getMsgExtInfo() == null) {
            return;
        }
        contentView.setText(msg.getTextContent());
        // The cast throws ClassCastException if the ext business data is of another type.
        GiftMsgBusinessExt businessExt = (GiftMsgBusinessExt) msg.getMsgExtInfo().getExtBusinessData();
        if (businessExt == null) {
            return;
        }
        // The icon falls back to the default tips icon as placeholder and on load error.
        ImageLoader.with(mContext).scaleType(ImageView.ScaleType.CENTER_CROP).placeholder(R.drawable.default_tips_icon)
                .resize(DensityUtils.dip2px(mContext, 36.0F), DensityUtils.dip2px(mContext, 36.0F)).error(R.drawable.default_tips_icon).load(businessExt.url).into(iconView);
    }


    @Override
    public void onClick(View v) {
        if (!LoginUtils.checkLogin()) {
            return;
        }
    }
}
