/*
 * Draws a text-selection layer over the up-and-down list, where the user drags two handles to
 * choose a range of the list's lines and then gets a share/copy popup for that range.
 * TextSelectionFactory.create picks the first range from the touch point, builds the overlay, sets
 * startIndex, endIndex and the two anchor points, then calls showPopup. onDraw paints the
 * highlight, the lines and the handles, and it rebuilds the handle hit rectangles that
 * onTouchEvent tests on the next ACTION_DOWN. ACTION_MOVE feeds updateSelection, and ACTION_UP
 * rebuilds selectedText and shows the popup again. Points are kept relative to the list's top-left
 * corner, so touches are shifted by listLeft and listTop before use.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HoldOverlay extends View {
    /**
     * Anchor of the selection start: x lies inside the start line and y is that line's bottom, in
     * list coordinates; endPoint does the same for the end line.
     */
    Point startPoint = new Point();
    Point endPoint = new Point();
    /**
     * 选中文本开始行的 columnIndex
     */
    private int startIndex;
    /**
     * 选中文本结束行的 columnIndex
     */
    private int endIndex;
    /**
     * 选中文本开始的行
     */
    private Line startLine;
    /**
     * 选中文本结束的行
     */
    private Line endLine;
    /**
     * Position of the list inside its parent; drawing and touch coordinates are shifted by these
     * values so every point stays in list space.
     */
    private int listLeft;
    private int listTop;
    private int touchSlop;
    /**
     * Extra height below a line's bottom that is added to the highlight and the handle bars; the
     * end handle bar uses twice this value.
     */
    private float strokeOffset = ToolUtils.dpToPx(5);
    private float handleWidth = ToolUtils.dpToPx(2);
    private Paint selectionPaint = new Paint();
    private Paint handlePaint = new Paint();
    private Point touchDownPoint = new Point();
    /**
     * Hit areas for the two handles, rebuilt on each draw; before the first draw they are empty,
     * so contains() fails for them.
     */
    private Rect startHandleRect = new Rect();
    private Rect endHandleRect = new Rect();
    /**
     * Half the side of the square hit area around each handle, so 20dp gives a 40dp-wide target.
     */
    private int handleTouchRadius = ToolUtils.dpToPx(20);
    /**
     * Tells which handle the current gesture drags; it is set on ACTION_DOWN and read by
     * updateSelection and ACTION_UP.
     */
    private HandleState handleState = HandleState.NORMAL;
    /**
     * 选中文本内容
     */
    public StringBuilder selectedText = new StringBuilder();
    private PopupWindow popupWindow;
    private Bitmap handleBitmap;
    /**
     * Same list object as listView.lines; startIndex and endIndex index into it.
     */
    private List<Line> lines;
    /**
     * 显示数据的列表视图
     */
    UpAndDownExpandableListView listView;

    /**
     * Private, so instances come from TextSelectionFactory, which sets the indices and points
     * afterwards; touchPoint is not used here. It reads the list position and picks the handle
     * bitmap and colours from the book settings.
     */
    private HoldOverlay(Context context, ArrayList<Line> lines,
                        UpAndDownExpandableListView v, Point touchPoint) {
        super(context);
        listLeft = v.getLeft();
        listTop = v.getTop();
        this.listView = v;
        this.lines = lines;
        BookSettingInfo settings = v.host.getBookSettings();
        // Theme 4 outside night mode gets the point_orange bitmap and its colours; every other
        // combination gets the point_black set.
        if (!settings.isNightMode() && settings.getTheme() == 4) {
            handleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.point_orange);
            handlePaint.setColor(0xFFCD7A22);
            selectionPaint.setColor(0xC76C6F48);
        } else {
            handleBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.point_black);
            handlePaint.setColor(0xFF555555);
            selectionPaint.setColor(0xFF999999);
        }
        // Minimum movement before ACTION_MOVE is taken as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        // Shifts the canvas so that all drawing below uses list coordinates.
        canvas.translate(listLeft, listTop);
        // Reads the lines again because updateSelection may have changed the indices since the
        // last draw.
        startLine = lines.get(startIndex);
        endLine = lines.get(endIndex);
        // draw selection rect area
        if (endIndex == startIndex) {
            // Single-line selection: one rectangle from start x to end x, from the line's text top
            // to a little below its bottom.
            canvas.drawRect(startPoint.x, startPoint.y - startLine.getTextHeight(), endPoint.x, endPoint.y + strokeOffset, selectionPaint);
        } else {
            // first line
            canvas.drawRect(startPoint.x, startPoint.y - startLine.getTextHeight(), startLine.lineWidth, startPoint.y + strokeOffset, selectionPaint);
            // last line
            canvas.drawRect(endLine.getIndentWidth(), endPoint.y - endLine.getTextHeight(), endPoint.x, endPoint.y + strokeOffset, selectionPaint);
            // middle lines
            if (startIndex + 1 < endIndex) {
                Line line;
                // Middle lines are highlighted whole, from their indent to the full line width.
                for (int i = startIndex + 1; i < endIndex; i++) {
                    line = lines.get(i);
                    canvas.drawRect(line.getIndentWidth(), line.getBottom() - line.getTextHeight(), line.lineWidth, line.getBottom() + strokeOffset, selectionPaint);
                }
            }
        }
        // draw lines
        canvas.save();
        // Clips to the view size minus the offset on both sides. For example, a width of 1080 with
        // listLeft 20 clips at x 1040 in the shifted space.
        canvas.clipRect(new Rect(0, 0, getWidth() - (listLeft * 2), getHeight() - (listTop * 2)));
        // Lines are drawn after the highlight so the text sits on top of it.
        for (Line line : lines) {
            line.draw(canvas);
        }
        canvas.restore();
        // draw handle
        canvas.drawRect(startPoint.x - handleWidth, startPoint.y - startLine.getTextHeight(), startPoint.x, startPoint.y + strokeOffset, handlePaint);
        // Centres the start handle bitmap on its bar, just above the start line's text top.
        canvas.drawBitmap(handleBitmap, startPoint.x - handleWidth / 2 - handleBitmap.getWidth() / 2, startPoint.y - startLine.getTextHeight() - handleBitmap.getHeight(), handlePaint);
        canvas.drawRect(endPoint.x, endPoint.y - endLine.getTextHeight(), endPoint.x + handleWidth, endPoint.y + strokeOffset * 2, handlePaint);
        // The end handle bitmap hangs below the end line, starting strokeOffset under its bottom.
        canvas.drawBitmap(handleBitmap, endPoint.x + handleWidth / 2 - handleBitmap.getWidth() / 2, endPoint.y + strokeOffset, handlePaint);
        // set up handle rect
        startHandleRect.left = startPoint.x - handleTouchRadius;
        startHandleRect.top = startPoint.y - handleTouchRadius;
        startHandleRect.right = startPoint.x + handleTouchRadius;
        startHandleRect.bottom = startPoint.y + handleTouchRadius;
        // Moves the start hit box up by the text height plus half the bitmap width, so it covers
        // the bitmap above the line and not the line bottom.
        startHandleRect.offset(0, -handleBitmap.getWidth() / 2 - startLine.getTextHeight());
        endHandleRect.left = endPoint.x - handleTouchRadius;
        endHandleRect.top = endPoint.y - handleTouchRadius;
        endHandleRect.right = endPoint.x + handleTouchRadius;
        endHandleRect.bottom = endPoint.y + handleTouchRadius;
        // Moves the end hit box down by half the bitmap width, toward the bitmap that hangs below
        // the end line.
        endHandleRect.offset(0, handleBitmap.getWidth() / 2);
        super.onDraw(canvas);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Converts the touch to list coordinates so it matches the hit rectangles and the line
        // positions.
        int x = (int) (event.getX() - listLeft);
        int y = (int) (event.getY() - listTop);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch hides the popup; ACTION_UP shows it again unless the overlay was
                // closed.
                dismissPopup();
                if (startHandleRect.contains(x, y)) {// hold start
                    handleState = HandleState.TOP;
                } else if (endHandleRect.contains(x, y)) {// hold end
                    handleState = HandleState.BOTTOM;
                } else if (y > endPoint.y || y < startPoint.y - startLine.getTextHeight()) {// hold outside
                    listView.dismissHoldOverlay();
                    handleState = HandleState.CLOSE;
                } else {
                    handleState = HandleState.NORMAL;
                }
                touchDownPoint.set(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Updates only after a move larger than touchSlop from the last update point,
                // which is then reset, so small jitter does not move a handle.
                if (Math.abs(x - touchDownPoint.x) > touchSlop || Math.abs(y - touchDownPoint.y) > touchSlop) {
                    updateSelection(x, y);
                    postInvalidate();
                    touchDownPoint.set(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (handleState != HandleState.CLOSE) {
                    showPopup();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void updateSelection(int x, int y) {
        Line line;
        switch (handleState) {
            case TOP:
                for (int i = 0; i <= endIndex; i++) {
                    line = lines.get(i);
                    // Takes the first line whose vertical middle lies below y and whose text top
                    // is not above the list top. For example, a line with bottom 200 and text
                    // height 40 is picked when y < 180. If no line matches, the start stays where
                    // it was.
                    if (line.getBottom() - line.getTextHeight() / 2 > y && line.getBottom() - line.getTextHeight() >= 0) {
                        startIndex = i;
                        startPoint.set(line.getWordX(x), line.getBottom());
                        break;
                    }
                }
                break;
            case BOTTOM:
                for (int i = lines.size() - 1; i >= startIndex; i--) {
                    line = lines.get(i);
                    // Takes the last line whose middle lies above y, whose bottom fits inside the
                    // list height and whose type is neither 4 nor 5.
                    if (line.getBottom() - line.getTextHeight() / 2 < y) {
                        if ( line.getBottom() <= listView.getHeight() &&  line.type != 5 && line.type != 4) {
                            endIndex = i;
                            endPoint.set(line.getWordX(x), line.getBottom());
                            break;
                        }
                    }
                }
            default:
                break;
        }
    }

    /**
     * Frees the handle bitmap and closes the popup; onDraw dereferences handleBitmap, so the
     * overlay must not be drawn after this.
     */
    void release() {
        if (handleBitmap != null) {
            handleBitmap.recycle();
            handleBitmap = null;
        }
        dismissPopup();
    }

    private void showPopup() {
        // calculate selection text
        startLine = lines.get(startIndex);
        endLine = lines.get(endIndex);
        selectedText.setLength(0);
        if (endIndex == startIndex) {
            selectedText.append(startLine.textBetween(startPoint.x, endPoint.x));
        } else if (endIndex > startIndex) {
            selectedText.append(startLine.textBetween(startPoint.x, startLine.lineWidth));
            if (endIndex > startIndex + 1) {
                String lineText;
                for (int i = startIndex + 1; i < endIndex; i++) {
                    lineText = lines.get(i).toString();
                    selectedText.append(lineText);
                }
            }
            selectedText.append(endLine.textBetween(0, endPoint.x));
        }
        // show popup
        PopupPosition position = PopupPosition.BOTTOM;
        // Places the popup 20dp below the end line. If that plus 66dp passes the list height, it
        // goes 46dp above the start line, less that line's height. If that lands within 10dp of
        // the top, it is centred. Example: height 1000px at density 1, endPoint.y 950, listTop 0
        // gives 970 + 66 > 1000, so the top position is tried.
        int y = endPoint.y + listTop + ToolUtils.dpToPx(20);
        if (y + ToolUtils.dpToPx(66) > listView.getHeight()) {
            y = startPoint.y + listTop - startLine.lineHeight - ToolUtils.dpToPx(46);
            position = PopupPosition.TOP;
            if (y < ToolUtils.dpToPx(10)) {
                position = PopupPosition.CENTER;
                y = listView.getHeight() / 2 - ToolUtils.dpToPx(30);
            }
        }
        // Closes any previous popup before a new one is made, so at most one is showing.
        dismissPopup();
        View popupView = View.inflate(getContext(), R.layout.dialog_selecttext_layout, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) popupView.findViewById(R.id.dialog_selecttext_layout_btn_1))
                .setOnClickListener(new ShareClickListener(this));
        ((TextView) popupView.findViewById(R.id.dialog_selecttext_layout_btn_2))
                .setOnClickListener(new HoldDownCopyListener(this));
        // The background matches the side of the selection that the popup appears on.
        View upon = popupView.findViewById(R.id.dialog_selecttext_layout_upon);
        if (position == PopupPosition.TOP) {
            upon.setBackgroundResource(R.drawable.bg_share_copy_t);
        } else {
            upon.setBackgroundResource(R.drawable.bg_share_copy_b);
        }
        upon.getBackground().setAlpha(250);
        popupWindow.showAtLocation(popupView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
        if (android.os.Build.VERSION.SDK_INT < 24) {
            popupWindow.update();
        }
    }

    private void dismissPopup() {
        // The reference is cleared only when the popup was showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * NORMAL means the touch landed between the handles; CLOSE means the touch dismissed the
     * overlay.
     */
    enum HandleState {
        TOP, BOTTOM, NORMAL, CLOSE
    }

    /**
     * TOP selects the _t background and the other two values select _b.
     */
    enum PopupPosition {
        TOP, CENTER, BOTTOM
    }

    public static class TextSelectionFactory {

        /**
         * Returns null when the list has no lines or no valid range. Start is the last type 2 or 3
         * line whose text top is above touchPoint.y; scanning stops at the first such line at or
         * below it. End is the last line scanned that fits inside the list height and is not type
         * 4 or 5.
         */
        public static HoldOverlay create(Context context, UpAndDownExpandableListView listView, Point touchPoint) {
            HoldOverlay view = null;
            int start = 0;
            int end = 0;
            ArrayList<Line> lines = listView.lines;
            if(ToolUtils.isListEmpty(lines))
                return view;
            Line startLine = lines.get(0);
            // A first line whose text top is cut off above the list is not used as the default
            // start.
            if (startLine.getBottom() - startLine.getTextHeight() < 0) {
                start = 1;
            }
            for (int i = 0; i < lines.size(); i++) {
                Line line = lines.get(i);
                if (line.type == 3 || line.type == 2) {
                    if (line.getBottom() - line.getTextHeight() < touchPoint.y) {
                        start = i;
                    } else {
                        break;
                    }
                }
                if (line.getBottom() <= listView.getHeight() && line.type != 5 && line.type != 4) {
                    end = i;
                }
            }
            // With no range, no overlay is built and null is returned. For example, start is 1 but
            // no line qualifies as the end, so end stays 0.
            if (start <= end) {
                Line startLine0 = lines.get(start);
                Line endLine = lines.get(end);
                view = new HoldOverlay(context, lines, listView, touchPoint);
                view.startIndex = start;
                view.endIndex = end;
                // The first selection runs from the start line's indent to the full width of the
                // end line.
                view.startPoint.x = startLine0.getIndentWidth();
                view.startPoint.y = startLine0.getBottom();
                view.endPoint.x = endLine.lineWidth;
                view.endPoint.y = endLine.getBottom();
                // The popup appears at once, holding the text of the first selection.
                view.showPopup();
            }
            return view;
        }
    }

}
