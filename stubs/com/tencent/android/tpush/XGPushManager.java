/*
 * Stand-in for com.tencent.android.tpush.XGPushManager of the Tencent XG push SDK
 * (com.tencent.xinge:xinge), which is not available here. The push service's side is the backend
 * stand-in (host openapi.xg.qq.com, stubs/backend): registering binds this phone to an account (the
 * account "*" unbinds it), and while it is bound the phone takes that account's pushes from the
 * service once a second and hands each to the app as the SDK does: the broadcast
 * com.tencent.android.tpush.action.PUSH_MESSAGE with the extras "title" and "content".
 * Only the members the app calls.
 */
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class XGPushManager {

    private static final String PULL = "http://openapi.xg.qq.com/v2/push/pull?account=";
    private static final long EVERY_MILLIS = 1000;

    private static Context app;
    private static String account;
    private static Handler main;

    private static final Runnable POLL = new Runnable() {
        @Override
        public void run() {
            take(app, account);
            main.postDelayed(this, EVERY_MILLIS);
        }
    };

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        app = context.getApplicationContext();
        XGPushManager.account = "*".equals(account) ? null : account;
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.removeCallbacks(POLL);
        if (XGPushManager.account != null) {
            main.post(POLL);
        }
        // This stub always reports success at once, with a token built from the account and a flag
        // of 0, and never calls onFail. The XG SDK instead reports the token that the push service
        // issues and calls onFail when registration fails.
        callback.onSuccess("stub-token-" + account, 0);
    }

    /** Takes the account's pushes from the service, off the main thread, and hands each to the app on it. */
    private static void take(final Context context, final String account) {
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(PULL + URLEncoder.encode(account, "UTF-8")).openConnection();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    try (InputStream in = c.getInputStream()) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = in.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    }
                    JSONArray pushes = new JSONArray(body.toString("UTF-8"));
                    for (int i = 0; i < pushes.length(); i++) {
                        JSONObject push = pushes.getJSONObject(i);
                        final Intent intent = new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                                .setPackage(context.getPackageName())
                                .putExtra("title", push.optString("title"))
                                .putExtra("content", push.optString("content"));
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                context.sendBroadcast(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    // the service is out of reach: the next poll asks again
                }
            }
        }.start();
    }
}
