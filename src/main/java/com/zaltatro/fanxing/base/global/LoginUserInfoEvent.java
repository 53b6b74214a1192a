package com.zaltatro.fanxing.base.global;

/** Posted on the event bus when the logged-in user's info has changed. */
public class LoginUserInfoEvent {
    /** What changed; 0 when not said. */
    public int mType;
    /** On a failed load (mType 0): what failed and its code. */
    public String errorType;
    public int errorCode;
}
