/*
 * Turns a bookshelf grid into a drag-and-drop surface. A long press snapshots the item into a
 * floating DragView. Each touch move repositions that view and works out where the item would
 * land. Release or cancel passes the result to the BookShelfDragController. While dragging,
 * computeTargetPosition tests the finger against each visible child's cover rect and left/right
 * slot rects. It schedules delayed swap, folder-merge and auto-scroll runnables on one Handler,
 * and cancelCallbacks removes all three. commitDrop asks the delegate to move the item, and
 * animateShift slides the neighbours into place. The static dragging flag is shared by every
 * instance, so a second grid refuses a long press while any drag runs.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.statistics.EventTracker;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookShelfFolderInfo;
import com.tallatix.android.model.BookShelfItemInfo;
import com.tallatix.android.view.TDMainActivity;
import com.tallatix.android.view.bookshelf.InterceptLayout;
import com.tallatix.android.view.bookshelf.adapter.BookShelfItemAdapter;
import com.tallatix.android.view.bookshelf.controller.BookShelfDragController;
import com.tallatix.fenshu.R;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * DragGrid的主要实现类，实现了拖动排序
 */
@NBSInstrumented
public class DragGridView extends GridViewWithHeaderAndFooter implements AdapterView.OnItemLongClickListener {
	private static final int COLUMN_COUNT = 3;
	/**
	 * Added into getScrollDistance and subtracted from each dock row's y in dispatchDraw; nothing
	 * in this class assigns it.
	 */
	private int scrollOffset;
	/**
	 * Scroll distance recorded when the drag starts or a drop offset is computed; endDrag
	 * subtracts it to learn how far the grid scrolled meanwhile.
	 */
	private float dragStartOffset;
	/**
	 * First visible position when the drag began; getScrollDistance turns the change in it into
	 * whole rows of three.
	 */
	private int downFirstPosition;
	private Bitmap dockBitmap;
	private RectF dockRect;
	//是否开启Dock Mode
	private boolean dockMode = false;
	/**
	 * Owns the shelf data; most drag paths dereference it without a null check, so it must be set
	 * before dragging is enabled.
	 */
	private BookShelfDragController dragDelegate = null;
	/**
	 * Both are passed to the folder view when it builds the left and right slot rects; the margin
	 * is 5dp, set in init.
	 */
	private int dockAnchor = 0;
	private int dockMargin;
	/**
	 * Set only through setNumColumns; it is used as a modulus divisor, so it must be set before
	 * items are dragged or shifted.
	 */
	private int columnCount;
	private Context context;
	/**
	 * Every runnable is posted to and removed from this one handler, which keeps cancelCallbacks
	 * complete.
	 */
	private Handler handler;

	private Runnable scrollRunnable;
	private Runnable folderRunnable;

	// 滚速
	private int scrollSpeed = 100;
	private WindowManager windowManager;
	/**
	 * Non-null only between startDrag and endDrag; package-private so the helper runnables and
	 * listeners can reach it.
	 */
	DragView dragView;
	private View dragItemView = null;

	private boolean dragEnabled = false;
	/**
	 * When false, dispatchTouchEvent swallows move events before they reach children or
	 * onTouchEvent.
	 */
	boolean touchEnabled = true;
	private boolean folderEnabled = false;
	/**
	 * Set once the dragged view leaves the top of the grid; from then on, moves go to the
	 * DragListener instead of target computation.
	 */
	private boolean folderHover = false;
	boolean animating = false;
	/**
	 * When false, computeTargetPosition skips every child and commitDrop does nothing.
	 */
	boolean dropEnabled = true;

