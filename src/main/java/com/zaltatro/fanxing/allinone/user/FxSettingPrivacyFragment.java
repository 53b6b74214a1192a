/*
 * Shows three privacy switches: follow-list visibility, fans-list visibility and rich-progress
 * display. Each switch starts from the value cached in FollowSettingHelper or RichLevelHelper and
 * is then refreshed from the server. A user toggle saves the new value to the server and reports a
 * statistics event. The matching cache is updated only on success, and on failure the switch is
 * reverted with an error toast. Switch changes made by code (server refresh or revert) go through
 * updateSwitch. updateSwitch sets the shared ignoreCheckChange flag so that onCheckedChanged does
 * not treat them as user toggles.
 */
package com.zaltatro.fanxing.allinone.user;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.zaltatro.common.base.page.PageInfo;
import com.zaltatro.common.widget.Switch;
import com.zaltatro.fanxing.allinone.common.config.FeatureConfig;
import com.zaltatro.fanxing.allinone.common.global.GlobalAccount;
import com.zaltatro.fanxing.allinone.common.network.http.FxConfigKeys;
import com.zaltatro.fanxing.allinone.common.statistics.StatisticsReporter;
import com.zaltatro.fanxing.allinone.common.utils.FxToastUtil;
import com.zaltatro.fanxing.allinone.common.utils.ResUtil;
import com.zaltatro.fanxing.allinone.network.NetworkCallbacks;
import com.zaltatro.fanxing.allinone.watch.follow.FollowSettingHelper;
import com.zaltatro.fanxing.base.DelegateFragment;
import com.zaltatro.fanxing.core.network.request.HttpRequestFactory;
import com.zaltatro.fanxing2.R;

import org.json.JSONObject;

