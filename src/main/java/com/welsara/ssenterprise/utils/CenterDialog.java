/*
 * The constructor inflates the caller's layout and registers this dialog as click listener on each
 * given id. Every click then funnels through onClick to the one listener set later, together with
 * a viewId the caller chose. The window helpers change gravity, animation and width after
 * construction.
 */
package com.welsara.ssenterprise.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.welsara.ssenterprise.R;

/**
 * Dialog showing a caller's layout; a click on any of the listened ids goes to the
 * OnCenterItemClickListener with the clicked view. Callers dismiss it themselves.
 */
public class CenterDialog extends Dialog implements View.OnClickListener {
	private OnCenterItemClickListener listener;
	private int viewId;

	public CenterDialog(Context context, int layoutResID, int[] listenedItems) {
		super(context, R.style.dialog_custom);
		setContentView(layoutResID);
		setCanceledOnTouchOutside(true);
		for (int id : listenedItems) {
			// Each id must exist in layoutResID; otherwise findViewById returns null and this call
			// throws.
			findViewById(id).setOnClickListener(this);
		}
	}

	/**
	 * viewId is handed back as the callback's viewId.
	 */
	public void setOnCenterItemClickListener(OnCenterItemClickListener listener, int viewId) {
		this.listener = listener;
		this.viewId = viewId;
	}

	/** Puts the dialog at the bottom of the screen, sliding in from there. */
	public void setBOTTOMGravity() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottom_menu_animation);
	}

	/** Makes the dialog as wide as the screen. */
	public void setMarthWith() {
		Window window = getWindow();
		// The window's current attributes are edited and set back, so only the width changes and
		// the other attributes keep their values.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(lp);
	}

	@Override
	public void onClick(View view) {
		// Every clicked view passes the same viewId, so callers tell the buttons apart by
		// view.getId().
		listener.OnCenterItemClick(this, view, viewId);
	}

	public interface OnCenterItemClickListener {
		void OnCenterItemClick(CenterDialog dialog, View view, int viewId);
	}
}
