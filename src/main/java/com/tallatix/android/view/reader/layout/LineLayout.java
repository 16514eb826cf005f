/*
 * Holds one line of page elements and places them horizontally. Callers set the width, offsets,
 * baseline, top and gap and add elements, then call layout. layout chooses a gap for the align
 * mode and writes x, the baseline as y, and the line's top as height into each element. draw
 * paints the elements, then strokes underlines beneath runs of selected TextElements or underlined
 * StyledTextRuns. release clears each element's text; toString joins their characters.
 */
package com.tallatix.android.view.reader.layout;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.tallatix.android.common.util.ToolUtils;

import java.util.ArrayList;

public class LineLayout {
    /**
     * Align modes read by layout; any other value keeps the default gap and leaves the cursor as
     * set.
     */
    public static final int MODE_JUSTIFY = 0;
    public static final int MODE_LEFT = 1;
    public static final int MODE_RIGHT = 2;
    public static final int MODE_CENTER = 3;
    private ArrayList<PageElement> items = null;
    /**
     * While true, layout returns at once, so positions from an earlier layout are kept.
     */
    private boolean locked = false;
    private boolean lastLine = false;
    /**
     * In justify mode, caps the stretched gap at the value last passed to setGap.
     */
    private boolean limitGap = false;
    /**
     * Added to left in every mode's fit check, but added to the cursor only in justify and left
     * modes.
     */
    private float startOffset = 0f;
    private float marginTop = 0f;
    private float maxWidth = 0f;
    private float left = 0f;
    private float top = 0f;
    /**
     * x of the first element; layout adds to it in place, so the result depends on the value held
     * before the call.
     */
    private float cursor = 0f;
    private float baseline = 0f;
    private float gap = 0f;
    /**
     * layout resets gap from this on each call before adjusting it, so a gap changed by an earlier
     * call does not carry over.
     */
    private float defaultGap = 0f;
    private int level = 0;
    private int alignMode = MODE_JUSTIFY;

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLastLine(boolean lastLine) {
        this.lastLine = lastLine;
    }

    public boolean isLastLine() {
        return lastLine;
    }

    public void setLimitGap(boolean limitGap) {
        this.limitGap = limitGap;
    }

    public boolean isLimitGap() {
        return limitGap;
    }

    public void setAlignMode(int mode) {
        this.alignMode = mode;
    }

    public int getAlignMode() {
        return this.alignMode;
    }

    public void setGap(float gap) {
        this.gap = gap;
        this.defaultGap = gap;
    }

    public float getGap() {
        return this.gap;
    }

    public void setMarginTop(float marginTop) {
        this.marginTop = marginTop;
    }

    public float getMarginTop() {
        return this.marginTop;
    }

    public void setMaxWidth(float maxWith) {
        this.maxWidth = maxWith;
    }

    public float getMaxWidth() {
        return this.maxWidth;
    }

    public void setLeft(float left) {
        this.left = left;
    }

    public float getLeft() {
        return this.left;
    }

