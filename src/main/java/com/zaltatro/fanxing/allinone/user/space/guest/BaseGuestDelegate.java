/*
 * Base for the parts of the user space page. Each part registers with the default EventBus when
 * created and unregisters in release, which onDestroy calls. The page hands over the root view
 * through attachView and the profile through bindUserInfo, each storing the value before calling
 * its hook. Messages reach the hosting Activity's handleMessage only while the part is not busy
 * and the Activity implements MessageHelper.Callback.
 */
package com.zaltatro.fanxing.allinone.user.space.guest;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.zaltatro.fanxing.allinone.common.login.FollowLoginHelper;
import com.zaltatro.fanxing.allinone.sdk.user.space.SpaceCallback;
import com.zaltatro.fanxing.allinone.sdk.user.space.SpaceHost;
import com.zaltatro.fanxing.base.BaseDelegate;
import com.zaltatro.fanxing.base.global.GlobalUser;
import com.zaltatro.fanxing.pro.imp.SGetUserInfo;
import com.zaltatro.fanxing.util.MessageHelper;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the parts of the user space page. It holds the page's view and profile, and hands the
 * part's messages and actions to the page's handleMessage.
 */
public class BaseGuestDelegate extends BaseDelegate {
    protected Activity activity;
    protected Context context;
    protected SpaceCallback dataProvider;
    protected SpaceHost liveController;
    protected SGetUserInfo userInfo;
    private View rootView;
    private boolean released;

    public BaseGuestDelegate(Activity activity, SpaceCallback dataProvider) {
        super(activity);
        this.activity = activity;
        this.context = activity;
        this.dataProvider = dataProvider;
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // A part without onEvent methods takes no events.
        }
    }

    public BaseGuestDelegate(Activity activity, SpaceHost host) {
        // The host must also be a SpaceCallback, or this cast throws ClassCastException.
        this(activity, (SpaceCallback) host);
        // liveController stays null when the SpaceCallback constructor is used.
        this.liveController = host;
    }

    public void attachView(View view) {
        this.rootView = view;
        onViewCreated(view);
    }

    public void onViewCreated(View rootView) {
    }

    public void bindUserInfo(SGetUserInfo userInfo) {
        this.userInfo = userInfo;
        onUserInfoLoaded(userInfo);
    }

    public void onUserInfoLoaded(SGetUserInfo info) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class's teardown and marks the part released, so isBusy drops later
        // messages.
        release();
    }

    protected void release() {
        released = true;
        EventBus.getDefault().unregister(this);
    }

    public Activity getActivity() {
        return activity;
    }

    public View getRootView() {
        return rootView;
    }

    public SpaceCallback getDataProvider() {
        return dataProvider;
    }

    protected View findView(View root, int id) {
        return root.findViewById(id);
    }

    protected boolean isReleased() {
        return released;
    }

    protected boolean isBusy() {
        // True once released, when there is no Activity, or while the Activity finishes.
        return released || activity == null || activity.isFinishing();
    }

    protected boolean isSelfPage() {
        return dataProvider != null && dataProvider.isSelf();
    }

    /**
     * Returns whether a user is logged in; when not and startLogin is set, the login flow opens
     * and false is still returned.
     */
    protected boolean checkLogin(boolean startLogin) {
        if (GlobalUser.isLogin()) {
            return true;
        }
        if (startLogin) {
            FollowLoginHelper.startLogin();
        }
        return false;
    }

    protected Message createMessage(int what) {
        // The message has no target Handler; sendMessage delivers it by a direct handleMessage
        // call.
        return Message.obtain(null, what);
    }

    protected Message createAction(int what) {
        return createMessage(what);
    }

    protected void sendMessage(Message message) {
        if (!isBusy() && activity instanceof MessageHelper.Callback) {
            ((MessageHelper.Callback) activity).handleMessage(message);
        }
    }

    /**
     * Actions travel the same way as messages.
     */
    protected void dispatchAction(Message message) {
        sendMessage(message);
    }
}
