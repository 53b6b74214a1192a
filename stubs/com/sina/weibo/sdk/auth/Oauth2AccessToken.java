package com.sina.weibo.sdk.auth;

/** Stand-in for the Weibo SDK's access token (named as a type only). */
public class Oauth2AccessToken {
}
