/*
 * Draws a circular progress ring behind an inflated title and content layout. It paints a faint
 * full circle and then an arc that sweeps 24 degrees per progress unit, so 15 units close the
 * ring. setData parses the content text as the progress value and picks one of three colours by
 * range, and setYuqi forces the first colour. setProgressPrecent animates the value from 0 to 15
 * on a background thread, taking each step's colour from getCurrentColor.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

public class CustomPrecentCircle extends RelativeLayout {
	Paint mPaint = new Paint();
	int colorvalue;
	float progerssPrecent;
	boolean isyuqi = false;
	String text_title, text_content;
	TextView tv_title, tv_content;
	/**
	 * Gradient stops for getCurrentColor, spread evenly, so three stops sit at fractions 0, 0.5
	 * and 1 of the circle.
	 */
	int[] sweppcolor = { Color.parseColor("#ff4b4a"),
			Color.parseColor("#ffb017"), Color.parseColor("#59d785") };
	boolean isbackNow = false;

	public CustomPrecentCircle(Context context) {
		super(context);
		init();
		LayoutInflater
				.from(context)
				.inflate(R.layout.circleprecent_view, this);
		tv_title = (TextView) findViewById(R.id.tv_cirtitle);
		tv_content = (TextView) findViewById(R.id.tv_circontent);
	}

	public CustomPrecentCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		LayoutInflater
				.from(context)
				.inflate(R.layout.circleprecent_view, this);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CirclePrecentView);
		text_title = a.getString(0);
		text_content = a.getString(1);
		colorvalue = a.getColor(2,
				Color.parseColor("#bababa"));
		a.recycle();
		tv_title = (TextView) findViewById(R.id.tv_cirtitle);
		tv_content = (TextView) findViewById(R.id.tv_circontent);
		tv_title.setText(text_title);
		tv_content.setText(text_content);
		// The content attribute must be a decimal integer, because Integer.parseInt throws
		// NumberFormatException otherwise and construction fails.
		progerssPrecent = Integer.parseInt((String) tv_content.getText());
	}

	public void setData(String title, String content) {
		tv_title.setText(title);
		tv_content.setText(content);
		progerssPrecent = Integer.parseInt(content);
		invalidate();
	}

	public void setYuqi(boolean isyq) {
		isyuqi = isyq;
		invalidate();
	}

	public void init() {
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(5);
		mPaint.setAntiAlias(true);
		// A ViewGroup skips onDraw by default, and clearing this flag is what lets the ring paint.
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		System.out.println("ondraw________________");
		canvas.save();
		canvas.translate(getWidth() / 2, getHeight() / 2);
		mPaint.setARGB(50, 155, 155, 155);
		canvas.drawCircle(0, 0, getWidth() / 3, mPaint);
		canvas.restore();
		canvas.save();
		canvas.translate(getWidth() / 2, getHeight() / 2);
		RectF rectf = new RectF(-getWidth() / 3, -getWidth() / 3,
				getWidth() / 3, getWidth() / 3);
		Path path = new Path();
		// Exactly 1 takes the first colour, 2 to 9 the second, and anything else the third. The
		// overdue flag, then the animation flag, override this choice in that order.
		if (progerssPrecent == 1) {
			mPaint.setColor(Color.parseColor("#ff4b4a"));
		} else if (10 > progerssPrecent && progerssPrecent > 1) {
			mPaint.setColor(Color.parseColor("#ffb017"));
		} else {
			mPaint.setColor(Color.parseColor("#59d785"));

		}
		if (isyuqi) {
			mPaint.setColor(Color.parseColor("#ff4b4a"));
		}
		if (isbackNow) {
			mPaint.setColor(getCurrentColor(24 * progerssPrecent, sweppcolor));
		}
		// The arc starts at 90 degrees, the bottom in Android's clockwise angles, and sweeps
		// counter-clockwise, so progress 5 draws -120 degrees.
		path.addArc(rectf, 90, -24 * progerssPrecent);
		canvas.drawPath(path, mPaint);
		canvas.restore();
	}

	// 从0开始逐步增加进度并重绘
	public void setProgressPrecent() {
		progerssPrecent = 0;
		isbackNow = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				// There are 15 steps of 100 ms, each adding 1, which ends at a 360-degree arc;
				// postInvalidate is needed because this runs off the UI thread.
				for (int i = 0; i < 15; i++) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					progerssPrecent = progerssPrecent + 1;
					postInvalidate();
				}
			}
		}).start();
	}

	public int getCurrentColor(float f, int[] cs) {
		// The angle becomes a 0..1 fraction, and table holds each stop's red, green and blue
		// bytes. For 120 degrees, f is 0.333, which falls between stops 0 and 0.5, so each channel
		// is c0 - (c0 - c1) * 0.333 * 2, two thirds of the way to the second stop.
		f = f / 360;
		float[] newcolor = new float[3];
		float table[][] = new float[cs.length][3];
		for (int x = 0; x < cs.length; x++) {
			table[x][0] = (float) ((cs[x] & 0xff0000) >> 16);
			table[x][1] = (float) ((cs[x] & 0xff00) >> 8);
			table[x][2] = (float) ((cs[x] & 0xff));
		}
		for (int i = 0; i < 3; i++) {
			for (int x = 0; x < table.length; x++) {
				if (table.length == 1) {
					newcolor = table[x];
				}
				if (f == x / (float) (table.length - 1)) {
					newcolor = table[x];
				}
				if (f > (x / (float) (table.length - 1))
						&& f < ((x + 1) / ((float) (table.length - 1)))
						&& x < 2) {
					newcolor[i] = table[x][i]
							- ((table[x][i] - table[x + 1][i])
									* (f - (x / ((float) (table.length - 1)))) * (float) (table.length - 1));
				}
			}
		}
		return Color.rgb((int) newcolor[0], (int) newcolor[1],
				(int) newcolor[2]);
	}
}
