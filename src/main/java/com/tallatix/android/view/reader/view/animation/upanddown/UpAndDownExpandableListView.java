/*
 * Vertical reading list in which each expandable group is a chapter and child rows hold lines of
 * text. On every scroll, updateScrollState rebuilds the tracked lines and first and last chapter
 * views, reports the top chapter and line, and expands neighbouring chapters near either end. Taps
 * split the height into thirds for paging back, toggling the menu and paging forward. Auto flip
 * runs one very long, slow smoothScrollBy that is restarted whenever speed or state changes.
 * setHost and setChapterAdapter must be called before events arrive, because most paths use host
 * and adapter without null checks.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.OverScroller;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.fenshu.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 上下滑动的ExpandableListView，编排视图
 */
public class UpAndDownExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {
    /**
     * ACTION_DOWN posts stopAutoFlipRunnable after this delay, and moving touchSlop or more or
     * lifting cancels it, so it runs only for a press held still for a full second.
     */
    private static final int DELAY_MS = 1000;
    ChapterAdapter adapter;
    UpAndDownLayout.UpAndDownHost host;
    @SuppressWarnings("WeakerAccess")
    Point downPoint = new Point(0, 0);
    @SuppressWarnings("WeakerAccess")
    Point movePoint = new Point(0, 0);
    ScrollCallback scrollCallback;
    LineCallback lineCallback;
    /**
     * Lines of the attached chapter views, top to bottom, each with its offset set to its view's
     * top; updateVisibleLines rebuilds them on every scroll update.
     */
    ArrayList<Line> lines = new ArrayList<>();
    /**
     * Set by updateScrollState: TOP or BOTTOM when the list rests at an edge with no further
     * chapter available, and CENTER when neither the first nor the last item is visible.
     */
    ScrollPosition scrollPosition = ScrollPosition.CENTER;
    boolean touchActive;
    @SuppressWarnings("WeakerAccess")
    boolean tapPending;
    boolean autoFlipping;
    private boolean scrollLocked;
    TextView speedToast;
    /**
     * 控制单击和长按翻页是否启用
     */
    private boolean autoExpandEnabled = true;
    /**
     * Bounds for the auto flip speed: volume keys step speed by one within them, and the seek bar
     * maps progress 0 to 99 onto speeds 1 to 100.
     */
    @SuppressWarnings("WeakerAccess")
    int maxSpeed = 100;
    @SuppressWarnings("WeakerAccess")
    int minSpeed = 1;
    /**
     * Overwritten from book settings on every auto flip switch and written back whenever it
     * changes here.
     */
    @SuppressWarnings("WeakerAccess")
    int speed = 70;
    /**
     * smoothScrollWithSpeed replaces this with getHeight() * 1000 before each use.
     */
    @SuppressWarnings("WeakerAccess")
    int scrollDistance = 5;
    @SuppressWarnings("WeakerAccess")
    Runnable stopAutoFlipRunnable = new StopAutoFlipRunnable(this);
    @SuppressWarnings("WeakerAccess")
    Runnable autoFlipRunnable = new AutoFlipRunnable(this);
    @SuppressWarnings({"WeakerAccess", "unused"})
    Runnable refreshRunnable = new RefreshRunnable(this);
    @SuppressWarnings("WeakerAccess")
    Runnable removeViewRunnable;
    /**
     * Non-null while a hold overlay covers the list, which blocks taps, auto flip steps and key
     * handling.
     */
    private HoldOverlay holdOverlay;
    private int touchSlop;
    /**
     * Mode passed to host.onAutoFlipExit when auto flip ends; set by toggleAutoFlip.
     */
    private int autoFlipMode = 2;
    /**
     * First and last child of the three chapter view types, refreshed with lines; null when no
     * such child is attached.
     */
    private BaseView firstView;
    private BaseView lastView;
    private PopupWindow speedPopup;
    private int scrollDuration;
    /**
     * Reflective handles picked in the constructor by API level: interpolatorField below 16 and
     * smoothScrollMethod otherwise, so only one of them is set.
     */
    private Field interpolatorField;
    private Method smoothScrollMethod;
    @SuppressWarnings("deprecation")
    public UpAndDownExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Below API 16 the scroller's interpolator is swapped for a linear one before each auto
        // flip scroll. From 16 up, a declared smoothScrollBy overload is used instead, with an
        // extra boolean above 25. If that lookup fails, smoothScrollMethod stays null and the
        // invoke in smoothScrollWithSpeed throws into an empty catch, so no auto flip scroll
        // starts.
        if (Build.VERSION.SDK_INT < 16) {
            // 根据api判断反射源码获取Interpolator字段
            try {
                interpolatorField = OverScroller.class.getDeclaredField("mInterpolator");
                interpolatorField.setAccessible(true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else {
            try {
                if (Build.VERSION.SDK_INT >25){
                    smoothScrollMethod = AbsListView.class.getDeclaredMethod("smoothScrollBy", int.class, int.class, boolean.class, boolean.class);
                }else {
                    smoothScrollMethod = AbsListView.class.getDeclaredMethod("smoothScrollBy", int.class, int.class, boolean.class);
                }
                smoothScrollMethod.setAccessible(true);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        removeViewRunnable = new RemoveViewRunnable(this);

        // Group arrows, the scroll bar, over-scroll effects and dividers are all turned off.
        setGroupIndicator(null);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setDivider(null);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The list listens to its own scrolling; onScroll and onScrollStateChanged drive all state
        // updates.
        setOnScrollListener(this);
    }

    public UpAndDownExpandableListView(Context context) {
        this(context, null);
    }

    /**
     * 设置是否锁定翻页
     * @param lock 是否锁定
     */
    public void setScrollLocked(boolean lock) {
        // Outside auto flip the lock is always cleared. During auto flip, locking halts the
        // running scroll with a zero-distance smoothScrollBy, and unlocking schedules the next
        // step.
        if (!autoFlipping) {
            scrollLocked = false;
        } else {
            scrollLocked = lock;
            if (lock) {
                smoothScrollBy(0, 0);
            } else {
                scheduleAutoFlip();
            }
        }
    }

    /**
     * 设置Line回调
     * @param callback Line回调
     */
    public void setLineCallback(LineCallback callback) {
        lineCallback = callback;
    }

    public UpAndDownExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 设置交互
     * @param host 交互接口
     */
    public void setHost(UpAndDownLayout.UpAndDownHost host) {
        this.host = host;
    }

    /**
     * 是否可以手动滚动
     * @return true——可以滚动；false——不能滚动
     */
    public boolean isAutoExpandEnabled() {
        return autoExpandEnabled;
    }

    /**
     * 设置滚动是否启用
     *
     * @param enabled true——启用；false——禁用
     */
    public void setAutoExpandEnabled(boolean enabled) {
        autoExpandEnabled = enabled;
    }

    /**
     * 更新当前可见view
     */
    final void updateVisibleLines() {
        // firstView and lastView are reset so they stay null when no child is a chapter view type;
        // other children are skipped entirely.
        lines.clear();
        lastView = null;
        firstView = null;
        boolean first = true;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ChapterAdapter.ChapterHeaderView || view instanceof OrderView || view instanceof NoNetView) {
                BaseView baseView = (BaseView) view;
                if (first) {
                    firstView = baseView;
                    first = false;
                }
                lastView = baseView;
                Line line = baseView.getLine();
                // Offsets are relative to the list top, so a line whose view top is -40 starts 40
                // px above the visible area.
                line.setOffset(view.getTop());
                lines.add(line);
            }
        }
        if (autoExpandEnabled) {
            expandNextGroupIfNeeded();
        }
    }

    /**
     * 自动展开下一章
     */
    private void expandNextGroupIfNeeded() {
        // 最后一行所在章节的下一章可用且未展开时展开
        if (!ToolUtils.isListEmpty(lines)) {
            // Group positions equal chapterNum: if the last line is in chapter 4, group 5 is
            // expanded when it is collapsed and isGroupAvailable(5) holds.
            Line line = lines.get(lines.size() - 1);
            if (line != null) {
                int groupPosition = line.getChapter().chapterNum;
                if (groupPosition >= 0 && !isGroupExpanded(groupPosition + 1) && isGroupAvailable(groupPosition + 1)) {
                    expandGroup(groupPosition + 1);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pending auto flip and long-hold runnables are cancelled, so only the new
                // gesture's timers remain.
                removeCallbacks(autoFlipRunnable);
                removeCallbacks(stopAutoFlipRunnable);
                // 可见行中有类型为6或8的行时不启动延时任务
                if (autoExpandEnabled && !hasBlockingLine()) {
                    postDelayed(stopAutoFlipRunnable, DELAY_MS);
                }
                downPoint.x = (int) event.getX();
                downPoint.y = (int) event.getY();
                touchActive = true;
                tapPending = true;
            // ACTION_DOWN has no break and falls through here, so the move point equals the down
            // point, the distance is 0 and tapPending stays true.
            case MotionEvent.ACTION_MOVE:
                movePoint.x = (int) event.getX();
                movePoint.y = (int) event.getY();
                // Euclidean distance from the down point: a move of (6, 8) is 10 px, which cancels
                // the tap and the delayed runnable when touchSlop is 10 or less.
                if (Math.sqrt(Math.abs((downPoint.x - movePoint.x) * (downPoint.x - movePoint.x) + (downPoint.y - movePoint.y) * (downPoint.y - movePoint.y))) >= touchSlop) {
                    tapPending = false;
                    removeCallbacks(stopAutoFlipRunnable);
                }
                // When navigation is blocked, the event is consumed before super.onTouchEvent, so
                // the finger cannot drag the list.
                if (!isTapEnabled()) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Up and cancel share this path, so a cancelled gesture that never moved is also
                // treated as a tap.
                removeCallbacks(stopAutoFlipRunnable);
                touchActive = false;

                // A tap is handled only by performClick; the break skips the edge chapter loading
                // below.
                if (tapPending) {
                    tapPending = false;
                    performClick();
                    break;
                }
                if (isTapEnabled()) {
                    switch (scrollPosition) {
                        // A lift at the top edge loads the previous chapter, except in chapter 0,
                        // where a toast is shown instead.
                        case TOP:
                            if (firstView != null) {
                                Line line = firstView.getLine();
                                if (line != null) {
                                    Chapter chapter = line.getChapter();
                                    if (chapter != null) {
                                        int groupPosition = chapter.chapterNum;
                                        if (groupPosition == 0) {
                                            ToolUtils.showToast("第一页", false);
                                            break;
                                        }
                                        host.loadChapter(groupPosition - 1, "", 0, false, true);
                                    }
                                }
                            }
                            break;
                        case BOTTOM:
                            if (lastView != null) {
                                Line line = lastView.getLine();
                                if (line != null) {
                                    Chapter chapter = line.getChapter();
                                    if (chapter != null) {
                                        int groupPosition = chapter.chapterNum;
                                        // The host is asked for the chapter after the one holding
                                        // the last line, starting at offset 0.
                                        host.loadChapter(groupPosition + 1, "", 0, true, false);
                                    }
                                }
                            }

                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        // super.onTouchEvent still runs for down and move when navigation is allowed, and always
        // for up and cancel, so list scrolling and flinging keep working.
        ret = super.onTouchEvent(event);
        return ret;
    }

    public boolean isTapEnabled() {
        return canNavigate();
    }

    private boolean canNavigate() {
        // Taps and finger drags need all of these: no lock, taps enabled, no hold overlay, the
        // host menu hidden and no speed popup.
        return !scrollLocked && autoExpandEnabled && holdOverlay == null && !host.isMenuShowing() && !isSpeedPopupShowing();
    }

    @SuppressLint("CheckResult")
    @Override
    public boolean performClick() {
        // During auto flip a tap only toggles the speed popup; otherwise the down y selects a
        // third of the height.
        if (autoFlipping) {
            showSpeedPopup();
        } else if (isTapEnabled()) {
            int height = getHeight();
            // For height 1800: y below 600 pages back, y strictly between 600 and 1200 toggles the
            // menu, and everything else, including exactly 600 or 1200, pages forward.
            if (downPoint.y * 3 < height) {
                scrollPage(false);
            } else if (downPoint.y * 3 > height && downPoint.y * 3 < height * 2) {
                host.toggleMenu();
            } else {
                scrollPage(true);
                // State is refreshed right after the forward scroll starts, so a list already
                // resting at BOTTOM requests the next chapter.
                updateScrollState();
                if (scrollPosition == ScrollPosition.BOTTOM && lastView != null) {
                    int groupPosition = lastView.getLine().getChapter().chapterNum;
                    host.loadChapter(groupPosition + 1, "", 0, true, false);
                }
            }
        } else {
            // With navigation blocked, a tap still toggles the host menu.
            host.toggleMenu();
        }
        return super.performClick();
    }

    /**
     * 弹出速度调节窗口
     */
    @SuppressLint("InflateParams")
    private void showSpeedPopup() {
        // Acts as a toggle: tapping again while the popup shows dismisses it and reschedules auto
        // flip.
        if (isSpeedPopupShowing()) {
            dismissSpeedPopup();
        } else {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.speed_contrl_popwindow, this, false);
            speedPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            speedPopup.showAtLocation((View) getParent(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            if (Build.VERSION.SDK_INT < 24) {
                speedPopup.update();
            }
            View contrlExit = view.findViewById(R.id.speed_contrl_exit);
            contrlExit.setOnClickListener(new ExitAutoFlipListener(this));
            SeekBar seekBar = (SeekBar) view.findViewById(R.id.speedcontrl_seekbar);
            // Progress is zero-based: speed 70 with minSpeed 1 gives progress 69 on a bar whose
            // max is 99.
            seekBar.setProgress(speed - minSpeed);
            seekBar.setMax(maxSpeed - minSpeed);
            seekBar.setOnSeekBarChangeListener(new SpeedSeekBarListener(this));
            View speedAdd = view.findViewById(R.id.speedcontrl_tv_add);
            speedAdd.setOnClickListener(new SpeedUpListener(this, seekBar));
            View speedLessen = view.findViewById(R.id.speedcontrl_tv_lessen);
            speedLessen.setOnClickListener(new SpeedDownListener(this, seekBar));
        }
    }

    private boolean isSpeedPopupShowing() {
        return speedPopup != null && speedPopup.isShowing();
    }

    @SuppressLint("StaticFieldLeak")
    @SuppressWarnings("all")
    final void dismissSpeedPopup() {
        if (isSpeedPopupShowing()) {
            speedPopup.dismiss();
        }
        // The reference is cleared even if the popup was not showing; the reschedule posts nothing
        // unless autoFlipping is true.
        speedPopup = null;
        scheduleAutoFlip();
    }

    /**
     * 自动翻页是否开启
     *
     * @return autoFilpping true——开启 false——关闭
     */
    boolean isAutoFlipping() {
        return autoFlipping;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // Only the idle state is handled: once scrolling stops, neighbours are expanded, edge
            // state is recomputed, the next auto flip step is posted and the host gets the lines
            // now visible.
            case SCROLL_STATE_IDLE:
                //检查下一页是否可以展开
                expandNextGroupIfNeeded();

                //检查滚动位置
                updateScrollState();
                scheduleAutoFlip();
                host.onLinesChanged(getVisibleLines());

                //通知滚动回调
                if (scrollCallback != null) {
                    // Removing before posting keeps at most one pending refresh, 10 ms after the
                    // latest idle.
                    removeCallbacks(refreshRunnable);
                    postDelayed(refreshRunnable, 10);
                }
                // 自动翻页滚动到底部时加载下一章
                if (autoFlipping && scrollPosition == ScrollPosition.BOTTOM && lastView != null) {
                    // During auto flip, reaching BOTTOM asks the host for the next chapter.
                    int groupPosition = lastView.getLine().getChapter().chapterNum;
                    host.loadChapter(groupPosition + 1, "", 0, true, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 自动滚动队列
     */
    void scheduleAutoFlip() {
        if (autoFlipping) {
            // Removing before posting collapses quick repeated calls into one step 5 ms later;
            // nothing is posted while auto flip is off.
            removeCallbacks(autoFlipRunnable);
            postDelayed(autoFlipRunnable, 5);
        }
    }

    /**
     * 设置自动滚动
     *
     * @param autoFlip     是否自动滚动
     * @param autoFlipMode 退出自动翻页时传给交互接口的模式
     */
    public void toggleAutoFlip(boolean autoFlip, int autoFlipMode) {
        this.autoFlipMode = autoFlipMode;
        setAutoFlipping(autoFlip);
    }

    /**
     * 设置自动翻页
     *
     * @param autoFlip 是否自动翻页
     */
    public void setAutoFlipping(boolean autoFlip) {
        // Speed is read from book settings on every switch, so values saved by updateSpeed or
        // showSpeedToast carry over.
        speed = host.getBookSettings().getAutoSpeed();
        autoFlipping = autoFlip;
        String eventName = autoFlip ? "reader_menu_autoflip" : "reader_menu_autoflip_exit";
        if (autoFlipping) {
            // The volume-key tip appears once; after that the preference flag suppresses it.
            if (!PreferenceUtils.getAppFlagBoolean("autoscroll.firstuse", false)) {
                ToolUtils.showToast("音量键也能调节速度哦", false);
                PreferenceUtils.setAppFlagBoolean("autoscroll.firstuse", true);
            }
            scheduleAutoFlip();
            // Screen-on time is set to 0 during auto flip and restored on exit from the settings
            // minutes, e.g. 5 gives 5 * 60 * 1000 = 300000 ms.
            host.setScreenOnTime(0);
        } else {
            // autoFlipping is already false here, so the scheduleAutoFlip inside dismissSpeedPopup
            // posts nothing.
            stopAutoFlip();
            host.onAutoFlipExit(autoFlipMode);
            host.setScreenOnTime(host.getBookSettings().getKeepScreenOnTime() * 60 * 1000);
        }
        EventTracker.trackEvent(eventName);
    }

    /**
     * 停止自动滚动
     */
    @SuppressLint("StaticFieldLeak")
    @SuppressWarnings("all")
    private void stopAutoFlip() {
        removeCallbacks(autoFlipRunnable);
        // A zero-distance smoothScrollBy stops the scroll that is running.
        smoothScrollBy(0, 0);
        dismissSpeedPopup();
    }

    final void smoothScrollWithSpeed() {
        // Distance and duration are huge, so one call runs far past a screen. With height 2000 and
        // speed 70, that is 2,000,000 px over (100 + 1 - 70) * 1,000,000 = 31,000,000 ms, about
        // 64.5 px per second; speed 100 gives 1,000,000 ms, or 2000 px per second.
        scrollDistance = getHeight() * 1000;
        scrollDuration = (maxSpeed + minSpeed - speed) * 1000 * 1000;
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field flingRunnableField = AbsListView.class.getDeclaredField("mFlingRunnable");
                flingRunnableField.setAccessible(true);
                Object flingRunnable = flingRunnableField.get(this);
                Class<?> flingRunnableClass = Class.forName("android.widget.AbsListView$FlingRunnable");
                // The fling runnable may not exist yet, so it is built here when missing; its
                // scroller then gets a LinearInterpolator, giving a constant-speed scroll.
                if (flingRunnable == null) {
                    Constructor<?> constructor = flingRunnableClass.getDeclaredConstructor(AbsListView.class);
                    constructor.setAccessible(true);
                    flingRunnable = constructor.newInstance(this);
                    flingRunnableField.set(this, flingRunnable);
                }
                Field mScrollerField = flingRunnableClass.getDeclaredField("mScroller");
                mScrollerField.setAccessible(true);
                Object mScroller = mScrollerField.get(flingRunnable);
                interpolatorField.set(mScroller, new LinearInterpolator());
            } catch (Exception e) {
                e.printStackTrace();
            }
            smoothScrollBy(scrollDistance, scrollDuration);
        } else {
            try {
                if (Build.VERSION.SDK_INT >25){
                    smoothScrollMethod.invoke(this, scrollDistance, scrollDuration, true, false);
                }else {
                    smoothScrollMethod.invoke(this, scrollDistance, scrollDuration, true);
                }
            } catch (Exception e) {
            }
        }
    }

    /** Applies a speed chosen on the speed panel and keeps it for the next auto flip. */
    final void updateSpeed() {
        smoothScrollWithSpeed();
        host.getBookSettings().setAutoSpeed(speed);
    }

    /** Whether an auto flip step may run now: auto flip is on and nothing holds the page. */
    boolean isAutoFlipEnabled() {
        return autoFlipping && !scrollLocked && holdOverlay == null && !isSpeedPopupShowing();
    }

    final void resetTouchState() {
        // Clearing the pending tap stops this gesture's lift from calling performClick.
        tapPending = false;
    }

    /** The reader left the screen: the auto flip stops where it is. */
    public void pause() {
        // Only the pending step is removed and autoFlipping stays true, so resume restarts from
        // the current position.
        removeCallbacks(autoFlipRunnable);
        smoothScrollBy(0, 0);
    }

    public void resume() {
        // Posts nothing unless auto flip is still on.
        scheduleAutoFlip();
    }

    public void setScrollCallback(ScrollCallback callback) {
        scrollCallback = callback;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Runs on every scroll callback, keeping lines and edge state current while the list
        // moves.
        updateScrollState();
    }

    /**
     * 设置ui更新
     */
    @SuppressWarnings("WeakerAccess")
    private void updateScrollState() {
        try {
            // Lines are rebuilt first because everything below reads lines, firstView and
            // lastView.
            updateVisibleLines();

            if (!ToolUtils.isListEmpty(lines)) {
                if (lines.get(0).getChapter().getChapterType() != 2 || lines.get(0).getChapter().getChapterType() != 3) {
                    // The host gets the chapter index of the topmost tracked line.
                    host.onChapterChanged(lines.get(0).getChapter().getChapterIndex());
                }
            }
            //通知首行变化
            if (lineCallback != null) {
                // The callback gets the topmost line, or null when no chapter view is attached.
                Line line = !ToolUtils.isListEmpty(lines) ? lines.get(0) : null;
                lineCallback.onLineChanged(line);
            }
            // Top edge: the first adapter item is showing and the first chapter view starts
            // exactly at the list top.
            if (getFirstVisiblePosition() == 0) {
                if (firstView != null) {
                    if (firstView.getTop() == 0) {
                        int groupPosition = firstView.getLine().getChapter().chapterNum;
                        if (groupPosition == 0) {
                            scrollPosition = ScrollPosition.TOP;
                        } else {
                            // With no earlier chapter available, the position is TOP. Otherwise
                            // the previous chapter is expanded above, and the current chapter's
                            // first child is selected again so it returns to the top.
                            if (!isGroupAvailable(groupPosition - 1)) {
                                scrollPosition = ScrollPosition.TOP;
                                return;
                            }
                            if (groupPosition > 0 && !isGroupExpanded(groupPosition - 1)) {
                                expandGroup(groupPosition - 1);
                                setSelectedChild(groupPosition, 0, true);
                            }
                        }
                    }
                }

            } else if (getLastVisiblePosition() == getCount() - 1) {
                // 当前最后一个可见的view的底部在listView的底部
                if (lastView != null && getHeight() >= lastView.getBottom()) {
                    // Bottom edge: the last adapter item is visible and the last chapter view ends
                    // inside the list; the host is told each time this holds.
                    host.onScrollToBottom();
                    int groupPosition = lastView.getLine().getChapter().chapterNum;
                    // With no next chapter available the position is BOTTOM; otherwise the next
                    // chapter is expanded so scrolling can continue into it.
                    if (!isGroupAvailable(groupPosition + 1)) {
                        scrollPosition = ScrollPosition.BOTTOM;
                        return;
                    }

                    if (groupPosition >= 0 && !isGroupExpanded(groupPosition + 1)) {
                        expandGroup(groupPosition + 1);
                    }
                }
            } else {
                // In the remaining edge cases, such as an edge with a neighbour available, the
                // previous value is kept.
                scrollPosition = ScrollPosition.CENTER;
            }
        } catch (Exception ignore) {
            // Any exception is printed and dropped, leaving the state as far as it got.
            ignore.printStackTrace();

        }
    }

    /**
     * 判断指定章节是否可用
     *
     * @param groupPosition 章节序号
     * @return 是否可用
     */
    private boolean isGroupAvailable(int groupPosition) {
        boolean cacheRecord;
        if (!TextUtils.isEmpty(adapter.getBookInfo().getBookPath())) {//本地书按文件大小计算章节数
            long bookPageTotal = adapter.getBookInfo().getBookTotalSize();
            // A stored size of 0 is looked up once from the file length and saved back as an int.
            if (bookPageTotal == 0) {
                bookPageTotal = new File(adapter.getBookInfo().getBookPath()).length();
                adapter.getBookInfo().setBookTotalSize((int) bookPageTotal);
            }
            // At 8 KiB per chapter, a 20000-byte book gives ceil(20000 / 8192) = 3 chapters, so
            // positions 0 to 2 are available.
            cacheRecord = groupPosition < (int) Math.ceil(bookPageTotal / (8f * 1024));
        } else {
            // For online books, availability comes from CacheFileUtil.saveCacheRecord for this
            // book id and position.
            cacheRecord = CacheFileUtil.saveCacheRecord(adapter.getBookInfo().getBookId(), groupPosition);
        }
        return cacheRecord;
    }

    public void setChapterAdapter(ChapterAdapter adapter) {
        // The typed reference is kept for chapter queries; super.setAdapter does the actual
        // binding.
        this.adapter = adapter;
        super.setAdapter(adapter);
    }

    boolean dismissHoldOverlay() {
        boolean ret = false;
        // The list is made visible whether or not an overlay exists; true is returned only when
        // one was removed, and auto flip is rescheduled then.
        setVisibility(VISIBLE);
        if (holdOverlay != null) {
            holdOverlay.release();
            ((ViewGroup) getParent()).removeView(holdOverlay);
            holdOverlay = null;
            scheduleAutoFlip();
            ret = true;
        }
        return ret;
    }

    /**
     * 展开章节
     *
     * @param chapter 章节
     * @param smooth  是否收起其他章节并选中目标位置
     * @param offset  为false且有待处理章节时先收起再展开
     */
    synchronized void expandForChapter(ChapterInfo chapter, boolean smooth, boolean offset) {
        // Works on a window of groups: the chapter and the one after, plus the one before when
        // smooth is set. For chapter 5 with smooth, groups 4, 5 and 6 are handled and every other
        // expanded group is collapsed; without smooth, only 5 and 6 are touched.
        if (chapter != null) {
            int chapterNumber = chapter.getChapterNum();
            int groupCount = adapter.getGroupCount();
            for (int i = 0; i < groupCount; i++) {
                if ((chapterNumber - 1 == i && smooth) || chapterNumber == i || chapterNumber + 1 == i) {
                    // For a chapter of type 2 or 3, only the chapter itself is expanded and its
                    // neighbours in the window are collapsed.
                    if (chapter.getChapterType() == 2 || chapter.getChapterType() == 3) {
                        //只展开当前章
                        if (chapterNumber == i) {
                            expandGroup(i);
                        } else {
                            collapseGroup(i);
                        }
                    } else {
                        // pendingChapter still holds the previous call's value here; when it is
                        // set and offset is false, each group is collapsed before it is expanded
                        // again.
                        if (pendingChapter != null && !offset) {
                            collapseGroup(i);
                        }
                        if (isGroupAvailable(i)) {
                            expandGroup(i);
                        }
                    }
                } else {
                    //收起其他章节
                    if (isGroupExpanded(i) && smooth) {
                        collapseGroup(i);
                    }
                }
            }
            // The character offset is mapped to a child row; with smooth, that row is selected and
            // the host gets its lines.
            int childPos = adapter.getChildPosition(chapterNumber, chapter.getChapterOffset());
            if (smooth) {
                setSelectedChild(chapterNumber, childPos, true);
                host.onLinesChanged(adapter.getChildLines(chapterNumber, childPos));
            }
        }
        // Auto flip is rescheduled even when chapter is null.
        scheduleAutoFlip();
        if (chapter != null) {
            if (chapter.getChapterType() == 2 || chapter.getChapterType() == 3) {
                // This is assigned after the loop, so the next call sees this chapter as pending;
                // type 2 also refreshes the adapter.
                pendingChapter = chapter;
            } else {
                pendingChapter = null;
            }
            if (chapter.getChapterType() == 2) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置设置项,用于刷新
     *
     * @param info 设置数据
     */
    void applySettings(BookSettingInfo info) {
        // A font change is detected by comparing the stored pixel size with the new dp size
        // converted to px; the result becomes smooth for the refresh.
        boolean fontChanged = ReaderConfig.getInstance().fontSizePx != ToolUtils.dpToPx((float) info.getFontSize());
        adapter.setBookSetting(info);
        refreshCurrentChapter(fontChanged);
    }

    /**
     * 最近一次展开的类型为2或3的章节
     */
    private ChapterInfo pendingChapter;

    /**
     * 刷新当前章节
     *
     * @param smooth 是否平滑过度
     */
    private void refreshCurrentChapter(boolean smooth) {
        // A ChapterInfo is rebuilt from the top line's chapter and character offset so
        // expandForChapter can restore the same position; offset is passed as true, so groups are
        // not collapsed first. With no top line, only auto flip is rescheduled.
        Line topLine = getTopLine();
        ChapterInfo chapter = null;
        if (topLine != null) {
            chapter = new ChapterInfo();
            chapter.setChapterOffset(topLine.getCharOffset());
            chapter.setChapterId(topLine.getChapter().chapterId);
            chapter.setChapterName(topLine.getChapter().chapterName);
            chapter.setChapterNum(topLine.getChapter().chapterNum);
            chapter.setChapterType(topLine.getChapter().getChapterType());
            chapter.setPrice(topLine.getChapter().getPrice());
            chapter.setAccountTadou(topLine.getChapter().getAccountTadou());
            chapter.setAccountTaquan(topLine.getChapter().getAccountTaquan());
            chapter.setNeedRecharge(topLine.getChapter().getNeedRecharge());
            chapter.setCanBorrowed(topLine.getChapter().getCanBorrowed());
            chapter.setIsShowFreePeriodDialog(topLine.getChapter().getIsShowFreePeriodDialog());
            chapter.setShowVipFlag(topLine.getChapter().getShowVipFlag());
            chapter.setCostprice(topLine.getChapter().getCostprice());
            chapter.setIsLastChapter(topLine.getChapter().getIsLastChapter());
            chapter.setUserStatus(topLine.getChapter().getUserStatus());

            chapter.setIsOnlyWhole(topLine.getChapter().getIsOnlyWhole());
            chapter.setWholePrice(topLine.getChapter().getWholePrice());
            chapter.setVipPrice(topLine.getChapter().getVipPrice());
        }
        expandForChapter(chapter, smooth, true);
    }

    /**
     * 获取顶部可见的行
     * @return 最顶端的行
     */
    @SuppressWarnings("ConstantConditions")
    public Line getTopLine() {
        Line line = null;
        if (!ToolUtils.isListEmpty(lines)) {
            line = lines.get(0);
            // A first line of type 1 is returned as is. Otherwise lines whose text starts above
            // the top are skipped: bottom 10 with text height 30 gives -20, so the next line is
            // tried. The last line is returned even if it also starts above.
            if (line.type != 1) {
                for (int i = 1; line.getBottom() - line.getTextHeight() < 0 && i < lines.size(); i++) {
                    line = lines.get(i);
                }
            }
        }
        return line;
    }

    public Line getLine(int position) {
        // Throws IndexOutOfBoundsException outside 0 to lines.size() - 1.
        return lines.get(position);
    }

    @SuppressWarnings("serial")
    final void showSpeedToast() {
        // The label is created once and added centred in the parent, which must be a
        // RelativeLayout; later calls only change its text.
        if (speedToast == null) {
            View toastView = LayoutInflater.from(getContext()).inflate(R.layout.toast_layout, this, false);
            speedToast = (TextView) toastView.findViewById(R.id.toast_layout_tv);
            RelativeLayout parentView = (RelativeLayout) getParent();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            parentView.addView(toastView, layoutParams);
        }
        speedToast.setText("当前速度：" + speed);
        // Each call restarts the 2000 ms timer for removeViewRunnable.
        removeCallbacks(removeViewRunnable);
        postDelayed(removeViewRunnable, 2000);
        // The speed is saved right away, so setAutoFlipping reads it back next time.
        host.getBookSettings().setAutoSpeed(speed);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While a hold overlay or the speed popup is showing, every key press is consumed; onKeyUp
        // then dismisses them.
        if (holdOverlay == null && !isSpeedPopupShowing()) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    // Outside auto flip, Back stops any running scroll and is passed on; during
                    // auto flip it is consumed and handled on key up.
                    if (!autoFlipping) {
                        smoothScrollBy(0, 0);
                        break;
                    }
                    return true;
                case KeyEvent.KEYCODE_VOLUME_UP:
                    if (autoFlipping) {
                        // Speed moves by one within 1 to 100; at a limit the label still shows the
                        // current value.
                        if (speed < maxSpeed) {
                            speed++;
                            smoothScrollWithSpeed();
                        }
                        showSpeedToast();
                        return true;
                    } else if (host.getBookSettings().isFilpVolume()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN:
                    if (autoFlipping) {
                        if (speed > minSpeed) {
                            speed--;
                            smoothScrollWithSpeed();
                        }
                        showSpeedToast();
                        return true;
                    } else if (host.getBookSettings().isFilpVolume()) {
                        return true;
                    }
                    break;
                default:
                    break;
            }
        } else {
            return true;
        }
        return false;
    }

    @SuppressWarnings("RedundantIfStatement")
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Any key release first closes a hold overlay or the speed popup and is consumed.
        if (holdOverlay != null) {
            dismissHoldOverlay();
            return true;
        } else if (isSpeedPopupShowing()) {
            dismissSpeedPopup();
            return true;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (autoFlipping) {
                    return true;
                } else if (host.getBookSettings().isFilpVolume()) {
                    // With volume paging on, volume up pages back and volume down pages forward.
                    scrollPage(false);
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (autoFlipping) {
                    return true;
                } else if (host.getBookSettings().isFilpVolume()) {
                    if (!autoFlipping) {
                        scrollPage(true);
                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                if (autoFlipping) {
                    // Releasing Back during auto flip ends auto flip with a toast.
                    setAutoFlipping(false);
                    ToolUtils.showToast("已退出自动翻页", false);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }


    @SuppressWarnings("all")
    protected void scrollByAmount(int amount) {
        // Duration scales with the share of a screen: 1500 px on a height of 1800 gives 1500 *
        // 1000 / 1800 = 833 ms, and negative amounts use the absolute value. Requests are ignored
        // during auto flip.
        if (amount != 0) {
            if (!autoFlipping) {
                smoothScrollBy(amount, Math.abs(amount * 1000 / getHeight()));
            }
        }
    }

    /**
     * 长按显示文本
     */
    @SuppressWarnings("WeakerAccess")
    @SuppressLint("InflateParams")
    final void showHoldOverlay() {
        EventTracker.trackEvent("reader_holddown");
        ViewGroup parent = (ViewGroup) getParent();
        // The factory may return null, in which case nothing is added and the list stays visible;
        // otherwise the overlay fills the parent and the list is hidden until dismissHoldOverlay.
        holdOverlay = HoldOverlay.TextSelectionFactory.create(getContext(), this, downPoint);
        if (holdOverlay != null) {
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(parent.getWidth(), parent.getHeight());
            parent.addView(holdOverlay, layoutParams);
            setVisibility(GONE);
        }
    }

    public List<Line> getVisibleLines() {
        List<Line> visibleLines = new ArrayList<>();
        // Lines above the top are skipped, and the first overflowing line ends the scan, so the
        // result is the run between them in lines order.
        for (Line line : lines) {
            if (line.isAboveTop()) {
                continue;
            }
            if (line.isOverflow()) {
                break;
            }
            visibleLines.add(line);
        }
        return visibleLines;
    }

    /**
     * 按页滚动
     *
     * @param isNext 是否向后翻页
     */
    public void scrollPage(boolean isNext) {
        List<Line> visibles = getVisibleLines();
        if (!ToolUtils.isListEmpty(visibles)) {
            if (isNext) {
                // Forward: scroll by the last visible line's offset plus its height, e.g. 1700 +
                // 60 = 1760, so the line after it reaches the top.
                Line line = visibles.get(visibles.size() - 1);
                int offset = line.getOffset();
                scrollByAmount(offset + line.lineHeight);
            } else {
                // Back: scroll by -(height - offset) of the first visible line, e.g. -(1800 - 20)
                // = -1780, which moves that line's top to the bottom edge.
                Line line = visibles.get(0);
                int offset = line.getOffset();
                scrollByAmount(-(getHeight() - offset));
            }
        }
    }

    public void reloadChapter() {
        if (adapter != null) {
            adapter.reload();
        }
        // After reloading, a visible line of type 6 makes the host load that line's chapter by
        // index and id, starting at offset 0.
        if (findSpecialChapter() != null) {
            host.loadChapter(findSpecialChapter().getChapterIndex(), findSpecialChapter().getChapterId(), 0, true, false);
        }
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.refresh();
        }
    }

    /**
     * A line of type 6 or 8 stops ACTION_DOWN from posting the delayed runnable.
     */
    private boolean hasBlockingLine() {
        for (Line line : lines) {
            if (line.type == 6 || line.type == 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the chapter of the first line of type 6, or null.
     */
    private Chapter findSpecialChapter() {
        for (Line line : lines) {
            if (line.type == 6) {
                return line.getChapter();
            }
        }
        return null;
    }

    /**
     * Set through setScrollCallback; when present, each idle scroll posts refreshRunnable.
     */
    public interface ScrollCallback {
        void onScrollDone();
    }

    /**
     * Receives the topmost line, or null, after each scroll state update.
     */
    public interface LineCallback {
        void onLineChanged(Line line);
    }

    /**
     * Edge state from updateScrollState, read on touch lift, on forward taps and when auto flip
     * goes idle.
     */
    enum ScrollPosition {
        TOP, CENTER, BOTTOM
    }

}
