/*
 * Fetches one album's details by id and, once they arrive, shows its name and opens a purchase
 * prompt for it. start launches the fragment inside FragmentSwipeBackActivity, with the owner's
 * user id and the album id as extras. Only the first entry of the reply is used. A free album gets
 * the listen prompt, and any other gets the buy dialog with the user id.
 */
package com.zaltatro.fanxing.allinone.user.music.album;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.common.utils.ToastUtils;
import com.zaltatro.fanxing.allinone.sdk.user.music.callback.AlbumDetailCallback;
import com.zaltatro.fanxing.allinone.sdk.user.music.enitity.AlbumDetailEntity;
import com.zaltatro.fanxing.allinone.user.music.album.protocol.AlbumDetailRequest;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.slide.FragmentSwipeBackActivity;

import java.util.List;

/**
 * A digital album: loads its details and offers it through DigitalAlbumPurchase (the buy sheet,
 * or the listen prompt for a free album).
 */
public class DigitalAlbumFragment extends DelegateFragment {
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ALBUM_ID = "album_id";

    /** How a count dialog was closed; the buy flow picks its next dialog by it. */
    public enum KeypadAction {
        SHADOW, CANCEL, SURE, CUSTOM
    }

    private DigitalAlbumPurchase mPurchase;
    private TextView mTitleView;

    public static void start(Context context, long userId, long albumId) {
        Intent intent = new Intent(context, FragmentSwipeBackActivity.class);
        intent.putExtra(FragmentSwipeBackActivity.EXTRA_CLASS, DigitalAlbumFragment.class.getName());
        intent.putExtra(KEY_USER_ID, userId);
        intent.putExtra(KEY_ALBUM_ID, albumId);
        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole view is one TextView, which is filled with the album name once the details
        // load.
        mTitleView = new TextView(getActivity());
        return mTitleView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both ids are read from the arguments, which must be present. A missing id reads as 0.
        final long userId = getArguments().getLong(KEY_USER_ID);
        new AlbumDetailRequest(getActivity()).loadAlbumDetails(getArguments().getLong(KEY_ALBUM_ID), new AlbumDetailCallback() {
            @Override
            public void onSuccess(List<AlbumDetailEntity> list) {
                // A reply that arrives after the fragment has gone, or that has no entries, is
                // dropped, so no dialog opens.
                if (!isAlive() || list == null || list.isEmpty()) {
                    return;
                }
                AlbumPurchaseDialog.AlbumInfo info = AlbumPurchaseDialog.AlbumInfo.fromDetail(list.get(0));
                mTitleView.setText(info.albumName);
                // A new purchase helper is made for each successful load. This is the only place
                // it is created, so mPurchase stays null until the details arrive.
                mPurchase = new DigitalAlbumPurchase(getActivity());
                if (info.free) {
                    mPurchase.showListenConfirm(info);
                } else {
                    mPurchase.showBuyDialog(info, userId, 0);
                }
            }

            @Override
            public void onFail(int code, String message) {
                if (isAlive()) {
                    ToastUtils.show(getActivity(), message);
                }
            }
        });
    }
}
