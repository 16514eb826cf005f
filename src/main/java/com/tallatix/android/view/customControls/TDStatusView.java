package com.tallatix.android.view.customControls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.tallatix.fenshu.R;

/**
 * Status View
 */
public class TDStatusView extends View {
    /**
     * These values serve as map keys. STATUS_GONE is never stored; it only hides the view.
     */
    public static final int STATUS_EMPTY = 0x0010;
    public static final int STATUS_ERROR = 0x0020;
    public static final int STATUS_LOADING = 0x0030;
    public static final int STATUS_COPYRIGHT = 0x0040;//书籍版权
    public static final int STATUS_OFFLINE = 0x0050;//书籍下线
    public static final int STATUS_GONE = 0x0008;

    private static final int DEFAULT_CAPACITY = 5;
    /**
     * Sentinel meaning "leave unchanged" in setStatusIconAndText.
     */
    private static final int NO_VALUE = -1;
    private static final String SEPARATOR = "#";
    private static final int DEFAULT_BUTTON_COLOR = 0xffffb85b;
    /**
     * Same colour as the default with alpha 0xcc instead of 0xff, shown while the button is held.
     */
    private static final int PRESSED_BUTTON_COLOR = 0xccffb85b;

    private final TextPaint titlePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final TextPaint subPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint buttonPaint = new StatusPaint(this, Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Rect titleBounds = new Rect();
    private final Rect subBounds = new Rect();
    private final Rect buttonBounds = new Rect();
    /**
     * Filled only when onDraw draws a button and used for hit-testing in onTouchEvent. While still
     * empty it contains no point.
     */
    private final RectF buttonRect = new RectF();
    // status view title.
    private float titleSize;
    private float subTitleSize;

    private int titleColor;
    private int subTitleColor;
    // space height of offset top.
    private int titleSpace;
    private int subSpace;

    public SparseIntArray iconResIds;//图标
    public SparseArray<String> texts;//文字
    public SparseArray<String> subTexts;//文字下边的小字
    public SparseArray<String> buttonTexts;//按钮文字

    private int bottomBarHeight;
    private int buttonWidth;
    private int buttonHeight;
    private int buttonCorner;
    /**
     * Cached from the canvas at the first draw; refresh resets it to 0 so it is read again.
     */
    private int canvasHeight;
    private int touchSlop;

    private Drawable icon;
    private String title = "";
    private String subTitle = "";
    /**
     * Holds -1 only until the constructor's call to setStatus.
     */
    private int status = -1;
    /**
     * Never assigned, so it stays 0 and setButtonText always stores the text.
     */
    private int buttonFlag;
    private boolean useBottomBar;
    /**
     * Recomputed in setStatus and read by onTouchEvent; onDraw works out its own local copy
     * instead.
     */
    private boolean hasButton;
    private boolean hasSubText;
    /**
     * True from a down until movement past the slop or any other action cancels the press.
     */
    private boolean isPressValid;
    /**
     * Pixels by which the whole block is raised above its computed position.
     */
    private int offsetY = 0;
    private int buttonColor = DEFAULT_BUTTON_COLOR;

    private int downX = 0;
    private int downY = 0;
    private OnStatusActionListener actionListener;

    public interface OnStatusActionListener {
        void onStatusAction(int status, boolean isActionValid);
    }

    public TDStatusView(Context context) {
        this(context, null);
    }

    public TDStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TDStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.T);
        try {
            // Index 0 is read for the title size and index 1 for the subtitle size; each keeps its
            // default when its attribute is absent.
            titleSize = a.getDimension(0, getResources().getDimension(R.dimen.status_view_text_size));
            subTitleSize = a.getDimension(1, getResources().getDimension(R.dimen.status_view_sub_text_size));
            // Indices 2 to 6 give the title and subtitle colours, the two spacings and the
            // bottom-bar flag, each with a resource or true default.
            titleColor = a.getColor(2, getResources().getColor(R.color.comm_text_h2_color));
            subTitleColor = a.getColor(3, getResources().getColor(R.color.comm_text_tip_color));
            titleSpace = a.getDimensionPixelOffset(4, getResources().getDimensionPixelOffset(R.dimen.status_view_space));
            subSpace = a.getDimensionPixelOffset(5, getResources().getDimensionPixelOffset(R.dimen.status_view_sub_space));
            useBottomBar = a.getBoolean(6, true);
        } finally {
            a.recycle();
        }
        // Without the bottom bar its height stays 0 and drops out of the vertical layout formula.
        if (useBottomBar) {
            bottomBarHeight = getResources().getDimensionPixelOffset(R.dimen.bottom_bar_height);
        }
        buttonWidth = getResources().getDimensionPixelOffset(R.dimen.status_view_button_width);
        buttonHeight = getResources().getDimensionPixelOffset(R.dimen.status_view_button_height);
        buttonCorner = getResources().getDimensionPixelOffset(R.dimen.status_view_button_corners);
        // The paging slop is used, so a press tolerates a larger drift before it is dropped.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(ViewConfiguration.get(context));

