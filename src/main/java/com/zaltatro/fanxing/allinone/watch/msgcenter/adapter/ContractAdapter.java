/*
 * Shows a contact list in which each ContractEntity gets one contract_list_item row. The row shows
 * an avatar, a name, level icons, a friend tag, a status indicator and an age/sex badge. Taps on
 * the row and on the avatar go to the OnContractClickListener given to the constructor, but only
 * while the user is logged in. The tapped entity reaches the click handlers through view tags that
 * bindData sets on every bind. showBadge is read on each bind by the level icon helpers, and
 * isEditing reads the mode kept by the base adapter.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.BaseRecyclerAdapter;
import com.zaltatro.fanxing.allinone.common.helper.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.common.utils.NumberFormatUtils2;
import com.zaltatro.fanxing.allinone.watch.msgcenter.MsgCenterProvider;
import com.zaltatro.fanxing.allinone.watch.msgcenter.entity.ContractEntity;
import com.zaltatro.fanxing.allinone.watch.msgcenter.helper.RichLevelUtil;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

/**
 * 好友界面列表项
 */
public class ContractAdapter extends BaseRecyclerAdapter<ContractEntity, BaseRecyclerAdapter.BaseHolder> {

    /**
     * Both callbacks receive the entity bound to the tapped row. A row bound to null never
     * triggers either, because the tag check fails.
     */
    public interface OnContractClickListener {
        public abstract void onAvatarClick(ContractEntity contractEntity);

        public abstract void onItemClick(ContractEntity contractEntity);
    }

    private Context context;
    private OnContractClickListener clickListener;
    /**
     * Read on each bind by the star and rich level helpers, so a change shows only on rows bound
     * after it.
     */
    private boolean showBadge = false;

    public void bindItemViewHolder(BaseRecyclerAdapter.BaseHolder baseHolder, int i) {
        // The base bind runs first, then the holder fills its views from the item at that
        // position.
        super.onBindViewHolder(baseHolder, i);
        baseHolder.bindData(getItem(i));
    }

