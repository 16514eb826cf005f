/*
 * Full-page overlay that redraws the current reader page with a text selection whose two ends the
 * user can drag. The constructor takes the page bitmap and bookmark icon from a BookPageView, then
 * setup selects the whole paragraph under that view's touch event. Line and element indexes plus
 * pixel bounds in shared fields describe the selection. ACTION_DOWN decides whether a handle is
 * held and which end moves, onTouchMove recomputes that end, and ACTION_UP opens a popup whose
 * share and copy listeners read selectedText. onDraw paints bitmap, highlight, text, footer and
 * handles from those fields.
 */
package com.tallatix.android.view.reader.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.layout.LineLayout;
import com.tallatix.android.view.reader.layout.PageElement;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.android.view.reader.layout.StyledTextRun;
import com.tallatix.android.view.reader.layout.TextElement;
import com.tallatix.fenshu.R;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("ViewConstructor")
public class SelectTextView extends View {
    /**
     * Package-visible so that CopyClickListener and ShareClickListener can reach the activity and
     * refresh the reader through the callback.
     */
    BookActivity activity;
    ReaderCallback callback;

    /**
     * After setup this is a copy of the page text paint recoloured to the background colour, so
     * selected characters are drawn in that colour on top of the selectPaint highlight.
     */
    private Paint textPaint = null;
    private Paint selectPaint = null;
    private Paint handlePaint = null;
    private Bitmap handleBitmap;
    private int handleWidth;
    private int handleHeight;
    private int handleGap;
    /**
     * 5dp that every highlight rectangle extends below its line; it also offsets the handle bars
     * and the end handle's dot.
     */
    private float handleOffset;
    /**
     * Selection bounds as line index and element index within that line, both ends inclusive;
     * drawing and getSelectedText assume startLine is not after endLine.
     */
    private int startLine;
    private int startChar;
    private int endLine;
    private int endChar;
    /**
     * Snapshot of the page taken from BookPageView.baseBitmap; drawHighlights paints it first so
     * the overlay covers the page underneath.
     */
    private Bitmap pageBitmap;
    public PageLayout pageData;
    private PopupWindow popupWindow;

    private SimpleDateFormat timeFormat;
    /**
     * Bookmark icon, drawn at the top right only when the page is recorded.
     */
    private Bitmap tipBitmap;
    /**
     * Set on ACTION_DOWN when the touch lands near the selection; ACTION_UP opens the menu only
     * when it is set, and then clears it.
     */
    private boolean handleHeld = false;
    //TouchSlop
    private int touchSlop;
    /**
     * X of the last ACTION_DOWN; moves whose horizontal distance from it stays within touchSlop
     * are ignored.
     */
    private int downX = -1;

    /**
     * True while a drag moves the start of the selection, false while it moves the end.
     */
    private boolean draggingStart;
    /**
     * Pixel bounds of the selection: startX/startY are the left and top of the first selected
     * element, endX is the right edge of the last one and endY the bottom of the last selected
     * line.
     */
    private float startX;
    private float endX;
    private float startY;
    private float endY;
    private float startLineHeight, endLineHeight;
    /**
     * Refreshed by setup and showMenu; the popup's click listeners read it.
     */
    String selectedText = "";

    /**
     * Only resets fields; it does not call setup, so activity, paints, handle bitmap and page data
     * stay unset.
     */
    public SelectTextView(Context context) {
        super(context);
        timeFormat = new SimpleDateFormat("HH:mm");
        this.tipBitmap = null;
        this.selectPaint = null;
        this.textPaint = null;
        this.handlePaint = null;
        this.startY = 0;
        this.endY = 0;
        this.handleHeight = 0;
        this.draggingStart = false;
        handleOffset = ToolUtils.dpToPx(5);
        this.pageData = null;
        this.startLineHeight = 0;
        this.endLineHeight = 0;
        this.startLine = 0;
        this.startChar = 0;
        this.endLine = 0;
        this.endChar = 0;
        this.handleHeld = false;
        this.downX = -1;
    }

