/*
 * Keeps a ring buffer of laid-out pages (PageElement) for one book and fills it from cached
 * chapter files, either backward from the first buffered page or forward from the last. Each
 * chapter part occupies one contiguous, possibly wrapping, span of slots, and a ChapterPosition in
 * chapterMap describes that span. The parts are the header illustration (type -1), the text (type
 * 0) and the trailer illustration (type 1). When the ring wraps, new writes shrink or remove the
 * spans they overwrite. reset clears everything and submits the load task; startLoad calls
 * prepareLoadWindow or prepareNextWindow to set writeIndex, pendingCount and the start chapter
 * that loadPrevious and loadNext read. The page getters return copies, and only of slots between
 * startIndex and endIndex.
 */
package com.tallatix.android.view.reader.chapter;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.ChapterDao;
import com.tallatix.android.common.util.CacheFileUtil;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.core.exception.ComposeException;
import com.tallatix.android.view.reader.core.exception.ReaderException;
import com.tallatix.android.view.reader.layout.ChapterPosition;
import com.tallatix.android.view.reader.layout.PageElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 
 * 多线程缓冲区
 * 
 */
public class ChapterBuffer {
	/**
	 * Used as the directory name and file-name prefix of cached chapter files and as the book key
	 * in ChapterDao lookups.
	 */
	private String bookName = "";
	/**
	 * Chapter number, element offset and part type where the next load pass starts. reset sets
	 * them from the caller, and both prepare methods overwrite them from the span at the buffer's
	 * edge.
	 */
	private int chapterNum = 0;
	private int chapterOffset = 0;
	private int chapterType = 0;

	/**
	 * 15360 slots, and halfBufferSize is a third of that, 5120. Load windows are measured in these
	 * thirds: backward loading keeps about 5120 pages before readStart, and a first forward fill
	 * writes 10240 pages starting at slot 5120.
	 */
	private final int bufferSize = 3 * 5120;
	private final int halfBufferSize = bufferSize / 3;
	/**
	 * Ring of pages indexed through wrapIndex; a null slot means nothing has been written there
	 * since reset.
	 */
	private PageElement[] pageArray = null;
	/**
	 * Keyed by ChapterPosition.getKey(), which findSlot builds from chapter number and type.
	 * findSlot and getPageSlot hand out copies, so the load methods must put changed spans back
	 * here.
	 */
	private HashMap<String, ChapterPosition> chapterMap = null;
	private int loadedCount = 0;
	private int startIndex = 0;
	private int endIndex = 0;
	private int position = 0;
	private int readStart = 0;
	private int pendingCount = 0;
	private int writeIndex = 0;
	CallBackInterface callback = null;
	/**
	 * Monitor held by reset while it clears and reinitialises the buffer state.
	 */
	final byte[] lock = new byte[0];
	/**
	 * startLoad returns at once while this is true, and checks it again before submitting the
	 * task.
	 */
	boolean loading = false;

	// 构造函数
	public ChapterBuffer() {
		// Allocated once; reset only nulls the slots, so the same array serves every book.
		pageArray = new PageElement[bufferSize];
		chapterMap = new HashMap<String, ChapterPosition>();
		//初始化加载任务
		initLoadTask();
	}

	//重置
	public void reset(String bookName, String docId, int chapterNum, int offset, boolean fromBegin, CallBackInterface callback) {
		synchronized (lock) {
			this.bookName = bookName;
			this.chapterNum = chapterNum;
			this.chapterOffset = offset;
			this.chapterType = 0;
			this.callback = callback;

			//清空页面对象
			this.chapterMap.clear();
			// Every slot must be null again, because the load methods treat a non-null slot as a
			// wrapped overwrite and getPageSlot only scans non-null slots.
			for (int k = 0; k < bufferSize; k++) {
				this.pageArray[k] = null;
			}
			//更新控制信息
			this.loadedCount = 0;
			// -1 marks an empty ring; the first write of loadPrevious or loadNext replaces it.
			this.startIndex = -1;
			this.endIndex = -1;
			// The reading point and write cursor start at the one-third mark, so backward writes
			// go down from slot 5119 and forward writes go up from slot 5120.
			this.readStart = halfBufferSize;
			this.writeIndex = halfBufferSize - 1;
			//从头开始读
			if (fromBegin) {
				// fromBegin discards the caller's offset and starts from part type 1 at offset 0.
				this.chapterType = 1;
				this.chapterOffset = 0;    //从前面开始
			}
			//启动加载任务
			ApplicationData.instance.cachedThreadPool.execute(loadTask);
		}
	}

