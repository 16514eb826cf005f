/*
 * Draws a page-curl turn by bending the page's right-hand corner toward the finger. Touch
 * callbacks pick a zone and corner and move touchPoint. On release, onTouchUp decides whether the
 * page turns and starts an AnimationTask thread that keeps moving touchPoint. Each drawPage call
 * rebuilds the fold geometry in computeCurve, then paints in a fixed order: the page outside the
 * curl, the page revealed under it with a fold shadow, the edge shadows, and the mirrored back of
 * the flap. pagePath, built by drawFrontPage, is the clip for the three later steps, so that order
 * must hold.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;

import javax.microedition.khronos.opengles.GL10;

/**
 * touchPoint, touchZone and animationDuration are package-private so AnimationTask can use them;
 * it writes touchPoint from its own thread.
 */
public class ColorBackgroundAnimation extends PageAnimation {
    /**
     * 屏幕对角线长度
     */
    private float maxLength;

    /**
     * 翻页的角
     */
    private int cornerX;

    /**
     * Set only in setCorner: cornerX is always screenWidth, and cornerY is 0 for the top-right
     * corner or screenHeight for the bottom-right one.
     */
    private int cornerY;

    /**
     * 折角部分的路径和前景页路径
     */
    private Path pagePath;

    /**
     * Scratch path that each draw step resets and rebuilds; pagePath above is built once per frame
     * by drawFrontPage and reused as a clip.
     */
    private Path shadowPath;

    /**
     * 触点，手触碰的地方
     */
    PointF touchPoint;

    /**
     * 用于计算旋转角的
     */
    private float rotateDegrees;

    /**
     * 触点到角的距离
     */
    private float touchToCornerDist;

    /**
     * Bezier
     */
    private PointF bezierControl1;
    /**
     * bezierStart and middleCorner are where the two fold curves leave the page edges. The end
     * points are where the curves meet the flap outline, and the vertices are each curve's
     * midpoint.
     */
    private PointF bezierStart;
    private PointF bezierVertex1;
    private PointF bezierEnd1;

    private PointF bezierControl2;
    private PointF bezierVertex2;
    private PointF bezierEnd2;

    private PointF middleCorner;

    /* 背光的渐变对象 */
    private GradientDrawable foldShadowLeft;
    /**
     * Fold shadows darken the revealed page along the fold, back shadows tint the flap, and edge
     * shadows fall beside the flap's outer edges. Each Left/Right/Top/Bottom pair differs only in
     * gradient direction.
     */
    private GradientDrawable foldShadowRight;
    private GradientDrawable backShadowLeft;
    private GradientDrawable backShadowRight;
    private GradientDrawable edgeShadowLeft;
    private GradientDrawable edgeShadowRight;
    private GradientDrawable edgeShadowTop;
    private GradientDrawable edgeShadowBottom;

    /* 翻页颜色 */
    private int[] colorsDark = new int[]{0xff111111, 0x111111};
    /**
     * Colors are ARGB. colorsDark and colorsEdge fade from an opaque or half-opaque dark to alpha
     * 0, while colorsLight rises from alpha 0 to 0xb0.
     */
    private int[] colorsLight = new int[]{0x333333, 0xb0333333};
    private int[] colorsEdge = new int[]{0x80111111, 0x111111};

    /**
     * Mirror transform for the flap's back, filled in by drawBackPage each frame.
     */
    private Matrix shadowMatrix;

    private Paint shadowPaint;

    /**
     * Values for shadowMatrix: drawBackPage writes indices 0, 1, 3 and 4. The translation entries
     * stay 0, and the final 1.0 keeps the matrix affine.
     */
    private float[] matrix;

    /**
     * 触点判定的边距
     */
    private float slackX = 0, slackY = 0;

    /**
     * ZONE_LEFT is the left half of the screen; ZONE_TOP and ZONE_BOTTOM split the right half at
     * mid-height.
     */
    final static int ZONE_LEFT = 0, ZONE_TOP = 1, ZONE_BOTTOM = 2;
    /**
     * Starts as ZONE_LEFT; besides this initializer, only calcTouchZone assigns it.
     */
    int touchZone = 0;
    /**
     * Milliseconds given to the scroller by AnimationTask; right-hand zones use a quarter of it
     * when the page turns over.
     */
    int animationDuration = 1500;

