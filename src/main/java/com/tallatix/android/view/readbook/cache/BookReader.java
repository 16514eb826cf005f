/*
 * Reads a book file as a series of byte windows of bufferSize bytes, decodes each into a char
 * array, and moves a cursor (current page index plus charIndex) across them. The constructor picks
 * a BookSource by extension and sets the static fileType and encodingType that PageBuffer and the
 * position methods read. nextChar and previousChar go through currentChar, which rolls to a
 * neighbour page through switchBuffer and loadPage. Each bound-checked loadPage starts a
 * PageLoadThread that decodes the following page into the static currentBuffer; the next loadPage
 * waits for that thread and reuses its page when the number matches.
 */
package com.tallatix.android.view.readbook.cache;

import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * 小说解码类(txt:GBK;UMD:UTF-16LE)
 *
 */
public class BookReader {

	/**
	 * fileType values set by the constructor: ONE for an uncompressed UMD, TWO for a txt file,
	 * THREE for a compressed UMD. TYPE_NONE is the read result that makes PageBuffer.load wait for
	 * a callback, and TYPE_ERROR is a position value that currentChar treats as end of file.
	 */
	public static final int TEXT_TYPE_ONE = 1;
	public static final int TEXT_TYPE_TWO = 2;
	public static final int TEXT_TYPE_THREE = 3;
	public static final int TYPE_NONE = -1;
	public static final int TYPE_ERROR = -2;


	/**
	 * Both fields are static, so every BookReader and PageBuffer shares them, and constructing
	 * another reader changes them for readers already open; encodingType uses the codes that
	 * TextDecoder.decode dispatches on.
	 */
	public static int fileType = TEXT_TYPE_ONE;// 文件类型 UMD默认UTF-16LE
	public static int encodingType = 7;// 解码方式（8-utf16be,7-utf16le,6-utf8,0-gb2312,1-gbk，9-默认）
	/**
	 * Static so PageBuffer.load, whether it runs on the caller's thread or on PageLoadThread, can
	 * read from it without a reader reference.
	 */
	public static BookSource source = null;
	/**
	 * Bytes per page; static, so the one-argument constructor reuses the size last set, starting
	 * at 3072.
	 */
	protected static int bufferSize = 3072;// 缓冲区大小(buffer size)
	/**
	 * Maps a page number, as a String, to the bytes cut from the end of the page before it; that
	 * page prepends them when it is trimmed.
	 */
	protected static Hashtable pageCache;
	/**
	 * Page decoded ahead by PageLoadThread, held until loadPage takes it or another prefetch
	 * replaces it.
	 */
	private static PageBuffer currentBuffer;
	/** 装载下一页数据的线程 */
	private static PageLoadThread loadThread = null;

	/** 读取字符串的buffer */
	private PageBuffer buffer;
	/** 当前book的总字节数 */
	public int totalSize = 0;

	/**
	 * 方便把page的字节分割支持GBK编码解码 ，这样的话，就可以又不用太大的buffer（多余64K），又可以准确的定位到文件的位置。
	 */
	public int charIndex = 0;
	/**
	 * Highest page loaded through the sequential path of PageBuffer.load; a request more than one
	 * page past it is handled as a jump.
	 */
	private static int lastLoadedIndex = 0;

	/** 书名 */
	public String title;
	/** 作者 */
	public String author;
	/** 文件名 */
	public String fileName;

