/*
 * Places a single character on a reader page. It is drawn with the caller's Paint, adjusted for
 * its own size change, bold flag and text marker. A non-empty text string acts as a flag: the
 * character is drawn in grey, and isSelected reports true whatever the selected field holds. draw
 * and drawAt differ only in the offset added to the position.
 */
package com.tallatix.android.view.reader.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * 文本元素
 *
 */
public class TextElement extends PageElement {

    private char character;

    /**
     * Added to the paint's text size when drawing; 0 keeps the caller's size.
     */
    private float textSizeDelta;

    private boolean bold = false;

    private boolean selected = false;

    private boolean marked = false;

    public void setTextSizeDelta(float delta) {
        this.textSizeDelta = delta;
    }

    public float getTextSizeDelta() {
        return this.textSizeDelta;
    }

    public int measureWidth(Paint paint) {

        // Returns 0 whatever the paint.
        return 0;
    }

    public void setCharacter(char character) {
        this.character = character;
    }

    public char getCharacter() {
        return this.character;
    }

    @Override
    public int getType() {
        return PageElement.TYPE_NORMAL;
    }

    @Override
    public void clearText() {
        setText(null);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        // The paint is copied before any change, so the caller's Paint stays untouched for other
        // elements; when nothing changes, the original is used directly.
        if ((0 != textSizeDelta) || bold || hasText()) {
            paint = new Paint(paint);
        }

        if (0 != textSizeDelta) {
            paint.setTextSize(paint.getTextSize() + textSizeDelta);
        }

        if (bold) {
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        }

        if (hasText()) {
            // Opaque grey marks characters that carry text.
            paint.setColor(0xff777777);
        }

        // drawText takes a baseline, so y plus height puts the baseline at the element's bottom: y
        // 100 and height 30 draw at baseline 130.
        canvas.drawText("" + character, getX(), getY() + getHeight(), paint);
    }

    @Override
    public boolean onTouch(MotionEvent event) {
        return false;
    }

    @Override
    public PageElement copy() {
        // The copy takes character, size delta, index, flags, height and text, but not x, y or
        // width, which stay 0.
        TextElement newTextElement = new TextElement();
        newTextElement.setCharacter(this.character);
        newTextElement.setTextSizeDelta(this.textSizeDelta);
        newTextElement.setIndex(this.getIndex());
        newTextElement.setBold(this.bold);
        newTextElement.setSelected(this.selected);
        newTextElement.setMarked(this.marked);
        newTextElement.setHeight(this.getHeight());
        newTextElement.setText(this.getText());
        return newTextElement;
    }

    @Override
    public void drawAt(Canvas canvas, Paint paint, float left, float top) {
        if ((0 != textSizeDelta) || bold || hasText()) {
            paint = new Paint(paint);
        }

        if (0 != textSizeDelta) {
            paint.setTextSize(paint.getTextSize() + textSizeDelta);
        }

        if (bold) {
            paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        }

        if (hasText()) {
            paint.setColor(0xff777777);
        }

        // Same as draw, with the baseline shifted by left and top.
        canvas.drawText("" + character, getX() + left, getY() + getHeight() + top, paint);
    }

    @Override
    public boolean hasText() {
        String text = getText();
        return (null != text && text.length() > 0);
    }

    @Override
    public void release() {

    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isBold() {
        return this.bold;
    }

    public void setSelected(boolean select) {
        this.selected = select;
    }

    public boolean isSelected() {
        String text = getText();

        // Non-empty text overrides the flag, so the result is true even after setSelected(false).
        if (null != text && text.length() > 0) {
            return true;
        } else {
            return this.selected;
        }
    }

    public void setMarked(boolean mark) {
        this.marked = mark;
    }

    public boolean isMarked() {
        return this.marked;
    }
}
