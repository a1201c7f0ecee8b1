/*
 * Turns touch drags into tilt angles and applies them when drawing. onTouchEvent records the down
 * point and converts each move's offset into degreeX and degreeY. On release it animates both
 * angles back to zero. dispatchDraw reads those two fields on every frame, builds a Camera
 * rotation about the view's centre and draws the children through it. The touch path runs only
 * after setTouchable(true).
 */
package com.welsara.ssenterprise.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Tilts its content in 3D after a finger drag (around the Y axis for sideways drags, the X axis
 * for up/down ones) and springs back flat on release. Off until setTouchable(true).
 */
public class ThreeDLayout extends FrameLayout {
	/** tilt with drags in both directions */
	public static final int MODE_BOTH_X_Y = 3;
	/**
	 * touchMode is a bit mask: bit 1 turns sideways drags into Y-axis tilt, bit 2 turns vertical
	 * drags into X-axis tilt, and 3 enables both.
	 */
	private static final int MODE_X = 1;
	private static final int MODE_Y = 2;
	private static final float MAX_DEGREE = 30;

	private final Camera camera = new Camera();
	private final Matrix matrix = new Matrix();
	private boolean touchable = false;
	private int touchMode = MODE_BOTH_X_Y;
	private float downX, downY;
	private float degreeX, degreeY;
	private ValueAnimator backAnimator;

	public ThreeDLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchable(boolean touchable) {
		this.touchable = touchable;
	}

	public void setTouchMode(int touchMode) {
		this.touchMode = touchMode;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchable) {
			return super.onTouchEvent(event);
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops a running spring-back, so the old animation can't keep overwriting
			// the angles the new drag sets.
			if (backAnimator != null) {
				backAnimator.cancel();
			}
			downX = event.getX();
			downY = event.getY();
			// Returning true on DOWN claims the gesture, so the MOVE and UP events reach this
			// view.
			return true;
		case MotionEvent.ACTION_MOVE:
			if ((touchMode & MODE_X) != 0) {
				// A drag across the full width maps to 60 degrees, so half the width already
				// reaches the 30-degree clamp; e.g. 100 px on a 400 px view gives 100/400*60 = 15
				// degrees.
				degreeY = clamp((event.getX() - downX) / getWidth() * 2 * MAX_DEGREE);
			}
			if ((touchMode & MODE_Y) != 0) {
				degreeX = clamp(-(event.getY() - downY) / getHeight() * 2 * MAX_DEGREE);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The angles at release are captured, and each frame scales them by the animated value
			// as it falls from 1 to 0; e.g. 20 degrees becomes 10 halfway through.
			final float startX = degreeX, startY = degreeY;
			backAnimator = ValueAnimator.ofFloat(1, 0);
			backAnimator.setDuration(300);
			backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float f = (Float) animation.getAnimatedValue();
					degreeX = startX * f;
					degreeY = startY * f;
					invalidate();
				}
			});
			backAnimator.start();
			return true;
		}
		return super.onTouchEvent(event);
	}

	private static float clamp(float degree) {
		return Math.max(-MAX_DEGREE, Math.min(MAX_DEGREE, degree));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		// save() and restore() around the rotations leave the shared Camera unrotated, so the
		// angles don't pile up from frame to frame.
		camera.save();
		camera.rotateX(degreeX);
		camera.rotateY(degreeY);
		camera.getMatrix(matrix);
		camera.restore();
		// The pre-translate moves the centre to the origin before rotating and the post-translate
		// moves it back, so the content turns about its centre, not its top-left corner.
		matrix.preTranslate(-cx, -cy);
		matrix.postTranslate(cx, cy);
		canvas.save();
		canvas.concat(matrix);
		super.dispatchDraw(canvas);
		canvas.restore();
	}
}