	/**
	 * 构建文件读取器
	 * 
	 * @param filename
	 *            文件名
	 * @param tpsize
	 *            缓冲区大小
	 * @throws Exception
	 */
	public BookReader(String filename, int tpsize) throws Exception {
		// The page size is set before any read, because every offset and page count below divides
		// by it. Extensions are compared case-insensitively; a name ending in neither .umd nor
		// .txt runs neither branch and leaves source at the static value already there.
		bufferSize = tpsize;
		fileName = filename;
		// 如果是UMD文件 (utf16)
		if (filename.toLowerCase().endsWith(".umd")) {
			// UMD text gets encodingType 7; a compressed UMD gets fileType THREE and is decoded
			// with that code, while an uncompressed one gets ONE, which load() decodes with mode
			// -1 (UTF-16LE cut at the first NUL).
			source = new BitmapPageCache(filename);
			encodingType = 7;
			title = source.getTitle();
			totalSize = source.getLength();

			if (source.isCompressed()) {
				fileType = TEXT_TYPE_THREE;
			} else {
				fileType = TEXT_TYPE_ONE;
			}
		}
		// txt(GBK)
		else if (filename.toLowerCase().endsWith(".txt")) {
			source = new FileBookSource(filename);
			// Detection must follow source creation because it reads the start of that source; its
			// result becomes encodingType and is interpreted with the codes listed on that field.
			encodingType = detectEncoding();
			totalSize = source.getLength();
			fileType = TEXT_TYPE_TWO;// 文本文档
		}
		author = source.getName();
		// A fresh cache, an empty prefetch slot and lastLoadedIndex 0 keep trimmed tails and
		// prefetched pages of a previously opened book from being reused.
		pageCache = new Hashtable<String, byte[]>(3);
		setCurrentBuffer(null);
		lastLoadedIndex = 0;
	}

	public BookReader(String fn) throws Exception {
		this(fn, bufferSize);
	}

	/**
	 * Detect the input file encode
	 * 
	 * @return code num
	 * @throws IOException
	 */
	private int detectEncoding() throws IOException {
		// Samples up to 1000 bytes from file offset 0 (read takes a file offset, as load's index *
		// bufferSize shows) and lets EncodingDetector pick the code.
		int rst = 0;
		byte[] buff = new byte[1000];
		source.read(buff, 0, buff.length);
		rst = new EncodingDetector().detect(buff);
		return rst;
	}

	public void close() {
		source.close();
	}

	/**
	 * 判读reader是否准备就绪
	 * 
	 * @return
	 */
	public boolean isReady() {
		return source.hasMore();
	}

	/**
	 * 读取buff里面的Char，并把方向设为后退
	 * 
	 * @return 当前位置的字
	 * @throws Exception
	 */
	public synchronized char previousChar() throws Exception {
		// Returns the char under the cursor, then steps back; crossing into the previous page is
		// deferred to the next currentChar call, which sees charIndex -1.
		char currentC = currentChar();
		charIndex--;// charIndex向后移一位
		return currentC;
	}

	/**
	 * 读取buff里面的Char，并把方向设为前进
	 * 
	 * @return 当前位置的字
	 * @throws Exception
	 */
	public synchronized char nextChar() throws Exception {
		// Returns the char under the cursor, then steps forward; charIndex may now equal the page
		// length, which the next currentChar call turns into a roll to the next page.
		char currentC = currentChar();
		charIndex++;// charIndex向前移一位
		return currentC;
	}

	/**
	 * 从文件读取页面buff对应的字符数据
	 * 
	 * @return buffer中的Char
	 * @throws Exception
	 */
	protected synchronized char currentChar() throws Exception {
		char currentC = ' ';

		// For UMD types the position is a byte offset, so reaching totalSize means every byte has
		// been read; txt positions use the packed form and skip this test.
		if ((fileType != TEXT_TYPE_TWO
				&& (this.getPosition() == totalSize || this.getPosition() == TYPE_ERROR))) {
			throw new EOFException();
		}

		// 如果前进的页数在第一页，而字符的索引还在0，那么就要抛出EOF异常
		if ((charIndex == -1 && buffer.index == 0)

				// 如果前进的页数在最后一页, 而字符的索引超过了缓冲区大小那么也要抛出EOF异常
				|| (charIndex == buffer.getChars().length && (buffer.index + 1)
						* bufferSize >= totalSize)) {

			throw new EOFException();

		}
		// Only the exact values -1 and chars.length trigger a roll, so the cursor has to move one
		// step at a time. Example with a 1000-char page 2: charIndex -1 loads page 1 and points at
		// its last char; charIndex 1000 loads page 3 and points at index 0.
		if (charIndex == -1) {
			// 读取前一个缓冲
			rollPrevious();
			// 取得缓冲页中最后一个字符
			charIndex = buffer.getChars().length - 1;
		} else if (charIndex == buffer.getChars().length) {
			// 读取下个缓冲
			rollNext();
			// 取得缓冲页中第一个字符
			charIndex = 0;
		}
		currentC = buffer.getChars()[charIndex];
		return currentC;
	}

