package android.support.v4;

import android.net.Uri;

import java.util.UUID;

/**
 * Stand-in for Facebook sign-in and sharing. Login hands out a random access token at once, and a
 * share posts nowhere.
 */
public class FacebookHelper {

    private static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    private static final FacebookHelper instance = new FacebookHelper();

    private static String token;

    private static long tokenExpiry;

    public static FacebookHelper getInstance() {
        return instance;
    }

    public static String isTokenExpired() {
        return String.valueOf(token == null || System.currentTimeMillis() >= tokenExpiry);
    }

    public void login(int callback) {
        token = UUID.randomUUID().toString();
        tokenExpiry = System.currentTimeMillis() + TOKEN_LIFETIME_MS;
        NativeBridge.callCocos(callback, token);
    }

    public void logout() {
        token = null;
    }

    public void share(String comment, Uri url, int callbackId) {
        NativeBridge.callCocos(callbackId, token == null ? "" : url.toString());
    }
}
