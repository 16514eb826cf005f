/*
 * Hosts the up-and-down reading list and connects it to a bound reader service. The constructor
 * inflates the layout, applies the theme and requires the context to be an UpAndDownHost. It also
 * installs a callback that updates the title and progress labels as the line changes, then binds
 * the service. loadChapter runs from both setBookData and onServiceConnected, and only loads once
 * a book and the service are both present. Load results come back through serviceCallback, which
 * expands the chapter and reports to the caller's callback on the main thread.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookSettingInfo;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.dialog.BaseDialog;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.android.view.reader.core.exception.ComposeException;
import com.tallatix.android.view.reader.layout.LineLayout;
import com.tallatix.android.view.reader.layout.PageLayout;
import com.tallatix.android.view.reader.layout.StyledTextRun;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 上下翻页Layout
 */
public class UpAndDownLayout extends RelativeLayout implements ReaderServiceClient {
	/**
	 * Backgrounds indexed by theme: entries below LIMIT are drawable resource ids for
	 * setBackgroundResource, while the NIGHT entry is a packed color for setBackgroundColor.
	 */
	private static final int[] BG_RES = new int[] { R.drawable.book_theme_0, R.drawable.read_bg_y, R.drawable.read_bg_g_upanddown,
			R.drawable.read_bg_p_upanddown, R.drawable.book_theme_4, 0xef282828, 0xff181818 };

	/**
	 * Themes from this value up take their background from the settings' own color, not from
	 * BG_RES.
	 */
	private static final int LIMIT = 5;
	private static final int NIGHT = 6;

	/**
	 * Caller's callback from setBookData; serviceCallback reports each load result to it.
	 */
	CallBackInterface callback;
	BookInfo bookInfo;
	/**
	 * Chapter to open; serviceCallback may change its offset before expanding it in the list.
	 */
	ChapterInfo chapterInfo;
	/**
	 * When true and the chapter offset is 0, a successful load first sets the offset to the
	 * chapter's size.
	 */
	boolean fromBookmark;
	private Context context;
	UpAndDownExpandableListView listView;
	View bg;
	TextView tv1;
	TextView tv3;
	ChapterAdapter adapter;
	UpAndDownHost host;
	/**
	 * Set in onServiceConnected and null before the connection arrives.
	 */
	IReaderService readerService;
	/**
	 * Same value as the literal key that serviceCallback reads and writes for the guide flag.
	 */
	public static final String UPANDDOWN_GUIDE = "guide.upanddown";

	// 为true时不再弹出上下翻页引导
	boolean guideDismissed;

	public static final int MODE_TOP = 0;
	public static final int MODE_BOTTOM = 1;

	public void setGuideDismissed(boolean guideDismissed) {
		this.guideDismissed = guideDismissed;
	}