	/**
	 * 读取前一页
	 * 
	 * @throws Exception
	 */
	protected synchronized void rollPrevious() throws Exception {
		// 将问题暴露，不处理
		if (buffer != null && buffer.index > 0) {
			// Throws at page 0 or before any page is loaded; currentChar tests the page-0 case
			// first and throws EOFException instead.
			switchBuffer(buffer.index - 1);
		} else {
			throw new Exception("Cannot roll previous buffer");
		}
	}

	/**
	 * 读取后一页
	 * 
	 * @throws Exception
	 */
	protected synchronized void rollNext() throws Exception {
		// 将问题暴露，不处理
		if (buffer != null && (buffer.index + 1) * bufferSize < totalSize) {
			// A next page exists only if its first byte offset is below totalSize. Example with
			// totalSize 7000 and bufferSize 3072: from page 1, 6144 < 7000, so page 2 loads; from
			// page 2, 9216 is not below, so it throws.
			switchBuffer(buffer.index + 1);
		} else {
			throw new Exception("Cannot roll next buffer");
		}
	}

	/**
	 * 如果当前的buffer不是所需的页，则切换到所要的页
	 * 
	 * @param newBuffNum
	 *            所需的页码
	 * @throws Exception
	 */
	private synchronized void switchBuffer(int newBuffNum) throws Exception {
		// 如果不是所需要的页，则切换缓冲。回滚或前进到所需的页
		if (buffer == null || newBuffNum != buffer.index) {
			// 记录buffer
			int pageNum = newBuffNum;
			// Nothing is read when the page is already current; out-of-range page numbers throw
			// RuntimeException instead of loading.
			if (pageNum < 0) {
				throw new RuntimeException("Negative buffer num");
			}
			// Last page index is totalSize / bufferSize, less one when the size is an exact
			// multiple. Example: 6144 bytes with 3072-byte pages gives pages 0 and 1; 7000 bytes
			// gives pages 0 to 2.
			int total = totalSize / bufferSize;
			if (totalSize % bufferSize == 0) {
				total--;
			}
			if (pageNum > total) {
				throw new RuntimeException("Buffer num too large");
			}

			loadPage(newBuffNum);
		}
	}

	/**
	 * 从文件中读取需要的页(PageNum)的数据
	 * 
	 * @return 字符数组（内容）
	 * @throws Exception
	 */
	public synchronized char[] loadPage(int pageNum) throws Exception {
		// The one-argument form always checks bounds and so always starts a prefetch of the next
		// page.
		return this.loadPage(pageNum, true);
	}

	/**
	 * 从文件中读取需要的页(PageNum)的数据
	 * 
	 * @param checkBound
	 *            是否需检查需求页的范围
	 * @return 字符数组（内容）
	 * @throws Exception
	 */
	public synchronized char[] loadPage(int pageNum, boolean checkBound)
			throws Exception {
		// 加载页的请求
		if (bufferSize * pageNum > totalSize - 1 && checkBound) {
			// A page is in range only if its first byte offset bufferSize * pageNum is at most
			// totalSize - 1; with checkBound false any page number is attempted.
			throw new EOFException();
		}
		// 等待下一页
		while (getLoadThread() != null) {
			// Polls every 200 ms until a running prefetch clears loadThread, so this read does not
			// run alongside it on the shared source and pageCache, and currentBuffer is already
			// set when it is checked.
			Thread.sleep(200);
		}
		// 读取buffer缓存读到当前buffer
		PageBuffer target = getCurrentBuffer();
		// 如果正好是所需，则直接使用
		if (target != null && pageNum == target.index) {
			// Taking the prefetched page empties the slot, so each prefetched page is handed out
			// once.
			buffer = target;
			setCurrentBuffer(null);
		} else {
			// 否则直接从文件中读取
			buffer = new PageBuffer(pageNum, bufferSize);
			buffer.load();
		}

		if (checkBound) {
			// The following page is prefetched only when bounds are checked, so loadPage(n, false)
			// starts no thread.
			PageLoadThread plt = new PageLoadThread(pageNum + 1, bufferSize);
			plt.setPriority(Thread.MIN_PRIORITY + 1);
			plt.start();
		}

		return (buffer.chars);
	}

