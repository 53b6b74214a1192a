/*
 * Shows a promotional banner on the recharge screen, filled from the first entry that a remote
 * list request returns. attachView must run first. It binds the banner views, optionally recolors
 * them from the skin palette, and sets the attached flag that showBanner checks. loadBanner sends
 * the request only for a signed-in user (id above zero), passing the user id, app id and token
 * both as headers and as query parameters. On success showBanner makes the banner visible, loads
 * its image and text, and wires a click that logs a statistics event and opens the banner's link
 * as a web page.
 */
package com.zaltatro.fanxing.recharge.activity.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltatro.common.skinpro.color.SkinColorKey;
import com.zaltatro.common.skinpro.manager.SkinColorManager;
import com.zaltatro.fanxing.allinone.base.image.ImageLoader;
import com.zaltatro.fanxing.allinone.common.base.ActivityDelegate;
import com.zaltatro.fanxing.allinone.common.base.AppRuntime;
import com.zaltatro.fanxing.allinone.common.config.AppConfig;
import com.zaltatro.fanxing.allinone.common.global.GlobalUser;
import com.zaltatro.fanxing.allinone.common.network.http.UrlConfigKeys;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsEvent;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.network.callback.ListCallback;
import com.zaltatro.fanxing.core.network.request.RequestFactory;
import com.zaltatro.fanxing.recharge.activity.entity.RechargeBanner2Entity;
import com.zaltatro.fanxing.recharge.activity.stats.RechargeStatsHelper;
import com.zaltatro.fanxing2.R;

import java.util.List;

import org.apache.http.message.BasicHeader;

public class RechargeBannerView extends ActivityDelegate {
    private boolean skinEnabled;

    private View bannerRoot;
    private ImageView bannerImage;
    private TextView bannerText;
    /**
     * Set only at the end of attachView. A response that arrives before then is dropped by
     * showBanner, so the view fields are never touched while still null.
     */
    private boolean attached = false;

    public RechargeBannerView(Activity activity, boolean skinEnabled) {
        super(activity);
        this.skinEnabled = skinEnabled;
    }

    @Override
    public void attachView(View rootView) {
        super.attachView(rootView);

        bannerRoot = rootView.findViewById(R.id.kg_recharge_banner_root);
        bannerImage = (ImageView) rootView.findViewById(R.id.kg_recharge_banner_icon);
        bannerText = (TextView) rootView.findViewById(R.id.kg_recharge_banner_text);

        // Skin colors are best effort: any exception leaves whatever colors the layout already
        // defines.
        if (skinEnabled) {
            try {
                SkinColorManager colorManager = SkinColorManager.getInstance();
                bannerText.setTextColor(colorManager.getColor(SkinColorKey.PRIMARY_TEXT));
                ImageView arrowIcon = (ImageView) rootView.findViewById(R.id.kg_recharge_banner_arrow);
                arrowIcon.setColorFilter(SkinColorManager.createColorFilter(colorManager.getColor(SkinColorKey.ARROW_ICON)));

                rootView.findViewById(R.id.kg_recharge_banner_root).setBackgroundColor(colorManager.getColor(SkinColorKey.BANNER_BACKGROUND));
            } catch (Exception ignored) {

            }
        }
        attached = true;
    }

    public void loadBanner() {
        // A user id of zero or less means no signed-in user, so no request is sent and the banner
        // stays as the layout declares it.
        if (GlobalUser.getUserId() <= 0) {
            return;
        }

        final String url = "https://api.service.example/platform_activity/common/user_recharge/t";
        RequestFactory.create()
                .setConfigKey(UrlConfigKeys.RECHARGE_BANNER)
                .setUrl(url)
                .addHeader(new BasicHeader("kgid", String.valueOf(GlobalUser.getUserId())))
                .addHeader(new BasicHeader("appid", String.valueOf(AppConfig.appId)))
                .addHeader(new BasicHeader("token", GlobalUser.getToken()))
                .addParam("std_plat", String.valueOf(AppRuntime.getStdPlat()))
                .addParam("pid", String.valueOf(GlobalUser.getUserId()))
                .addParam("token", GlobalUser.getToken())
                .addParam("appid", String.valueOf(AppConfig.appId))
                .doGet(new ListCallback<RechargeBanner2Entity>() {

                    @Override
                    public void onSuccess(List<RechargeBanner2Entity> list) {
                        // Only the first entry is used. A null or empty list, and both failure
                        // callbacks, leave the banner unchanged.
                        if (list != null && list.size() > 0) {
                            RechargeBanner2Entity bannerEntity = list.get(0);
                           showBanner(bannerEntity);
                        }
                    }

                    @Override
                    public void onFail(Integer code, String desc) {

                    }

                    @Override
                    public void onNetworkError() {

                    }
                });

    }

    private void showBanner(final RechargeBanner2Entity banner) {
        if (!attached || banner == null) {
            return;
        }

        // All three fields are needed. If any is null or empty the banner is not shown, so a
        // partial entry never appears without its image, text or link.
        if (TextUtils.isEmpty(banner.logo) || TextUtils.isEmpty(banner.desc) || TextUtils.isEmpty(banner.link)) {
            return;
        }

        bannerRoot.setVisibility(View.VISIBLE);
        bannerRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument maps the banner type: type 0 is reported as "2" and any other
                // type as "1", so a type of 3 logs "1".
                StatisticsReporter.onEvent(getActivity(), StatisticsEvent.RECHARGE_BANNER_CLICK.getKey(), RechargeStatsHelper.getSource(skinEnabled), String.valueOf(banner.type == 0 ? 2 : 1));
                AppRuntime.openWebPage(getContext(), banner.link, false, true);
            }
        });

        ImageLoader.with(getContext())
                .load(banner.logo)
                .into(bannerImage);

        bannerText.setText(banner.desc);
    }


}
