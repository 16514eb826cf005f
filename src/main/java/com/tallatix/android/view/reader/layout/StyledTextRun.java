/*
 * Page element that draws one run of text with its own size offset, bold flag and underline flag.
 * draw and drawAt build the same paint and differ only in the added x and y. The underline flag is
 * not drawn here; LineLayout reads it to stroke underlines.
 */
package com.tallatix.android.view.reader.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

public class StyledTextRun extends PageElement {
    private float sizeOffset;
    private String runText = "";
    private boolean bold = false;
    private boolean underline = false;

    public void setSizeOffset(float offset) {
        this.sizeOffset = offset;
    }

    public float getSizeOffset() {
        return this.sizeOffset;
    }

    public String getRunText() {
        return this.runText;
    }

    public void setRunText(String runText) {
        this.runText = runText;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        Paint localPaint = paint;
        // A copy of the paint is made whenever size, weight or colour will change, so the caller's
        // paint is not altered; otherwise the caller's paint is used directly.
        if (!(0f == this.sizeOffset && !this.bold && !hasText())) {
            localPaint = new Paint(paint);
        }
        if (0f != this.sizeOffset) {
            // Size is relative to the caller's, so 16 with offset -2 draws at 14.
            localPaint.setTextSize(paint.getTextSize() + this.sizeOffset);
        }
        if (this.bold) {
            // Style 1 is Typeface.BOLD.
            localPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, 1));
        }
        // With inherited text present the run draws in a fixed colour instead of the paint's.
        if (hasText()) {
            localPaint.setColor(-8947849);
        }
        // The baseline is y plus height, which LineLayout.layout fills from the line's baseline
        // and top.
        canvas.drawText(this.runText, getX(), getY() + getHeight(), localPaint);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        // Touches are never consumed by a run.
        return false;
    }

    @Override
    public PageElement copy() {
        // The copy takes text, style, index, height and inherited text, but x and y are not set.
        StyledTextRun ne = new StyledTextRun();
        ne.setRunText(this.runText);
        ne.setSizeOffset(this.sizeOffset);
        ne.setIndex(getIndex());
        ne.setBold(this.bold);
        ne.setUnderline(this.underline);
        ne.setHeight(getHeight());
        ne.setText(getText());
        return ne;
    }

    /**
     * Same paint setup as draw; only the position shifts by _x and _y.
     */
    @Override
    public void drawAt(Canvas canvas, Paint paint, float _x, float _y) {
        Paint localPaint = paint;
        if (!(0f == this.sizeOffset && !this.bold && !hasText())) {
            localPaint = new Paint(paint);
        }
        if (0f != this.sizeOffset) {
            localPaint.setTextSize(paint.getTextSize() + this.sizeOffset);
        }
        if (this.bold) {
            localPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, 1));
        }
        if (hasText()) {
            localPaint.setColor(-8947849);
        }
        canvas.drawText(this.runText, getX() + _x, (getY() + getHeight()) + _y, localPaint);
    }

    /**
     * This checks the inherited text from getText(), not runText.
     */
    @Override
    public boolean hasText() {
        String txt = getText();
        return txt != null && txt.length() > 0;
    }

    @Override
    public void release() {
    }

    public void setBold(boolean isBold) {
        this.bold = isBold;
    }

    public boolean isBold() {
        return this.bold;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isUnderline() {
        return this.underline;
    }

    @Override
    public void clearText() {
        // Empties the run text and nulls the inherited text; LineLayout.release calls this on
        // every element.
        this.runText = "";
        setText(null);
    }
}
