/*
 * Hosts the subscribe-reminder screen: start builds the launching intent, and onCreate sets the
 * layout and title bar and, on a fresh launch only, adds a SubscribeMainFragment whose arguments
 * are the intent extras. The title bar's right icon, after a login check, shows a help dialog that
 * is created once and reused, and logs a click event with parameters copied from the same extras;
 * onDestroy passes destruction on to that dialog.
 */
package com.zaltatro.fanxing.allinone.user.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zaltatro.common.skinpro.entity.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.common.helper.LoginUtils;
import com.zaltatro.fanxing.pro.imp.subscribe.SubscribeStatistics;
import com.zaltatro.fanxing.slide.DelegateSwipeBackActivity;
import com.zaltatro.fanxing2.res.DrawableResources;
import com.zaltatro.fanxing2.res.IdResources;
import com.zaltatro.fanxing2.res.LayoutResources;

import java.util.HashMap;

@com.zaltatro.common.base.page.PageInfo(id = 843868783)
public class SubscribeManagerActivity extends DelegateSwipeBackActivity {

    SubscribeTipDialog helpDialog;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, SubscribeManagerActivity.class);

        // A non-Activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // the activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.subscribe_manager_activity);

        setupTitleBar("开播提醒");

        // After recreation the fragment manager restores the fragment under its tag, so adding
        // again would stack a second copy; if it was not restored the screen simply closes.
        if (savedInstanceState == null) {
            SubscribeMainFragment fragment = new SubscribeMainFragment();

            Bundle bundle = getIntent() != null ? getIntent().getExtras() : new Bundle();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(IdResources.fragment_container, fragment, "SubscribeMainFragment").commit();
        } else {
            SubscribeMainFragment fragment = (SubscribeMainFragment) getSupportFragmentManager().findFragmentByTag("SubscribeMainFragment");

            if (fragment == null) {
                finish();
            }
        }
    }

    private void setupTitleBar(String name) {
        enableTitleDelegate();
        getTitleDelegate().setTitle(name);
        getTitleDelegate().setBackVisible(true);

        getTitleDelegate().setRightIcon(DrawableResources.title_question_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login the tap does nothing: no dialog and no event.
                if (!LoginUtils.checkLogin()) {
                    return;
                }
                if (helpDialog == null) {
                    helpDialog = new SubscribeTipDialog(getActivity());
                }
                helpDialog.show();
                SubscribeStatistics.onEvent(getActivity(), "fx_subreminder_layer_quesicon_click",getStatParams());
            }
        });

        // The right icon is tinted with the skin's title-icon colour, reached through the title
        // view after setRightIcon has put it there.
        int drawableColor = SkinColorManager.getInstance().getColor(SkinColorKey.TITLE_ICON);
        ImageView questionImg = (ImageView) getTitleDelegate().getTitleView().findViewById(IdResources.title_right_icon);
        questionImg.setColorFilter(SkinColorManager.getInstance().getColorFilter(drawableColor));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


        if (helpDialog != null) {
            helpDialog.onDestroy();
        }
    }

    /**
     * With no extras the map stays empty; otherwise listpg_source is always added, as "0" when
     * missing because getInt defaults to 0, while listpg_type is added only when its key is
     * present.
     */
    private HashMap<String, String> getStatParams() {
        Bundle bundle = getIntent().getExtras();
        HashMap<String, String> params = new HashMap<>();
        if (bundle != null) {
            if (bundle.containsKey("listpg_type")) {
                params.put("listpg_type", bundle.getString("listpg_type", "kgkan"));
            }
            params.put("listpg_source", String.valueOf(bundle.getInt("listpg_source")));
        }
        return params;
    }
}
