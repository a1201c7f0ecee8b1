/*
 * Dialog subclass built by its Builder. create inflates the layout into a new dialog with the
 * Dialog style and makes the positive button close it; create does not show the dialog. The
 * Builder keeps only the latest dialog, so a second create replaces the one that dismiss can
 * reach.
 */
package com.welsara.ssenterprise.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welsara.ssenterprise.R;

/**
 * Notice of the valid-login walkthrough (layout dialog_youxiao). The Builder keeps the dialog it
 * made, so its holder can dismiss it (YouXiaoActivity does in onStop).
 */
public class YouXiaoDialog extends Dialog {

	public YouXiaoDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private final Context context;
		private YouXiaoDialog dialog;

		public Builder(Context context) {
			this.context = context;
		}

		public YouXiaoDialog create() {
			dialog = new YouXiaoDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_youxiao, null);
			dialog.setContentView(layout);
			layout.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			return dialog;
		}

		/**
		 * Does nothing until create has been called.
		 */
		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}
}