	//开始异步加载数据
	public void startLoad() {
		// No new pass is prepared while one is marked as loading.
		if (loading) {
			return;
		}
		// Backward loading takes priority; forward loading is prepared only when at least 5120
		// pages already lie before readStart.
		boolean ret = prepareLoadWindow();
		if (!ret) {
			ret = prepareNextWindow();
		}
		// The task is submitted only when one of the prepare methods returned true.
		if (ret) {
			if (!loading) {
				ApplicationData.instance.cachedThreadPool.execute(loadTask);
			}
		}
	}

	//加载过程中的章节号、偏移和类型
	int loadChapterNum = 0;
	/**
	 * Cursor of the running load pass. loadOffset applies only to the first part of a pass and is
	 * set back to 0 after it.
	 */
	int loadOffset = 0;
	int loadType = 0;
	private Runnable loadTask = null;

	//初始化加载任务
	private void initLoadTask() {
		// The task is created once, holds this buffer, and is resubmitted by reset and startLoad.
		loadTask = new ChapterLoadTask(this);
	}

	/**
	 * Returns false when enough pages precede readStart. For example, startIndex 100 and readStart
	 * 4000 give p = 3900, so pendingCount becomes 1220 and writing starts at slot 99.
	 */
	final boolean prepareLoadWindow() {
		boolean ret = true;
		//加载前窗口
		if (loadedCount == 0) {
			writeIndex = halfBufferSize - 1;
			pendingCount = halfBufferSize;
		} else {
			//判断当前阅读位置跟缓冲区开头的距离，如果不足三分之一，则继续加载前面的内容
			int p = wrapIndex(readStart - startIndex);
			if (p < halfBufferSize) {
				//继续
				writeIndex = wrapIndex(startIndex - 1);
				pendingCount = halfBufferSize - p;
				//修正阅读章节位置信息
				ChapterPosition fp = getPageSlot(this.startIndex);
				this.chapterNum = fp.getChapterNum();
				this.chapterOffset = fp.getChapterOffset();
				this.chapterType = fp.getChapterType();
			} else {
				ret = false;
			}
		}
		return ret;
	}

