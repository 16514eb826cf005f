/*
 * Draws a book-shelf folder as a grid of up to rows × columns page thumbnails, or as one full-size
 * drag page with a thin border, and runs two frame animations over those pages. A caller fills the
 * grid with layoutPages or sets a single page with setDragPage; onDraw picks which of the two to
 * paint from whether pages is null. startFold and startUnfold set per-page steps and post this
 * Runnable; run then moves or scales the pages a little each frame and reposts itself until their
 * frame counters reach zero. The Rect helpers report screen areas around the folder that a drag
 * gesture can be tested against.
 */
package com.tallatix.android.view.bookshelf.drag;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

import java.util.List;

public class BookShelfFolderView extends View implements Runnable {

    private final static String borderColor ="#E8E8E8";
    int folderWidth =  0; // 文件夹宽
    int folderHeight = 0 ; // 文件夹高
    int itemWidth =  0; // 子项宽
    int itemHeight  =  0 ; // 子项高
    int spacing = 0; // 边距
    int topPadding = 0; // 顶端边距


    Paint paint = null;

    private float scaleX = 1f;
    private float scaleY = 1f;

    private Paint borderPaint ;
    private Rect folderRect;

    private List<BookShelfFolderPage> pages = null;
    private BookShelfFolderPage dragPage = null;

    private boolean folding = false;
    private boolean unfolding = false;

    private int columns = 2;
    private int rows = 2;

    // 折叠和展开的动画总时间
    private final long frameCount =150;
    // 每帧间隔（毫秒）
    private final long frameDelay = 10;

