package com.zaltatro.fanxing.user;

/** The signed-in user's recharge state as last known on this device (100 once an order is confirmed paid). */
public class UserManager {
    private static final UserManager sInstance = new UserManager();
    private int mRechargeState;

    public static UserManager getInstance() {
        return sInstance;
    }

    public int getRechargeState() {
        return mRechargeState;
    }

    public void setRechargeState(int state) {
        mRechargeState = state;
    }
}
