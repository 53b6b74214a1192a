package com.zaltatro.common.useraccount.entity;

/** The account's private fields: bound phone and signature. */
public class UserPrivateInfoResultInfo {
    private boolean success;
    private String phone;
    private String signature;

    public boolean isSuccess() {
        return success;
    }

    public String getPhone() {
        return phone;
    }

    public String getSignature() {
        return signature;
    }
}
