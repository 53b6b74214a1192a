/*
 * Feeds a RecyclerView with a user's music section, made of album, song header, song, MV, live MV
 * and song-sheet rows chosen by each item's itemType code. getItemViewType maps that code to a
 * view type, createItemHolder inflates the matching layout and builds a holder wired to one of the
 * five shared click handlers, and bindItemHolder fills the holder and, for song rows, attaches
 * download and playback callbacks. Each click handler first checks login, then reads the entity
 * that bind stored as the clicked view's tag and forwards it to the listener registered through
 * the matching setter. Downloads need setUserInfo to have supplied a positive id first, and the
 * static playDynamicSong flag is shared by every adapter instance.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.common.utils.DisplayUtils;
import com.zaltatro.fanxing.allinone.common.base.FxLog;
import com.zaltatro.fanxing.allinone.common.config.AppConfig;
import com.zaltatro.fanxing.allinone.common.login.LoginUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.FxMvEntity;
import com.zaltatro.fanxing.allinone.sdk.main.mv.entity.LiveMvInfo;
import com.zaltatro.fanxing.allinone.sdk.main.songsheet.entity.FxSongSheetEntity;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.FxSong;
import com.zaltatro.fanxing.allinone.user.music.album.entity.AlbumItemEntity;
import com.zaltatro.fanxing.allinone.user.music.song.SongDownloadPresenter;
import com.zaltatro.fanxing.allinone.user.music.song.widget.AbsSongView;
import com.zaltatro.fanxing.allinone.user.music.song.widget.MySongView;
import com.zaltatro.fanxing.allinone.user.space.guest.entity.FxMusicItemEntity;
import com.zaltatro.fanxing.allinone.user.space.guest.widget.AlbumItemView;
import com.zaltatro.fanxing.allinone.user.space.guest.widget.MvItemView;
import com.zaltatro.fanxing.allinone.user.space.guest.widget.SongSheetItemView;
import com.zaltatro.fanxing.pro.imp.SGetUserInfo;
import com.zaltatro.fanxing.ums.StatsReporter;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

import java.util.List;

public class GuestMusicAdapter extends com.zaltatro.fanxing.base.BaseRecyclerAdapter<FxMusicItemEntity, com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder<FxMusicItemEntity>> {
    /**
     * Static, so one value is shared by all adapter instances; SongViewHolder.bind reads it on
     * every bind, so a change only shows once rows are rebound.
     */
    public static boolean playDynamicSong;
    /**
     * The view type fields are set to 1 through 6 in the constructor, the same numbers as the
     * itemType codes that getItemViewType switches on.
     */
    int albumViewType;
    int headerViewType;
    int songViewType;
    int mvViewType;
    int liveMvViewType;
    int songSheetViewType;
    /**
     * Stays 0 until setUserInfo is called, and the download callback ignores clicks while it is
     * not positive.
     */
    private long kugouId;
    private Activity activity;
    /**
     * Performs song downloads for the download button in song rows; when it is null, download
     * clicks only report the stats event.
     */
    private SongDownloadPresenter songActionHandler;

    private AlbumClickListener albumClickListener;
    private SongItemListener songItemListener;
    private MvClickListener mvClickListener;
    private LiveMvClickListener liveMvClickListener;
    private SongSheetClickListener songSheetClickListener;
    /**
     * Shared by every album row; the item branches rely on bind having stored an AlbumItemEntity
     * as the clicked view's tag.
     */
    private View.OnClickListener albumClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When nobody is logged in the click is dropped without any prompt; moreClickHandler
            // calls checkLogin here instead.
            if(!LoginUtils.isLoggedIn()) return;
            int vId = view.getId();
            if (vId == IdResources.music_album_more) {
                if (albumClickListener != null) {
                    albumClickListener.onAlbumMoreClick(view);
                }
            } else if (vId == IdResources.music_album_item_1 || vId == IdResources.music_album_item_2 || vId == IdResources.music_album_item_3) {
                // The instanceof test also covers the null case, so an untagged slot is ignored
                // instead of being cast.
                if (view.getTag() != null && view.getTag() instanceof AlbumItemEntity) {
                    if (albumClickListener != null) {
                        albumClickListener.onAlbumItemClick((AlbumItemEntity) view.getTag());
                    }
                }
            }
        }
    };
    /**
     * Handles both the header's more button and its footer text, because HeaderViewHolder wires
     * both to this listener.
     */
    private View.OnClickListener moreClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!LoginUtils.checkLogin()) return;
            if (songItemListener != null) {
                if (view.getId() == IdResources.music_song_more) {
                    songItemListener.onSongMoreClick(view);
                } else if (view.getId() == IdResources.music_song_footer) {
                    songItemListener.onSongFooterClick(view);
                }
            }
        }
    };
    /**
     * Wired to the more button, the create button and the three sheet slots of
     * SongSheetViewHolder.
     */
    private final View.OnClickListener songSheetClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
           FxLog.d("GuestMusic","歌单点击...");
            if (!LoginUtils.isLoggedIn()) return;

            // With no listener registered there is nothing to forward, so the view id is not even
            // read.
            if (songSheetClickListener == null) return;

            int id = v.getId();
            if (id == IdResources.music_song_sheet_more) {
                songSheetClickListener.onSongSheetMoreClick();
            } else if (id == IdResources.music_song_sheet_create) {
                songSheetClickListener.onCreateSheetClick(v);
            } else if (id == IdResources.music_song_sheet_item_1 || id == IdResources.music_song_sheet_item_2 || id == IdResources.music_song_sheet_item_3) {
                // The tag is the FxSongSheetEntity that SongSheetViewHolder.bind stored for this
                // slot.
                songSheetClickListener.onSongSheetItemClick((FxSongSheetEntity) v.getTag());
            }
        }
    };
    /**
     * MV and live MV rows inflate the same layout and so share view ids; separate handlers keep
     * the tag types apart.
     */
    private View.OnClickListener mvClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!LoginUtils.isLoggedIn()) return;
            if (mvClickListener == null) return;
            int vId = view.getId();
            if (vId == IdResources.music_mv_more) {
                mvClickListener.onMvMoreClick(view);
            } else if (vId == IdResources.music_mv_item_1 || vId == IdResources.music_mv_item_2 || vId == IdResources.music_mv_item_3) {
                // The tag is the FxMvEntity that MvViewHolder.bind stored on this slot.
                mvClickListener.onMvItemClick((FxMvEntity) view.getTag());
            }
        }
    };
    private View.OnClickListener liveMvClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!LoginUtils.isLoggedIn()) return;

            if (liveMvClickListener == null) return;

            int vId = view.getId();
            if (vId == IdResources.music_mv_more) {
                liveMvClickListener.onLiveMvMoreClick(view);
            } else if (vId == IdResources.music_mv_item_1 || vId == IdResources.music_mv_item_2 || vId == IdResources.music_mv_item_3) {
                // Here the same slot ids carry LiveMvInfo tags, which LiveMvViewHolder.bind sets.
                liveMvClickListener.onLiveMvItemClick((LiveMvInfo) view.getTag());
            }
        }
    };

    /**
     * Bridges the RecyclerView callback to createItemHolder, which picks the layout by view type.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemHolder(viewGroup, viewType);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter creates extends BaseViewHolder, which is what makes this cast
        // hold.
        bindItemHolder(((com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder<FxMusicItemEntity>) holder), position);
    }

    /**
     * The view type numbers set here must match the itemType cases in getItemViewType, or rows
     * would map to the wrong holders.
     */
    public GuestMusicAdapter(Activity activity, SongDownloadPresenter handler) {
        this.albumViewType = 1;
        this.headerViewType = 2;
        this.songViewType = 3;
        this.mvViewType = 4;
        this.liveMvViewType = 5;
        this.songSheetViewType = 6;
        this.activity = activity;
        this.songActionHandler = handler;
    }

    /**
     * Rebinds the whole list only when the value actually changes, so that every visible song row
     * picks up the new flag in SongViewHolder.bind.
     */
    public void setPlayDynamicSong(boolean play) {
        if (playDynamicSong != play) {
            playDynamicSong = play;
            notifyDataSetChanged();
        }
    }

    /**
     * Only the id is kept from the user info; it gates and parameterizes song downloads.
     */
    public void setUserInfo(SGetUserInfo userInfo) {
        this.kugouId = userInfo.getKugouId();
    }

    /**
     * Each branch inflates a layout and hands the holder the click handler for its section;
     * example: view type 4 inflates item_music_mv and builds an MvViewHolder with mvClickHandler.
     */
    public com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // If the view type matches none of the six branches, the holder stays null and null is
        // returned.
        com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder holder = null;
        Context context = parent.getContext();

        if (viewType == albumViewType) {
            View v = View.inflate(context, LayoutResources.item_music_album, null);
            holder = new AlbumViewHolder(v, albumClickHandler);
        } else if (viewType == headerViewType) {
            View v = View.inflate(context, LayoutResources.item_music_song_header, null);
            holder = new HeaderViewHolder(v, moreClickHandler);
        } else if (viewType == songViewType) {
            View v = View.inflate(context, LayoutResources.item_music_song, null);
            holder = new SongViewHolder(v, moreClickHandler);
        } else if (viewType == mvViewType) {
            View v = View.inflate(context, LayoutResources.item_music_mv, null);
            holder = new MvViewHolder(v, mvClickHandler);
        } else if (viewType == liveMvViewType) {
            // Inflated with the MV layout, so LiveMvViewHolder finds the same music_mv_* view ids
            // as MvViewHolder.
            View v = View.inflate(context, LayoutResources.item_music_mv, null);//与点歌视频布局一致
            holder = new LiveMvViewHolder(v, liveMvClickHandler);
        } else if (viewType == songSheetViewType) {
            View v = View.inflate(context, LayoutResources.item_music_song_sheet, null);
            holder = new SongSheetViewHolder(v, songSheetClickHandler);
        }
        return holder;
    }

    /**
     * Binds the item's data, re-registers the song callbacks for song rows, and always sets the
     * bottom padding last, even when the item is null.
     */
    public void bindItemHolder(com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder holder, final int position) {
        FxMusicItemEntity entity = getItem(position);
        if (entity != null) {
            // Each holder's bind handles its own null and empty cases, mostly by hiding the row.
            holder.bind(entity);
            // Song callbacks are set again on every bind because holders are recycled and each
            // closure captures this position and song.
            if (holder instanceof SongViewHolder) {
                FxMusicItemEntity item = dataList.get(position);
                if (item == null)
                    return;
                // A song row without a song gets no callbacks, matching SongViewHolder.bind, which
                // then skips binding too.
                if (entity.songItem == null)
                    return;
                final FxSong songItem = item.songItem;
                SongViewHolder songViewHolder = (SongViewHolder) holder;
                songViewHolder.songView.setOnDownloadClickCallback(new MySongView.SongDownloadListener() {
                    @Override
                    public void onDownloadClick(FxSong song) {
                        StatsReporter.onEvent(activity, "fx_userinfo_song_down_btn_click");
                        if (songActionHandler != null) {
                            // A download goes ahead only with a presenter and a positive id from
                            // setUserInfo; otherwise only the stats event is sent.
                            if (kugouId > 0) {
                                songActionHandler.downloadSong(song, kugouId);
                            }
                        }
                    }
                });
                songViewHolder.songView.setOnCommonClickCallback(new MySongView.SongCommonClickListener() {
                    @Override
                    public void onCommonClick(FxSong song) {
                        if (songItemListener != null) {
                            songItemListener.onSongCommonClick(song);
                        }
                    }
                });

                songViewHolder.songView.setDataSourceRequester(new AbsSongView.SongDataRequester() {
                    @Override
                    public void requestDataSource(String sourcePath, int playTime) {
                        if (songItemListener != null) {
                            // Passes the adapter position captured at bind time, so the listener
                            // can tell which row asked for its source.
                            songItemListener.onSongRequest(sourcePath, playTime, position);
                        }
                    }
                });

                songViewHolder.songView.setOnSongPlay(new MySongView.SongPlayListener() {
                    @Override
                    public void onPlay(FxSong song) {
                        if (songItemListener != null) {
                            // Reports the song captured when the row was bound, taken from the
                            // item at this position.
                            songItemListener.onSongPlay(songItem);
                        }
                    }

                    @Override
                    public void onStop(FxSong song) {
                        if (songItemListener != null) {
                            songItemListener.onSongStop(song);
                        }
                    }

                    @Override
                    public void onPlayAll() {
                        if (songItemListener != null) {
                            songItemListener.onPlayAllClick();
                        }
                    }
                });
            }
        }
        // The last row gets 90dp of bottom padding and every other row gets 0, which resets
        // padding a recycled holder carried from a former last position; example: with 10 items,
        // position 9 gets 90dp.
        if(position == getItemCount() - 1) {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), DisplayUtils.dip2px(holder.itemView.getContext(), 90.0f));
        } else {
            holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        FxMusicItemEntity item = getItem(position);
        if (item != null) {
            switch (item.itemType) {
                case 1:
                    return albumViewType;
                case 2:
                    return headerViewType;
                case 3:
                    return songViewType;
                case 4:
                    return mvViewType;
                case 5:
                    return liveMvViewType;
                case 6:
                    return songSheetViewType;

            }
        }
        return super.getItemViewType(position);
    }

    /**
     * Listeners may be set or replaced at any time; the click handlers read the field at click
     * time and do nothing while it is null.
     */
    public void setAlbumClickListener(AlbumClickListener cl) {
        albumClickListener = cl;
    }

    public void setSongItemListener(SongItemListener l) {
        songItemListener = l;
    }

    public void setMvClickListener(MvClickListener l) {
        mvClickListener = l;
    }

    public void setLiveMvClickListener(LiveMvClickListener l) {
        liveMvClickListener = l;
    }

    public void setSongSheetClickListener(SongSheetClickListener l) {
        songSheetClickListener = l;
    }

    public interface AlbumClickListener {
        void onAlbumMoreClick(View v);

        void onAlbumItemClick(AlbumItemEntity item);
    }

    /**
     * Gathers both the header clicks and the song row playback and download events that
     * bindItemHolder wires up.
     */
    public interface SongItemListener {
        void onSongMoreClick(View v);

        void onSongFooterClick(View v);

        void onSongCommonClick(FxSong song);

        /**
         * Called when a song view asks for its data source, with the path, play time and the row's
         * adapter position.
         */
        void onSongRequest(String sourcePath, int playTime, int position);

        void onSongPlay(FxSong song);

        void onSongStop(FxSong song);

        void onPlayAllClick();

    }

    public interface SongSheetClickListener {
        void onSongSheetMoreClick();

        void onCreateSheetClick(View v);

        void onSongSheetItemClick(FxSongSheetEntity item);
    }

    public interface MvClickListener {
        void onMvMoreClick(View v);

        void onMvItemClick(FxMvEntity item);
    }

    public interface LiveMvClickListener {
        void onLiveMvMoreClick(View v);

        void onLiveMvItemClick(LiveMvInfo item);
    }

    /**
     * Shows up to three album slots plus a total count and a more button.
     */
    static class AlbumViewHolder extends com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder<FxMusicItemEntity> {
        TextView titleView;
        View moreView;
        AlbumItemView firstAlbumView;
        AlbumItemView secondAlbumView;
        AlbumItemView thirdAlbumView;
        AlbumItemView[] albumViews;

        public AlbumViewHolder(View itemView, View.OnClickListener l) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdResources.music_album_count);
            moreView = itemView.findViewById(IdResources.music_album_more);
            firstAlbumView = (AlbumItemView) itemView.findViewById(IdResources.music_album_item_1);
            secondAlbumView = (AlbumItemView) itemView.findViewById(IdResources.music_album_item_2);
            thirdAlbumView = (AlbumItemView) itemView.findViewById(IdResources.music_album_item_3);
            // The array puts the slots in display order, so bind can fill slot i from list index
            // i.
            albumViews = new AlbumItemView[]{firstAlbumView, secondAlbumView, thirdAlbumView};

            moreView.setOnClickListener(l);
            firstAlbumView.setOnClickListener(l);
            secondAlbumView.setOnClickListener(l);
            thirdAlbumView.setOnClickListener(l);

        }

        @Override
        public void bind(FxMusicItemEntity item) {
            if (item != null) {
                itemView.setVisibility(View.VISIBLE);
                // The label shows the item's total, which may be larger than the number of albums
                // in the list.
                titleView.setText(String.valueOf(item.total));
                List<AlbumItemEntity> albums = item.albumList;
                int albumSize = 0;
                // A null or empty list leaves albumSize at 0, so every slot is hidden below.
                if (albums != null && !albums.isEmpty()) {
                    albumSize = albums.size();
                }
                for (int i = 0; i < albumViews.length; i++) {
                    AlbumItemView albumItemView = albumViews[i];
                    if (i < albumSize) {
                        AlbumItemEntity album = albums.get(i);
                        // A null entry hides only its own slot; the slots after it are still
                        // filled from their own indexes.
                        if (album != null) {
                            albumItemView.bindData(album);
                            // The tag set here is what albumClickHandler reads when this slot is
                            // clicked.
                            albumItemView.setTag(album);
                            albumItemView.setVisibility(View.VISIBLE);
                        } else {
                            albumItemView.setVisibility(View.GONE);
                        }
                    } else {
                        albumItemView.setVisibility(View.GONE);
                    }
                }
                // INVISIBLE rather than GONE keeps the button's space in the layout while hiding
                // it.
                if (item.total <= 3) {
                    moreView.setVisibility(View.INVISIBLE);
                } else {
                    moreView.setVisibility(View.VISIBLE);
                }
            } else {
                itemView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the song count, a more button and a footer entry that sit above the song rows.
     */
    static class HeaderViewHolder extends com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder<FxMusicItemEntity> {
        TextView countText;
        View moreButton;
        TextView moreText;

        public HeaderViewHolder(View itemView, View.OnClickListener l) {
            super(itemView);
            countText = (TextView) itemView.findViewById(IdResources.music_song_count);
            moreButton = itemView.findViewById(IdResources.music_song_more);
            moreButton.setOnClickListener(l);
            moreText = (TextView) itemView.findViewById(IdResources.music_song_footer);
            moreText.setOnClickListener(l);
        }

        @Override
        public void bind(FxMusicItemEntity item) {
            if (item != null) {
                countText.setText(String.valueOf(item.total));
                // The footer entry depends only on the app config flag, not on the item.
                moreText.setVisibility(AppConfig.isSongFooterEntryEnabled() ? View.VISIBLE : View.GONE);
                // The more button appears only when there are more than 5 songs; example: total 5
                // hides it and total 6 shows it.
                moreButton.setVisibility(item.total <= 5 ? View.GONE : View.VISIBLE);
            } else {
                // For a null item only the count is reset; both buttons keep whatever visibility
                // they had before.
                countText.setText(String.valueOf(0));
            }
        }
    }

    /**
     * Same slot layout as MvViewHolder, plus a review caption that bind sets to a fixed text.
     */
    static class LiveMvViewHolder extends com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder<FxMusicItemEntity> {
        TextView titleView;
        TextView reviewText;
        View moreView;
        MvItemView firstMvView;
        MvItemView secondMvView;
        MvItemView thirdMvView;
        MvItemView[] mvViews;

        public LiveMvViewHolder(View itemView, View.OnClickListener l) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdResources.music_mv_count);
            moreView = itemView.findViewById(IdResources.music_mv_more);
            reviewText = (TextView) itemView.findViewById(IdResources.music_mv_title);
            firstMvView = (MvItemView) itemView.findViewById(IdResources.music_mv_item_1);
            secondMvView = (MvItemView) itemView.findViewById(IdResources.music_mv_item_2);
            thirdMvView = (MvItemView) itemView.findViewById(IdResources.music_mv_item_3);


            mvViews = new MvItemView[]{firstMvView, secondMvView, thirdMvView};

            moreView.setOnClickListener(l);
            firstMvView.setOnClickListener(l);
            secondMvView.setOnClickListener(l);
            thirdMvView.setOnClickListener(l);
        }

        @Override
        public void bind(FxMusicItemEntity item) {
            // A null item or an empty live MV list hides the whole row rather than showing empty
            // slots.
            if (item == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            List<LiveMvInfo> items = item.liveMvList;
            if (items == null || items.isEmpty()) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // Rows below the first get 8dp of top spacing. Position 0 gets no top
            // padding.
            if (getAdapterPosition() != 0) {
                itemView.setPadding(itemView.getPaddingLeft(), DisplayUtils.dip2px(itemView.getContext(), 8), itemView.getPaddingRight(), itemView.getPaddingBottom());
            } else {
                itemView.setPadding(itemView.getPaddingLeft(), 0, itemView.getPaddingRight(), itemView.getPaddingBottom());
            }
            itemView.setVisibility(View.VISIBLE);
            // A negative total is shown as 0; the more button below still tests the raw total, and
            // any value up to 3 hides it.
            long total = item.total >= 0 ? item.total : 0;
            titleView.setText(String.valueOf(total));
            int size = items.size();
            for (int i = 0; i < mvViews.length; i++) {
                MvItemView mv = mvViews[i];
                if (i < size) {
                    // Each slot i takes entry i, and a null entry hides just that slot.
                    LiveMvInfo info = items.get(i);
                    if (info != null) {
                        mv.bindData(info);
                        // The tag is the LiveMvInfo that liveMvClickHandler casts on click.
                        mv.setTag(info);
                        mv.setVisibility(View.VISIBLE);
                    } else {
                        mv.setVisibility(View.GONE);
                    }
                } else {
                    mv.setVisibility(View.GONE);
                }
            }
            moreView.setVisibility(item.total <= 3 ? View.INVISIBLE : View.VISIBLE);
            reviewText.setText("精彩回顾");
        }
    }

    /**
     * Shows up to three MV slots with a total count and a more button.
     */
    static class MvViewHolder extends com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder<FxMusicItemEntity> {
        TextView titleView;
        View moreView;
        MvItemView firstMvView;
        MvItemView secondMvView;
        MvItemView thirdMvView;
        MvItemView[] mvViews;

        public MvViewHolder(View itemView, View.OnClickListener l) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdResources.music_mv_count);
            moreView = itemView.findViewById(IdResources.music_mv_more);
            firstMvView = (MvItemView) itemView.findViewById(IdResources.music_mv_item_1);
            secondMvView = (MvItemView) itemView.findViewById(IdResources.music_mv_item_2);
            thirdMvView = (MvItemView) itemView.findViewById(IdResources.music_mv_item_3);


            mvViews = new MvItemView[]{firstMvView, secondMvView, thirdMvView};

            moreView.setOnClickListener(l);
            firstMvView.setOnClickListener(l);
            secondMvView.setOnClickListener(l);
            thirdMvView.setOnClickListener(l);
        }

        @Override
        public void bind(FxMusicItemEntity item) {
            if (item == null) {
                itemView.setVisibility(View.GONE);
                return;
            }
            List<FxMvEntity> items = item.mvList;
            if (items == null || items.isEmpty()) {
                itemView.setVisibility(View.GONE);
                return;
            }
            // Rows other than position 0 get 8dp of top spacing, while the first row gets none,
            // the same rule the live MV holder uses.
            if (getAdapterPosition() != 0) {
                itemView.setPadding(itemView.getPaddingLeft(), DisplayUtils.dip2px(itemView.getContext(), 8), itemView.getPaddingRight(), itemView.getPaddingBottom());
            } else {
                itemView.setPadding(itemView.getPaddingLeft(), 0, itemView.getPaddingRight(), itemView.getPaddingBottom());
            }
            itemView.setVisibility(View.VISIBLE);
            // Example: total -2 shows "0" here, and since -2 is at most 3 the more button is
            // hidden.
            long total = item.total >= 0 ? item.total : 0;
            titleView.setText(String.valueOf(total));
            int size = items.size();
            for (int i = 0; i < mvViews.length; i++) {
                MvItemView mv = mvViews[i];
                if (i < size) {
                    FxMvEntity entity = items.get(i);
                    if (entity != null) {
                        mv.bindData(entity);
                        // mvClickHandler casts this tag to FxMvEntity when the slot is clicked.
                        mv.setTag(entity);
                        mv.setVisibility(View.VISIBLE);
                    } else {
                        mv.setVisibility(View.GONE);
                    }
                } else {
                    mv.setVisibility(View.GONE);
                }
            }
            moreView.setVisibility(item.total <= 3 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Shows up to three song sheets with a count, a more button and a create button.
     */
    static class SongSheetViewHolder extends com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder<FxMusicItemEntity> {
        private ImageView createButton;
        private TextView titleView;
        private View moreView;
        private SongSheetItemView firstSheetView;
        private SongSheetItemView secondSheetView;
        private SongSheetItemView thirdSheetView;
        private SongSheetItemView[] sheetViews;

        public SongSheetViewHolder(View itemView, View.OnClickListener l) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(IdResources.music_song_sheet_count);
            moreView = itemView.findViewById(IdResources.music_song_sheet_more);
            createButton = (ImageView) itemView.findViewById(IdResources.music_song_sheet_create);
            firstSheetView = (SongSheetItemView) itemView.findViewById(IdResources.music_song_sheet_item_1);
            secondSheetView = (SongSheetItemView) itemView.findViewById(IdResources.music_song_sheet_item_2);
            thirdSheetView = (SongSheetItemView) itemView.findViewById(IdResources.music_song_sheet_item_3);
            sheetViews = new SongSheetItemView[]{firstSheetView, secondSheetView, thirdSheetView};
            moreView.setOnClickListener(l);
            createButton.setOnClickListener(l);
            firstSheetView.setOnClickListener(l);
            secondSheetView.setOnClickListener(l);
            thirdSheetView.setOnClickListener(l);
        }

        @Override
        public void bind(FxMusicItemEntity item) {
            // A null item, a null list or an empty list hides the whole row, so the create button
            // is not shown either.
            if (item == null || item.mSongSheet == null || item.mSongSheet.isEmpty()) {
                itemView.setVisibility(View.GONE);
                return;
            }
            int top;
            if (getAdapterPosition() != 0) {
                // Rows below the first get 8dp of top spacing here, computed with DensityUtils,
                // while position 0 gets none.
                top = DensityUtils.dp2px(itemView.getContext(), 8);
            } else {
                top = 0;
            }
            itemView.setPadding(itemView.getPaddingLeft(), top, itemView.getPaddingRight(), itemView.getPaddingBottom());
            itemView.setVisibility(View.VISIBLE);
            // A total of 0 or less is shown as "0".
            titleView.setText(item.total > 0 ? String.valueOf(item.total) : "0");
            int albumSize = item.mSongSheet.size();
            for (int i = 0; i < sheetViews.length; i++) {
                SongSheetItemView albumItemView = sheetViews[i];
                if (i < albumSize) {
                    FxSongSheetEntity album = item.mSongSheet.get(i);
                    if (album != null) {
                        // The sheet is bound with false as the second argument for every slot.
                        albumItemView.bindData(album, false);
                        // The tag set here is what songSheetClickHandler passes on as the clicked
                        // FxSongSheetEntity.
                        albumItemView.setTag(album);
                        albumItemView.setVisibility(View.VISIBLE);
                    } else {
                        albumItemView.setVisibility(View.GONE);
                    }
                } else {
                    albumItemView.setVisibility(View.GONE);
                }
            }
            // The more button stays hidden, keeping its space, unless there are more than 3
            // sheets.
            if (item.total <= 3) {
                moreView.setVisibility(View.INVISIBLE);
            } else {
                moreView.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Hosts a single song view; the adapter attaches that view's click and playback callbacks in
     * bindItemHolder.
     */
    static class SongViewHolder extends com.zaltatro.fanxing.base.BaseRecyclerAdapter.BaseViewHolder<FxMusicItemEntity> {
        MySongView songView;

        public SongViewHolder(View itemView, View.OnClickListener l) {
            super(itemView);
            songView = (MySongView) itemView.findViewById(IdResources.music_song_view);
            // The progress colors are read from the skin manager once, when the holder is created,
            // not on each bind.
            songView.setProgressBackgroundColor(SkinColorManager.getInstance().getColor(SkinColorKey.PROGRESS_BACKGROUND));
            songView.setPlayedProgressColor(SkinColorManager.getInstance().getColor(SkinColorKey.HIGHLIGHT));
        }

        @Override
        public void bind(FxMusicItemEntity item) {
            // Without an item or a song the view keeps whatever it showed for its previous
            // binding.
            if (item != null && item.songItem != null) {
                FxSong songItem = item.songItem;
                // Reads the static adapter flag, so its value at bind time decides the behavior
                // for this row.
                songView.setPlayDynamicSong(playDynamicSong);
                songView.bindSong(songItem);
                // Download and star play are turned on for every row, and the play count layout is
                // hidden.
                songView.setDownLoadEnable(true);
                songView.setStarKgPlayEnable(true);
                songView.setPlayTimesLayoutVisible(false);

                // The recorder line carries a fixed label prefix when a recorder name is present,
                // and is cleared otherwise.
                if (!TextUtils.isEmpty(songItem.recorder)) {
                    songView.setRecorderTxt("录制人：" + songItem.recorder);
                } else {
                    songView.setRecorderTxt("");
                }
            }
        }
    }
}