	//向前加载
	final void loadPrevious() throws Exception {
		// Walks backward through the parts until pendingCount reaches zero or no earlier part
		// exists: text, then header, then the previous chapter's trailer (or its text if it has
		// none), then that text, and so on.
		loadChapterNum = this.chapterNum;
		loadOffset = this.chapterOffset;
		loadType = this.chapterType;
		while (pendingCount > 0) {
			//重新加载当前行指定的章节
			String chapterPath = null;
			// At offset 0 the current part lies entirely after the window, so the step moves to
			// the preceding part; a nonzero offset reloads the same part up to that offset.
			if (loadType == 0) {
				if (loadOffset == 0) {
					//读取本章的插图头
					chapterPath = readChapterText(loadChapterNum, -1);
					if (chapterPath != null) {
						loadType = -1;
					} else {
						//读取上一章
						loadChapterNum = loadChapterNum - 1;
						//读取上一章的正文
						String textPath = readChapterText(loadChapterNum, 0);
						// The previous chapter is used only if its text file exists. Its trailer
						// is read first when present, because it is that chapter's last part.
						if (textPath != null) {
							//读取上一章的插图尾
							chapterPath = readChapterText(loadChapterNum, 1);
							if (chapterPath != null) {
								loadType = 1;
							} else {
								loadType = 0;
								chapterPath = textPath;
							}
						}
					}
				} else {
					chapterPath = readChapterText(loadChapterNum, 0);
					loadType = 0;
				}
			} else if (loadType == 1) {
				//如果是在插图尾的开头，读取本章的正文
				if (loadOffset == 0) {
					chapterPath = readChapterText(loadChapterNum, 0);
					if (chapterPath != null) {
						loadType = 0;
					}
				} else {
					//读取插图尾
					chapterPath = readChapterText(loadChapterNum, 1);
					loadType = 1;
				}
			} else if (loadType == -1) {
				//如果是在插图头的开头
				if (loadOffset == 0) {
					//读取上一章
					loadChapterNum = loadChapterNum - 1;
					//读取上一章的正文
					String textPath = readChapterText(loadChapterNum, 0);
					if (textPath != null) {
						//读取上一章的插图尾
						chapterPath = readChapterText(loadChapterNum, 1);
						if (chapterPath != null) {
							loadType = 1;
						} else {
							loadType = 0;
							chapterPath = textPath;
						}
					}
				} else {
					//读取插图头
					chapterPath = readChapterText(loadChapterNum, -1);
					loadType = -1;
				}
			}

			// A missing earlier part ends the pass, even if pendingCount is still positive.
			if (chapterPath == null || chapterPath.length() <= 0) {
				break;
			}
			try {
				ChapterSource readPlugin = createReader(loadChapterNum, chapterPath);
				if (readPlugin == null) {
					throw new ComposeException("get readPlugin error :" + chapterPath, 0);
				}
				//加载
				readPlugin.configure(chapterPath, pendingCount, loadOffset, 1);
				PageElement[] newArray = readPlugin.loadElements();
				//配置成功
				if (newArray != null) {
					// Reuses a copy of the part's stored span; otherwise a new span is built with
					// -1 markers that the first write below replaces.
					ChapterPosition indexItem = findSlot(loadChapterNum, loadType);
					if (indexItem == null) {
						// 获取章节信息
						ChapterDao dao = new ChapterDao();
						ChapterInfo chapter = dao.getChapter(bookName, loadChapterNum);
						if (chapter == null) {
							// A chapter missing from the database ends the pass without storing
							// this part's pages.
							return;
						}
						indexItem = new ChapterPosition(chapter);
						indexItem.setChapterType(loadType);
						indexItem.setSize(readPlugin.computeTotalSize());
						indexItem.setOffsetInChapter(0);
						indexItem.setStartPosition(-1);
						indexItem.setEndPosition(-1);
						indexItem.setChapterOffset(-1);
					}
					ChapterPosition pitem = null;
					// Elements are written from last to first, so pages stay in ascending order in
					// the ring while writeIndex moves down.
					for (int k = newArray.length - 1; k >= 0; k--) {
						//判断是否已经存在
						if (pageArray[writeIndex] != null) {
							// The slot is overwritten after a wrap, so the owning span shrinks at
							// its end. The owner is either this part's own span or another span
							// fetched once as pitem. A span that reaches zero pages is removed,
							// and the next overwrite fetches the next span.
							if (containsIndex(writeIndex, indexItem)) {
								indexItem.setOffsetInChapter(indexItem.getOffsetInChapter() - 1);
								indexItem.setEndPosition(wrapIndex(indexItem.getEndPosition() - 1));
							} else {
								if (pitem == null) {
									pitem = getPageSlot(writeIndex);
								}
								pitem.setOffsetInChapter(pitem.getOffsetInChapter() - 1);
								pitem.setEndPosition(wrapIndex(pitem.getEndPosition() - 1));
								if (pitem.getOffsetInChapter() == 0) {
									chapterMap.remove(pitem.getKey());
									pitem = null;
								}
							}
						}
						//新插入数据
						indexItem.setOffsetInChapter(indexItem.getOffsetInChapter() + 1);
						indexItem.setStartPosition(writeIndex);
						int tmp = indexItem.getChapterOffset();

						// chapterOffset holds the offset of the page at startPosition. The first
						// page written gets size - 1 when the whole part is loaded, otherwise
						// loadOffset - 1. For example, loadOffset 40 and 10 elements give offsets
						// 39 down to 30.
						if (-1 == tmp) {
							if (loadOffset == 0) {
								indexItem.setChapterOffset(indexItem.getSize() - 1);
							} else {
								indexItem.setChapterOffset(loadOffset - 1);
							}
						} else {
							indexItem.setChapterOffset(tmp - 1);
						}

						// The end of the span is set only by the first page written.
						if (-1 == indexItem.getEndPosition()) {
							indexItem.setEndPosition(writeIndex);
						}

						startIndex = writeIndex;

						// When the ring is full, the new start meets the old end, so endIndex
						// steps back one slot and drops the last page from the readable range.
						if (-1 == endIndex) {
							endIndex = writeIndex;
						} else if (endIndex == startIndex) {
							endIndex = wrapIndex(endIndex - 1);
						}

						//写入页面数据
						pageArray[writeIndex] = newArray[k];
						//写索引下一个
						writeIndex = wrapIndex(writeIndex - 1);
					}
					//更新待加载总量
					pendingCount -= newArray.length;
					//更新已有页面
					if(loadedCount < bufferSize){
						// The count saturates at bufferSize, since overwritten slots add no new
						// pages.
						loadedCount += newArray.length;
					}
					if (loadedCount > bufferSize) {
						loadedCount = bufferSize;
					}
					//更新章节信息，放入hashmap
					this.chapterMap.put(indexItem.getKey(), indexItem);
					if (pitem != null) {
						this.chapterMap.put(pitem.getKey(), pitem);
					}
				} else {
					//如果当前是加载当前章节，出错则不加载了
					if (loadType == 0) {
						// A text part that yields nothing stops the pass. An illustration file is
						// deleted instead; if it was read from its start, the loop goes on to the
						// preceding part.
						break;
					} else {
						//插图内容读取错误，删除文件
						FileUtil.deleteRecursively(chapterPath);
						if (loadOffset != 0) {
							break;
						}
					}
				}
			} catch (Exception ex) {
				// Failures follow the same rule: text errors propagate, and illustration files are
				// deleted, with the error propagating only when reading began at a nonzero offset.
				if (loadType == 0) {
					throw ex;
				} else {
					FileUtil.deleteRecursively(chapterPath);
					if (loadOffset != 0) {
						throw ex;
					}
				}
			}
			// Every part after the first is loaded whole.
			loadOffset = 0;
		}
	}

