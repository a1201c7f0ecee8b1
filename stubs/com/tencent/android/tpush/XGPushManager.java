/*
 * Stand-in for com.tencent.android.tpush.XGPushManager of the Tencent XG push SDK
 * (com.tencent.xinge:xinge). The push service itself is not rebuilt: registering always succeeds
 * at once with a device token made from the account, and no message is ever delivered.
 * Only the members the app calls.
 */
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context, String account, XGIOperateCallback callback) {
        callback.onSuccess("stub-token-" + account, 0);
    }
}
