package com.sina.weibo.sdk.auth.sso;

/** Stand-in for the Weibo SDK's sign-in handler (named as a type only). */
public class SsoHandler {
}