	/**
	 * 获取当前的页面位置
	 * 
	 * @return 当前位置
	 */
	public synchronized int getPosition() {
		// UMD: 位置 = 缓冲页号 * 缓冲大小 + 字符索引 * 2
		// TXT: 高16位为缓冲页号，低16位为字符索引
		int res = 0;
		// The form depends on encodingType, not fileType, so a txt file detected as UTF-16 also
		// uses the byte-offset form. Examples with 3072-byte pages at page 2, charIndex 10: UTF-16
		// gives 6144 + 20 = 6164; packed gives (2 << 16) + 10 = 131082. A negative charIndex adds
		// nothing in the packed form, and 0 is returned before any page is loaded.
		try {
			if (buffer != null) {
				if (encodingType == 7 || encodingType == 8) { // UMD
					res = buffer.index * bufferSize + charIndex * 2;
				} else {// txt
					res = (buffer.index << 16);
					if (charIndex > 0) {
						res = res + charIndex;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * 设置当前的页面位置
	 * 
	 * @param position
	 *            需设置的页面位置
	 * @return 设置的位置
	 */
	public synchronized int setPosition(int position) {
		// UMD: 位置 = 缓冲页号 * 缓冲大小 + 字符索引 * 2
		// TXT: 高16位为缓冲页号，低16位为字符索引
		int buffNum;
		int tempIndex;
		// Inverse of getPosition: 6164 gives page 2 and index 20 / 2 = 10; 131082 gives page 2
		// from the high bits and index 10 from the low 16 bits.
		if (encodingType == 7 || encodingType == 8) {
			buffNum = position / bufferSize;
			// 方便buffNum定位
			tempIndex = (position % bufferSize) / 2;
		} else {
			// TXT
			tempIndex = 0xFFFF & position;
			buffNum = position >> 16;
		}
		charIndex = tempIndex;

		int total = totalSize / bufferSize;

		if (totalSize % bufferSize == 0) {
			total--;
		}

		// The page is clamped into 0..last and the index into the loaded page's chars; failures
		// are printed, and the input position is returned, not the clamped one.
		try {
			if (buffNum < 0) {
				buffNum = 0;
			}

			else if (buffNum > total) {
				buffNum = total;
			}

			switchBuffer(buffNum);
			if (charIndex < 0) {
				charIndex = 0;
			} else if (charIndex >= buffer.getChars().length) {
				charIndex = buffer.getChars().length - 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return position;
	}

	/**
	 * 获取当前阅读进度
	 * 
	 * @return 当前的阅读进度
	 */
	public synchronized int getProgress() {
		// For UTF-16 the progress is the byte offset. Otherwise it estimates a byte offset by
		// scaling the char index by the page's bytes-per-char ratio: page 1, charIndex 499 of 1000
		// chars, 3072-byte pages gives 3072 + 500 * 3072 / 1000 = 4608. The +1 maps the last char
		// to the end of its page; with no page or an empty one the result is 0.
		int progress = 0;
		if (encodingType == 7 || encodingType == 8) {
			progress = getPosition();
		} else {
			if (buffer != null && buffer.getChars() != null
					&& buffer.getChars().length > 0) {
				// TXT根据buffer页号及页内字符比例计算总共的offset
				progress = buffer.index * bufferSize + (charIndex + 1)
						* bufferSize / buffer.getChars().length;
			}
		}
		return progress;
	}

	/**
	 * 设置当前阅读进度
	 * 
	 * @param progress
	 *            需设置的阅读进度
	 */
	public synchronized void setProgress(int progress) {
		// Reverses the txt estimate: 4608 gives page 4608 / 3072 = 1 and charIndex 1536 * 1000 /
		// 3072 = 500 on a 1000-char page, then clamped into the page. If the switch fails, the
		// index is computed against the page still loaded.
		if (encodingType == 7 || encodingType == 8) {
			setPosition(progress);
		} else {
			// TXT则简单地获取Page号及偏移量，然后加载
			int buffNum = progress / bufferSize;
			try {
				switchBuffer(buffNum);
			} catch (Exception e) {
				e.printStackTrace();
			}
			charIndex = ((progress % bufferSize) * buffer.getChars().length)
					/ bufferSize;
			if (charIndex < 0) {
				charIndex = 0;
			} else if (charIndex >= buffer.getChars().length) {
				charIndex = buffer.getChars().length - 1;
			}
		}
	}

	/**
	 * 判断当前页是否为最后一页
	 * 
	 * @param pos
	 *            当前阅读位置
	 * @return true 最后一页 false 不是最后一页
	 */
	public boolean isLastPage(int pos) {
		// Decodes pos like setPosition and reports true past the last page, or on the last page at
		// or after its final char. The char count comes from the page currently loaded, whichever
		// page pos names; the local charIndex shadows the field.
		int buffNum;
		int tempIndex;
		if (encodingType == 7 || encodingType == 8) {
			buffNum = pos / bufferSize;
			// 方便buffNum定位
			tempIndex = (pos % bufferSize) / 2;
		} else {
			// TXT
			tempIndex = 0xFFFF & pos;
			buffNum = pos >> 16;
		}

		// 最大的buffer
		int total = totalSize / bufferSize;
		if (totalSize % bufferSize == 0) {
			total--;
		}
		int charIndex = buffer.getChars().length;
		return (buffNum > total || (buffNum == total && (buffer != null && tempIndex >= charIndex - 1)));
	}

	/**
	 * 判断当前页是否是第一页
	 * 
	 * @param pos
	 *            当前阅读位置
	 * @return boolean true 第一页 false 不是第一页
	 */
	public boolean isFirstPage(int pos) {
		// True only at page 0 with index 0 or below; no page has to be loaded.
		int buffNum;
		int tempIndex;
		if (encodingType == 7 || encodingType == 8) {
			buffNum = pos / bufferSize;
			// 方便buffNum定位
			tempIndex = (pos % bufferSize) / 2;
		} else {
			// TXT
			tempIndex = 0xFFFF & pos;
			buffNum = pos >> 16;
		}
		return (buffNum <= 0 && tempIndex <= 0);
	}

	/**
	 * 单页的容器，读入的Byte数据保存在字段chars中
	 * 
	 *
	 */
	public static class PageBuffer implements BufferListener {
		/**
		 * chars stays null until load or onDataRead sets it; index and size are volatile because
		 * instances are filled on PageLoadThread and read on the reader's thread.
		 */
		private char[] chars;
		/** 当前的缓冲区所在页(Page)的位置 */
		volatile int index;
		/** 缓冲区大小 */
		volatile int size;

		/**
		 * Static, so shared by every PageBuffer: load sets it and waits until onDataRead clears
		 * it.
		 */
		private static boolean flag = false;

		public PageBuffer(int index, int size) {
			this.index = index;
			this.size = size;
		}

		public void load() throws IOException {
			// Reads size bytes starting at file offset index * bufferSize, trims split multibyte
			// characters for txt text, then decodes. If the source answers TYPE_NONE, the bytes
			// arrive later and are decoded by onDataRead while this call waits.
			int res = -1;
			// 判断编码类型，转换为CHAR数组
			byte[] buff = new byte[size];
			// Registering before the read lets an asynchronous source deliver its bytes to this
			// page.
			source.setListener(this);

			// Only txt files in GB2312, GBK or UTF-8 can split a character at a window edge, so
			// only they go through trimToPage.
			boolean content = (fileType == TEXT_TYPE_TWO)
					&& (encodingType == 0 || encodingType == 1 || encodingType == 6);
			int loop = 1;
			// On a jump of more than one page, the tail carried into this page is unknown unless
			// pageCache already holds it, so the previous page is read and trimmed first to store
			// that tail, then this page. Example: lastLoadedIndex 3, page 7 requested, key "7"
			// absent: page 6 is read and stores its tail under "7", then page 7 prepends it. index
			// is shifted because the read offset and trimToPage both use it, and it is restored
			// after.
			if (content && index - lastLoadedIndex > 1) {
				loop = 2;
				int tmpIndex = index;
				if (pageCache.containsKey(String.valueOf(index)))
					loop = 1;
				else
					index--;
				byte[] trimmed = null;
				for (int li = 0; li < loop; li++) {
					res = source.read(buff, index * bufferSize, buff.length);
					trimmed = trimToPage(buff);// 分割半个字符
					buff = new byte[size];
					index++;
				}
				index = tmpIndex;
				// Only the last pass's trimmed bytes, those of the requested page, are decoded;
				// res also comes from that pass.
				buff = trimmed;
			} else {
				res = source.read(buff, index * bufferSize, buff.length);
				if (content) {
					buff = trimToPage(buff);
					// Only ever raised, so reading backwards never lowers it.
					if (index > lastLoadedIndex) {
						lastLoadedIndex = index;
					}
				}
			}

			// 正常读取到数据
			if (res != TYPE_NONE) {
				setChars((TextDecoder.decode(buff,
						fileType == TEXT_TYPE_ONE ? -1 : encodingType)).trim()
						.toCharArray());
			} else {
				// 等待数据读取回调
				flag = true;
				// Polls every 500 ms until onDataRead clears flag; an interrupt is printed and the
				// wait goes on.
				while (flag)
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
			}
		}

		/**
		 * 分割页面中半个字符(UTF-8/GBK)
		 * 
		 * @param data
		 *            byte数据
		 * @return 分割后的byte
		 */
		private byte[] trimToPage(byte[] data) {
			// Three steps: prepend the tail stored for this page; cut off as many bytes as the
			// next page's stored tail if one exists; otherwise find the last whole character for
			// the encoding and store the remainder under index + 1 for the next page.
			int len = data.length;

			if (pageCache.containsKey(String.valueOf(index))) {
				byte[] last = (byte[]) pageCache.get(String.valueOf(index));
				if (last != null) {
					byte[] tmpdata = new byte[data.length + last.length];
					System.arraycopy(last, 0, tmpdata, 0, last.length);
					System.arraycopy(data, 0, tmpdata, last.length, data.length);
					data = tmpdata;
				}
			}
			len = data.length;

			boolean cached = pageCache.containsKey(String.valueOf(index + 1));
			if (cached) {
				byte[] next = (byte[]) pageCache.get(String.valueOf(index + 1));
				if (next != null) {
					// If the stored tail is not shorter than data, nothing is cut here and the
					// encoding scan below runs instead.
					int endLen = data.length - next.length;
					if (endLen > 0) {
						byte[] page = new byte[endLen];
						System.arraycopy(data, 0, page, 0, endLen);
						data = page;
						return data;
					}
				}
			}
			len = data.length;

			// GB scan: walks back from the end past bytes at 0x7F or above and past 0x0D, stopping
			// at an ASCII byte other than 0x0D or at the pair 0xA3 0xAC, which stays in the page.
			// Example: a window ending 0x41 0xB0 0xA1 0xC4 is cut after 0x41 and the last three
			// bytes carry over. The scan stops at i = 1, so data[0] is never tested.
			if (encodingType == 0 || encodingType == 1) {
				int i = len;
				if (i > 1) {
					while (i > 1) {
						int second = data[i - 1] & 0xff;
						if ((second < 0x7F && second != 0x0D)
								|| (second == 0xAC && (data[i - 2] & 0xff) == 0xA3)) {
							break;
						}
						i--;
					}
				}

				len = i;
			} else if (encodingType == 6) { // UTF-8

				int i = len;
				if (i > 0) {
					// 从后面开始往前找
					while (i > 3) {
						int byteItem1 = data[i - 1] & 0xff;

						if ((byteItem1 & 0x7f) == byteItem1) { // ASCII字节，可在此截断
							break;
						}

						int byteItem2 = data[i - 2] & 0xff;
						if ((byteItem2 & 0xDF) == byteItem2
								&& (byteItem1 & 0xBF) == byteItem1) {
							break;
						}

						int byteItem3 = data[i - 3] & 0xff;
						if ((byteItem3 & 0xEF) == byteItem3
								&& (byteItem2 & 0xBF) == byteItem2
								&& (byteItem1 & 0xBF) == byteItem1) {
							break;
						}

						i--;

					}
				}
				len = i;

			} else {

				// Other encodings have no split handling and carry nothing to the next page.
				return data;
			}

			// blen is the tail past the cut. Example: 3072 bytes cut at 3069 keep 3069 and store 3
			// under index + 1. Nothing is cut when len is 0, so a window made only of tail is kept
			// whole, and an existing entry for the next page is never overwritten.
			int blen = data.length - len;
			if (blen > 0 && len != 0) {
				byte[] page = new byte[len];
				System.arraycopy(data, 0, page, 0, len);
				if (!cached) {
					byte[] cachepage = new byte[blen];
					System.arraycopy(data, len, cachepage, 0, blen);
					pageCache.put(String.valueOf(index + 1), cachepage);
				}
				data = page;
			}
			return data;
		}

		/*
		 * 当数据读完时触发回调函数，此处设置flag为false使page加载
		 */
		@Override
		public void onDataRead(byte[] data, int index, int size) {
			// Decodes with the same mode choice as load, ignoring the index and size arguments,
			// then clears flag to release load's wait.
			setChars((TextDecoder.decode(data,
					fileType == TEXT_TYPE_ONE ? -1 : encodingType)).trim()
					.toCharArray());
			flag = false;
		}

		/**
		 * 获取页面的字符数据
		 * 
		 * @return 页面的字符数据
		 */
		synchronized public char[] getChars() {
			return chars;
		}

		/**
		 * 设置页面的字符数据
		 */
		synchronized private void setChars(char[] data) {
			this.chars = data;
		}

	}

	/**
	 * 读取下一page的内容（线程）
	 */
	private static class PageLoadThread extends Thread {
		private PageBuffer buffer;

		/**
		 * Registers itself as the static loadThread while still on the caller's thread, before
		 * start(), so loadPage waits for it from that moment.
		 */
		public PageLoadThread(int index, int size) {
			setBuffer(new PageBuffer(index, size));
			setLoadThread(this);
		}

		@Override
		public void run() {
			try {
				getBuffer().load();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The page is published even when load failed, possibly with null chars, and
			// loadThread is cleared last, so a loadPage waiting on it finds currentBuffer already
			// set.
			setCurrentBuffer(getBuffer());
			setLoadThread(null);
		}

		public synchronized void setBuffer(PageBuffer buffer) {
			this.buffer = buffer;
		}

		public synchronized PageBuffer getBuffer() {
			return this.buffer;
		}
	}

	/**
	 * These static synchronized accessors all lock the BookReader class, giving one lock for
	 * handing currentBuffer and loadThread between threads.
	 */
	public static synchronized PageBuffer getCurrentBuffer() {
		return currentBuffer;
	}

	public static synchronized void setCurrentBuffer(PageBuffer buffer) {
		BookReader.currentBuffer = buffer;
	}

	public static synchronized PageLoadThread getLoadThread() {
		return loadThread;
	}

	public static synchronized void setLoadThread(PageLoadThread loadThread) {
		BookReader.loadThread = loadThread;
	}
}