	//读取指定章节的文本
	private String readChapterText(int aChapter, int aType) {
		// Returns the cached file path of one part of chapter aChapter, or null when the part is
		// absent. Text also requires the database to list the chapter for the current user, and a
		// .TDZ file is preferred over .txt; any other type gives null.
		String ret = null;
		switch (aType) {
		case -1: //是否存在章节头
			ret = CacheFileUtil.findFile(PathConstants.BOOKS_DIR + bookName + "/" + bookName + "_" + aChapter + "_p.TDAZ");
			break;
		case 0:   //是否存在正文
			ChapterDao dao = new ChapterDao();
			String userId = ApplicationData.instance.getUserManager().getUserInfo().getUsername();
			if (dao.hasChapter(bookName, aChapter, userId)) {
				//是否存在TDZ格式的章节
				ret = CacheFileUtil.findFile(PathConstants.BOOKS_DIR + bookName + "/" + bookName + "_" + aChapter + ".TDZ");
				
				if (ret == null) {
					//判断是否存在txt格式的文本
					ret = CacheFileUtil.findFile(PathConstants.BOOKS_DIR + bookName + "/" + bookName + "_" + aChapter + ".txt");				 
				}
			}
			break;
		case 1: //是否存在章节尾
			ret = CacheFileUtil.findFile(PathConstants.BOOKS_DIR + bookName + "/" + bookName + "_" + aChapter + "_e.TDAZ");
			break;
		}
		return ret;
	}

	//初始化阅读插件
	private ChapterSource createReader(int chapterNum, String chapterPath) {
		// Picks the source by file extension and returns null for any other path. Callers turn
		// null into ComposeException with code 0 (backward) or 2 (forward).
		ChapterSource ret = null;
		ChapterDao dao = new ChapterDao();
		ChapterInfo chapter = dao.getChapter(bookName, chapterNum);
		//指定的路径肯定是TDAZ或者TDZ、txt
		if(chapterPath!=null && chapterPath.length()>0){
			if (chapterPath.endsWith(".TDAZ")) {
				// A chapter missing from the database gets an empty name.
				String chapterName = chapter!=null?chapter.getChapterName():"";
				ret = new XmlChapterSource(chapterName);
			} else if(chapterPath.endsWith(".TDZ")){
				ret = new PackedChapterSource(chapter);
			} else if(chapterPath.endsWith(".txt")){
				ret = new FileChapterSource();
			}
		}
		return ret;
	}