    public float getTop() {
        return this.top;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public void setCursor(float cursor) {
        this.cursor = cursor;
    }

    public float getCursor() {
        return this.cursor;
    }

    public void setBaseline(float y) {
        this.baseline = y;
    }

    public float getBaseline() {
        return this.baseline;
    }

    public void setStartOffset(float offset) {
        this.startOffset = offset;
    }

    public float getStartOffset() {
        return this.startOffset;
    }

    public LineLayout() {
        this.items = new ArrayList();
    }

    public void addItem(PageElement element) {
        this.items.add(element);
    }

    /**
     * An index at or past the current size is ignored instead of throwing.
     */
    public void removeItem(int location) {
        if (this.items != null && location < this.items.size()) {
            this.items.remove(location);
        }
    }

    public ArrayList<PageElement> getItems() {
        return this.items;
    }

    public PageElement getItem(int location) {
        return this.items.get(location);
    }

    public PageElement getElement(int location) {
        return getItem(location);
    }

    public int getElementCount() {
        return getItemCount();
    }

    /** The first line of a paragraph, which the pager marks with the last-line flag. */
    public boolean isParagraphStart() {
        return isLastLine();
    }

    /**
     * The top field doubles as height: layout copies it into every element's height.
     */
    public float getHeight() {
        return getTop();
    }

    public int getItemCount() {
        return this.items.size();
    }

    public void layout() {
        if (!this.locked) {
            // left plus startOffset is the space the fit checks treat as already used; the cursor
            // field is read only when items are placed.
            float cursor = this.left + this.startOffset;
            int count = getItemCount();
            this.gap = this.defaultGap;
            switch (this.alignMode) {
            // Spreads the slack over count-1 gaps. For example, left 200, startOffset 20, maxWidth
            // 300 and five items give gap 80/4 = 20, cut to defaultGap when limitGap is set and 20
            // is larger. With one item the gap stays at its default.
            case MODE_JUSTIFY:
                if (cursor >= this.maxWidth) {
                    this.gap = 0f;
                } else {
                    if (count - 1 > 0) {
                        this.gap = (this.maxWidth - cursor) / ((float) (count - 1));
                    }
                    if (this.limitGap && this.gap > this.defaultGap) {
                        this.gap = this.defaultGap;
                    }
                }
                this.cursor += this.startOffset;
                break;
            // Keeps the default gap unless count-1 gaps would pass maxWidth, then shrinks it to
            // fit. For example, left 280, gap 10 and five items give 280+40 = 320 > 300, so the
            // gap becomes 20/4 = 5.
            case MODE_LEFT:
                if (cursor >= this.maxWidth) {
                    this.gap = 0f;
                } else if (count - 1 > 0 && ((float) (count - 1)) * this.gap + cursor > this.maxWidth) {
                    this.gap = (this.maxWidth - cursor) / ((float) (count - 1));
                }
                this.cursor += this.startOffset;
                break;
            // Same shrink rule, then the cursor moves by maxWidth minus left minus the gaps. For
            // example, cursor 0, maxWidth 300, left 200, five items and gap 10 give 60.
            // startOffset is not added here.
            case MODE_RIGHT:
                if (count - 1 > 0 && ((float) (count - 1)) * this.gap + cursor > this.maxWidth) {
                    this.gap = (this.maxWidth - cursor) / ((float) (count - 1));
                }
                // With no items count-1 is -1, so this term subtracts one gap instead of adding
                // gaps.
                this.cursor = (this.cursor + this.maxWidth) - (this.left + (((float) (count - 1)) * this.gap));
                break;
            // Same shrink rule, then the cursor moves by half the slack: 30 in the right-mode
            // example.
            case MODE_CENTER:
                if (count - 1 > 0 && ((float) (count - 1)) * this.gap + cursor > this.maxWidth) {
                    this.gap = (this.maxWidth - cursor) / ((float) (count - 1));
                }
                this.cursor += (this.maxWidth - (this.left + (((float) (count - 1)) * this.gap))) / 2.0f;
                break;
            default:
                break;
            }
            // Each next x is the previous element's right edge plus the gap.
            cursor = this.cursor;
            for (int i = 0; i < count; i++) {
                PageElement item = this.items.get(i);
                item.setHeight(this.top);
                item.setY(this.baseline);
                item.setX(cursor);
                cursor += item.getWidth() + this.gap;
            }
        }
    }

    /**
     * Copies the current baseline into every element's y without touching x or height, and runs
     * even when the line is locked.
     */
    public void applyBaseline() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            this.items.get(i).setY(this.baseline);
        }
    }

    public void draw(Canvas canvas, Paint paint) {
        // -1 in underLineX means no underline segment is open; the four values hold the open
        // segment's start and end points.
        float underLineX = -1f;
        float underLineY = -1f;
        float underLineUX = -1f;
        float underLineUY = -1f;
        // Underlines sit 4dp below each element's y plus height. The 1.5dp stroke width is set on
        // the caller's paint and remains after return.
        float offset = ToolUtils.dpToPx(4.0f);
        paint.setStrokeWidth(ToolUtils.dpToPx(1.5f));
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            PageElement item = this.items.get(i);
            item.draw(canvas, paint);
            if (item instanceof TextElement) {
                TextElement te = (TextElement) item;
                if (te.isSelected()) {
                    // A selected element opens a segment at its left edge or, if one is open,
                    // moves the end to its right edge, so adjacent selections join into one line.
                    if (-1f == underLineX) {
                        underLineX = te.getX();
                        underLineY = (te.getY() + te.getHeight()) + offset;
                        underLineUX = te.getX() + te.getWidth();
                        underLineUY = (te.getY() + te.getHeight()) + offset;
                    } else {
                        underLineUX = te.getX() + te.getWidth();
                        underLineUY = (te.getY() + te.getHeight()) + offset;
                    }
                } else if (-1f == underLineX) {
                    continue;
                } else {
                    // The first unselected element after a segment closes it: the line is drawn
                    // and the sentinel restored.
                    canvas.drawLine(underLineX, underLineY, underLineUX, underLineUY, paint);
                    underLineUX = -1f;
                    underLineUY = -1f;
                    underLineX = -1f;
                    underLineY = -1f;
                }
            } else if (item instanceof StyledTextRun) {
                StyledTextRun str = (StyledTextRun) item;
                if (str.isUnderline()) {
                    if (-1f == underLineX) {
                        underLineX = str.getX();
                        underLineY = (str.getY() + str.getHeight()) + offset;
                        underLineUX = str.getX() + str.getWidth();
                        underLineUY = (str.getY() + str.getHeight()) + offset;
                    } else {
                        underLineUX = str.getX() + str.getWidth();
                        underLineUY = (str.getY() + str.getHeight()) + offset;
                    }
                } else if (-1f == underLineX) {
                    continue;
                } else {
                    canvas.drawLine(underLineX, underLineY, underLineUX, underLineUY, paint);
                    underLineUX = -1f;
                    underLineUY = -1f;
                    underLineX = -1f;
                    underLineY = -1f;
                }
            } else if (-1f == underLineX) {
                continue;
            } else {
                canvas.drawLine(underLineX, underLineY, underLineUX, underLineUY, paint);
                underLineUX = -1f;
                underLineUY = -1f;
                underLineX = -1f;
                underLineY = -1f;
            }
        }
        // Draws a segment still open after the last element.
        if (-1f != underLineX) {
            canvas.drawLine(underLineX, underLineY, underLineUX, underLineUY, paint);
        }
    }

    @Override
    public String toString() {
        // TextElement and StyledTextRun items add their text, other types add nothing, and the
        // first null item ends the scan.
        String text = "";
        for (int i = 0; i < getItemCount(); i++) {
            if (this.items.get(i) != null) {
                if (this.items.get(i) instanceof TextElement) {
                    text = text + ((TextElement) this.items.get(i)).getCharacter();
                } else if (this.items.get(i) instanceof StyledTextRun) {
                    text = text + ((StyledTextRun) this.items.get(i)).getRunText();
                }
            } else {
                return text;
            }
        }
        return text;
    }

    /**
     * Elements stay in the list; only their text is cleared.
     */
    public void release() {
        int count = getItemCount();
        for (int i = 0; i < count; i++) {
            this.items.get(i).clearText();
        }
    }
}
