/*
 * All three children move together by one vertical offset, pullDownY + pullUpY. dispatchTouchEvent
 * grows that offset by half of each finger move, and the moveBack runnable eases it back.
 * changeState drives the head and footer icons and texts through a small state machine. Releasing
 * in an armed state calls the listener. The finish methods then show a result, wait, switch to
 * FINISHED and slide back, and reaching zero resets the state to INIT. onFinishInflate must have
 * run before any touch or finish call, because it looks up every child view used here.
 */
package com.welsara.ssenterprise.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welsara.ssenterprise.R;

/**
 * Pull down past the head's height and let go: onRefresh. Pull up at the bottom past the footer's
 * height and let go: onLoadMore. Child 0 is the head (layout refresh_head), child 1 the content,
 * which implements Pullable, child 2 the footer (layout load_more); a layout that gives only the
 * content gets the head and footer added here. The caller ends a refresh or load with
 * refreshFinish / loadmoreFinish and a result code.
 */
public class PullToRefreshLayout extends RelativeLayout {
	/**
	 * Any result code other than SUCCEED or FAIL takes the default branch, which sets text only
	 * and shows no state image.
	 */
	public static final int SUCCEED = 0;
	public static final int FAIL = 1;
	/** no more data */
	public static final int DONE = 9;

	/**
	 * One state serves both head and footer. A move enters the pull-up branch only when the
	 * pull-down branch was not taken, so at most one offset is non-zero.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int FINISHED = 5;

	/** how long a result stays on screen before the head or footer goes back, ms */
	private static final int RESULT_SHOW_TIME = 1000;

	private int state = INIT;
	private OnRefreshListener mListener;

	private float lastY;
	/** >= 0: how far the content is pulled down */
	private float pullDownY = 0;
	/** <= 0: how far the content is pulled up */
	private float pullUpY = 0;
	/** false while more than one finger is down */
	private boolean singleTouch = true;

	private View refreshView;
	private View pullableView;
	private View loadmoreView;
	private View headBar, loadmoreBar;
	private View pullView, refreshingView, refreshStateImageView;
	private TextView refreshStateTextView;
	private View pullUpView, loadingView, loadStateImageView;
	private TextView loadStateTextView;
	private Animation rotateAnimation, refreshingAnimation;

