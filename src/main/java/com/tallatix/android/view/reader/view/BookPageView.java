/*
 * Renders book pages into bitmaps on a GLSurfaceView and turns touch and key input into page
 * flips, bookmark toggles, menus and purchases. recreateBackground paints a themed page background
 * into baseBitmap. refreshPage then asks the activity's page manager for the current, next and
 * previous pages, renderPage draws each over that background, and the three go to pageAnimator
 * before the subclass's onPageReady runs. The purchase and no-network painters store button
 * rectangles and the current chapter, which onTouchEvent later hit-tests. Gestures run through
 * onTouchDown, onTouchMove and onTouchUp, where determineFlipDirection and startFlip prepare an
 * animation or, when a neighbour bitmap is null, fall back to jumpToChapter.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.PopupWindow;

import android.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.account.LogBuffer;
import com.tallatix.android.common.task2.AccountTasks;
import com.tallatix.android.common.util.AppDialogHelper;
import com.tallatix.android.common.util.EventTracker;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ReadThemeResources;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.account.LoginTipActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.android.view.dialog.BulkBuyDialog;
import com.tallatix.android.view.dialog.RechargeMainDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.layout.LineLayout;
import com.tallatix.android.view.reader.layout.MediaElement;
import com.tallatix.android.view.reader.layout.PageElement;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.android.view.reader.view.animation.PageAnimation;
import com.tallatix.fenshu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@NBSInstrumented
public abstract class BookPageView extends GLSurfaceView {

	/**
	 * Themed page background with no text. Every page render starts by drawing it, and refreshPage
	 * falls back to it when a page cannot be rendered.
	 */
	public Bitmap baseBitmap = null;
	/**
	 * The bookmark icon for the active theme, chosen by updateTheme from the day and night
	 * variants decoded in the constructor; it is null until updateTheme has run.
	 */
	public Bitmap bookmarkBitmap = null;
	/**
	 * Render targets for the neighbouring pages, reused on each refresh. When there is no
	 * neighbour page, refreshPage stores the null that renderPage returns, and startFlip reads
	 * that null as the signal to load another chapter instead of animating.
	 */
	public Bitmap prevPageBitmap, nextPageBitmap;
	public Bitmap bookmarkNightBitmap = null;
	public Bitmap bookmarkDayBitmap = null;
	public MotionEvent touchEvent;
	/**
	 * Distance in pixels from the page edge that autoFlipPage uses to place its synthetic tap;
	 * updateTheme recomputes it together with touchSlop.
	 */
	public int edgeMargin = ToolUtils.dpToPx(48);
	/**
	 * 24-hour clock drawn at the right of every footer.
	 */
	public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	/**
	 * Set by a back key press, so that a back release is only acted on after its press reached
	 * this view.
	 */
	public boolean backKeyDown = false;
	/**
	 * Becomes true once startFlip has prepared the animator for a direction; while it stays true,
	 * determineFlipDirection keeps that choice for the rest of the gesture. onTouchDown clears it.
	 */
	public boolean flipReady = false;
	/**
	 * True while a flip animation launched by onTouchUp is running. onTouchEvent drops all input
	 * while it is set, and handleKeyEvent can abort the animation.
	 */
	public boolean flipping = false;
	/**
	 * Set by a press in the centre cell of a text chapter page; the release then opens the menu
	 * instead of flipping.
	 */
	public boolean bookmarkTouch = false;
	/**
	 * Centre-cell press on a page whose chapter type is not 0; the release opens the menu unless a
	 * page element handled the tap.
	 */
	public boolean centerTapped = false;
	/**
	 * Press on the bookmark icon area; the release toggles the bookmark.
	 */
	public boolean bookmarkCornerTouch = false;
	/**
	 * True while a downward pull on a text page is being forwarded to flipView.
	 */
	public boolean dragFlip = false;
	/**
	 * Becomes true once a horizontal drag passes touchSlop. Later moves feed the animator, and the
	 * release finishes the flip where the finger lifts.
	 */
	public boolean pageDragged = false;
	/**
	 * Movement threshold in pixels that separates taps from drags.
	 */
	public int touchSlop = ToolUtils.dpToPx(10);
	/**
	 * Press position. onTouchDown records it, and it is also recorded when a press arrives while
	 * the menu panel is showing. Drag distances and tap hit tests measure from it.
	 */
	public float downX = 0;
	public float downY = 0;
	public boolean touchDown = false;
	/**
	 * Set by startFlip when the neighbour bitmap in the requested direction is null. Moves are
	 * then ignored, and onTouchUp loads a chapter instead of animating.
	 */
	public boolean flipPending = false;
	/**
	 * Direction handed to jumpToChapter. Only startFlip's fallback path writes it, so it holds the
	 * direction that failed to prepare.
	 */
	public boolean flipForward = true;
	/**
	 * Direction of the latest startFlip call, whether or not it prepared a flip.
	 */
	public boolean lastFlipForward = false;
	public boolean showPageNumber = true;
	/**
	 * Button hit areas recorded by drawChargePage. onTouchEvent tests presses against them, so
	 * they describe the last purchase page drawn.
	 */
	RectF buyButtonRect;
	RectF batchBuyRect;
	PopupWindow menuPopup;
	/**
	 * Pull-down view, created on first use by showMenuPopup and reused afterwards.
	 */
	BookmarkPullView flipView;
	public BookActivity readerActivity;
	private PopupWindow bottomPopup;
	/**
	 * At most one dialog of each kind is kept, because a new one is only created after any
	 * previous one is cancelled.
	 */
	RechargeMainDialog buyDialog;
	BulkBuyDialog batchBuyDialog;
	protected CallBackInterface callBack;
	/**
	 * Chapter of the last purchase page drawn; the button colour helpers and the purchase handling
	 * on release read it.
	 */
	ChapterInfo currentChapter;
	public Bitmap[] pageBitmaps;
	Paint bitmapPaint;
	Drawable autoBuyCheckbox;
	public PageAnimation pageAnimator;
	/**
	 * Set by resetMenuState when a pull-down popup has been created; resumeMenu consumes it once.
	 */
	public boolean menuPending;
	SelectTextView bottomMenu;
	/**
	 * Runs longPressRunnable one second after each press unless a release or a move beyond
	 * touchSlop cancels it; resumeMenu also posts through this handler.
	 */
	private Handler longPressHandler;
	private final int longPressDelay = 1000;
	private Runnable longPressRunnable;
	boolean tapFlag;
	/**
	 * Static, so all instances share it. It holds the y coordinate below the chapter title block,
	 * is written by calcTextBottom and drawChapterText, and is read by drawChargePage to place its
	 * first line.
	 */
	public static float contentBottomY;
	/**
	 * Chapter of the last no-network page drawn; releasing on the refresh button reloads it.
	 */
	ChapterInfo noNetChapter;
	/**
	 * Hit area of the refresh button on the no-network page.
	 */
	RectF refreshButtonRect;
	/**
	 * Pressed flags for the page buttons. Each is set on a press inside the matching area, cleared
	 * when the finger leaves it or on release, and read by the painters to pick pressed colours.
	 */
	boolean refreshPressed;
	boolean buyPressed;
	boolean batchBuyPressed;
	boolean libraryBuyPressed;
	boolean autoBuyPressed;
	/**
	 * True only during autoFlipPage, so a synthetic tap ignores the left-flip setting in
	 * determineFlipDirection.
	 */
	private boolean autoFlipping = false;

	/**
	 * The context must be a BookActivity, since it is cast to one and used as readerActivity for
	 * all layout and settings access. Page bitmaps are not built here; updateTheme builds them
	 * through recreateBackground.
	 */
	public BookPageView(Context context) {
		super(context);
		currentBitmap = null;
		pageBitmaps = new Bitmap[3];
		// Page bitmaps drawn through this paint are filtered and dithered.
		bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
		pageAnimator = null;
		menuPending = false;
		longPressHandler = new Handler();
		// The long-press task is created once and reposted on each press.
		longPressRunnable = new HoldDownTask(this);
		tapFlag = false;
		buyPressed = false;
		batchBuyPressed = false;
		libraryBuyPressed = false;
		autoBuyPressed = false;
		// SurfaceView sets the will-not-draw flag by default; clearing it lets the view run its
		// own draw pass.
		setWillNotDraw(false);
		readerActivity = (BookActivity) context;
		bookmarkDayBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.book_mark);
		bookmarkNightBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.book_mark_n);
	}
	
	/**
	 * Reapplies the reading settings. It picks the bookmark icon for night or day, recomputes the
	 * dp-based margins, rebuilds the background and page bitmaps, then asks the subclass to lay
	 * pages out again. Any exception is printed and swallowed, so a failure midway leaves the
	 * earlier steps applied.
	 */
	public void updateTheme()
	{
		try
		{
			if (readerActivity.getReadSettings().isNightMode())
			{
				bookmarkBitmap = bookmarkNightBitmap;
			}
			else
			{
				bookmarkBitmap = bookmarkDayBitmap;
			}
			edgeMargin = ToolUtils.dpToPx(48);
			touchSlop = ToolUtils.dpToPx(10);
			recreateBackground();
			reloadLayout();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void recreateBackground() {
		try {
			// The previous background is recycled before the new one is allocated, so the two
			// never occupy memory together.
			recycleBaseBitmap();

			// ARGB_4444 stores each pixel in two bytes, half of ARGB_8888, at the cost of colour
			// depth.
			baseBitmap = Bitmap.createBitmap((int) readerActivity.getPageStyle().width,
					(int) readerActivity.getPageStyle().height, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(baseBitmap);
			// Night mode ignores the theme and fills with the colour in row 6 of THEME_BG_COLORS.
			if (readerActivity.getReadSettings().isNightMode())
			{
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				paint.setTextAlign(Align.LEFT);
				paint.setColor(ReadThemeResources.THEME_BG_COLORS[6][0]);
				canvas.drawRect(0, 0, (int) readerActivity.getPageStyle().width, (int) readerActivity.getPageStyle().height, paint);
			}
			else
			{
				// Themes 0, 4 and 5 use their row's first entry as a solid colour. Themes 1 to 3
				// use it as a drawable resource id, which is decoded and stretched to the page
				// size. Any other theme value leaves the new bitmap with its initial transparent
				// pixels.
				int b = readerActivity.getReadSettings().getTheme();
				switch(b)
				{
					case 0:
					case 4:
					case 5:
					{
						Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
						paint.setTextAlign(Align.LEFT);
						paint.setColor(ReadThemeResources.THEME_BG_COLORS[b][0]);
						canvas.drawRect(0, 0, (int) readerActivity.getPageStyle().width, (int) readerActivity.getPageStyle().height, paint);
					}break;
					case 1:
					case 2:
					case 3:
					{
						Bitmap ground = Bitmap
								.createScaledBitmap(
										NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
												ReadThemeResources.THEME_BG_COLORS[b][0]),
										(int) readerActivity.getPageStyle().width, (int) readerActivity.getPageStyle().height, false);
						canvas.drawBitmap(ground, 0,
								0, bitmapPaint);
						if (ground != null) {
							ground.recycle();
						}
					}break;
					
				}
			}
			// The three page bitmaps are reset from the fresh background, so renders after a theme
			// change use the new size and look.
			currentBitmap = Bitmap.createBitmap(baseBitmap);

			nextPageBitmap = Bitmap.createBitmap(baseBitmap);

			prevPageBitmap = Bitmap.createBitmap(baseBitmap);

			// Only a hint to the runtime after large bitmaps were released; it does not force a
			// collection.
			System.gc();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void reloadLayout();

	public Bitmap currentBitmap = null;

	/**
	 * Rebuilds all three page images. With changed true, the page manager repaginates first. A
	 * null current page throws, and the caller's catch decides what follows. Otherwise the current
	 * page renders into currentBitmap and the neighbours into their own bitmaps, each in a
	 * separate try so one failure does not stop the rest. It is synchronized together with
	 * renderPage, so two refreshes never paint the same bitmaps at once.
	 */
	public synchronized void refreshPage(boolean changed) throws Exception {
		if (changed) {
			readerActivity.getPageManager().reloadPages();
		}
		PageLayout current = readerActivity.getPageManager().getCurrentPage();
		if (current == null) {
			throw new Exception();
		}

		currentBitmap = renderPage(current, currentBitmap);

		// A failed render yields null, so the animator gets the plain background instead of
		// nothing.
		Bitmap bitmapCurrent = currentBitmap == null ? baseBitmap : currentBitmap;
		Bitmap bitmapNext = null;
		try
		{
				bitmapNext = renderPage(readerActivity.getPageManager().getNextPage(), nextPageBitmap);
				// Stored even when null: a missing next page makes startFlip load the next chapter
				// instead of animating.
				nextPageBitmap = bitmapNext;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
			
		if (bitmapNext == null)
		{
			bitmapNext = baseBitmap;
		}
		Bitmap bitmapPrev = null;
		try
		{
			bitmapPrev = renderPage(readerActivity.getPageManager().getPrevPage(), prevPageBitmap);
			prevPageBitmap = bitmapPrev;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		if (bitmapPrev == null)
		{
			bitmapPrev = baseBitmap;
		}
		// pageAnimator is null after construction, so it must be assigned before the first refresh
		// reaches this call.
		pageAnimator.setPageBitmaps(bitmapCurrent, bitmapPrev, bitmapNext);
		onPageReady(true);
	}

	public abstract void onPageReady(boolean changed);

	/**
	 * Draws page over the background into content, or into a new bitmap made from baseBitmap when
	 * content is null, and returns it. Chapter number 0 gets the cover layout and every other
	 * chapter the regular page painter. It returns null for a null page or when drawing throws,
	 * and callers treat that as no page.
	 */
	public synchronized 
	Bitmap renderPage(PageLayout page, Bitmap content) {
		if (page != null) {
			try
			{
			
				Bitmap bitmap = content == null ? Bitmap.createBitmap(baseBitmap) : content;
						
			
			Canvas canvas = new Canvas(bitmap);
			// Painting the background first erases whatever page the reused bitmap held before.
			drawBackground(canvas);
			if (page.getChapterInfo().getChapterNum() == 0)
			{
				drawCoverPage(page, canvas);
			}
			else
			{
				drawPageContent(canvas, page);
			}

			return bitmap;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	private void drawCoverPage(PageLayout page, Canvas canvas)
	{
		
		BookInfo book = readerActivity.getPageManager().getBookInfo();
	
		// Converting to full-width characters makes each glyph roughly one text size wide, which
		// the width arithmetic below relies on.
		String bookname = ToolUtils.toFullWidth(page.getChapterName());
		ArrayList<String> listbookname = new ArrayList<String>();
		float screenWidth =  readerActivity.getPageStyle().width;
		int wordCount = 8;
		float xOffset = 0;
		// index starts as the number of 18dp characters that fit in 80 percent of the width.
		// Titles of 8 characters or fewer use 8, longer titles that fit on one line use their own
		// length, and longer ones keep the capacity. Example: width 1080 and dpToPx(18) of 54 give
		// 16, so a 5-character title uses 8 and a 12-character title uses 12.
		int index = (int) (screenWidth * 0.8f / ToolUtils.dpToPx(18));
		if (bookname.length() > wordCount)
		{
			if (bookname.length() <= index)
			{
				index = bookname.length();
			}
			
		}
		else
		{
			index = wordCount;
		}
		
		// Splits the title into at most three chunks of index characters, and text beyond the
		// third chunk is not drawn. With index 16, a 40-character title becomes 16, 16 and 8,
		// while a 60-character title becomes three 16-character lines and loses its last 12.
		for (int i=0;i<3;i++){

		      if(bookname.length()<=index){

		        listbookname.add(bookname);

		        break;

		      }

		      else{

		        String sub=bookname.substring(0, index);

		        listbookname.add(sub);

		        bookname=bookname.substring(index);

		      }

		}
		
		Log.e("tag", "index="+index+";listbookname.size="+listbookname.size()+"name="+page.getChapterName());
		
			
		// Text size that makes index characters span 80 percent of the width; width 1080 with
		// index 12 gives 72.
		float nameTitleSize = screenWidth * 0.8f / index;
		readerActivity.getPageStyle().coverPaint.setTextSize(nameTitleSize);
		// topOffset is passed as the x coordinate. It is a 10 percent left margin for left-aligned
		// multi-line titles, or the page centre for a single centred line, where xOffset 0.5 also
		// pulls the author up by half a title height.
		float topOffset = screenWidth * 0.1f;
		if (listbookname.size() == 1)
		{
			readerActivity.getPageStyle().coverPaint.setTextAlign(Align.CENTER);
			topOffset = readerActivity.getPageStyle().width / 2.0f;
			xOffset = 0.5f;
		}
		else
		{
			readerActivity.getPageStyle().coverPaint.setTextAlign(Align.LEFT);
		}
		
		for (int i = 0; i < listbookname.size(); i++)
		{
			// The last line sits at a quarter of the page height and earlier lines stack upward,
			// each step one title size plus 5dp; with three lines, the first is two steps above.
			canvas.drawText(listbookname.get(i), topOffset, readerActivity.getPageStyle().height / 4.0f -  (listbookname.size() - 1 - i) * (ToolUtils.dpToPx(5) + nameTitleSize), readerActivity.getPageStyle().coverPaint);
		}
		
		// Author lines hold 14 full-width characters at a size that makes 14 of them span 70
		// percent of the width.
		float nameSize = screenWidth * 0.7f / 14;
		readerActivity.getPageStyle().coverPaint.setTextAlign(Align.CENTER);
		
		readerActivity.getPageStyle().coverPaint.setTextSize(nameSize);
		
		listbookname.clear();
		String author = ToolUtils.toFullWidth(book.getBookAuthor());
		// Cuts the author into 14-character chunks with no line limit, then adds what remains; an
		// empty author still adds one empty line.
		while (author.length() > 14)
		{
			String sub = author.substring(0, 14);
			listbookname.add(sub);
			author = author.substring(14);
		}
		listbookname.add(author);
		for (int i = 0; i < listbookname.size(); i++)
		{
			// Author lines start one author size below the title area, stepping 1.8 author sizes
			// per line.
			canvas.drawText(listbookname.get(i), readerActivity.getPageStyle().width / 2.0f, readerActivity.getPageStyle().height / 4.0f + (1.0f - xOffset) * nameTitleSize + nameSize + i * nameSize * 1.8f, readerActivity.getPageStyle().coverPaint);
		}	
		
		String detailInfo = "本书由青禾书苑进行电子版制作与发行";
		nameSize = screenWidth * 0.8f * 0.8f / detailInfo.length();
		readerActivity.getPageStyle().coverPaint.setTextAlign(Align.LEFT);
		readerActivity.getPageStyle().coverPaint.setTextSize(nameSize);
		
		listbookname.clear();
		listbookname.add("字数：" + formatWordCount(book.getBookTotalSize()));
		if (!TextUtils.isEmpty(book.getBookCopyrightOwner()))
		{
			listbookname.add(book.getBookCopyrightOwner());
		}
		listbookname.add(detailInfo);
		listbookname.add("版权所有 · 侵权必究");
		for (int i = 0; i < listbookname.size(); i++)
		{
			canvas.drawText(listbookname.get(i), readerActivity.getPageStyle().coverPadding, (float)(readerActivity.getPageStyle().height * 2.0f / 3.0f +  i * nameSize * 1.5), readerActivity.getPageStyle().coverPaint);
		}
		readerActivity.getPageStyle().coverPaint.setTextSize((float)(nameSize * 1.2));
		// Heading at 1.2 times the body size, three body sizes above the block.
		canvas.drawText("版权信息", readerActivity.getPageStyle().coverPadding, readerActivity.getPageStyle().height * 2.0f / 3.0f - nameSize * 3, readerActivity.getPageStyle().coverPaint);
		readerActivity.getPageStyle().coverPaint.setTextAlign(Align.CENTER);
		// Night mode and theme 4 each have their own logo.
		Bitmap logo = null;
		if (readerActivity.getReadSettings().isNightMode()){
			logo =  NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.logo_cover_night);
		}
		else
		{
			if (readerActivity.getReadSettings().getTheme() == 4){
				logo =  NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.logo_cover_theme_4);
			}
			else
			{
				logo =  NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.logo_cover);
			}
		}
		// The logo is decoded for this draw only and recycled right after being drawn centred,
		// coverPadding above the bottom edge.
		if (logo != null) {
			canvas.drawBitmap(logo,
					(readerActivity.getPageStyle().width - logo.getWidth()) / 2,
					readerActivity.getPageStyle().height - logo.getHeight()	- readerActivity.getPageStyle().coverPadding, readerActivity.getPageStyle().coverPaint);
			logo.recycle();
		}

	}
	
	/**
	 * Returns the count in units of ten thousand using integer division plus one, so every value
	 * moves up a unit: 25000 gives 3, 30000 gives 4 and 0 gives 1.
	 */
	private String formatWordCount(int size)
	{
		size = size / 10000 + 1;
		return size + "万";
	}

	private void drawBackground(Canvas canvas) {
		canvas.drawBitmap(baseBitmap, 0f, 0f, bitmapPaint);
	}

	/**
	 * Chooses a painter by page content. A page whose only line holds a single MediaElement shows
	 * that element's thumbnail across the whole page with just the bookmark icon. Chapter type 2
	 * gets the purchase page and type 3 the no-network page. Any other type gets the title block,
	 * text lines, footer and bookmark in that order, so the bookmark is painted last.
	 */
	private void drawPageContent(Canvas canvas, PageLayout page) {
		ArrayList<LineLayout> lines = page.getLines();
		if (lines.size() == 1 && lines.get(0).getItemCount() == 1
				&& lines.get(0).getItem(0) instanceof MediaElement) {
			((MediaElement) lines.get(0).getItem(0)).drawThumbnail(canvas,
					readerActivity.getPageStyle().width, readerActivity.getPageStyle().height);
			drawBookmark(canvas, page);
			return;
		}

		if (page.getChapterInfo().getChapterType() == 2) {
			drawChargePage(canvas, page);
		} else if (page.getChapterInfo().getChapterType() == 3){
			drawNoNetPage(canvas, page);
		} else {

			drawChapterText(canvas, page);
			int size = page.getLineCount();
			for (int i = 0; i < size; i++) {
				LineLayout line = page.getLine(i);
				if (line != null) {
					line.draw(canvas, readerActivity.getPageStyle().textPaint);
				}
			}
			drawFooter(canvas, page);
			drawBookmark(canvas, page);
		}
	}
	
	RectF libraryBuyRect;
	/**
	 * Draws the purchase prompt for a locked chapter: headline, price with an optional
	 * struck-through original price and VIP badge, account balance, an auto-buy checkbox for
	 * single chapters, and the buy buttons. It records currentChapter and the button rectangles
	 * that onTouchEvent hit-tests. Positions are estimated from character counts times text size,
	 * treating full-width characters as one text size wide and digits as half.
	 */
	private void drawChargePage(Canvas canvas, PageLayout page)
	{
		drawFooter(canvas, page);
		// drawChapterText runs first because it sets contentBottomY, from which startY is
		// measured.
		drawChapterText(canvas, page);

        currentChapter = page.getChapterInfo();
        boolean isWholeBuy = false;
        // A positive only-whole flag switches the page to whole-book purchase: a different
        // headline, the whole price, no auto-buy checkbox and one full-width button.
        if (currentChapter.getIsOnlyWhole() > 0)
        {
        	isWholeBuy = true;
        }
		int startX = ToolUtils.dpToPx(20);
		int startY = (int)contentBottomY +  ToolUtils.dpToPx(30);
		
		Paint tPaint = new Paint();
		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		p.setStyle(Paint.Style.STROKE);
		tPaint.setStrokeWidth(3f);
		tPaint.setTextSize(ToolUtils.dpToPx(18));
		
		applyTitleColor(tPaint);
		tPaint.setAntiAlias(true);
		if (isWholeBuy)
		{
			// Centred by assuming the 16-character headline, or the 9-character one below, is that
			// many text sizes wide.
			canvas.drawText("本书只支持全本购买，请购买后阅读", ToolUtils.getScreenWidth() / 2 - tPaint.getTextSize() * 16 / 2, startY, tPaint);
		}
		else
		{
			canvas.drawText("后续章节为付费章节", ToolUtils.getScreenWidth() / 2 - tPaint.getTextSize() * 9 / 2, startY, tPaint);	
		}
		
		startY += ToolUtils.dpToPx(115);
		int textSize = ToolUtils.dpToPx(15);
		tPaint.setTextSize(textSize);
		canvas.drawText("价格：", startX, startY, tPaint);
		String price = "";
		if (isWholeBuy)
		{
			price =currentChapter.getWholePrice() +"";
		}
		else
		{
			price = currentChapter.getPrice();
		}
		
		applyPriceColor(tPaint);
		
		// The price starts three characters after the left margin, past the three-character label.
		canvas.drawText(price, startX + tPaint.getTextSize() * 3, startY, tPaint);
		
		applyTitleColor(tPaint);
		float space = tPaint.getTextSize();
		// Price digits count as half a character each, plus four characters for the label and a
		// gap. Example: price "12" at text size 45 with startX 60 gives (1 + 4) * 45 + 60 = 285,
		// plus 2dp.
		float douX = (price.length() / 2.0f + 4) * space + startX;
		douX = ToolUtils.dpToPx(2) + douX;
		String dou = "塔豆";
		if (isWholeBuy)
		{
			dou = "塔豆(全本)";
		}
		canvas.drawText(dou, douX, startY, tPaint);
		// The struck-through price follows the currency label: two characters plus 5dp, or five
		// characters for the longer whole-book label.
		float costX = textSize * 2 + douX + ToolUtils.dpToPx(5);
		String costPrice = "";
		if (isWholeBuy)
		{
			costX = textSize * 5 + douX + ToolUtils.dpToPx(5);
			costPrice = currentChapter.getOnlyWholePrice() + "";
		}
		else
		{
			costPrice = currentChapter.getCostprice();
		}
		// The original price is shown struck through when a single chapter has a cost price, when
		// a VIP price exists, or when the whole-book original price exceeds the whole price.
		if ((!TextUtils.isEmpty(currentChapter.getCostprice()) && !isWholeBuy) || currentChapter.getVipPrice() > 0 || (isWholeBuy && (currentChapter.getOnlyWholePrice() > currentChapter.getWholePrice())))
		{
			applySubtitleColor(tPaint);
			tPaint.setTextSize(ToolUtils.dpToPx(12));
			tPaint.setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			canvas.drawText(costPrice + "塔豆", costX, startY - ToolUtils.dpToPx(1), tPaint);
			
			// A fresh paint clears the strike-through flag and small size before the balance line
			// is drawn.
			tPaint = new Paint();
			tPaint.setTextSize(textSize);
			applyTitleColor(tPaint);
			tPaint.setAntiAlias(true);
		}
        // The VIP badge is drawn only when both the show flag and the VIP price are positive,
        // placed after the struck price and shifted by half its character count plus two text
        // sizes.
        if (currentChapter.getShowVipFlag() > 0 && currentChapter.getVipPrice() > 0)
        {
        	Drawable vipFlag =getResources().getDrawable(R.drawable.book_order_vip);
        	if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
        	{
        		vipFlag =getResources().getDrawable(R.drawable.book_order_vip_night);
        	}
        	
        	if (!TextUtils.isEmpty(costPrice))
        	{
        		float space2 = tPaint.getTextSize();
        		costX += (costPrice.length() / 2.0f + 2) * space2;
        	}
        	vipFlag.setBounds((int) costX, startY - ToolUtils.dpToPx(10), (int) costX + vipFlag.getMinimumWidth(), vipFlag.getMinimumHeight() + startY - ToolUtils.dpToPx(10));
        	vipFlag.draw(canvas);

        }
		String douCount = currentChapter.getAccountTadou();
		String couponCount = currentChapter.getAccountTaquan();
		
		canvas.drawText("余额：" + douCount + "塔豆" + "+" + couponCount + "塔券", startX, startY + tPaint.getTextSize() + ToolUtils.dpToPx(10), tPaint);
		tPaint.setTextSize(ToolUtils.dpToPx(11));
		applySubtitleColor(tPaint);
		// The note after the balance is placed by counting balance digits as half characters plus
		// 7.5 characters for the fixed text.
		float tipX = ((douCount.length() + couponCount.length()) / 2.0f + 7.5f) * textSize + startX + ToolUtils.dpToPx(8);
		
		canvas.drawText("（优先扣除塔券）", tipX, startY + textSize + ToolUtils.dpToPx(10), tPaint);
		
		
		
		// The checkbox drawable reflects the per-book auto-pay preference and the theme. It is
		// fetched on every draw, so a toggled preference shows on the next refresh.
		if (PreferenceUtils.getAutoPayFlag(readerActivity.getPageManager().getBookInfo().getBookId())){
			autoBuyCheckbox = getResources().getDrawable(R.drawable.book_order_auto_checked_long);
	    	if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
	    	{
	    		autoBuyCheckbox = getResources().getDrawable(R.drawable.book_order_auto_checked_night_long);
	    	}
	    }
		else
	    {
			autoBuyCheckbox = getResources().getDrawable(R.drawable.book_order_auto_def_long);
			if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
			{
				autoBuyCheckbox = getResources().getDrawable(R.drawable.book_order_auto_def_night_long);
			}
	    }
	    float checkY = textSize * 2 + startY + ToolUtils.dpToPx(10) + ToolUtils.dpToPx(15);
	    // Only per-chapter purchases show the checkbox and its label, and its bounds become the
	    // hit area that onTouchEvent tests.
	    if (!isWholeBuy)
	    {
	    	int checkTop = (int) checkY - ToolUtils.dpToPx(25);
	    	if (autoBuyCheckbox != null)
	    	{
	    		autoBuyCheckbox.setBounds(startX, checkTop, autoBuyCheckbox.getMinimumWidth() + startX, autoBuyCheckbox.getMinimumHeight() + checkTop);
	    		autoBuyCheckbox.draw(canvas);
	    	}
	 	    
		    tPaint.setTextSize(ToolUtils.dpToPx(13));
		    applyTitleColor(tPaint);
		    float labelX = ToolUtils.dpToPx(14) + startX;
		    canvas.drawText("自动购买下一章节", labelX, checkY, tPaint);
		    applySubtitleColor(tPaint);
		    canvas.drawText("（可在阅读器设置里取消）", labelX + 8 * tPaint.getTextSize() + ToolUtils.dpToPx(3), checkY, tPaint);
	    }
	     // Vertical position of the per-chapter buttons, tied to the checkbox height.
	     // autoBuyCheckbox is always assigned above, so it is not null here.
	     float buttonY = (int) checkY + autoBuyCheckbox.getMinimumHeight() - ToolUtils.dpToPx(30) + ToolUtils.dpToPx(15);
	     float buyButtonHeight = ToolUtils.dpToPx(44);
	     float buyButtonWidth = ToolUtils.getScreenWidth() - 2 * startX;
	     // The whole-book button spans the width at checkY. It is filled when a recharge is
	     // needed, and otherwise outlined with filled text.
	     if (isWholeBuy)
	     {
	    	 buyButtonRect = new RectF(startX, checkY, startX + buyButtonWidth, buyButtonHeight + checkY);
	    	 FontMetricsInt fontMetrics = tPaint.getFontMetricsInt();
	    	 if (currentChapter.getNeedRecharge() > 0)
	    	 {
	    		 applyButtonColor(tPaint,buyPressed);
		    	 canvas.drawRoundRect(buyButtonRect, ToolUtils.dpToPx(5), ToolUtils.dpToPx(5), tPaint);
		    	 applyButtonTextColor(tPaint);
			     tPaint.setTextSize(ToolUtils.dpToPx(16));
			     // Vertical centring: subtracting half of top plus bottom from the middle puts the
			     // text's centre at the button's centre. The label is pulled left by 2.5 text
			     // sizes for five characters, or by 2 for four.
			     canvas.drawText("充值并购买", buyButtonRect.left + (buyButtonRect.width() / 2.0f - 2.5f * textSize), buyButtonRect.top + (buyButtonRect.height() / 2.0f - (fontMetrics.top + fontMetrics.bottom) / 2), tPaint);
	    	 }
	    	 else
	    	 {
	    		 p.setTextSize(ToolUtils.dpToPx(16));
		    	 applyButtonColor(p,buyPressed);	
		    	 
		    	 canvas.drawRoundRect(buyButtonRect, ToolUtils.dpToPx(5), ToolUtils.dpToPx(5), p);
		    	 applyButtonTextColor(p);
			     p.setStyle(Paint.Style.FILL);
			     applyBuyButtonColor(p,buyPressed);
				 canvas.drawText("购买本书", buyButtonRect.left + (buyButtonRect.width() / 2.0f - 2 * textSize), buyButtonRect.top + (buyButtonRect.height() / 2.0f - (fontMetrics.top + fontMetrics.bottom) / 2), p);
	    	 }
	      
	     }	
	     else
	     {
		     tPaint.setStyle(Paint.Style.STROKE);
		     tPaint.setStrokeWidth(2);
		     float width = 0;
		     // The last chapter gets one full-width button; other chapters get two halves with a
		     // startX gap. Example: width 1080 and startX 60 give halves of (1080 - 180) / 2 =
		     // 450.
		     if (currentChapter.getIsLastChapter() == 1)
		     {
		    	 width = ToolUtils.getScreenWidth() - 2 * startX;
		     }
		     else
		     {
		    	 width = (ToolUtils.getScreenWidth() - 3 * startX) / 2;
		     }
		     
		     buyButtonRect = new RectF(startX, buttonY, startX + width, buttonY + buyButtonHeight);
		     applyButtonColor(tPaint, buyPressed);
		     canvas.drawRoundRect(buyButtonRect, ToolUtils.dpToPx(5), ToolUtils.dpToPx(5), tPaint);
		     tPaint.setStyle(Paint.Style.STROKE);
		     tPaint.setStrokeWidth(2);
		     
		     if (currentChapter.getIsLastChapter() != 1)
		     {
			     // The batch button mirrors the buy button on the right and uses its own pressed
			     // flag.
			     batchBuyRect = new RectF(ToolUtils.getScreenWidth() - startX - width, buttonY, ToolUtils.getScreenWidth() - startX, buyButtonHeight + buttonY);
			     applyBuyButtonColor(tPaint,batchBuyPressed);
			     canvas.drawRoundRect(batchBuyRect, ToolUtils.dpToPx(5), ToolUtils.dpToPx(5), tPaint);
		     }

		     tPaint.setTextSize(textSize);
		     tPaint.setStyle(Paint.Style.FILL);
		     FontMetricsInt fontMetrics = tPaint.getFontMetricsInt();
		     // The left label and its colour follow whether the user must recharge first.
		     if (currentChapter.getNeedRecharge() > 0)
		     {
		    	 applyRechargeButtonColor(tPaint,buyPressed);
		    	 canvas.drawText("充值并购买", buyButtonRect.left + (buyButtonRect.width() / 2.0f - 2.5f * textSize), buyButtonRect.top + (buyButtonRect.height() / 2.0f - (fontMetrics.top + fontMetrics.bottom) / 2), tPaint);
		     }
		     else
		     {
			     applyBuyButtonColor(tPaint,buyPressed);
			     canvas.drawText("购买本章", buyButtonRect.left + (buyButtonRect.width() / 2.0f - 2 * textSize), buyButtonRect.top + (buyButtonRect.height() / 2.0f - (fontMetrics.top + fontMetrics.bottom) / 2), tPaint);
		     }
		    
		     
		     if (currentChapter.getIsLastChapter() != 1)
		     {
			     applyBuyButtonColor(tPaint,batchBuyPressed);
			     canvas.drawText("批量购买", batchBuyRect.left + (batchBuyRect.width() / 2.0f - 2 * textSize), batchBuyRect.top + (batchBuyRect.height() / 2.0f - (fontMetrics.top + fontMetrics.bottom) / 2), tPaint);
			     Drawable sale = getResources().getDrawable(R.drawable.book_order_sale);
			     if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
			     {
			    	 sale = getResources().getDrawable(R.drawable.book_order_sale_night);
			     }
			     // The sale badge sits on the batch button's top right corner, overhanging it by 2
			     // pixels.
			     sale.setBounds((int)batchBuyRect.right - sale.getMinimumWidth() + 2, (int)batchBuyRect.top - 2, (int)batchBuyRect.right + 2,(int) batchBuyRect.top + sale.getMinimumHeight() - 2);
			     sale.draw(canvas);
		     }
	     }

	}
	
	/**
	 * Night mode and theme 4 share the dark palette, here and in the other colour helpers below.
	 */
	private void applyTitleColor(Paint paint)
	{
		if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
    	{
			paint.setColor(getResources().getColor(R.color.book_night_h1_color));
    	}
		else
		{
			paint.setColor(getResources().getColor(R.color.comm_text_h1_color));
		}
	}
	private void applySubtitleColor(Paint paint)
	{
		if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
    	{
			paint.setColor(getResources().getColor(R.color.book_night_h2_color));
    	}
		else
		{
			paint.setColor(getResources().getColor(R.color.book_order_h2_color));
		}
	}

	/**
	 * Reads currentChapter, so it only works after drawChargePage has set it.
	 */
	private void applyButtonColor(Paint p, boolean pressed)
	{
		if (currentChapter.getNeedRecharge() > 0)
		{
			applyRechargeButtonColor(p,pressed);
		}
		else
		{
			applyBuyButtonColor(p,pressed);
		}
	}
	
	private void applyBuyButtonColor(Paint p, boolean pressed)
	{
		if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
		{
			p.setColor(getResources().getColor(R.color.book_night_grean_def_color));
			if (pressed)
			{
				p.setColor(getResources().getColor(R.color.book_night_grean_press_color));
			}
	    }
		else
		{
			p.setColor(getResources().getColor(R.color.recharge_lack_button_def));
			if (pressed)
			{
				p.setColor(getResources().getColor(R.color.book_order_green_press_color));
			}
		}
	}
	
	private void applyRechargeButtonColor(Paint p, boolean pressed)
	{
		if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
		{
			p.setColor(getResources().getColor(R.color.book_night_recharge_def_color));
			if (pressed)
			{
				p.setColor(getResources().getColor(R.color.book_night_recharge_press_color));
			}
	    }
		else
		{
			p.setColor(getResources().getColor(R.color.recharge_lack_button_def));
			if (pressed)
			{
				p.setColor(getResources().getColor(R.color.recharge_lack_button_disable));
			}
		}
	}
	
	private void applyPriceColor(Paint p)
	{
		if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
    	{
			p.setColor(getResources().getColor(R.color.book_night_price_color));
    	}
		else
    	{
    	 	p.setColor(getResources().getColor(R.color.book_order_price));
    	}
	}

	/**
	 * In day themes the result depends on the paint's current style: outlined paints take the
	 * button colour, filled paints take white, and any other style keeps its colour.
	 */
	private void applyButtonTextColor(Paint p)
	{
		if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
		{
			p.setColor(getResources().getColor(R.color.book_night_h1_color));
	    }
		else
		{
			if (p.getStyle() == Paint.Style.STROKE)
			{
				p.setColor(getResources().getColor(R.color.recharge_lack_button_def));
			}
			else if (p.getStyle() == Paint.Style.FILL)
			{
				 p.setColor(getResources().getColor(R.color.white));
			}
		}
	}
	
	/**
	 * Draws the offline message and a centred refresh button. It stores refreshButtonRect for hit
	 * tests and noNetChapter for the reload on release.
	 */
	private void drawNoNetPage(Canvas canvas, PageLayout page)
	{
        noNetChapter = page.getChapterInfo();
		int startY = ToolUtils.dpToPx(220);
		int refreshButtonWidth = ToolUtils.dpToPx(125);
		int refreshButtonHeight = ToolUtils.dpToPx(44);
		String topText = ToolUtils.getString(R.string.book_nonet_toptext);
		// A copy of the text paint, so the size, bold and colour changes here stay out of the body
		// text paint.
		Paint p = new Paint(readerActivity.getPageStyle().textPaint);
		p.setAntiAlias(true);
		p.setTextSize(ToolUtils.dpToPx(16));
		p.setFakeBoldText(true);

		if (readerActivity.getThemeSettings().isNightMode() || readerActivity.getThemeSettings().getTheme() == 4)
        {
		     p.setColor(getResources().getColor(R.color.book_night_text_color));
        }
		else
		{
			 p.setColor(getResources().getColor(R.color.comm_text_h1_color));
		}
		
		// Centred by treating each character as one text size wide.
		canvas.drawText(topText, ToolUtils.getScreenWidth() / 2 - topText.length() * p.getTextSize() / 2.0f, startY, p); 
		// The button fill switches to the pressed colour while refreshPressed is set.
		applyBuyButtonColor(p, refreshPressed);
		startY += (int)p.getTextSize() + ToolUtils.dpToPx(20);
		int startX = ToolUtils.getScreenWidth() / 2 - refreshButtonWidth / 2;
		refreshButtonRect = new RectF(startX, startY, refreshButtonWidth + startX, startY + refreshButtonHeight);
		canvas.drawRoundRect(refreshButtonRect, ToolUtils.dpToPx(5), ToolUtils.dpToPx(5), p);
		p.setTextSize(ToolUtils.dpToPx(15));
		applyButtonTextColor(p);
		FontMetricsInt fontMetrics = p.getFontMetricsInt();
		String refreshButtonTxt = ToolUtils.getString(R.string.comment_refresh_label);
		// The label starts one text size left of centre, which centres a two-character label.
		canvas.drawText(refreshButtonTxt, ToolUtils.getScreenWidth() / 2 - p.getTextSize(), refreshButtonRect.top + (refreshButtonRect.height() / 2.0f - (fontMetrics.top + fontMetrics.bottom) / 2), p);
		

	}

	/**
	 * Draws the icon 20dp from the right edge at the top when the page is bookmarked, except on
	 * the first page (offset 0) of a chapter of type -1. Exceptions, such as drawing a null
	 * bookmarkBitmap before updateTheme has run, are printed, and the page is left without the
	 * icon.
	 */
	private void drawBookmark(Canvas canvas, PageLayout page) {
		try
		{
		if (page.isRecorded()
				&& ((page.getChapterInfo().getChapterOffset() != 0 || (-1 != page
						.getChapterInfo().getChapterType())))) {
			canvas.drawBitmap(bookmarkBitmap, readerActivity.getPageStyle().width
					- bookmarkBitmap.getWidth() - ToolUtils.dpToPx(20), 0, null);
		}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Computes contentBottomY for a chapter without drawing, following drawChapterText's title
	 * geometry with lineSpacing as the gap. Example: width 1080, marginLeft 60 and title size 60
	 * fit 16 characters per line. A 20-character title then needs 2 lines, at linePos 60 and 60 +
	 * lineSpacing + 60.
	 */
	public void calcTextBottom(ChapterInfo chapter)
	{
		String chapterTitle = chapter.getChapterName();
		int totalCount = (int) ((readerActivity.getPageStyle().width - readerActivity.getPageStyle().marginLeft * 2 ) / readerActivity.getPageStyle().titlePaint.getTextSize());
		// startX is a vertical offset: the top margin, the header text size and 3.24 line
		// spacings.
		float startX = (float) (readerActivity.getPageStyle().marginTop + readerActivity.getPageStyle().headerTextSize + 3.24 * readerActivity.getPageStyle().lineSpacing);
		float textSize = readerActivity.getPageStyle().titlePaint.getTextSize();
		int showCount = (int) Math.ceil(chapterTitle.length() * 1.0 / totalCount);
		// Titles longer than three lines still reserve only three lines, and an empty title takes
		// the single-line height.
		if (showCount > 3) showCount = 3;
		float[]linePos = new float[3];
		float baseStartY = 0;
		if (showCount != 0)
		{

			for (int i = 0; i < showCount; i++)
			{
				if (i == 0)
				{
					linePos[i] = textSize;
				}
				else
				{
					linePos[i] = linePos[i - 1] + (readerActivity.getPageStyle().lineSpacing + textSize);
				}
				
			}
			// The divider sits 1.3 line spacings below the last title line, and text starts 2.5
			// line spacings after that.
			baseStartY = linePos[showCount - 1] + startX + readerActivity.getPageStyle().lineSpacing * 1.3f;
		}
		else
		{
			baseStartY = startX + textSize + readerActivity.getPageStyle().lineSpacing * 1.3f;
		}
		contentBottomY = baseStartY + readerActivity.getPageStyle().lineSpacing * 2.5f;
	}

	/**
	 * Draws the running header on every call. On a chapter's first page of type 0, or on a
	 * purchase page, it also draws a title block of up to three wrapped lines with a divider
	 * below, and updates contentBottomY. Exceptions inside the title block are printed and
	 * skipped, so the header is still drawn.
	 */
	public void drawChapterText(Canvas canvas, PageLayout page) {
		String chapterName = page.getChapterInfo().getChapterName();
		try
		{
			String displayText;
			if ((page.getChapterInfo().getChapterOffset() == 0 && page.getChapterInfo().getChapterType() == 0) || page.getChapterInfo().getChapterType() == 2) {
			
				String tStr = chapterName;
				// Repeats until no double spaces remain, collapsing any run of spaces to one.
				while(tStr.contains("  ")){
	                tStr = tStr.replaceAll("  ", " ");
	            }
				
				float textSize = readerActivity.getPageStyle().lineSpacing;
				// Purchase pages enlarge the title and use an 18dp-based gap. These size and
				// colour changes are made on the page style's title paint itself.
				if (page.getChapterInfo().getChapterType() == 2)
				{
                    readerActivity.getPageStyle().titlePaint.setTextSize(ToolUtils.dpToPx(18) * 1.3f);
                    if (readerActivity.getReadSettings().isNightMode() || readerActivity.getReadSettings().getTheme() == 4){
                        readerActivity.getPageStyle().titlePaint.setColor(getResources().getColor(R.color.book_night_h1_color));
                    }
					
					textSize = (int) (ToolUtils.dpToPx(18) * 0.7);
					
				}
				
				displayText = ToolUtils.toFullWidth(tStr);
				// Characters per line are the usable width divided by the title size; for example,
				// 1080 - 2 * 60 = 960 over 60 gives 16.
				int totalCount = (int) ((readerActivity.getPageStyle().width - readerActivity.getPageStyle().marginLeft * 2 ) / readerActivity.getPageStyle().titlePaint.getTextSize());
				float startX = (float) (readerActivity.getPageStyle().marginTop + readerActivity.getPageStyle().headerTextSize + 3.24 * textSize);
				float textSize2 = readerActivity.getPageStyle().titlePaint.getTextSize();
				int showCount = (int) Math.ceil(displayText.length() * 1.0 / totalCount);
				if (showCount > 3) showCount = 3;
				float[]linePos = new float[3];

				float baseStartY = 0;
				if (showCount != 0)
				{

					for (int i = 0; i < showCount; i++)
					{
						if (i == 0)
						{
							linePos[i] = textSize2;
						}
						else
						{
							linePos[i] = linePos[i - 1] + (textSize2 + textSize);
						}
						
					}
					baseStartY = linePos[showCount - 1] + startX + textSize * 1.3f;
				}
				else
				{
					baseStartY = startX + textSize2 + textSize * 1.3f;
				}
				// Wraps into at most three lines. The first two take totalCount characters each,
				// and the third, if still too long, keeps totalCount - 1 characters plus an
				// ellipsis. Example: with 16 per line, a 50-character title gives 16, 16, then 15
				// plus the ellipsis.
				int totalLine = 3;
				ArrayList<String> text = new ArrayList<String>();
				int i = 0;
				while (i < totalLine){
					 if(displayText.length()>totalCount && i < totalLine - 1){
						 text.add(displayText.substring(0, totalCount));
						 displayText =  displayText.substring(totalCount);
						 i++;
					 }else{
					     if(displayText.length()>totalCount){
					            String endStr = displayText.substring(0, totalCount - 1) + "...";
					            displayText = endStr;
					      }
				 		text.add(displayText);
				 		break;
					 }
				}
				
				for (int j = 0; j < text.size(); j++)
				{
					canvas.drawText(text.get(j), readerActivity.getPageStyle().marginLeft, linePos[j] + startX, readerActivity.getPageStyle().titlePaint);
				}
			
				readerActivity.getPageStyle().titlePaint.setStrokeWidth(ToolUtils.dpToPx(1));

				canvas.drawLine(readerActivity.getPageStyle().marginLeft, baseStartY, readerActivity.getPageStyle().width - readerActivity.getPageStyle().marginRight, baseStartY, readerActivity.getPageStyle().titlePaint);
				
				// Here contentBottomY is 3.62 gaps below the divider, the value drawChargePage
				// then builds on.
				contentBottomY = 3.62f * textSize + baseStartY;

			}
			else
			{
				displayText = chapterName;
			}
			if (displayText.length() > (readerActivity.getPageStyle().width - readerActivity.getPageStyle().headerReserved)
					/ readerActivity.getPageStyle().headerTextSize) {
				String shortText = displayText.substring(
						0,
						(int) ((readerActivity.getPageStyle().width - readerActivity.getPageStyle().headerReserved) / readerActivity.getPageStyle().headerTextSize))
						+ "...";
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	
		// The header uses the raw chapter name, cut to 20 characters plus an ellipsis, and is
		// drawn 2dp above the bottom of the header band.
		String headerText = chapterName;
		if (!TextUtils.isEmpty(headerText) && headerText.length() > 20)
		{
			headerText = headerText.substring(0, 20) + "...";
		}
		readerActivity.getPageStyle().headerPaint.setTextAlign(Align.LEFT);
		canvas.drawText(headerText, readerActivity.getPageStyle().marginLeft,
				readerActivity.getPageStyle().marginTop + readerActivity.getPageStyle().headerHeight - ToolUtils.dpToPx(2), readerActivity.getPageStyle().headerPaint);
	}

	/**
	 * Draws the page position at the left, the clock at the right and a battery icon left of the
	 * clock, all on the bottom margin line. Purchase pages always show 1/1. The footer paint's
	 * alignment and style are changed here and left at right alignment and fill.
	 */
	private void drawFooter(Canvas canvas, PageLayout page) {
		readerActivity.getPageStyle().footerPaint.setTextAlign(Align.LEFT);
		if (page.getChapterInfo().getChapterType() == 2)
		{
			canvas.drawText(
					"1/1",
					readerActivity.getPageStyle().marginLeft,
					readerActivity.getPageStyle().height - readerActivity.getPageStyle().marginBottom,
					readerActivity.getPageStyle().footerPaint);
		}
		else
		{
		canvas.drawText(
		page.startIndex + "/" + page.endIndex,
		readerActivity.getPageStyle().marginLeft,
		readerActivity.getPageStyle().height - readerActivity.getPageStyle().marginBottom,
		readerActivity.getPageStyle().footerPaint);
		}
		readerActivity.getPageStyle().footerPaint.setTextAlign(Align.RIGHT);
		canvas.drawText(timeFormat.format(new Date()),
				readerActivity.getPageStyle().width - readerActivity.getPageStyle().marginRight,
				readerActivity.getPageStyle().height - readerActivity.getPageStyle().marginBottom, readerActivity.getPageStyle().footerPaint);

		// The battery body is 16dp by 8dp, placed 52dp left of the right margin and resting on the
		// footer baseline.
		int power = ToolUtils.dpToPx(16);
		int lineHeight = ToolUtils.dpToPx(8);
		int startX = (int) (readerActivity.getPageStyle().width - readerActivity.getPageStyle().marginRight
				- ToolUtils.dpToPx(52));
		int startY = (int) (readerActivity.getPageStyle().height - readerActivity.getPageStyle().marginBottom)
				- lineHeight;
		int topHeight = ToolUtils.dpToPx(2);
		int bottomHeight = ToolUtils.dpToPx(3);
		int centerOffset = ToolUtils.dpToPx(1);
		readerActivity.getPageStyle().footerPaint.setStrokeWidth(1f);
		readerActivity.getPageStyle().footerPaint.setAntiAlias(true);
		readerActivity.getPageStyle().footerPaint.setStyle(Style.STROKE);
		Rect topRect = new Rect(startX, startY, startX + power, startY
				+ lineHeight);
		canvas.drawRect(topRect, readerActivity.getPageStyle().footerPaint);

		// Battery level as a fraction, read from a static on BookActivity; at zero the fill is
		// skipped.
		float per = BookActivity.batteryLevel / 100.0f;
		Style style = Style.FILL;
		readerActivity.getPageStyle().footerPaint.setStyle(style);

		if (per != 0) {
			// The fill is inset by centerOffset on each side, with its width scaled by the level.
			// Example: 50 percent, power 48 and centerOffset 3 give a fill from startX + 3 to
			// startX + 24 + 3 - 6 = startX + 21.
			Rect innerRect = new Rect(startX + centerOffset, startY
					+ centerOffset, (int) (per * power) + (startX + centerOffset - 2
					* centerOffset), startY + centerOffset + lineHeight - 2 * centerOffset);
			canvas.drawRect(innerRect, readerActivity.getPageStyle().footerPaint);
		}

		// The terminal nub is 2dp wide and 3dp tall, centred on the body's right edge.
		int bottomOffsetOfsetY = startY + lineHeight / 2 - bottomHeight / 2;
		Rect bottomRect = new Rect(startX + power, bottomOffsetOfsetY, startX
				+ power + topHeight, bottomOffsetOfsetY + bottomHeight);
		canvas.drawRect(bottomRect, readerActivity.getPageStyle().footerPaint);
	}

	/**
	 * Splits the page into a 3 by 3 grid and reports whether the point is in the middle cell.
	 * Example: width 1080 maps x 400 to 400 * 3 / 1080 = 1.1, cell 1, but x 300 to 0.8, cell 0, so
	 * the middle band runs from x 360 to 720.
	 */
	public boolean isCenterTap(MotionEvent event) {
		int right = (int) (event.getX() * 3 / readerActivity.getPageStyle().width);
		int bottom = (int) (event.getY() * 3 / readerActivity.getPageStyle().height);
		return bottom == 1 && right == 1;
	}
	
	/**
	 * Uses the same box that drawBookmark draws the icon in, and only on a bookmarked page;
	 * bookmarkBitmap must already be set.
	 */
	public boolean isBookmarkTap(MotionEvent event) {
		if (readerActivity.getPageManager().getCurrentPage().isRecorded()) {  
			float x = event.getX();
			float y = event.getY();
			if (x > readerActivity.getPageStyle().width - bookmarkBitmap.getWidth() - ToolUtils.dpToPx(20) &&
					x <  readerActivity.getPageStyle().width - ToolUtils.dpToPx(20) 
					&&
					y > 0 &&
					y < bookmarkBitmap.getHeight()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Routes each event and always returns true, so the view keeps the whole gesture. Events are
	 * dropped during a flip, during a bookmark pull, and while the free end view shows. Comment
	 * mode and an open menu panel take all input. Otherwise a press is classed by chapter type (0
	 * text, 2 purchase, 3 no network), moves become drags, pulls or long presses, and the release
	 * carries out what they set up. Exceptions are printed and swallowed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try
		{
			boolean flag = false;
			touchEvent = event;
			// readerActivity.pullingBookmark stays set from a pull release until resetMenuState
			// clears it.
			if (readerActivity.freeEndView.getVisibility() == View.VISIBLE || flipping|| readerActivity.pullingBookmark) {
				return true;
			}
			
			if (readerActivity.isCommentMode()) {
				// In comment mode, a press shows the menu if the panel is hidden and dismisses
				// everything if it is showing; all other events are swallowed.
				if (event.getAction() == MotionEvent.ACTION_DOWN && !readerActivity.getMenuManager().isPanelShowing())
				{
					readerActivity.getMenuManager().showMenu(false);
					return true;
				}
				else if (event.getAction() == MotionEvent.ACTION_DOWN && readerActivity.getMenuManager().isPanelShowing())
				{
					readerActivity.getMenuManager().dismissAll(true);
					return true;
				}
				return true;
			}
			
			// With the panel open, a release dismisses it and nothing reaches the page, while a
			// press still records its position.
			if (readerActivity.getMenuManager().isPanelShowing())
			{
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					downX = event.getX();
					downY = event.getY();
				}
				
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					readerActivity.getMenuManager().dismissAll(true);
					return true;
				}
				else
				{
					return true;
				}
			}
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDown = true;
				if (readerActivity.getPageManager().getCurrentPage().getChapterInfo().getChapterType() == 0) {
					// A press on a text page clears this flag; a centre tap on a non-text page
					// sets it again on release.
					PreferenceUtils.setAppFlagBoolean("isOFFBookMarkKey",false);
					
					// All three cases start page tracking through onTouchDown; the flags only
					// change what the release does.
					if (isCenterTap(event)) {
						bookmarkTouch = true;
						flag = onTouchDown(event.getX(), event.getY());
					}
					else if (isBookmarkTap(event))
					{
						bookmarkCornerTouch = true;
						flag = onTouchDown(event.getX(), event.getY());
					}
					
					else {
						flag = onTouchDown(event.getX(), event.getY());
					}
				}
				else if (2 == readerActivity.getPageManager().getCurrentPage().getChapterInfo().getChapterType())
				{
					// A press on a purchase button marks it pressed and redraws, so it shows the
					// pressed colour. The checkbox press sets its flag without a redraw, and
					// presses elsewhere track the page normally.
					if (buyButtonRect != null && buyButtonRect.contains(event.getX(), event.getY()))
					{
						buyPressed = true;
						refreshPage(false);
					}
					else if (batchBuyRect != null && batchBuyRect.contains(event.getX(), event.getY()))
					{
						batchBuyPressed = true;
						refreshPage(false);
					}
					else if (libraryBuyRect != null && libraryBuyRect.contains(event.getX(), event.getY()))
					{
						libraryBuyPressed = true;
						refreshPage(false);
					}
					 else if (autoBuyCheckbox != null && autoBuyCheckbox.getBounds().contains((int)event.getX(), (int)event.getY())) {
						 autoBuyPressed = true;
					
					 }
					else {
						if (isCenterTap(event)) {
						
							centerTapped = true;
						}
						flag = onTouchDown(event.getX(), event.getY());
					}
				}
				else if (3 == readerActivity.getPageManager().getCurrentPage().getChapterInfo().getChapterType())
				{
					if (refreshButtonRect != null && refreshButtonRect.contains(event.getX(), event.getY()))
					{
						refreshPressed = true;
						refreshPage(false);
					}
					else {
						if (isCenterTap(event)) {
						
							centerTapped = true;
						}
						flag = onTouchDown(event.getX(), event.getY());
					}
				}
				else {
					if (isCenterTap(event)) {
					
						centerTapped = true;
					}
					flag = onTouchDown(event.getX(), event.getY());
				}

				// Restarts the long-press timer on every press, so only the latest press can fire
				// it.
				longPressHandler.removeCallbacks(longPressRunnable);
				longPressHandler.postDelayed(longPressRunnable, longPressDelay);
				break;
			case MotionEvent.ACTION_UP: {
				longPressHandler.removeCallbacks(longPressRunnable);
				// Purchase release: a user status of 0 opens LoginTipActivity. Otherwise a
				// recharge need opens RechargeMainDialog, a whole-book purchase fetches through
				// purchaseHandler, and a single chapter purchase calls fetchDataWithSecondary with
				// the book's auto-pay flag. The whole-book and single-chapter paths differ in
				// callback and in the tracked event.
				if (buyPressed)
				{
					if (currentChapter.getIsOnlyWhole() > 0)
					{
						if (currentChapter.getNeedRecharge() > 0)
						{
							if (currentChapter.getUserStatus() != null && currentChapter.getUserStatus() == 0)
							{
								Intent intent = new Intent(readerActivity, LoginTipActivity.class);
								readerActivity.startActivity(intent);
							}
							else
							{
								if (buyDialog != null)
								{
									buyDialog.cancel();
									buyDialog = null;
								}
								
								buyDialog = new RechargeMainDialog(readerActivity,1, new BuyCallback(this));
								buyDialog.show();
							}
							
						}
						else
						{
							if (currentChapter.getUserStatus() != null && currentChapter.getUserStatus() == 0)
							{
								Intent intent = new Intent(readerActivity, LoginTipActivity.class);
								readerActivity.startActivity(intent);
							}
							else
							{
								AccountTasks task = new AccountTasks();
								task.fetchDataWithHandler(readerActivity, currentChapter.getBookID(), purchaseHandler);	
							}
						}
						
					}
					else
					{
						if (currentChapter.getNeedRecharge() > 0)
						{
							EventTracker.trackEvent("Purchasechapter_singlechapter_recharge");
							
							if (currentChapter.getUserStatus() != null && currentChapter.getUserStatus() == 0)
							{
								Intent intent = new Intent(readerActivity, LoginTipActivity.class);
								readerActivity.startActivity(intent);
							}
							else
							{
								if (buyDialog != null)
								{
									buyDialog.cancel();
									buyDialog = null;
								}
								
								buyDialog = new RechargeMainDialog(readerActivity,1, new ChapterBuyCallback(this));
								buyDialog.show();
							}
							
						}
						else
						{
							EventTracker.trackEvent("Purchasechapter_singlechapter_buy");
							if (currentChapter.getUserStatus() != null && currentChapter.getUserStatus() == 0 )
							{
								Intent intent = new Intent(readerActivity, LoginTipActivity.class);
								readerActivity.startActivity(intent);
							}
							else
							{
								AccountTasks task = new AccountTasks();
								task.fetchDataWithSecondary(readerActivity, currentChapter.getBookID(), currentChapter.getChapterId(), PreferenceUtils.getAutoPayFlag(currentChapter.getBookID()), false, true, null);	
							}
						}
					}
					// The pressed state is cleared and the page redrawn, and break skips the tap
					// and flip handling below.
					buyPressed = false;
					touchDown = false;
					refreshPage(false);
					break;
					
				}
				else if (batchBuyPressed)
				{
					EventTracker.trackEvent("Purchasechapter_chapters");
					if (batchBuyDialog != null)
					{
						batchBuyDialog.cancel();
						batchBuyDialog = null;
					}
					
					// Any open batch dialog was cancelled above, so only this new one remains.
					batchBuyDialog = new BulkBuyDialog(readerActivity, readerActivity.getPageManager().getBookInfo(), currentChapter, new EmptyCallBack(this));
					batchBuyDialog.show();
					batchBuyPressed = false;
					touchDown = false;
					refreshPage(false);
					break;
				}
				
				else if (libraryBuyPressed)
				{
					EventTracker.trackEvent("LlibraryCard_purchasechapter_click");
					// Borrowing goes through BookShelfManager with a ChapterLoadCallBack bound to
					// this view.
					BookShelfManager.getInstance().borrowBook(readerActivity,readerActivity.getPageManager().getBookInfo(),  new ChapterLoadCallBack(this));
					
					libraryBuyPressed = false;
					touchDown = false;
					refreshPage(false);
					break;
				}
				else if (autoBuyPressed)
				{
					// Flips the per-book auto-pay preference and redraws, so the checkbox shows
					// the new state.
					boolean autoDown = PreferenceUtils.getAutoPayFlag(readerActivity.getPageManager().getBookInfo().getBookId());
					PreferenceUtils.setAutoPayFlag(readerActivity.getPageManager().getBookInfo().getBookId(), !autoDown);
					autoBuyPressed = false;
					touchDown = false;
					refreshPage(false);
					ToolUtils.showToast(ToolUtils.getString(R.string.book_order_autobuy_toast),false);
					break;
				}
				else if (refreshPressed)
				{
					// Reloads the chapter of the no-network page from offset 0.
					readerActivity.loadChapter(noNetChapter.getChapterNum(), noNetChapter.getChapterId(), 0, true, false);
					refreshPressed = false;
					touchDown = false;
					refreshPage(false);
					break;
				}
				// touchDown is false here when a move cancelled a button press, so such releases
				// do nothing.
				if (touchDown) {

					touchDown = false;
					// While a selection menu exists, a release only drops a bottomMenu whose popup
					// was never shown, which lets the next gesture through.
					if (isBottomMenuShowing()) {
						if (bottomPopup == null) {
							bottomMenu = null;
						}
						break;
					}

					// A centre tap on a text page opens the menu rather than flipping.
					if (bookmarkTouch) {
						bookmarkTouch = false;
						
						if (readerActivity.getPageManager().getCurrentPage().getChapterInfo().getChapterType() ==0) {
							readerActivity.getMenuManager().showMenu(false);

						}
					}
					else if (bookmarkCornerTouch)
					{
						// The bookmark corner tap toggles the bookmark and redraws so the icon
						// appears or disappears at once.
						bookmarkCornerTouch = false;
						if (readerActivity.getPageManager().getCurrentPage().getChapterInfo().getChapterType() == 0) {
							readerActivity.getPageManager().toggleBookmark(true);
							refreshPage(false);
						}
					}
					else if (dragFlip)
					{
						// The release goes to flipView, and pullingBookmark then blocks further
						// touches until resetMenuState clears it.
						dragFlip = false;
						if (readerActivity.getPageManager().getCurrentPage().getChapterInfo().getChapterType() ==0) {
							readerActivity.pullingBookmark = true;
							flag = flipView.handleTouch(event);
						}
					} else if (pageDragged) {
						// A drag ends where the finger lifts, and that position decides whether
						// the flip completes.
						flag = onTouchUp(event.getX(), event.getY());
					} else {

						// A tap is hit-tested at the press position. It looks for the first line
						// whose band from its baseline to baseline plus top contains the press,
						// then the first element in that line whose x span contains it. Media
						// elements may consume the tap, and text elements with non-empty text open
						// as a link; otherwise the search stops at that line.
						PageLayout currentPage = readerActivity.getPageManager().getCurrentPage();
						if (currentPage != null) {
							int lineCount = currentPage.getLineCount();
							for (int line = 0; line < lineCount; line++) {
								LineLayout lineLayout = currentPage.getLine(line);
								if (downY >= lineLayout.getBaseline() && downY <= lineLayout.getBaseline() + lineLayout.getTop()) {
									int count = lineLayout.getItemCount();
									for (int i = 0; i < count; i++) {
										PageElement pageItem = lineLayout
												.getItem(i);
										if (downX >= pageItem.getX()
												&& downX <= pageItem.getX()
														+ pageItem.getWidth()) {
											if (pageItem instanceof MediaElement) {
												MediaElement mediaItem = (MediaElement) pageItem;
												flag = mediaItem
														.onTouch(event);
												if (flag) {
													return true;
												}
											} else if (pageItem.getText() != null
													&& pageItem.getText()
															.length() > 0) {
												readerActivity
														.openLink(pageItem
																.getText());
												return true;
											} else {
												break;
											}
											break;
										}
									}
									break;

								}
							}
							
							// A centre tap on a non-text page opens the menu and counts as
							// handled.
							if (centerTapped) {
								centerTapped = false;
								PreferenceUtils.setAppFlagBoolean("isOFFBookMarkKey",true);
								readerActivity.getMenuManager().showMenu(false);
								flag = true;
							}
							

						}
					

						// An unhandled tap flips from the press position; with no movement,
						// determineFlipDirection picks the direction from the half that was
						// tapped.
						if (!flag) {
							onTouchUp(downX, downY);
						}
					}

					
					pageDragged = false;
				}
			}
				break;
			case MotionEvent.ACTION_MOVE:

				// Sliding off a pressed button cancels it: the page is redrawn unpressed and
				// touchDown cleared, so the release has no effect. The checkbox has no pressed
				// look, so its branch skips the redraw.
				if (buyPressed)
				{
					if (!buyButtonRect.contains(event.getX(), event.getY()))
					{
						buyPressed = false;
						refreshPage(false);
				    	touchDown = false;
					}
					break;
					
				}
				else if (batchBuyPressed)
				{
					if (!batchBuyRect.contains(event.getX(), event.getY()))
					{
						batchBuyPressed = false;
						refreshPage(false);
				    	touchDown = false;
					}
					break;
				}
				else if (libraryBuyPressed)
				{
					if (!libraryBuyRect.contains(event.getX(), event.getY()))
					{
						libraryBuyPressed = false;
						refreshPage(false);
				    	touchDown = false;
					}
					break;
				}
				else if (autoBuyPressed)
				{
					if (!autoBuyCheckbox.getBounds().contains((int)event.getX(), (int)event.getY()))
					{
						autoBuyPressed = false;
				    	touchDown = false;
					}
					break;
				}
				else if (refreshPressed)
				{
					if (refreshButtonRect != null && !refreshButtonRect.contains(event.getX(), event.getY()))
					{
						refreshPressed = false;
						refreshPage(false);
						touchDown = false;
					}
					break;
				}

				if (isBottomMenuShowing()) {
					break;
				} else {
					// Straight-line distance from the press point. Any move beyond touchSlop, and
					// any move during a drag, cancels the pending long press.
					float distance = (float) Math.hypot(event.getX() - downX,
							event.getY() - downY);
					if (pageDragged || distance > touchSlop) {
						longPressHandler.removeCallbacks(longPressRunnable);
					}

					if (dragFlip) {
						flag = flipView.handleTouch(event);
						break;
					}
					// A move that arrives more than a second after the press without leaving
					// touchSlop opens the selection menu on text pages, and the gesture stops
					// there.
					if (!pageDragged && distance <= touchSlop && event.getEventTime() - event.getDownTime() > 1000)
					{
						if (readerActivity.getPageManager().getCurrentPage().getChapterInfo().getChapterType() == 0) {
							longPressHandler.removeCallbacks(longPressRunnable);
							showBottomMenu();
						}
						
						break;
					}
					// Moving past touchSlop clears a tap flag, but the break still ends this
					// event, so dragging can only begin with the next move.
					if (bookmarkTouch) {
						if (distance > touchSlop) {
							bookmarkTouch = false;

						}
						break;
					}
					if (centerTapped) {
						
						if (distance > touchSlop) {
							centerTapped = false;

						}
						break;
					}
					else if (bookmarkCornerTouch)
					{
						if (distance > touchSlop) {
							bookmarkCornerTouch = false;

						}
						break;
					}
					// x is the horizontal distance and y the signed vertical distance, positive
					// downward.
					if (touchDown) {
						float x = Math.abs(event.getX() - downX);
						float y = event.getY() - downY;
						
						// a mostly vertical downward drag opens the pull-down view
						if (!pageDragged && x < touchSlop && y >= touchSlop)
						{
							if (readerActivity.getPageManager().getCurrentPage().getChapterInfo().getChapterType() == 0) {
								dragFlip = true;
								showMenuPopup();
								// A copy of the move, relabelled as a press, starts flipView's own
								// tracking at this point.
								MotionEvent goEvent = MotionEvent
										.obtain(event);
								goEvent.setAction(MotionEvent.ACTION_DOWN);
								flipView.handleTouch(goEvent);
							}

								break;
							}
							
						// Every flip model takes the same step here: once horizontal movement
						// passes touchSlop, the gesture becomes a page drag and the animator
						// starts following it.
						if (!pageDragged) {
							switch (readerActivity.getReadSettings().getFlipPageModel())
							{
								case 0:
								{
									 if (x > touchSlop) {
										pageDragged = true;

										flag = onTouchMove(event.getX(), event.getY());
									}
								}break;
								case 1:
								{
									 if (x > touchSlop) {
											pageDragged = true;

											flag = onTouchMove(event.getX(), event.getY());
										}
								}break;
								
								default:
								{
								 if (x > touchSlop) {
									pageDragged = true;

									flag = onTouchMove(event.getX(), event.getY());
								}
								}
							}
							
							}
						
						
						else {
							// Moves after the drag began go straight to the animator.
							flag = onTouchMove(event.getX(), event.getY());
						}
						
					}
				}
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return true;
	}

	/**
	 * Starts a gesture by clearing the previous flip decision and any pending chapter load,
	 * recording the press and anchoring the animator there.
	 */
	private boolean onTouchDown(float x, float y) {
		flipping = false;
		this.downX = x;
		this.downY = y;

		flipReady = false;
		flipPending = false;
		pageAnimator.onDown(x, y);
		return true;
	}

	/**
	 * Moves the animator only when a direction is prepared or can be prepared now; once a chapter
	 * load is pending, moves are ignored.
	 */
	private boolean onTouchMove(float x, float y) {

		if (!flipPending && determineFlipDirection(x, y)) {
			pageAnimator.onMove(x, y);
		}
		return true;
	}

	/**
	 * Either launches the flip animation and sets flipping, so input is ignored until it ends, or,
	 * when the neighbour page is missing, loads the adjacent chapter in flipForward's direction.
	 */
	private boolean onTouchUp(float x, float y) {
		if (!flipPending && determineFlipDirection(x, y)) {
			flipping = true;

			pageAnimator.onUp(x, y);
		} else {
			flipping = false;
			jumpToChapter(flipForward);
		}
		return true;
	}

	/**
	 * Picks and prepares the flip direction once per gesture. It returns false only when startFlip
	 * finds no neighbour page, and returns true at once when a direction is already prepared.
	 * Thrown exceptions are printed, and the result is then true.
	 */
	private boolean determineFlipDirection(float x, float y) {
		boolean flag=true;
		try
		{
		if (!flipReady) {
			switch (readerActivity.getReadSettings().getFlipPageModel())
			{
				default:
				{
					// The default model decides by page half first: 2 * x / width is 0 left of
					// centre and 1 right of it. Example: width 1080 and x 700 give 1.3, so the
					// flip goes forward. An x at or beyond the width gives 2, which matches
					// neither case, so nothing is prepared and true is returned.
					switch ((int) (2 * x / readerActivity.getPageStyle().width)) {
					case 0:
					
						// In the left half, a drag right past touchSlop goes back and a drag left
						// goes forward. A tap goes back unless the left-flip setting asks for
						// forward, and synthetic taps ignore that setting.
						float distance = x - downX;
						if (distance > touchSlop) {

							if (!startFlip(false)) {
								flag = false;
							}
						} else if (distance < -touchSlop) {

							if (!startFlip(true)) {
								flag = false;
							}

						}
						else
						{
							if (readerActivity.getReadSettings().isLeftFlipPageMode() && !autoFlipping) {
								if (!startFlip(true)) {
									flag =  false;
								}
							
							} else {
								if (!startFlip(false)) {
									flag = false;
								}
							
							}
						}
						break;
					// Anything in the right half flips forward, whatever the drag direction.
					case 1:

						if (!startFlip(true)) {
							flag = false;
						}

						break;
					}
				}break;
				// Model 1 decides by drag direction first and only uses page halves for taps. A
				// rightward drag in the right half therefore goes back here, but forward in the
				// default model.
				case 1:
				{
					float distance = x - downX;
					if (distance > touchSlop) {

						if (!startFlip(false)) 
						{
							flag = false;
						}
					} else if (distance < -touchSlop) {

						if (!startFlip(true)) {
							flag = false;
						}

					}
					
					else
					{
				
						switch ((int) (2 * x / readerActivity.getPageStyle().width)) {
						case 0:
							if (readerActivity.getReadSettings().isLeftFlipPageMode() && !autoFlipping) {
								if (!startFlip(true)) {
									flag = false;
								}
							
							} else {
								if (!startFlip(false)) {
									flag = false;
								}
							
							}
							break;
						case 1:

							if (!startFlip(true)) {
								flag = false;
							}

							break;
						}
					}
					
				}break;
			}
			
		}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return flag;
	}

	/**
	 * Prepares the animator for a direction when that neighbour bitmap exists. Otherwise it
	 * records the direction in flipForward, marks the load as pending and returns false, so
	 * onTouchUp calls jumpToChapter.
	 */
	private boolean startFlip(boolean forward) {
		boolean flag=true;
		lastFlipForward = forward;
		if (forward) {
			if (nextPageBitmap == null) {
				flipForward = forward;
				flipPending = true;
				flipping = false;
				flag =false;
			} else {
				flipReady = true;
				pageAnimator.prepare(forward);
			}

		} else {
			if (prevPageBitmap == null) {
				flipForward = forward;
				flipPending = true;
				flipping = false;
				flag= false;
			} else {
				flipReady = true;
				pageAnimator.prepare(forward);
			}

		}
		return flag;
	}

	private void jumpToChapter(boolean forward) {

		// The chapter number is read only when a current page exists; otherwise the branch below reloads the chapter.
		PageLayout nextPage = readerActivity.getPageManager().getCurrentPage();
		int chapterNum = nextPage == null ? 0 : nextPage.getChapterInfo().getChapterNum();
		// With no current page, the page manager's chapter is reloaded: type 0 at its stored
		// offset, and types -1 and 1 from offset 0 with different final arguments. Any other type
		// loads nothing.
		if (nextPage == null) {
			ChapterInfo currentChapter = readerActivity.getPageManager().getChapter();
			if (currentChapter.getChapterType() == 0) {
				readerActivity.loadChapter(currentChapter.getChapterNum(),
						currentChapter.getBookID(),
						currentChapter.getChapterOffset(), true, false);
			}
			else if (-1 == currentChapter.getChapterType())
			{
				readerActivity.loadChapter(currentChapter.getChapterNum(),
						currentChapter.getBookID(),
						0, true, false);
			}
			else if(1 == currentChapter.getChapterType())
			{
				readerActivity.loadChapter(currentChapter.getChapterNum(),
						currentChapter.getBookID(),
						0, true, true);
			}
		} else {

			if (forward) {
				ChapterInfo currentChapter = nextPage.getChapterInfo();
				if (currentChapter.getChapterType() == 0) {
					// Forward from a text page: at the chapter end, the next chapter number loads
					// with an empty id; otherwise the same chapter reloads just past this page.
					// Example: chapter offset 0 and page offset 1500 load from 1501.
					if (nextPage.isChapterEnd()) {
						readerActivity.loadChapter(++chapterNum, "", 0,
								true, false);
					} else {
						readerActivity.loadChapter(
								currentChapter.getChapterNum(),
								currentChapter.getBookID(),
								nextPage.getOffset() + currentChapter.getChapterOffset()
										+ 1, true, false);
					}
				} else {
					// Non-text chapters always continue with the next chapter number.
					readerActivity.loadChapter(++chapterNum, "", 0,
							true, false);
				}

			} else {
				// Backward always loads the previous chapter number from offset 0.
				readerActivity.loadChapter(chapterNum - 1, "", 0,
						false, true);
			}
		}
	}

	/**
	 * Handles hardware keys and returns whether they were consumed. While the free end view shows,
	 * every key except back is swallowed. During a touch all keys are swallowed, an open selection
	 * menu is closed, and back or menu during a flip aborts the animation. Otherwise presses only
	 * record the back key and decide whether volume keys are taken. Releases do the work: menu
	 * toggles the panel, back dismisses, asks or exits, and volume keys flip pages when the
	 * setting allows.
	 */
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		if (readerActivity.freeEndView.getVisibility() == View.VISIBLE && keyCode != KeyEvent.KEYCODE_BACK)
		{
			EventTracker.trackEvent("reader_freeend_back");
			return true;
		}
		else
		{
			readerActivity.freeEndView.getVisibility();
		}

		try
		{
			if (touchDown) {
				return true;
			}
			if (isBottomMenuShowing()) {
				dismissBottomMenu();
				return true;
			}
			if (pageAnimator != null && flipping
					&& (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU)) {
				pageAnimator.abort();
				flipping = false;
				onPageReady(false);
				return true;
			} else {
				// Volume presses return false when volume flipping is off, leaving them to the
				// system; every other press is consumed.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						backKeyDown = true;
						break;
					case KeyEvent.KEYCODE_VOLUME_UP:
						if (!readerActivity.getReadSettings().isFilpVolume()) {
							return false;
						}
						break;
					case KeyEvent.KEYCODE_VOLUME_DOWN:
						if (!readerActivity.getReadSettings().isFilpVolume()) {
							return false;
						}
						break;
					}
					return true;
				} else if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {
					case KeyEvent.KEYCODE_MENU:
						// On text pages, the menu key toggles the panel unless settings are
						// showing; the key is reported as unconsumed either way.
						if (readerActivity.getPageManager().getCurrentPage().getChapterInfo().getChapterType() == 0) {
							if (!readerActivity.getMenuManager().isSettingShowing()) {
								if (readerActivity.getMenuManager().isPanelShowing())
								{
									readerActivity.getMenuManager().dismissAll(true);
									
								}
								else
								{
									if (readerActivity.isCommentMode() )
									{
										readerActivity.getMenuManager().showMenu(false);
									}
									else
									{
										 readerActivity.getMenuManager().showMenu(false);
									}
								}
								
							}
						}
						return false;
					case KeyEvent.KEYCODE_BACK:
						// Back only acts on a release that follows a press seen here.
						if (backKeyDown) {
							if (!readerActivity.getMenuManager().isSettingShowing()) {
								if (readerActivity.getMenuManager().isPanelShowing())
								{
									readerActivity.getMenuManager().dismissAll(true);
									break;
								}

								// Buffered log entries are flushed before any exit path below.
								LogBuffer.INSTANCE.flush();
								try {
									// On a purchase page, back opens the give-up dialog instead of
									// exiting. A failure while reading the current page is
									// ignored, and the normal exit path runs.
									if (readerActivity.getPageManager().getCurrentPage().getChapterInfo()
											.getChapterType() == 2) {
										EventTracker.trackEvent("Purchasechapter_return");
										AppDialogHelper.showGiveUpTaskDialog(readerActivity, true);
										break;
									}
								} catch (Exception e) {
								}

								// Exits directly when allowed, exits with the end page controller
								// deactivated when the free end view shows, and otherwise shows
								// the exit confirmation.
								if (readerActivity.shouldExitDirectly()) {
									readerActivity.exitReader();
								} else if (readerActivity.freeEndView.getVisibility() == View.VISIBLE) {
									readerActivity.endPageController.active = false;
									readerActivity.exitReader();
								} else {
									readerActivity.getMenuManager().showExitDialog(readerActivity);
								}
								return false;
							} else {
								
								// With settings open, back redraws the page with the current
								// settings and then hides them.
								readerActivity.refreshPage(true);
								readerActivity.getMenuManager().hideSetting();
							}
						}
						backKeyDown = false;
						break;
					case KeyEvent.KEYCODE_VOLUME_UP:
						// Volume up flips back and volume down forward, only when no flip, panel
						// or settings is active; the key is still consumed while the setting is
						// on.
						if (readerActivity.getReadSettings().isFilpVolume()) {
							if (!flipping && !readerActivity.getMenuManager().isPanelShowing() && !readerActivity.getMenuManager().isSettingShowing()) {
								autoFlipPage(false);
							}
							return true;
						} else {
							return false;
						}
					case KeyEvent.KEYCODE_VOLUME_DOWN:
						if (readerActivity.getReadSettings().isFilpVolume()) {
							if (!flipping && !readerActivity.getMenuManager().isPanelShowing() && !readerActivity.getMenuManager().isSettingShowing()) {
								autoFlipPage(true);
							}
							return true;
						} else {
							return false;
						}

					}
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Flips one page without a finger by feeding a synthetic press and release near a bottom
	 * corner. Example: width 1080 and edgeMargin 144 put a forward tap at x 792, in the right
	 * half, and a backward tap at x 288, in the left half, where autoFlipping makes the tap go
	 * back even in left-flip mode.
	 */
	public void autoFlipPage(boolean next) {
		try {
			float x = 0, y = 0;
			autoFlipping = true;
			switch (readerActivity.getReadSettings().getFlipPageModel())
			{
				case 1:
				{
					if (next) {
						x = readerActivity.getPageStyle().width - 2 * edgeMargin;
						y = readerActivity.getPageStyle().height - edgeMargin;
					} else {
						x = 2 * edgeMargin;
						y = readerActivity.getPageStyle().height - edgeMargin;
					}
				}break;
				default:
				{
				if (next) {
					x = readerActivity.getPageStyle().width - 2 * edgeMargin;
					y = readerActivity.getPageStyle().height - edgeMargin;
				} else {
					x = 2 * edgeMargin;
					y = readerActivity.getPageStyle().height - edgeMargin;
				}
				}
			}
			// Press and release at the same point form a tap, so onTouchUp either animates or
			// loads the adjacent chapter.
			onTouchDown(x, y);
			onTouchUp(x, y);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared in finally, so a failure cannot leave later real taps ignoring the left-flip
			// setting.
			autoFlipping = false;
		}
	}

	/**
	 * Shows flipView in a page-sized popup at the style's popup offset, only when no popup is
	 * showing. A new PopupWindow is built each time, but flipView is reused. On SDK levels below
	 * 24, update is called after showing.
	 */
	public void showMenuPopup() {
		if (menuPopup == null || !menuPopup.isShowing()) {

			if (flipView == null) {
				flipView = new BookmarkPullView(readerActivity, this);
			}
			menuPopup = new PopupWindow(flipView, (int)readerActivity.getPageStyle().width, (int)readerActivity.getPageStyle().height);
			menuPopup.showAtLocation(BookPageView.this, Gravity.LEFT | Gravity.TOP, 0, readerActivity.getPageStyle().popupOffsetY);
			if (Build.VERSION.SDK_INT < 24) menuPopup.update();	
			menuPopup.setOnDismissListener(new BookmarkPullDismissListener(this));
		}
	}
	
	public boolean isMenuShowing()
	{
		return menuPopup != null && menuPopup.isShowing();
	}

	/**
	 * Ends a pull. It clears dragFlip and pullingBookmark, which lets onTouchEvent accept input
	 * again, and marks a follow-up as pending when a popup was ever created.
	 */
	public void resetMenuState() {
		dragFlip = false;
		readerActivity.pullingBookmark = false;
		if (menuPopup != null) {
			menuPending = true;
		} else {
			menuPending = false;
		}
	}

	/**
	 * Runs the pending follow-up once, posting a PopupDismissTask 100 ms later through the
	 * long-press handler.
	 */
	public void resumeMenu() {
		if (menuPending) {
			menuPending = false;
			longPressHandler.postDelayed(new PopupDismissTask(this), 100);
		}
	}

	/**
	 * Opens the text selection popup. When the new SelectTextView has no selection, no popup is
	 * shown but bottomMenu stays set, so isBottomMenuShowing reports true until the next release
	 * clears it.
	 */
	public void showBottomMenu() {
		bottomMenu = new SelectTextView(readerActivity, this, new ViewRefreshCallback(this));
		if (!bottomMenu.hasSelection) {
			return;
		}
		bottomPopup = new PopupWindow(bottomMenu, (int)readerActivity.getPageStyle().width, (int)readerActivity.getPageStyle().height);
		bottomPopup.showAtLocation(BookPageView.this, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		if (Build.VERSION.SDK_INT < 24) bottomPopup.update();
		bottomPopup.setOnDismissListener(new PopupDismissListener(this));
		bottomMenu.showMenu();
	}

	/**
	 * True while the popup is showing, and also for a menu object without a selection; touches and
	 * key presses are held back in both cases.
	 */
	public boolean isBottomMenuShowing() {
		if ((bottomMenu != null && !bottomMenu.hasSelection)
				|| (bottomPopup != null && bottomPopup.isShowing())) {
			return true;
		}
		return false;
	}

	/**
	 * Dropping the popup reference makes isBottomMenuShowing false again, provided bottomMenu has
	 * a selection.
	 */
	public void dismissBottomMenu() {
		if (bottomPopup != null) {
			bottomPopup.dismiss();
			bottomPopup = null;
		}
	}

	/**
	 * Frees the bitmaps, starting with the active bookmark icon, then the background and the page
	 * bitmaps. bookmarkBitmap refers to one of the two decoded variants, so that variant is
	 * recycled too. Exceptions are printed.
	 */
	public void releaseResources() {
		try {

			recycleBookmarkBitmap();

			recycleBaseBitmap();

			recycleAllBitmaps();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void recycleBaseBitmap() {
		if (baseBitmap != null) {
			baseBitmap.recycle();
			baseBitmap = null;
		}
	}

	public void recycleBookmarkBitmap() {
		if (bookmarkBitmap != null) {
			bookmarkBitmap.recycle();
			bookmarkBitmap = null;
		}
	}

	/**
	 * Recycles and nulls the background and all three page bitmaps. Null page bitmaps make
	 * startFlip fall back to chapter loading until recreateBackground and refreshPage run again.
	 */
	public void recycleAllBitmaps() {

		if (baseBitmap != null) {
			baseBitmap.recycle();
			baseBitmap = null;
		}
		if (prevPageBitmap != null) {
			prevPageBitmap.recycle();
			prevPageBitmap = null;
		}
		if (nextPageBitmap != null) {
			nextPageBitmap.recycle();
			nextPageBitmap = null;
		}
		if (currentBitmap != null) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		System.gc();
	}

	public void setCallBack(CallBackInterface c) {
		this.callBack = c;
	}

	/**
	 * Receives the result of the whole-book purchase request started when the buy button is
	 * released.
	 */
	Handler purchaseHandler = new BuyResultHandler(this);
	
	/**
	 * After a purchase, closes the recharge dialog, lets an open batch dialog refresh, and reloads
	 * the bought chapter from offset 0 so it replaces the purchase page.
	 */
	public void onChapterBought() {
		if (buyDialog != null) {
			buyDialog.cancel();
			buyDialog = null;
		}
		cancelChapterBuy();
		if (currentChapter != null) {
			readerActivity.loadChapter(currentChapter.getChapterNum(), currentChapter.getChapterId(), 0, true, false);
		}
		
	}
	
	/**
	 * Only refreshes an open batch dialog; nothing is closed.
	 */
	public void cancelChapterBuy()
	{
		if (batchBuyDialog != null) {
			batchBuyDialog.refresh();
		}
	}

	 /**
	  * When the activity is not finishing, GLSurfaceView's onResume is called before the base
	  * class handles the lost surface. The event is also written to standard output and the app
	  * log.
	  */
	 @Override  
	    public void surfaceDestroyed(SurfaceHolder holder)
	 {
		 System.out.println("surfaceDestroyed");
		 ToolUtils.logWithDefaultTag("surfaceDestroyed");
		 if (!readerActivity.isFinishing()) {
			 ToolUtils.logWithDefaultTag("GLSurfaceView onResume");
			 super.onResume();
		 }
		
	        super.surfaceDestroyed(holder);  
	    } 


}