    private int backgroundColor = 0xFFFFFFFF;

    /**
     * For a 1080 x 1200 screen, slackX is 108 and slackY 200.
     */
    public ColorBackgroundAnimation(int w, int h, int bgColor) {
        pagePath = new Path();
        shadowPath = new Path();
        bezierStart = new PointF();
        bezierControl1 = new PointF();
        bezierVertex1 = new PointF();
        bezierEnd1 = new PointF();

        bezierControl2 = new PointF();
        bezierVertex2 = new PointF();
        bezierEnd2 = new PointF();

        shadowMatrix = new Matrix();
        matrix = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 1.0f};
        middleCorner = new PointF();
        touchPoint = new PointF();

        screenWidth = w;
        screenHeight = h;
        backgroundColor = bgColor;
        maxLength = (float) Math.hypot(screenWidth, screenHeight);

        slackX = screenWidth / 10;
        slackY = screenHeight / 6;

        // 初始化背光渐变
        initShadowDrawable();

        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);

        // Each color channel c maps to 0.55c + 80 and alpha a to 0.2a. So white 255 becomes about
        // 220, black becomes 80, and an opaque pixel ends at alpha 51, giving the flap's back a
        // faded look.
        ColorMatrix cm = new ColorMatrix();
        // 改变亮度
        cm.set(new float[]{
                0.55f, 0, 0, 0, 80.0f,
                0, 0.55f, 0, 0, 80.0f,
                0, 0, 0.55f, 0, 80.0f,
                0, 0, 0, 0.2f, 0
        });
        shadowPaint.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    @Override
    public synchronized void onSizeChanged(int w, int h) {
        screenWidth = w;
        screenHeight = h;

        maxLength = (float) Math.hypot(screenWidth, screenHeight);

        slackX = screenWidth / 10;
        slackY = screenHeight / 6;
    }

    @Override
    public void setForward(boolean f) {
        forward = f;
    }

    private void initShadowDrawable() {
        foldShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, colorsDark);
        foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        foldShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colorsDark);
        foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        backShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, colorsLight);
        backShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colorsLight);
        backShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        edgeShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colorsEdge);
        edgeShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        edgeShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, colorsEdge);
        edgeShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        edgeShadowTop = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colorsEdge);
        edgeShadowTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        edgeShadowBottom = new GradientDrawable(
                GradientDrawable.Orientation.BOTTOM_TOP, colorsEdge);
        edgeShadowBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void onTouchDown(float x, float y) {
        try {
            animating = false;
            dragging = false;
            // Order matters: the zone comes from the raw touch, the zone decides how y is clamped,
            // and the corner comes from the clamped y. Clearing animating first makes a running
            // AnimationTask loop exit without an end event.
            calcTouchZone(x, y);
            y = clampY(y);
            setTouchPoint(x, y);
            // With the clamped y, LEFT and TOP always get cornerY 0 and BOTTOM always gets
            // screenHeight, because slackY = screenHeight / 6 keeps y on the matching side of the
            // middle.
            setCorner(touchPoint.x, touchPoint.y);
            listener.requestRedraw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pulls the start of a drag toward the corner's edge. With screenHeight 1200 (slackY 200), a
     * top-zone touch at y 500 becomes 200, and a bottom-zone touch at y 700 becomes 1000.
     */
    private float clampY(float y) {
        switch (touchZone) {
            case ZONE_LEFT:
                if (y > slackY)
                    y = slackY;
                break;
            case ZONE_TOP:
                if (y > slackY)
                    y = slackY;
                break;
            case ZONE_BOTTOM:
                if (y < screenHeight - slackY)
                    y = screenHeight - slackY;
                break;
        }
        return y;
    }

    /**
     * touchX does not affect the result; the corner is always on the right edge.
     */
    private void setCorner(float touchX, float touchY) {
        cornerX = screenWidth;
        if (touchY <= screenHeight / 2) {
            cornerY = 0;
        } else {
            cornerY = screenHeight;
        }
    }

    private void calcTouchZone(float x, float y) {
        // On a 1080 x 1200 screen, (300, 900) is ZONE_LEFT whatever its y, (800, 400) is ZONE_TOP
        // and (800, 700) is ZONE_BOTTOM.
        if (x < screenWidth / 2) {
            touchZone = ZONE_LEFT;
        } else if (x >= screenWidth / 2 && y < screenHeight / 2) {
            touchZone = ZONE_TOP;
        } else {
            touchZone = ZONE_BOTTOM;
        }
    }

    @Override
    public void onTouchMove(float x, float y) {
        try {
            // Marks the gesture as a drag, which onTouchUp requires before any page turn.
            dragging = true;
            setTouchPoint(x, y);
            listener.requestRedraw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from both the touch callbacks and the AnimationTask thread. Moving x off exactly
     * screenWidth keeps cornerX minus touch x nonzero, and that is a divisor in computeCurve. The
     * left zone pins y to 0.1, so with cornerY 0 the divisor cornerY - (y + cornerY) / 2 is -0.05
     * rather than 0. The right zones clamp y into 1 .. screenHeight - 1.
     */
    void setTouchPoint(double x, double y) {
        try {
            if (x == screenWidth)
                touchPoint.x = screenWidth - 1;
            else if (x == 0)
                touchPoint.x = 1;
            else
                touchPoint.x = (float) x;

            switch (touchZone) {
                case ZONE_LEFT:
                    touchPoint.y = (float) 0.1;
                    break;
                case ZONE_TOP:
                case ZONE_BOTTOM:
                    if (y > screenHeight - 1)
                        touchPoint.y = screenHeight - 1;
                    else if (y < 1)
                        touchPoint.y = 1;
                    else
                        touchPoint.y = (float) y;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTouchUp(float x, float y) {
        try {
            // Set before the thread starts so drawPage keeps drawing the curl during the
            // animation.
            animating = true;
            // With screenWidth 1080 (slackX 108), any dragged forward left-zone release turns the
            // page. A backward left-zone drag turns it only when released before x 108, and a
            // right-zone drag only past x 972. A tap without movement never turns it.
            if (touchZone == ZONE_LEFT && dragging && forward) {
                shouldTurnPage = true;
            } else if (touchZone == ZONE_LEFT && dragging && x < slackX && !forward) {
                shouldTurnPage = true;
            } else if (((touchZone == ZONE_TOP) || (touchZone == ZONE_BOTTOM))
                    && (x > (screenWidth - slackX)) && dragging) {
                shouldTurnPage = true;
            } else {
                shouldTurnPage = false;
            }
            dragging = false;
            startAnimation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stopAnimation() {
        // The AnimationTask loop polls this flag, so clearing it ends that loop without an end
        // event.
        animating = false;
    }

    @Override
    public void startAnimation() {
        // Spawns a new thread per call; nothing here waits for an earlier one.
        AnimationTask task = new AnimationTask(this);
        Thread animationThread = new Thread(task);
        animationThread.start();
    }

    @Override
    public void drawPage(Canvas canvas, Bitmap origPage, Bitmap currentPage,
                         Bitmap coverPage) {
        // coverPage is the page revealed under the fold, except in a backward left-zone drag.
        // There origPage is the curled page and currentPage is revealed beneath it.
        Bitmap rightPage = coverPage;

        canvas.drawColor(backgroundColor);
        if (!animating && !dragging) {
            canvas.drawBitmap(currentPage, 0, 0, null);
            return;
        }
        // NaN geometry leaves only the background color for this frame.
        if (!computeCurve())
            return;
        if (touchZone == ZONE_LEFT) {
            if (forward) {
                drawFrontPage(canvas, currentPage);
                drawFoldShadow(canvas, rightPage);
                drawEdgeShadows(canvas);
                drawBackPage(canvas, currentPage);
            } else {
                drawFrontPage(canvas, origPage);
                drawFoldShadow(canvas, currentPage);
                drawEdgeShadows(canvas);
                drawBackPage(canvas, origPage);
            }
        } else {
            drawFrontPage(canvas, currentPage);
            drawFoldShadow(canvas, rightPage);
            drawEdgeShadows(canvas);
            drawBackPage(canvas, currentPage);
        }

    }

    /**
     * control1 and control2 are where the perpendicular bisector of touch point T and corner C
     * meets the corner's horizontal and vertical edges. Example with C (1000, 0) and T (600, 200):
     * the midpoint is (800, 100), control1.x = 800 - 100²/200 = 750, and control2.y = 100 +
     * 200²/100 = 500. Then bezierStart.x = 750 - 250/2 = 625 and middleCorner.y = 500 + 500/2 =
     * 750.
     */
    private boolean computeCurve() {
        // 开始计算Bezier参数
        bezierControl1.x = ((touchPoint.x + cornerX) / 2)
                - ((cornerY - (touchPoint.y + cornerY) / 2)
                * (cornerY - (touchPoint.y + cornerY) / 2) / (cornerX - (touchPoint.x + cornerX) / 2));
        bezierControl1.y = cornerY;

        bezierControl2.x = cornerX;
        bezierControl2.y = ((touchPoint.y + cornerY) / 2)
                - ((cornerX - (touchPoint.x + cornerX) / 2)
                * (cornerX - (touchPoint.x + cornerX) / 2) / (cornerY - (touchPoint.y + cornerY) / 2));

        bezierStart.x = bezierControl1.x - (cornerX - bezierControl1.x) / 2;
        bezierStart.y = cornerY;

        // Only while not animating: when the curl would start off the page, touchPoint itself
        // moves toward the corner. Its x and y distances from the corner are both scaled by
        // screenWidth / bezierStart.x, and the control points are recomputed. A negative start is
        // first reflected to screenWidth - start.x. This rewrites the stored touch point.
        if ((bezierStart.x < 0 || bezierStart.x > screenWidth) && !animating) {
            if (bezierStart.x < 0)
                bezierStart.x = screenWidth - bezierStart.x;

            float origDx = Math.abs(cornerX - touchPoint.x);
            float newDx = screenWidth * origDx / bezierStart.x;
            touchPoint.x = Math.abs(cornerX - newDx);

            float newDy = Math.abs(cornerX - touchPoint.x)
                    * Math.abs(cornerY - touchPoint.y) / origDx;
            touchPoint.y = Math.abs(cornerY - newDy);

            bezierControl1.x = ((touchPoint.x + cornerX) / 2)
                    - ((cornerY - (touchPoint.y + cornerY) / 2)
                    * (cornerY - (touchPoint.y + cornerY) / 2) / (cornerX - (touchPoint.x + cornerX) / 2));
            bezierControl1.y = cornerY;

            bezierControl2.x = cornerX;
            bezierControl2.y = ((touchPoint.y + cornerY) / 2)
                    - ((cornerX - (touchPoint.x + cornerX) / 2)
                    * (cornerX - (touchPoint.x + cornerX) / 2) / (cornerY - (touchPoint.y + cornerY) / 2));

            bezierStart.x = bezierControl1.x - (cornerX - bezierControl1.x) / 2;
        }

        middleCorner.x = cornerX;
        middleCorner.y = bezierControl2.y - (cornerY - bezierControl2.y) / 2;

        bezierEnd1 = lineIntersection(touchPoint, bezierControl1, bezierStart,
                middleCorner);
        bezierEnd2 = lineIntersection(touchPoint, bezierControl2, bezierStart,
                middleCorner);

        // Each vertex is the t = 0.5 point of its quadratic curve, (P0 + 2·P1 + P2) / 4; the
        // segment between the two vertices bounds the flap's back.
        bezierVertex1.x = (bezierStart.x + 2 * bezierControl1.x + bezierEnd1.x) / 4;
        bezierVertex1.y = (2 * bezierControl1.y + bezierStart.y + bezierEnd1.y) / 4;
        bezierVertex2.x = (middleCorner.x + 2 * bezierControl2.x + bezierEnd2.x) / 4;
        bezierVertex2.y = (2 * bezierControl2.y + middleCorner.y + bezierEnd2.y) / 4;

        touchToCornerDist = (float) Math
                .hypot(touchPoint.x - cornerX, touchPoint.y - cornerY);

        // Angle of the fold line, used to rotate the shadow strips. For the example above,
        // atan2(750 - 1000, 500 - 0) is about -26.6 degrees.
        rotateDegrees = (float) Math.toDegrees(Math.atan2(bezierControl1.x
                - cornerX, bezierControl2.y - cornerY));

        // Any NaN coordinate makes this false, and drawPage then skips the curl for the frame.
        return !Float.valueOf(touchPoint.x).isNaN() && !Float.valueOf(touchPoint.y).isNaN() && !Float.valueOf(bezierStart.x).isNaN()
                && !Float.valueOf(bezierStart.y).isNaN() && !Float.valueOf(bezierControl1.x).isNaN() && !Float.valueOf(bezierControl1.y).isNaN() &&
                !Float.valueOf(bezierVertex1.x).isNaN() && !Float.valueOf(bezierVertex1.y).isNaN() &&
                !Float.valueOf(bezierEnd1.x).isNaN() && !Float.valueOf(bezierEnd1.y).isNaN() &&
                !Float.valueOf(middleCorner.x).isNaN() && !Float.valueOf(middleCorner.y).isNaN() && !Float.valueOf(bezierControl2.x).isNaN() &&
                !Float.valueOf(bezierControl2.y).isNaN() && !Float.valueOf(bezierVertex2.x).isNaN() && !Float.valueOf(bezierVertex2.y).isNaN() &&
                !Float.valueOf(bezierEnd2.x).isNaN() && !Float.valueOf(bezierEnd2.y).isNaN();
    }

    /**
     * 求解直线P1P2和直线P3P4的交点坐标
     */
    private PointF lineIntersection(PointF p1, PointF p2, PointF p3, PointF p4) {
        // Returns a new PointF each call, so bezierEnd1 and bezierEnd2 are replaced every frame
        // rather than updated in place.
        PointF cross = new PointF();
        // p1p2 : y = ax + b;
        float a = (p2.y - p1.y) / (p2.x - p1.x);
        float b = ((p1.x * p2.y) - (p2.x * p1.y)) / (p1.x - p2.x);
        // p3p4 : y = cx + d
        float c = (p4.y - p3.y) / (p4.x - p3.x);
        float d = ((p3.x * p4.y) - (p4.x * p3.y)) / (p3.x - p4.x);

        // Coincident lines give 0/0, and vertical lines can turn the infinite slopes and
        // intercepts into NaN; those cases take the default positions below.
        cross.x = (d - b) / (a - c);
        cross.y = a * cross.x + b;

        // 无法求出交点时使用默认位置
        if (Float.valueOf(cross.x).isNaN() || Float.valueOf(cross.y).isNaN()) {
            // For a 1000-wide screen these are (1500, 1) in the left zone, and (-500, 1) or (-500,
            // screenHeight - 1) in the right zones.
            switch (touchZone) {
                case ZONE_LEFT:
                    cross.x = screenWidth + screenWidth / 2;
                    cross.y = 1;
                    break;
                case ZONE_TOP:
                    cross.x = -screenWidth / 2;
                    cross.y = 1;
                    break;
                case ZONE_BOTTOM:
                    cross.x = -screenWidth / 2;
                    cross.y = screenHeight - 1;
                    break;
            }

        }
        return cross;
    }

    private void drawFrontPage(Canvas canvas, Bitmap frontPage) {
        // 绘制前景
        pagePath.reset();
        // The outline runs along the first curve from bezierStart to bezierEnd1, straight to the
        // touch point and to bezierEnd2, along the second curve to middleCorner, then to the
        // corner. XOR against the full clip leaves everything outside it, so the front page shows
        // there.
        pagePath.moveTo(bezierStart.x, bezierStart.y);
        pagePath.quadTo(bezierControl1.x, bezierControl1.y, bezierEnd1.x,
                bezierEnd1.y);
        pagePath.lineTo(touchPoint.x, touchPoint.y);
        pagePath.lineTo(bezierEnd2.x, bezierEnd2.y);
        pagePath.quadTo(bezierControl2.x, bezierControl2.y,
                middleCorner.x, middleCorner.y);
        pagePath.lineTo(cornerX, cornerY);
        pagePath.close();

        canvas.save();
        canvas.clipPath(pagePath, Region.Op.XOR);
        canvas.drawBitmap(frontPage, 0, 0, null);
        canvas.restore();
    }

    /**
     * 绘制下一页及翻起页的阴影
     */
    private void drawFoldShadow(Canvas canvas, Bitmap forwardPage) {
        int leftx;
        int rightx;
        GradientDrawable mFolderShadowDrawable;

        // The part of the curled region on the corner side of the line between the two curve
        // vertices; the next page shows through here.
        shadowPath.reset();
        shadowPath.moveTo(bezierStart.x, bezierStart.y);
        shadowPath.lineTo(bezierVertex1.x, bezierVertex1.y);
        shadowPath.lineTo(bezierVertex2.x, bezierVertex2.y);
        shadowPath.lineTo(middleCorner.x, middleCorner.y);
        shadowPath.lineTo(cornerX, cornerY);
        shadowPath.close();

        // The dark strip is touchToCornerDist / 4 wide, starting at bezierStart. Before rotation
        // it extends right of that point when the corner is at the top and left when it is at the
        // bottom.
        switch (touchZone) {
            case ZONE_LEFT:
            case ZONE_TOP:
                leftx = (int) bezierStart.x;
                rightx = (int) (bezierStart.x + touchToCornerDist / 4);
                mFolderShadowDrawable = foldShadowLeft;
                break;
            case ZONE_BOTTOM:
                leftx = (int) (bezierStart.x - touchToCornerDist / 4);
                rightx = (int) bezierStart.x;
                mFolderShadowDrawable = foldShadowRight;
                break;
            default:
                leftx = 0;
                rightx = 0;
                mFolderShadowDrawable = null;
        }
        canvas.save();
        canvas.clipPath(pagePath);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);
        canvas.drawBitmap(forwardPage, 0, 0, null);

        // Rotating about bezierStart by rotateDegrees lines the strip up with the fold.
        canvas.rotate(rotateDegrees, bezierStart.x, bezierStart.y);
        mFolderShadowDrawable.setBounds(leftx, (int) bezierStart.y, rightx, (int) (bezierStart.y + maxLength));
        mFolderShadowDrawable.draw(canvas);
        canvas.restore();

    }

    private void drawEdgeShadows(Canvas canvas) {
        int leftx = 0;
        int rightx = 0;
        GradientDrawable mFolderShadowDrawable = null;
        double angle = 0;
        // The angle is 45 degrees minus the direction from control1 to the touch point; the bottom
        // zone flips the y difference because its corner is on the bottom edge.
        switch (touchZone) {
            case ZONE_LEFT:
                angle = Math.PI / 4 - Math.atan2(bezierControl1.y
                        - touchPoint.y, touchPoint.x - bezierControl1.x);
                break;
            case ZONE_TOP:
                angle = Math.PI / 4 - Math.atan2(bezierControl1.y
                        - touchPoint.y, touchPoint.x - bezierControl1.x);
                break;
            case ZONE_BOTTOM:
                angle = Math.PI / 4 - Math.atan2(touchPoint.y
                        - bezierControl1.y, touchPoint.x - bezierControl1.x);
                break;
        }
        // Both edge-shadow triangles share the point (bx, by), offset from the touch point by
        // touchToCornerDist / 10 · 1.414. A distance of 400 gives an offset of about 56.6 pixels.
        double offsetX = (touchToCornerDist / 10 * 1.414 * Math.cos(angle));
        double offsetY = (touchToCornerDist / 10 * 1.414 * Math.sin(angle));

        float bx = (float) (touchPoint.x + offsetX);
        float by = 0;
        switch (touchZone) {
            case ZONE_LEFT:
                by = (float) (touchPoint.y + offsetY);
                break;
            case ZONE_TOP:
                by = (float) (touchPoint.y + offsetY);
                break;
            case ZONE_BOTTOM:
                by = (float) (touchPoint.y - offsetY);
                break;
        }

        // draw the edge shadow under the front page
        shadowPath.reset();
        shadowPath.moveTo(bx, by);

        shadowPath.lineTo(touchPoint.x, touchPoint.y);
        shadowPath.lineTo(bezierControl1.x, bezierControl1.y);
        shadowPath.lineTo(bezierStart.x, bezierStart.y);
        shadowPath.close();

        canvas.save();
        // Clipped to outside the curl and inside the triangle, so the shadow falls on the flat
        // page next to the flap edge.
        canvas.clipPath(pagePath, Region.Op.XOR);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);
        // A strip touchToCornerDist / 10 wide beside control1, reaching maxLength above it, then
        // rotated about control1 to run along the flap edge through the touch point.
        switch (touchZone) {
            case ZONE_LEFT:
                leftx = (int) (bezierControl1.x);
                rightx = (int) (bezierControl1.x + touchToCornerDist / 10);
                mFolderShadowDrawable = edgeShadowRight;
                break;
            case ZONE_TOP:
                leftx = (int) (bezierControl1.x);
                rightx = (int) (bezierControl1.x + touchToCornerDist / 10);
                mFolderShadowDrawable = edgeShadowRight;
                break;
            case ZONE_BOTTOM:
                leftx = (int) (bezierControl1.x - touchToCornerDist / 10);
                rightx = (int) bezierControl1.x + 1;
                mFolderShadowDrawable = edgeShadowLeft;
                break;
            default:
                leftx = 0;
                break;
        }
        canvas.rotate((float) Math.toDegrees(Math.atan2(
                touchPoint.x - bezierControl1.x, bezierControl1.y
                        - touchPoint.y)), bezierControl1.x, bezierControl1.y);
        mFolderShadowDrawable.setBounds(leftx, (int) (bezierControl1.y
                - maxLength), rightx, (int) (bezierControl1.y));
        mFolderShadowDrawable.draw(canvas);
        canvas.restore();

        // draw the edge shadow under the background page
        shadowPath.reset();
        shadowPath.moveTo(bx, by);
        shadowPath.lineTo(touchPoint.x, touchPoint.y);
        shadowPath.lineTo(bezierControl2.x, bezierControl2.y);
        shadowPath.lineTo(middleCorner.x, middleCorner.y);
        shadowPath.close();

        canvas.save();
        canvas.clipPath(pagePath, Region.Op.XOR);
        canvas.clipPath(shadowPath, Region.Op.INTERSECT);

        // Here leftx and rightx hold a vertical band of the same width at control2.y, since this
        // strip lies horizontally before rotation about control2.
        switch (touchZone) {
            case ZONE_LEFT:
                leftx = (int) (bezierControl2.y);
                rightx = (int) (bezierControl2.y + touchToCornerDist / 10);
                mFolderShadowDrawable = edgeShadowTop;
                break;
            case ZONE_TOP:
                leftx = (int) (bezierControl2.y);
                rightx = (int) (bezierControl2.y + touchToCornerDist / 10);
                mFolderShadowDrawable = edgeShadowTop;
                break;
            case ZONE_BOTTOM:
                leftx = (int) (bezierControl2.y - touchToCornerDist / 10);
                rightx = (int) (bezierControl2.y + 1);
                mFolderShadowDrawable = edgeShadowBottom;
                break;
        }
        canvas.rotate((float) Math.toDegrees(Math.atan2(bezierControl2.y
                - touchPoint.y, bezierControl2.x - touchPoint.x)), bezierControl2.x, bezierControl2.y);
        // hmg is the distance of (control2.x, temp) from the origin, where temp is control2.y
        // lowered by screenHeight when control2 lies above the page. When hmg exceeds maxLength,
        // the strip's x range is moved left by hmg; otherwise it spans maxLength and ends at
        // control2.x.
        float temp;
        if (bezierControl2.y < 0)
            temp = bezierControl2.y - screenHeight;
        else
            temp = bezierControl2.y;

        int hmg = (int) Math.hypot(bezierControl2.x, temp);
        if (hmg > maxLength)
            mFolderShadowDrawable
                    .setBounds(
                            (int) (bezierControl2.x - touchToCornerDist / 10) - hmg,
                            leftx, (int) (bezierControl2.x + maxLength) - hmg,
                            rightx);
        else
            mFolderShadowDrawable.setBounds((int) (bezierControl2.x - maxLength),
                    leftx, (int) (bezierControl2.x), rightx);
        // 画阴影
        mFolderShadowDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制翻起页的背面
     */
    private void drawBackPage(Canvas canvas, Bitmap bkPage) {
        try {
            int leftx = 0;
            int rightx = 0;
            GradientDrawable mBackShadowDrawable;
            // The fold line runs from control1 to control2, and (unitX, unitY) is its unit
            // direction. The entries below reflect across it, translated to pass through control1.
            // With control1 (750, 0) and control2 (1000, 500), the unit is about (0.447, 0.894)
            // and the matrix is [-0.6, 0.8; 0.8, 0.6]. That maps the corner (1000, 0) to (600,
            // 200), the touch point.
            float dis = (float) Math.hypot(cornerX - bezierControl1.x,
                    bezierControl2.y - cornerY);
            float unitX = (cornerX - bezierControl1.x) / dis;
            float unitY = (bezierControl2.y - cornerY) / dis;
            // 以折线为轴的镜像矩阵
            matrix[0] = (1 - 2 * unitY * unitY);
            matrix[1] = (2 * unitX * unitY);
            matrix[3] = matrix[1];
            matrix[4] = (1 - 2 * unitX * unitX);

            shadowMatrix.reset();
            shadowMatrix.setValues(matrix);
            shadowMatrix.preTranslate(-bezierControl1.x, -bezierControl1.y);
            shadowMatrix.postTranslate(bezierControl1.x, bezierControl1.y);

            // Strip width is the smaller of two half-gaps, with int truncation. Start 625 and
            // control1 750 give |687 - 750| = 63, while middleCorner 750 and control2 500 give
            // |625 - 500| = 125, so the width is 63.
            float startGap = Math.abs((int) (bezierStart.x + bezierControl1.x) / 2 - bezierControl1.x);

            int midY = (int) (middleCorner.y + bezierControl2.y) / 2;
            float cornerGap = Math.abs(midY - bezierControl2.y);
            float shadowWidth = Math.min(startGap, cornerGap);
            // The flap's visible back: from one curve vertex to the other, then out to bezierEnd1,
            // the touch point and bezierEnd2.
            shadowPath.reset();
            shadowPath.moveTo(bezierVertex2.x, bezierVertex2.y);
            shadowPath.lineTo(bezierVertex1.x, bezierVertex1.y);
            shadowPath.lineTo(bezierEnd1.x, bezierEnd1.y);
            shadowPath.lineTo(touchPoint.x, touchPoint.y);
            shadowPath.lineTo(bezierEnd2.x, bezierEnd2.y);
            shadowPath.close();

            switch (touchZone) {
                case ZONE_LEFT:
                case ZONE_TOP:
                    leftx = (int) (bezierStart.x - 1);
                    rightx = (int) (bezierStart.x + shadowWidth + 2);
                    mBackShadowDrawable = backShadowLeft;
                    break;
                case ZONE_BOTTOM:
                    leftx = (int) (bezierStart.x - shadowWidth - 1);
                    rightx = (int) (bezierStart.x + 1);
                    mBackShadowDrawable = backShadowRight;
                    break;
                default:
                    rightx = 0;
                    leftx = 0;
                    mBackShadowDrawable = null;
                    break;
            }
            canvas.save();
            canvas.clipPath(pagePath);
            canvas.clipPath(shadowPath, Region.Op.INTERSECT);

            // The page is drawn mirrored through shadowMatrix and faded by shadowPaint's color
            // filter, clipped to the flap.
            canvas.drawBitmap(bkPage, shadowMatrix, shadowPaint);

            canvas.rotate(rotateDegrees, bezierStart.x, bezierStart.y);
            mBackShadowDrawable.setBounds(leftx, (int) bezierStart.y, rightx,
                    (int) (bezierStart.y + maxLength));
            mBackShadowDrawable.draw(canvas);
            canvas.restore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawGl(GL10 gl) {
    }

    @Override
    public void setBitmaps(Bitmap curentBm, Bitmap nextBm, Bitmap prevBm) {
    }

    @Override
    public void release() {
    }
}