	// the position of the item which is being dragged
	int dragPosition;
	// 应用应该停在哪里
	int targetPosition = -1;
	/**
	 * Target a swap was last scheduled for, so repeated moves over the same slot do not restart
	 * the delay.
	 */
	private int lastTargetPosition = -1;
	// the folder position the user is hovering over
	int folderTargetPosition = -1;
	// the position that we need to scroll to for the animation
	private int scrollTargetPosition = -1;
	/**
	 * When true, release commits through dropItem, and endDrag finishes the drop instead of
	 * animating the view back.
	 */
	boolean dropPending = false;
	/**
	 * Screen point the floating view animates back to, filled by computeDropOffset.
	 */
	private Point dragOffset = new Point();
	/**
	 * Hover time before either a swap or a folder merge fires.
	 */
	private int folderDelayMillis = 400;
	private boolean lastRowDrop = false;

	private int touchX;
	private int touchY;

	/**
	 * Screen coordinates of the finger; the down values seed startDrag, and move values place the
	 * floating view.
	 */
	private int rawX, rawY;
	private DragListener dragListener;

	public interface DragCallback {
		public void onDragReset();
	}

	/**
	 * Frozen skips the item-count bound check on long press and makes computeTargetPosition return
	 * at once.
	 */
	public void setFrozen(boolean frozen) {
		this.frozen = frozen;
	}

	DragCallback dragCallback;

	// parent viewgroup that is allowed to scroll.
	private InterceptLayout interceptLayout;

	/**
	 * True from onMeasure until the following onLayout, so other code can tell a measure pass is
	 * in progress.
	 */
	public boolean inMeasure;
	private Runnable swapRunnable;

	BookShelfItemAdapter<BookShelfItemInfo> adapter;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public DragGridView(Context context) {
		super(context);
		init(context);
	}

	private int statusBarHeight;
	private int screenHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		inMeasure = true;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		inMeasure = false;
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Shared setup for both constructors: touch slop, handler, the three runnables, the dock
	 * bitmap and screen metrics used by the folder-grid offset.
	 */
	private void init(Context context) {
		this.context = context;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		handler = new Handler();
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

		scrollRunnable = new ScrollRunnable(this);
		folderRunnable = new FolderOpenRunnable(this);
		swapRunnable = new SwapRunnable(this);

		dockBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.bookshelf_dock);
		dockMargin = ToolUtils.dpToPx(5f);