	/**
	 * @param context 构造该UpAndDownLayout对象的Context，必须实现{@link UpAndDownHost}接口
	 */
	public UpAndDownLayout(Context context) {
		super(context);
		this.context = context;
		adapter = new ChapterAdapter(context);
		// Registers so cancleAuto receives posted messages; release unregisters it.
		EventBus.getDefault().register(this);
		LayoutInflater.from(context).inflate(R.layout.book_upanddown, this, true);
		bg = findViewById(R.id.bg);
		BookSettingInfo settings = PreferenceUtils.getBookSettings();

		tv1 = (TextView) findViewById(R.id.tv1);
		tv3 = (TextView) findViewById(R.id.tv3);
		// applyTheme uses bg, tv1 and tv3, so it can only run after they are looked up.
		applyTheme(settings);
		tv3.setText("");
		listView = (UpAndDownExpandableListView) findViewById(R.id.upAndDownExpandableListView);

		// loadChapter reads settings from the host and passes it the book, so any other context
		// fails here at construction.
		if (context instanceof UpAndDownHost) {
			host = (UpAndDownHost) context;
			listView.setHost(host);
		} else {
			throw new RuntimeException("构造UpAndDown的Context必须实现BookActivityBean");
		}
		listView.setLineCallback(new UpAndDownExpandableListView.LineCallback() {
			/** 用于标记当前的值，仅在值改变时刷新视图 */
			String lastTitle = "";
			// Formats a fraction as a percent with two decimals, so 0.4567 becomes 45.67%.
			DecimalFormat df = new DecimalFormat("#0.00%");
			String lastProgress = "";

			@Override
			public void onLineChanged(Line line) {
				// With an empty book path, progress is per chapter. With a path, the title comes
				// from the file name and progress is over the book's total size.
				if (bookInfo != null) {
					if (TextUtils.isEmpty(bookInfo.getBookPath())) {
						// Labels show only for a line whose chapter has a name and a nonzero
						// number. Otherwise the cached values are cleared and both labels hidden,
						// so they are rewritten when such a line returns.
						if (line != null && line.getChapter().chapterName != null && (line.getChapter().chapterNum != 0)) {

							((TimeAndBatteryView) findViewById(R.id.battery)).setVisibility(VISIBLE);
							// The title is set only when the chapter name changes, so scrolling
							// within a chapter does not rewrite it.
							if (!line.getChapter().chapterName.equals(lastTitle)) {
								tv1.setVisibility(View.VISIBLE);
								lastTitle = line.getChapter().chapterName;
								setTitleText(lastTitle);
							}
							// Type 6 forces 100.00% and clears lastProgress so the next ordinary
							// line rewrites its percent. Type 8 blanks progress and hides the
							// battery view until the next eligible line shows it again.
							if (line.type == 6) {
								tv3.setText("100.00%");
								lastProgress = "";
							} else if (line.type == 8) {
								tv3.setText("");
								((TimeAndBatteryView) findViewById(R.id.battery)).setVisibility(INVISIBLE);
							} else {
								// Progress is char offset over chapter size, capped at 1; e.g.
								// offset 1500 of 6000 gives 0.25, shown as 25.00%.
								float percent = (float) line.getCharOffset() / line.getChapter().size;
								if (percent > 1) {
									percent = 1;
								}
								String progress = df.format(percent);
								if (!progress.equals(lastProgress)) {
									tv3.setVisibility(View.VISIBLE);
									lastProgress = progress;
									tv3.setText(progress);
								}
							}
						} else {
							lastTitle = "";
							lastProgress = "";
							tv1.setVisibility(View.GONE);
							tv3.setVisibility(View.GONE);
						}
					} else {
						if (line != null) {
							// The file-name title is worked out once and then reused from
							// lastTitle.
							if (TextUtils.isEmpty(lastTitle)) {
								String str = bookInfo.getBookPath();
								int length = str.length();
								// The title is the text between the last slash and the last dot;
								// e.g. /sd/books/story.txt gives story. A dot before the last
								// slash is ignored, so /a.b/c gives c.
								int start = 0, end = length;
								if (str.contains("/"))
									start = str.lastIndexOf("/") + 1;
								if (str.lastIndexOf(".") >= start)
									end = str.lastIndexOf(".");
								lastTitle = bookInfo.getBookPath().substring(start, end);
							}

							setTitleText(lastTitle);
							// Whole-book progress is the line's char offset over the book's total
							// size, with no cap applied here.
							lastProgress = df.format((float) line.getCharOffset() / line.getBook().totalSize);
							tv3.setText(lastProgress);
						} else {
							// With no line, both labels are blanked but their visibility is left
							// as it was.
							tv1.setText("");
							tv3.setText("");
						}
					}
				}

			}
		});
		adapter.setLayout(this);
		bindReaderService();

	}

	/**
	 * 第一次上下翻页的时候弹出对话框，指引该功能的使用
	 */
	final void showGuide() {
		// Inflated without attaching, since the dialog takes it as its custom view.
		View confirmView = LayoutInflater.from(getContext()).inflate(R.layout.guide_upanddown, this, false);
		// The dialog style depends on ApplicationData.initialized.
		final BaseDialog dialog = new BaseDialog(getContext(), ApplicationData.initialized ? R.style.dialog_full_notitle
				: R.style.dialog_full_title);
		dialog.setCustomView(confirmView);
		dialog.setMode(1);
		// A tap anywhere on the guide view closes the dialog.
		confirmView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				dialog.dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		dialog.show();
	}

