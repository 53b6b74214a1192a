/*
 * Turns tokens into Base64 of their UTF-8 bytes without line wraps, and back again, through one
 * shared instance; null passes through as null.
 */
package com.zaltatro.common.userinfo.helper;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Stored tokens are kept encoded; this turns them back into the session token. */
public class UserTokenHelper {
    private static final UserTokenHelper INSTANCE = new UserTokenHelper();

    public static UserTokenHelper getInstance() {
        return INSTANCE;
    }

    public String encryptToken(String token) {
        return token == null ? null : Base64.encodeToString(token.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public String decryptToken(String stored) {
        // Input that is not Base64 makes android.util.Base64 throw IllegalArgumentException.
        return stored == null ? null : new String(Base64.decode(stored, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }
}
