/*
 * A vertical LinearLayout that puts a PullToRefreshHeader above a content view supplied by the
 * subclass, and reveals the header by scrolling this container to negative Y as the user drags
 * down from the top of the content. onInterceptTouchEvent spots the start of a downward drag and
 * hands the rest of the gesture to onTouchEvent, which feeds finger positions to updatePullOffset.
 * That method moves the container and switches state between STATE_RESET and
 * STATE_RELEASE_TO_REFRESH. On release the listener's onRefresh runs and the header stays open
 * until refreshComplete resets state and ScrollRunnable animates back to 0. The listener must be
 * set before any touch or refresh(), because those paths call it without a null check.
 */
package com.tallatix.android.view.browser.customControls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.tallatix.android.common.exception.ExceptionLogger;
import com.tallatix.fenshu.R;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Modes are compared with ==, never masked, so only these two exact values are recognised and
	 * anything else cannot start a pull.
	 */
	public static final int MODE_PULL_FROM_START = 0x1;
	public static final int MODE_BOTH = 0x3;

	/**
	 * The scroll offset is finger travel divided by this, so the header moves half as far as the
	 * finger.
	 */
	private static final float DRAG_FRICTION = 2.0f;

	/**
	 * ResetRunnable writes STATE_RESET as the literal 0, so this value must stay 0.
	 */
	private static final int STATE_RESET = 0;
	private static final int STATE_RELEASE_TO_REFRESH = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_MANUAL_REFRESHING = 3;

	// ===========================================================
	// Fields
	// ===========================================================

	protected T refreshableView;
	protected PullToRefreshHeader headerLayout;

	// Internal Variables
	private int touchSlop;
	/**
	 * Touch-down Y; updatePullOffset measures how far the pull has gone from this point.
	 */
	private float initialMotionY;
	private float initialMotionX;
	/**
	 * In onInterceptTouchEvent this is the reference for the slop test; in onTouchEvent it holds
	 * the current finger Y.
	 */
	private float lastMotionY;

	/**
	 * Direction of the current pull, used to pick the sign of the refresh scroll and which header
	 * label to switch.
	 */
	private int currentMode;

	/**
	 * Package-private so that ResetRunnable can clear these directly.
	 */
	boolean isBeingDragged = false;
	int state = STATE_RESET;

	// Header variables
	private int headerHeight;

	private int mode = MODE_PULL_FROM_START;

	private boolean pullEnabled = true;
	private boolean touchEnabled = true;
	private BrowserControlListener refreshListener;

	/**
	 * Created on the constructing thread, so ScrollRunnable frames run on that thread's looper.
	 */
	private final Handler handler = new Handler();

	/**
	 * Kept so that a new smoothScrollTo can stop the running animation before starting another.
	 */
	private PullToRefreshBase<T>.ScrollRunnable scrollRunnable;
	private boolean overScrollDisabled = false;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, int mode) {
		super(context);
		this.mode = mode;
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	protected abstract boolean isReadyForPullStart();

	protected abstract boolean isReadyForPullEnd();

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected void addRefreshableView(Context context, T refreshableView) {
		// Height 0 with weight 1 lets the content take whatever height the header leaves.
		addView(refreshableView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final boolean isTouchEnabled() {
		return touchEnabled;
	}

	public final boolean isPullEnabled() {
		return pullEnabled;
	}

	public final void setPullEnabled(boolean enabled) {
		pullEnabled = enabled;
	}

	public final boolean isRefreshing() {
		// While this is true and pulling is enabled, both touch handlers swallow every event.
		return state == STATE_REFRESHING || state == STATE_MANUAL_REFRESHING;
	}

	public void setLastUpdated(String time) {
		if (null != time) headerLayout.setLastUpdated(time);
	}

	public void setOverScrollDisabled(boolean overScrollDisabled) {
		this.overScrollDisabled = overScrollDisabled;
	}

	/**
	 * Shows the header in the refreshing state without a gesture. It calls onPullStateChanged but
	 * not onRefresh, so the caller must start the load itself. Because state is set after
	 * showRefreshing, it ends as STATE_MANUAL_REFRESHING.
	 */
	public final void refresh() {
		if (!isRefreshing()) {
			currentMode = MODE_PULL_FROM_START;
			showRefreshing(true);
			state = STATE_MANUAL_REFRESHING;
			refreshListener.onPullStateChanged();
		}
	}

	public final void refreshComplete() {
		// Does nothing when no pull or refresh is in progress.
		if (STATE_RESET != state) {
			reset();
		}
	}

	public final void setOnRefreshListener(BrowserControlListener refreshListener) {
		this.refreshListener = refreshListener;
	}
	
	public final void setTouchEnabled(boolean enable) {
		touchEnabled = enable;
	}

	public void setReleaseLabel(String releaseLabel) {
		if (null != headerLayout) headerLayout.setReleaseLabel(releaseLabel);
	}
	public void setPullLabel(String pullLabel) {
		if (null != headerLayout) headerLayout.setPullLabel(pullLabel);
	}
	public void setRefreshingLabel(String refreshingLabel) {
		if (null != headerLayout) headerLayout.setRefreshingLabel(refreshingLabel);
	}
	

	protected void reset() {
		try {
			state = STATE_RESET;
			isBeingDragged = false;
			if (null != headerLayout) headerLayout.resetLabels();

			smoothScrollTo(0);
		} catch(AndroidRuntimeException e) {
			// Android raises AndroidRuntimeException for view changes made off the UI thread; the
			// same reset steps are then posted through ResetRunnable to run on the view's own
			// thread.
			try {
				post(new ResetRunnable(this));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	protected void showRefreshing(boolean doScroll) {
		state = STATE_REFRESHING;
		
		if (null != headerLayout) headerLayout.showRefreshingLabel();

		// A negative scroll moves the content down and uncovers the header hidden by the negative
		// top padding; with a headerHeight of 80 the target is -80.
		if (doScroll)
			smoothScrollTo(MODE_PULL_FROM_START == currentMode ? -headerHeight : headerHeight);
	}

	protected final void scrollToOffset(int value) {
		scrollTo(0, value);
	}

	final void smoothScrollTo(int scrollValue) {
		// Stops the old animation first, so two runnables never post frames against each other.
		if (null != scrollRunnable) {
			scrollRunnable.stop();
		}

		// If the container is already at the target, no runnable is created; otherwise one is
		// created that starts from the current Y.
		if (this.getScrollY() != scrollValue) {
			scrollRunnable = new ScrollRunnable(handler, this.getScrollY(), scrollValue);
			handler.post(scrollRunnable);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		} else if (isRefreshing() && pullEnabled) {
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		boolean ret = false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Tracking starts only when the content is ready to be pulled, for example when a
				// web view is scrolled to its top.
				if (canStartPull()) {
					/* 来监听下拉刷新的停止或者启动 */
					refreshListener.onPullStateChanged();
					this.lastMotionY = this.initialMotionY = event.getY();
					ret = true;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Moves are acted on only after onInterceptTouchEvent has flagged a drag.
				if (isBeingDragged) {
					lastMotionY = event.getY();

					updatePullOffset();
					ret = true;
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Releasing past the header height keeps the header open and starts the refresh;
				// otherwise the container scrolls back and returns to reset. With no listener set,
				// a release past the threshold also just scrolls back.
				if (isBeingDragged) {
					isBeingDragged = false;

					/* 来监听下拉刷新的停止或者启动 */
					if (state == STATE_RELEASE_TO_REFRESH && null != refreshListener) {
						showRefreshing(true);
						refreshListener.onRefresh();
					} else {
						smoothScrollTo(0);
						state = STATE_RESET;
					}

					ret = true;
				}
				break;
		}

		return ret;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!touchEnabled) {
			return false;
		} else if (isRefreshing() && pullEnabled) {
			return true;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Ending the gesture clears the flag, so the next gesture has to pass the slop
				// test again.
				isBeingDragged = false;
				return false;

			case MotionEvent.ACTION_MOVE:
				// Once a drag is under way, every later move is intercepted so the child no longer
				// receives it.
				if (isBeingDragged) {
					return true;
				}

				if (canStartPull()) {
					float y = event.getY();
					float diff = y - lastMotionY;
					float absDiff = Math.abs(diff);
					final float xDiff = Math.abs(event.getX() - initialMotionX);
					// Example: touchSlop 16 with down at y=100, then a move to y=120 with 5 px of
					// sideways travel; 20 > 16 and 20 > 5, so a downward pull starts if the
					// content is at its top.
					if (absDiff > touchSlop && absDiff > xDiff) {
						// Requiring a positive diff means only a downward finger movement can
						// begin a pull.
						if ((MODE_PULL_FROM_START == mode || MODE_BOTH == mode) && diff >= 0.0001f && isReadyForPullStart()) {
							lastMotionY = y;
							isBeingDragged = true;

							if (MODE_BOTH == mode) currentMode = MODE_PULL_FROM_START;
						}
					}
				}
				break;

			case MotionEvent.ACTION_DOWN:
				if (canStartPull()) {
					// Down is recorded but not intercepted, so the child still gets it and taps
					// keep working.
					initialMotionY = lastMotionY = event.getY();
					initialMotionX = event.getX();
					isBeingDragged = false;
					refreshListener.onPullStateChanged();
				}

				break;
		}

		// Returning true sends the rest of the gesture to onTouchEvent.
		return isBeingDragged;
	}
	
	protected final int getCurrentMode() {
		return currentMode;
	}

	protected final PullToRefreshHeader getHeaderLayout() {
		return headerLayout;
	}

	protected final int getHeaderHeight() {
		return headerHeight;
	}

	protected final int getMode() {
		return mode;
	}

	/**
	 * Order matters here. The content view is created and added first. The header is then inserted
	 * at index 0 above it and measured at once, so headerHeight is known for the negative padding
	 * before any layout pass. Any exception is logged and swallowed, which can leave headerLayout
	 * null; several methods null-check it before use.
	 */
	private void init(Context context, AttributeSet attrs) {
		try {
			setOrientation(LinearLayout.VERTICAL);
			touchSlop = ViewConfiguration.getTouchSlop();

			// Styleables from XML
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
			// Styleable index 3 gives the mode, 2 the header text colour, 1 this container's
			// background and 0 the content view's background.
			if (a.hasValue(3)) {
				mode = a.getInteger(3, MODE_PULL_FROM_START);
			}
			
			// Refreshable View
			refreshableView = createRefreshableView(context, attrs);
			addRefreshableView(context, refreshableView);

			String pullLabel = context.getString(R.string.pull_to_refresh_pull_label);
			String refreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
			String releaseLabel = context.getString(R.string.pull_to_refresh_release_label);

			// Create Loading Layout
			if (MODE_PULL_FROM_START == mode || MODE_BOTH == mode) {
				headerLayout = new PullToRefreshHeader(context, MODE_PULL_FROM_START, releaseLabel, pullLabel, refreshingLabel);
				addView(headerLayout, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				measureHeader(headerLayout);
				headerHeight = headerLayout.getMeasuredHeight();
			}

			if (a.hasValue(2)) {
				int color = a.getColor(2, Color.BLACK);
				if (null != headerLayout)  headerLayout.setTextColor(color);
			}

			if (a.hasValue(1)) {
				setBackgroundResource(a.getResourceId(1, -1));
			}

			if (a.hasValue(0)) {
				refreshableView.setBackgroundResource(a.getResourceId(0, -1));
			}

			// Recycle TypedArray
			a.recycle();

			// Finally update the UI for the modes
			switch (mode) {
				// Unknown modes fall through to the pull-from-start padding. The negative top
				// padding places the header above the visible area.
				default:
				case MODE_PULL_FROM_START:
					setPadding(0, -headerHeight, 0, 0);
					break;

				case MODE_BOTH:
					setPadding(0, -headerHeight, 0, -headerHeight);
					break;
			}

			// If we're not using MODE_BOTH, then just set the current Mode
			if (MODE_BOTH != mode) {
				currentMode = mode;
			}
		} catch (Exception e) {
			ExceptionLogger.logException(e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Measures the header before any layout. Width is measured without a constraint. Height is
	 * exact when the layout params give a fixed positive size; otherwise it is unspecified, so
	 * WRAP_CONTENT yields the header's natural height for getMeasuredHeight.
	 */
	private void measureHeader(View header) {
		ViewGroup.LayoutParams headerLayoutParams = header.getLayoutParams();
		if (headerLayoutParams == null) {
			headerLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		final int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0,
				headerLayoutParams.width);
		final int childHeightSpec;
		final int lpHeight = headerLayoutParams.height;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		header.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Example: the pull starts at y=100 and the finger is now at y=300. That gives min(100 - 300,
	 * 0) / 2 = -100 and a scroll to -100. With headerHeight 80 and state reset, the release label
	 * shows. Dragging back until the offset is -80 or less in size restores the pull label.
	 */
	private boolean updatePullOffset() {
		boolean isUpdated = true;
		int oldScrollY = getScrollY();
		int newScrollValue = currentMode;

		int itemDimension = headerHeight;
		// Clamping at 0 means moving above the starting point never scrolls the container upward.
		final float currentPullScale = Math.min(initialMotionY - lastMotionY, 0) / DRAG_FRICTION;
		
		newScrollValue = Math.round(Math.min(currentPullScale, 0));

		scrollToOffset(newScrollValue);
		if (0 != newScrollValue) {
			if (STATE_RESET == state && itemDimension < Math.abs(newScrollValue)) {
				state = STATE_RELEASE_TO_REFRESH;

				switch (currentMode) {
					case MODE_PULL_FROM_START:
						headerLayout.showReleaseLabel();
						break;

					default:
						break;
				}
				return isUpdated;
			} else if (STATE_RELEASE_TO_REFRESH == state && itemDimension >= Math.abs(newScrollValue)) {
				state = STATE_RESET;

				switch (currentMode) {
					case MODE_PULL_FROM_START:
						headerLayout.showPullLabel();
						break;

					default:
						break;
				}
				return isUpdated;
			}

		}

		// Returns false only when no state changed and the scroll position stayed the same.
		if (oldScrollY == newScrollValue) {
			isUpdated = false;
		}

		return isUpdated;
	}

	/**
	 * MODE_BOTH accepts either edge of the content; pull-from-start needs the top; any other mode
	 * never starts a pull.
	 */
	private boolean canStartPull() {
		boolean result = false;

		switch (mode) {
			case MODE_BOTH:
				if (isReadyForPullEnd() || isReadyForPullStart()) {
					result = true;
				}
				break;
			case MODE_PULL_FROM_START:
				result = isReadyForPullStart();
				break;
			default:
				break;
		}
		return result;
	}
	

	/***
	 * Simple Runnable that will update the position of a PullToRefreshBase
	 * view. We use a Runnable and Handler to create a 'smooth scroll'
	 * effect.
	 */
	private final class ScrollRunnable implements Runnable {

		/**
		 * One animation lasts 190 ms and posts a frame every 16 ms.
		 */
		static final int SMOOTH_SCROLL_DURATION = 190;
		static final int FRAME_DELAY = 16;

		private final Interpolator interpolator;
		private final int fromY, toY;

		private boolean continueRunning = true;
		private long startTime = -1;
		private int currentY = -1;

		private final Handler handler;

		public ScrollRunnable(Handler handler, int fromY, int toY) {
			this.handler = handler;

			this.fromY = fromY;
			this.toY = toY;

			this.interpolator = new AccelerateDecelerateInterpolator();
		}

		@Override
		public void run() {
			/**
			 * Only set startTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (startTime == -1) {
				// The first run only records the start time and scrolls nothing, so movement
				// begins one frame later.
				startTime = System.currentTimeMillis();
			} else {

				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - startTime)) / SMOOTH_SCROLL_DURATION;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				// Example: 95 ms in gives a normalized time of 500, and the accelerate-decelerate
				// curve gives 0.5 there. From -100 to 0, deltaY = round(-100 * 0.5) = -50, so
				// currentY = -50.
				final int deltaY = Math.round((fromY - toY) * interpolator.getInterpolation(normalizedTime / 1000f));
				currentY = fromY - deltaY;
				scrollToOffset(currentY);
			}

			// If we're not at the target Y, keep going...
			if (continueRunning && toY != currentY) {
				handler.postDelayed(this, FRAME_DELAY);
			}
		}

		/**
		 * The flag stops a frame that is already running from reposting; removeCallbacks drops a
		 * frame that is queued.
		 */
		public void stop() {
			this.continueRunning = false;
			this.handler.removeCallbacks(this);
		}
	}
	
	/**
	 * Long-click is forwarded to the content view; this container's own long-click flag is left
	 * unchanged.
	 */
	@Override
	public void setLongClickable(boolean longClick){
		getRefreshableView().setLongClickable(longClick);
	}
}