@PageInfo(id = 538488318)
public class FxSettingPrivacyFragment extends DelegateFragment implements CompoundButton.OnCheckedChangeListener {
    private Switch fansListSwitch;
    // Set before a programmatic setChecked so that the resulting callback is skipped
    private boolean ignoreCheckChange;
    private Switch myFocusSwitch;
    private Switch richProgressSwitch;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fx_setting_privacy_fragment, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // Cached values are bound before the server loads start, so the switches show something at
        // once and the server responses overwrite them.
        super.onViewCreated(view, bundle);
        setupTitle();
        bindSwitches(view);
        loadFollowSettings();
        loadPrivacySettings();
    }

    private void bindSwitches(View view) {
        this.myFocusSwitch = (Switch) view.findViewById(R.id.fx_privacy_my_focus_switch);
        // Each switch is given its initial state before the listener is attached, so setting that
        // state does not trigger a save.
        this.myFocusSwitch.setChecked(FollowSettingHelper.isShowFollowList());
        this.myFocusSwitch.setOnCheckedChangeListener(this);
        this.richProgressSwitch = (Switch) view.findViewById(R.id.fx_privacy_rich_progress_switch);
        this.richProgressSwitch.setChecked(RichLevelHelper.isShowRichProgress());
        this.richProgressSwitch.setOnCheckedChangeListener(this);
        this.fansListSwitch = (Switch) view.findViewById(R.id.fx_privacy_fans_list_switch);
        this.fansListSwitch.setChecked(FollowSettingHelper.isShowFansList());
        this.fansListSwitch.setOnCheckedChangeListener(this);
        // When FeatureConfig hides the rich-progress setting, its whole row is hidden, but the
        // switch is still bound and refreshed.
        if (FeatureConfig.hideRichProgressSetting()) {
            findView(view, R.id.fx_privacy_rich_progress_item).setVisibility(View.GONE);
        }
    }

    private void setupTitle() {
        enableTitleDelegate();
        getTitleDelegate().setShowMenu(false);
        getTitleDelegate().setShowBack(true);
        getTitleDelegate().setTitle(getString(R.string.fx_privacy_setting_title));
    }

    private void loadFollowSettings() {
        new GetFollowSettingProtocol(getHostContext()).getFollowSetting(GlobalAccount.getKugouId(), new NetworkCallbacks.Callback<FollowSettingEntity>() {

            public void onNetworkError() {
            }

            @Override
            public void onSuccess(FollowSettingEntity followSettingEntity) {
                // A null entity counts as both lists hidden. Only the value 1 means shown.
                FollowSettingHelper.setShowFollowList(followSettingEntity != null && followSettingEntity.isShowFollowList == 1);
                FollowSettingHelper.setShowFansList(followSettingEntity != null && followSettingEntity.isShowFansList == 1);
                FxSettingPrivacyFragment fxSettingPrivacyFragment = FxSettingPrivacyFragment.this;
                // The switches are set from the helpers just written, which keeps the UI and the
                // cache in step.
                fxSettingPrivacyFragment.updateSwitch(fxSettingPrivacyFragment.myFocusSwitch, FollowSettingHelper.isShowFollowList());
                FxSettingPrivacyFragment fxSettingPrivacyFragment2 = FxSettingPrivacyFragment.this;
                fxSettingPrivacyFragment2.updateSwitch(fxSettingPrivacyFragment2.fansListSwitch, FollowSettingHelper.isShowFansList());
            }

            public void onFail(Integer num, String str) {
            }
        });
    }

    private void loadPrivacySettings() {
        HttpRequestFactory.create().url("https://mo.live.example/mfx-user/user/getPrivacySetting").configKey(FxConfigKeys.GET_PRIVACY_SETTING).method("POST").execute(new NetworkCallbacks.JsonCallback() {

            public void onNetworkError() {
            }

            public void onSuccess(JSONObject jSONObject) {
                if (jSONObject != null) {
                    // optBoolean returns false when "richProgressSwitch" is missing, so a response
                    // without that key turns the setting off.
                    RichLevelHelper.setShowRichProgress(jSONObject.optBoolean("richProgressSwitch"));
                    FxSettingPrivacyFragment.this.updateSwitch(FxSettingPrivacyFragment.this.richProgressSwitch, RichLevelHelper.isShowRichProgress());
                }
            }

            @Override
            public void onFail(Integer num, String str) {
            }
        });
    }

    /**
     * Changes a switch without it counting as a user toggle. The flag is raised only when the
     * state really changes, because setChecked with the current value fires no callback. For
     * example, if the switch is on and checked is false, XOR gives true, the flag is set, and the
     * resulting onCheckedChanged consumes it. If the switch is on and checked is true, no flag is
     * set. A stale flag would otherwise swallow the user's next real tap.
     */
    private void updateSwitch(Switch targetSwitch, boolean checked) {
        if (targetSwitch != null) {
            if (targetSwitch.isChecked() ^ checked) {
                this.ignoreCheckChange = true;
            }
            targetSwitch.setChecked(checked);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.ignoreCheckChange) {
            this.ignoreCheckChange = false;
            return;
        }
        String str = "1";
        if (compoundButton == this.myFocusSwitch) {
            saveMyFocusSetting(isChecked);
            Context hostContext = getHostContext();
            if (!isChecked) {
                str = "0";
            }
            StatisticsReporter.onEvent(hostContext, "fx_my_setings_privacy_my_focus_action", str);
        } else if (compoundButton == this.richProgressSwitch) {
            saveRichProgressSetting(isChecked);
            Context hostContext2 = getHostContext();
            if (!isChecked) {
                str = "0";
            }
            StatisticsReporter.onEvent(hostContext2, "fx_setting_shield_exp_btn_click", str);
        } else if (compoundButton == this.fansListSwitch) {
            saveFansListSetting(isChecked);
            Context hostContext3 = getHostContext();
            if (!isChecked) {
                str = "0";
            }
            StatisticsReporter.onEvent(hostContext3, StatisticsReporter.KEY_PRIVACY_FANS_LIST_ACTION, str);
        }
    }

    /**
     * The switch already shows the new value when this runs. FollowSettingHelper is updated only
     * after the server accepts it, and a network error or failure reverts the switch.
     */
    private void saveMyFocusSetting(final boolean show) {
        // The server expects 1 for shown and 0 for hidden.
        new SwitchFollowSettingProtocol(getHostContext()).switchFollowListStatus(GlobalAccount.getKugouId(), !show ? 0 : 1, new NetworkCallbacks.Callback() {

            public void onNetworkError() {
                FxSettingPrivacyFragment.this.updateSwitchWithError(FxSettingPrivacyFragment.this.myFocusSwitch, show, ResUtil.getString(R.string.fx_network_error));
            }

            public void onFail(Integer num, String str) {
                FxSettingPrivacyFragment fxSettingPrivacyFragment = FxSettingPrivacyFragment.this;
                Switch targetSwitch = fxSettingPrivacyFragment.myFocusSwitch;
                // An empty server message is replaced with the generic request-failed text, so the
                // toast is never blank.
                if (TextUtils.isEmpty(str)) {
                    str = ResUtil.getString(R.string.fx_request_failed);
                }
                fxSettingPrivacyFragment.updateSwitchWithError(targetSwitch, show, str);
            }

            public void onSuccess(Object obj) {
                FollowSettingHelper.setShowFollowList(show);
            }
        });
    }

    private void saveFansListSetting(final boolean show) {
        // Same flow as saveMyFocusSetting, but built with HttpRequestFactory. showStatus is sent
        // as "1" or "0", and pid is the current account id.
        HttpRequestFactory.create().url("https://bj.focus.example/show-focus/json/v2/focus/switchShowMyFansListStatus").configKey(FxConfigKeys.SWITCH_FANS_LIST_STATUS).param("showStatus", String.valueOf(!show ? 0 : 1)).param("pid", Long.valueOf(GlobalAccount.getKugouId())).method("POST").execute(new NetworkCallbacks.Callback() {

            public void onNetworkError() {
                FxSettingPrivacyFragment.this.updateSwitchWithError(FxSettingPrivacyFragment.this.fansListSwitch, show, ResUtil.getString(R.string.fx_network_error));
            }

            public void onFail(Integer num, String str) {
                FxSettingPrivacyFragment fxSettingPrivacyFragment = FxSettingPrivacyFragment.this;
                Switch targetSwitch = fxSettingPrivacyFragment.fansListSwitch;
                if (TextUtils.isEmpty(str)) {
                    str = ResUtil.getString(R.string.fx_request_failed);
                }
                fxSettingPrivacyFragment.updateSwitchWithError(targetSwitch, show, str);
            }

            public void onSuccess(Object obj) {
                FollowSettingHelper.setShowFansList(show);
            }
        });
    }

    private void saveRichProgressSetting(final boolean show) {
        // richProgress is sent as a Boolean, not as 1 or 0 like the follow settings.
        HttpRequestFactory.create().url("https://mo.live.example/mfx-user/user/setPrivacySetting").configKey(FxConfigKeys.SET_PRIVACY_SETTING).param("richProgress", Boolean.valueOf(show)).method("POST").execute(new NetworkCallbacks.Callback() {

            public void onNetworkError() {
                FxSettingPrivacyFragment.this.updateSwitchWithError(FxSettingPrivacyFragment.this.richProgressSwitch, show, ResUtil.getString(R.string.fx_network_error));
            }

            public void onFail(Integer num, String str) {
                FxSettingPrivacyFragment fxSettingPrivacyFragment = FxSettingPrivacyFragment.this;
                Switch targetSwitch = fxSettingPrivacyFragment.richProgressSwitch;
                if (TextUtils.isEmpty(str)) {
                    str = ResUtil.getString(R.string.fx_request_failed);
                }
                fxSettingPrivacyFragment.updateSwitchWithError(targetSwitch, show, str);
            }

            public void onSuccess(Object obj) {
                RichLevelHelper.setShowRichProgress(show);
            }
        });
    }

    // Shows the error and reverts the switch to its previous state
    private void updateSwitchWithError(Switch targetSwitch, boolean checked, String str) {
        // Nothing happens once the fragment is no longer alive. The revert goes through
        // updateSwitch, so it does not cause another save request.
        if (isAlive()) {
            FxToastUtil.show(getActivity(), str, 1);
            updateSwitch(targetSwitch, !checked);
        }
    }
}
