/*
 * Connects a reading activity to one ChapterBuffer, which holds pages, and one ChapterPager, which
 * shows them. loadChapter resets the buffer with a BookCallback, which attaches the pager to the
 * buffer once loading succeeds. Each page turn or reload goes to the pager first and then calls
 * refreshBuffer, which moves the buffer's reading point to the current page and may start more
 * loading. Bookmarks for the current page are added or removed through BookMarkDao.
 */
package com.tallatix.android.view.reader.control;

import com.tallatix.android.common.database.BookMarkDao;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookMarkInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.chapter.ChapterBuffer;
import com.tallatix.android.view.reader.pagination.ChapterPager;
import com.tallatix.android.view.reader.layout.LineLayout;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.android.view.reader.view.BookMenuManager;

import java.util.ArrayList;
import java.util.List;

public class PageController {
	// 控制参数
	BookInfo book;
	BookActivity activity;
	ChapterBuffer bufferCache;
	ChapterPager pageState;

	// 构造函数
	public PageController(BookActivity act) {
		activity = act;
		// 数据缓存对象
		bufferCache = new ChapterBuffer();
		// 分页对象
		pageState = new ChapterPager();
		pageState.setPageView(act.getPageConfig());
	}

	public BookInfo getBook() {
		return book;
	}

	public void setBook(BookInfo book) {
		this.book = book;
	}

	public BookInfo getBookInfo() {
		return book;
	}

	public void setBookInfo(BookInfo book) {
		this.book = book;
	}

	// 对外接口
	// 加载指定章节
	public void loadChapter(BookInfo aBook, ChapterInfo aChapter, boolean isCurrent, CallBackInterface aCaller) {
		// 重置缓存并开始读取
		bufferCache.reset(aBook.getBookId(), aChapter.getChapterId(), aChapter.getChapterNum(), aChapter.getChapterOffset(), isCurrent, new BookCallback(this, aBook, aChapter, isCurrent, aCaller));
	}

	// 刷新缓存进度
	public void refreshBuffer() {
		// setReadStart throws when the current page's chapter offset is not in the buffer. The
		// exception is only printed, and startLoad is skipped for that call.
		try {
			//设置阅读位置
			bufferCache.setReadStart(pageState.getCurrentPage().getChapterInfo());
			//加载
			if(!BookMenuManager.brightnessChanged)
			{
				// No loading starts while BookMenuManager.brightnessChanged is true.
				bufferCache.startLoad();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	//设置结果回调函数
	public void setCallBack(CallBackInterface aCaller) {
		pageState.setCallback(aCaller);
	}

	//移动到下一页
	public void moveNext() throws Exception {
		// The pager moves first, so refreshBuffer sets the reading point from the new current
		// page.
		pageState.showNextPage();
		//刷新缓存
		refreshBuffer();
	}

	//移动到上一页
	public void movePrev() throws Exception {
		pageState.showPrevPage();
		//刷新缓存
		refreshBuffer();
	}

	//重新加载当前页面
	public void reloadPages() throws Exception {
		// Lays out the current chapter again with autoLoad false, then refreshes the buffer.
		pageState.loadChapter(false);
		//刷新缓存
		refreshBuffer();
	}

	public PageLayout getCurrentPage() {
		return pageState.getCurrentPage();
	}

	public PageLayout getNextPage() {
		return pageState.getNextPage();
	}

	public PageLayout getPrevPage() {
		return pageState.getPrevPage();
	}

	/**
	 * Returns the same page as getPrevPage.
	 */
	public PageLayout getPreviousPage() {
		return pageState.getPrevPage();
	}

	public void setCurrentPage(PageLayout aPage) {
		pageState.setCurrentPage(aPage);
	}

	public void addPage(PageLayout aPage) {
		pageState.setNextPage(aPage);
	}

	public void removePage(PageLayout aPage) {
		pageState.setPrevPage(aPage);
	}

	public void setChapter(ChapterInfo aChapter) {
		pageState.setChapterInfo(aChapter);
	}

	public ChapterInfo getChapter() {
		return pageState.getChapterInfo();
	}
	    
	/*
	 * 增加或删除书签
	 */
	public void toggleBookmark(boolean isDelete) {
		try {
			if (!isDelete) {
				PageLayout cpage = pageState.getCurrentPage();
				// A page already marked as recorded is not bookmarked again.
				if (!cpage.isRecorded()) {
					// 创建书签
					BookMarkDao dao = new BookMarkDao();
					// 插入BookMark
					BookMarkInfo mark = new BookMarkInfo();
					mark.setBookId(book.getBookId());
					mark.setChapterNum(cpage.getChapterInfo().getChapterNum());
					// The stored offset is twice the page's chapter offset.
					mark.setOffset(cpage.getChapterInfo().getChapterOffset() * 2);
					mark.setChapterName(cpage.getChapterInfo().getChapterName());
					String content = cpage.getLine(0).toString();
					for (int k = 1; k < cpage.getLineCount(); k++) {
						LineLayout line = cpage.getLine(k);
						if (line.isLastLine()){
							break;
						}
						// The length is checked before appending, so the text can exceed 100
						// characters. For example, 95 characters plus a 30-character line gives
						// 125, and then the loop stops.
						if(content.length() > 100){
							break;
						}
						content += line.toString();
					}
					mark.setFirstLine(content);
					mark.setTime(ToolUtils.getCurrentDateTime());
					List<BookMarkInfo> marks = new ArrayList<>();
					marks.add(mark);
					dao.insertBookMarks(marks);
					// 重置已记录状态
					cpage.setRecorded(true);
				}
			} else {
				PageLayout cpage = pageState.getCurrentPage();
				if (cpage.isRecorded()) {
					int curStart = cpage.getChapterInfo().getChapterOffset();
					int curEnd = curStart + cpage.getOffset();
					BookMarkDao dao = new BookMarkDao();
					// 数据库中删除
					List<BookMarkInfo> marks = dao.getBookMarksByChapterRange(book.getBookId(), cpage.getChapterInfo().getChapterNum() + "", curStart, curEnd);
					// Deletes each bookmark the DAO returns for this chapter between the page's
					// start offset and that offset plus getOffset(); the chapter number is passed
					// as a String.
					for (int i = 0; i < marks.size(); i++) {
						dao.deleteBookMark(marks.get(i).get_id());
					}
					// 重置已记录状态
					cpage.setRecorded(false);
				}
			}
		} catch (Exception ex) {
			// Failures are only printed. The recorded flag changes only after the database call
			// has returned.
			ex.printStackTrace();
		}
	}
}
