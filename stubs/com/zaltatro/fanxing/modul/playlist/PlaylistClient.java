package com.zaltatro.fanxing.modul.playlist;

/**
 * Stand-in for the list autoplay module (not part of this module): a list whose live rooms the
 * playlist may preview.
 */
public interface PlaylistClient {
}
