/*
 * Draws the pull-down gesture for adding or removing a bookmark on the current reader page. A
 * snapshot of the page is rendered once into a bitmap. As the finger drags down, that bitmap, a
 * hint text with a rotating arrow and a corner bookmark image slide down over a tiled background.
 * handleTouch turns drag distance into positions and fade or rotate directions, and onDraw draws
 * each frame and steps those animations. After release, updateScroll slides everything back up
 * frame by frame, and at the top it posts a DeferredSettingRunnable saying whether the release
 * ended in a show state.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.layout.LineLayout;
import com.tallatix.android.view.reader.layout.MediaElement;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.fenshu.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@NBSInstrumented
public class BookmarkPullView extends View
{

	BookActivity activity;

	/**
	 * Page size from the page config, used for background tiling, the pull limit and the shadow
	 * strip.
	 */
	private int viewHeight = 0;
	private int viewWidth;

	private float textSize = 0;

	private String tipText = "";

	private Bitmap bookmarkBg = null;
	private Bitmap pageBitmap;
	/**
	 * pageShot is drawn over delIcon at the same spot, so iconPaint's alpha decides which one
	 * shows: 255 shows the snapshot, 0 leaves the delete icon visible.
	 */
	private Bitmap pageShot = null;
	private Bitmap delIcon = null;
	private Bitmap arrowIcon = null;

	private Paint iconPaint = null;

	/**
	 * Stepped by 50 per frame while fadeDirection is set, so a full fade takes six frames: 50,
	 * 100, 150, 200, 250, then clamped to 255.
	 */
	private int iconAlpha = 0;
	private int fadeDirection = 0; // -1:渐隐, 1:渐显

	private Matrix iconMatrix = null;
	/**
	 * Canvas matrix captured on the first onDraw; it is put back after the arrow is drawn, because
	 * setMatrix replaces the whole matrix.
	 */
	private Matrix savedMatrix = null;
	/**
	 * Arrow angle in degrees, stepped by 36 per frame, so a half turn between 0 and 180 takes five
	 * frames.
	 */
	private float iconRotation = 0;
	private int rotateDirection = 0; // -1:由180~0度, 1:由0~180度

	/**
	 * Read from the current page when the view is built; it picks the delete branch or the add
	 * branch in every later step.
	 */
	private boolean hasBookmark = false;

	/* 用于画页面临时快照的画笔 */
	private Paint pagePaint = null;
	private Paint infoPaint = null;
	private Paint textPaint = null;

	/* 页面显示区域距离屏幕顶部的距离 */
	private float offsetY = 0;
	private float offsetX = 0;
	/* 页面显示区域要偏移到的起始位置 */
	private float startOffsetY = 0;
	private float spareOffsetY = 0;
	/* 页面显示区域要偏移到的最大位置 */
	private float maxOffsetY = 0;
	private float pendingOffset = 0;

	/* 书签快照距离屏幕顶部的距离 */
	private float shotY = 0;
	private float shotX = 0;
	/* 书签快照要偏移到的起始位置 */
	private float shotStartY = 0;
	private float spareTop = 0;
	/* 书签快照要偏移到的最大位置 */
	private float maxShotY = 0;
	private float spareHeight = 0;

	/* 文本提示区域距离屏幕顶部的距离 */
	private float tipY = 0;
	private float tipX = 0;
	/* 文本提示区域要偏移到的起始位置 */
	private float tipStartY = 0;
	private float spareAlpha = 0;
	/* 文本提示区域要偏移到的最大位置 */
	private float tipMaxY = 0;
	private float spareLimit = 0;

	/**
	 * -1 means no start point yet; the first DOWN or MOVE sets it, so a drag whose DOWN never
	 * reached this view still gets an origin.
	 */
	private float downX = -1;
	private float downY = -1;

	/* 书签快照高度 */
	private float iconHeight = 0;
	/* 提示添加/删除书签的触发临界点 */
	private float pullThreshold = 0;

	/**
	 * Time of the last post of DeferredSettingRunnable; it starts at 0, so the first check passes.
	 */
	private long lastTickTime;

	/**
	 * Set on finger up; from then on onTouchEvent stops forwarding, and onDraw runs the return
	 * scroll instead of the fade and rotate steps.
	 */
	private boolean released = false;

	/**
	 * A SHOW state means the release passed the threshold; a HIDE state means it fell short. Both
	 * ADD states belong to a page without a bookmark, and both DEL states to a page with one.
	 */
	private final int STATE_SHOW_ADD = 0; // 显示 : 添加书签
	private final int STATE_HIDE_ADD = 1; // 隐藏 : 添加书签
	private final int STATE_SHOW_DEL = 2; // 显示 : 移除书签
	private final int STATE_HIDE_DEL = 3; // 隐藏 : 移除书签

	private int state = STATE_SHOW_ADD;

	/**
	 * Distance moved per frame during the return scroll; on release it is raised to a fifth of the
	 * damped drag when that is larger.
	 */
	private float scrollStep = ToolUtils.dpToPx(20f);

	public BookmarkPullView(Context context)
	{
		super(context);
	}

	private Bitmap shadowBitmap = null;

	/**
	 * setWillNotDraw(false) makes sure onDraw runs, and all drawing state is prepared before the
	 * first frame.
	 */
	public BookmarkPullView(BookActivity activity, BookPageView pageView)
	{
		super(activity);
		this.activity = activity;
		setWillNotDraw(false);
		initFromSnapshot(pageView);
	}

	private void initFromSnapshot(BookPageView pageView)
	{
		try
		{
			pageShot = pageView.bookmarkDayBitmap;
			pageBitmap = Bitmap.createBitmap(pageView.baseBitmap);

			pagePaint = new Paint(activity.getPageConfig().contentPaint);
			infoPaint = new Paint(activity.getPageConfig().footerPaint);
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(0xff8a8a8a);
			textSize = ToolUtils.dpToPx(15f);
			textPaint.setTextSize(textSize);

			viewWidth = (int) activity.getPageConfig().width;
			viewHeight = (int) activity.getPageConfig().height;

			hasBookmark = activity.getPageManager().getCurrentPage().isRecorded();

			if (activity.getSettings().isNightMode())
				bookmarkBg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
						R.drawable.book_mark_add_bg_n);
			else
				bookmarkBg = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
						R.drawable.book_mark_add_bg);

			delIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
					R.drawable.book_mark_del_down);
			arrowIcon = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),
					R.drawable.book_mark_arraw_down);

			shadowBitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.push_add_mark_shadow);

			iconPaint = new Paint();

			if (hasBookmark)
			{
				iconAlpha = 255;
				iconPaint.setAlpha(iconAlpha);
				tipText = "下拉删除书签";
			}
			else
			{
				iconAlpha = 0;
				iconPaint.setAlpha(iconAlpha);
				tipText = "下拉添加书签";
			}

			iconMatrix = new Matrix();
			iconRotation = 0;

			iconHeight = pageShot.getHeight();
			// A pull counts once the damped drag passes the snapshot height, so the finger itself
			// must travel three times that height.
			pullThreshold = iconHeight;

			offsetY = 0;
			maxOffsetY = viewHeight / 3;
			startOffsetY = 0;

			maxShotY = 0;

			// Right-aligns the snapshot with a 20dp margin; the hint text ends a further 20dp to
			// its left.
			shotX = viewWidth - pageShot.getWidth() - ToolUtils.dpToPx(20f);

			// Centres the hint text within the snapshot height at full pull, and starts it one
			// snapshot height higher so it begins off the top.
			tipMaxY = (iconHeight - textSize) / 2;
			tipY = tipMaxY - iconHeight;
			tipStartY = tipY;
			tipX = shotX - textPaint.measureText(tipText, 0, tipText.length())
					- ToolUtils.dpToPx(20f);

			// With a bookmark the snapshot starts visible at the top; without one it starts a full
			// height above the top and slides in with the drag.
			if (hasBookmark)
				shotY = 0;
			else
			{
				shotY = -iconHeight;
				shotStartY = -iconHeight;
			}

			Canvas cv = new Canvas(pageBitmap);

			PageLayout pageLayout = activity.getPageManager().getCurrentPage();

			ArrayList<LineLayout> lineList = pageLayout.getLines();

			/* 判断是否为单张图片页 */
			if (lineList.size() == 1 && lineList.get(0).getItemCount() == 1
					&& lineList.get(0).getItem(0) instanceof MediaElement)
			{
				// A page holding a single media element gets its thumbnail scaled to the page size
				// instead of line-by-line drawing.
				MediaElement mediaElement = (MediaElement) lineList.get(0)
						.getItem(0);
				mediaElement.drawThumbnail(cv, activity.getPageConfig().width, activity.getPageConfig().height);
				refresh();
			}
			else
			{
				/* 绘制页面正文，而非图片 */
				drawPages(cv, activity.getPageManager().getCurrentPage());

				/* 绘制页眉 */

				activity.getReaderView().drawChapterText(cv, activity.getPageManager().getCurrentPage());

				/* 绘制页脚 */
				drawFooter(cv, activity.getPageManager().getCurrentPage());

				refresh();
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Until release, every event is consumed and only MOVE and UP are forwarded to the reader
	 * view; returning true keeps the rest of the gesture coming here. After release, events go to
	 * the standard View handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		if (!released)
		{
			/*
			 * 未抬手前，将移动和抬起事件转交阅读视图；抬手回弹过程中不再转发
			 */
			try
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_UP:
					activity.getReaderView().onTouchEvent(event);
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
		else
			return super.onTouchEvent(event);

	}

	/**
	 * Turns one touch event into new positions and animation directions, then requests a redraw;
	 * it returns true every time, and a failure still redraws.
	 */
	public boolean handleTouch(MotionEvent event)
	{
		try
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				if (-1 == downY)
				{
					downY = event.getY();
					downX = event.getX();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (-1 == downY)
				{
					downY = event.getY();
					downX = event.getX();
				}
				else
				{
					// The drag is damped to a third. E.g. with a 120px snapshot, a 450px drag
					// gives dy 150, which is past the threshold, so the release text shows and the
					// arrow turns toward 180.
					float dy = (event.getY() - downY) / 3.0f;

					if (0 < dy)
					{
						if (hasBookmark)
						{
							// Removing: past the threshold the snapshot fades out, uncovering the
							// delete icon beneath it.
							if (dy > pullThreshold)
							{
								fadeDirection = -1; // 渐隐
								rotateDirection = 1; // 由0~180度
								tipText = "松开删除书签";
							}
							else
							{
								fadeDirection = 1; // 渐显
								rotateDirection = -1; // 由180~0度
								tipText = "下拉删除书签";
							}

							tipY = tipStartY + dy;
							if (tipY > tipMaxY)
								tipY = tipMaxY;

							offsetY = startOffsetY + dy;
							if (offsetY > maxOffsetY)
								offsetY = maxOffsetY;
						}
						else
						{
							// Adding: the snapshot also slides down from above, and it fades in
							// once past the threshold.
							if (dy > pullThreshold)
							{
								fadeDirection = 1; // 渐显
								rotateDirection = 1; // 由0~180度
								tipText = "松开添加书签";
							}
							else
							{
								fadeDirection = -1; // 渐隐
								rotateDirection = -1; // 由180~0度
								tipText = "下拉添加书签";
							}

							shotY = shotStartY + dy;
							if (shotY > maxShotY)
								shotY = maxShotY;

							tipY = tipStartY + dy;
							if (tipY > tipMaxY)
								tipY = tipMaxY;

							offsetY = startOffsetY + dy;
							if (offsetY > maxOffsetY)
								offsetY = maxOffsetY;
						}
					}
					else
					{
						shotY = shotStartY;
						tipY = tipStartY;
						offsetY = startOffsetY;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				// UP decides with the same damped distance and threshold as MOVE.
				float dy = (event.getY() - downY) / 3.0f;
				released = true;

				// A long drag speeds up the return: dy 400 gives a step of 80, used only if it
				// beats the 20dp start value.
				if ((dy / 5.0f) > scrollStep)
					scrollStep = (dy / 5.0f);

				// Animations jump to their end values here, because after release onDraw no longer
				// steps them.
				if (hasBookmark)
				{
					if (dy > pullThreshold)
					{
						state = STATE_SHOW_DEL;
						rotateDirection = 0;
						iconRotation = 180f;
						fadeDirection = 0;
						iconAlpha = 0;
						iconPaint.setAlpha(iconAlpha);
					}
					else
					{
						state = STATE_HIDE_DEL;
						rotateDirection = 0;
						iconRotation = 0;
						fadeDirection = 0;
						iconAlpha = 255;
						iconPaint.setAlpha(iconAlpha);
					}
				}
				else
				{
					if (dy > pullThreshold)
					{
						state = STATE_SHOW_ADD;
						rotateDirection = 0;
						iconRotation = 180f;
						fadeDirection = 0;
						iconAlpha = 255;
						iconPaint.setAlpha(iconAlpha);
					}
					else
					{
						state = STATE_HIDE_ADD;
						rotateDirection = 0;
						iconRotation = 0;
						fadeDirection = 0;
						iconAlpha = 0;
						iconPaint.setAlpha(iconAlpha);
					}
				}
				break;
			}
			refresh();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			refresh();
		}
		return true;
	}

	/**
	 * Draws back to front: tiled background, rotated arrow, hint text, shadow strip, the page,
	 * then the delete icon under the faded snapshot. Any exception is printed and the rest of the
	 * frame is skipped.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		try
		{

			boolean needUpdate = false;

			// Tiles the background from the top-left corner until the view is covered.
			for (float wy = 0; wy < viewHeight; wy += bookmarkBg.getHeight())
				for (float wx = 0; wx < viewWidth; wx += bookmarkBg.getWidth())
					canvas.drawBitmap(bookmarkBg, wx, wy, null);

			if (null == savedMatrix)
				savedMatrix = canvas.getMatrix();

			// Rotates about the arrow's own centre: the pivot is the left and top used below, plus
			// half the arrow's width and height.
			iconMatrix.setRotate(
					iconRotation,
					tipX - (arrowIcon.getWidth() / 2) - ToolUtils.dpToPx(4f),
					tipY + (textSize / 2f) + ToolUtils.dpToPx(1.5f));
			canvas.setMatrix(iconMatrix);
			canvas.drawBitmap(arrowIcon,
					tipX - arrowIcon.getWidth() - ToolUtils.dpToPx(4f), tipY
							+ (textSize - arrowIcon.getHeight()) / 2f
							+ ToolUtils.dpToPx(1.5f), null);

			canvas.setMatrix(savedMatrix);

			canvas.drawText(tipText, tipX, tipY + textSize, textPaint);

			// Repeats the shadow across the width with its bottom edge on the page's top edge, so
			// it follows the page as offsetY changes.
			if(shadowBitmap != null)
			{
				float deltaX = offsetX;
				while (deltaX < viewWidth)
				{
					canvas.drawBitmap(shadowBitmap, deltaX, offsetY
										- shadowBitmap.getHeight(), null);
					deltaX += shadowBitmap.getWidth();
				}
			}

			canvas.drawBitmap(pageBitmap, offsetX, offsetY, null);
			
			canvas.drawBitmap(delIcon, shotX, shotY, null);
			canvas.drawBitmap(pageShot, shotX, shotY, iconPaint);

			// After release, the scroll drives redraws. Before release, fade and rotation each
			// step once per frame and ask for another frame only while still changing.
			if (released)
			{
				updateScroll();
			}
			else
			{
				if (-1 == fadeDirection)
					if (0 != iconAlpha)
					{
						iconAlpha -= 50;
						if (iconAlpha <= 0)
						{
							fadeDirection = 0;
							iconAlpha = 0;
						}
						iconPaint.setAlpha(iconAlpha);
						needUpdate = true;
					}
					else
						fadeDirection = 0;
				else if (1 == fadeDirection)
					if (255 != iconAlpha)
					{
						iconAlpha += 50;
						if (iconAlpha >= 255)
						{
							fadeDirection = 0;
							iconAlpha = 255;
						}
						iconPaint.setAlpha(iconAlpha);
						needUpdate = true;
					}
					else
						fadeDirection = 0;

				if (-1 == rotateDirection)
					if (0 != iconRotation)
					{
						iconRotation -= 36;
						if (iconRotation <= 0)
						{
							rotateDirection = 0;
							iconRotation = 0;
						}
						needUpdate = true;
					}
					else
						rotateDirection = 0;
				else if (1 == rotateDirection)
					if (180 != iconRotation)
					{
						iconRotation += 36;
						if (iconRotation >= 180)
						{
							rotateDirection = 0;
							iconRotation = 180;
						}
						needUpdate = true;
					}
					else
						rotateDirection = 0;

				if (needUpdate)
					refresh();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Called from onDraw on each frame after release. While the page is below the top, it moves up
	 * by scrollStep and redraws, so the next frame repeats: from offsetY 200 with a step of 60 it
	 * goes 140, 80, 20, then 0 by clamping. SHOW_ADD and HIDE_DEL leave the snapshot in place,
	 * while the other two states raise it too.
	 */
	private void updateScroll()
	{
		if (0 >= offsetY) {
			long now = System.currentTimeMillis();
			// Once at the top no further redraw is requested here, and the 300 ms gate stops two
			// close redraws from posting the runnable twice.
			if (now - lastTickTime >= 300){
				lastTickTime = now;

				// The runnable gets true for either SHOW state and false for either HIDE state.
				boolean update = (STATE_SHOW_ADD == state);
				update = update || (STATE_SHOW_DEL == state);

				new Handler(activity.getMainLooper()).post(new DeferredSettingRunnable(this, update));
			}

		}
		else
		{
			switch (state)
			{
			case STATE_SHOW_ADD:
			case STATE_HIDE_DEL:

				tipY -= scrollStep;
				offsetY -= scrollStep;
				if (offsetY < 0)
					offsetY = 0;
				break;
			case STATE_HIDE_ADD:
			case STATE_SHOW_DEL:

				shotY -= scrollStep;
				tipY -= scrollStep;
				offsetY -= scrollStep;
				if (offsetY < 0)
					offsetY = 0;
				break;
			default:
				break;
			}
			refresh();
		}
	}

	/**
	 * Draws every element of every line with the copied content paint; a failure stops the rest of
	 * the page and is printed.
	 */
	private void drawPages(Canvas cv, PageLayout pageLayout)
	{
		try
		{
			for (int i = 0, lineCount = pageLayout.getLineCount(); i < lineCount; i++)
			{
				LineLayout line = pageLayout.getLine(i);
				for (int j = 0, elementCount = line.getItemCount(); j < elementCount; j++)
					line.getItem(j).draw(cv, pagePaint);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * On a chapter's first page (offset 0), splits the name into at most three title lines of
	 * charsPerLine characters each. The third is cut to charsPerLine-1 characters plus "..." when
	 * still too long, so at 10 per line a 35-character name gives 10, 10, then 9 plus "...". Lines
	 * are drawn last-first: the final one sits at three quarters of the first text line's top,
	 * each earlier one a quarter higher, with an underline below. The header then gets the name
	 * cut to what fits beside the reserved width.
	 */
	private void drawChapterHeader(Canvas cv, PageLayout pageLayout)
	{

		String chapName = pageLayout.getChapterInfo().getChapterName();
		/* 标题 */
		if (pageLayout.getChapterInfo().getChapterOffset() == 0)
		{
			int charsPerLine = (int) ((activity.getPageConfig().width - activity.getPageConfig().marginLeft * 2) / activity
					.getPageConfig().titlePaint.getTextSize());

			ArrayList<String> titlesList = new ArrayList<String>();

			for (int i = 0; i < 3; i++)
				if ((chapName.length() > charsPerLine) && (i < 2))
				{
					titlesList.add(chapName.substring(0, charsPerLine));
					chapName = chapName.substring(charsPerLine);
				}
				else
				{
					titlesList
							.add((chapName.length() > charsPerLine ? chapName
									.substring(0, charsPerLine - 1) + "..."
									: chapName));
					break;
				}

			for (int i = 0, count = titlesList.size(); i < count; i++)
				cv.drawText(titlesList.get(titlesList.size() - i - 1),
						activity.getPageConfig().marginLeft, activity.getPageConfig().marginTop
								+ (pageLayout.getLine(0).getTop() * 3 / 4f) - i
								* (pageLayout.getLine(0).getTop() / 4f),
						activity.getPageConfig().titlePaint);

			// This stroke width stays set on the page config's title paint after the call.
			activity.getPageConfig().titlePaint.setStrokeWidth(ToolUtils.dpToPx(2f));

			cv.drawLine(activity.getPageConfig().marginLeft, activity.getPageConfig().marginTop + activity.getPageConfig().titleLineSpacing
					+ (pageLayout.getLine(0).getTop() * 3 / 4f), activity.getPageConfig().width
					- activity.getPageConfig().marginRight, activity.getPageConfig().marginTop + activity.getPageConfig().titleLineSpacing
					+ (pageLayout.getLine(0).getTop() * 3 / 4f),
					activity.getPageConfig().titlePaint);
		}

		/* 页眉 */
		String headerName = pageLayout.getChapterInfo().getChapterName();
		String txtHeader = "";

		if (headerName.length() > (activity.getPageConfig().width - activity.getPageConfig().headerReservedWidth)
				/ activity.getPageConfig().headerCharWidth)
			txtHeader = headerName.substring(
					0,
					(int) ((activity.getPageConfig().width - activity.getPageConfig().headerReservedWidth) / activity.getPageConfig().headerCharWidth))
					+ "..." ;
		else
			txtHeader = headerName;

		activity.getPageConfig().headerPaint.setTextAlign(Paint.Align.LEFT);
		cv.drawText(txtHeader, activity.getPageConfig().marginLeft, activity.getPageConfig().marginTop
				+ activity.getPageConfig().headerBaseline, activity.getPageConfig().headerPaint);
	}

	/**
	 * Draws start/end page indices on the left, the time as HH:mm on the right, and a battery icon
	 * 52dp in from the right margin, all on the footer baseline. The align, stroke and style set
	 * here stay on the config's footer paint.
	 */
	private void drawFooter(Canvas cv, PageLayout pageLayout)
	{

		activity.getPageConfig().footerPaint.setTextAlign(Paint.Align.LEFT);
		cv.drawText(String.valueOf(pageLayout.startIndex) + "/"
				+ String.valueOf(pageLayout.endIndex), activity.getPageConfig().marginLeft,
				activity.getPageConfig().height - activity.getPageConfig().marginBottom, activity.getPageConfig().footerPaint);

		activity.getPageConfig().footerPaint.setTextAlign(Paint.Align.RIGHT);
		cv.drawText(new SimpleDateFormat("HH:mm").format(new Date()), activity.getPageConfig().width
				- activity.getPageConfig().marginRight, activity.getPageConfig().height - activity.getPageConfig().marginBottom,
				activity.getPageConfig().footerPaint);

		int borderX = ToolUtils.dpToPx(16f);
		int borderY = ToolUtils.dpToPx(8f);
		int batteryX = (int) (activity.getPageConfig().width - activity.getPageConfig().marginRight - ToolUtils.dpToPx(52f));
		int batteryY = (int) (activity.getPageConfig().height - activity.getPageConfig().marginBottom) - borderY;
		int batteryW = ToolUtils.dpToPx(2f);
		int batteryH = ToolUtils.dpToPx(3f);

		int offsetX = ToolUtils.dpToPx(1f);

		activity.getPageConfig().footerPaint.setStrokeWidth(1f);
		activity.getPageConfig().footerPaint.setAntiAlias(true);
		activity.getPageConfig().footerPaint.setStyle(Paint.Style.STROKE);
		cv.drawRect(new Rect(batteryX, batteryY, batteryX + borderX, batteryY
				+ borderY), activity.getPageConfig().footerPaint);

		// The fill keeps a 1dp inset: at level 1.0 its right edge is batteryX + borderX - 1dp, and
		// at 0.5 it is batteryX + borderX/2 - 1dp. A level of 0 draws no fill.
		float level = BookActivity.batteryLevel / 100f;

		activity.getPageConfig().footerPaint.setStyle(Paint.Style.FILL);

		if (0 != level)
		{
			cv.drawRect(
					new Rect(batteryX + offsetX, batteryY + offsetX,
							(int) (level * borderX) + (batteryX + offsetX)
									- (offsetX * 2), batteryY + offsetX + borderY
									- (offsetX * 2)), activity.getPageConfig().footerPaint);
		}

		// The terminal is a 2dp by 3dp block on the outline's right side, centred on its vertical
		// middle.
		cv.drawRect(new Rect(batteryX + borderX, batteryY + (borderY / 2)
				- batteryH / 2, batteryX + borderX + batteryW, batteryY
				+ (borderY / 2) - batteryH / 2 + batteryH), activity.getPageConfig().footerPaint);
	}

	/**
	 * postInvalidate schedules onDraw and may be called from any thread; every state change in
	 * this view ends with this call.
	 */
	public void refresh()
	{
		postInvalidate();
	}

	/**
	 * Recycles and nulls the background, delete icon and arrow; the null checks make repeated
	 * calls do nothing.
	 */
	public void recycleBitmaps()
	{
		if (null != bookmarkBg)
		{
			bookmarkBg.recycle();
			bookmarkBg = null;
		}

		if (null != delIcon)
		{
			delIcon.recycle();
			delIcon = null;
		}

		if (null != arrowIcon)
		{
			arrowIcon.recycle();
			arrowIcon = null;
		}
	}

}
