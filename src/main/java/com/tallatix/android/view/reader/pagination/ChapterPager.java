/*
 * Lays out chapter text from a ChapterBuffer into PageLayout pages and keeps a window of three
 * pages (previous, current, next) for a reader view. loadChapter builds the current page at a
 * stored offset, or the last page of a chapter when arriving from an edge, then builds both
 * neighbours; showNextPage and showPrevPage shift the window by one page and build the new far
 * page. buildPage lays lines forward from an offset, and buildTailPage works backward to find the
 * page that ends at an offset. Both call layoutLine, which consumes buffer elements through the
 * shared cursor, and a page's offset is the count of elements it consumed. computePageIndex counts
 * pages to fill startIndex and endIndex, and the callback is cleared after each load or move.
 */
package com.tallatix.android.view.reader.pagination;

import android.graphics.Paint;

import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.chapter.ChapterBuffer;
import com.tallatix.android.view.reader.core.exception.ReaderException;
import com.tallatix.android.view.reader.layout.ChapterPosition;
import com.tallatix.android.view.reader.layout.LineLayout;
import com.tallatix.android.view.reader.layout.MediaElement;
import com.tallatix.android.view.reader.layout.PageElement;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.android.view.reader.layout.StyledTextRun;
import com.tallatix.android.view.reader.layout.TextElement;
import com.tallatix.android.view.reader.view.BookMenuManager;
import com.tallatix.android.view.reader.view.BookPageView;
import com.tallatix.android.view.reader.view.ReaderLayout;

import java.util.ArrayList;

/**
 * 章节页面
 */

public class ChapterPager {

    /**
     * Supplies all layout geometry (start position, content box, line gap, char spacing, spare
     * width, paint, font size, columns) and draws the chapter header; it must be set before any
     * page is built.
     */
    private ReaderLayout view;

    private String bookId;

    /**
     * Mirrors the current page's position. loadChapter and the show methods replace it with a
     * clone of the current page's info after every move.
     */
    private ChapterInfo chapterInfo;


    private String bookPath = "";

    /**
     * The three-page window. A page's chapter offset is where it starts, and its getOffset() is
     * how many buffer elements it consumed.
     */
    private PageLayout currentPage;

    private PageLayout prevPage;

    private PageLayout nextPage;

    /**
     * Shared cursor over the chapter elements. layoutLine moves it, so builders must seekToChapter
     * before laying out lines.
     */
    private ChapterBuffer textCursor;

    /**
     * Consulted only when a character overflows the line in layoutLine, to keep it off a line
     * start or end.
     */
    private char[] lineStartForbidden = {};    // 行首禁排符
    private char[] lineEndForbidden = {};    // 行尾禁排符
    /**
     * Counted twice for a paragraph indent, and skipped like a space when it would open a line.
     */
    private char indentChar = '\u3000'; // 缩进字符：全角空格
    private char spaceChar = ' '; // 半角空格
    private char newlineChar = '\n'; // 换行符
    private char tabChar = '\t';
    private char carriageReturnChar = '\r';
    private char hyphenChar = '-';

    /**
     * One-shot listener: loadChapter, showPrevPage and showNextPage call it with null on success
     * and then clear it in finally, so it must be set again before each call.
     */
    private CallBackInterface callback;

    public ChapterPager() {
        chapterInfo = new ChapterInfo();
    }

