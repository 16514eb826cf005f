/*
 * Base class for anything laid out on a reader page. It holds a box (x, y, width, height), an
 * index and a text string, and declares the drawing, touch, copy and release operations each
 * subclass supplies. draw uses the stored position, while drawAt adds a caller-given offset.
 */
package com.tallatix.android.view.reader.layout;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

/**
 * 页面元素
 *
 */
public abstract class PageElement {

    /*
     * 类型
     */
    public static final int NO_TYPE = -1;           //未定类型
    /**
     * Values returned by getType; both subclasses here return TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SELECTED = 1;
    public static final int TYPE_LOCKED = 2;
    public static final int TYPE_HIDDEN = 3;


    /*
     * 排版方式
     */
    public static final int DRAW_NORMAL = 0;
    public static final int DRAW_ALIGN_LEFT = 1;
    public static final int DRAW_ALIGN_RIGHT = 2;


    private float width;

    private float height;

    private float x;
    private float y;

    /**
     * Starts at NO_TYPE (-1), which marks an unset index.
     */
    private int index = NO_TYPE;

    /**
     * Starts empty, but both subclasses' clearText set it to null, so readers must handle both;
     * hasText treats either as no text.
     */
    private String text = "";

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public abstract int getType();

    public abstract void clearText();

    public abstract void draw(Canvas canvas, Paint paint);

    public abstract void drawAt(Canvas canvas, Paint paint, float left, float top);

    public abstract boolean onTouch(MotionEvent event);

    /**
     * The copies made by both subclasses here leave x and y at 0.
     */
    public abstract PageElement copy();

    public abstract boolean hasText();

    public abstract void release();
}
