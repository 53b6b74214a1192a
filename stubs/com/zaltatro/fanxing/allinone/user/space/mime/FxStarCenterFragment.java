package com.zaltatro.fanxing.allinone.user.space.mime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltatro.fanxing.base.BaseFragment;

/** Stand-in: the 主播中心 (star center) page belongs to the larger app; this page only shows its title. */
public class FxStarCenterFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView title = new TextView(inflater.getContext());
        Bundle args = getArguments();
        title.setText(args != null && args.getString("title") != null ? args.getString("title") : "主播中心");
        return title;
    }
}
