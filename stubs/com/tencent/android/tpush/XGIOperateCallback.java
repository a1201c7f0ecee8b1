/*
 * Stand-in for com.tencent.android.tpush.XGIOperateCallback of the Tencent XG push SDK
 * (com.tencent.xinge:xinge), which is not available here. Only the members the app calls.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