	//加载数据,填充内容
	final boolean prepareNextWindow() {
		// An empty buffer fills 10240 slots forward from 5120, and a buffer holding at most 10240
		// pages fills the rest. A full buffer loads forward only when readStart lies at least
		// 10240 slots past startIndex.
		boolean ret = true;
		//判断是否已经填满，没有直接加载
		if (loadedCount == 0) {
			writeIndex = halfBufferSize;
			pendingCount = (halfBufferSize) * 2;
		}
		//修改加载窗口
		else if (loadedCount <= (halfBufferSize * 2)) {
			//缓冲区未满，继续向后加载
			writeIndex = wrapIndex(endIndex + 1);
			pendingCount = bufferSize - loadedCount;
			//修正阅读章节位置信息
			ChapterPosition lp = getPageSlot(this.endIndex);
			this.chapterNum = lp.getChapterNum();
			// The next pass starts right after the last buffered page: the span's offset at its
			// first page plus its page count.
			this.chapterOffset = lp.getChapterOffset() + lp.getOffsetInChapter();
			this.chapterType = lp.getChapterType();
		} else {
			//判断当前阅读位置跟缓冲区开头的距离，如果超过三分之二，则继续向后加载
			int p = wrapIndex(readStart - startIndex);
			if (p >= (halfBufferSize * 2)) {
				//继续
				writeIndex = wrapIndex(endIndex + 1);
				// For example, p = 11000 with a full buffer gives 11000 + 7680 - 15360 + 1 = 3321
				// pages, overwriting and advancing the start of the ring.
				pendingCount = p + (halfBufferSize * 3) / 2 - loadedCount + 1;
				//修正阅读章节位置信息
				ChapterPosition lp = getPageSlot(this.endIndex);
				this.chapterNum = lp.getChapterNum();
				this.chapterOffset = lp.getChapterOffset() + lp.getOffsetInChapter();
				this.chapterType = lp.getChapterType();
			} else {
				//继续下面的
				if (loadedCount == bufferSize) {
					// A full buffer with the reader still in the first two thirds needs no
					// loading.
					ret = false;
				} else {
					writeIndex = wrapIndex(endIndex + 1);
					pendingCount = bufferSize - loadedCount;
					//修正阅读章节位置信息
					ChapterPosition lp = getPageSlot(this.endIndex);
					this.chapterNum = lp.getChapterNum();
					this.chapterOffset = lp.getChapterOffset() + lp.getOffsetInChapter();
					this.chapterType = lp.getChapterType();
				}
			}
		}
		return ret;
	}

