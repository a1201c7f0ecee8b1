/*
 * Stand-in for the WeChat and QQ sign-in SDKs, which are not available here.
 *
 * With the real SDKs the app hands over to WeChat or QQ, the user authorises, and the SDK gives
 * back the openid of that user for this app. This stand-in authorises at once and gives back an
 * openid made deterministically from the sign-in type, the app's package name and the device id
 * (Settings.Secure.ANDROID_ID), so one device always signs in as the same third-party account.
 * It holds no users; whether an openid is bound is the backend's business
 * (ThirdAccountUtils.whetherBind).
 */
package com.welsara.signin;

import android.app.Activity;
import android.provider.Settings;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ThirdSignIn {

    /** 微信登录 */
    public static final int WECHAT = 1;
    /** QQ登录 */
    public static final int QQ = 2;

    public interface Callback {
        void onSignIn(String openid);
    }

    public static void signIn(Activity activity, int type, Callback callback) {
        String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = type + ":" + activity.getPackageName() + ":" + device;
        // The callback runs on the calling thread before signIn returns, while the WeChat and QQ
        // SDKs deliver their result later, after the user comes back from the other app.
        callback.onSignIn(hex(seed));
    }

    private static String hex(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