		statusBarHeight = ToolUtils.getStatusBarHeight(context);
		screenHeight = ToolUtils.getScreenHeight();
	}

	public void setDragDelegate(BookShelfDragController delegate) {
		this.dragDelegate = delegate;
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	public void setFolderEnabled(boolean enabled) {
		folderEnabled = enabled;
	}

	/**
	 * Returning true consumes the move without passing it on, which freezes scrolling and dragging
	 * while touch is disabled.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 禁用触摸时拦截移动事件
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			if (touchEnabled) {
				return super.dispatchTouchEvent(ev);
			} else {
				return true;
			}
		} else {
			return super.dispatchTouchEvent(ev);
		}
	}

	/**
	 * Records the screen position of each press, so startDrag can centre the floating view under
	 * the finger when a long press fires.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			rawX = (int) ev.getRawX();
			rawY = (int) ev.getRawY();

		}
		return super.onInterceptTouchEvent(ev);
	}

	private void cancelCallbacks() {
		handler.removeCallbacks(scrollRunnable);
		handler.removeCallbacks(swapRunnable);
		handler.removeCallbacks(folderRunnable);
	}

	private float downY;
	private int touchSlop = 0;

	/**
	 * Outside a drag, moves smaller than touchSlop from the press are consumed; with a slop of 16,
	 * a 10 px wobble returns true and the grid does not scroll. During a drag, moves update the
	 * floating view. Release falls through into the cancel cleanup.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// 没有启用拖动或者没有在拖动时，按普通列表处理
		if (!dragEnabled || !dragging || dragView == null) {

			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				downY = ev.getY();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				if ((int) Math.abs(ev.getY() - downY) < touchSlop) {
					return true;
				} else {
					return super.onTouchEvent(ev);
				}
			}
			return super.onTouchEvent(ev);
		}
		try {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				touchX = (int) ev.getX();
				touchY = (int) ev.getY();
				rawX = (int) ev.getRawX();
				rawY = (int) ev.getRawY();

				updateDrag(touchX, touchY);
				break;
			case MotionEvent.ACTION_UP:
				if (folderHover && dragListener != null) {
					dragListener.onDragReleased(this, dragPosition, dropPending);
					folderHover = false;
				}
				// Commits through the delegate whenever dropPending is set and folderHover is
				// false at this point.
				if (dropPending && !folderHover) {
					// 提交数据变化
					dragDelegate.dropItem(dragPosition, targetPosition);
				}
				// 继续执行取消时的清理
			case MotionEvent.ACTION_CANCEL:
				cancelCallbacks();
				endDrag();
				if (dragDelegate.isFolderOpen()) {
					dragDelegate.closeFolder();
				}
			default:
				break;
			}
		} catch (Exception e) {
			cancelCallbacks();
			endDrag();
			e.printStackTrace();
			return super.onTouchEvent(ev);
		}
		return true;
	}

	/**
	 * True when there is no first child, or its top is not above the grid, and the view itself is
	 * not scrolled.
	 */
	public boolean isAtTop() {
		return (getChildAt(0) == null || getChildAt(0).getTop() >= 0) && getScrollY() <= 0;
	}

	public boolean isFolderOpen() {
		return dragDelegate.isFolderOpen();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (!(adapter instanceof DragGridBaseAdapter)) {
			throw new IllegalStateException("the adapter must be implements DragGridBaseAdapter");
		}
		this.adapter = (BookShelfItemAdapter<BookShelfItemInfo>) adapter;
	}

	// 拖动视图放下时由父控件调用
	public void onDragViewDropped(DragView dragView) {
		// Uses the same commit call as a release inside this grid.
		if (dropPending) {
			dragDelegate.dropItem(dragPosition, targetPosition);
		}
	}

	public void setInterceptLayout(InterceptLayout updateInstruction) {
		this.interceptLayout = updateInstruction;
	}

	/**
	 * Static, so it is shared by every grid; onItemLongClick returns false while any grid is
	 * dragging.
	 */
	public static boolean dragging = false;

	/**
	 * Rejects the press if a drag is running or the position is past the data; a frozen grid skips
	 * that bound check. It then marks the preview, snapshots the item and starts the floating
	 * view. The return slot is computed with the original position.
	 */
	@Override
	public synchronized boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if(dragging)
			return false;
		if (frozen) {
			if (dragDelegate == null || dragDelegate.getItems() == null) {
				return false;
			}
		} else {
			if (dragDelegate == null || dragDelegate.getItems() == null || position >= dragDelegate.getItems().size()) {
				return false;
			}
		}
		dragPosition = position;
		// Child index is position minus first visible, e.g. position 7 with first visible 3 gives
		// child 4.
		dragItemView = getChildAt(dragPosition - getFirstVisiblePosition());
		if (dragItemView == null) {
			return false;
		}
		
		// Reports the long press to two analytics trackers.
		MobclickAgent.onEvent(ApplicationData.instance,"bookshelf_holddown");
		EventTracker.INSTANCE.trackEvent("bookshelf_holddown", false);
		dragging = true;
		RelativeLayout itemContainer = (RelativeLayout) dragItemView.findViewById(R.id.bookshelf_item_view_layout);
		CheckBox selectedCB = (CheckBox)dragItemView.findViewById(R.id.bookshelf_item_view_cb);
		selectedCB.setChecked(selectedCB.isChecked());
		adapter.setDraggingPosition(dragPosition);
		// Outside an open folder, long-pressing a book selects it, shows its checked box and
		// switches the shelf into edit mode.
		if(!dragDelegate.isFolderOpen())
		{
		BookShelfItemInfo info = (BookShelfItemInfo) adapter.getItem(dragPosition);
		if(info!=null&&info instanceof BookInfo)
		{
			BookInfo item = (BookInfo)info;
			dragDelegate.selectBook(item, false);
			selectedCB.setVisibility(View.VISIBLE);
			selectedCB.setChecked(true);
		}
		dragDelegate.setEditMode(true);
		}
		dragDelegate.onDragStarted();

		int[] loc = new int[2];
		// The snapshot is taken from the item's drawing cache at its screen location, so the
		// floating view starts exactly over the item.
		itemContainer.getLocationOnScreen(loc);
		itemContainer.setDrawingCacheEnabled(true);
		startDrag(itemContainer.getDrawingCache(), loc[0], loc[1]);
		itemContainer.destroyDrawingCache();
		computeDropOffset(position);
		downFirstPosition = getFirstVisiblePosition();
		dragStartOffset = getScrollDistance();

		// 延迟50毫秒执行后续处理
		view.postDelayed(new DelayedStartRunnable(this, view), 50);
		return true;
	}

	// 拖到网格边缘时自动滚动
	final void autoScroll() {
		if (getFirstVisiblePosition() == 0 || getLastVisiblePosition() == getCount() - 1) {
			handler.removeCallbacks(scrollRunnable);
		}

		int amount = 0;
		Rect r = new Rect();
		getGlobalVisibleRect(r);

		// 不是主书架网格时，把可见区域换算到屏幕位置
		if (DragGridView.this != TDMainActivity.instance.getBookShelfView().getDragGridView()) {
			int top = r.top;
			r.top = this.screenHeight - this.statusBarHeight - ((RelativeLayout) getParent().getParent()).getHeight() + top;
			int bottom = r.bottom;
			r.bottom = this.screenHeight - this.statusBarHeight - ((RelativeLayout) getParent().getParent()).getHeight() + bottom;
		}
		if (rawY >= r.bottom - statusBarHeight) {
			amount = scrollSpeed;
			handler.postDelayed(scrollRunnable, 10);
		} else if (rawY <= (r.top + statusBarHeight)) {
			amount = -scrollSpeed;
			handler.postDelayed(scrollRunnable, 10);
		} else {
			amount = 0;
			handler.removeCallbacks(scrollRunnable);
		}

		smoothScrollBy(amount, 10);
	}

	private Bitmap dragBitmap = null;
	/**
	 * The 1.1 scaled copy is kept only for its size, used to centre the view; a 200x300 item gives
	 * 220x330, placed at rawX-110 and rawY-165. The grid's visible rect is captured once here for
	 * the leave-the-top test.
	 */
	private void startDrag(Bitmap bm, int loc_x, int loc_y) {
		try {
			Bitmap bitmap = Bitmap.createBitmap(bm);
			Matrix matrix = new Matrix();
			matrix.postScale(1.10f, 1.10f);
			dragBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			dragView = new DragView(getContext(), bm);
			dragView.setListener(new DragViewListener(this));
			dragView.show(windowManager, bitmap, true, loc_x, loc_y, rawX - (dragBitmap.getWidth() / 2), rawY - (dragBitmap.getHeight() / 2));
			gridVisibleRect = new Rect();
			getLocalVisibleRect(gridVisibleRect);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Rect gridVisibleRect;
	/**
	 * The floating view follows the finger's screen point, while the leave-the-top test uses the
	 * local y plus half the scaled height. Exceptions, such as a missing bitmap, are only printed.
	 */
	private void updateDrag(int x, int y) {
		try {
			int draggedViewX = rawX - (dragBitmap.getWidth() / 2);
			int draggedViewY = rawY - (dragBitmap.getHeight() / 2);
			// update view position
			dragView.moveTo(draggedViewX, draggedViewY);
			// 拖出网格可见区域顶部时交给监听器处理
			if (folderHover) {
				dragListener.onDragMoved(this, rawX, rawY);
				return;
			} else if (dragListener != null && y + (dragBitmap.getHeight() / 2) < gridVisibleRect.top) {
				folderHover = true;
				dragListener.onFolderHoverStart(this, dragPosition);
			} else {
				// 根据拖拽视图位置来实时计算目标位置
				computeTargetPosition(rawX, rawY);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The arguments overwrite rawX and rawY.
	 */
	public void computeTargetPosition(int x, int y) {
		if (frozen) {
			return;
		}
		// save the coordinates
		rawX = x;
		rawY = y;

		// get the current drag view's global bounds
		Rect dragViewGlobal = dragView.getGlobalRect();
		// get the visible range of the gridview
		int first = getFirstVisiblePosition();
		int last = getLastVisiblePosition();
		int itemCount = dragDelegate.getItems().size();
		// 去掉超出数据范围的可见位置
		for (int i = last; i > 0; i--) {
			if (dragDelegate.getItems().size() <= i) {
				last--;
			}
		}
		// When the final item is on screen, lastRowDrop is true if the finger is right of and
		// below its top-left corner, or below its bottom.
		if (itemCount - 1 <= getLastVisiblePosition()) {
			View view = getChildAt(itemCount - 1 - first);
			Rect bounds = new Rect();

			if (view != null) {
				view.getGlobalVisibleRect(bounds);
				if ((bounds.left < x && bounds.top < y) || y > bounds.bottom) {
					lastRowDrop = true;
				} else {
					lastRowDrop = false;
				}
			}
		}

		// 遍历可见项目
		for (int i = 0; i <= last - first; i++) {
			View childView = getChildAt(i);
			int pos = i + first;
			if (childView == null || pos == dragPosition || !dropEnabled) {
				continue;
			}

			// 获取子视图的各个区域
			BookShelfFolderView child = (BookShelfFolderView) childView.findViewById(R.id.bookshelf_item_view_folderView);
			Rect childViewGlobal = new Rect();
			child.getGlobalVisibleRect(childViewGlobal);
			Rect holderRect = new Rect();
			childView.getHitRect(holderRect);
			Rect foldHandle = child.getCoverRect();
			Rect left = child.getLeftSlotRect(dockAnchor, dockMargin, holderRect.width(), i + first, columnCount);
			Rect right = child.getRightSlotRect(dockAnchor, dockMargin, holderRect.width(), i + first, columnCount);
			// Same folder-grid screen shift as in autoScroll, applied to every rect compared
			// below.
			if (DragGridView.this != TDMainActivity.instance.getBookShelfView().getDragGridView()) {
				int offset = this.screenHeight-statusBarHeight-((ViewGroup)getParent().getParent()).getHeight();
				childViewGlobal.top += offset;
				childViewGlobal.bottom += offset;
				foldHandle.top += offset;
				foldHandle.bottom += offset;
				left.top += offset;
				left.bottom += offset;
				right.top += offset;
				right.bottom += offset;
			}

			// 检查拖动视图是否和子视图相交
			if (childViewGlobal.intersect(dragViewGlobal)) {
				// 在封面上方时，延时合并成文件夹
				if (foldHandle.contains(x, y)) {
					if (folderEnabled && dragDelegate.canMergeIntoFolder(dragPosition)) {
						lastTargetPosition = -1;
						// cancel swapping timer if hovering over folder
						handler.removeCallbacks(swapRunnable);
						if (folderTargetPosition != pos) {
							folderTargetPosition = pos;
							handler.removeCallbacks(folderRunnable);
							handler.postDelayed(folderRunnable, folderDelayMillis);
						}
					}
					break;
				} else if (left.contains(x, y)) {
					dropPending = false;
					// if we are hovering over another item we no longer need
					// to highlight the item
					if (highlighted) {
						highlighted = false;
						if (dragView != null) {
							dragView.setScale(1.1f, 1.1f);
						}
					}
					// cancel folder hover timer
					folderTargetPosition = -1;
					handler.removeCallbacks(folderRunnable);
					// Dragging backward onto a left slot takes that position. Dragging forward
					// takes the one before, e.g. from 2 onto 7 gives 6. A child in the first
					// column is skipped.
					if (dragPosition > pos) {
						targetPosition = pos;
					} else {
						// 最左列不交换
						if (pos % columnCount != 0) {
							targetPosition = pos - 1;
							if (targetPosition < 0) {
								targetPosition = 0;
							}
						} else {
							break;
						}
					}

					if (lastTargetPosition != targetPosition) {
						lastTargetPosition = targetPosition;
						handler.removeCallbacks(swapRunnable);
						handler.postDelayed(swapRunnable, folderDelayMillis);
					}
					break;
				} else if (right.contains(x, y)) {
					dropPending = false;
					// if we are hovering over another item we no longer
					// need to highlight the item
					if (highlighted) {
						highlighted = false;
						if (dragView != null) {
							dragView.setScale(1.1f, 1.1f);
						}
					}
					// cancel folder hover timer
					folderTargetPosition = -1;
					handler.removeCallbacks(folderRunnable);
					// Dragging forward onto a right slot takes that position. Dragging backward
					// takes the next, e.g. from 8 onto 4 gives 5. A child in the last column is
					// skipped.
					if (dragPosition < pos) {
						targetPosition = pos;
					} else {
						// 第三列不交换
						if (pos % columnCount != 2) {
							targetPosition = pos + 1;
						} else {
							break;
						}
					}
					if (lastTargetPosition != targetPosition) {
						lastTargetPosition = targetPosition;
						handler.removeCallbacks(swapRunnable);
						handler.postDelayed(swapRunnable, folderDelayMillis);
					}
					break;
				} else {
					// remove item highlight
					if (highlighted && dragView != null) {
						highlighted = false;
						if (dragView != null) {
							dragView.setScale(1.1f, 1.1f);
						}
					}
					dropPending = false;
					folderTargetPosition = -1;
					lastTargetPosition = -1;
					targetPosition = -1;
					handler.removeCallbacks(swapRunnable);
					handler.removeCallbacks(folderRunnable);

				}
			}
		}

		// enable the scrolling handler no matter what. if we are out of
		// bounds it should stop automatically
		handler.post(scrollRunnable);
	}

	/**
	 * With a pending drop, it clears the preview and finishes the drop in place. Otherwise, unless
	 * the drag left for a folder, it animates back to dragOffset moved up by the scroll since the
	 * start; 120 px of scroll lifts it 120 px. The scaled bitmap is recycled.
	 */
	public void endDrag() {
		dragging = false;
		if (dragView != null) {
			try {
				if (dropPending) {
					// turn off the preview
					adapter.setDraggingPosition(-1);
					dropPending = false;
					dragView.finishDrop();
				} else if (!folderHover) {
					int scroll = (int) (getScrollDistance() - dragStartOffset);
					dragOffset.y -= scroll;
					dragView.animateTo(dragOffset);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			dragView = null;
		}
		if (dragBitmap != null) {
			dragBitmap.recycle();
			dragBitmap = null;
		}
	}

	boolean highlighted = false;
	private boolean frozen = false;

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		columnCount = numColumns;
	}

	/**
	 * In dock mode a dock bitmap row is drawn under the children before they are drawn: one at the
	 * first child's top unless the grid is at its first position, then one per row height until
	 * past the bottom. With no children, nothing at all is drawn.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (!dockMode) {
			super.dispatchDraw(canvas);
		} else {
			if (getChildAt(0) != null) {
				int y = getChildAt(0).getTop();
				if (getChildCount() > 0) {
					y = getChildAt(0).getTop();
				} else {
					y = 0;
				}
				// 绘制书架底座
				if (getFirstVisiblePosition() != 0) {
					dockRect = new RectF(10, y - scrollOffset, getWidth() - 10, dockBitmap.getHeight() + y - scrollOffset);
					canvas.drawBitmap(dockBitmap, null, dockRect, null);
				}
				// 逐行绘制底座
				for (y += getChildAt(0).getHeight(); y < getHeight() + getChildAt(0).getHeight(); y += getChildAt(0).getHeight()) {
					dockRect = new RectF(10, y - scrollOffset, getWidth() - 10, dockBitmap.getHeight() + y - scrollOffset);
					canvas.drawBitmap(dockBitmap, null, dockRect, null);
				}
			
				super.dispatchDraw(canvas);
			}
		}

	}

	/**
	 * Runs only with a target and drops enabled; a dragPosition of -1 falls back to the last child
	 * index. A folder grid with folderInfo moves within the folder. The pre-draw listener waits
	 * for the relaid-out children.
	 */
	public void commitDrop() {
		if (targetPosition != -1  && dropEnabled) {
			if(dragPosition==-1)
				dragPosition=getChildCount()-1;
			if (DragGridView.this != TDMainActivity.instance.getBookShelfView().getDragGridView() && folderInfo!=null) {
				dragDelegate.moveItemInFolder(this.folderInfo, dragPosition, targetPosition);
			}
			else
			{
				dragDelegate.moveItem(dragPosition, targetPosition);
			}
			adapter.setDraggingPosition(targetPosition);
			computeDropOffset(targetPosition);
			final ViewTreeObserver observer = getViewTreeObserver();
			observer.addOnPreDrawListener(new PreDrawListener(this, observer));
		}
	}

	/**
	 * When the target is below the last visible item, the offset becomes one row height. The slot
	 * used is the same column in the last visible row, assuming three columns; e.g. 14 with last
	 * visible 11 gives slot 11 plus one row.
	 */
	public void computeDropOffset(int position) {
		this.scrollTargetPosition = position;
		int yOffset = 0;
		int lastVisible = getLastVisiblePosition();
		if (position > lastVisible) {
			yOffset = (position - lastVisible);
			int rows = yOffset / 3;
			rows = (yOffset % 3) + rows == 0 ? 0 : 1;
			int itemHeight = 0;
			View child = getChildAt(0);
			if (child != null) {
				itemHeight = child.getHeight();
			}
			// 目标不可见时，改用最后可见行中同一列的位置
			int finalPosition = lastVisible - (2 - (position % 3));
			yOffset = rows * itemHeight;
			position = finalPosition;
		}
		View child = getChildAt(position - getFirstVisiblePosition());
		if (child != null) {
			View item = child.findViewById(R.id.bookshelf_item_view_layout);
			if (item != null) {
				int[] loc = new int[2];
				item.getLocationOnScreen(loc);
				dragStartOffset = getScrollDistance();
				dragOffset.set(loc[0], yOffset + loc[1]);
			}
		}
	}

	/**
	 * Scroll since the drag began: scrollOffset, plus how far the first child sits above the top,
	 * plus whole rows passed. Moving from first visible 0 to 6 with 300 px rows and top -50 gives
	 * 650.
	 */
	private int getScrollDistance() {
		int dist = scrollOffset;
		int rowDif = (getFirstVisiblePosition() - downFirstPosition) / 3;
		int height = 0;
		View child = getChildAt(0);
		if (child != null) {
			height = child.getHeight();
			dist -= child.getTop();
		}
		dist += rowDif * height;
		return (int) dist;
	}

	public void rememberFirstPosition() {
		downFirstPosition = getFirstVisiblePosition();
	}

	/**
	 * Shows or hides the placeholder at the slot last given to computeDropOffset.
	 */
	public void setPreviewVisible(boolean b) {
		adapter.setDraggingPosition(b ? this.scrollTargetPosition : -1);
	}

	public void setDragCallback(DragCallback dragCallback) {
		this.dragCallback = dragCallback;
	}

	public boolean isDragging() {
		return dragging;
	}

	/**
	 * Animates from the given offset back to zero, so the child appears to slide from its old
	 * place into its new one.
	 */
	private AnimatorSet createMoveAnimator(View childView, float fromX, float toX, float fromY, float toY) {
		ObjectAnimator xMove = ObjectAnimator.ofFloat(childView, "translationX",
				new float[] { fromX, toX });
		ObjectAnimator yMove = ObjectAnimator.ofFloat(childView, "translationY",
				new float[] { fromY, toY });
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(xMove, yMove);
		return animatorSet;
	}

	/**
	 * Each child between start and to starts at the spot of its neighbour. Forward, it starts one
	 * column right, or at the next row's first column when it ends a row. Backward, it starts one
	 * column left, or at the previous row's last column. All play together for 200 ms before
	 * ShiftEndListener runs.
	 */
	final void animateShift(int start, int to) {
		int direction = to > start ? 1 : 0;
		List<Animator> animations = new LinkedList<Animator>();
		if (direction == 1) {
			for (int i = start; i < to; i++) {
				View child = getChildAt(i - getFirstVisiblePosition());

				// first check if it's in a new row
				if (child != null) {
					if (((i + 1) % columnCount) == 0) {
						animations.add(createMoveAnimator(child,
								-child.getWidth() * (columnCount - 1), 0, child.getHeight(), 0));
					} else {
						animations.add(createMoveAnimator(child,
								child.getWidth(), 0, 0, 0));
					}
				}
			}
		} else {
			for (int i = start; i > to; i--) {
				View child = getChildAt(i - getFirstVisiblePosition());
				// 先检查是否换行
				if (child != null) {
					if (((columnCount + i) % columnCount) == 0) {
						animations.add(createMoveAnimator(child,
								child.getWidth() * (columnCount - 1), 0, -child.getHeight(), 0));
					} else {
						animations.add(createMoveAnimator(child,
								-child.getWidth(), 0, 0, 0));
					}
				}
			}
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(animations);
		set.setDuration(200);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.addListener(new ShiftEndListener(this));
		set.start();
	}

	public void setDragListener(DragListener dragListener) {
		this.dragListener = dragListener;
	}

	public static interface DragListener {
		public void onFolderHoverStart(DragGridView fromGrid, int draggedPosition);

		public void onDragMoved(DragGridView fromGrid, int rawX, int rawY);

		public void onDragReleased(DragGridView fromGrid, int draggedPosition, boolean dropPending);
	}

	/**
	 * The dock bitmap is decoded again on each enable.
	 */
	public void setDockMode(boolean dockMode) {
		this.dockMode = dockMode;
		if (dockMode) {
			dockBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.bookshelf_dock);
		}
	}

	/**
	 * Also moves the adapter's placeholder to the new position.
	 */
	public void setDragPosition(int dragPosition) {
		this.dragPosition = dragPosition;
		this.adapter.setDraggingPosition(dragPosition);
	}

	public int getDragPosition() {
		return dragPosition;
	}

	public void setTargetPosition(int targetPosition) {
		this.targetPosition = targetPosition;
	}

	public int getTargetPosition() {
		return targetPosition;
	}

	public int getFolderTargetPosition() {
		return folderTargetPosition;
	}

	public void setDropPending(boolean dropPending) {
		this.dropPending = dropPending;
	}

	public boolean isDropPending() {
		return dropPending;
	}

	public DragView getDragView() {
		return dragView;
	}

	public void setDragView(DragView dragView) {
		this.dragView = dragView;
	}

	public int getLastTargetPosition() {
		return lastTargetPosition;
	}

	/**
	 * A folder grid moves items through moveItemInFolder only while this is set.
	 */
	private BookShelfFolderInfo folderInfo;

	public void setFolderInfo(BookShelfFolderInfo folderInfo) {
		this.folderInfo = folderInfo;
	}

	public boolean isAnimating() {
		return animating;
	}

	public boolean isLastRowDrop() {
		return lastRowDrop;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

}
