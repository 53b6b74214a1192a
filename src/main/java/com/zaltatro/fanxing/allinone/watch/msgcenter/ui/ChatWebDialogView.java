/*
 * Shows a full-screen web dialog for chatting with a guest, creating it on first use and reusing
 * it after that. Each time it opens, the page URL gets the guest's id and a first-chat flag
 * appended. The dialog's protocol callback closes the inherited voice view's dialog, shows its
 * permission tip, or enters the guest's room when the guest has one and no login is required.
 * onDestroy releases the dialog before the inherited teardown runs.
 */
package com.zaltatro.fanxing.allinone.watch.msgcenter.ui;

import android.app.Activity;
import android.os.Message;

import com.zaltatro.fanxing.allinone.common.user.entity.GuestUserInfo;
import com.zaltatro.fanxing.allinone.common.utils.DensityUtils;
import com.zaltatro.fanxing.allinone.sdk.main.browser.BrowserDialog;
import com.zaltatro.fanxing.allinone.sdk.main.browser.WebDialogParams;
import com.zaltatro.fanxing.allinone.watch.liveroominone.data.LiveRoomManager;
import com.zaltatro.fanxing.allinone.watch.mobilelive.viewer.entity.RoomEnterData;
import com.zaltatro.fanxing.enterproxy.Source;
import com.zaltatro.fanxing.msgcenter.MsgCenterDelegate;
import com.zaltatro.fanxing.router.RoomEnterRouter;

import org.json.JSONObject;

public class ChatWebDialogView extends BaseMsgCenterPresenter {
    private BrowserDialog webDialog;
    private GuestUserInfo currentGuest;

    public ChatWebDialogView(Activity activity, ChatVoiceView voiceView) {
        super(activity, voiceView);
    }

    /**
     * A null guest is ignored and nothing is created or shown.
     */
    public void showChatWebDialog(final GuestUserInfo guestUserInfo, boolean enterFirst, String url) {
        if (guestUserInfo == null) {
            return;
        }

        // The callback is attached only at creation; protocol 10113 uses the guest whose page
        // was last loaded into the dialog.
        if (webDialog == null) {
            webDialog = MsgCenterDelegate.getInstance().createWebDialog(getActivity(), false, false);
            // Only these three protocol numbers are registered; onProtocol below handles each of
            // them.
            webDialog.registerProtocols(new int[]{10111, 10112, 10113});

            webDialog.setCallback(new BrowserDialog.Callback() {

                @Override
                public void onProtocol(int protocol, JSONObject dataJson) {
                    super.onProtocol(protocol, dataJson);
                    if (protocol == 10111) {
                        voiceView.dismissDialog();
                    } else if (protocol == 10112) {
                        voiceView.showPermissionTip();
                    } else if (protocol == 10113) {
                        // Entry needs a positive room id on the guest, and isLoginRequired() must
                        // be false.
                        if (currentGuest.getRoomId() > 0 && !isLoginRequired()) {
                            RoomEnterRouter.getInstance()
                                    .setData(RoomEnterData.create(currentGuest.getKugouId(), currentGuest.getRoomId(), currentGuest.getUserLogo(), currentGuest.getNickName()))
                                    .setEntrance(2295)
                                    .setSource(Source.FX_IM_MSG_CENTER_ENTER)
                                    .enter(getContext());
                        }
                    }
                }

                // The dialog reads the inherited isPause field through this callback.
                public boolean isPaused() {
                    return isPause;
                }

                public void onClose() {
                    // do nothing
                }

                public void handleMessage(Message msg) {
                    // do nothing
                }
            });
        }

        // While the dialog is showing, the call does nothing, so neither the guest nor the URL
        // changes.
        if (!webDialog.isShowing()) {
            WebDialogParams params = WebDialogParams.create(getActivity(), LiveRoomManager.getScreenMode());
            params.displayType = 1;
            params.width = DensityUtils.getScreenWidth(getActivity());
            params.height = DensityUtils.getScreenHeight(getActivity());
            webDialog.setParams(params);
            currentGuest = guestUserInfo;
            // The parameters are appended with no separator, so url must already end in one such
            // as "?" or "&". For guest id 42 with enterFirst true the suffix is
            // toKugouId=42&isFirstChat=1.
            webDialog.loadUrl(url + "toKugouId=" + guestUserInfo.getKugouId() + "&isFirstChat=" + (enterFirst ? 1 : 0));
        }
    }


    @Override
    public void onDestroy() {
        // The web dialog is released before the inherited onDestroy runs.
        if (webDialog != null) {
            webDialog.release();
        }
        super.onDestroy();
    }
}
