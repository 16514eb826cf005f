/*
 * Horizontal slide page turn. A press records the start X. Moves set the offset, clamped to the
 * turn direction. Release either slides back, when the drag is shorter than a tenth of the page
 * width, or completes the turn. Both finishes run on new threads that write the package-visible
 * offset and call the listener. drawPage places the two page bitmaps side by side, shifted by the
 * offset, with a colored divider between them.
 */
package com.tallatix.android.view.readbook.scroll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.widget.Scroller;

/**
 * 滚动翻页效果
 */
public class ScrollPageAnimation extends PageAnimation {
    // 动画背景颜色
    private int color;
    /**
     * Paint used only for the divider line between the pages.
     */
    private Paint paint;
    // 偏移量
    float offset = 0F;
    /**
     * X position of the last press. Every move measures the offset from here.
     */
    private float downX = 0F;
    // 默认触摸阈值
    private float threshold = 0;
    // 滚动时间
    protected int duration = 1000;

    /**
     * 滚动动画构造方法
     *
     * @param pContext    上下文
     * @param pDirection  动画方向
     * @param pColor      背景颜色
     * @param pPageWidth  页面宽
     * @param pPageHeight 页面高
     */
    public ScrollPageAnimation(Context pContext, int pDirection, int pColor, int pPageWidth, int pPageHeight) {
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.context = pContext;
        this.direction = pDirection;
        this.color = pColor;
        this.pageWidth = pPageWidth;
        this.pageHeight = pPageHeight;
        // Integer division: a width of 725 gives a threshold of 72.
        threshold = pPageWidth / 10;
        scroller = new Scroller(pContext);
    }

    @Override
    public void setSize(int pWidth, int pHeight) {
        this.pageWidth = pWidth;
        this.pageHeight = pHeight;
        // A resize also resets the threshold to a tenth of the new width.
        threshold = pWidth / 10;
    }

    @Override
    public void setForward(boolean pIsForward) {
        this.forward = pIsForward;
    }

    @Override
    public void onPress(float pX, float pY) {
        //按下情况下重置所有参数
        moved = false;
        // Clearing touching also stops any scroll task still running, because both task loops
        // check this flag.
        touching = false;
        offset = 0;
        // 记录点击X值，作为滑动基准
        downX = pX;
        // 通知重绘
        listener.onRedraw();
    }

    @Override
    public void onMove(float pX, float pY) {
        moved = true;
        // Forward turns keep the offset at 0 or below, and backward turns keep it at 0 or above.
        // Pressing at 500 and moving forward to 380 gives -120.
        this.offset = (pX - this.downX);
        if (forward) {
            if (this.offset > 0) {
                this.offset = 0.0F;
            }
        } else if (offset < 0) {
            offset = 0.0F;
        }
        // 通知重绘
        this.listener.onRedraw();
    }

    @Override
    public void onRelease(float pX, float pY) {
        touching = true;
        // 如果有滑动且偏移小于触摸阈值则回退
        if (moved && Math.abs(offset) < threshold) {
            // With a threshold of 72, an offset of -50 slides back and -100 completes the turn. A
            // release with no move always completes the turn.
            moved = false;
            this.listener.onFlipStart();
            finishBackward();
            return;
        }
        finishForward();
    }


    @Override
    public void cancelTouch() {
        // The running scroll task exits its loop and skips onFlipEnd.
        touching = false;
    }

    @Override
    public void finishForward() {
        ForwardScrollTask forwardScrollTask = new ForwardScrollTask(this);
        // A new thread starts on each release, so listener callbacks arrive off the calling
        // thread.
        new Thread(forwardScrollTask).start();
    }

    @Override
    public void finishBackward() {
        BackScrollTask backScrollTask = new BackScrollTask(this);
        new Thread(backScrollTask).start();
    }

    @Override
    public void drawPage(Canvas currentCanvas, Bitmap nextBmp, Bitmap currentBmp, Bitmap backGround) {
        // 绘制背景
        currentCanvas.drawBitmap(backGround, 0.0F, 0.0F, null);
        // 绘制当前页
        if (!touching && !moved) {
            // At rest, only the current page is drawn.
            currentCanvas.drawBitmap(currentBmp, 0.0F, 0.0F, null);
        } else {
            float f = this.offset;
            if (forward) {
                // 偏移处理上一页
                currentCanvas.drawBitmap(nextBmp, f, 0.0F, null);
                // With width 720 and offset -100, the next page is at -100 and the current page at
                // 620.
                currentCanvas.drawBitmap(currentBmp, this.pageWidth + f, 0.0F, null);
                // 绘制动画分割线背景颜色
                this.paint.setColor(this.color);
                // The divider sits one pixel left of the current page's edge, at 619 in the
                // example above.
                currentCanvas.drawLine(this.pageWidth + f - 1.0F, 0.0F, f + this.pageWidth - 1.0F, this.pageHeight, this.paint);
            } else {
                // 偏移处理下一页
                currentCanvas.drawBitmap(nextBmp, f, 0.0F, null);
                // With offset 100, the next page is at 100 and the current page at -620.
                currentCanvas.drawBitmap(currentBmp, f - this.pageWidth, 0.0F, null);
                // 绘制动画分割线背景颜色
                this.paint.setColor(this.color);
                // The divider sits one pixel right of the next page's left edge.
                currentCanvas.drawLine(f + 1.0F, 0.0F, f + 1.0F, this.pageHeight, this.paint);
            }
        }
        // 获取差集path
        Path differencePath = new Path();
        differencePath.reset();
        // The rectangle covers exactly the page area.
        differencePath.moveTo(0.0F, 0.0F);
        differencePath.lineTo(this.pageWidth, 0.0F);
        differencePath.lineTo(this.pageWidth, this.pageHeight);
        differencePath.lineTo(0.0F, this.pageHeight);
        differencePath.close();
        currentCanvas.save();
        // 裁剪多余画布
        currentCanvas.clipPath(differencePath, Region.Op.DIFFERENCE);
        // The DIFFERENCE clip limits this background to the canvas outside the page rectangle. It
        // covers bitmap parts that slid past the page edges.
        currentCanvas.drawBitmap(backGround, 0.0F, 0.0F, null);
    }
}