	//向后加载
	final void loadNext() throws Exception {
		// Writes upward from writeIndex in reading order: header, text, trailer, then the next
		// chapter. It stops when pendingCount runs out or the next chapter's text is missing.
		// Chapter 0 is read as chapter 1.
		loadChapterNum = this.chapterNum;
		if (loadChapterNum == 0) {
			loadChapterNum = 1;
		}
		loadOffset = this.chapterOffset;
		loadType = this.chapterType;
		while (pendingCount > 0) {
			//重新加载当前行指定的章节
			String chapterPath = readChapterText(loadChapterNum, loadType);

			//开始加载文本
			if (chapterPath == null || chapterPath.length() <= 0) {
				break;
			}

			try {
				ChapterSource readPlugin = createReader(loadChapterNum, chapterPath);
				if (readPlugin == null) {
					throw new ComposeException("get readPlugin exception : " + chapterPath, 2);
				}

				//加载
				readPlugin.configure(chapterPath, pendingCount, loadOffset, 0);

				int fileTotalSize = readPlugin.computeTotalSize();
				// An empty part is raised as ComposeException code 2, which the catch below
				// handles like any other failure.
				if (fileTotalSize == 0) {
					throw new ComposeException("size is zero :" + chapterPath, 2);
				}
				//如果文本内容小于加载的起始位置，则跳过当前章节
				if (loadOffset < fileTotalSize) {
					// A part whose size does not exceed loadOffset is skipped without writing
					// pages or reducing pendingCount.
					PageElement[] newArray = readPlugin.loadElements();
					//配置成功
					if (newArray != null) {
						ChapterPosition indexItem = findSlot(loadChapterNum, loadType);
						if (indexItem == null) {
							// 获取章节信息
							ChapterDao dao = new ChapterDao();
							ChapterInfo chapter = dao.getChapter(bookName, loadChapterNum);
							if (chapter == null) {
								return;
							}
                           
							indexItem = new ChapterPosition(chapter);
							indexItem.setChapterType(loadType);
							indexItem.setSize(readPlugin.computeTotalSize());
							indexItem.setOffsetInChapter(0);
							indexItem.setStartPosition(-1);
							indexItem.setEndPosition(-1);
							indexItem.setChapterOffset(-1);
						}
								
						ChapterPosition pitem = null;
						// An overwrite after a wrap shrinks the owning span from its front: the
						// start moves up one slot and its chapterOffset up one element.
						for (int k = 0; k < newArray.length; k++) {
							//判断是否已经存在
							if (pageArray[writeIndex] != null) {
								if (containsIndex(writeIndex, indexItem)) {
									indexItem.setOffsetInChapter(indexItem.getOffsetInChapter() - 1);
									indexItem.setStartPosition(wrapIndex(indexItem.getStartPosition() + 1));
									indexItem.setChapterOffset(indexItem.getChapterOffset() + 1);
								} else {
									if (pitem == null) {
										pitem = getPageSlot(writeIndex);
									}
									pitem.setOffsetInChapter(pitem.getOffsetInChapter() - 1);
									pitem.setStartPosition(wrapIndex(pitem.getStartPosition() + 1));
									pitem.setChapterOffset(pitem.getChapterOffset() + 1);
									if (pitem.getOffsetInChapter() == 0) {
										chapterMap.remove(pitem.getKey());
										pitem = null;
									}
								}
							}

							//新插入数据
							indexItem.setOffsetInChapter(indexItem.getOffsetInChapter() + 1);
							indexItem.setEndPosition(writeIndex);
							//如果开始位置没有，需要设置
							if (-1 == indexItem.getChapterOffset()) {
								// The first page written fixes the span's starting offset and
								// slot.
								indexItem.setChapterOffset(loadOffset);
							}
							//没有开始下标
							if (-1 == indexItem.getStartPosition()) {
								indexItem.setStartPosition(writeIndex);
							}
							endIndex = writeIndex;
							//修正startIndex
							if (-1 == startIndex) {
								startIndex = writeIndex;
							} else if (endIndex == startIndex) {
								// When the ring is full, the new end meets the start, so
								// startIndex moves on one slot and drops the oldest page.
								startIndex = wrapIndex(startIndex + 1);
							}
							//写入页面数据
							pageArray[writeIndex] = newArray[k];
							//写索引下一个
							writeIndex = wrapIndex(writeIndex + 1);
						}
						//更新待加载总量
						pendingCount -= newArray.length;
						//更新已有页面
						if(loadedCount < bufferSize){
							loadedCount += newArray.length;
						}
						if (loadedCount > bufferSize) {
							loadedCount = bufferSize;
						}
						//更新章节信息，放入hashmap
						this.chapterMap.put(indexItem.getKey(), indexItem);
						if (pitem != null) {
							this.chapterMap.put(pitem.getKey(), pitem);
						}
					} else {
						//如果当前是加载当前章节，出错则不加载了
						if (loadType == 0) {
							break;
						} else {
							//删除错误的文件
							FileUtil.deleteRecursively(chapterPath);
							if (loadOffset != 0) {
								break;
							}
						}
					}
				}
			} catch (Exception ex) {
				if (loadType == 0) {
					throw ex;
				} else {
					FileUtil.deleteRecursively(chapterPath);
					if (loadOffset != 0) {
						throw ex;
					}
				}
			}
			loadOffset = 0;
			// The next part is chosen only while pages are still wanted. Text is followed by its
			// own trailer, or otherwise by the next chapter's header (or its text); a trailer is
			// followed by the next chapter the same way. A header is followed by its text without
			// checking the file, and a missing next-chapter text ends the pass.
			if (pendingCount > 0) {
				boolean bExit = false;
				if (loadType == 0) {
					//如果当前是获取当前章节的正文，则尝试获取本章的尾,否则获取下一章
					String nextPath = readChapterText(loadChapterNum, 1);
					if (nextPath != null) {
						loadType = 1;
					} else {
						loadChapterNum = loadChapterNum + 1;
						//检查是否存在下一章节的文本，如果不存在，则退出
						nextPath = readChapterText(loadChapterNum, 0);
						if (nextPath != null) {
							//检查是否存在插图
							nextPath = readChapterText(loadChapterNum, -1);
							if (nextPath != null) {
								loadType = -1;
							} else {
								loadType = 0;
							}
						} else {
							bExit = true;
						}
					}
				} else if (loadType == 1) {
					//获取下一章
					loadChapterNum = loadChapterNum + 1;
					//检查是否存在下一章节的文本，如果不存在，则退出
					String nextPath = readChapterText(loadChapterNum, 0);
					if (nextPath != null) {
						//检查是否存在插图
						nextPath = readChapterText(loadChapterNum, -1);
						if (nextPath != null) {
							loadType = -1;
						} else {
							loadType = 0;
						}
					} else {
						bExit = true;
					}
				} else if (loadType == -1) {
					//获取本章的正文,不用判断是否存在了
					loadType = 0;
				}
				if (bExit) {
					break;
				}
			}
		}
	}

