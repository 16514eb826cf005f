/*
 * Shows one page of an opened book on a SurfaceView and turns pages with touch-driven animations.
 * openBook loads the file through BookReader and a page renderer. renderPage then draws the
 * background, title, footer (progress, time and battery), page text and a bookmark icon into the
 * offscreen pageBitmap, and drawFrame copies that bitmap to the surface. A flip snapshots the
 * current page into pageBitmap, moves the renderer, and draws the new page into backBitmap; while
 * isFlipping is set, one of three PageAnimation types, chosen by the flip-page model, composes
 * both bitmaps with bgBitmap. applySettings must run before openBook and before any touch, because
 * it sets settings, every size and the animation.
 */
package com.tallatix.android.view.readbook.menu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ReadThemeResources;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.readbook.cache.BookReader;
import com.tallatix.android.view.readbook.cache.TextDecoder;
import com.tallatix.android.view.readbook.scroll.CoverFlipAnimation;
import com.tallatix.android.view.readbook.scroll.PageAnimation;
import com.tallatix.android.view.readbook.scroll.ScrollPageAnimation;
import com.tallatix.android.view.readbook.scroll.SlideFlipAnimation;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.android.view.reader.view.animation.upanddown.PageTurnListener;
import com.tallatix.fenshu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

@NBSInstrumented
public final class ReadBookView extends SurfaceView implements
		SurfaceHolder.Callback, PageTurnListener {

	

	// 阅读菜单回调
	protected CallBackInterface callback;
	/**
	 * Created by openBook; BookReader.source is static and supplies the name, chapters and titles,
	 * so methods reading it assume openBook has already run.
	 */
	private BookReader bookFile;
	private SurfaceHolder holder;
	/**
	 * Also holds a BitmapPage for fileType 3; it is null before openBook and after release, which
	 * is why most readers of it check for null first.
	 */
	public TextPageLayout pageRenderer; // 文本分页渲染器
	public MyBookActivity activity;
	public BookSettingInfo settings;
	public int screenWidth, screenHeight; // 屏幕尺寸
	public int pageMargin; // 触发翻页的屏幕边界
	/**
	 * pageBitmap holds the page as it was before a flip, backBitmap the page after the renderer
	 * moved, and bgBitmap the background. The first two are created lazily at screen size and kept
	 * until release, or until applySettings recycles them after a size change.
	 */
	public Bitmap pageBitmap, backBitmap, bgBitmap; // 离屏缓冲位图
	public int bottomY; // 内容底部Y坐标
	public PageAnimation flipAnimation = null; // 翻页动画
	/**
	 * These defaults are replaced with density-scaled values by applySettings.
	 */
	public int lineGap = 15, headerPadding = 5, titleReserve = 90, fontSize = 12; // 标题行距与文字尺寸
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG); // 绘图画笔
	/**
	 * Both are set on ACTION_DOWN and cleared once the finger moves beyond touchSlop, so only a
	 * still press reaches their ACTION_UP actions.
	 */
	public boolean isCenterTouch = false, isCornerTouch = false;// 中间点击，角落点击
	public boolean isMoving = false; // 标记手指是否在“拖动/滑动”
	public int touchSlop = 10; // 滑动判定阈值
	public float downX = 0, downY = 0; // 记录手指按下位置
	public boolean isTouchDown = false; // 标记是否按下
	/**
	 * Set by flipPage when no page exists in the requested direction; updateDrag and dragTo then
	 * stop feeding the animation until beginDrag clears it.
	 */
	public boolean flipBlocked = false; // 标记是否被阻止翻页
	/**
	 * drawFrame reads this to choose between the animation's composite and a plain copy of
	 * pageBitmap.
	 */
	public boolean isFlipping = false; // 标记是否正在翻页动画中
	/**
	 * Assigned only in canFlipTo after flipPage returns false, so it records the direction of the
	 * last flip that did not start.
	 */
	public boolean flipForward = false; // 标记翻页方向
	/**
	 * Offset captured at the start of every flipPage so that restorePosition can move the renderer
	 * back there.
	 */
	public int startPosition = -1; // 翻页起始位置
	/**
	 * Once true, canFlipTo returns true without deciding again, so later moves of the same gesture
	 * go straight to the animation; beginDrag resets it.
	 */
	public boolean flipStarted = false; // 标记翻页是否开始
	/**
	 * True only inside startFlip; canFlipTo then ignores left-flip mode for a left-half tap.
	 */
	private boolean isRedrawing = false; // 标记是否为程序触发的翻页
	public int statusBarHeight=0;    //状态栏高度 单位px
	public int fontPixelSize = 0;    //网络版的字体大小   单位px
	public int lineHeightPx = 0;     // 网络版的行间距   单位px
	public int paddingX = 0; //内容x坐标
	public int rightMargin = 0;       //右边留白
	public Bitmap bookmarkBitmap = null;
	public Bitmap bookmarkNightBitmap = null;
	public Bitmap bookmarkDayBitmap = null;
	/**
	 * Static, so its last value is shared by every instance; hasBookmarkHere rewrites it on each
	 * call.
	 */
	public static boolean hasBookmark = false;
	public boolean firstSpareFlag = false,secondSpareFlag = false;
	private DecimalFormat percentFormat = new DecimalFormat("0.00");
	/**
	 * drawCurrentPage refills currentLines and empties nextLines, and drawNextPage then refills
	 * nextLines, so after a flip the two lists hold the two sides of the turn.
	 */
	public ArrayList<String> currentLines = new ArrayList<String>();  //保存当前页准备好的行
	public ArrayList<String> nextLines = new ArrayList<String>();     //保存下一页准备绘制的行数
	
	/**
	 * The context must be a MyBookActivity or the cast throws. Both bookmark icons are decoded
	 * once here and applySettings picks one. Registering the holder callback makes surfaceCreated
	 * and surfaceChanged trigger a redraw.
	 */
	public ReadBookView(Context context) {
		super(context);
		setWillNotDraw(false);
		this.activity = (MyBookActivity) context;
		bookmarkDayBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.book_mark);
		bookmarkNightBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.book_mark_n);
		holder = getHolder();
		holder.addCallback(this);
	}

	/**
	 * Derives every size from screen density: at density 3, headerPadding is 24, titleReserve 360,
	 * fontSize 36 and lineGap 60 px. Must run before openBook, which reads settings and these
	 * sizes, and before any touch, since it builds flipAnimation.
	 */
	public void applySettings(BookSettingInfo info) {
		settings = info;
		if(activity.getBookSettings().isNightMode()){
			bookmarkBitmap = bookmarkNightBitmap;
		}else{
			bookmarkBitmap = bookmarkDayBitmap;
		}
		final float density = activity.getResources().getDisplayMetrics().density;//屏幕密度
		//获得状态栏高度
		if(!info.isStatebar()){
			statusBarHeight = 0;
		}else{
			statusBarHeight = ToolUtils.getStatusBarHeight(activity);
		}
		
		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight()-statusBarHeight;
		
		headerPadding = (int) (8 * density);    // 8
		titleReserve = (int) (120 * density);   // 120
		fontSize = (int) (12 * density);        // 12
		lineGap = headerPadding + fontSize;     // 20
		
		// Line height is the font pixel size times the ratio picked by the line-space index; for
		// example, a size of 16 at density 3 gives 48 px, and a ratio of 1.5 would give 72 px.
		fontPixelSize = (int)(settings.getFontSize() *  density);    //设置字体大小 根据密度调整
		lineHeightPx = (int)((fontPixelSize) * activity.getPageLayoutConfig().lineSpaceRatios[settings.getLineSpace()]);   //间距设置
		paddingX = (int)(16 * density);
		this.pageMargin = (int) (48 * density);		// 48
		this.touchSlop =  (int) (10 * density); // 10
		
		paint.setTextSize(fontSize);
		paint.setColor(settings.getFontColor());
		// setColor replaces the alpha as well, so the 0x99 alpha has to come after it; header and
		// footer text is drawn at about 60% opacity.
		paint.setAlpha(0x99);
		bottomY = screenHeight;
		if (pageRenderer != null){
			pageRenderer.setLineLayout(settings.getFontColor(),fontPixelSize,lineHeightPx,paddingX);
			// The text area leaves out two lineGap bands, one for the title row at the top and one
			// for the footer at the bottom.
			pageRenderer.layoutPage(screenWidth, screenHeight - lineGap * 2, lineGap);
		}
		// renderPage and drawFlipFrame create their bitmaps only when null, so after a size change
		// the old bitmaps must be recycled here or their old dimensions would stay; onSizeChanged
		// sets this flag.
		if(PreferenceUtils.screenSensorChanged){ //判断是否从静屏切换到方向传感器
			PreferenceUtils.screenSensorLocked = false;
			if (bgBitmap != null) {
				bgBitmap.recycle();bgBitmap = null;
			}
			if (pageBitmap != null) {
				pageBitmap.recycle();pageBitmap = null;
			}
			if (backBitmap != null) {
				backBitmap.recycle();backBitmap = null;
			}
		}
		// The animation is rebuilt before the redraw because drawFrame and touch handling call it;
		// initBackground recycles and recreates bgBitmap by itself.
		initFlipAnimation();
		initBackground();
		redraw(); // 应用新设置，重新布局并绘制
	}
	
	/**
	 * Moves the renderer back to the offset saved at the start of the last flipPage; no redraw is
	 * issued here, so the caller has to trigger one.
	 */
	public void restorePosition() {
		if (pageRenderer != null)
			pageRenderer.setPosition(startPosition);
	}
	
	 /*
     * 打开指定路径的book文件
     */
    public void openBook(String path, int position, String author) throws Exception {
    	// BookReader.source and fileType are static, so they describe the most recently opened
    	// file. A length of zero or less throws before any layout happens.
    	bookFile = new BookReader(path);
    	if (BookReader.source.getLength() <= 0)
    		throw new Exception();
		this.saveUmdCover();
    	// fileType 3 gets the BitmapPage renderer and any other type gets the text layout; both
    	// are laid out with the sizes from applySettings, so settings must already be set.
    	if (BookReader.fileType == 3){
    		pageRenderer = new BitmapPage(bookFile);
    	}else {
    		pageRenderer = new TextPageLayout(bookFile);
    	}
		pageRenderer.setLineLayout(settings.getFontColor(),fontPixelSize,lineHeightPx,paddingX);
		pageRenderer.layoutPage(screenWidth, screenHeight - lineGap * 2, lineGap);
		// A position of -2 or lower opens at offset 0; -1 and above go to gotoPosition unchanged.
		if (position > -2) {
			this.gotoPosition(position);
		} else {
			this.gotoPosition(0);
		}
        redraw();
        activity.onBookOpened();
    }
	/**
	 * For a .umd file, derives an image path by swapping the extension (/books/a.umd becomes
	 * /books/a.jpg). It writes the source header bytes there only if no bitmap can be decoded from
	 * that path yet. Failures are printed and never stop openBook.
	 */
	private void saveUmdCover() {
            try {
				if (bookFile.fileName.toLowerCase().endsWith(".umd")) {
					String fileName = bookFile.fileName;
					fileName = fileName.substring(0, fileName.lastIndexOf('.'));
					fileName += ".jpg";
					if (ToolUtils.decodeSampledBitmap(fileName) == null) {
						ToolUtils.writeBytesToFile(BookReader.source.getHeader(), fileName);
					}
				}
            } catch (Exception e) {
                    e.printStackTrace();
            }

	}

	/**
	 * Sets the flag so applySettings recycles the screen-sized bitmaps and rebuilds everything at
	 * the new size; exceptions, such as a call before any settings exist, are only printed.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		try {
			PreferenceUtils.screenSensorChanged = true;
			applySettings(this.settings);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// //////////////////////////////////分页渲染部分/////////////////////////////////////

	public boolean hasNextPage() {
		// Not a pure query: it calls the renderer's nextPage (and hasPrevPage calls prevPage).
		// flipPage calls these between filling pageBitmap and backBitmap, so whatever the call
		// changes in the renderer shows up in backBitmap.
		return (pageRenderer != null) && pageRenderer.nextPage();
	}

	public boolean hasPrevPage() {
		return (pageRenderer != null) && pageRenderer.prevPage();
	}
    // 内容是否已填满整页（底部）
	public boolean isPageFull() {
        return pageRenderer != null && !pageRenderer.isAtEnd();
	}
	
	// 绘制当前页内容到canvas
	public void drawCurrentPage(Canvas canvas) {
		// Clears both line lists, so calling this after drawNextPage discards the next-page
		// snapshot.
		if (pageRenderer != null) {
			pageRenderer.draw(canvas);
			currentLines.clear();
			nextLines.clear();
			currentLines.addAll(pageRenderer.getLinesText());
		}
	}

	// 绘制下一页内容到canvas
	public void drawNextPage(Canvas canvas) {
		if (pageRenderer != null) {
			pageRenderer.draw(canvas);// 下一页
			nextLines.clear();
			nextLines.addAll(pageRenderer.getLinesText());
		}

	}
	
	// 跳转到指定偏移的页面
	public void gotoPosition(int pos) {
		try {
			// redraw runs in the finally block, so the screen is refreshed even when setPosition
			// throws or no renderer exists; the Throwable is only printed.
			pageRenderer.setPosition(pos);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			redraw();
		}
	}

	// 获取当前页面在book中的偏移位置
	@Override
	public int getPosition() {
        // Returns 0 before a book is open.
        return pageRenderer != null ? pageRenderer.getStartOffset() : 0;
	}
	
	// 释放所有资源
	public void release() {
		// Closes the file, drops the renderer and recycles all three bitmaps; a later renderPage
		// or drawFlipFrame would create fresh ones. It also nulls the static TextDecoder.gbkTable,
		// which is state shared beyond this view.
		try {
			if (bookFile != null)
				bookFile.close();
			if (pageRenderer != null) {
				pageRenderer.clearLines();
				pageRenderer = null;
			}
			if (backBitmap != null) {
				backBitmap.recycle();
				backBitmap = null;
			}
			if (pageBitmap != null) {
				pageBitmap.recycle();
				pageBitmap = null;
			}
			if (bgBitmap != null) {
				bgBitmap.recycle();
				bgBitmap = null;
			}
			TextDecoder.gbkTable = null;
			System.gc();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	public boolean canScroll() {
		return false;
	}
	
	// 保存阅读进度
	@Override
	public void saveBookmark(boolean moveBook) {
		// Builds a fresh BookInfo from the open file and the current page. moveBook chooses
		// between moving the entry to the front of the shelf and updating it in place, followed by
		// a position recount and a save.
		if (bookFile == null) {
			return;
		}
		BookInfo book = new BookInfo();
		try {
			book.setBookId(ToolUtils.getBookId(bookFile.fileName));
			book.setBookPath(bookFile.fileName); 
			book.setBookName(BookReader.source.getName());
			book.setBookAuthor(bookFile.author);
			book.setBookTotalSize(bookFile.totalSize);
			book.setChapterTotalSize(1);
			book.setFolderId(activity.folderId);
			if (pageRenderer != null){
				book.setLineText(pageRenderer.getPageText());
				// An odd start offset is rounded up to the next even number: 101 is stored as 102,
				// and 100 stays 100.
				book.setBookDownloadSize(pageRenderer.getStartOffset()%2==0?(long)pageRenderer.getStartOffset():pageRenderer.getStartOffset()+1);
			}
			book.setTimeStamp(ToolUtils.getCurrentDateTime());
			book.getChapterInfo().setChapterNum(-1);
			book.getChapterInfo().setChapterName(getChapterName());
			if (moveBook)
				BookShelfManager.getInstance().moveBookToFront(book);
			else {
				// The shelf's copy takes the progress in place; positions are recounted before saving.
				BookShelfManager.getInstance().updateBook(book);
				BookShelfManager.getInstance().updatePositions();
				BookShelfManager.getInstance().saveShelf();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	public String getLineText() {
		// Requires an open book, because pageRenderer is used without a null check.
		return this.pageRenderer.getPageText();
	}

	@Override
	public boolean hasBookmarkHere() {
		// Looks up bookmarks for this file between the page's start offset and its end offset; the
		// second argument is the end offset. It queries the database on every call, and renderPage
		// calls it through drawBookmark on each frame.
		List<?> bookMarkList;
		if (pageRenderer != null) {
			int start = this.pageRenderer.getStartOffset();
			int length = pageRenderer.getEndOffset();
			
			bookMarkList = new BookMarkDao().getBookMarksByPathAndOffsetRange(bookFile.fileName, start, length);
			if(bookMarkList.size() > 0){
				hasBookmark = true;
			}else{
				hasBookmark=false;
			}
			return hasBookmark;
		}
		return false;
	}
	
	// 上一章/下一章跳转
	public boolean prevChapter() {
        // Goes to the start of the chapter before the current one, not to the start of the current
        // chapter. With chapter starts [0, 100, 500] and the page at 250, getChapterIndex gives 1
        // and this jumps to 0; at index 0 or -1 it returns false.
        int pages = getChapterIndex() - 1;
        if (pages >= 0) {
            int i = ((Integer) BookReader.source.getChapters().elementAt(pages)).intValue();
            gotoPosition(i);
            return true;
        }
        return false;
	}

	/**
	 * With chapter starts [0, 100, 500] and the page at 250, this jumps to 500; in the last
	 * chapter it returns false without moving.
	 */
	public boolean nextChapter() {
        int pages = getChapterIndex() + 1;
        Vector indexs = BookReader.source.getChapters();
        if (pages < indexs.size()) {
            int i = ((Integer) indexs.elementAt(pages)).intValue();
            gotoPosition(i);
            return true;
        }
        return false;
	}

	// 获取当前章节的索引
	public int getChapterIndex() {
		// Walks the chapter start offsets, which it expects in ascending order, until one exceeds
		// the page start or the last is reached, then steps back one if it overshot. With starts
		// [0, 100, 500], offset 250 stops at index 2 and returns 1, offset 600 returns 2, and an
		// offset before the first chapter returns -1, as does an empty list.
		Vector indexs = BookReader.source.getChapters();
		int pages = -1;
		if (indexs.size() != 0) {
			int curIndex = pageRenderer.getStartOffset();
			while (true) {
				pages++;
				int index = ((Integer)indexs.elementAt(pages)).intValue();
				if (pages < indexs.size() - 1 && curIndex >= index)
					continue;
				if (curIndex < index)
					pages--;
				break;
			}
			return pages;
		}
		return pages;
	}
	
	// 跳转到指定百分比位置（0~100）
	public void seekToPercent(float percent) {
		// For example, a totalSize of 200000 at 25 percent gives offset 50000; gotoPosition
		// performs the redraw.
		int pos = (int)(bookFile.totalSize * percent / 100f);
        gotoPosition(pos);
	}
	
	// 获取book总大小
	@Override
	public int getTotalSize() {
		return bookFile.totalSize;
	}
	
	/**
	 * Returns the renderer's end offset for the current page.
	 */
	@Override
	public int getLength() {
		return pageRenderer.getEndOffset();
	}
	
	// 获取当前阅读进度百分比
	@Override
	public float getProgressPercent() {
		// Uses the reader's own progress rather than the renderer offset and clamps the result to
		// 0..100; a progress of 5000 out of 20000 gives 25.
		float percent = 0;
		if (bookFile != null) {
			float currentBooksize = bookFile.getProgress();
			if (currentBooksize < 0){
				currentBooksize = 0;
			}
			percent = (currentBooksize / (bookFile.totalSize > 0 ? bookFile.totalSize : 0) * 100f);
			if (percent > 100f){
				percent = 100f;
			}else if (percent < 0){
				percent = 0f;
			}
		}
		return percent;
	}

	// 获取章节目录列表
	public List<BookDirectoryInfo> getChapterList() {
		// Pairs the i-th title from getImages with the i-th chapter offset, so the chapters vector
		// must be at least as long as the titles vector.
		List<BookDirectoryInfo> list = new ArrayList<BookDirectoryInfo>();
		Vector titles = BookReader.source.getImages();
		Vector indexs = BookReader.source.getChapters();
		for (int i = 0; i < titles.size(); i++) {
			BookDirectoryInfo bookDirectoryInfo = new BookDirectoryInfo();
			bookDirectoryInfo.setChapterName((String) titles.elementAt(i));
			bookDirectoryInfo.setPosition(((Integer) indexs.elementAt(i)).intValue());
			list.add(bookDirectoryInfo);
		}
		return list;
	}

	/***
	 * 获取书名
	 */
	public String getBookName() {
		return bookFile == null ? "" : BookReader.source.getName();
	}
	
	/***
	 * 获取章节名
	 */
	public String getChapterName() {
		// Scans from the last chapter back and returns the first title whose start is at or before
		// the page start; with starts [0, 100, 500] and offset 250 it returns the second title. An
		// empty list or a page before the first chapter gives the empty string.
		Vector indexs = BookReader.source.getChapters();
		Vector titles = BookReader.source.getImages();
		if (indexs.size() > 0) {
			int currentPos = pageRenderer.getStartOffset();
			// 从后往前找到当前位置所在的章节
			for (int i = titles.size() - 1; i >= 0; i--) {
				int chapterPos = ((Integer) indexs.elementAt(i)).intValue();
				if (currentPos >= chapterPos)
					return (String) titles.elementAt(i);
			}
		}
		return "";
	}

	// ////////////////////////////////触屏翻页动画部分/////////////////////////////////////
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Creating the surface, and every later size or format change, repaints from the current
		// state.
		redraw();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		redraw();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
	


	public void setCallback(CallBackInterface cbi) {
		callback = cbi;
	}
	
	/**
	 * Picks a point inside the zone that canFlipTo maps to the wanted direction and runs beginDrag
	 * and then updateDrag on it, so the drag distance is 0 and the tap rules decide. Because
	 * isRedrawing is set, a left-half point goes back even in left-flip mode.
	 */
	public void startFlip(boolean left) {
		try {
			isRedrawing = true;
			float x=0, y=0;
			switch(this.settings.getFlipPageModel()) {
			case 0:
				if (left) {
					// In model 0 a point in the right half flips forward, so it is used for "next".
					x = screenWidth - pageMargin * 2;
					y = screenHeight - pageMargin;
				} else {
					x = pageMargin * 2;
					y = screenHeight - pageMargin;
				}
				break;
			case 1:
				if (left) {
					x = screenWidth - pageMargin * 2;
					y = screenHeight - pageMargin;
				} else {
					x = pageMargin * 2;
					y = screenHeight - pageMargin;
				}
				break;
			// Model 2 splits the screen by height: a point near the bottom flips forward, one near
			// the top goes back. With a height of 1800 and pageMargin 144, y is 1656, and
			// 1656*2/1800 gives 1.
			case 2:
				if (left) {
					x = pageMargin * 2;
					y = screenHeight - pageMargin;
				} else {
					x = pageMargin * 2;
					y = pageMargin;
				}
				break;
			}
			beginDrag(x, y);
			updateDrag(x, y);
		} catch(Exception e) {
			e.printStackTrace();
		} finally {
			isRedrawing = false;
		}
	}
	
	
	/**
	 * Records the press point that canFlipTo measures drags against and clears the per-gesture
	 * flags; flipAnimation must already exist.
	 */
	private boolean beginDrag(float x, float y) {
		isFlipping = false;
		downX = x;
		downY = y;
		flipStarted = false;
		flipBlocked = false;
		this.flipAnimation.onPress(x, y);
		return true;
	}
	

	/**
	 * Used on release: if a flip may proceed, the animation gets onRelease; otherwise isFlipping
	 * is cleared and nothing is animated.
	 */
	private boolean updateDrag(float x, float y) {
		if (!flipBlocked && canFlipTo(x, y)) {
			isFlipping = true;
			this.flipAnimation.onRelease(x, y);
		} else {
			isFlipping = false;
		}
		return true;
	}
	
	/**
	 * Decides the direction only on the first call of a gesture; after that, flipStarted makes it
	 * return true. It returns flipPage's result, or true when no branch calls flipPage.
	 */
	private boolean canFlipTo(float x, float y) {
		boolean ret = true;
		try {
			if (!flipStarted) {
				switch (this.settings.getFlipPageModel()) {
				case 0:
					// (int)(x*2)/screenWidth gives 0 for the left half and 1 for the right; on a
					// 1080 px width, x=600 gives 1200/1080=1. In model 0 a right-half point always
					// goes forward, whatever the drag direction.
					switch ((int) (x * 2.0f) / screenWidth) {
					case 0:
						float dx = x - downX;
						// In the left half, a drag of more than touchSlop to the right goes back
						// and one to the left goes forward; a still tap goes forward only in
						// left-flip mode and only outside startFlip.
						if (dx > touchSlop) {
							ret = flipPage(false);
							if (!ret)
								this.flipForward = false;
						} else if (dx < -touchSlop) {
							ret = flipPage(true);
							if (!ret)
								this.flipForward = true;
						} else {
							if (activity.getBookSettings().isLeftFlipPageMode() && !isRedrawing) {
								ret = flipPage(true);
								if (!ret)
									this.flipForward = true;
							} else  {
								ret = flipPage(false);
								if (!ret)
									this.flipForward = false;
							}
						}
						break;
					case 1:
						ret = flipPage(true);
						if (!ret)
							this.flipForward = true;
						break;
						
					default:
					}
					break;
				case 1:
					// Model 1 checks the drag direction first anywhere on the screen and falls
					// back to the left and right halves only for a tap.
					float dx = x - downX;
					if (dx > touchSlop) {
						ret = flipPage(false);
						if (!ret)
							this.flipForward = false;
					} else if (dx < -touchSlop) {
						ret = flipPage(true);
						if (!ret)
							this.flipForward = true;
					} else {
						switch ((int) (x * 2.0f) / screenWidth) {
						case 0:
							if (activity.getBookSettings().isLeftFlipPageMode() && !isRedrawing) {
								ret = flipPage(true);
								if (!ret)
									this.flipForward = true;
							} else {
								ret = flipPage(false);
								if (!ret)
									this.flipForward = false;
							}
							break;
						case 1:
							ret = flipPage(true);
							if (!ret)
								this.flipForward = true;
							break;

						default:
						}
					}
					break;
				case 2:
					// Model 2 reuses dx for the vertical drag: moving down goes back and moving up
					// goes forward, while a tap splits the screen into top and bottom halves.
					dx = y - downY;
					if (dx > touchSlop) {
						ret = flipPage(false);
						if (!ret)
							this.flipForward = false;
					} else if (dx < -touchSlop) {
						ret = flipPage(true);
						if (!ret)
							this.flipForward = true;
					} else {
						switch ((int) (y * 2.0f) / screenHeight) {
						case 0:
							ret = flipPage(false);
							if (!ret)
								this.flipForward = false;
							break;
						case 1:
							ret = flipPage(true);
							if (!ret)
								this.flipForward = true;
							break;
	
						default:
						}
					}
					break;
				default:
					// Any other model follows the model 0 rules but never assigns flipForward.
					switch ((int) (x * 2.0f / screenWidth)) {
					case 0:
						dx = x - downX;
						if (dx > touchSlop) {
							ret = flipPage(false);
						} else if (dx < -touchSlop) {
							ret = flipPage(true);
						} else {
							if (activity.getBookSettings().isLeftFlipPageMode() && !isRedrawing) {
								ret = flipPage(true);
							} else  {
								ret = flipPage(false);
							}
						}
						break;
					case 1:
						ret = flipPage(true);
						break;
						
					default:
					}
					break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * Splits the view into a 3 by 3 grid and matches only the middle cell; on a 1080 x 1800
	 * screen, x=540 gives 1620/1080=1 and y=900 gives 2700/1800=1.
	 */
	private boolean isMenuTap(MotionEvent event) {
		int x = (int) (event.getX() * 3.0f) / screenWidth;
		int y = (int) (event.getY() * 3.0f) / screenHeight;
		return (y == 1 && x == 1);
	}
	
	//书签点击事件。
	public boolean isBookmarkHit(MotionEvent event){
		// Hits only when the page has a bookmark; the box matches the icon drawn by drawBookmark,
		// right-aligned 20 dp from the edge and reaching from the top down to the icon's height.
		if(hasBookmarkHere()){
			float tempx = event.getX();
			float tempy = event.getY();
			if(tempx > screenWidth - bookmarkBitmap.getWidth()-ToolUtils.dip2px(20f)
					&&tempx < screenWidth -ToolUtils.dip2px(20f)
					&&tempy > 0
					&&tempy < bookmarkBitmap.getHeight()
					){
				return true;
			}
			return false;
		}
		return false;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			// While the overlay is up, every event is consumed: a press dismisses the menus if one
			// is showing and otherwise goes to onOverlayTouch.
			if (activity.isOverlayShowing()) {
				if (event.getAction() == MotionEvent.ACTION_DOWN && (!activity.readerController.isMenuShowing())) {
					activity.readerController.onOverlayTouch();
				} else if (event.getAction() == MotionEvent.ACTION_DOWN && activity.readerController.isMenuShowing()) {
					activity.readerController.dismissAllMenus(true);
				}
				return true;
			}
			
			// With a menu open, touches never flip pages; the menu is dismissed when the finger
			// lifts.
			if (activity.readerController.isMenuShowing()) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downX = event.getX();
					downY = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					activity.readerController.dismissAllMenus(true);
				}
				return true;
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				isTouchDown = true;
				// All three branches call beginDrag, so a centre or corner press that turns into a
				// drag can still flip the page.
				if (isMenuTap(event)){
					isCenterTouch = true;
					beginDrag(event.getX(), event.getY());
				} else if(isBookmarkHit(event)){
					isCornerTouch = true;
					beginDrag(event.getX(), event.getY());
				} else {
					// In left-flip mode too the down point is kept as is. canFlipTo makes a
					// left-half tap flip forward.
					beginDrag(event.getX(), event.getY());
				}
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (isTouchDown) {
					isTouchDown = false;
					// A still centre tap opens the reader menu; a still corner tap hides the menu
					// and repaints.
					if (isCenterTouch) {
						isCenterTouch = false;
						activity.readerController.showReaderMenu(false);
					} else if (isCornerTouch) {
						isCornerTouch = false;
						activity.readerController.hideMenuWithAnimation(null);
						redraw();
					} else if (isMoving){
						updateDrag(event.getX(), event.getY());
					} else {
						updateDrag(downX, downY);
					}
					isMoving = false;
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// A straight-line move beyond touchSlop from the press point turns a centre or
				// corner press into an ordinary touch from the next move on.
				if (isCenterTouch) {
					if ((float) Math.hypot(event.getX() - downX, event.getY()
							- downY) > this.touchSlop) {
						isCenterTouch = false ;
					}
				} else if (isCornerTouch) {
					if ((float) Math.hypot(event.getX() - downX, event.getY()
							- downY) > this.touchSlop) {
						isCornerTouch =false;
					}
				}else if (isTouchDown) {
					// Dragging begins once movement along the flip axis exceeds touchSlop:
					// horizontal for models 0 and 1, vertical for model 2. After that, every move
					// goes to dragTo. With touchSlop at 30 px, a 20 px move still counts as a tap.
					if (!isMoving)
						switch (this.settings.getFlipPageModel()) {
						case 0:
							if (Math.abs(event.getX() - downX) > touchSlop) {
								isMoving = true;
								dragTo(event.getX(), event.getY());
							}
							break;
						case 1:
						if (Math.abs(event.getX() - downX) > touchSlop) {
							isMoving = true;
							dragTo(event.getX(), event.getY());
						}
							break;
						case 2:
							if (Math.abs(event.getY() - downY) > touchSlop) {
								isMoving = true;
								dragTo(event.getX(), event.getY());
							}
							break;
						}
					else
						dragTo(event.getX(), event.getY());
				}
				break;
			}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	
	
	/**
	 * Uses the same gate as updateDrag but calls onMove, so the animation follows the finger
	 * during the drag.
	 */
	private boolean dragTo(float x, float y) {
		if (!flipBlocked && canFlipTo(x, y)) {
			isFlipping = true;
			this.flipAnimation.onMove(x, y);
		} else {
			isFlipping = false;
		}
		return true;
	}
	
	/**
	 * Snapshots the current page into pageBitmap, asks the renderer for the neighbouring page,
	 * draws the result into backBitmap and tells the animation the direction. Model 0 paints the
	 * background into both bitmaps; models 1 and 2 leave them transparent, and drawFrame passes
	 * bgBitmap to the animation separately.
	 */
	private boolean flipPage(boolean next) {
		boolean ret = false;
		try {
			startPosition = getPosition();
			switch (this.settings.getFlipPageModel()) {
			case 0:
				// 绘制翻页动画第一帧
				renderPage(true);
				break;
			case 1:
				renderPage(false);
				break;
			case 2:
				renderPage(false);
				break;
			}
			if (next) {
				// At either end of the book it sets flipBlocked and returns false after a toast,
				// leaving backBitmap untouched and flipStarted false.
				if (!hasNextPage()) {
					flipBlocked = true;
					isFlipping = false;
					ToolUtils.showToast("最后一页！", false);
					return ret;
				}
			} else {
				if (!hasPrevPage()) {
					flipBlocked = true;
					isFlipping = false;
					ToolUtils.showToast("第一页！", false);
					return ret;
				}
			}
			switch (this.settings.getFlipPageModel()) {
			case 0:
				drawFlipFrame(true);
				break;
			case 1:
				drawFlipFrame(false);
				break;
			case 2:
				drawFlipFrame(false);
				break;
			}

			// 启动方向翻页动画
			flipStarted = true;
			this.flipAnimation.setForward(next);
			ret = true;
		} catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	
	/**
	 * 这个方法是翻页之后的。
	 * 
	 * @param drawBg 是否绘制背景
	 */
	private void drawFlipFrame(boolean drawBg) {
		// backBitmap is reused between flips, so it is cleared to transparent first. The title is
		// drawn from the renderer's new position, so its chapter name already belongs to the new
		// page.
		if (backBitmap == null) {
			backBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
					Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(backBitmap);
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		if (drawBg) {
			drawBackground(canvas);
		}
		// 绘制标题行
		drawTitle(canvas);
		// 绘制状态栏
		drawFooter(canvas);
		// 绘制下一页内容
		drawNextPage(canvas);
		//绘制标签
		drawBookmark(canvas);
	}

	// 同步重绘
	@Override
	public synchronized void redraw() {
		// lockCanvas can return null while the surface is not ready; only a non-null canvas is
		// posted back.
		Canvas canvas = null;
		try {
			canvas = holder.lockCanvas();
			drawFrame(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);// 更新视图
			}
		}
	}

	// 绘制一帧
	public synchronized void drawFrame(Canvas canvas) {
		try {
			// If either flip bitmap has been recycled, the flip is dropped and later frames render
			// the page normally; any exception also ends the flip state.
			if (isFlipping){
				if (pageBitmap != null && !pageBitmap.isRecycled() 
						&& backBitmap != null && !backBitmap.isRecycled()) {
					this.flipAnimation.drawPage(canvas, pageBitmap, backBitmap,bgBitmap);
				}else{
					this.isFlipping = false;
				}
			}
			else {
				// 绘制当前页（真实内容）
				renderPage(true); // 渲染当前页
				if (canvas != null && pageBitmap != null && !pageBitmap.isRecycled()) {
					canvas.drawBitmap(pageBitmap, 0, 0, null);
				}
			}
		} catch(Exception e) {
			if (isFlipping) 
				this.isFlipping = false;
			e.printStackTrace();
		}
	}
	
	// 根据当前页面位置渲染目标像素位图
	// drawBg:是否绘制背景（翻页时可能不需要）
	public void renderPage(boolean drawBg) {
		// Reuses pageBitmap and clears it first, so when drawBg is false no trace of the previous
		// page remains.
		if (pageBitmap == null) {
			pageBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
					Bitmap.Config.ARGB_8888);
		}
		Canvas canvas=new Canvas(pageBitmap);
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		if (drawBg) {
			drawBackground(canvas);
		}
		// 绘制状态栏
		drawFooter(canvas);
		// 绘制标题行
		drawTitle(canvas);
		// 绘制当前页内容
		drawCurrentPage(canvas);
		//绘制标签
		drawBookmark(canvas);
	}
	// 绘制标签
	public void drawBookmark(Canvas canvas){
		//true表示有标签
		if(hasBookmarkHere()){
			// Draws at the top, right-aligned with a 20 dp gap, in the same box that isBookmarkHit
			// tests.
			canvas.drawBitmap(bookmarkBitmap, screenWidth-bookmarkBitmap.getWidth()-ToolUtils.dip2px(20f), 0, null);
		}
	}

	public void drawTitle(Canvas canvas){
		// 绘制标题行
		String bookName = getBookName();
		String chapterName = getChapterName();
		// Book name and chapter name are joined with a full-width space.
		String title = bookName + "　" + chapterName;
		// Truncates by a character count estimated from fontSize: on a 1080 px screen at density
		// 3, (1080-360)/36 gives 20, so a longer title keeps 20 characters plus an ellipsis. The
		// baseline at headerPadding + fontSize equals lineGap.
		if (title.length() > (screenWidth - titleReserve) / fontSize)
			title = title.substring(0, (screenWidth - titleReserve) / fontSize) + "...";
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(title, paddingX, headerPadding + fontSize, paint);
	}
	
	
	/*
	 * 底部标题
	 * 1、进度
	 * 2、当前时间 
	 * 3、电量
	 */
	public void drawFooter(Canvas canvas){
		int charge,x,y,p;
		String percentStr;
		// 绘制底部进度栏
		percentStr = percentFormat.format(getProgressPercent()) + "%";
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(percentStr, this.paddingX, screenHeight - headerPadding, paint);
		
		// 绘制底部时间
				paint.setTextAlign(Paint.Align.RIGHT);
				// The time is right-aligned at screenWidth minus rightMargin and paddingX; the
				// battery frame begins 52 dp to the left of the right padding.
				canvas.drawText(ToolUtils.getCurrentTime(), screenWidth  - rightMargin - paddingX, screenHeight - headerPadding, paint); // 时间文本
				
				// 绘制底部电量
					x = screenWidth - paddingX - ToolUtils.dip2px(52f);
					y = screenHeight - headerPadding - ToolUtils.dip2px(8f);
					int  batteryW,batteryH,indicatorW,indicatorH,captionW;
					batteryW = ToolUtils.dip2px(16f);//
					batteryH = ToolUtils.dip2px(8f); //
					indicatorW = ToolUtils.dip2px(2f);
					indicatorH = ToolUtils.dip2px(3f);
					captionW = ToolUtils.dip2px(1f);
					
					// 绘制电池外框
					paint.setStrokeWidth(1);
					// These calls change the shared paint, which keeps FILL style and right
					// alignment afterwards; drawTitle sets its own alignment.
					paint.setAntiAlias(true);
					paint.setStyle(Paint.Style.STROKE);
					Rect r = new Rect(x, y, x + batteryW,
							y + batteryH);
					canvas.drawRect(r, paint);
					charge=MyBookActivity.batteryLevel;
					// Fill width is proportional to batteryLevel: with a batteryW of 48 px, a
					// level of 50 gives 24 px. The inner rect is inset by captionW on every side,
					// so its drawn width is p minus two captionW.
					p = (int)(charge/100.0f * batteryW);
					// 绘制电量百分比
					paint.setStyle(Paint.Style.FILL);
					if (charge!=0) {
						r = new Rect(x + captionW, y + captionW, x + captionW + p
								- captionW * 2, y + captionW + batteryH
								- captionW * 2);
					    canvas.drawRect(r, paint);
					}
					// 绘制电池突出部分
					r = new Rect(x + batteryW,
							y + batteryH / 2 - indicatorH / 2, x
									+ batteryW + indicatorW, y
									+ (batteryH / 2 - indicatorH / 2)
									+ indicatorH);
					// The terminal nub sits on the frame's right edge, centred vertically with its
					// top at y + batteryH/2 - indicatorH/2.
					canvas.drawRect(r, paint);
	}
	
	// 绘制全局背景（或各类封面图）到目标缓冲位图
	protected void drawBackground(Canvas canvas) {
		if (bgBitmap != null) {
			ToolUtils.log("TxtUmdView", "bgBitmap  -  w : " + bgBitmap.getWidth() + " h : " + bgBitmap.getHeight());
			canvas.drawBitmap(bgBitmap, 0, 0, null);
		}
	}
	
	// 创建并设置翻页动画类
	private void initFlipAnimation() {
		// Model 0 slides, 1 scrolls and 2 covers; each is sized to the width minus rightMargin and
		// to the height left after the status bar. The listener wraps this view in a
		// ReadPageCallback.
		this.flipAnimation = null;
		switch (this.settings.getFlipPageModel()){
		case 0:
			this.flipAnimation = new SlideFlipAnimation(activity, screenWidth - rightMargin, screenHeight, settings.getBgColor());
			break;
		case 1:
			this.flipAnimation = new ScrollPageAnimation(activity, settings.getBgColor(), settings.getFontColor(), screenWidth - rightMargin, screenHeight);
			break;
		case 2:
			this.flipAnimation = new CoverFlipAnimation(activity, settings.getBgColor(), settings.getFontColor(),screenWidth - rightMargin, screenHeight);
			break;
		default:
			break;
		}
		this.flipAnimation.setListener(new ReadPageCallback(this));	// PageAnimation callback
	}

	// 初始化背景位图
	private void initBackground() {
		// Fills a screen-sized RGB_565 bitmap. Night mode and most themes below 5 tile a texture,
		// theme 1 stretches one image to the screen, and themes 5 and above fill with the
		// background colour.
		try {
			recycleBackground();
			this.bgBitmap = Bitmap.createBitmap(screenWidth, screenHeight, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bgBitmap);
			if (this.settings.isNightMode()) {
				// 夜间模式
				int indexX, indexY, posX, posY;
				Bitmap t_src = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
						ReadThemeResources.THEME_BG_COLORS[6][0]); 
				int t_src_h = t_src.getHeight();
				int t_src_w = t_src.getWidth();
				// The loops add one extra tile per direction to cover the partial remainder: a 100
				// x 100 tile on 1080 x 1800 gives 19 rows and 11 columns. posY holds the x
				// coordinate and posX the y, matching drawBitmap's left-then-top arguments.
				indexX = (screenHeight / t_src_h) + 1;
				indexY = (screenWidth / t_src_w) + 1;
				for (int i = 0; i < indexX; i++) {
					posX = t_src_h * i;
					for (int j = 0; j < indexY; j++) {
						posY = j * t_src_w;
						canvas.drawBitmap(t_src, posY, posX, null);
					}
				}
				if (t_src != null) {
					t_src.recycle();
					t_src = null;
				}
			} else {
				int theme = settings.getTheme();
				if (theme < 5) {
					// 普通模式
					if ( theme == 1 ) {
						
						Bitmap itembmp = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.read_bg_y);
						Bitmap newbmp = Bitmap.createScaledBitmap(itembmp, screenWidth, screenHeight, false) ;
						canvas.drawBitmap(newbmp, 0, 0, null) ;

						if (newbmp != null) {
							newbmp.recycle();
							newbmp = null;
						}
						
					}
					else{
						Bitmap t_src = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
								ReadThemeResources.THEME_BG_COLORS[theme][0]);
						// When the decode gives null, the bitmap is filled with the background
						// colour and the method returns early, skipping System.gc.
						if (t_src == null) { // themes 0 and 4 are a plain colour, with no texture to tile
							canvas.drawColor(settings.getBgColor());
							return;
						}
						int t_src_h = t_src.getHeight();
						int t_src_w = t_src.getWidth();
						int indexX, indexY, posX, posY;
						indexX = (screenHeight / t_src_h) + 1;
						indexY = (screenWidth / t_src_w) + 1;
						for (int i = 0; i < indexX; i++) {
							posX = t_src_h * i;
							for (int j = 0; j < indexY; j++) {
								posY = j * t_src_w;
								canvas.drawBitmap(t_src, posY, posX, null);
							}
						}
						if (t_src != null) {
							t_src.recycle();
							t_src = null;
						}
					}
				} else {
					// 自定义模式：动态设置背景
					Paint pp = new Paint(Paint.ANTI_ALIAS_FLAG);
					pp.setTextAlign(Paint.Align.LEFT);
					pp.setColor(settings.getBgColor());
					canvas.drawRect(0, 0, screenWidth, screenHeight, pp);
				
				}
				
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void drawThemeFrame(int theme, Canvas canvas) {
		Bitmap t_src = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
				ReadThemeResources.THEME_BG_COLORS[theme][0]); 
		Bitmap tl = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
				R.drawable.read_top_left_bg); 
		Bitmap tr = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
				R.drawable.read_top_right_bg); 
		Bitmap tt = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
				R.drawable.read_top_center_bg); 
		Bitmap lc = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
				R.drawable.read_left_center_bg); 
		Bitmap rc = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
				R.drawable.read_right_center_bg); 
		Bitmap bl = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
				R.drawable.read_bottom_left_bg); 
		Bitmap bc = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
				R.drawable.read_bottom_center_bg); 
		Bitmap br = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
				R.drawable.read_bottom_right_bg); 
		Bitmap ir = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), 
				R.drawable.bg_read_right); 
		int ir_w = ir.getWidth();
		
		int t_src_h = t_src.getHeight();
		int t_src_w = t_src.getWidth();
		
		int indexX, indexY, posX, posY;
		indexX = (screenWidth - ir_w - t_src_w - t_src_w) / t_src_w + 2 + 1;
		indexY = (screenHeight - t_src_h - t_src_h) / t_src_h + 2 + 1;
		for (int i = 0; i < indexY; i++) {
			posX = t_src_h * i;
			for (int j = 0; j < indexX; j++) {
				posY = j * t_src_w;
				canvas.drawBitmap(t_src, posY, posX, null);
			}
		}
		if (t_src != null) {
			t_src.recycle();
			t_src = null;
		}
		for (int j = 1; j < indexX; j++) {
			posY = t_src_w * j;
			canvas.drawBitmap(tt, posY, 0, null);
			canvas.drawBitmap(bc, posY, screenHeight - t_src_h, null);
		}
		if (tt != null) {
			tt.recycle();
			tt = null;
		}
		if (bc != null) {
			bc.recycle();
			bc = null;
		}
		for (int j = 1; j < indexY; j++) {
			posX = t_src_h * j;
			canvas.drawBitmap(lc, 0, posX, null);
			canvas.drawBitmap(rc, screenWidth - ir_w - t_src_w, posX, null);
		}
		if (lc != null) {
			lc.recycle();
			lc = null;
		}
		if (rc != null) {
			rc.recycle();
			rc = null;
		}
		canvas.drawBitmap(br, screenWidth - ir_w - t_src_w, screenHeight - t_src_h, null);
		if (br != null) {
			br.recycle();
			br = null;
		}
		canvas.drawBitmap(tr, screenWidth - ir_w - t_src_w, 0, null);
		if (tr != null) {
			tr.recycle();
			tr = null;
		}
		canvas.drawBitmap(tl, 0, 0, null);
		if (tl != null) {
			tl.recycle();
			tl = null;
		}
		canvas.drawBitmap(bl, 0, screenHeight - t_src_h, null);
		if (bl != null) {
			bl.recycle();
			bl = null;
		}
		if (ir != null) {
			ir.recycle();
			ir = null;
		}
	}
	
	private void recycleBackground() {
		if (bgBitmap != null) {
			bgBitmap.recycle();
			bgBitmap = null;
		}
	}
	
	public PageLayout getReaderSettings() {
		return null;
	}
	
	/**
	 * Returns whichever icon applySettings chose for the night-mode setting; it is null before the
	 * first applySettings.
	 */
	@Override
	public  Bitmap getBookmarkBitmap(){
		return bookmarkBitmap;
	}
}