    public BookShelfFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a =  getContext().obtainStyledAttributes(attrs,
                    R.styleable.BookShelfFolderView);
            // Attributes are read by position in the styleable array, with 0 as the default for
            // each; positions 2 and 3 are not read here.
            folderWidth = a.getDimensionPixelSize(0, folderWidth);
            folderHeight = a.getDimensionPixelSize(1, folderHeight);
            itemWidth = a.getDimensionPixelSize(4, itemWidth);
            itemHeight = a.getDimensionPixelSize(5, itemHeight);
            spacing = a.getDimensionPixelSize(6, spacing);
            topPadding = a.getDimensionPixelSize(7, topPadding);
        }

        paint = new Paint();
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        folderRect = new Rect();
        paint.setAntiAlias(true);
    }

    /**
     * Trims and lays out the caller's own list, so the caller sees the trimmed list and later
     * clearPages empties it too. Slot for index columns*i+j: slotX = spacing*(j+1) + j*itemWidth,
     * slotY = topPadding + i*(itemHeight+spacing); with spacing 10, itemWidth 100, the second
     * column starts at x = 120.
     */
    public void layoutPages(List<BookShelfFolderPage> resetPages) {
        int total_page = resetPages.size(); // 总书籍数
        int max_book = rows * columns;
        if (total_page > max_book) {
            resetPages.subList(max_book, total_page).clear(); // 裁剪集合
            total_page = max_book;
        }
        this.pages = resetPages;
        if (total_page > 0) {
            for (int i = 0; i < rows; i++) { // 行
                for (int j = 0; j < columns; j++) { // 列
                    int indexPage = columns * i + j;
                    if (indexPage >= total_page) {
                        // The list holds fewer pages than the grid, so the remaining slots stay
                        // empty and the loops stop here.
                        return;
                    }
                    BookShelfFolderPage bookShelfFolderPage = resetPages.get(indexPage);

                    bookShelfFolderPage.slotX = spacing * (j + 1) + j * itemWidth;
                    bookShelfFolderPage.slotY = topPadding + i * itemHeight + i * spacing;

                    bookShelfFolderPage.offsetX = 0;
                    bookShelfFolderPage.offsetY = 0;

                    // Each page starts scaled down from folder size to item size; a folderWidth of
                    // 0 makes this float division give infinity or NaN instead of throwing.
                    bookShelfFolderPage.startScaleX = (float) itemWidth / (float) folderWidth;
                    bookShelfFolderPage.scaleX = bookShelfFolderPage.startScaleX;
                    bookShelfFolderPage.startScaleY = (float) itemHeight / (float) folderHeight;
                    bookShelfFolderPage.scaleY = bookShelfFolderPage.startScaleY;

                    bookShelfFolderPage.right = bookShelfFolderPage.slotX + itemWidth;
                    bookShelfFolderPage.top = bookShelfFolderPage.slotY;
                }
            }
        }
    }

    public float getWidthRatio() {
        return (float) itemWidth / (float) folderWidth;
    }

    public float getHeightRatio() {
        return (float) itemHeight / (float) folderHeight;
    }

    /**
     * 相对桌面的起始XY
     */
    public int getStartX() {
        // Equals the screen x of the first column, since its slotX in layoutPages is spacing.
        return getVisibleRect().left + spacing;
    }

    public int getStartY() {
        // Likewise the screen y of the first row, whose slotY is topPadding.
        return getVisibleRect().top + topPadding;
    }

    /**
     * 用于计算相对桌面
     */
    public Rect getVisibleRect() {
        // A new Rect is returned on each call, so callers may change it freely.
        Rect rect = new Rect();
        getGlobalVisibleRect(rect); // 相对父窗口坐标
        return rect;
    }

    /**
     * 从文件夹中心开始，右侧占四分之一，左侧占四分之一，作为过渡。 拖动书在四分之一到四分之三之间会放大
     */

    public Rect getCoverRect() {
        // With folderWidth 400, the drop area runs from visible left + 100 to visible left + 300,
        // the folder's middle half, over the full visible height.
        Rect visibleRect = getVisibleRect();

        Rect rect = new Rect();
        rect.left = visibleRect.left + folderWidth / 4;
        rect.top = visibleRect.top;
        rect.right = rect.left + folderWidth / 2;
        rect.bottom = visibleRect.bottom;

        return rect;
    }

    /**
     * The area left of the cover rect ends at the folder's first quarter; bookCount modulo
     * totalBookShelfBookCount picks how far it reaches left. A divisor of 0 throws
     * ArithmeticException, and any remainder other than 0, 1 or 2, including negative ones,
     * returns an all-zero Rect.
     */
    public Rect getLeftSlotRect(int bookShelfFolderRemoveWidth, int screenWith, int bookShelfFolderWidth, int bookCount, int totalBookShelfBookCount) {
        Rect visibleRect = getVisibleRect();

        Rect rect = new Rect();
        // Half the gap between the folder view's outer width and the drawn folder width.
        int ratio = (bookShelfFolderWidth - folderWidth) / 2;//中间位置到左边距离
        if (bookCount % totalBookShelfBookCount == 0) {
            // Remainder 0: the area starts at the screen's left edge.
            rect.left = 0;
            rect.top = visibleRect.top;
            rect.right = visibleRect.left + folderWidth / 4;
            rect.bottom = visibleRect.bottom;
        } else if (bookCount % totalBookShelfBookCount == 1) {
            // Remainder 1 or 2: the area reaches past the folder by twice the half-gap, a full
            // screenWith and one quarter of the folder.
            rect.left = visibleRect.left - 2 * ratio - screenWith - folderWidth / 4;
            rect.top = visibleRect.top;
            rect.right = visibleRect.left + folderWidth / 4;
            rect.bottom = visibleRect.bottom;
        } else if (bookCount % totalBookShelfBookCount == 2) {
            rect.left = visibleRect.left - 2 * ratio - screenWith - folderWidth / 4;
            rect.top = visibleRect.top;
            rect.right = visibleRect.left + folderWidth / 4;
            rect.bottom = visibleRect.bottom;
        }
        return rect;
    }

    public Rect getRightSlotRect(int bookShelfFolderRemoveWidth, int screenWith, int bookShelfFolderWidth, int bookCount, int totalBookShelfBookCount) {
        Rect visibleRect = getVisibleRect();

        Rect rect = new Rect();
        int ratio = (bookShelfFolderWidth - folderWidth) / 2;//中间位置到左边距离
        // Half the gap between the screen width and bookShelfFolderRemoveWidth.
        int ratio2 = (ToolUtils.getScreenWidth() - bookShelfFolderRemoveWidth) / 2;
        if (bookCount % totalBookShelfBookCount == 2) {
            // Both branches begin one quarter of the folder in from its visible right edge.
            rect.left = visibleRect.right - folderWidth / 4;
            rect.top = visibleRect.top;
            // Remainder 2: width is a quarter of the folder plus both half-gaps.
            rect.right = rect.left + folderWidth / 4 + ratio + ratio2;
            rect.bottom = visibleRect.bottom;
        } else {
            rect.left = visibleRect.right - folderWidth / 4;
            rect.top = visibleRect.top;
            // Any other remainder: width is half the folder plus twice the half-gap plus
            // screenWith.
            rect.right = rect.left + folderWidth / 2 + 2 * ratio +  screenWith;
            rect.bottom = visibleRect.bottom;
        }
        return rect;
    }

    /**
     * After this onDraw paints nothing until layoutPages or setDragPage runs again.
     */
    public void clearPages() {
        if (null != pages) {
            pages.clear();
            pages = null;
        }
        dragPage = null;
    }

    /**
     * The drag page is placed at the folder's origin with its right edge at full folder width; its
     * scale is left as it was.
     */
    public void setDragPage(BookShelfFolderPage curPage) {
        curPage.slotX = 0;
        curPage.slotY = 0;

        curPage.offsetX = 0;
        curPage.offsetY = 0;

        curPage.right = folderWidth;
        curPage.top = 0;

        dragPage = curPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null pages list switches drawing to the single drag page; with both null nothing is
        // painted.
        if (null == pages) {
            if (null != dragPage) {
                dragPage.draw(canvas);
                drawBorder(canvas);
            }
        } else {
            drawBackground(canvas);
            for (int i = 0, size = pages.size(); i < size; i++) {
                pages.get(i).draw(canvas);
            }
        }
    }

    // 绘制边框
    private void drawBorder(Canvas canvas){
        // The paint is set up on every call, so the 1-pixel stroke colour is parsed from the hex
        // string each frame.
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(Color.parseColor(borderColor));
        folderRect.set(0, 0, folderWidth, folderHeight);
        canvas.drawRect(folderRect,borderPaint);
    }



    private void drawBackground(Canvas canvas) {
        // Fills the folder rectangle and then outlines it with the border colour; any exception,
        // such as a failed colour lookup, is printed and that frame's background is skipped.
        try {
            Paint paint= new Paint();
            paint.setColor(getResources().getColor(R.color.bookshelf_floder_bg));
            paint.setStyle(Paint.Style.FILL);
            Rect rect = new Rect(0, 0, folderWidth, folderHeight);
            canvas.drawRect(rect, paint);

            canvas.save();
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor(borderColor));
            paint.setStrokeWidth(1);
            Rect rect2 = new Rect(0, 0, folderWidth, folderHeight);
            canvas.drawRect(rect2, paint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 启动折叠
    public void startFold() {
        // Guarded so repeated calls while folding do not restart the steps; dragPage must already
        // be set or this throws.
        if (!folding) {
            folding = true;
            // Moves the drag page to the second column slot: itemWidth + 2*spacing is layoutPages'
            // slotX for j = 1.
            dragPage.slotX = itemWidth + 2 * spacing;
            dragPage.slotY = topPadding;

            dragPage.offsetX = 0;
            dragPage.offsetY = 0;

            float scaleX = (float) itemWidth / (float) folderWidth;
            float scaleY = (float) itemHeight / (float) folderHeight;
            // Steps are taken from the old start scale before it is replaced by the target. Going
            // from 1.0 to 0.25 gives 0.005 per step; run applies 15 steps per frame for 10 frames,
            // a total of 0.75.
            dragPage.scaleStepX = (dragPage.startScaleX - scaleX) / frameCount;
            dragPage.scaleStepY = (dragPage.startScaleY - scaleY) / frameCount;
            dragPage.startScaleX = scaleX;
            dragPage.startScaleY = scaleY;

            dragPage.frames = 10;

            post(this);
        }
    }

    // 启动展开
    public void startUnfold() {
        unfolding = true;
        folding = false;

        // Requires a laid-out pages list. Each page moves one item plus one spacing; run applies
        // 15 of these 1/150 steps per frame, so 10 frames cover exactly moveX and moveY.
        for (int i = 0, size = pages.size(); i < size; i++) {
            BookShelfFolderPage page = pages.get(i);

            page.moveX = itemWidth + spacing;
            page.moveY = itemHeight + spacing;

            page.offsetX = 0;
            page.offsetY = 0;

            page.stepX = (float) page.moveX / (float) frameCount;
            page.stepY = (float) page.moveY / (float) frameCount;

            page.frames = 10;
        }

        post(this);
    }

    public void onFoldStart() {

    }

    public void onFoldEnd() {

    }

    @Override
    public void run() {
        int i, size;
        if (folding) { // 整体缩小
            if (dragPage.frames > 0) {
                // The scale drops by 15 steps per frame and is clamped so it never goes below the
                // target stored in startScale.
                dragPage.scaleX -= (15 * dragPage.scaleStepX);
                dragPage.scaleY -= (15 * dragPage.scaleStepY);
                if (dragPage.scaleX < dragPage.startScaleX) {
                    dragPage.scaleX = dragPage.startScaleX;
                }
                if (dragPage.scaleY < dragPage.startScaleY) {
                    dragPage.scaleY = dragPage.startScaleY;
                }
                postDelayed(this, frameDelay);
                postInvalidate();

                dragPage.frames--;
                if (dragPage.frames < 0) {
                    dragPage.frames = 0;
                }
            } else {
                // A call made after frames reach 0 ends the loop by dropping any pending repost.
                removeCallbacks(this);
            }
        } else if (unfolding) { // 整体展开
            for (i = 0, size = pages.size(); i < size; i++) {
                BookShelfFolderPage page = pages.get(i);
                if (page.frames > 0) {
                    // Pages in the right half move left and down, into the next row; pages in the
                    // left half move right only.
                    if (page.slotX > folderWidth/2) { //右边的往左移
                        page.offsetX -= (page.stepX * 15);
                        page.offsetY += (page.stepY * 15);
                    } else { //左边的往右移
                        page.offsetX += (page.stepX * 15);
                    }

                    // The offset is clamped to ±moveX so a rounding overshoot cannot carry a page
                    // past its new slot.
                    if (page.offsetX < 0) {
                        if (page.offsetX < -page.moveX) { //先移到指定位置
                            page.offsetX = -page.moveX;
                        }
                    } else if (page.offsetX > page.moveX) { // 最多移到相应的位置
                        page.offsetX = page.moveX;
                    }


                    if (page.offsetY > page.moveY) { // 最多移到相应的位置
                        page.offsetY = page.moveY;
                    }
                    page.frames--;
                }
            }

            // Reposted before the check below, so if any page has finished, the removeCallbacks
            // below cancels this repost.
            postDelayed(this, frameDelay);
            invalidate();

            for (i = 0, size = pages.size(); i < size; i++) {
                BookShelfFolderPage page = pages.get(i);
                // A finished page's movement is committed to its slot and its offsets reset, so it
                // is drawn at the same place without an offset.
                if (page.frames ==  0) {
                    if (page.slotX < folderWidth/2) {
                        page.slotX += page.moveX;
                    } else {
                        page.slotX -= page.moveX;
                        page.slotY += page.moveY;
                    }

                    page.offsetX = 0;
                    page.offsetY = 0;
                    removeCallbacks(this);
                }
            }
        }
    }
}