	//返回当前数据
	public PageElement getCurrentPageData() {
		// Returns a copy only when position lies in the filled range. The second test covers a
		// wrapping range: with start 15000 and end 200, slot 5 is inside and slot 10000 is not.
		if ((startIndex <= endIndex && position >= startIndex && position <= endIndex) || (startIndex > endIndex && (position >= startIndex || position <= endIndex))) {
			return pageArray[position].copy();
		} else {
			return null;
		}
	}

	//返回下一个数据
	public PageElement getNextPageData() {
		// Uses the same range test as getCurrentPageData on the slot after position, wrapping
		// 15359 to 0.
		int next = wrapIndex(position + 1);
		if ((startIndex <= endIndex && next >= startIndex && next <= endIndex) || (startIndex > endIndex && (next >= startIndex || next <= endIndex))) {
			return pageArray[next].copy();
		} else {
			return null;
		}
	}

	//返回上一个数据
	public PageElement getPrevPageData() {
		int prev = wrapIndex(position - 1);
		if ((startIndex <= endIndex && prev >= startIndex && prev <= endIndex) || (startIndex > endIndex && (prev >= startIndex || prev <= endIndex))) {
			return pageArray[prev].copy();
		} else {
			return null;
		}
	}

	//移动到下一个位置
	public void moveToNext() {
		// No range check here; the getters return null once position leaves the filled range.
		this.position = wrapIndex(position + 1);
	}

	//移动到上一个位置
	public void moveToPrev() {
		this.position = wrapIndex(position - 1);
	}

	//获取当前位置
	public int getPosition() {
		return this.position;
	}

	/**
	 * Stored as given, without wrapping or validation.
	 */
	public void setPosition(int pos) {
		this.position = pos;
	}

	//跳转到指定的章节
	public void seekToChapter(ChapterInfo chapterInfo) throws Exception {
		// The offset must fall inside the span's buffered pages. For example, a span starting at
		// slot 15350 with chapterOffset 10 and 30 pages maps offset 25 to wrapIndex(15365) = 5;
		// anything else throws ReaderException.
		ChapterPosition chapter = chapterMap.get(chapterInfo.getKey());
		int offset = chapterInfo.getChapterOffset();
		if (chapter != null && chapter.getChapterOffset() <= offset && (chapter.getChapterOffset() + chapter.getOffsetInChapter()) > offset) {
			int startPos = chapter.getStartPosition();
			int pos = offset - chapter.getChapterOffset();
			position = wrapIndex(startPos + pos);
		} else {
			throw new ReaderException();
		}
	}

	//设置阅读开始位置
	public void setReadStart(ChapterInfo chapterInfo) throws Exception {
		//如果章节号=0，则认为是文件头
		if (chapterInfo.getChapterNum() == 0) {
			// Chapter number 0 marks the start of the book and is mapped to chapter 1 at offset 0.
			// Without chapter 1 in the database, readStart stays unchanged.
			ChapterDao dao = new ChapterDao();
			ChapterInfo prvChapter = dao.getChapter(chapterInfo.getBookID(), 1);
			if (prvChapter == null) {
				return;
			}
			//更新章节
			prvChapter.setChapterOffset(0);
			chapterInfo = prvChapter;
		}
		ChapterPosition chapter = chapterMap.get(chapterInfo.getKey());
		int offset = chapterInfo.getChapterOffset();
		// Uses the same span test as seekToChapter; on failure ReaderException is thrown and
		// readStart keeps its old value.
		if (chapter != null && chapter.getChapterOffset() <= offset && (chapter.getChapterOffset() + chapter.getOffsetInChapter()) > offset) {
			int startPos = chapter.getStartPosition();
			int pos = offset - chapter.getChapterOffset();
			readStart = wrapIndex(startPos + pos);
		} else {
			throw new ReaderException();
		}
	}

