/*
 * A bottom-anchored dialog that offers up to six reward tabs. showTabs copies the tabs into the
 * public list, builds the dialog on its first non-empty call (which inflates the views), fills one
 * slot per tab and shows it. onClick maps each tab view id to the same index in that list and,
 * after a login check, passes that tab's rewardType to the listener. onDestroy dismisses the
 * dialog and drops the listener.
 */
package com.zaltatro.fanxing.songsquare;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.BaseDelegate;
import com.zaltatro.fanxing.allinone.common.login.LoginUtils;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.songsquare.entity.SongSquareTabModel;
import com.zaltatro.fanxing2.R;

import java.util.ArrayList;
import java.util.List;

public class SongChoosePayDelegate extends BaseDelegate implements View.OnClickListener {

    private View rootView;

    private TextView title0;
    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;
    private TextView title5;

    private TextView desc0;
    private TextView desc1;
    private TextView desc2;
    private TextView desc3;
    private TextView desc4;
    private TextView desc5;

    private ImageView icon0;
    private ImageView icon1;
    private ImageView icon2;
    private ImageView icon3;
    private ImageView icon4;
    private ImageView icon5;

    private LinearLayout tab0;
    private LinearLayout tab1;
    private LinearLayout tab2;
    private LinearLayout tab3;
    private LinearLayout tab4;
    private LinearLayout tab5;

    private View placeholderView;
    private View moreView;

    /**
     * Set once initViews has run, so the layout is inflated only once.
     */
    private boolean initialized = false;

    private static String TAG = "SongChoosePayDelegate";

    /**
     * Holds the last non-empty list passed to showTabs. onClick indexes into it by slot.
     */
    public List<SongSquareTabModel.SongSquareTabItemModel.SongSquareTab> tabs;

    private RewardClickListener listener;

    private Activity activity;

    /**
     * Created on the first non-empty showTabs call and reused afterwards.
     */
    private Dialog dialog;

    public SongChoosePayDelegate(Activity activity, RewardClickListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        this.tabs = new ArrayList<>();
    }

    /**
     * Inflates on first use. The view fields stay null until then, which is why showTabs creates
     * the dialog before touching any slot.
     */
    protected View getContentView() {
        if (!initialized) {
            initViews();
        }
        return rootView;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int cid = v.getId();
        // The login check comes before matching the id, so a click while logged out reports
        // nothing.
        if (!LoginUtils.checkLogin()) {
            return;
        }
        if (cid == R.id.fx_song_choose_pay_tab0) {
            // The bounds check keeps a slot from indexing past the end of the tabs list.
            if (tabs.size() > 0) {
                if (listener != null) {
                    listener.onRewardClick(tabs.get(0).rewardType);
                }
            }
        } else if (cid == R.id.fx_song_choose_pay_tab1) {
            if (tabs.size() > 1) {
                if (listener != null) {
                    listener.onRewardClick(tabs.get(1).rewardType);
                }
            }
        } else if (cid == R.id.fx_song_choose_pay_tab2) {
            if (tabs.size() > 2) {
                if (listener != null) {
                    listener.onRewardClick(tabs.get(2).rewardType);
                }
            }
        } else if (cid == R.id.fx_song_choose_pay_tab3) {
            if (tabs.size() > 3) {
                if (listener != null) {
                    listener.onRewardClick(tabs.get(3).rewardType);
                }
            }
        } else if (cid == R.id.fx_song_choose_pay_tab4) {
            if (tabs.size() > 4) {
                if (listener != null) {
                    listener.onRewardClick(tabs.get(4).rewardType);
                }
            }
        } else if (cid == R.id.fx_song_choose_pay_tab5) {
            if (tabs.size() > 5) {
                if (listener != null) {
                    listener.onRewardClick(tabs.get(5).rewardType);
                }
            }
        }
    }

