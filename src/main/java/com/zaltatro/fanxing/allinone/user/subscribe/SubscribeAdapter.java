/*
 * Binds the rooms supplied by a SubscribeListModel into a RecyclerView, one RoomViewHolder per
 * row, each inflated from the same item layout. On each bind the holder reads the room at its
 * position, the model's playing and rest header positions, whether subscribing is allowed and
 * whether the dark skin is on. It then sets the status header, singer badge, label or slogan,
 * level icons, avatar and checkbox. Toggling the checkbox, or tapping the row, which toggles it,
 * reports the new state through the model's updateSubscribe, using the room and position stored as
 * tags on the checkbox.
 */
package com.zaltatro.fanxing.allinone.user.subscribe;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.useraccount.widget.SkinBasicIconCheckbox;
import com.zaltatro.fanxing.allinone.common.utils.LevelIconUtils;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.SingerVerifyHelper;
import com.zaltatro.fanxing.allinone.watch.stardiamond.ui.FaStarDiamondKingView;
import com.zaltatro.fanxing.pro.imp.classify.Room;
import com.zaltatro.fanxing.util.CdnUrlUtils;
import com.zaltatro.fanxing.util.ImageSizeUtils;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;
import com.zaltatro.glide.CircleCropTransformation;

public class SubscribeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Supplies rows, counts and subscribe callbacks; the adapter keeps no list of its own, so
     * getItemCount and getRoom must describe the same current data in the model.
     */
    private SubscribeMainView.SubscribeListModel dataSource;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public SubscribeAdapter(SubscribeMainView.SubscribeListModel dataSource) {
        this.dataSource = dataSource;
    }


    /**
     * viewType is ignored, so every row is a RoomViewHolder; attachToRoot is false so the
     * RecyclerView attaches the view itself while the parent's layout params still apply.
     */
    public RoomViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.subscribe_room_item, parent, false);
        return new RoomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // createHolder produces no other holder type, so this check passes for each row.
        if (holder instanceof  RoomViewHolder) {
            Room room = dataSource.getRoom(position);
            ((RoomViewHolder) holder).bind(position, room);
        }
    }

    @Override
    public int getItemCount() {
        // The model sets the position range 0 to count minus one that getRoom is asked for.
        return dataSource.getItemCount();
    }

    class RoomViewHolder extends RecyclerView.ViewHolder {
        public View statusContainer;
        public TextView statusText;
        public View statusIndicator;
        public ImageView avatarImage;
        public TextView nicknameText;
        public View infoLayout;
        public ImageView starLevelIcon;
        public ImageView richLevelIcon;
        public FaStarDiamondKingView starDiamondView;
        public ImageView singerBadge;
        public TextView labelText;
        public TextView sloganText;
        public SkinBasicIconCheckbox subscribeCheckbox;


        /**
         * Read once when the holder is built, so a skin change later is not picked up by existing
         * holders; the checked and disabled colours get alpha 0.1.
         */
        int checkedColor = SkinColorManager.getInstance().getColorWithAlpha(SkinColorKey.CHECKBOX_CHECKED, 0.1f);
        int uncheckedColor = SkinColorManager.getInstance().getColor(SkinColorKey.CHECKBOX_UNCHECKED);
        int disabledColor = SkinColorManager.getInstance().getColorWithAlpha(SkinColorKey.CHECKBOX_DISABLED, 0.1f);


        public RoomViewHolder(View itemView) {
            super(itemView);
            statusContainer = itemView.findViewById(IdResources.status_container);
            statusText = (TextView) itemView.findViewById(IdResources.status_text);
            statusIndicator = itemView.findViewById(IdResources.status_indicator);
            avatarImage = (ImageView) itemView.findViewById(IdResources.avatar_image);
            nicknameText = (TextView) itemView.findViewById(IdResources.nickname_text);
            infoLayout = itemView.findViewById(IdResources.info_layout);
            starLevelIcon = (ImageView) itemView.findViewById(IdResources.star_level_icon);
            richLevelIcon = (ImageView) itemView.findViewById(IdResources.rich_level_icon);
            starDiamondView = (FaStarDiamondKingView) itemView.findViewById(IdResources.star_diamond_view);;
            singerBadge = (ImageView) itemView.findViewById(IdResources.singer_badge);
            labelText = (TextView) itemView.findViewById(IdResources.label_text);
            sloganText = (TextView) itemView.findViewById(IdResources.slogan_text);
            subscribeCheckbox = (SkinBasicIconCheckbox) itemView.findViewById(IdResources.subscribe_checkbox);


            Drawable normalDrawable = itemView.getResources().getDrawable(DrawableResources.subscribe_normal);
            Drawable pressedDrawable = itemView.getResources().getDrawable(DrawableResources.subscribe_pressed);
            // 0.6 × 255 truncates to 153, so the pressed icon is drawn at about 60% opacity.
            pressedDrawable.setAlpha((int) (0.6f * 255));
            subscribeCheckbox.setIcons(pressedDrawable, normalDrawable,checkedColor, uncheckedColor);
        }

        public void bind(int pos, Room room) {
            // Returns before anything is reset, so a recycled view given a null room keeps what
            // its previous row showed.
            if (room == null || dataSource == null) {
                return ;
            }
            starDiamondView.setVisibility(View.GONE);
            int status = room.getStatus();

            // Both listeners are cleared before setChecked below, so restoring a recycled row's
            // checked state does not fire the previous room's listener and send a false
            // updateSubscribe.
            subscribeCheckbox.setOnCheckedChangeListener(null);
            itemView.setOnClickListener(null);

            // The badge needs an official singer whose extra data says singer; when the level is
            // required, a level of 0 or below hides it, otherwise it shows whatever the level.
            if (room.isOfficialSinger == 1 && room.singerExt != null && room.singerExt.isSinger()) {
                if (SingerVerifyHelper.isLevelRequired(room.singerExt.getLevel())) {
                    if (room.singerExt.getLevel() > 0) {
                        singerBadge.setVisibility(View.VISIBLE);
                    } else {
                        singerBadge.setVisibility(View.GONE);
                    }
                } else {
                    singerBadge.setVisibility(View.VISIBLE);
                }
            } else {
                singerBadge.setVisibility(View.GONE);
            }



            // The model fills index 0 with the position that shows the header for live rooms and
            // index 1 with the one for resting rooms; only the row at exactly that position shows
            // its status container, so with playing position 0 only row 0 among live rows gets the
            // header.
            int[] playingRest = new int[2];
            dataSource.getPlayingAndRestPositions(playingRest);
            int playingPosition = playingRest[0];
            int restPosition = playingRest[1];

            // Statuses 1, 2, 3 and 6 are live; 0 is resting
            if (status == 1
                    || status == 2
                    || status == 3 || status == 6) {
                // A status outside 0, 1, 2, 3 and 6 matches neither branch and gets the default
                // state in the last branch.
                if (playingPosition == pos) {
                    statusContainer.setVisibility(View.VISIBLE);
                    statusText.setText("直播中");
                } else {
                    statusContainer.setVisibility(View.GONE);
                }
                infoLayout.setVisibility(View.VISIBLE);

                // A status 3 room with a slogan swaps the info layout for the slogan text; the
                // label below is set independently of this swap.
                if (status == 3 && !TextUtils.isEmpty(room.roomSlogan)) {
                    sloganText.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                    sloganText.setText(room.roomSlogan);
                } else {
                    sloganText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(room.roomLabel)) {
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText(room.roomLabel);
                } else {
                    labelText.setVisibility(View.GONE);
                }
            } else if (status == 0) {
                if (restPosition == pos) {
                    statusContainer.setVisibility(View.VISIBLE);
                    statusText.setText("休息中");
                } else {
                    statusContainer.setVisibility(View.GONE);
                }
                infoLayout.setVisibility(View.VISIBLE);
                sloganText.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(room.roomLabel)) {
                    labelText.setVisibility(View.VISIBLE);
                    labelText.setText(room.roomLabel);
                } else {
                    labelText.setVisibility(View.GONE);
                }
            } else {
                statusContainer.setVisibility(View.GONE);
                infoLayout.setVisibility(View.VISIBLE);
                sloganText.setVisibility(View.GONE);
                labelText.setVisibility(View.GONE);
            }

            // The room and position are kept as tags so the listener reads the values current at
            // the moment of the change rather than ones captured earlier.
            subscribeCheckbox.setTag(IdResources.tag_room, room);
            subscribeCheckbox.setTag(IdResources.tag_position, pos);

            // When subscribing is off the checkbox is disabled, dimmed to 0.3 alpha and given the
            // disabled colour for all three states.
            subscribeCheckbox.setEnabled(dataSource.canSubscribe());

            if (dataSource.canSubscribe()) {
                subscribeCheckbox.setAlpha(1f);
                subscribeCheckbox.setSkinColors(checkedColor, uncheckedColor, disabledColor);
            }
            else {
                subscribeCheckbox.setAlpha(0.3f);
                subscribeCheckbox.setSkinColors(disabledColor, disabledColor, disabledColor);
            }


            subscribeCheckbox.setChecked(room.isSubscribe == 1);
            // If either tag is missing or of the wrong type the change is dropped, leaving the
            // checkbox toggled while the model is not told.
            subscribeCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Object objectForRoom = subscribeCheckbox.getTag(IdResources.tag_room);
                    if (objectForRoom == null || !(objectForRoom instanceof Room)) {
                        return;
                    }

                    Object objectForIndex = subscribeCheckbox.getTag(IdResources.tag_position);
                    int index = 0;
                    if (objectForIndex instanceof Integer) {
                        index = (Integer)objectForIndex;
                    } else {
                        return;
                    }

                    dataSource.updateSubscribe(index, (Room)objectForRoom, isChecked);
                }
            });

            // The same dark-skin flag is passed to the king view and both level icon setters.
            boolean isDark = dataSource.isDarkSkin();

            starDiamondView.setKingInfo(room.starvipType, room.starvipLevel, isDark, room.kingName);
            LevelIconUtils.setRichLevelIcon(itemView.getContext(), room.getRichLevel(), richLevelIcon, isDark);
            LevelIconUtils.setStarLevelIcon(itemView.getContext(), room.getStarLevel(), starLevelIcon, isDark);

            // One fixed system avatar path loads an empty URL so only the default avatar
            // placeholder shows; any other path is resized to 200x200 and turned into a CDN URL
            // before Glide loads it, and both cases are cropped to a circle.
            if (room.getImgPath().equals("http://images.example/avatar/system.gif")) {
                Glide.with(itemView.getContext()).load("").placeholder(DrawableResources.default_avatar).transform(new CircleCropTransformation(itemView.getContext())).into(avatarImage);
            } else {
                String userLogo = ImageSizeUtils.getSizedUrl(room.getImgPath(), "200x200");
                String url = CdnUrlUtils.toCdnUrl(userLogo);
                Glide.with(itemView.getContext()).load(url).placeholder(DrawableResources.default_avatar).transform(new CircleCropTransformation(itemView.getContext())).into(avatarImage);
            }

            nicknameText.setText(room.getNickName());

            // A disabled View does not call its click listener, so the listener set below only
            // takes effect when subscribing is allowed.
            itemView.setEnabled(dataSource.canSubscribe());

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flipping the checkbox fires its change listener, so a row tap reaches
                    // updateSubscribe by the same path as a checkbox tap.
                    subscribeCheckbox.setChecked(!subscribeCheckbox.isChecked());
                }
            });
        }
    }

}