    public BaseRecyclerAdapter.BaseHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        // There is one row kind, so the view type i is ignored and every row uses the same layout.
        return new ContractViewHolder(LayoutInflater.from(context).inflate(LayoutResources.contract_list_item, viewGroup, false));
    }

    public ContractAdapter(Context context, OnContractClickListener onContractClickListener) {
        this.context = context;
        clickListener = onContractClickListener;
    }

    public void setShowBadge(boolean showBadge) {
        this.showBadge = showBadge;
    }

    /**
     * Each holder looks up its views once in the constructor. The party animation is created on
     * first use and kept with the holder.
     */
    class ContractViewHolder extends BaseRecyclerAdapter.BaseHolder<ContractEntity> {
        AnimationDrawable partyAnimation;
        ImageView avatarView;
        TextView nameView;
        ImageView richLevelView;
        ImageView starLevelView;
        TextView friendView;
        ImageView liveStatusView;
        ImageView onlineStatusView;
        TextView ageView;
        TextView partyView;
        FrameLayout partyLayout;

        public ContractViewHolder(View view) {
            super(view);
            avatarView = (ImageView) view.findViewById(IdResources.contract_avatar);
            nameView = (TextView) view.findViewById(IdResources.contract_nickname);
            richLevelView = (ImageView) view.findViewById(IdResources.contract_rich_level);
            starLevelView = (ImageView) view.findViewById(IdResources.contract_star_level);
            friendView = (TextView) view.findViewById(IdResources.contract_friend_tag);
            liveStatusView = (ImageView) view.findViewById(IdResources.contract_live_status);
            onlineStatusView = (ImageView) view.findViewById(IdResources.contract_online_status);
            ageView = (TextView) view.findViewById(IdResources.contract_age);
            view.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    // Taps do nothing while logged out, while no listener is set, or when the
                    // row's tag is not a ContractEntity.
                    if (LoginUtils.isLoggedIn()) {
                        if ((view.getTag() instanceof ContractEntity) && ContractAdapter.this.clickListener != null) {
                            clickListener.onItemClick((ContractEntity) view.getTag());
                        }
                    }
                }
            });
            avatarView.setOnClickListener(new View.OnClickListener() {

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (LoginUtils.isLoggedIn()) {
                        // The avatar keeps its entity in a tag keyed by contract_avatar, which
                        // bindData writes separately from the row's own tag.
                        if ((view.getTag(IdResources.contract_avatar) instanceof ContractEntity) && ContractAdapter.this.clickListener != null) {
                            clickListener.onAvatarClick((ContractEntity) view.getTag(IdResources.contract_avatar));
                        }
                    }
                }
            });
            partyLayout = (FrameLayout) view.findViewById(IdResources.contract_party_layout);
            partyView = (TextView) view.findViewById(IdResources.contract_party_text);
        }

        @Override
        public void bindData(ContractEntity contractEntity) {
            // Tags are updated even for a null entity, so taps on that row stop being dispatched.
            // The rest of the content is left as the earlier bind set it.
            itemView.setTag(contractEntity);
            avatarView.setTag(IdResources.contract_avatar, contractEntity);
            if (contractEntity != null) {
                Context context = itemView.getContext();
                // The avatar URL is built from userLogo and loaded as a circle, with the default
                // avatar shown until the image arrives.
                String userLogo = ImageUrlUtils.buildImageUrl(contractEntity.userLogo, "");
                ImageLoader.with(context).load(userLogo).circleCrop().placeholder(DrawableResources.default_avatar).into(avatarView);
                // The nickname is shortened by NumberFormatUtils2.truncate with a limit of 18.
                nameView.setText(NumberFormatUtils2.truncate(contractEntity.nickName, 18, true));
                LevelIconUtils.setStarLevelIcon(context, contractEntity.starLevel, starLevelView, showBadge);
                // In AR live, or when MsgCenterProvider is enabled, the rich icon comes from
                // arliveRichLevel, looked up by name through RichLevelUtil and DrawableProvider. A
                // level of 0 or less clears the image with resource 0. Otherwise the normal
                // richLevel icon is set with showBadge.
                if (com.zaltatro.fanxing.allinone.watch.liveroominone.state.LiveRoomState.isArLive() || MsgCenterProvider.getInstance().isEnabled()) {
                    if (contractEntity.arliveRichLevel > 0) {
                        richLevelView.setImageDrawable(com.zaltatro.fanxing.allinone.common.resource.DrawableProvider.getInstance(context).getDrawable(RichLevelUtil.getIconName(contractEntity.arliveRichLevel)));
                    } else {
                        richLevelView.setImageResource(0);
                    }
                } else {
                    LevelIconUtils.setRichLevelIcon(context, contractEntity.richLevel, richLevelView, showBadge);
                }
                // The friend tag shows only when isFriend is exactly 1.
                friendView.setVisibility(contractEntity.isFriend == 1 ? View.VISIBLE : View.GONE);
                // Party outranks live, and live outranks online. Party needs both partyStatus and
                // partyRoomId above 0. For example, partyStatus 1 with partyRoomId 0 and
                // liveStatus 1 shows the live icon. When no status applies, all three indicators
                // are hidden.
                if (contractEntity.partyStatus <= 0 || contractEntity.partyRoomId <= 0) {
                    if (contractEntity.liveStatus > 0) {
                        partyLayout.setVisibility(View.GONE);
                        liveStatusView.setVisibility(View.VISIBLE);
                        onlineStatusView.setVisibility(View.GONE);
                        // Stopping before starting restarts the live icon's frame animation from
                        // the beginning. This relies on the icon's drawable being an
                        // AnimationDrawable.
                        stopLiveAnimation();
                        startLiveAnimation();
                    } else if (contractEntity.onlineStatus > 0) {
                        partyLayout.setVisibility(View.GONE);
                        liveStatusView.setVisibility(View.GONE);
                        onlineStatusView.setVisibility(View.VISIBLE);
                        stopLiveAnimation();
                        stopLiveAnimation();
                    } else {
                        partyLayout.setVisibility(View.GONE);
                        liveStatusView.setVisibility(View.GONE);
                        onlineStatusView.setVisibility(View.GONE);
                        stopLiveAnimation();
                        stopLiveAnimation();
                    }
                } else {
                    partyLayout.setVisibility(View.VISIBLE);
                    liveStatusView.setVisibility(View.GONE);
                    onlineStatusView.setVisibility(View.GONE);
                    // The live animation is stopped so it does not keep running behind the hidden
                    // live icon.
                    stopLiveAnimation();
                    startPartyAnimation();
                }
                ViewGroup.LayoutParams layoutParams = ageView.getLayoutParams();
                // Sex 0 with a positive age shows a plain 29dp badge with the age and no icon. Sex
                // 1 or 2 shows the matching icon and background, at 29dp with an age or 14dp
                // without one. Any other case hides the badge. For example, sex 2 with age 0 gives
                // a 14dp badge holding only sex_2_icon and empty text.
                if (contractEntity.sex == 0 && contractEntity.age > 0) {
                    ageView.setVisibility(View.VISIBLE);
                    layoutParams.width = DensityUtils.dp2px(ageView.getContext(), 29.0f);
                    ageView.setLayoutParams(layoutParams);
                    // Clears any sex icon left by an earlier bind of this recycled view.
                    ageView.setCompoundDrawables(null, null, null, null);
                    ageView.setBackgroundResource(DrawableResources.age_bg_plain);
                    ageView.setText(contractEntity.age + "");
                } else if (contractEntity.sex == 1 || contractEntity.sex == 2) {
                    if (contractEntity.age > 0) {
                        layoutParams.width = DensityUtils.dp2px(ageView.getContext(), 29.0f);
                        ageView.setLayoutParams(layoutParams);
                    } else {
                        layoutParams.width = DensityUtils.dp2px(ageView.getContext(), 14.0f);
                        ageView.setLayoutParams(layoutParams);
                    }
                    Drawable drawable = contractEntity.sex == 1 ? ageView.getContext().getResources().getDrawable(DrawableResources.sex_1_icon) : ageView.getContext().getResources().getDrawable(DrawableResources.sex_2_icon);
                    ageView.setVisibility(View.VISIBLE);
                    int iconSize = DensityUtils.dp2px(ageView.getContext(), 14.0f);
                    // setCompoundDrawables draws a drawable at its own bounds, so the icon needs
                    // explicit 14dp bounds to be visible.
                    drawable.setBounds(0, 0, iconSize, iconSize);
                    ageView.setCompoundDrawables(drawable, null, null, null);
                    ageView.setText(contractEntity.age > 0 ? String.valueOf(contractEntity.age) : "");
                    ageView.setBackgroundResource(contractEntity.sex == 1 ? DrawableResources.sex_1_bg : DrawableResources.sex_2_bg);
                } else {
                    ageView.setVisibility(View.GONE);
                }
            }
        }

        private void startLiveAnimation() {
            ImageView imageView = liveStatusView;
            if (imageView != null) {
                // A missing drawable is skipped, and any other drawable type would fail this cast.
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.start();
                }
            }
        }

        private void stopLiveAnimation() {
            ImageView imageView = liveStatusView;
            if (imageView != null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
                if (animationDrawable != null) {
                    animationDrawable.stop();
                }
            }
        }

        private void startPartyAnimation() {
            if (partyAnimation == null) {
                // The drawable is loaded once per holder, given 10dp square bounds at the
                // top-left, and placed left of the party text. Later calls only start it again.
                partyAnimation = (AnimationDrawable) partyLayout.getContext().getResources().getDrawable(DrawableResources.party_anim);
                partyAnimation.setBounds(0, DensityUtils.dp2px(partyLayout.getContext(), 0.0f), DensityUtils.dp2px(partyLayout.getContext(), 10.0f), DensityUtils.dp2px(partyLayout.getContext(), 10.0f));
                partyView.setCompoundDrawables(partyAnimation, null, null, null);
            }
            partyAnimation.start();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        bindItemViewHolder((BaseRecyclerAdapter.BaseHolder) holder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /** Rows are being edited (mode 1); the list is not reloaded meanwhile. */
    public boolean isEditing() {
        // Any mode value other than 1 counts as not editing.
        return getMode() == 1;
    }
}