    /**
     * The activity field has to be assigned before setup, because setup reads the page config,
     * reader settings and page manager through it.
     */
    public SelectTextView(BookActivity bookActivity, BookPageView page,
                          ReaderCallback callback) {
        super(bookActivity);
        timeFormat = new SimpleDateFormat("HH:mm");
        this.tipBitmap = null;
        this.selectPaint = null;
        this.textPaint = null;
        this.handlePaint = null;
        this.startY = 0;
        this.endY = 0;
        this.handleHeight = 0;
        this.draggingStart = false;
        handleOffset = ToolUtils.dpToPx(5);
        this.pageData = null;
        this.startLineHeight = 0;
        this.endLineHeight = 0;
        this.startLine = 0;
        this.startChar = 0;
        this.endLine = 0;
        this.endChar = 0;
        this.handleHeld = false;
        this.downX = -1;
        activity = bookActivity;
        // Plain Views may skip onDraw; clearing this flag makes the overlay's drawing run.
        setWillNotDraw(false);
        this.callback = callback;
        setup(page);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Picks the paragraph under page.touchEvent and sets every selection bound to cover all of it.
     * Any exception is printed and leaves the bounds as far as they were computed.
     */
    private void setup(BookPageView page) {
        try {
            this.tipBitmap = page.bookmarkBitmap;
            this.pageBitmap = page.baseBitmap;
            selectPaint = new Paint();

            textPaint = new Paint(activity.getPageConfig().textPaint);
            textPaint.setColor(activity.getReaderSettings().getBgColor());
            handlePaint = new Paint();
            pageData = activity.getPageManager().getCurrentPage();

            handleGap = ToolUtils.dpToPx(2);

            // The black handle and grey highlight are used unless night mode is off and the theme
            // is 4, which gets the orange set.
            if (activity.getReaderSettings().isNightMode() || activity.getReaderSettings().getTheme() != 4) {
                handleBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.point_black);
                handlePaint.setColor(0xFF555555);
                selectPaint.setColor(0xFF999999);
            } else {
                handleBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.point_orange);
                handlePaint.setColor(0xFFCD7A22);
                selectPaint.setColor(0xC76C6F48);
            }
            // The bitmap's size is kept so drawFooter can centre the handle dots on their bars.
            handleWidth = handleBitmap.getWidth();
            handleHeight = handleBitmap.getHeight();


            startLine = 0;
            startChar = 0;
            int i = 0;

            // Select the whole paragraph that contains the touch point
            boolean b = false;
            for (; i < pageData.getLineCount(); i++) {
                endLine = i;
                LineLayout lineLayout = pageData.getLine(i);
                PageElement element = lineLayout.getElement(0);

                // Element y plus topOffset gives the line top in screen coordinates, matching the
                // raw touch coordinates it is compared with.
                float v = element.getY() + activity.getPageConfig().topOffset;
                // A touch above the first line stops the loop with b still false, so no selection
                // is made.
                if (i == 0 && v > page.touchEvent.getRawY()) {
                    break;
                }

                if (!b) {
                    if (lineLayout.isParagraphStart()) {
                        startLine = i;
                    }
                    if (v + lineLayout.getHeight() > page.touchEvent.getRawY()) {
                        b = true;
                        // A touch right of the last element's left edge, or left of the first
                        // element, clears hasSelection; the paragraph bounds are still computed in
                        // the loop.
                        if (lineLayout.getElement(lineLayout.getElementCount() - 1).getX() < page.touchEvent.getRawX()
                                || lineLayout.getElement(0).getX() > page.touchEvent.getRawX()) {
                            hasSelection = false;
                        }
                    }
                } else {
                    if (lineLayout.isParagraphStart() && i - 1 >= startLine) {
                        endLine = i - 1;
                        break;
                    }
                }
            }
            // The touch lies below every line.
            if (!b) {
                hasSelection = false;
            }
            // Returns before any pixel bound is set, so startX, startY, endX and endY keep their
            // previous values.
            if (!hasSelection) {
                return;
            }

            LineLayout startLayout = pageData.getLine(startLine);
            PageElement startElement = startLayout.getElement(0);
            startX = startElement.getX();
            startY = startElement.getY();
            startLineHeight = startLayout.getHeight();
            // A paragraph's first line carries extra spacing (paragraphLineHeight - lineHeight)
            // above its text; the top moves down by it and the height shrinks by it. With 60 and
            // 40 the top moves down 20 and the height loses 20.
            if (startLayout.isParagraphStart()) {
                startY += activity.getPageConfig().paragraphLineHeight - activity.getPageConfig().lineHeight;
                startLineHeight -= activity.getPageConfig().paragraphLineHeight - activity.getPageConfig().lineHeight;
            }

            LineLayout endLayout = pageData.getLine(endLine);
            // startChar stays 0 and endChar is the end line's last element, so the whole paragraph
            // is selected.
            endChar = endLayout.getElementCount() - 1;

            selectedText = getSelectedText();
            endX = endLayout.getElement(endLayout.getElementCount() - 1).getX() + endLayout.getElement(endLayout.getElementCount() - 1).getWidth();
            // A line's baseline is its top y on the page, and its height is what the pager set
            // as its top.
            endY = endLayout.getBaseline() + endLayout.getHeight();
            endLineHeight = endLayout.getHeight();
            // The spacing is taken off the end line's height in every case, but endY is pushed
            // down only when the selection spans several lines.
            if (endLayout.isParagraphStart()) {
                if (startLine != endLine) {
                    endY += activity.getPageConfig().paragraphLineHeight - activity.getPageConfig().lineHeight;
                }
                endLineHeight -= activity.getPageConfig().paragraphLineHeight - activity.getPageConfig().lineHeight;
            }
            // Uses postInvalidate, so the redraw can be requested from any thread.
            invalidateView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recycles the handle bitmap and closes any open popup.
     */
    public void release() {
        if (handleBitmap != null) {
            handleBitmap.recycle();
            handleBitmap = null;
        }
        dismissPopup();
    }

    /**
     * Layer order matters: page bitmap and highlight first, then the text over them, chapter text,
     * footer with handles and bookmark icon last. An exception is printed and skips the layers
     * after it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            drawHighlights(canvas);
            drawTextWithSelection(canvas, pageData);
            activity.getPageRenderer().drawChapterText(canvas, pageData);
            drawFooter(canvas, pageData);
            drawTipIcon(canvas, pageData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints one rectangle per selected line, each reaching handleOffset below the line. One line
     * spans startX to endX; two lines give the start line up to its right edge and the end line
     * from its first element; more lines add full middle lines of lineHeight.
     */
    private void drawHighlights(Canvas canvas) {
        try {
            // A missing or recycled bitmap is ignored so the highlight is still drawn.
            canvas.drawBitmap(pageBitmap, 0, 0, null);
        } catch (Exception e) {
        }

        LineLayout startLayout = this.pageData.getLine(startLine);
        LineLayout endLayout = this.pageData.getLine(endLine);

        if (endLine == startLine) {
            canvas.drawRect(startX, startY, endX, endY + handleOffset, selectPaint);
        } else if (startLine + 1 == endLine) {

            canvas.drawRect(startX, startY, startLayout.getElement(
                    startLayout.getElementCount() - 1).getX()
                    + startLayout.getElement(startLayout.getElementCount() - 1).getWidth(), startY + startLineHeight + handleOffset, selectPaint);

            float startX = endLayout.getElement(0).getX();
            float startY;
            // The end line's top is shifted by the paragraph spacing, in the same way setup shifts
            // startY.
            if (endLayout.isParagraphStart()) {
                startY = activity.getPageConfig().paragraphLineHeight - activity.getPageConfig().lineHeight + endLayout.getElement(0).getY();
            } else {
                startY = endLayout.getElement(0).getY();
            }
            canvas.drawRect(startX, startY, this.endX, this.endY + handleOffset, selectPaint);
        } else {
            canvas.drawRect(startX, startY, startLayout.getElement(
                    startLayout.getElementCount() - 1).getX()
                    + startLayout.getElement(startLayout.getElementCount() - 1).getWidth(), startY + startLineHeight + handleOffset, selectPaint);


            for (int i = startLine + 1; i < endLine; i++) {
                LineLayout lineLayout = this.pageData.getLine(i);
                float startY;
                // Each middle line that begins a paragraph is shifted down by the same spacing;
                // its rectangle height is always lineHeight.
                if (lineLayout.isParagraphStart()) {
                    startY = activity.getPageConfig().paragraphLineHeight - activity.getPageConfig().lineHeight + lineLayout.getElement(0).getY();
                } else {
                    startY = lineLayout.getElement(0).getY();
                }
                canvas.drawRect(lineLayout.getElement(0).getX(), startY, lineLayout.getElement(lineLayout.getElementCount() - 1).getX() + lineLayout.getElement(lineLayout.getElementCount() - 1).getWidth(), startY + activity.getPageConfig().lineHeight + handleOffset, selectPaint);
            }

            float startX = this.pageData.getLine(endLine).getElement(0).getX();
            // With three or more lines the last line's top comes from endY minus endLineHeight
            // instead of from its elements.
            float startY = this.endY - endLineHeight;
            canvas.drawRect(startX, startY, this.endX, this.endY + handleOffset, selectPaint);
        }
    }

    /**
     * Cleared by setup when the touch is above, below or beside the paragraph text; otherwise it
     * stays true.
     */
    public boolean hasSelection = true;

    private void drawTextWithSelection(Canvas canvas, PageLayout pageData2) {
        // Holds the page's line count, not a pixel height.
        int pageHeight = pageData2.getLineCount();
        for (int i = 0; i < pageHeight; i++) {
            LineLayout lineLayout = pageData2.getLine(i);
            int elementCount = lineLayout.getElementCount();
            for (int j = 0; j < elementCount; j++) {
                if (i >= startLine && i <= endLine) {
                    if (startLine == endLine) {
                        if (j < startChar || j > endChar) {
                            lineLayout.getElement(j).draw(canvas, activity.getPageConfig().textPaint);
                        } else {
                            lineLayout.getElement(j).draw(canvas, textPaint);
                        }
                    } else if (i == startLine) {
                        if (j < startChar) {
                            lineLayout.getElement(j).draw(canvas, activity.getPageConfig().textPaint);
                        } else {
                            lineLayout.getElement(j).draw(canvas, textPaint);
                        }
                    } else if (i == endLine) {
                        if (j > endChar) {
                            lineLayout.getElement(j).draw(canvas, activity.getPageConfig().textPaint);
                        } else {
                            lineLayout.getElement(j).draw(canvas, textPaint);
                        }
                    } else {
                        lineLayout.getElement(j).draw(canvas, textPaint);
                    }
                } else {
                    lineLayout.getElement(j).draw(canvas, activity.getPageConfig().textPaint);
                }
            }
        }
    }

    /**
     * Places the bookmark icon at the top, 20dp in from the page's right edge, only for recorded
     * pages; failures are printed.
     */
    private void drawTipIcon(Canvas canvas, PageLayout pageData2) {
        try {
            if (pageData2.isRecorded()) {
                canvas.drawBitmap(tipBitmap,
                        activity.getPageConfig().width - tipBitmap.getWidth() - ToolUtils.dpToPx(20),
                        0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the page index range at the left and the current time at the right of the footer, a
     * battery icon, and the two selection handles.
     */
    private void drawFooter(Canvas canvas, PageLayout pageData2) {
        // infoPaint belongs to the shared page config, so its alignment and style are set before
        // each use and left changed afterwards.
        activity.getPageConfig().infoPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(pageData2.startIndex + "/" + pageData2.endIndex,
                activity.getPageConfig().marginLeft,
                activity.getPageConfig().height - activity.getPageConfig().marginBottom,
                activity.getPageConfig().infoPaint);
        activity.getPageConfig().infoPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(this.timeFormat.format(new Date()),
                activity.getPageConfig().width - activity.getPageConfig().marginRight,
                activity.getPageConfig().height - activity.getPageConfig().marginBottom,
                activity.getPageConfig().infoPaint);

        // The battery outline is 16x8dp, its left edge 52dp in from the right margin and its
        // bottom on the footer baseline.
        int iconW = ToolUtils.dpToPx(16);
        int iconH = ToolUtils.dpToPx(8);
        int iconL = (int) ((activity.getPageConfig().width - activity.getPageConfig().marginRight) - ToolUtils.dpToPx(52));
        int iconT = (int) (activity.getPageConfig().height - activity.getPageConfig().marginBottom) - iconH;

        int tipWidth = ToolUtils.dpToPx(2);
        int tipHeight = ToolUtils.dpToPx(3);
        int insideOffset = ToolUtils.dpToPx(1);

        activity.getPageConfig().infoPaint.setStrokeWidth(1);
        activity.getPageConfig().infoPaint.setAntiAlias(true);
        activity.getPageConfig().infoPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(new Rect(iconL, iconT, iconL + iconW, iconT + iconH), activity.getPageConfig().infoPaint);

        // Fill width follows batteryLevel. At level 50 with iconW 32px and insideOffset 2px, the
        // fill runs from iconL+2 to 0.5*32 + iconL - 2 = iconL+14. Level 0 draws no fill.
        float percent = BookActivity.batteryLevel / 100.0f;
        activity.getPageConfig().infoPaint.setStyle(Paint.Style.FILL);
        if (percent != 0) {
            canvas.drawRect(new Rect(iconL + insideOffset, iconT + insideOffset, (int) (percent * iconW) + (iconL + insideOffset - insideOffset * 2), iconT + insideOffset + iconH - insideOffset * 2), activity.getPageConfig().infoPaint);
        }
        // Terminal nub, 2dp wide and 3dp tall, centred vertically on the outline's right side.
        canvas.drawRect(new Rect(iconL + iconW, iconT + (iconH / 2) - (tipHeight / 2), iconL + iconW + tipWidth, iconT + (iconH / 2) - (tipHeight / 2) + tipHeight), activity.getPageConfig().infoPaint);

        // The start bar is handleGap wide just left of startX and spans the start line plus
        // handleOffset at each end, with its dot above it; the end bar sits right of endX, runs
        // from the end line's top to 2*handleOffset below endY, and its dot sits below.
        canvas.drawRect(startX - handleGap, startY - handleOffset, startX, startY + startLineHeight + handleOffset, this.handlePaint);
        canvas.drawBitmap(this.handleBitmap, startX - (handleGap / 2) - (handleWidth / 2), startY - handleHeight, this.handlePaint);
        canvas.drawRect(endX, endY - endLineHeight, endX + handleGap, endY + 2 * handleOffset, this.handlePaint);
        canvas.drawBitmap(this.handleBitmap, endX + (handleGap / 2) - (handleWidth / 2), endY + handleOffset, this.handlePaint);
    }

    /**
     * Joins TextElement characters and StyledTextRun text across the inclusive bounds; other
     * element types add nothing, and lines are joined without separators.
     */
    private String getSelectedText() {
        StringBuffer sb = new StringBuffer();
        if (startLine == endLine) {
            LineLayout lineLayout = pageData.getLine(startLine);
            for (int i = startChar; i <= endChar; i++) {
                PageElement pElement = lineLayout.getElement(i);
                if (pElement instanceof TextElement) {
                    sb.append(((TextElement) pElement).getCharacter());
                } else if (pElement instanceof StyledTextRun) {
                    sb.append(((StyledTextRun) pElement).getRunText());
                }
            }
        } else {
            for (int i = startLine; i <= endLine; i++) {
                LineLayout line = pageData.getLine(i);
                if (i == startLine) {
                    for (int j = startChar; j < line.getElementCount(); j++) {
                        PageElement element = line.getElement(j);
                        if (element instanceof TextElement) {
                            sb.append(((TextElement) element).getCharacter());
                        } else if (element instanceof StyledTextRun) {
                            sb.append(((StyledTextRun) element).getRunText());
                        }
                    }
                } else if (i == endLine) {
                    for (int j = 0; j <= endChar; j++) {
                        PageElement element = line.getElement(j);
                        if (element instanceof TextElement) {
                            sb.append(((TextElement) element).getCharacter());
                        } else if (element instanceof StyledTextRun) {
                            sb.append(((StyledTextRun) element).getRunText());
                        }
                    }
                } else {
                    for (int j = 0; j < line.getElementCount(); j++) {
                        PageElement element = line.getElement(j);
                        if (element instanceof TextElement) {
                            sb.append(((TextElement) element).getCharacter());
                        } else if (element instanceof StyledTextRun) {
                            sb.append(((StyledTextRun) element).getRunText());
                        }
                    }
                }
            }
        }

        return sb.toString();
    }

    /**
     * Does nothing while the current page is missing or has no lines. A down away from the
     * selection returns false after closing the bottom menu; under standard Android dispatch the
     * view then gets no further events of that gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean consumed = true;
        try {
            if (activity.getPageManager().getCurrentPage() != null
                    && activity.getPageManager().getCurrentPage().getLineCount() != 0) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = (int) event.getX();
                        onTouchDown(event);
                        if (!handleHeld) {
                            activity.getPageRenderer().dismissBottomMenu();
                            consumed = false;
                            handleHeld = false;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Only horizontal distance is tested: with a slop of 16px, a straight
                        // downward drag that shifts x by 5px never moves the selection.
                        if (Math.abs(event.getX() - downX) > touchSlop) {
                            onTouchMove(event);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (handleHeld) {
                            showMenu();
                        }
                        handleHeld = false;
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return consumed;
    }

    /**
     * Holds a handle when the touch y lies within 30 density-scaled pixels of the selection's
     * vertical span, and drags the start for any y above endY. With density 2, startY 100 and endY
     * 300, touches between 40 and 360 hold a handle; y 200 drags the start and y 320 drags the
     * end.
     */
    private void onTouchDown(MotionEvent event) {
        dismissPopup();
        int downY = (int) event.getY();
        float expandDistance = 1;
        if (ToolUtils.getScreenDensity() > 0) {
            expandDistance = ToolUtils.getScreenDensity();
        }
        // A touch close to the selected lines grabs a handle
        if (downY < this.endY + 30 * expandDistance
                && downY > this.startY - 30 * expandDistance) {
            this.handleHeld = true;
        }
        if (downY < this.endY) {
            this.draggingStart = true;
        } else {
            this.draggingStart = false;
        }
    }

    /**
     * Moves the dragged end to the element under the pointer and redraws. The start is clamped not
     * to pass endY and the end not to rise above startY, so the two ends stay in order.
     */
    private void onTouchMove(MotionEvent event) {
        float endLastX = -1;
        int i = 0;
        dismissPopup();
        float x = event.getX();
        float y = event.getY();
        if (this.draggingStart) {
            if (y > this.endY) {
                y = this.endY;
            }
            float startLastY = -1;
            while (i < this.pageData.getLineCount()) {
                LineLayout lineLayout = this.pageData.getLine(i);
                // startLastY holds the previous line's bottom, so each y falls into exactly one
                // line's band.
                if (y > startLastY && y <= lineLayout.getBaseline() + lineLayout.getHeight()) {
                    this.startY = lineLayout.getBaseline();
                    this.startLineHeight = lineLayout.getHeight();

                    if (lineLayout.isParagraphStart()) {
                        startY += activity.getPageConfig().paragraphLineHeight - activity.getPageConfig().lineHeight;
                        startLineHeight -= activity.getPageConfig().paragraphLineHeight - activity.getPageConfig().lineHeight;
                    }

                    this.startLine = i;
                    // On the end's own line the start stays at or before endChar: element 0 when
                    // endChar is 0, endChar itself when x is past the element before it, else the
                    // first element whose right edge reaches x.
                    if (this.endLine == i) {
                        if (this.endChar == 0) {
                            this.startX = lineLayout.getElement(this.endChar).getX();
                            this.startChar = this.endChar;
                            break;
                        }
                        PageElement element = lineLayout.getElement(this.endChar - 1);
                        if (x > element.getX() + element.getWidth()) {
                            this.startX = lineLayout.getElement(this.endChar).getX();
                            this.startChar = this.endChar;
                            break;
                        }
                        // The line loop's index is reused here; the break after this loop ends the
                        // outer loop as well.
                        for (i = 0; i < this.endChar; i++) {
                            element = lineLayout.getElement(i);
                            if (x > endLastX && x <= element.getX() + element.getWidth()) {
                                this.startX = element.getX();
                                this.startChar = i;
                                break;
                            }
                            endLastX = element.getX() + element.getWidth();
                        }
                        break;
                    }
                    // On another line, x at or right of the last element's left edge selects that
                    // element; otherwise the first element whose right edge reaches x. A line
                    // without elements puts the start at the left margin.
                    if (lineLayout.getElementCount() > 0) {
                        PageElement element = lineLayout.getElement(
                                lineLayout.getElementCount() - 1);
                        if (x >= element.getX()) {
                            this.startX = element.getX();
                            this.startChar = lineLayout.getElementCount() - 1;
                            break;
                        }
                        for (i = 0; i < lineLayout.getElementCount(); i++) {
                            element = lineLayout.getElement(i);
                            if (x > endLastX && x <= element.getX() + element.getWidth()) {
                                this.startX = element.getX();
                                this.startChar = i;
                                break;
                            }
                            endLastX = element.getX() + element.getWidth();
                        }
                        break;
                    }
                    this.startX = activity.getPageConfig().marginLeft;
                    this.startChar = 0;
                    break;
                }
                startLastY = lineLayout.getBaseline() + lineLayout.getHeight();
                i++;
            }
        } else {
            if (y < this.startY) {
                y = this.startY;
            }
            // Scans from the bottom; because a line's baseline is its top, this picks the lowest
            // line whose top is at or above y.
            for (i = this.pageData.getLineCount() - 1; i >= 0; i--) {
                LineLayout lineLayout = this.pageData.getLine(i);
                if (y >= lineLayout.getBaseline()) {
                    this.endLine = i;
                    this.endY = lineLayout.getBaseline() + lineLayout.getHeight();
                    this.endLineHeight = lineLayout.getHeight();
                    if (lineLayout.isParagraphStart()) {
                        endLineHeight -= activity.getPageConfig().paragraphLineHeight - activity.getPageConfig().lineHeight;
                    }
                    // On the start's own line the end stays at or after startChar: the same
                    // element when startChar is last on the line or x is left of the next element,
                    // else the rightmost element whose left edge is at or before x.
                    if (this.startLine == i) {
                        PageElement element;
                        if (this.startChar == lineLayout.getElementCount() - 1) {
                            element = lineLayout.getElement(this.startChar);
                            this.endX = element.getX() + element.getWidth();
                            this.endChar = this.startChar;
                            break;
                        }
                        if (x < lineLayout.getElement(this.startChar + 1).getX()) {
                            element = lineLayout.getElement(this.startChar);
                            this.endX = element.getX() + element.getWidth();
                            this.endChar = this.startChar;
                            break;
                        }
                        for (i = lineLayout.getElementCount() - 1; i > this.startChar; i--) {
                            element = lineLayout.getElement(i);
                            if (x >= element.getX()) {
                                this.endX = element.getX() + element.getWidth();
                                this.endChar = i;
                                break;
                            }
                        }
                        break;
                    }
                    // On another line, x at or left of the first element selects element 0;
                    // otherwise the rightmost element whose left edge is at or before x.
                    if (lineLayout.getElementCount() > 0) {
                        PageElement element = lineLayout.getElement(0);
                        if (x <= element.getX()) {
                            this.endX = element.getX() + element.getWidth();
                            this.endChar = 0;
                            break;
                        }
                        for (i = lineLayout.getElementCount() - 1; i >= 0; i--) {
                            element = lineLayout.getElement(i);
                            if (x >= element.getX()) {
                                this.endX = element.getX() + element.getWidth();
                                this.endChar = i;
                                break;
                            }
                        }
                        break;
                    }
                    // A line without elements puts the end at the left margin with endChar 0.
                    this.endX = activity.getPageConfig().marginLeft;
                    this.endChar = 0;
                    break;
                }
            }
        }
        // selectedText is not updated here; showMenu refreshes it when the finger lifts.
        invalidateView();
    }

    /**
     * Recomputes selectedText first so the popup's listeners see the dragged bounds.
     */
    public void showMenu() {
        selectedText = getSelectedText();
        showPopup();
    }


    enum PopupPosition {
        TOP, CENTER, BOTTOM
    }

    ;

    /**
     * Places the popup 20dp below endY; if 86dp from there passes the page height it goes 76dp
     * above startY, and if that is closer than 10dp to the top it is centred. At density 2 with
     * page height 1000, endY 900 gives 940+172 > 1000, so y becomes startY-152: 248 for startY
     * 400.
     */
    private void showPopup() {
        PopupPosition position = PopupPosition.BOTTOM;
        int y = (int) (endY + ToolUtils.dpToPx(20));
        if (y + ToolUtils.dpToPx(86) > activity.getPageConfig().height) {
            y = (int) (startY - ToolUtils.dpToPx(76));
            position = PopupPosition.TOP;
            if (y < ToolUtils.dpToPx(10)) {
                position = PopupPosition.CENTER;
                y = (int) ((activity.getPageConfig().height / 2.0f) - ToolUtils.dpToPx(30));
            }
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        // A new popup is inflated each time, with the share listener on the first button and the
        // copy listener on the second, both bound to this view.
        View taProgressDialog = View.inflate(activity, R.layout.dialog_selecttext_layout, null);
        popupWindow = new PopupWindow(taProgressDialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tabBtn1 = (TextView) taProgressDialog.findViewById(R.id.dialog_selecttext_layout_btn_1);
        tabBtn1.setOnClickListener(new ShareClickListener(this));
        TextView tabBtn2 = (TextView) taProgressDialog.findViewById(R.id.dialog_selecttext_layout_btn_2);
        tabBtn2.setOnClickListener(new CopyClickListener(this));

        View s = taProgressDialog.findViewById(R.id.dialog_selecttext_layout_upon);
        // Only the TOP position uses the top background; CENTER shares the bottom one.
        if (position == PopupPosition.TOP) {
            s.setBackgroundResource(R.drawable.bg_share_copy_t);
        } else {
            s.setBackgroundResource(R.drawable.bg_share_copy_b);
        }
        s.getBackground().setAlpha(250);
        // y is in page coordinates, so topOffset is added to place the popup within the window.
        popupWindow.showAtLocation(taProgressDialog, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y + activity.getPageConfig().topOffset);
        // update() is called only below Android N (API level 24).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
        {
        	popupWindow.update();
        }
    }

    /**
     * Clears the reference after dismissing, so a later call only acts on a popup that is still
     * showing.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void invalidateView() {
        postInvalidate();
    }
}
