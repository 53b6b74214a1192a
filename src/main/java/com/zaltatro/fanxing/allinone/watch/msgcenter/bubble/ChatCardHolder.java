/*
 * Shows a chat "card" message: the sender's round avatar, nickname, a sex/age badge, line-joined
 * tips and an optional voice clip, all read from the message's ChatCardEntity. createView must run
 * before bind, because bindViews fills the view fields that bind writes to. bindChatCard stores
 * the entity as the avatar's tag, and onClick reads that tag back, so a tap always opens the
 * profile of the card bound last. Night mode is checked only once, when the view is inflated.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.bubble;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.UserCardLauncher;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.helper.ProfileCardConfig;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.ListUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils2;
import com.zaltatro.fanxing.allinone.watch.liveroominone.helper.NightModeManager;
import com.zaltatro.fanxing.allinone.watch.msgcenter.adapter.MsgChatAdapter;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatCardEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ChatMsgEntityForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.MsgEntityBaseForUI;
import com.zaltatro.fanxing.allinone.watch.msgcenter.voice.SignVoiceView;
import com.zaltatro.fanxing2.R;

import java.util.List;

public class ChatCardHolder extends BaseMsgItem implements View.OnClickListener {

    private int largePadding;
    private int smallPadding;
    private ImageView avatarView;
    private TextView nickNameView;
    private View sexAgeLayout;
    private ImageView sexIconView;
    private TextView ageView;
    private SignVoiceView voiceView;
    private TextView tipsView;

    public ChatCardHolder(Context context, MsgChatAdapter adapter) {
        super(context, adapter);
        this.smallPadding = DensityUtils.dip2px(context, 15.0F);
        this.largePadding = DensityUtils.dip2px(context, 22.0F);
    }

    @Override
    public View createView(ViewGroup parent) {
        View view = this.inflater.inflate(R.layout.msg_chat_card_item, parent,
                false);
        bindViews(view);
        return view;
    }

    private void bindViews(View container) {
        // The background is chosen once per inflated view, so a night-mode change takes effect
        // only for views inflated afterwards.
        container.setBackgroundResource(NightModeManager.getInstance().isNightMode() ? R.drawable.msg_chat_card_bg_night : R.drawable.msg_chat_card_bg);
        avatarView = (ImageView) container.findViewById(R.id.chat_card_avatar);
        nickNameView = (TextView) container.findViewById(R.id.chat_card_nickname);
        sexAgeLayout = container.findViewById(R.id.chat_card_sex_age_layout);
        sexIconView = (ImageView) container.findViewById(R.id.chat_card_sex_icon);
        ageView = (TextView) container.findViewById(R.id.chat_card_age);
        voiceView = (SignVoiceView) container.findViewById(R.id.chat_card_voice);
        tipsView = (TextView) container.findViewById(R.id.chat_card_tips);
        avatarView.setOnClickListener(this);
        // The voice view plays through the shared listener's voice callback, not through a handler
        // local to this holder.
        voiceView.setVoicePlayCallback(listener.voiceListener);
    }

    @Override
    public void bind(MsgEntityBaseForUI data) {
        // The cast throws ClassCastException if the adapter routes any other MsgEntityBaseForUI
        // subtype to this holder.
        bindChatCard(((ChatMsgEntityForUI) data));
    }

    public void bindChatCard(ChatMsgEntityForUI message) {
        // A message without card data leaves the views as they were, so a recycled view keeps the
        // previous card's content.
        if (message == null || message.chatCardEntity == null) {
            return;
        }
        // avatarView is null until createView has run; binding before that is ignored.
        if (avatarView == null) {
            return;
        }
        ChatCardEntity chatCardEntity = message.chatCardEntity;
        // The tag is what onClick reads, so it must be set on every bind to keep taps matched to
        // the shown card.
        avatarView.setTag(chatCardEntity);

        String avatar = ImageUrlUtils.getAvatarUrl(chatCardEntity.userLogo, "");
        ImageLoader.with(mContext).load(avatar).circleCrop().placeholder(R.drawable.default_avatar).into(avatarView);

        // The nickname is passed through NumberFormatUtils2.truncate with a limit of 15.
        nickNameView.setText(NumberFormatUtils2.truncate(chatCardEntity.nickName, 15, true));

        bindSexAge(chatCardEntity);

        // An empty or null tips list gives an empty string, which hides the tips view.
        String chatTips = joinTips(chatCardEntity.chatTips);
        if (TextUtils.isEmpty(chatTips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(chatTips);
        }

        // Voice is shown only when both a URL and a positive duration exist; a URL with duration 0
        // still hides it.
        if (TextUtils.isEmpty(chatCardEntity.voiceUrl) || chatCardEntity.duration <= 0) {
            voiceView.setVisibility(View.GONE);
        } else {
            voiceView.setVisibility(View.VISIBLE);
            voiceView.setVoiceData(chatCardEntity);
        }
    }

    // Joins the non-empty tips with line breaks
    private String joinTips(List<String> list) {
        // The separator goes after every non-empty tip except the one at the last index, so ["a",
        // null, "b"] gives "a", a line break, then "b".
        com.badlogic.gdx.utils.StringBuilder cc = new com.badlogic.gdx.utils.StringBuilder();
        if (!ListUtils.isEmpty(list)) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                String tip = list.get(i);
                if (!TextUtils.isEmpty(tip)) {
                    cc.append(tip);
                    if (i < size - 1) {
                        cc.append("\n");
                    }
                }
            }
        }
        return cc.toString();
    }

    private void bindSexAge(ChatCardEntity entity) {
        if (sexAgeLayout == null || entity == null) {
            return;
        }
        int sex = entity.sex;
        int age = entity.age;
        // The badge shows when sex is 1 or 2 or age is positive; for sex 0 and age 25 it shows the
        // unknown background, hides the icon and reads "25".
        if ((sex > 0 && sex <= 2) || age > 0) {
            sexAgeLayout.setVisibility(View.VISIBLE);
            int icon;
            int bg;
            if (sex == 1) {
                icon = R.drawable.icon_sex_male;
                bg = R.drawable.bg_sex_male;
            } else if (sex == 2) {
                icon = R.drawable.icon_sex_female;
                bg = R.drawable.bg_sex_female;
            } else {
                icon = 0;
                bg = R.drawable.bg_sex_unknown;
            }
            sexAgeLayout.setBackgroundResource(bg);
            // icon is 0 only in the unknown-sex branch, which is what hides the icon view.
            if (icon > 0) {
                sexIconView.setVisibility(View.VISIBLE);
                sexIconView.setImageResource(icon);
            } else {
                sexIconView.setVisibility(View.GONE);
            }
            if (age > 0) {
                ageView.setVisibility(View.VISIBLE);
                // Both branches produce the same decimal text for the age.
                if (sex == 1 || sex == 2) {
                    ageView.setText(String.valueOf(entity.age));
                } else {
                    ageView.setText(entity.age + "");
                }
            } else {
                ageView.setVisibility(View.GONE);
            }
        } else {
            sexAgeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens for a user who fails the login check.
        if (!LoginUtils.checkLogin()) {
            return;
        }
        if (v.getId() == R.id.chat_card_avatar && v.getTag() instanceof ChatCardEntity) {
            ChatCardEntity chatCardEntity = (ChatCardEntity) v.getTag();
            // The from-message-center flag is set before the card opens so that the profile card
            // can read it when it launches.
            ProfileCardConfig.setFromMsgCenter(true);
            UserCardLauncher.open(mContext, chatCardEntity.targetKugouId, 2, 1);
            // The click event reports the target user id as its string value.
            StatisticsReporter.onEvent(mContext, "fx_message_profile_card_click", String.valueOf(chatCardEntity.targetKugouId));
        }
    }
}
