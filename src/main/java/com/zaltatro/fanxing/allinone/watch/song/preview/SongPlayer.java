/*
 * Asks SongSourceRequest for the song's play address, then plays that address on a fresh
 * MediaPlayer that starts as soon as it is prepared. A counter ties each reply to the play call
 * that made it: a later play or a release bumps the counter, so a late reply is dropped. start
 * frees the previous player first, so one instance holds at most one MediaPlayer.
 */
package com.zaltatro.fanxing.allinone.watch.song.preview;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.SongSourceEntity;
import com.zaltatro.fanxing.allinone.watch.dynamcis.SongSourceRequest;
import com.zaltatro.fanxing.pro.base.ProtocolCallback;
import com.zaltatro.fanxing.pro.protocol.StreamError;

import java.io.IOException;

/**
 * Plays a song preview: asks where the song plays from, then plays it at the given volume (0-100).
 */
public class SongPlayer {
    private final Context context;
    private MediaPlayer player;
    /**
     * The number of the latest play or release; a reply carrying a different number is stale.
     */
    private int requestId;

    public SongPlayer(Context context) {
        this.context = context;
    }

    public void play(final SongPlayParam param, final int volume) {
        // Numbers this request; the callback compares it with requestId when the reply arrives.
        final int id = ++requestId;
        new SongSourceRequest(context).request(param.hashValue, param.songName, 0, param.userKugouId, 0, param.source,
                new ProtocolCallback<SongSourceEntity>(SongSourceEntity.class) {
                    @Override
                    public void success(Object response, long time) {
                        // E.g. play (id 1), then play (id 2): the reply for 1 arrives while
                        // requestId is 2 and is ignored.
                        if (id != requestId) {
                            return;
                        }
                        SongSourceEntity source = (SongSourceEntity) response;
                        // A missing source or an empty address leaves nothing playing.
                        if (source != null && !TextUtils.isEmpty(source.playUrl)) {
                            start(source.playUrl, volume);
                        }
                    }

                    // A failed request leaves the player as it is.
                    @Override
                    public void fail(int errCode, String errMsg, StreamError error) {
                    }
                });
    }

    private void start(String url, int volume) {
        // Frees any earlier player; the requestId bump this makes only affects later replies.
        release();
        player = new MediaPlayer();
        // Maps volume 0-100 onto MediaPlayer's 0-1 scale; e.g. 60 gives 0.6 on both channels.
        float level = volume / 100f;
        player.setVolume(level, level);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try {
            player.setDataSource(url);
            // Prepares in the background, and the listener above starts playback when it is ready.
            player.prepareAsync();
        } catch (IOException e) {
            // An address that cannot be set frees the new player, so none is left half set up.
            release();
        }
    }

    public void release() {
        // Invalidates any request still in flight, so its reply cannot start playback after
        // release.
        requestId++;
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