	/**
	 * Each run moves the offset a third of the way to its target, at least 4px, and reposts itself
	 * every 10ms until it lands. While refreshing or loading, the target is the bar height so the
	 * bar stays visible; otherwise it is 0. Pulled 90px with target 0, the offset steps 60, 40,
	 * 26.7, 17.8, 11.9, 7.9, 3.9, 0.
	 */
	private final Runnable moveBack = new Runnable() {
		@Override
		public void run() {
			float target = 0;
			if (state == REFRESHING && pullDownY > 0) {
				target = headBar.getMeasuredHeight();
			} else if (state == LOADING && pullUpY < 0) {
				target = -loadmoreBar.getMeasuredHeight();
			}
			// Only one offset is non-zero, so the non-zero one is the one animated.
			float current = pullDownY > 0 ? pullDownY : pullUpY;
			float step = Math.max(4, Math.abs(current - target) / 3);
			if (Math.abs(current - target) <= step) {
				current = target;
			} else {
				current += current > target ? -step : step;
			}
			if (pullDownY > 0) {
				pullDownY = current;
			} else {
				pullUpY = current;
			}
			// Coming to rest after a finish, or after a release short of the threshold, resets to
			// INIT, which restores the texts and arrow icons.
			if (current == 0 && state != REFRESHING && state != LOADING) {
				changeState(INIT);
			}
			requestLayout();
			if (current != target) {
				postDelayed(this, 10);
			}
		}
	};

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.reverse_anim);
		refreshingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotating);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// A single child means the layout gave only the content. The head is inserted at index 0
		// and the footer appended, giving the 0/1/2 order the lookups below rely on.
		if (getChildCount() == 1) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			addView(inflater.inflate(R.layout.refresh_head, this, false), 0);
			addView(inflater.inflate(R.layout.load_more, this, false));
		}
		refreshView = getChildAt(0);
		pullableView = getChildAt(1);
		loadmoreView = getChildAt(2);
		headBar = refreshView.findViewById(R.id.head_view);
		pullView = refreshView.findViewById(R.id.pull_icon);
		refreshingView = refreshView.findViewById(R.id.refreshing_icon);
		refreshStateImageView = refreshView.findViewById(R.id.state_iv);
		refreshStateTextView = (TextView) refreshView.findViewById(R.id.state_tv);
		loadmoreBar = loadmoreView.findViewById(R.id.loadmore_view);
		pullUpView = loadmoreView.findViewById(R.id.pullup_icon);
		loadingView = loadmoreView.findViewById(R.id.loading_icon);
		loadStateImageView = loadmoreView.findViewById(R.id.loadstate_iv);
		loadStateTextView = (TextView) loadmoreView.findViewById(R.id.loadstate_tv);
	}

	/**
	 * Ends a refresh with SUCCEED, FAIL or DONE. Outside a refresh it changes nothing.
	 */
	public void refreshFinish(int refreshResult) {
		if (state != REFRESHING) {
			return;
		}
		refreshingView.clearAnimation();
		refreshingView.setVisibility(View.GONE);
		switch (refreshResult) {
		case SUCCEED:
			refreshStateImageView.setVisibility(View.VISIBLE);
			refreshStateTextView.setText(R.string.refresh_succeed);
			((ImageView) refreshStateImageView).setImageResource(R.drawable.refresh_succeed);
			break;
		case FAIL:
			refreshStateImageView.setVisibility(View.VISIBLE);
			refreshStateTextView.setText(R.string.refresh_fail);
			((ImageView) refreshStateImageView).setImageResource(R.drawable.refresh_failed);
			break;
		default:
			refreshStateTextView.setText("刷新完成");
			break;
		}
		finishLater();
	}

	/**
	 * Ends a load-more with SUCCEED, FAIL or DONE (no more data). Outside a load it changes
	 * nothing.
	 */
	public void loadmoreFinish(int refreshResult) {
		if (state != LOADING) {
			return;
		}
		loadingView.clearAnimation();
		loadingView.setVisibility(View.GONE);
		switch (refreshResult) {
		case SUCCEED:
			loadStateImageView.setVisibility(View.VISIBLE);
			loadStateTextView.setText(R.string.load_succeed);
			((ImageView) loadStateImageView).setImageResource(R.drawable.load_succeed);
			break;
		case FAIL:
			loadStateImageView.setVisibility(View.VISIBLE);
			loadStateTextView.setText(R.string.load_fail);
			((ImageView) loadStateImageView).setImageResource(R.drawable.load_failed);
			break;
		default:
			loadStateTextView.setText("没有更多数据了");
			break;
		}
		finishLater();
	}

	private void finishLater() {
		// The result stays visible for RESULT_SHOW_TIME. Switching to FINISHED first sets the
		// slide-back target to 0 and keeps the move handler from re-arming a release state until
		// the layout is back at INIT.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				changeState(FINISHED);
				moveBack();
			}
		}, RESULT_SHOW_TIME);
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshStateImageView.setVisibility(View.GONE);
			refreshStateTextView.setText(R.string.pull_to_refresh);
			pullView.clearAnimation();
			pullView.setVisibility(View.VISIBLE);
			loadStateImageView.setVisibility(View.GONE);
			loadStateTextView.setText(R.string.pullup_to_load);
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.VISIBLE);
			break;
		case RELEASE_TO_REFRESH:
			refreshStateTextView.setText(R.string.release_to_refresh);
			pullView.startAnimation(rotateAnimation);
			break;
		case REFRESHING:
			pullView.clearAnimation();
			pullView.setVisibility(View.INVISIBLE);
			refreshingView.setVisibility(View.VISIBLE);
			refreshingView.startAnimation(refreshingAnimation);
			refreshStateTextView.setText(R.string.refreshing);
			break;
		case RELEASE_TO_LOAD:
			loadStateTextView.setText(R.string.release_to_load);
			pullUpView.startAnimation(rotateAnimation);
			break;
		case LOADING:
			pullUpView.clearAnimation();
			pullUpView.setVisibility(View.INVISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startAnimation(refreshingAnimation);
			loadStateTextView.setText(R.string.loading);
			break;
		}
	}

	private void moveBack() {
		// Cancelling any pending run first keeps a single animation chain alive, so repeated calls
		// do not speed up the slide.
		removeCallbacks(moveBack);
		post(moveBack);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			singleTouch = true;
			// A new touch stops any slide-back, so the finger takes over from the current offset.
			removeCallbacks(moveBack);
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// After a second finger goes down or up, the next move only re-syncs lastY and is
			// otherwise skipped, rather than being applied as one large jump.
			singleTouch = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Halving gives the pull resistance: a 100px finger move pulls the content 50px.
			float dy = (ev.getY() - lastY) / 2;
			lastY = ev.getY();
			if (!singleTouch) {
				singleTouch = true;
				break;
			}
			if (mListener == null) {
				// no listener (set to null to turn pulling off): the content keeps the gesture
				break;
			}
			Pullable pullable = (Pullable) pullableView;
			// The pull-down branch also runs while already pulled, even for upward moves. Pushing
			// back up therefore shrinks pullDownY down to its floor of 0 before the pull-up branch
			// can take over on a later move.
			if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING
					&& pullable.canPullDown())) {
				pullDownY = Math.min(Math.max(pullDownY + dy, 0), getMeasuredHeight());
				if (state != REFRESHING && state != FINISHED) {
					int refreshDist = headBar.getMeasuredHeight();
					// With a 60px head bar, pulling to 60 arms the release and dropping back to 59
					// disarms it.
					if (pullDownY >= refreshDist && state == INIT) {
						changeState(RELEASE_TO_REFRESH);
					} else if (pullDownY < refreshDist && state == RELEASE_TO_REFRESH) {
						changeState(INIT);
					}
				}
			} else if (pullUpY < 0 || (dy < 0 && state != REFRESHING
					&& loadmoreBar.getVisibility() == View.VISIBLE
					&& pullable.canPullUp())) {
				// This mirrors the pull-down case: pullUpY is clamped to [-height, 0] and compared
				// with the footer bar's height.
				pullUpY = Math.max(Math.min(pullUpY + dy, 0), -getMeasuredHeight());
				if (state != LOADING && state != FINISHED) {
					int loadmoreDist = loadmoreBar.getMeasuredHeight();
					if (-pullUpY >= loadmoreDist && state == INIT) {
						changeState(RELEASE_TO_LOAD);
					} else if (-pullUpY < loadmoreDist && state == RELEASE_TO_LOAD) {
						changeState(INIT);
					}
				}
			}
			if (pullDownY > 0 || pullUpY < 0) {
				requestLayout();
				// the content gets no click or scroll while it is pulled
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Releasing in an armed state starts the work and hands it to the listener, and the
			// slide-back then stops at the bar height instead of 0. mListener is non-null here
			// because the armed states are only set in the move handler after its null check.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				mListener.onRefresh(this);
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				mListener.onLoadMore(this);
			}
			if (pullDownY > 0 || pullUpY < 0) {
				moveBack();
			}
			break;
		}
		// Returning true keeps the whole gesture coming to this layout. Children still receive
		// events through super, except that moves arrive as ACTION_CANCEL while the content is
		// pulled.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only one term is non-zero. The head sits directly above the content and the footer
		// directly below it: with pullDownY 50 and a 60px head, the head spans -10..50 and the
		// content starts at 50.
		int offset = (int) (pullDownY + pullUpY);
		int width = r - l;
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		int contentBottom = offset + pullableView.getMeasuredHeight();
		pullableView.layout(0, offset, width, contentBottom);
		loadmoreView.layout(0, contentBottom, width,
				contentBottom + loadmoreView.getMeasuredHeight());
	}

	/**
	 * Both methods are called on release. The implementer must later call refreshFinish or
	 * loadmoreFinish, or the layout stays in REFRESHING or LOADING with the bar showing.
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