	//返回当前阅读页位置
	public ChapterPosition getPageSlot(int position) {
		// Scans chapterMap linearly for the span containing position and returns a copy. It
		// returns null for an out-of-range or empty slot, or when no span covers the slot.
		ChapterPosition curItem = null;
		if (position >= 0 && position < bufferSize && pageArray[position] != null) {
			boolean finded = true;
			Iterator<Map.Entry<String, ChapterPosition>> it = chapterMap.entrySet().iterator();
			while (it.hasNext() && finded) {
				Map.Entry<String, ChapterPosition> entry = it.next();
				//key
				ChapterPosition temp = entry.getValue();
				if (containsIndex(position, temp)) {
					if (temp != null) {
						curItem = new ChapterPosition(temp);
					}
					finded = false;
				}
			}
		}
		return curItem;
	}

	//返回指定位置文本的偏移量
	public int getOffsetOf(int position, ChapterPosition aSlot) {
		if (aSlot == null) {
			aSlot = getPageSlot(position);
		}
		// The result is the span's offset at startPosition plus the wrapped distance from it. For
		// example, start 15350, chapterOffset 10 and position 5 give 10 + 15 = 25.
		return aSlot.getChapterOffset() + wrapIndex(position - aSlot.getStartPosition());
	}

	//返回开始的位置
	public int getIndexOf(int offset, ChapterInfo aSlot) {
		// Inverse of getOffsetOf: start 15350, chapterOffset 10 and offset 25 give
		// wrapIndex(15365) = 5. It returns -1 when aSlot is null or its chapter is not buffered,
		// and it does not check that offset lies inside the span.
		int position = -1;
		if (aSlot != null) {
			ChapterPosition tempSlot = null;
			//返回指定章节索引的PageSlot对象
			if (aSlot instanceof ChapterPosition) {
				tempSlot = (ChapterPosition) aSlot;
			} else {
				tempSlot = findSlot(aSlot.getChapterNum(), aSlot.getChapterType());
			}
			if (tempSlot == null) {
				return -1;
			}
			//找到文本偏移量
			position = wrapIndex(tempSlot.getStartPosition() + offset - tempSlot.getChapterOffset());
		}
		return position;
	}

	//判断当前索引是否处于当前起始位置
	private boolean containsIndex(int position, ChapterPosition chapter) {
		if (chapter != null) {
			int start = chapter.getStartPosition();
			int end = chapter.getEndPosition();
			// Both ends are inclusive, and end < start means the span wraps past the array end.
			if (end >= start) {
				if (position >= start && position <= end) {
					return true;
				}
			} else {
				if (position >= start || position <= end) {
					return true;
				}
			}
		}
		return false;
	}

	//章节是否存在
	public ChapterPosition findSlot(int chapterNum, int chapterType) {
		// Chapter 0 and types 2 and 3 return a new ChapterPosition carrying only number and type,
		// without a lookup. Other types return a copy of the stored span, or null.
		ChapterPosition temp = new ChapterPosition();
		//如果是文件头
		if (chapterNum == 0) {
			temp.setChapterNum(chapterNum);
			temp.setChapterType(1);

		}
		else if (chapterType == 2) {
			temp = new ChapterPosition();
			temp.setChapterNum(chapterNum);
			temp.setChapterType(2);
		}
		else if (chapterType == 3) {
			temp = new ChapterPosition();
			temp.setChapterNum(chapterNum);
			temp.setChapterType(3);
		}
		//其它类型，从缓存中查找
		else {
			temp.setChapterNum(chapterNum);
			temp.setChapterType(chapterType);
			temp = chapterMap.get(temp.getKey());
			if (temp != null) {
				temp = new ChapterPosition(temp);
			}
		}
		return temp;
	}

	//对超长度的index做处理
	private int wrapIndex(int index) {
		// Correct for index from -bufferSize upward: -1 gives 15359, and 15360 gives 0.
		return (index + bufferSize) % bufferSize;
	}
}