	/**
	 * Main-looper handler that runOnUiThread posts to when a service callback arrives on another
	 * thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Registered with the service in onServiceConnected and unregistered in release; its work runs
	 * on the main thread because it touches views.
	 */
	TtsCallback serviceCallback = new TtsCallback.Stub() {

		@Override
		public void onProgress(final int resultOfProgress) throws RemoteException {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (callback != null) {
						ComposeException exception = null;
						// Result 0 expands the requested chapter and may show the first-use guide,
						// and 1 builds a ComposeException. Any other value reaches the callback as
						// null, the same as success.
						switch (resultOfProgress) {
							case 0:
								// A bookmark opening at offset 0 has its offset set to the
								// chapter's size before the list expands it.
								if (fromBookmark && chapterInfo.getChapterOffset() == 0) {
									chapterInfo.setChapterOffset(chapterInfo.getSize());
								}
								listView.expandForChapter(chapterInfo, true, false);
								// Once the stored flag is set, the guide never shows again;
								// guideDismissed suppresses it without setting the flag.
								if (!PreferenceUtils.getAppFlagBoolean("guide.upanddown", false) && !guideDismissed) {
									showGuide();
									PreferenceUtils.setAppFlagBoolean("guide.upanddown", true);
								}
								break;
							case 1:
								exception = new ComposeException("打开失败");
								break;
						}
						// Reached for every result code, with null except on code 1, but only when
						// a callback was supplied.
						callback.callBack(exception);
					}
				}
			});
		}
	};

	private void runOnUiThread(Runnable r) {
		// Runs inline on the main thread so the work is not delayed by a post; from any other
		// thread it posts to handler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	private void setTitleText(String title) {
		// Titles longer than 20 characters are cut to 20 plus an ellipsis, so a 25-character name
		// shows its first 20 and then '...'. Empty or null titles pass through unchanged.
		if (!TextUtils.isEmpty(title)) {
			if (title.length() > 20) {
				title = title.substring(0, 20) + "...";
			}
		}
		tv1.setText(title);
	}

	private void applyTheme(BookSettingInfo settings) {
		// 设置字体颜色
		tv1.setTextColor(settings.getFontColor());
		tv3.setTextColor(settings.getFontColor());
		// Night mode takes priority over the theme. Themes 0 to 4 use BG_RES drawables, and 5 or
		// more use the custom color from settings.
		if (settings.isNightMode()) {
			bg.setBackgroundColor(BG_RES[NIGHT]);
		} else {
			int theme = settings.getTheme();
			if (theme < LIMIT) {
				bg.setBackgroundResource(BG_RES[theme]);
			} else {
				bg.setBackgroundColor(settings.getBgColor());
			}
		}
	}

	public boolean isAutoFlipping() {
		return listView.isAutoFlipping();
	}

	public void startAutoFlip() {
		listView.setAutoFlipping(true);
	}

	/** 配置书的信息 */
	public void setBookData(BookInfo bookInfo, ChapterInfo chapterInfo, boolean fromBookmark, CallBackInterface cb) {
		// Stores everything loadChapter reads before calling it; if the service is not bound yet,
		// the load waits for onServiceConnected.
		this.fromBookmark = fromBookmark;
		this.bookInfo = bookInfo;
		this.chapterInfo = chapterInfo;
		this.callback = cb;
		loadChapter();
	}

	/**
	 * 装载Chapter，必须在绑定ReaderService之后才可以调用
	 */
	final void loadChapter() {
		// Does nothing until the adapter has the service and a book is set, so whichever of
		// setBookData and onServiceConnected runs second performs the load.
		if (adapter.getReaderService() != null && bookInfo != null) {
			// Only a book that differs by BookInfo.equals resets the adapter; the same book goes
			// straight to loading the chapter.
			if (!bookInfo.equals(adapter.getBookInfo())) {
				BookInfo oldBook = adapter.getBookInfo();
				adapter.setBookInfo(bookInfo);
				adapter.setBookSetting(host.getBookSettings());
				// When a previous book was bound, every expanded group is collapsed by index
				// before the data change is announced.
				if (oldBook != null) {// adapter绑定了书
					int count = adapter.getGroupCount();
					for (int i = 0; i < count; ++i) {
						if (listView.isGroupExpanded(i)) {
							listView.collapseGroup(i);
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			host.setBookInfo(bookInfo);
			// The adapter is attached to the list only on the first load.
			if (listView.getExpandableListAdapter() == null) {
				listView.setChapterAdapter(adapter);
			}

			// The BookActivity singleton, when present, is given the book as well.
			if (BookActivity.getInstance() != null) {// 阅读界面调用
				BookActivity.getInstance().getBookManager().setBookInfo(bookInfo);
			}
			try {
				readerService.loadChapter(new Chapter(chapterInfo));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/** 释放资源并解绑服务 */
	public void release() {
		// Unregistering the battery view, the service callback and the binding share one try, so a
		// failure skips the steps after it; EventBus is unregistered regardless.
		try {
			((TimeAndBatteryView) findViewById(R.id.battery)).unregister();
			readerService.unregisterCallback(serviceCallback);
			getContext().unbindService(serviceConnection);
		} catch (Exception e) {
		}
		EventBus.getDefault().unregister(this);
		System.gc();
	}

	public void updateSettings(BookSettingInfo settings) {
		// The theme goes to this layout's labels and background, and the list view applies the
		// settings itself.
		applyTheme(settings);
		listView.applySettings(settings);
	}

	@Override
	public void bindReaderService() {
		// BIND_AUTO_CREATE starts the service if needed; the connection result arrives in
		// serviceConnection.onServiceConnected.
		Intent intent = new Intent(getContext(), ReaderService.class);
		getContext().bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	public List<Line> fetchLines(Line line, boolean temp) {
		// temp picks between the two getLines forms. On a RemoteException it starts a rebind and
		// returns the lines the list already shows.
		try {
			if (!temp) {
				return readerService.getLines(line, false);
			} else {
				return readerService.getLines(line);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			bindReaderService();
			return listView.getVisibleLines();
		}
	}

	public UpAndDownExpandableListView getListView() {
		return listView;
	}

	public void setListener(UpAndDownExpandableListView.ScrollCallback listener) {
		listView.setScrollCallback(listener);
	}

	public void setAutoFlipFlag(boolean flag) {
		listView.setScrollLocked(flag);
	}

	/**
	 * Builds a book from a path and an absolute char offset. The chapter number is the offset
	 * divided by 8192, so offset 20000 gives chapter 2, and the offset is kept as is.
	 */
	public void openBook(String path, int charOffset, String bookAuthor, CallBackInterface cb) {
		BookInfo bookInfo = new BookInfo();
		bookInfo.setBookPath(path);
		bookInfo.setBookAuthor(bookAuthor);
		ChapterInfo chapterInfo = new ChapterInfo();
		chapterInfo.setChapterNum(charOffset / 8192);
		chapterInfo.setChapterOffset(charOffset);
		setBookData(bookInfo, chapterInfo, false, cb);
	}

	public BookInfo getBookInfo() {
		// Refreshes the stored book's chapter info from the current top line before returning it;
		// with no top line, the previous chapter info stays.
		Line line = listView.getTopLine();
		if (line != null) {
			bookInfo.setChapterInfo(toChapterInfo(line));
		}
		return bookInfo;
	}

	public Line getCurrentLine() {
		return listView.getTopLine();
	}

	public PageLayout buildReadingRecord(List<Line> lines) {
		// Stays null when ToolUtils.isListEmpty judges the list empty.
		PageLayout pageLayout = null;
		if (!ToolUtils.isListEmpty(lines)) {
			int counter = 0;
			pageLayout = new PageLayout(bookInfo.getBookId(), bookInfo.getBookName());
			for (Line line : lines) {
				// Type 1 lines are skipped, and each word of the other lines becomes one text run.
				// counter ends as the total word count, so lines of 10 and 12 words give offset
				// 22.
				if (line.type != 1) {
					LineLayout lineLayout = new LineLayout();
					for (Word word : line.words) {
						StyledTextRun tr = new StyledTextRun();
						tr.setRunText(word.text);
						lineLayout.addItem(tr);
						++counter;
					}
					pageLayout.addLine(lineLayout);
				}
			}
			pageLayout.setOffset(counter);
			// Chapter info comes from the first line, even when that line is type 1.
			pageLayout.setChapterInfo(toChapterInfo(lines.get(0)));
			pageLayout.checkRecorded();
		}
		return pageLayout;
	}

	/**
	 * Copies the line's chapter fields and the book id into a new ChapterInfo, using the line's
	 * char offset as the chapter offset.
	 */
	private ChapterInfo toChapterInfo(Line cb) {
		ChapterInfo chapterInfo = new ChapterInfo();
		chapterInfo.setBookID(bookInfo.getBookId());
		chapterInfo.setChapterOffset(cb.getCharOffset());
		chapterInfo.setChapterId(cb.getChapter().chapterId);
		chapterInfo.setChapterName(cb.getChapter().chapterName);
		chapterInfo.setChapterNum(cb.getChapter().chapterNum);
		chapterInfo.setChapterType(cb.getChapter().getChapterType());
		chapterInfo.setPrice(cb.getChapter().getPrice());
		chapterInfo.setAccountTadou(cb.getChapter().getAccountTadou());
		chapterInfo.setAccountTaquan(cb.getChapter().getAccountTaquan());
		chapterInfo.setNeedRecharge(cb.getChapter().getNeedRecharge());
		chapterInfo.setCanBorrowed(cb.getChapter().getCanBorrowed());
		chapterInfo.setIsShowFreePeriodDialog(cb.getChapter().getIsShowFreePeriodDialog());
		chapterInfo.setShowVipFlag(cb.getChapter().getShowVipFlag());
		chapterInfo.setCostprice(cb.getChapter().getCostprice());
		chapterInfo.setIsLastChapter(cb.getChapter().getIsLastChapter());
		chapterInfo.setUserStatus(cb.getChapter().getUserStatus());
		chapterInfo.setIsOnlyWhole(cb.getChapter().getIsOnlyWhole());
		chapterInfo.setWholePrice(cb.getChapter().getWholePrice());
		chapterInfo.setVipPrice(cb.getChapter().getVipPrice());
		return chapterInfo;
	}

	@Subscribe
	public void cancleAuto(String message) {
		// EventBus delivers every posted String here; only the matching message turns auto-flip
		// off, and only when it is on.
		if (TextUtils.equals("event_upanddown_cancleauto", message)) {
			if (listView.isAutoFlipping()) {
				listView.setAutoFlipping(false);
			}
		}
	}

	public void onPauseReader() {
		if (listView != null) {
			listView.pause();
		}
	}

	public void onResumeReader() {
		if (listView != null) {
			listView.resume();
		}
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Registers the callback before handing the service to the adapter, then runs the load
			// that setBookData could not perform without a service.
			readerService = IReaderService.ReaderServiceStub.asInterface(service);
			try {
				readerService.registerCallback(serviceCallback);
			} catch (RemoteException e) {
			}
			adapter.setReaderService(readerService);
			loadChapter();
		}
	};

	/**
	 * Methods the hosting context must provide. This layout calls setBookInfo and getBookSettings
	 * in loadChapter, and the list view receives the host through setHost.
	 */
	public static interface UpAndDownHost {

		boolean isVolumeKeyFlipEnabled();

		void queryLines(int fromWhere, String bookPath, int charOffset, boolean forward, boolean backTo);

		void setBookInfo(BookInfo bookInfo);

		void onLinesLoaded(List<Line> lines);

		void setVisibleHeight(int height);

		void onPageChanged(int page);

		void onProgressChanged(int progress);

		void showMenu();

		void restoreReader();

		boolean isLandscape();

		void registerReceivers();

		BookSettingInfo getBookSettings();

		void rotateToPortrait();

		void hideMenu();

		boolean isMenuShowing();

		void toggleMenu();

		void loadChapter(int chapterNum, String chapterId, int offset, boolean next, boolean fromEnd);

		void onLinesChanged(List<Line> lines);

		void onChapterChanged(int chapterIndex);

		void onScrollToBottom();

		void onAutoFlipExit(int mode);

		void setScreenOnTime(int millis);
	}
}