    public void setBookInfo(String bookId, String bookPath) {
        this.bookId = bookId;
        this.bookPath = bookPath;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookPath(String path) {
        this.bookPath = path;
    }

    public String getBookPath() {
        return bookPath;
    }

    /**
     * Writes id, number and offset through the setters below into the existing chapterInfo, so a
     * ChapterInfo passed earlier to setChapterInfo is changed in place.
     */
    public void setChapterPosition(String chapterId, int chapterNum,
                                      int offset, int type) {
        setChapterId(chapterId);
        setChapterNum(chapterNum);
        setChapterOffset(offset);
        chapterInfo.setChapterType(type);
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    /**
     * Replaces the info with a fresh ChapterInfo; the chapter getters and setters need a non-null
     * chapterInfo.
     */
    public void resetChapterInfo() {
        chapterInfo = null;
        chapterInfo = new ChapterInfo();
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterId(String chapterId) {
        chapterInfo.setChapterId(chapterId);
    }

    public String getChapterId() {
        return chapterInfo.getChapterId();
    }

    public void setChapterNum(int chapterNum) {
        chapterInfo.setChapterNum(chapterNum);
    }

    public int getChapterNum() {
        return chapterInfo.getChapterNum();
    }

    public int getChapterOffset() {
        return chapterInfo.getChapterOffset();
    }

    public void setChapterOffset(int chapterOffset) {
        chapterInfo.setChapterOffset(chapterOffset);
    }

    public void setCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    public void setTextCursor(ChapterBuffer textCursor) {
        this.textCursor = textCursor;
    }

    public ChapterBuffer getTextCursor() {
        return textCursor;
    }

    public void setPageView(ReaderLayout view) {
        this.view = view;
    }

    public ReaderLayout getPageView() {
        return this.view;
    }

    public PageLayout getCurrentPage() {
        return currentPage;
    }

    public PageLayout getPrevPage() {
        return prevPage;
    }

    public PageLayout getNextPage() {
        return nextPage;
    }

    public void setCurrentPage(PageLayout currentPage) {
        this.currentPage = currentPage;
    }

    public void setNextPage(PageLayout nextPage) {
        this.nextPage = nextPage;
    }

    public void setPrevPage(PageLayout prevPage) {
        this.prevPage = prevPage;
    }

    /**
     * Fills startIndex (1-based page number of currentPage within its chapter) and endIndex (page
     * count) by rebuilding pages from the chapter start and then on to the chapter end. It does
     * nothing while BookMenuManager.brightnessChanged is set, and for chapter 0 or types 2 and 3.
     */
    public void computePageIndex(PageLayout currentPage) {
        if (BookMenuManager.brightnessChanged) {
            return;
        }
        // Works on a clone so the page's own info is not moved by the counting loops below.
        ChapterInfo startPageChepterInfo = currentPage.getChapterInfo().cloneChapterinfo();
        startPageChepterInfo.setChapterOffset(0);
        if (startPageChepterInfo.getChapterNum() == 0 || startPageChepterInfo.getChapterType() == 2 || startPageChepterInfo.getChapterType() == 3) {
            return;
        }

        PageLayout previewPage = new PageLayout(bookId, bookPath);
        // If the slot reports an offset above 0, counting starts there instead of at 0.
        ChapterPosition position = textCursor.findSlot(startPageChepterInfo.getChapterNum(), startPageChepterInfo.getChapterType());
        if (position.getChapterOffset() > startPageChepterInfo.getChapterOffset()) {
            startPageChepterInfo.setChapterOffset(position.getChapterOffset());
        }
        previewPage.setChapterInfo(startPageChepterInfo);
        int index = 0;
        // Each pass builds the next page from the running start and adds its consumed count. For
        // pages starting at 0 and 500 before a current page at 1000, two pages are built, index
        // reaches 2, and the increment after the loop makes the current page number 3.
        while (startPageChepterInfo.getChapterOffset() + previewPage.getOffset() < currentPage.getChapterInfo().getChapterOffset()) {
            try {
                // The built page's info holds the same offset as the running start, so this only
                // proceeds while the page consumed a non-negative count.
                if (previewPage.getChapterInfo().getChapterOffset() + previewPage.getOffset() >= startPageChepterInfo.getChapterOffset()) {
                    index++;
                    startPageChepterInfo.setChapterOffset(startPageChepterInfo.getChapterOffset() + previewPage.getOffset());
                    previewPage = buildPage(startPageChepterInfo);
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        index++;
        currentPage.startIndex = index;

        // Second pass continues from the current page to the chapter size, adding one per further
        // page. Continuing the example with pages at 1500 and 2000 in a chapter of size 2400,
        // index goes from 3 to 5.
        ChapterInfo endPageChapterInfo = currentPage.getChapterInfo().cloneChapterinfo();
        // Points the last preview page at the clone and gives it the current page's consumed
        // count, so the first check adds exactly the current page's length.
        previewPage.setChapterInfo(endPageChapterInfo);
        previewPage.setOffset(currentPage.getOffset());
        while (endPageChapterInfo.getChapterOffset() + previewPage.getOffset() < endPageChapterInfo.getSize()) {
            try {
                if (previewPage.getChapterInfo().getChapterOffset() + previewPage.getOffset() >= endPageChapterInfo.getChapterOffset()) {
                    index++;
                    endPageChapterInfo.setChapterOffset(endPageChapterInfo.getChapterOffset() + previewPage.getOffset());
                    previewPage = buildPage(endPageChapterInfo);
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // Corrects the total: one is removed when the final built page opens with a visible media
        // element, when the current page opens with one, or when the final page has no lines.
        if (previewPage.getLineCount() > 0) {
            PageElement elem = previewPage.getLines().get(0).getItem(0);
            if (elem instanceof MediaElement && elem.getWidth() > 0) {
                index--;
            } else {
                PageElement currentPageElement = currentPage.getLines().get(0).getItem(0);
                if (currentPageElement instanceof MediaElement) {
                    index--;
                }
            }
        } else {
            index--;
        }
        currentPage.endIndex = index;

    }

    /**
     * Sets the page numbers of nextPage. Inside a chapter they follow from currentPage with no
     * layout; at the chapter's last page the next page is in another chapter and is either counted
     * afresh or dropped.
     */
    public void prefetchNextPage() {
        try {
            // 算法：检查下一页的开始、结束页号情况
            if (currentPage.startIndex < currentPage.endIndex) {
                nextPage.startIndex = currentPage.startIndex + 1;
                nextPage.endIndex = currentPage.endIndex;
            } else if (nextPage != null && nextPage.getChapterInfo().getIsFree() != 1) {
                computePageIndex(nextPage);
            } else if (nextPage == null) {
                nextPage = null;
            } else {
                // Reached only when nextPage is free (isFree == 1); it is kept and counted just
                // when it opens with a visible media element.
                PageElement elem = nextPage.getLines().get(0).getItem(0);
                if (elem instanceof MediaElement && elem.getWidth() > 0) {
                    computePageIndex(nextPage);
                } else {
                    nextPage = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirror of prefetchNextPage: when current is past page 1 the previous page is one lower in
     * the same chapter; otherwise its numbers are counted, or it is dropped when free.
     */
    public void prefetchPrevPage() {
        try {
            // 算法：检查上一页的开始、结束页号情况
            if (currentPage.startIndex > 1) {
                prevPage.startIndex = currentPage.startIndex - 1;
                prevPage.endIndex = currentPage.endIndex;
            } else if (prevPage != null && prevPage.getChapterInfo().getIsFree() != 1) {
                computePageIndex(prevPage);
            } else {
                prevPage = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载章节数据。
     *
     * @param isComeFromEdge 是否从边界过来
     * @throws Exception 加载章节时抛出的异常
     */
    public void loadChapter(boolean isComeFromEdge) throws Exception {
        // Non-ReaderException failures are rethrown as a ReaderException, and the callback is
        // cleared in every case.
        try {
            // 使实际offset在有效范围内
            ChapterPosition position = textCursor.findSlot(chapterInfo.getChapterNum(),
                    chapterInfo.getChapterType());
            if (null == position) {
                throw new ReaderException("get chapterInfo null");
            }
            // For type 2 the built page carries the slot's info unchanged, so the purchase and
            // account fields are copied onto it from chapterInfo first.
            if (position.getChapterType() == 2) {
                position.setChapterName(chapterInfo.getChapterName());
                position.setPrice(chapterInfo.getPrice());
                position.setAccountTadou(chapterInfo.getAccountTadou());
                position.setAccountTaquan(chapterInfo.getAccountTaquan());
                position.setNeedRecharge(chapterInfo.getNeedRecharge());
                position.setCanBorrowed(chapterInfo.getCanBorrowed());
                position.setBookID(chapterInfo.getBookID());
                position.setChapterId(chapterInfo.getChapterId());
                position.setCostprice(chapterInfo.getCostprice());
                position.setShowVipFlag(chapterInfo.getShowVipFlag());
                position.setIsLastChapter(chapterInfo.getIsLastChapter());
                position.setUserStatus(chapterInfo.getUserStatus());
                position.setIsOnlyWhole(chapterInfo.getIsOnlyWhole());
                position.setWholePrice(chapterInfo.getWholePrice());
                position.setOnlyWholePrice(chapterInfo.getOnlyWholePrice());
                position.setVipPrice(chapterInfo.getVipPrice());
            }
            // Clamps the requested offset to the last element, so with size 800 a stored 950
            // becomes 799.
            if (chapterInfo.getChapterOffset() > (position.getSize() - 1)) {
                chapterInfo.setChapterOffset(position.getSize() - 1);
            }
            if (chapterInfo.getChapterOffset() < position.getChapterOffset()
                    && chapterInfo.getChapterOffset() > position.getChapterOffset()
                    + position.getOffsetInChapter()) {
                throw new ReaderException();
            }

            // 跳转至指定章节
            if (isComeFromEdge) {
                position.setChapterOffset(position.getSize() - 1);
                if (currentPage != null) {
                    // Old lines are cleared before the reference is replaced.
                    currentPage.clearLines();
                }
                currentPage = buildTailPage(position);
            } else {
                position.setChapterOffset(chapterInfo.getChapterOffset());
                if (currentPage != null) {
                    currentPage.clearLines();
                }
                currentPage = buildPage(position);
            }

            if(position.getChapterNum()>0) {
                computePageIndex(currentPage);
            }

            // Takes the position the page really starts at, which after a tail layout can differ
            // from the requested one.
            chapterInfo = currentPage.getChapterInfo().cloneChapterinfo();
            // 计算前、下一页位置
            if (prevPage != null) {
                prevPage.clearLines();
            }
            prevPage = null;
            if (nextPage != null) {
                nextPage.clearLines();
            }
            nextPage = null;

            // Neighbours are skipped while brightness is changing. Each neighbour has its own try,
            // so a failure on one side still builds the other and the callback still runs.
            if (!BookMenuManager.brightnessChanged) {
                try {
                    prevPage = buildPrevPage(currentPage);
                    prefetchPrevPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    nextPage = buildNextPage(currentPage);
                    prefetchNextPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 回调
            if (callback != null) {
                callback.callBack(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!(e instanceof ReaderException)) {
                throw new ReaderException("compse exception");
            } else {
                throw e;
            }
        } finally {
            callback = null;
        }
    }

    /**
     * 显示上一页
     */
    public void showPrevPage() {
        // Moves the window back one page: the old next is cleared, the current becomes next, the
        // previous becomes current, and a new previous is built. Exceptions are only printed,
        // which can leave the window partly shifted, so prevPage should be non-null before
        // calling.
        try {
            if (nextPage != null) {
                nextPage.clearLines();
            }
            nextPage = null;
            nextPage = currentPage;
            currentPage = prevPage;
            prevPage = null;
            chapterInfo = currentPage.getChapterInfo().cloneChapterinfo();
            prevPage = buildPrevPage(currentPage);
            prefetchPrevPage();
            if (callback != null) callback.callBack(null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callback = null;
        }
    }

    /**
     * 显示下一页
     */
    public void showNextPage() {
        // Moves the window forward one page: the old previous is cleared, current becomes
        // previous, next becomes current, and a new next is built and numbered. Like showPrevPage
        // it only prints exceptions, so nextPage should be non-null.
        try {
            if (prevPage != null) {
                prevPage.clearLines();
            }
            prevPage = null;

            prevPage = currentPage;
            currentPage = nextPage;
            nextPage = null;

            chapterInfo = currentPage.getChapterInfo().cloneChapterinfo();

            nextPage = buildNextPage(currentPage);
            prefetchNextPage();

            if (callback != null) callback.callBack(null);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            callback = null;
        }
    }

    /**
     * 计算上一页。
     *
     * @param curPage 当前页
     * @return 上一页
     * @throws Exception 计算时抛出的异常
     */
    private PageLayout buildPrevPage(PageLayout curPage) throws Exception {
        // Returns the page before curPage, or null when there is none (chapter 0, no matching
        // slot, or an unhandled type).
        ChapterInfo chapterPos = null;
        PageLayout prevPage = null;
        ChapterInfo curPageChapterInfo = curPage.getChapterInfo().cloneChapterinfo();
        if (curPageChapterInfo.getChapterNum() == 0) {
            return prevPage;
        }
        // With a nonzero offset and a type other than 2 or 3, the previous page is the one ending
        // on the element just before this page's first element.
        if (curPageChapterInfo.getChapterOffset() != 0 && curPageChapterInfo.getChapterType() != 2 && curPageChapterInfo.getChapterType() != 3) {
            //章内-1
            curPageChapterInfo.setChapterOffset(curPageChapterInfo.getChapterOffset() - 1);
            //上一个page
            prevPage = buildTailPage(curPageChapterInfo);
        } else {
            // At a chapter boundary the slot is searched in a fixed order per type, and the first
            // slot found is laid out as a tail page ending at its last element (size − 1).
            switch (curPageChapterInfo.getChapterType()) {
                // From type -1: the previous chapter's type 1, then its type 0.
                case -1:
                    chapterPos = textCursor.findSlot((curPageChapterInfo
                            .getChapterNum() - 1), 1);
                    if (chapterPos == null) {
                        chapterPos = textCursor.findSlot((curPageChapterInfo
                                .getChapterNum() - 1), 0);
                    }
                    if (chapterPos != null) {
                        chapterPos.setChapterOffset(chapterPos.getSize() - 1);
                        prevPage = buildTailPage(chapterPos);
                    }
                    break;
                // From types 0, 2 and 3: this chapter's type -1, then the previous chapter's type
                // 1, then its type 0.
                case 0:
                case 2:
                case 3:
                    chapterPos = textCursor.findSlot(curPageChapterInfo.getChapterNum(),
                            -1);
                    if (chapterPos == null) {
                        chapterPos = textCursor.findSlot(
                                (curPageChapterInfo.getChapterNum() - 1),
                                1);
                    }
                    if (chapterPos == null) {
                        chapterPos = textCursor.findSlot(
                                (curPageChapterInfo.getChapterNum() - 1),
                                0);
                    }
                    if (chapterPos != null) {
                        chapterPos.setChapterOffset(chapterPos.getSize() - 1);
                        prevPage = buildTailPage(chapterPos);
                    }
                    break;
                // From type 1: this chapter's type 0 only.
                case 1:
                    chapterPos = textCursor.findSlot(curPageChapterInfo.getChapterNum(),
                            0);
                    if (chapterPos != null) {
                        chapterPos.setChapterOffset(chapterPos.getSize() - 1);
                        prevPage = buildTailPage(chapterPos);
                    }
                    break;
                default:
                    break;
            }
        }
        return prevPage;
    }


    /**
     * 计算下一页。
     *
     * @param curPage 当前页
     * @return 下一页
     * @throws Exception
     */
    private PageLayout buildNextPage(PageLayout curPage) throws Exception {

        // Returns the page after curPage, or null when no slot is found; types 2 and 3 have no
        // case in the switch, so they yield null.
        ChapterInfo chapterPos = null;
        PageLayout nextPage = null;
        ChapterInfo curPageChapterInfo = curPage.getChapterInfo().cloneChapterinfo();
        // After the cover (chapter 0) comes chapter 1, type -1 if present, else type 0, from
        // offset 0.
        if (curPageChapterInfo.getChapterNum() == 0) {
            chapterPos = textCursor.findSlot(curPageChapterInfo.getChapterNum() + 1,
                    -1);
            if (chapterPos == null) {
                chapterPos = textCursor.findSlot(
                        curPageChapterInfo.getChapterNum() + 1,
                        0);
            }
            if (chapterPos != null) {
                chapterPos.setChapterOffset(0);
                nextPage = buildPage(chapterPos);
            }
            return nextPage;
        }

        // Stays in the chapter while elements remain: a page at 1000 that consumed 500 in a
        // chapter of size 2400 gives a next page starting at 1500.
        if (curPageChapterInfo.getChapterOffset() + curPage.getOffset() < curPageChapterInfo.getSize() && curPageChapterInfo.getChapterType() != 2 && curPageChapterInfo.getChapterType() != 3) {
            //章内‘+1’
            curPageChapterInfo.setChapterOffset(curPageChapterInfo.getChapterOffset() + curPage.getOffset());
            nextPage = buildPage(curPageChapterInfo);
            return nextPage;
        }
        // Otherwise the next slot is searched by type and laid out from offset 0: -1 goes to this
        // chapter's type 0; 1 goes to the next chapter's -1, then 0; 0 tries this chapter's 1,
        // then the next chapter's -1, then 0.
        switch (curPageChapterInfo.getChapterType()) {
            case -1:
                chapterPos = textCursor.findSlot(
                        curPageChapterInfo.getChapterNum(),
                        0);
                if (chapterPos != null) {
                    chapterPos.setChapterOffset(0);
                    nextPage = buildPage(chapterPos);
                }
                break;
            case 1:
                chapterPos = textCursor.findSlot(
                        (curPageChapterInfo.getChapterNum() + 1),
                        -1);
                if (chapterPos == null) {
                    chapterPos = textCursor.findSlot(
                            (curPageChapterInfo.getChapterNum() + 1),
                            0);
                }
                if (chapterPos != null) {
                    chapterPos.setChapterOffset(0);
                    nextPage = buildPage(chapterPos);
                }
                break;
            case 0:
                chapterPos = textCursor.findSlot(
                        curPageChapterInfo.getChapterNum(),
                        1);
                if (chapterPos == null) {
                    chapterPos = textCursor.findSlot(
                            (curPageChapterInfo.getChapterNum() + 1),
                            -1);
                }
                if (chapterPos == null) {
                    chapterPos = textCursor.findSlot(
                            (curPageChapterInfo.getChapterNum() + 1),
                            0);
                }
                if (chapterPos != null) {
                    chapterPos.setChapterOffset(0);
                    nextPage = buildPage(chapterPos);
                }
                break;
            default:
                break;
        }
        return nextPage;
    }

    /**
     * Lays out lines forward from chapterPos's offset until the content area is full or the
     * chapter ends, and records the consumed element count as the page offset.
     */
    private PageLayout buildPage(ChapterInfo chapterPos) throws Exception {
        // 重置
        BookPageView.contentBottomY = 0;
        PageLayout page = new PageLayout(bookId, bookPath);
        // The cover and types 2 and 3 get a page with only chapter info and no lines.
        if (chapterPos.getChapterNum() == 0) {
            page.setChapterInfo(ChapterInfo.getBookCover());
            return page;
        } else if (chapterPos.getChapterType() == 2
                || chapterPos.getChapterType() == 3) {
            page.setChapterInfo(chapterPos);
            return page;
        }
        // Uses the slot's clone so the page carries the slot's size and details, with only the
        // offset taken from the request.
        ChapterPosition pos = textCursor.findSlot(chapterPos.getChapterNum(),
                chapterPos.getChapterType());
        ChapterInfo pageChapterInfo = pos.cloneChapterinfo();
        pageChapterInfo.setChapterOffset(chapterPos.getChapterOffset());
        page.setOffset(0);
        // 向文本流输出
        int endPosition = pos.getEndPosition(); // 本章最后一个块的位置
        boolean isFirstLine = false;
        // Offset 0 opens the chapter; view.loadChapter draws the header and may set
        // contentBottomY, which then becomes the first baseline instead of contentTop.
        if (pageChapterInfo.getChapterOffset() == 0) {// 本章第一页，页顶计算
            isFirstLine = true;
        }
        float cursorX = view.startX;
        float cursorY =  view.contentTop;

        if (isFirstLine) { // 本章第一页，页头预留
            view.loadChapter(pageChapterInfo);
            cursorY = BookPageView.contentBottomY > 0 ? BookPageView.contentBottomY: view.contentTop;
        }

        int levels = 0;

        // Must precede layoutLine, which reads from wherever the cursor stands.
        textCursor.seekToChapter(pageChapterInfo);

        LineLayout line = null;
        boolean newPageSign = true;
        while (newPageSign) {
            line = layoutLine(cursorX, cursorY, isFirstLine, endPosition, pageChapterInfo);
            cursorY += line.getTop();
            // The dropped line's elements are not counted in levels, so the next page starts with
            // them.
            if (cursorY > (view.contentTop + view.contentHeight)) { //结束一行时超出了排版区域，这一行不显示
                newPageSign = false;
            } else if (cursorY == (view.contentTop + view.contentHeight)) { //结束一行时刚好占满排版区域，这一行显示
                levels += line.getLevel();
                page.addLine(line);
                newPageSign = false;
            } else {
                levels += line.getLevel();
                // Locked lines (markers, empty lines, deferred images) are not drawn but their
                // elements still count toward levels.
                if (!line.isLocked()) {
                    page.addLine(line);
                }
            }

            if (newPageSign) {
                // A limit-gap line ends the page, either at the chapter end or before an image
                // that no longer fits.
                if (!line.isLimitGap()) {
                    if (!line.isLocked()) {
                        cursorY += view.lineGap;
                    }
                } else {
                    newPageSign = false;// 终止本章排版
                }
            }
            isFirstLine = false;
        }

        pageChapterInfo.setBookID(bookId);
        page.setChapterInfo(pageChapterInfo);
        // The consumed count is what buildNextPage and computePageIndex add to the chapter offset
        // to find the next page.
        page.setOffset(levels);
        page.checkRecorded();
        return page;
    }

    //构建最后一页
    private PageLayout buildTailPage(ChapterInfo chapterPos) throws Exception {
        // 重置
        BookPageView.contentBottomY = 0;
        PageLayout page = new PageLayout(bookId, bookPath);
        if (chapterPos.getChapterNum() == 0) {
            page.setChapterInfo(ChapterInfo.getBookCover());
            return page;
        } else if (chapterPos.getChapterType() == 2
                || chapterPos.getChapterType() == 3) {
            page.setChapterInfo(chapterPos);
            return page;
        }

        boolean isFirstLine = false;
        ChapterPosition pos = textCursor.findSlot(chapterPos.getChapterNum(),
                chapterPos.getChapterType());
        ChapterInfo pageChapterInfo = pos.cloneChapterinfo();
        page.setOffset(0);

        // The index for the target offset is used as the end position for each layoutLine call, so
        // layout stops at the target element.
        int startError = textCursor.getIndexOf(chapterPos.getChapterOffset(), pageChapterInfo);
        // Counts the elements from the chapter start up to the target, inclusive.
        int readLength = chapterPos.getChapterOffset() - pos.getChapterOffset() + 1;
        int startPosition;
        // For long runs, layout starts at about one page (view.columns) before the target and may
        // scan back further for a clean start. Under 3 × columns the scan budget is readLength −
        // columns, for example 1200 − 500 = 700 with 500 columns; otherwise it is 2 × columns.
        if (readLength > view.columns) {
            int limit = 3 * view.columns;
            //小于三页跳到本章的第一页，否则前一页
            if (readLength < limit) {
                startPosition = readLength - view.columns;
            } else {
                //前一页
                startPosition = 2 * view.columns;
            }

            pageChapterInfo.setChapterOffset(chapterPos.getChapterOffset() - view.columns);

            textCursor.seekToChapter(pageChapterInfo);

            // 此步骤用于过滤不正确的开头
            int spacesCount = 0;
            boolean isStartPosFinded = true;
            // Walks back until a newline or marked element (a paragraph or marker boundary), the
            // buffer start, or the budget runs out. After k steps back with a boundary found on
            // the next check, spacesCount ends at k, so the start moves back k elements onto that
            // boundary.
            while (startPosition > 0 && isStartPosFinded) {
                spacesCount++;
                PageElement elem = textCursor.getCurrentPageData();
                if (elem == null) {
                    isStartPosFinded = false;
                } else if (elem instanceof TextElement
                        && ('\n' == ((TextElement) elem).getCharacter() || ((TextElement) elem).isMarked())) {
                    isStartPosFinded = false;
                } else {
                    textCursor.moveToPrev();
                }
                startPosition--;
            }
            spacesCount--;
            pageChapterInfo.setChapterOffset(pageChapterInfo.getChapterOffset() - spacesCount);
        } else {
            // A short chapter start is laid out from the slot's own start.
            pageChapterInfo.setChapterOffset(pos.getChapterOffset());
        }

        // 向文本流输出
        ArrayList<LineLayout> lines = new ArrayList<LineLayout>();
        if (pageChapterInfo.getChapterOffset() == 0) {// 本章第一页，页顶计算
            isFirstLine = true;
        }
        float startX = view.startX;
        float startY = view.contentTop;

        if (isFirstLine) { // 本章第一页，页头预留
            view.loadChapter(pageChapterInfo);
            startY = BookPageView.contentBottomY > 0 ? BookPageView.contentBottomY: view.contentTop;

        }

        LineLayout line;
        textCursor.seekToChapter(pageChapterInfo);
        boolean break_sign = true;
        float contentHeight = 0;
        // Collects every line from the chosen start to the target, summing heights and gaps, until
        // a limit-gap line.
        while (break_sign) {
            line = layoutLine(startX, startY, isFirstLine, startError, pageChapterInfo);
            contentHeight += line.getTop();
            lines.add(line);
            if (line.isLimitGap()) {
                break_sign = false;
            } else {
                if (!line.isLocked()) {
                    contentHeight += view.lineGap;
                }
            }
            isFirstLine = false;
        }

        // Height the chapter header takes below contentTop, or 0 when no header was drawn.
        float titleBottomY = BookPageView.contentBottomY - view.contentTop < 0 ? 0
                : BookPageView.contentBottomY - view.contentTop;

        // If all lines fit below the header, a forward layout from the chosen start is used
        // instead; otherwise only the bottom lines that fit are kept.
        if (contentHeight >= (view.contentHeight - titleBottomY)) {
            int i = lines.size() - 1;
            float bottom = 0;
            boolean _break_sign = true;
            int startLineIndex = 0;
            // Adds line heights and gaps from the last line upward; the first line that pushes
            // past contentHeight is left out, and the page starts with the line below it.
            while (i >= 0 && _break_sign) {
                line = lines.get(i);
                bottom += line.getTop();
                if (bottom > view.contentHeight) { //超出排版区域，从下面一行开始显示
                    startLineIndex = i + 1;//取下面一行
                    _break_sign = false;
                } else if (startY == view.contentHeight) {
                    startLineIndex = i;
                    _break_sign = false;
                }
                if (!line.isLocked()) {
                    bottom += view.lineGap;
                }
                i--;
            }

            int levels = 0;
            startY = view.contentTop;
            // Re-baselines the kept lines from contentTop, since they were measured from a
            // different start, and sums their element counts.
            while (startLineIndex < lines.size()) {
                line = lines.get(startLineIndex);
                levels += line.getLevel();
                if (!line.isLocked()) {
                    line.setBaseline(startY);
                    line.applyBaseline();
                    startY += view.lineGap;
                    page.addLine(line);
                }
                startY += line.getTop();
                startLineIndex++;
            }
            pageChapterInfo.setBookID(bookId);
            // The page start is target − levels + 1: ending at 1999 with 450 elements, the page
            // starts at 1550. In the special case of a type 0 start at or below 0 with content
            // overflowing the view, offset 1 is stored.
            if ((chapterPos.getChapterOffset() - levels + 1) <= 0 && chapterPos.getChapterType() == 0 && (startY + BookPageView.contentBottomY) > view.viewHeight) {
                pageChapterInfo.setChapterOffset(1);
            } else {
                pageChapterInfo.setChapterOffset(chapterPos.getChapterOffset() - levels + 1);
            }
            page.setChapterInfo(pageChapterInfo);
            page.setOffset(levels);
            page.checkRecorded();
        } else {
            page = buildPage(pageChapterInfo);
        }
        return page;
    }

    /**
     * Builds one line from the cursor position and leaves the cursor on the first element of the
     * following line. Each element read adds one to the line's level, and every read ends with
     * moveToNext, so a moveToPrev cancels it and the element is read again by the next line.
     */
    private LineLayout layoutLine(float startX, float startY, boolean leadingIndent, int endPosition, ChapterInfo chapterInfo) throws Exception {
        LineLayout line = new LineLayout();
        line.setCursor(startX);
        line.setBaseline(startY);
        line.setMaxWidth(view.contentWidth);
        line.setGap(view.charSpacing);
        // 处理本行的文本元素
        float textWidth = 0;
        float contentHeight = 0;
        int level = 0;
        // 准备合并连续英文流，计算待加入的字符集合
        StringBuilder contiguousText = new StringBuilder();
        float charSizeOffset = 0; // 合并字符流的字体大小
        String hrefText = "";
        boolean isBold = false;
        boolean isUnderline = false;
        boolean _checkingSign = true;
        // A line right after a newline element also starts a paragraph and gets the indent.
        if(!leadingIndent){
            PageElement block = textCursor.getPrevPageData();
            if(block!=null&&block instanceof TextElement){
                if(newlineChar == ((TextElement)block).getCharacter()){
                    leadingIndent = true;
                }
            }
        }
        // setLastLine(true) marks the indent so left- or centre-aligned elements below can remove
        // it again.
        if (leadingIndent) { // 段首缩进两个全角空格的宽度
            textWidth += measureCharWidth(indentChar, 0) + view.charSpacing;
            textWidth += measureCharWidth(indentChar, 0) + view.charSpacing;
            line.setStartOffset(textWidth);
            line.setLastLine(true);
        } else {
            // When a word is split across lines (Latin letters on both sides of the cursor), the
            // new line opens with a hyphen.
            PageElement block = textCursor.getPrevPageData();
            if(block!=null&&block instanceof TextElement){
                char c = ((TextElement)block).getCharacter();
                if (isLatinLetter(c)) {
                    block = textCursor.getCurrentPageData();
                    if(block!=null&&block instanceof TextElement){
                        c = ((TextElement)block).getCharacter();
                        if (isLatinLetter(c)) {
                            contiguousText.append(hyphenChar);
                            float charWidth = measureCharWidth(hyphenChar, ((TextElement)block).getTextSizeDelta());
                            textWidth += charWidth;
                        }
                    }
                }
            }
        }

        // Stops at a newline, a marked element, an overflow, an image, or the end position; a null
        // element throws, so the buffer must hold data up to endPosition.
        while (_checkingSign) { // 正常语句，直到流的结尾
            PageElement block = textCursor.getCurrentPageData();
            if (null == block) {
                throw new ReaderException("block is null");
            }
            level++;
            // 确定下一个块Block的类型
            if (block instanceof TextElement) {
                // 处理该文本element
                if (((TextElement) block).isMarked()) {
                    line.setLocked(true);
                    contentHeight = ((TextElement) block).getHeight();
                    _checkingSign = false;
                } else {
                    TextElement textElement = (TextElement) block;
                    char ch = textElement.getCharacter();
                    if (newlineChar == ch) { // 换行符，本行已结束于此
                        _checkingSign = false;
                        if (line.getAlignMode() == LineLayout.MODE_JUSTIFY) {
                            line.setAlignMode(LineLayout.MODE_LEFT);
                        }
                    } else {
                        // Consecutive Latin letters are gathered and measured as one StyledTextRun
                        // using the style of the last letter; any other character flushes the run
                        // first.
                        if (!isLatinLetter(ch)) {
                            // 非英文字符，将之前的连续英文字符流加入行中
                            if (contiguousText.length() > 0) {
                                // 可以合并的字母，合并到一块后加入行列表中
                                StyledTextRun section = new StyledTextRun();
                                section.setRunText(contiguousText.toString());
                                section.setText(hrefText);
                                section.setSizeOffset(charSizeOffset);
                                section.setBold(isBold);
                                section.setUnderline(isUnderline);
                                section.setWidth(measureTextWidth(section.getRunText(), charSizeOffset));
                                contiguousText.setLength(0);
                                hrefText = "";
                                charSizeOffset = 0;
                                isBold = false;
                                isUnderline = false;
                                line.addItem(section);
                            }
                        }
                        // Carriage returns and tabs are always skipped, and spaces are skipped
                        // only while the line has no items; they still count toward level.
                        if (carriageReturnChar == ch
                                || tabChar == ch
                                || ((indentChar == ch || spaceChar == ch) && (line.getItemCount() == 0))) {
                            // 空格、换页符跳过
                        } else {
                            // The element's index selects alignment: 0 left, 1 centre, 2 right.
                            // For 0 and 1 an applied paragraph indent is removed from the width
                            // and start offset.
                            switch (block.getIndex()) {
                                case 0: {
                                    line.setAlignMode(LineLayout.MODE_LEFT);
                                    if(line.isLastLine()&&textWidth>0){
                                        line.setLastLine(false);
                                        textWidth = textWidth - (measureCharWidth(indentChar, 0) + view.charSpacing)*2;
                                        line.setStartOffset(0);
                                    }
                                    break;
                                }
                                case 1: {
                                    line.setAlignMode(LineLayout.MODE_CENTER);
                                    if(line.isLastLine()&&textWidth>0){
                                        line.setLastLine(false);
                                        textWidth = textWidth - (measureCharWidth(indentChar, 0) + view.charSpacing)*2;
                                        line.setStartOffset(0);
                                    }
                                    break;
                                }
                                case 2: {
                                    line.setAlignMode(LineLayout.MODE_RIGHT);
                                    break;
                                }
                            }
                            float width = measureCharWidth(ch, textElement.getTextSizeDelta());
                            block.setWidth(width);
                            textWidth = textWidth + width;
                            // Over the spare width the character is taken back out of width and
                            // level, and action decides the break: 0 carries it to the next line,
                            // 1 keeps it here half-width, 2 and 3 also move the previous character
                            // down.
                            if (textWidth > view.spareWidth) {
                                textWidth -= width;
                                level--;
                                int action = 0;
                                // Action 1 when the character may not open a line, becoming 2 when
                                // the one after it may not either.
                                for (int i = 0; i < lineStartForbidden.length && 0 == action; i++) {
                                    if (ch == lineStartForbidden[i]) {
                                        action = 1;
                                        PageElement adjacent = textCursor.getNextPageData();
                                        if (null != adjacent && adjacent instanceof TextElement) {
                                            char nextCh = ((TextElement) adjacent).getCharacter();
                                            for (int j = 0; j < lineStartForbidden.length && 1 == action; j++) {
                                                if (nextCh == lineStartForbidden[j]) {
                                                    action = 2;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Action 3 when the previous character may not end a line.
                                if (0 == action) {
                                    PageElement adjacent = textCursor.getPrevPageData();
                                    if (null != adjacent && adjacent instanceof TextElement) {
                                        char prevCh = ((TextElement) adjacent).getCharacter();
                                        for (int j = 0; j < lineEndForbidden.length && 0 == action; j++) {
                                            if (prevCh == lineEndForbidden[j]) {
                                                action = 3;
                                            }
                                        }
                                    }
                                }
                                switch (action) {
                                    case 0:
                                        // Together with the moveToNext at the end of the pass, the
                                        // cursor stays on this character for the next line.
                                        textCursor.moveToPrev();
                                        break;
                                    case 1:
                                        // 禁排在行尾，强制分行并添加此字符
                                        ch = toHalfWidthChar(textElement.getCharacter());
                                        ((TextElement) block).setCharacter(ch);
                                        width = measureCharWidth(ch, textElement.getTextSizeDelta());
                                        block.setWidth(width);
                                        textWidth += width;
                                        line.addItem(block);
                                        level++;
                                        break;
                                    // The previous character is taken from the Latin run when
                                    // there is one, else the last line item is removed; two steps
                                    // back then one forward leaves the cursor on that character.
                                    case 2:
                                    case 3:
                                        // 禁排在行首，需将前一个字符挪至下一行
                                        if (0 < contiguousText.length()) {
                                            char prevCh = contiguousText.charAt(contiguousText.length() - 1);
                                            contiguousText.deleteCharAt(contiguousText.length() - 1);
                                            textWidth -= measureCharWidth(prevCh, charSizeOffset);
                                        } else {
                                            textWidth -= line.getItem(line.getItemCount() - 1)
                                                    .getWidth();
                                            line.removeItem(line.getItemCount() - 1);
                                        }
                                        level--;
                                        textCursor.moveToPrev();
                                        textCursor.moveToPrev();
                                        break;
                                    default:
                                        textCursor.moveToPrev();
                                        break;
                                }
                                // If the line ends inside a Latin word, a hyphen is added to the
                                // run.
                                PageElement adjacent = textCursor.getNextPageData();
                                if (null != adjacent && adjacent instanceof TextElement
                                        && isLatinLetter(((TextElement) adjacent).getCharacter())) {
                                    if (0 < contiguousText.length()) {
                                        textWidth += measureCharWidth(hyphenChar, charSizeOffset);
                                        contiguousText.append(hyphenChar);
                                    }
                                }
                                _checkingSign = false;
                            } else {
                                // 没有超过限定宽度，继续添加
                                float charHeight = getLineHeight(((TextElement) block).getTextSizeDelta());
                                if (charHeight > contentHeight) {
                                    contentHeight = charHeight;
                                }
                                // Letters wait in the run; other characters become line items at
                                // once.
                                if (isLatinLetter(ch)) {
                                    contiguousText.append(textElement.getCharacter());
                                    charSizeOffset = textElement.getTextSizeDelta();
                                    hrefText = block.getText();
                                    isBold = textElement.isBold();
                                    isUnderline = textElement.isSelected();
                                } else {
                                    line.addItem(block);
                                }
                            }
                        }
                    }
                }
            } else if (block instanceof MediaElement) {
                _checkingSign = false;
                // An image is placed only at the start of a line; otherwise the cursor steps back
                // so the image opens the next line and the text before it ends here.
                if (line.getItemCount() == 0) { // 独立占一行
                    MediaElement imageElement = (MediaElement) block;
                    // Without a local file the image has size 0.
                    if (imageElement.prepareLocalFile()) {
                        imageElement.setWidth(view.screenWidth);
                        imageElement.setHeight(view.viewHeight);
                    } else {
                        imageElement.setWidth(0);
                        imageElement.setHeight(0);
                    }
                    imageElement.scaleTo(view.screenWidth, view.viewHeight);

                    float remainHeight = view.viewHeight - view.titleAreaHeight - startY;
                    float zoomRatio = 1f;
                    // Scales by the smaller of the width and height ratios to keep the aspect: a
                    // 1200 × 900 image in a 600 × 800 box gets min(0.5, 0.889) = 0.5 and becomes
                    // 600 × 450.
                    if (block.getWidth() > view.contentWidth) { // 图片缩放
                        zoomRatio = view.contentWidth / block.getWidth();
                    }
                    if (block.getHeight() > view.contentHeight) { // 图片缩放
                        float xHeight = view.contentHeight / block.getHeight();
                        if (xHeight < zoomRatio) {
                            zoomRatio = xHeight;
                        }
                    }
                    if (1 != zoomRatio) {
                        imageElement.setWidth(imageElement.getWidth() * zoomRatio);
                        imageElement.setHeight(imageElement.getHeight() * zoomRatio);
                    }
                    // The space left below startY within the view, minus the title area, decides
                    // whether the image fits on this page.
                    if (remainHeight >= imageElement.getHeight()) {
                        contentHeight = imageElement.getHeight();
                        textWidth = imageElement.getWidth();
                        line.setAlignMode(LineLayout.MODE_CENTER);
                        String fileName;
                        if (-1 == chapterInfo.getChapterType()) {
                            fileName = PathConstants.BOOKS_DIR + bookId + "/"
                                    + bookId + "_" + chapterInfo.getChapterNum() + "";
                        } else {
                            fileName = PathConstants.BOOKS_DIR + bookId + "/" + bookId
                                    + "_" + chapterInfo.getChapterNum() + "";
                        }
                        // The image's zip path is the book file found for this book and chapter
                        // number under the books directory.
                        fileName = CacheFileUtil.findFile(fileName);
                        imageElement.setZipPath(fileName);
                        line.addItem(block);
                    } else {
                        // 剩余空间不足放下这个图片Element，单独留待下页显示
                        textCursor.moveToPrev();
                        level--;
                        line.setLimitGap(true);
                        line.setLocked(true);
                    }
                } else {
                    // 遇到图片类型的block，前面排版完成
                    textCursor.moveToPrev();
                    level--;
                    if (line.getAlignMode() == LineLayout.MODE_JUSTIFY) {
                        line.setAlignMode(LineLayout.MODE_LEFT);
                    }
                }
            }
            // Reaching the end position marks the chapter end; a line with nothing on it is
            // locked.
            if (textCursor.getPosition() == endPosition) {
                line.setLimitGap(true); // 本章已经排完了
                _checkingSign = false;
                if (line.getItemCount() == 0) {
                    // 本章已经排完了
                    line.setLocked(true);
                }
            }
            textCursor.moveToNext();
        }
        // Flushes a Latin run left open when the loop ended.
        if (contiguousText.length() > 0) {
            // 可以合并的字母，合并到一块后加入行列表中
            StyledTextRun section = new StyledTextRun();
            section.setRunText(contiguousText.toString());
            section.setText(hrefText);
            section.setSizeOffset(charSizeOffset);
            section.setBold(isBold);
            section.setUnderline(isUnderline);
            section.setWidth(measureTextWidth(section.getRunText(), charSizeOffset));
            contiguousText.setLength(0);
            line.addItem(section);
        }
        if (line.getItemCount() == 0) {
            line.setLocked(true);
        }
        // Height is paragraphSpacing on a paragraph's first line and the tallest character or
        // image height otherwise; builders add these heights to place lines.
        line.setTop(leadingIndent ? view.paragraphSpacing : contentHeight);
        line.setLeft(textWidth - line.getStartOffset());
        line.layout();
        line.setLevel(level);
        return line;
    }

    /**
     * Estimates characters per page from one fixed sample character. n lines need n heights and n
     * − 1 gaps, hence the + lineGap: with contentHeight 600, height 30 and gap 10, (600 + 10) / 40
     * gives 15 lines, and width 600 / 30 gives 20 columns, so 300 characters.
     */
    public int estimateCharsPerPage() {
        float width = measureCharWidth('\u5b34', 0);
        float height = getLineHeight(0);
        int lineCount = (int) ((view.contentHeight + view.lineGap) / (height + view.lineGap));
        int columnCount = (int) (view.contentWidth / width);
        return columnCount * lineCount;
    }

    /**
     * Works on a copy of the view's paint so the size change does not alter the shared textPaint.
     */
    public float measureCharWidth(char ch, float sizeOffset) {
        char[] chars = {
                ch
        };
        Paint paint = new Paint(view.textPaint);
        paint.setTextSize(paint.getTextSize() + sizeOffset);
        return paint.measureText(chars, 0, 1);
    }

    /**
     * Line height is the font size plus the element's size change, without font metrics.
     */
    public float getLineHeight(float sizeOffset) {
        return view.fontSize + sizeOffset;
    }

    public float measureTextWidth(String str, float sizeOffset) {
        Paint paint = new Paint(view.textPaint);
        paint.setTextSize(paint.getTextSize() + sizeOffset);
        return paint.measureText(str);
    }

    /**
     * Only ASCII A–Z and a–z count; accented letters and digits end a Latin run.
     */
    private boolean isLatinLetter(char ch) {
        if ((ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z')) {
            return true;
        }
        return false;
    }

    /**
     * 返回全角/半角的半角字符。
     *
     * @param ch 任意字符
     * @return 半角字符
     */
    private char toHalfWidthChar(char ch) {
        // The ideographic space becomes an ASCII space, and full-width forms U+FF01–U+FF5E map to
        // ASCII by subtracting 65248, so 65281 becomes 33 ('!').
        if (ch == '\u3000') {
            return ' ';
        } else if (ch > 65280 && ch < 65375) {
            return (char) (ch - 65248);
        }
        return ch;
    }

    /**
     * Recycles all three pages and drops the references; a page must be built again before any
     * show method can run.
     */
    public void releasePages() {
        if (currentPage != null) {
            currentPage.recycle();
        }
        currentPage = null;

        if (prevPage != null) {
            prevPage.recycle();
        }
        prevPage = null;

        if (nextPage != null) {
            nextPage.recycle();
        }
        nextPage = null;
    }
}