    private void initViews() {
        // Inflated without a parent. The dialog sizes the window itself in showTabs.
        rootView = LayoutInflater.from(activity).inflate(R.layout.fx_song_choose_pay_dialog, null);
        title0 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_title0);
        title1 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_title1);
        title2 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_title2);
        title3 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_title3);
        title4 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_title4);
        title5 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_title5);

        desc0 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_desc0);
        desc1 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_desc1);
        desc2 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_desc2);
        desc3 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_desc3);
        desc4 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_desc4);
        desc5 = (TextView) rootView.findViewById(R.id.fx_song_choose_pay_desc5);

        icon0 = (ImageView) rootView.findViewById(R.id.fx_song_choose_pay_icon0);
        icon1 = (ImageView) rootView.findViewById(R.id.fx_song_choose_pay_icon1);
        icon2 = (ImageView) rootView.findViewById(R.id.fx_song_choose_pay_icon2);
        icon3 = (ImageView) rootView.findViewById(R.id.fx_song_choose_pay_icon3);
        icon4 = (ImageView) rootView.findViewById(R.id.fx_song_choose_pay_icon4);
        icon5 = (ImageView) rootView.findViewById(R.id.fx_song_choose_pay_icon5);

        tab0 = (LinearLayout) rootView.findViewById(R.id.fx_song_choose_pay_tab0);
        tab1 = (LinearLayout) rootView.findViewById(R.id.fx_song_choose_pay_tab1);
        tab2 = (LinearLayout) rootView.findViewById(R.id.fx_song_choose_pay_tab2);
        tab3 = (LinearLayout) rootView.findViewById(R.id.fx_song_choose_pay_tab3);
        tab4 = (LinearLayout) rootView.findViewById(R.id.fx_song_choose_pay_tab4);
        tab5 = (LinearLayout) rootView.findViewById(R.id.fx_song_choose_pay_tab5);

        placeholderView = rootView.findViewById(R.id.fx_song_choose_pay_placeholder);
        moreView = rootView.findViewById(R.id.fx_song_choose_pay_more);

        tab0.setOnClickListener(this);
        tab1.setOnClickListener(this);
        tab2.setOnClickListener(this);
        tab3.setOnClickListener(this);
        tab4.setOnClickListener(this);
        tab5.setOnClickListener(this);

        initialized = true;
    }

    /**
     * 显示标签弹窗
     */
    public void showTabs(List<SongSquareTabModel.SongSquareTabItemModel.SongSquareTab> tabs) {
        // A null or empty list is ignored: the previous tabs are kept and no dialog is shown.
        if (tabs != null && !tabs.isEmpty()) {
            this.tabs.clear();
            this.tabs.addAll(tabs);
            if (dialog == null) {
                // The window spans the full screen width, sits at the bottom with wrap-content
                // height, dims what is behind it to 0.25 and has a transparent background.
                int w = DensityUtils.getScreenWidth((Context) activity);
                dialog = new Dialog(activity);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setContentView(getContentView());

                Window window = dialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setDimAmount(0.25f);
                lp.gravity = Gravity.BOTTOM;
                lp.width = w;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
            // Every slot is hidden first, then one slot is revealed per entry. Entries past the
            // sixth are ignored; four tabs leave slots 4 and 5 invisible.
            resetTabVisibility();
            for (int i = 0; i < tabs.size(); i++) {
                SongSquareTabModel.SongSquareTabItemModel.SongSquareTab tabModel = tabs.get(i);
                if (i == 0) {
                    tab0.setVisibility(View.VISIBLE);
                    title0.setText(tabModel.name);
                    desc0.setText(tabModel.desc);
                    // Clears the old icon so the previous image does not show while the new one
                    // loads.
                    icon0.setImageBitmap(null);
                    ImageLoader.with(activity).load(tabModel.iconUrl).build().into(icon0);
                } else if (i == 1) {
                    tab1.setVisibility(View.VISIBLE);
                    title1.setText(tabModel.name);
                    desc1.setText(tabModel.desc);
                    icon1.setImageBitmap(null);
                    ImageLoader.with(activity).load(tabModel.iconUrl).build().into(icon1);
                } else if (i == 2) {
                    tab2.setVisibility(View.VISIBLE);
                    title2.setText(tabModel.name);
                    desc2.setText(tabModel.desc);
                    icon2.setImageBitmap(null);
                    ImageLoader.with(activity).load(tabModel.iconUrl).build().into(icon2);
                } else if (i == 3) {
                    tab3.setVisibility(View.VISIBLE);
                    title3.setText(tabModel.name);
                    desc3.setText(tabModel.desc);
                    icon3.setImageBitmap(null);
                    ImageLoader.with(activity).load(tabModel.iconUrl).build().into(icon3);
                } else if (i == 4) {
                    tab4.setVisibility(View.VISIBLE);
                    title4.setText(tabModel.name);
                    desc4.setText(tabModel.desc);
                    icon4.setImageBitmap(null);
                    ImageLoader.with(activity).load(tabModel.iconUrl).build().into(icon4);
                } else if (i == 5) {
                    tab5.setVisibility(View.VISIBLE);
                    title5.setText(tabModel.name);
                    desc5.setText(tabModel.desc);
                    icon5.setImageBitmap(null);
                    ImageLoader.with(activity).load(tabModel.iconUrl).build().into(icon5);
                }
            }
            dialog.show();
        }
    }

    /**
     * INVISIBLE keeps each slot's layout space. The more view appears only with more than three
     * tabs, and it reads this.tabs, which showTabs has just replaced.
     */
    private void resetTabVisibility() {
        tab0.setVisibility(View.INVISIBLE);
        tab1.setVisibility(View.INVISIBLE);
        tab2.setVisibility(View.INVISIBLE);
        tab3.setVisibility(View.INVISIBLE);
        tab4.setVisibility(View.INVISIBLE);
        tab5.setVisibility(View.INVISIBLE);
        if (tabs != null && tabs.size() > 3) {
            moreView.setVisibility(View.VISIBLE);
        } else {
            moreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismiss();
        // Dismisses the dialog before dropping the listener, so no tab click can reach a destroyed
        // caller.
        listener = null;
    }

    /**
     * Receives the rewardType of the tapped tab.
     */
    public interface RewardClickListener {
        void onRewardClick(int rewardType);
    }

}
