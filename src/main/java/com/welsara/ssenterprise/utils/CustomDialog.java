/*
 * The Builder collects texts and listeners. create() inflates custom_dialog into a new
 * CustomDialog themed R.style.Dialog, fills in the title, message and buttons, and returns the
 * dialog without showing it, so the caller calls show(). The click handlers capture the final
 * dialog, so listeners receive it as their DialogInterface. Each create() call builds a fresh
 * dialog from the builder's current values.
 */
package com.welsara.ssenterprise.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

/**
 * Confirm dialog (layout custom_dialog) made by its Builder. A button calls its listener with
 * BUTTON_POSITIVE / BUTTON_NEGATIVE; the listener dismisses the dialog itself. Without
 * setNegativeButton only the positive button shows.
 */
public class CustomDialog extends Dialog {

	/**
	 * theme is a style resource passed on to Dialog; the Builder always passes R.style.Dialog.
	 */
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Setters return this so calls can be chained; no value is checked before create().
	 */
	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
			// Because there is no parent, the root's layout_ attributes are not applied by the
			// inflater; the dialog window sizes the content.
			View layout = LayoutInflater.from(context).inflate(R.layout.custom_dialog, null);
			dialog.setContentView(layout);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);

			Button positive = (Button) layout.findViewById(R.id.positiveButtonText);
			// The positive button always shows and forwards clicks with BUTTON_POSITIVE, so one
			// shared OnClickListener can switch on the button id.
			positive.setText(positiveButtonText);
			positive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					positiveButtonClickListener.onClick(dialog,
							DialogInterface.BUTTON_POSITIVE);
				}
			});
			Button negative = (Button) layout.findViewById(R.id.negativeButtonText);
			// Only the negative text decides whether that button appears. When it is hidden, the
			// divider R.id.line is hidden with it, leaving the positive button alone.
			if (negativeButtonText != null) {
				negative.setText(negativeButtonText);
				negative.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						negativeButtonClickListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				});
			} else {
				negative.setVisibility(View.GONE);
				layout.findViewById(R.id.line).setVisibility(View.GONE);
			}
			return dialog;
		}
	}
}