        initMaps();
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(titleSize);
        subPaint.setColor(subTitleColor);
        subPaint.setTextSize(subTitleSize);
        // Starting in EMPTY guarantees icon is non-null before the first draw, where its size is
        // read.
        setStatus(STATUS_EMPTY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measurement is left to View; the height is only logged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int tmp = MeasureSpec.getSize(heightMeasureSpec);
        Log.d("devme", "size:" + tmp);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (canvasHeight == 0) {
            canvasHeight = canvas.getHeight();
        }

        canvas.drawColor(0xffffffff);

        // prepare measure

        titlePaint.setColor(titleColor);
        titlePaint.getTextBounds(title, 0, title.length(), titleBounds);
        String[] subTextPieces = null;
        if (hasSubText) {
            subTextPieces = subTitle.split(SEPARATOR);
            subPaint.getTextBounds(title, 0, title.length(), subBounds);
        }

        // prepare vertical data.
        String buttonText = buttonTexts.get(status);
        // Taken fresh from the map on each draw, so a button text added after setStatus still
        // shows.
        boolean hasButton = !TextUtils.isEmpty(buttonText);
        int iconWidth = icon.getIntrinsicWidth();
        int iconHeight = icon.getIntrinsicHeight();

        int left = (getMeasuredWidth() - iconWidth) / 2;
        // Places the icon two fifths of the way down the free space. Canvas 1000, icon 200, title
        // 40, titleSpace 30 and bar 100 give 630*2/5 = 252, minus offsetY. A button of height 80
        // then lifts it by 110 to 142.
        int top = (canvasHeight - iconHeight - titleBounds.height() - titleSpace - bottomBarHeight) * 2 / 5 - offsetY;
        if (hasButton) {
            top -= buttonHeight + titleSpace;
        }
        if (hasSubText&&subTextPieces!=null) {
            // Lifts the block further by one subtitle height, one title gap and one subSpace for
            // each extra line.
            top -= subBounds.height() + titleSpace + (subSpace * (subTextPieces.length - 1));
        }
        // drawText takes a baseline, so the title height is added below the icon gap, less 10
        // pixels.
        int textYOffset = top + iconHeight + titleSpace - 10 + titleBounds.height();
        // draw
        icon.setBounds(left, top, left + iconWidth, top + iconHeight);
        icon.draw(canvas);
        canvas.drawText(title, getWidth() / 2 - titleBounds.width() / 2, textYOffset, titlePaint);
        if (hasSubText&&subTextPieces!=null) {

            for (int i = 0; i < subTextPieces.length; i++) {
                // Line i's baseline uses the subtitle height measured before this iteration's
                // getTextBounds call.
                int subYOffset = textYOffset + titleSpace + subSpace * i + subBounds.height() * (i + 1);
                subPaint.getTextBounds(subTextPieces[i], 0, subTextPieces[i].length(), subBounds);
                canvas.drawText(subTextPieces[i], getWidth() / 2 - subBounds.width() / 2, subYOffset, subPaint);
            }
        }

        if (hasButton) {
            titlePaint.setColor(0xffffffff);
            titlePaint.getTextBounds(buttonText, 0, buttonText.length(), buttonBounds);
            // The button is centred horizontally and starts titleSpace below the title baseline.
            left = (getMeasuredWidth() - buttonWidth) / 2;
            top = textYOffset + titleSpace;
            int right = left + buttonWidth;
            int bottom = top + buttonHeight;
            buttonRect.set(left, top, right, bottom);
            buttonPaint.setColor(buttonColor);
            canvas.drawRoundRect(buttonRect, buttonCorner, buttonCorner, buttonPaint);
            // Moves to the button's vertical centre plus half the text height, then 4 pixels up,
            // to get the text baseline.
            top += buttonHeight / 2 + buttonBounds.height() / 2;
            canvas.drawText(buttonText, getWidth() / 2 - buttonBounds.width() / 2, top - 4, titlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean hitButton = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Every down starts a press that may become valid; only a down inside the button
                // also darkens it.
                isPressValid = true;
                downX = (int) event.getX();
                downY = (int) event.getY();
                if (buttonRect.contains(downX, downY)) {
                    buttonColor = PRESSED_BUTTON_COLOR;
                    invalidate();
                }
                Log.d("dev action:", "MotionEvent.ACTION_DOWN");
                break;
            case MotionEvent.ACTION_UP:
                Log.d("dev action:", "MotionEvent.ACTION_UP");
                // The listener hears about any still press. hitButton is true only when the status
                // has a button and the up lands inside its rect.
                if (isPressValid) {
                    if (hasButton) {
                        hitButton = buttonRect.contains(event.getX(), event.getY());
                    }
                    if (actionListener != null) {
                        actionListener.onStatusAction(status, hitButton);
                    }
                }
                // Restores the normal colour whether or not the press stayed valid.
                if (buttonColor != DEFAULT_BUTTON_COLOR) {
                    buttonColor = DEFAULT_BUTTON_COLOR;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d("dev action:", "MotionEvent.ACTION_MOVE" + Math.abs(downX - event.getX()) + "----" + Math.abs(downY - event.getY()) + "--- " + touchSlop);
                if (Math.abs(downX - event.getX()) > touchSlop || Math.abs(downY - event.getY()) > touchSlop) {
                    isPressValid = false;
                }
                break;

            default:
                // Any other action, such as a cancel, discards the pending press.
                isPressValid = false;
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true;
    }

    private Drawable getIcon(int status) {
        // A status with no entry in the map yields the SparseIntArray default of 0 here.
        return ActivityCompat.getDrawable(getContext(), iconResIds.get(status));
    }

    private void initMaps() {
        iconResIds = new SparseIntArray(DEFAULT_CAPACITY);
        texts = new SparseArray<>(DEFAULT_CAPACITY);
        buttonTexts = new SparseArray<>(DEFAULT_CAPACITY);
        subTexts = new SparseArray<>(DEFAULT_CAPACITY);
        iconResIds.put(STATUS_EMPTY, R.drawable.book_comment_fail_icon);
        iconResIds.put(STATUS_ERROR, R.drawable.book_comment_fail_icon);
        iconResIds.put(STATUS_LOADING, R.drawable.loading);
        iconResIds.put(STATUS_COPYRIGHT, R.drawable.book_offline_copyright);
        iconResIds.put(STATUS_OFFLINE, R.drawable.book_offline);

        texts.put(STATUS_EMPTY, "什么也没有");
        texts.put(STATUS_ERROR, "数据获取失败，点击页面刷新！");
        texts.put(STATUS_LOADING, "努力加载中...");
        texts.put(STATUS_COPYRIGHT, "亲爱的读者，本书版权到期");
        texts.put(STATUS_OFFLINE, "亲爱的读者，本书已下线");

        subTexts.put(STATUS_COPYRIGHT, "我们还有更多精彩的图书#祝你阅读愉快！");
        subTexts.put(STATUS_OFFLINE, "我们还有更多精彩的图书#祝你阅读愉快！");
    }

    public void setStatus(int status) {
        // Hiding leaves status, icon and texts untouched, so showing any status later restores
        // drawing.
        if (status == STATUS_GONE) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            this.status = status;
            // For a status without a case, the previous icon and title remain but the new status
            // drives the button and subtitle flags. Subtitles are not cleared for the first three
            // cases, but hasSubText for those statuses is false, so nothing extra is drawn.
            switch (status) {
                case STATUS_ERROR:
                    icon = getIcon(STATUS_ERROR);
                    title = texts.get(STATUS_ERROR);
                    break;
                case STATUS_EMPTY:
                    icon = getIcon(STATUS_EMPTY);
                    title = texts.get(STATUS_EMPTY);
                    break;

                case STATUS_LOADING:
                    icon = getIcon(STATUS_LOADING);
                    title = texts.get(STATUS_LOADING);
                    break;

                case STATUS_COPYRIGHT:
                    icon = getIcon(STATUS_COPYRIGHT);
                    title = texts.get(STATUS_COPYRIGHT);
                    subTitle = subTexts.get(STATUS_COPYRIGHT);
                    break;

                case STATUS_OFFLINE:
                    icon = getIcon(STATUS_OFFLINE);
                    title = texts.get(STATUS_OFFLINE);
                    subTitle = subTexts.get(STATUS_OFFLINE);
                    break;
            }
            hasButton = !TextUtils.isEmpty(buttonTexts.get(this.status));
            hasSubText = !TextUtils.isEmpty(subTexts.get(this.status));
            invalidate();
        }
    }

    public void showError() {
        setStatus(STATUS_ERROR);
    }

    public void setActionListener(OnStatusActionListener listener) {
        actionListener = listener;
    }

    public void setStatusText(int status, String text) {
        setStatusIconAndText(status, NO_VALUE, text);
    }

    public void setStatusIcon(int status, int iconResId) {
        setStatusIconAndText(status, iconResId, null);
    }

    /**
     * Only the maps change; the drawn icon and title are copied in setStatus, so an update to the
     * current status shows after setStatus is called again. A null or empty text leaves the stored
     * one.
     */
    public void setStatusIconAndText(int status, int iconResId, String text) {
        if (iconResId != NO_VALUE) {
            iconResIds.put(status, iconResId);
        }
        if (!TextUtils.isEmpty(text)) {
            texts.put(status, text);
        }
        invalidate();
    }

    public void refresh() {
        // Clearing the cache makes the next draw re-read the canvas height, for example after a
        // size change.
        canvasHeight = 0;
        invalidate();
    }

    public void setButtonText(int status, String tips) {
        if (buttonFlag != NO_VALUE) {
            // A null or empty text stops onDraw from drawing a button for that status; the
            // hasButton field updates at the next setStatus.
            buttonTexts.put(status, tips);
        }
        invalidate();
    }

    public void setOffsetY(int offsetY) {
        // There is no invalidate here, so the shift appears at the next redraw.
        this.offsetY = offsetY;
    }
}
