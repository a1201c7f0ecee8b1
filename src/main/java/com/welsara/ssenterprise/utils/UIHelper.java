/*
 * showDialogForLoading builds a dialog showing msg, records the Activity as its owner, shows it
 * and returns it. hideDialogForLoading later reads that owner to decide whether dismissing is
 * still allowed. Callers keep the returned Dialog, which may be null, and pass it back.
 */
package com.welsara.ssenterprise.utils;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

/**
 * 加载中对话框
 */
public class UIHelper {

	/**
	 * 显示加载对话框，context 为 null 时返回 null
	 */
	public static Dialog showDialogForLoading(Activity context, String msg, boolean cancelable) {
		if (context == null) {
			return null;
		}
		View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
		TextView loadingText = (TextView) view.findViewById(R.id.id_tv_loading_dialog_text);
		loadingText.setText(msg);

		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog_style);
		// This owner is what hideDialogForLoading checks before dismissing.
		loadingDialog.setOwnerActivity(context);
		loadingDialog.setCancelable(cancelable);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.setContentView(view);
		// For a finishing Activity, show() is skipped but the dialog is still returned; hiding it
		// later returns early at the isShowing check.
		if (!context.isFinishing()) {
			loadingDialog.show();
		}
		return loadingDialog;
	}

	/**
	 * 关闭加载对话框；对话框为 null、未显示或所属 Activity 已销毁时不处理
	 */
	public static void hideDialogForLoading(Dialog dialog) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		Activity owner = dialog.getOwnerActivity();
		// getOwnerActivity is null for dialogs created elsewhere, so those are dismissed without
		// the destroyed check.
		if (owner != null && owner.isDestroyed()) {
			return;
		}
		dialog.dismiss();
	}
}
