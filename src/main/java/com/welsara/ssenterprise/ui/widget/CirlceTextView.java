/*
 * Draws a filled circle behind the normal TextView text. The setBackgroundColor override only
 * recolours the circle's paint and redraws; it does not set the view's real background.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Letter avatar: the text (e.g. a name's first character) in white, centred on a filled circle of
 * the colour given to setBackgroundColor.
 */
public class CirlceTextView extends TextView {
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirlceTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		circlePaint.setColor(Color.GRAY);
	}

	@Override
	public void setBackgroundColor(int color) {
		circlePaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The circle fits the shorter side: a 120x80 view gets radius 40, centred at (60,40).
		// Drawing it before super.onDraw puts the text on top of it.
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
		super.onDraw(canvas);
	}
}
