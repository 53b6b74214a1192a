/*
 * Shows search results as live-room cards in a RecyclerView and turns a tap on a card into
 * entering that room. The adapter holds a list of CategoryAnchorInfo given through setItems, and
 * each LiveRoomHolder binds one entry to its cover, name, tag and status views. The constructor
 * takes a PlayListController from the activity when it is a PlayListHost, and each holder uses it
 * on a tap to check whether the tapped room is in the play list. On a tap the holder builds a room
 * list from the adapter's whole items list, so it reads whatever list is set at the moment of the
 * tap.
 */
package com.zaltatro.fanxing2.allinone.watch.search.holder;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.config.FeatureSwitches;
import com.zaltatro.fanxing.allinone.common.image.ImageUrlUtils;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.UrlUtils;
import com.zaltatro.fanxing.allinone.config.AppConfig;
import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;
import com.zaltatro.fanxing.allinone.watch.category.entity.FAMusicTagEntity;
import com.zaltatro.fanxing.allinone.watch.liveroom.hepler.LiveRoomFilter;
import com.zaltatro.fanxing.enter.LiveRoomEnter;
import com.zaltatro.fanxing.enterproxy.LiveRoomType;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.entity.MobileLiveRoomListItemEntity;
import com.zaltatro.fanxing.media.mobilelive.entity.MobileLiveRoomListEntity;
import com.zaltatro.fanxing.modul.mainframe.helper.tag.TagLabelHelper;
import com.zaltatro.fanxing.modul.playlist.PlayListController;
import com.zaltatro.fanxing.modul.playlist.PlayListHost;
import com.zaltatro.fanxing.modul.playlist.VideoLayout;
import com.zaltatro.fanxing.modul.playlist.widget.ItemViewRelativeWrapper;
import com.zaltatro.fanxing2.allinone.watch.search.helper.SearchAnimations;
import com.zaltatro.fanxing2.res.ColorResources;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference from setItems and read on every bind and every tap; may be null, which
     * getItemCount treats as an empty list.
     */
    private List<CategoryAnchorInfo> items;
    /**
     * Null when the activity is not a PlayListHost; holders then treat every room as outside the
     * play list.
     */
    private PlayListController playlistController;

    public LiveRoomAdapter(Activity activity) {
        if (activity instanceof PlayListHost) {
            playlistController = ((PlayListHost) activity).getPlayListController();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new LiveRoomHolder(LayoutInflater.from(
                viewGroup.getContext()).inflate(LayoutResources.searchLiveRoomItem, viewGroup, false),
                playlistController);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // onCreateViewHolder makes only LiveRoomHolder, so holders from this adapter pass this
        // check.
        if (holder instanceof LiveRoomHolder) {
            final CategoryAnchorInfo item = items.get(pos);
            ((LiveRoomHolder) holder).bindAnchor(item);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setItems(List<CategoryAnchorInfo> items) {
        // Only swaps the reference, without copying the list; the RecyclerView shows the new list
        // only after a notify call.
        this.items = items;
    }

    class LiveRoomHolder extends RecyclerView.ViewHolder {

        private ImageView coverImage;
        private ImageView statusIcon;
        private TextView tagText;
        private TextView nameText;
        private View statusView;
        /**
         * The entry last bound, read by the click listener; binding a null entry leaves it null,
         * and taps then do nothing.
         */
        private CategoryAnchorInfo anchor;
        /**
         * Set only when video preview is enabled and the layout has the wrapper view; otherwise
         * null, and play-list tagging in bindAnchor is skipped.
         */
        private ItemViewRelativeWrapper playWrapper;
        private VideoLayout videoLayout;

        LiveRoomHolder(View root, PlayListController controller) {
            super(root);
            coverImage = root.findViewById(IdResources.liveRoomCover);
            statusView = root.findViewById(IdResources.liveRoomStatusLayout);
            statusIcon = root.findViewById(IdResources.liveRoomStatusIcon);
            tagText = root.findViewById(IdResources.liveRoomTag);
            nameText = root.findViewById(IdResources.liveRoomName);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (anchor == null) {
                        return;
                    }
                    // Decided at tap time, and used both for the short-video flag and for choosing
                    // the refer code below.
                    boolean inPlaylist = controller != null && controller.isInPlayList(anchor.roomId);
                    StatisticsReporter.onEvent(root.getContext(), "fx_search_liverecommendation_click");
                    MobileLiveRoomListEntity roomList = new MobileLiveRoomListEntity();
                    // Sized to the whole list as an upper bound; the loop below may keep fewer
                    // entries.
                    List<MobileLiveRoomListItemEntity> result = new ArrayList<MobileLiveRoomListItemEntity>(items.size());
                    int roomId = anchor.getRoomId();
                    for (CategoryAnchorInfo ci : items) {
                        if (ci != null && !LiveRoomFilter.isFiltered(ci.getRoomId())) {
                            // Keeps rooms live on PC plus the tapped room even when it is not
                            // live; a tapped roomId of 0 or below adds nothing extra. Example:
                            // items A (live, id 10), B (not live, id 20, tapped) and C (not live,
                            // id 30) give the list [A, B].
                            if (ci.isLivingPc() || roomId > 0 && ci.getRoomId() == roomId) {
                                MobileLiveRoomListItemEntity item = new MobileLiveRoomListItemEntity();
                                item.setRoomId(ci.getRoomId());
                                item.setNickName(ci.getNickName());
                                item.setKugouId(ci.getKugouId());
                                item.setImgPath(ci.getImgPath());
                                item.setStreamType(ci.getStreamType());
                                item.setLiveMode(ci.getLiveMode());
                                // Either PK field equal to 1 marks the room as in PK; any other
                                // pair of values gives 0.
                                item.setPkState(ci.getPkMode() == 1 || ci.getIsPk() == 1 ? 1 : 0);
                                // Every kept entry is marked as a PC room, whatever its stream
                                // type.
                                item.setLiveRoomType(LiveRoomType.PC);
                                item.setFollow(ci.isFollow());
                                result.add(item);
                            }
                        }
                    }

                    roomList.setLiveRoomLists(result);
                    // Tells the room screen which entry of the list to open first.
                    roomList.setCurrentPositionRoom(anchor.getRoomId());
                    roomList.setShortvideo(inPlaylist ? 1 : 0);

                    // One of two refer codes, chosen only by whether the tapped room is in the
                    // play list.
                    int reqCode = inPlaylist ? 2389 : 2328;
                    LiveRoomEnter.obtain().setKugouId(anchor.getKugouId()).setRoomList(roomList)
                            .setRefer(reqCode).setSource(Source.FX_APP_SEARCH_ROOM_HISTORY)
                            .setChannelRoom(anchor.isChannelRoom()).setSignType(anchor.getSignType()).enter(root.getContext());

                }
            });

            // Preview views are bound only when video preview is not disabled by config and the
            // wrapper exists in the layout.
            if (!AppConfig.isVideoPreviewDisabled()) {
                playWrapper = root.findViewById(IdResources.liveRoomWrapper);
                if (playWrapper != null) {
                    videoLayout = root.findViewById(IdResources.videoLayout);
                    playWrapper.bindViews(videoLayout, coverImage, root.findViewById(IdResources.liveRoomVideoText));
                }
            }
        }

        public void bindAnchor(CategoryAnchorInfo anchor) {
            this.anchor = anchor;
            // A null entry resets the card to a blank default, so a recycled holder shows nothing
            // of its previous room.
            if (anchor == null) {
                coverImage.setImageResource(DrawableResources.defaultCover);
                nameText.setText("");
                tagText.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                SearchAnimations.stopAnimation(statusIcon);
                if (playWrapper != null) {
                    playWrapper.setPlayListTag(0L);
                }
                return;
            }
            // Prefers imgPath and falls back to photoPath when imgPath is null or empty.
            String photoPath = anchor.getImgPath();
            if (TextUtils.isEmpty(photoPath)) {
                photoPath = anchor.getPhotoPath();
            }

            String picUrl;
            // The video cover is used only when preview is enabled, the anchor has one and the
            // feature switch is on; otherwise the photo path chosen above.
            if (!AppConfig.isVideoPreviewDisabled() && !TextUtils.isEmpty(anchor.getVideoCoverImg()) && FeatureSwitches.isVideoCoverEnabled()) {
                picUrl = anchor.getVideoCoverImg();
            } else {
                picUrl = photoPath;
            }

            picUrl = ImageUrlUtils.buildCoverUrl(picUrl, "");
            if (TextUtils.isEmpty(picUrl)) {
                // If no cover URL can be built, the user logo URL is tried instead.
                picUrl = ImageUrlUtils.buildLogoUrl(anchor.getUserLogo(), "");
            }
            picUrl = UrlUtils.normalize(picUrl);
            ImageLoader.with(coverImage.getContext())
                    .load(picUrl).placeholder(ColorResources.coverPlaceholder)
                    .into(coverImage);

            nameText.setText(anchor.getNickName());
            // The tag label takes the place of the live status only when the switch is on, the
            // anchor allows it and its first tag has a non-empty name.
            if(FeatureSwitches.isNewLabelEnabled() && anchor.canShowNewLabel() && anchor.getTags().get(0)!=null && !TextUtils.isEmpty(anchor.getTags().get(0).tagName)) {
                List<FAMusicTagEntity> tags = anchor.getTags();
                TagLabelHelper.bindTag(tagText, tags.get(0));
                statusView.setVisibility(View.GONE);
            } else {
                // Status 0 hides the status view and stops its icon animation; any other value
                // shows it and starts the animation.
                if (anchor.getStatus() == 0) {
                    statusView.setVisibility(View.GONE);
                    SearchAnimations.stopAnimation(statusIcon);
                } else {
                    statusView.setVisibility(View.VISIBLE);
                    SearchAnimations.startAnimation(statusIcon);
                }
                tagText.setVisibility(View.GONE);
            }

            if (playWrapper != null) {
                // Tags the wrapper with this room id; a null entry sets 0 instead.
                playWrapper.setPlayListTag(anchor.roomId);
            }
        }

    }
}
