/*
 * Turns a list of FansInfo records into list rows for a fragment, each showing an avatar,
 * nickname, a live or party indicator, and star, rich, diamond-star and singer badges. Rows are
 * recycled through a ViewHolder kept in the row's tag, so child views are looked up once per
 * inflated row. The showVip flag from setShowVip is passed to the badge helpers on each bind, so a
 * change only appears when rows are bound again. Glide image loads are tied to the fragment given
 * to the constructor.
 */
package com.zaltatro.fanxing.allinone.user.fans.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.user.fans.entity.FansInfo;
import com.zaltatro.fanxing.allinone.watch.stardiamond.ui.FaStarDiamondKingView;
import com.zaltatro.fanxing.base.BaseListAdapter;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing.util.SingerIconUtils;
import com.zaltatro.fanxing2.AppResources.IdResources;
import com.zaltatro.fanxing2.AppResources.LayoutResources;

public class FansListAdapter extends BaseListAdapter<FansInfo> {
    /**
     * Taken from the fragment's activity at construction time and used both to inflate rows and by
     * the level-icon helpers.
     */
    private Context context;
    private Fragment fragment;
    /**
     * Defaults to false and is read on every bind, so callers set it before the list is shown or
     * refresh the list afterwards.
     */
    boolean showVip = false;

    public FansListAdapter(Fragment fragment) {
        this.context = fragment.getActivity();
        this.fragment = fragment;
    }

    public void setShowVip(boolean showVip) {
        this.showVip = showVip;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null convertView means a new row. It is inflated without attaching to the parent,
        // because the list attaches it. Its children are found once and stored in the tag, and
        // recycled rows read them back from there.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(LayoutResources.fansListItem, viewGroup, false);
            holder = new ViewHolder();
            holder.headerView = convertView.findViewById(IdResources.fansItemHeader);
            holder.avatar = (ImageView) convertView.findViewById(IdResources.userAvatar);
            holder.nickName = (TextView) convertView.findViewById(IdResources.userNickName);
            holder.starLevelIcon = (ImageView) convertView.findViewById(IdResources.fansStarLevel);
            holder.richLevelIcon = (ImageView) convertView.findViewById(IdResources.fansRichLevel);
            holder.singerIcon = (ImageView) convertView.findViewById(IdResources.fansSingerIcon);
            holder.starvipView = (FaStarDiamondKingView) convertView.findViewById(IdResources.fansStarVip);
            holder.liveContainer = convertView.findViewById(IdResources.fansLiveContainer);
            holder.liveStatusText = (TextView) convertView.findViewById(IdResources.fansLiveStatus);
            holder.liveIcon = (ImageView) convertView.findViewById(IdResources.fansLiveIcon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FansInfo entity = getItem(position);
        // The live block shows when the fan is in an active party room or isLive equals 1. For the
        // label, the party check comes first, so a fan with isLive 1 and an active party room gets
        // the party text.
        if (entity != null && (entity.isPartyRoom() || entity.getIsLive() == 1)) {
            holder.liveContainer.setVisibility(View.VISIBLE);
            holder.liveStatusText.setText(entity.isPartyRoom() ? "派对中" : "直播中");
            // The animation only starts when the icon's drawable is an AnimationDrawable; any
            // other drawable is left static.
            if (holder.liveIcon.getDrawable() instanceof AnimationDrawable) {
                ((AnimationDrawable) holder.liveIcon.getDrawable()).start();
            }
        } else {
            // This must be hidden explicitly, because a recycled row may still show the block from
            // an earlier live entry.
            holder.liveContainer.setVisibility(View.GONE);
        }

        // Asks for a 200x200 sized logo address passed through the CDN helper. A null entity or
        // null logo gives an empty string, which leaves the placeholder drawable on the avatar.
        String userLogoUrl = entity != null && entity.getUserLogo() != null ? CdnUrlUtils.getCdnUrl(ImageSizeUtils.getSizedUrl(entity.getUserLogo(), "200x200")) : "";
        Glide.with(fragment).load(userLogoUrl)
                .placeholder(com.zaltatro.fanxing2.AppResources.DrawableResources.defaultUserLogo)
                .into(holder.avatar);
        holder.nickName.setText(entity != null ? entity.getNickName() : "");
        // Badge setup reads entity fields, so a null entry stops once the avatar and name are set.
        if (entity == null) {
            return convertView;
        }
        //星级
        LevelIconUtils.setStarLevelIcon(context, entity.getStarLevel(), holder.starLevelIcon, showVip);

        //钻星
        holder.starvipView.setStarVipInfo(entity.starvipType, entity.starvipLevel, showVip, entity.kingName);
        //富豪等级
        LevelIconUtils.setRichLevelIcon(context, entity.getRichLevel(), holder.richLevelIcon, showVip);
        //认证歌手
        SingerIconUtils.showSingerIcon(holder.singerIcon, entity.getIsOfficialSinger() == 1 ? true : false, entity.getSingerExt());
        return convertView;
    }

    /**
     * Caches the child views of one inflated row; one instance is stored in each row's tag.
     */
    static class ViewHolder {
        View headerView;
        ImageView avatar;
        TextView nickName;
        ImageView starLevelIcon;
        ImageView richLevelIcon;
        FaStarDiamondKingView starvipView;
        View liveContainer;
        TextView liveStatusText;
        ImageView liveIcon;
        ImageView singerIcon;
    }

}
