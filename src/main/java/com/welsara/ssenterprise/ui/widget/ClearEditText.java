/*
 * The clear icon shows only while the field has focus and also holds text. The text watcher and
 * onFocusChanged each recompute that same condition, and onTouchEvent treats a finger lifted over
 * the icon's strip at the right edge as a request to empty the field.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.welsara.ssenterprise.R;

/**
 * EditText with a "clear" icon on the right while it has focus and text; tapping the icon empties
 * the field.
 */
public class ClearEditText extends EditText {
	private final Drawable clearDrawable;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearDrawable = getResources().getDrawable(R.drawable.login_delete);
		// Bounds must be set here because setCompoundDrawables draws each drawable at the bounds
		// it already has.
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Keeps the left, top and bottom drawables and swaps only the right slot (index 2).
	 * onTouchEvent later tests that slot for null to know whether the icon is showing.
	 */
	private void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null,
				drawables[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && getText().length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit test uses x only. With width 400, right padding 20 and a 48-wide icon, a release
		// at x >= 332 clears the text. Returning true keeps the base class from handling that
		// release.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] != null
				&& event.getX() >= getWidth() - getPaddingRight()
						- clearDrawable.getIntrinsicWidth()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
