/*
 * The constructor reads colours, text settings and ring width from styled attributes once.
 * setProgress clamps the value, stores it and invalidates. onDraw then rebuilds a square arc box
 * from the current size, draws the full track, draws the progress arc over it and finally draws
 * the centred label.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.welsara.ssenterprise.R;

/**
 * Gauge: a 270-degree ring in roundColor, the part for the percentage (0..100) in progressColor,
 * and the percentage in the middle unless textIsShow is false.
 */
public class DashboardView extends View {
	/**
	 * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 leaves a
	 * 90-degree gap centred at the bottom.
	 */
	private static final float START_ANGLE = 135;
	private static final float SWEEP_ANGLE = 270;

	private final int roundColor;
	private final int progressColor;
	private final boolean textIsShow;
	private final float textSize;
	private final int textColor;
	private final float roundWidth;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress = 0;

	public DashboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashboardView);
		roundColor = a.getColor(R.styleable.DashboardView_roundColor, Color.parseColor("#e0e0e0"));
		progressColor = a.getColor(R.styleable.DashboardView_progressColor, Color.parseColor("#5181d8"));
		textIsShow = a.getBoolean(R.styleable.DashboardView_textIsShow, true);
		textSize = a.getDimension(R.styleable.DashboardView_textSize, TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
		textColor = a.getColor(R.styleable.DashboardView_textColor, Color.parseColor("#333333"));
		// The default ring width is 10dp, which is 30px at density 3.
		roundWidth = a.getDimension(R.styleable.DashboardView_roundWidth, 10 * density);
		a.recycle();
	}

	/**
	 * @param percent 0..100
	 */
	public void setProgress(int percent) {
		// For example, 150 becomes 100 and -5 becomes 0.
		progress = Math.max(0, Math.min(100, percent));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float size = Math.min(getWidth(), getHeight());
		// The box is inset by half the stroke so the stroke stays inside the view. A 300x200 view
		// with a 20px ring gives an oval from (60,10) to (240,190).
		float left = (getWidth() - size) / 2 + roundWidth / 2;
		float top = (getHeight() - size) / 2 + roundWidth / 2;
		oval.set(left, top, left + size - roundWidth, top + size - roundWidth);

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(roundColor);
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, paint);
		paint.setColor(progressColor);
		// The sweep scales with progress: 40 percent gives 270 * 40 / 100 = 108 degrees.
		canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress / 100, false, paint);

		if (textIsShow) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.CENTER);
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Moving the baseline down by half of (ascent + descent) puts the middle of the glyphs
			// at the view's vertical centre.
			float baseline = getHeight() / 2f - (fm.ascent + fm.descent) / 2;
			canvas.drawText(progress + "%", getWidth() / 2f, baseline, paint);
		}
	}
}
