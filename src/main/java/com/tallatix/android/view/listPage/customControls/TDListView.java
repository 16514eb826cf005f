/*
 * A pull-to-refresh list built on PullToRefreshBase, with a footer that loads more items. The base
 * class gets its ListView from createContentView and addContentView, and that list reports its
 * scrolling back here. onScroll records whether the list is at the top, the bottom or in between.
 * canPullDown uses that to allow the refresh pull, and an idle stop at the bottom or a footer tap
 * calls loadMore. The footer moves between idle, loading and no-more states, and the reset and the
 * no-more message are posted through a handler so the loading row shows for at least 500 ms.
 */
package com.tallatix.android.view.listPage.customControls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.browser.customControls.BrowserControlListener;
import com.tallatix.android.view.browser.customControls.PullToRefreshBase;
import com.tallatix.fenshu.R;

@NBSInstrumented
public class TDListView extends PullToRefreshBase implements View.OnClickListener,
		AbsListView.OnScrollListener, BrowserControlListener {

	/**
	 * What codes for FooterHandler: finishLoading posts MSG_SHOW_NO_MORE and resetFooterDelayed
	 * posts MSG_RESET_FOOTER.
	 */
	private static final int MSG_SHOW_NO_MORE = 1;
	private static final int MSG_RESET_FOOTER = 2;
	
	private static final int SCROLL_NONE = 0;		//中间位置
	private static final int SCROLL_TOP = 1;			//顶部
	private static final int SCROLL_BOTTOM = 2;		//底部
	private static final int ANIMATION_DURATION = 1200;
	static final Interpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
	/**
	 * Once footerState is STATE_NO_MORE, loadMore and both reset paths return early, and no method
	 * here sets it back.
	 */
	public static int STATE_IDLE = 0;
	public static int STATE_NO_MORE = 1;
	public static int STATE_LOADING = 3;

	protected TextView footerText;
	protected ImageView footerProgress;
	protected LinearLayout footerLayout;
	private OnLoadMoreListener loadMoreListener;
	private int scrollState = SCROLL_NONE;
	private long lastRefreshTime = 0;
	private long lastLoadTime = 0;
	private int footerState = STATE_IDLE;
	/**
	 * initAnimation overwrites this with the dimension resource. loadMore and showNoMoreData size
	 * the footer with it, while resetFooter shrinks the footer to 1 px.
	 */
	private int footerHeight = 50;
	/**
	 * Created while the view is constructed, so the delayed footer messages run on the
	 * constructing thread's looper.
	 */
	private Handler handler = new FooterHandler();
	private Matrix rotateMatrix;
	Animation rotateAnimation;
	private float pivotX;
	private float pivotY;

	@Override
	protected View createContentView(Context context, AttributeSet attrs) {
		return createListView(context, attrs);
	}

	@Override
	protected void addContentView(Context context, View view) {
		addListView(context, (ListView) view);
	}

	public TDListView(Context context) {
		super(context);

		// contentView must be the ListView from createContentView. Scrollbars are hidden and drawn
		// inside the padding, and any exception is only printed so construction carries on.
		try {
			if (!isInEditMode()) {
				requestFocusFromTouch();
				((ListView) contentView).setVerticalScrollBarEnabled(false);
				((ListView) contentView).setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		initAnimation();
	}

	/**
	 * This constructor skips the focus and scrollbar setup that the other two perform.
	 */
	public TDListView(Context context,int mode) {
		super(context, mode);

		initAnimation();
	}

	public TDListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		try {
			if (!isInEditMode()) {
				requestFocusFromTouch();
				((ListView) contentView).setScrollBarStyle(ListView.SCROLLBARS_INSIDE_OVERLAY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		initAnimation();
	}

	protected void initAnimation() {
		rotateMatrix = new Matrix();
		// Two full turns per 1200 ms cycle around the view's centre (relative pivots of 0.5),
		// repeating until resetFooter cancels it.
		rotateAnimation = new RotateAnimation(0.0f, 720.0f, 1, 0.5f, 1, 0.5f);
		rotateAnimation.setInterpolator(LINEAR_INTERPOLATOR);
		rotateAnimation.setDuration(ANIMATION_DURATION);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		footerHeight = (int) getResources().getDimension(R.dimen.tdlistview_bottom_height);
	}

	protected ListView createListView(Context context, AttributeSet attrs) {
		ListView listView = new ListView(context, attrs);
		listView.setId(R.id.td_list_view_id);
		listView.setOnScrollListener(this);

		footerLayout = new LinearLayout(context);
		footerLayout.setOrientation(LinearLayout.HORIZONTAL);

		View rootView = View.inflate(context, R.layout.mylist_more_layout, null);
		footerText = (TextView) rootView.findViewById(R.id.mylist_more_layout_tv_message);
		footerText.setText(R.string.getMore);
		footerProgress = (ImageView) rootView.findViewById(R.id.mylist_more_layout_pb);
		footerProgress.setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		footerLayout.addView(rootView, layoutParams);
		footerLayout.setVisibility(View.INVISIBLE);
		// The footer starts invisible but clickable, so a tap on it also calls loadMore.
		listView.addFooterView(footerLayout);
		footerLayout.setOnClickListener(this);
		listView.setDivider(null);
		return listView;
	}

	protected void addListView(Context context, ListView listView) {
		addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected boolean canPullDown() {
		boolean result = false;
	
		// Pull-down is allowed only when onScroll last reported the top and the first child's top
		// equals the list's getTop(). An empty list has no child and cannot be pulled.
		if(scrollState == SCROLL_TOP) {
			View childView = ((ListView) getContentView()).getChildAt(0);
			if (childView != null)
				result = childView.getTop() == ((ListView) getContentView()).getTop();
		}
		return result;
	}

	@Override
	protected boolean canPullUp() {
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasaureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasaureSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// Invalidating the visible area after each dispatchDraw schedules another draw pass.
		Rect boundingRect = new Rect();
		getGlobalVisibleRect(boundingRect);
		invalidate(boundingRect);
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Loading starts only when scrolling comes to rest while onScroll last saw the bottom and
		// the footer is neither loading nor finished.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)// 停止滚动
			if (SCROLL_BOTTOM == this.scrollState) {
				if (STATE_NO_MORE == footerState)
					;
				if (STATE_LOADING != footerState && STATE_NO_MORE != footerState) {
					loadMore();
				}
			}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The footer counts in totalItemCount, so the bottom case means the footer row is in view.
		// The top test runs first, so a list whose rows all fit on screen reports top, not bottom.
		if (firstVisibleItem == 0 && totalItemCount > 0) {
			scrollState = SCROLL_TOP;// 到顶
		} else if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount > 0) {
			scrollState = SCROLL_BOTTOM;// 到底
		} else {
			scrollState = SCROLL_NONE;// 在中间
		}
	}

	public void resetFooterDelayed() {
		if (STATE_NO_MORE == this.footerState)
			return;
		long delayed = computeResetDelay();
		handler.sendEmptyMessageDelayed(MSG_RESET_FOOTER, delayed);
	}

	private void resetFooter() {
		if (STATE_NO_MORE == footerState)
			return;
		ViewGroup.LayoutParams layoutParams = footerLayout.getLayoutParams();
		// The footer is collapsed to 1 px rather than removed, so it stays attached for the next
		// loadMore.
		layoutParams.height = 1;
		footerLayout.setLayoutParams(layoutParams);
		footerText.setText(R.string.getMore);
		rotateAnimation.cancel();
		footerProgress.setImageMatrix(null);
		footerProgress.setAnimation(null);
		footerProgress.setVisibility(View.GONE);
		footerState = STATE_IDLE;
		// Putting scrollState back to the middle means a new onScroll must report the bottom again
		// before an idle stop loads more.
		scrollState = SCROLL_NONE;
	}

	/**
	 * Keeps the loading footer up for at least 500 ms. A load started 200 ms ago gives 300, one
	 * started 700 ms ago gives 0, and when no load has run the delay is the full 500.
	 */
	private long computeResetDelay() {
		long delay = 0;
		if (lastLoadTime == 0)
			delay = 500;
		else {
			long cur = System.currentTimeMillis();
			if (cur - lastLoadTime < 500)
				delay = 500 - (cur - lastLoadTime);
		}
		return delay;
	}

	@Override
	public void onRefresh() {
		// setLoadMoreListener must run before any refresh or load, because both paths call
		// loadMoreListener without a null check.
		loadMoreListener.onRefresh();
	}

	@Override
	public void updateRefreshTimeLabel() {
		// A lastRefreshTime of 0 means no refresh has been marked, and the label is set to null.
		// Otherwise the label is the relative time from then to now.
		if (lastRefreshTime != 0) {
			long time = ToolUtils.getNowMillis();
			String desc = ToolUtils.formatRelativeTime(lastRefreshTime, time);
			super.setRefreshLabel(desc);
		} else {
			super.setRefreshLabel((String) null);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		loadMore();
		NBSEventTraceEngine.onClickEventExit();
	}

	public void loadMore() {
		// Guard against re-entry: a trigger while loading, or after no-more, is ignored.
		if (STATE_LOADING == footerState || STATE_NO_MORE == footerState)
			return;
		// This start time lets computeResetDelay hold the loading footer for its minimum time.
		lastLoadTime = System.currentTimeMillis();
		ViewGroup.LayoutParams layoutParams = footerLayout.getLayoutParams();
		layoutParams.height = footerHeight;
		footerLayout.setLayoutParams(layoutParams);
		footerLayout.setVisibility(View.VISIBLE);
		footerText.setText(R.string.gettingMore);

		footerProgress.setImageMatrix(rotateMatrix);
		footerProgress.startAnimation(rotateAnimation);
		rotateAnimation.start();
		footerProgress.setVisibility(View.VISIBLE);
		loadMoreListener.onLoadMore();
		// The state is set after the listener returns. The setSelection that follows scrolls to
		// the last adapter position, which is the footer because getAdapter() returns the
		// header/footer wrapper.
		footerState = STATE_LOADING;
		((ListView) getContentView()).setSelection(((ListView) getContentView()).getAdapter().getCount() - 1);
	}

	public interface OnLoadMoreListener {
		public void onRefresh();

		public void onLoadMore();
	}

	@Override
	public void setRefreshLabel(String text) {
		// The text from the base class is ignored; the call only records the refresh moment, which
		// updateRefreshTimeLabel later formats.
		markRefreshTime();
	}

	private class FooterHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_NO_MORE:
				showNoMoreData();
				break;
			case MSG_RESET_FOOTER:
				resetFooter();
				break;

			default:
				break;
			}
		}

	}

	public void finishLoading() {
		long delay = computeResetDelay();
		// A lastLoadTime of 0 means loadMore never ran, so the state is fixed at no-more and the
		// footer is removed at once. Otherwise the no-more message appears after whatever remains
		// of the 500 ms.
		if (lastLoadTime == 0) {
			footerState = STATE_NO_MORE;
			ListView view= (ListView) getContentView();
			// On API 14 and up the footer is removed directly; below that, only once the list has
			// an adapter.
			if (Build.VERSION.SDK_INT >= 14) {
				view.removeFooterView(footerLayout);
			}else if (view.getAdapter() != null) {
				view.removeFooterView(footerLayout);
			}
		} else
			handler.sendEmptyMessageDelayed(MSG_SHOW_NO_MORE, delay);
	}

	private void showNoMoreData() {
		ViewGroup.LayoutParams layoutParams = footerLayout.getLayoutParams();
		layoutParams.height = footerHeight;
		footerLayout.setLayoutParams(layoutParams);
		footerState = STATE_NO_MORE;
		footerLayout.setVisibility(View.VISIBLE);
		footerText.setText(R.string.no_more_data);
		footerProgress.setImageMatrix(null);
		footerProgress.setAnimation(null);
		footerProgress.setVisibility(View.GONE);
		((ListView) getContentView()).setSelection(((ListView) getContentView()).getAdapter().getCount() - 1);
	}

	public void markRefreshTime() {
		lastRefreshTime = System.currentTimeMillis();
	}

	public void setLoadMoreListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
		// Registering also makes this view the base class's control listener, which is how
		// onRefresh and updateRefreshTimeLabel get called.
		setBrowserControlListener(this);
	}

    public void applyTheme(int theme) {
		headerLayout.applyTheme(theme);

        ListView listView = (ListView) getContentView();
		int color;
		
		if (6 == theme) {
			color = getResources().getColor(R.color.comment_empty_hint_night);
			footerProgress.setImageResource(R.drawable.comment_loading_more_night);
			listView.setDivider(getResources().getDrawable(R.drawable.comment_listview_divider_night));
        } else {
			color = getResources().getColor(R.color.comment_empty_hint_light);
			footerProgress.setImageResource(R.drawable.comment_loading_more_light);
			listView.setDivider(getResources().getDrawable(R.drawable.comment_listview_divider_light));
        }

		footerText.setTextColor(color);

		// The pivot is the centre of the drawable set just above; a 40 x 40 drawable gives (20,
		// 20). rotateMatrix is reset to zero rotation about that point and becomes the image
		// matrix while loading.
		Drawable drawable = footerProgress.getDrawable();
		pivotX = Math.round(drawable.getIntrinsicWidth() / 2.0f);
		pivotY = Math.round(drawable.getIntrinsicHeight() / 2.0f);

		rotateMatrix.setRotate(0.0f, pivotX, pivotY);
    }

}
