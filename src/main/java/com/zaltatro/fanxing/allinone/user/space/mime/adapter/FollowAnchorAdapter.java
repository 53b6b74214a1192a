package com.zaltatro.fanxing.allinone.user.space.mime.adapter;

import android.view.View;

import com.zaltatro.fanxing.allinone.watch.category.entity.CategoryAnchorInfo;

import java.util.List;

/** The followed-anchors strip's adapter under this name (FollowAdapter binds the anchors). */
public class FollowAnchorAdapter extends FollowAdapter {
    public FollowAnchorAdapter(List<CategoryAnchorInfo> anchors, View.OnClickListener clickListener) {
        super(anchors, clickListener);
    }
}
