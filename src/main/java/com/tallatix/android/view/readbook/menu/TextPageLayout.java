/*
 * Breaks the text from a BookReader into width-limited lines and shows one page at a time, or the
 * book cover when the position is -1. setLineLayout must set the line height before layoutPage
 * sizes the page and builds a LineBuffer of line texts and start offsets. Paging moves the
 * reader's cursor through readNextLine and readPrevLine. Both share charBuffer and measure
 * characters with the activity's textPaint.
 */
package com.tallatix.android.view.readbook.menu;

import android.graphics.Canvas;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.readbook.cache.BookReader;

import java.io.EOFException;
import java.util.ArrayList;

/**
 * 用于显示小说章节和图片页，主要逻辑为按正文宽度，循环按行显示。
 * 
 * 
 */
public class TextPageLayout {

	protected int viewWidth;
	protected int viewHeight;

	/**
	 * lineHeight is used both as the height of a line and as the width of one column when counting
	 * columns.
	 */
	protected int lineHeight = 0;
	protected int horizontalPadding = 0;
	protected int lineGap = 0;

	private int leftOffset = 0;
	private int columnCount = 0;

	private int topOffset = 0;
	private int linesPerPage = 0;

	private LineBuffer lineBuffer;

	protected BookReader textReader;

	/**
	 * TextPageLayout构造函数
	 * 
	 * @param reader
	 *            书籍读取器
	 * @throws Exception
	 *             读取异常
	 */
	public TextPageLayout(BookReader reader) throws Exception {
		textReader = reader;
	}

	public void setLineLayout(int headHeight, int spaceHeight, int spaceLenght,
			int paddingWidth) {
		lineHeight = spaceHeight;
		lineGap = spaceLenght;
		horizontalPadding = paddingWidth;
	}

	/**
	 * Start offset of the page in the reader's text; -1 stands for the cover page.
	 */
	protected int currentPosition;

	protected StringBuffer charBuffer = new StringBuffer(256);

	protected synchronized void layoutPage(int viewWidth, int viewHeight,
			int topOffset) {
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;

		// Example: viewWidth 1080, padding 60 and lineHeight 40 give 960 / 40 = 24 columns and a
		// left offset of (1080 - 960) / 2 = 60. A lineHeight of 0, its initial value, would divide
		// by zero here.
		columnCount =  (viewWidth - horizontalPadding * 2)/ lineHeight;
		leftOffset = (viewWidth - columnCount * lineHeight) / 2;

		// The horizontal padding is also taken off the height. Example: viewHeight 1800,
		// lineHeight 40 and lineGap 20 give 1700 / 60 = 28 lines. The first baseline is then (1800
		// - 1680 + 20) / 2 + 40 = 110 plus the caller's offset.
		linesPerPage = (lineGap + viewHeight - horizontalPadding * 2)
				/ (lineHeight + lineGap);
		this.topOffset = (viewHeight - (linesPerPage * (lineHeight + lineGap)) + lineGap)
				/ 2 + lineHeight + topOffset;

		lineBuffer = new LineBuffer(linesPerPage);
		if (textReader != null) {
			refreshLines();
		}
	}

	public void draw(Canvas canvas) {
		// The cover is centered both ways. Otherwise each non-null line is drawn at leftOffset,
		// with the baseline stepping down lineHeight + lineGap for every slot, empty or not.
		if (currentPosition == -1 && BookReader.source.getCover() != null) {
			int top = (viewHeight - BookReader.source.getCover().getHeight()) / 2;
			canvas.drawBitmap(BookReader.source.getCover(), viewWidth / 2 - BookReader.source.getCover().getWidth() / 2, top, null);
		} else {
			int lineCount = lineBuffer.getLineCount();
			int offset = 0;
			for (int i = 0; i < lineCount; i++) {
				String line = lineBuffer.getLine(i);
				if (null != line) {
					canvas.drawText(line, leftOffset, topOffset + offset, MyBookActivity.getInstance().getPageLayoutConfig().textPaint);
				}
				offset = offset + lineHeight + lineGap;
			}
		}
	}

	public void clearLines() {
		if (null != lineBuffer) {
			lineBuffer.clearLines();
		}
	}

	/**
	 * 保存当前页的图片到书籍所在目录
	 * 
	 * @return 图片路径
	 * 
	 * @throws Exception
	 */
	public String saveImageFile() throws Exception {
		String savedFilePath = null;
		byte[] bytes = getImageBytes();
		if (bytes != null) {
			String imageType = ToolUtils.getImageType(bytes);
			String path = textReader.fileName;
			// The file is written beside the book as <author>(n), with '.' and the detected type
			// appended when one is found. n is getPageSubIndex() + 1, which is 1 in this class.
			// Any page other than the cover returns null and writes nothing.
			savedFilePath = path.substring(0, path.lastIndexOf('/'))
					+ "/" + textReader.author + "("
					+ (getPageSubIndex() + 1) + ")";
			if (imageType != null) {
				savedFilePath += '.' + imageType;
			}
			ToolUtils.writeBytesToFile(bytes, savedFilePath);
		}
		return savedFilePath;
	}

	protected int getPageSubIndex() {
		return 0;
	}

	/**
	 * 获得该页图片数据的字节
	 * 
	 * @return 图片数据，不是图片页时为null
	 */
	private byte[] getImageBytes() {
		byte[] bytes = null;
		if (currentPosition == -1) {
			bytes = BookReader.source.getHeader();
		}
		return bytes;
	}

	/**
	 * 获得当前页文本内容
	 * 
	 * @return 字符串
	 */
	public String getPageText() {
		StringBuffer sb = new StringBuffer();
		// The length check runs before each line, so the text stops after the first line that
		// pushes it past 100 characters and can exceed 100 by up to one line.
		for (int i = 0; i < lineBuffer.getLineCount()
				&& sb.length() <= 100; i++) {
			if (!(lineBuffer.getLine(i) == null || lineBuffer.getLine(i)
					.length() == 0)) {
				sb.append(lineBuffer.getLine(i));
			}
		}
		return sb.toString();
	}

	/**
	 * 设置新的当前位置
	 * 
	 * @param currpos
	 *            新的当前位置
	 */
	public void setPosition(int currpos) {
		try {
			// Positions above totalSize become totalSize - 1. Positions below -1 become 0 when a
			// cover exists and -1 otherwise. Only non-cover positions seek the reader and refill
			// the lines.
			if (currpos > textReader.totalSize) {
				currpos = textReader.totalSize - 1;
			}
			if (currpos < -1) {
				if (BookReader.source.getCover() != null) {
					currpos = 0;
				} else {
					currpos = -1;
				}
			}
			this.currentPosition = currpos;
			if (currentPosition > -1) {
				textReader.setPosition(currentPosition);
				currentPosition = textReader.getPosition();
				this.currentPosition = currpos;
				refreshLines();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 跳到指定位置
	 * 
	 * @param currpos
	 *            新的位置
	 */
	public void skipToPosition(int currpos) {
		if (currpos > textReader.totalSize) {
			currpos = textReader.totalSize - 1;

		}

		if (currpos < -1) {
			if (BookReader.source.getCover() != null) {
				currpos = 0;
			} else {
				currpos = -1;
			}
		}
		this.currentPosition = currpos;
		if (currentPosition > -1) {
			// Unlike setPosition, this seeks with setProgress and adopts whatever position the
			// reader then reports before refilling.
			textReader.setProgress(currentPosition);
			currentPosition = textReader.getPosition();
			try {
				refreshLines();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 刷新页面显示不同阅读字体需刷新页面
	 */
	public synchronized void refreshLines() {
		// Offset 0 is the page start, and offset i + 1 is the reader position after line i, so the
		// slot after the last line marks where the next page begins. If a read throws, later slots
		// keep their old contents.
		textReader.setPosition(currentPosition);
		lineBuffer.setPosition(0, currentPosition);
		int i = 0;
		try {
			for (i = 0; i < lineBuffer.getLineCount(); i++) {
				lineBuffer.setLine(i, readNextLine());
				lineBuffer.setPosition(i + 1, textReader.getPosition());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 下一页
	 * 
	 * @return 下一页成功则为true,否则为false
	 */
	public synchronized boolean nextPage() {
		try {
			// The next page starts at the offset after this page's last line. When the reader
			// reports that offset as the last page, nothing changes and false is returned.
			if (textReader.isLastPage(lineBuffer
					.getPosition(lineBuffer.getLineCount()))) {
				return false;
			}
			currentPosition = lineBuffer
					.getPosition(lineBuffer.getLineCount());
			int i = 0;
			textReader.setPosition(currentPosition);
			lineBuffer.setPosition(0, currentPosition);
			for (i = 0; i < lineBuffer.getLineCount(); i++) {
				lineBuffer.setLine(i, readNextLine());
				lineBuffer.setPosition(i + 1, textReader.getPosition());
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 获得当前页的文本
	 * 
	 * @return 行数列表
	 */
	public ArrayList<String> getLinesText() {
		ArrayList<String> lines = new ArrayList<String>();
		int count = lineBuffer.getLineCount();
		for (int i = 0; i < count; i++) {
			lines.add(lineBuffer.getLine(i));
		}
		return lines;
	}

	/**
	 * 当前页是否为最后一页
	 * 
	 * @return 最后一页为true,否则为false
	 */
	public boolean isAtEnd() {
		return textReader
				.isLastPage(lineBuffer.getPosition(lineBuffer.getLineCount()));
	}

	/**
	 * 向后读取一行文本
	 * 
	 * @return 读取的一行文本
	 * 
	 * @throws Exception
	 *             读取异常
	 */
	private synchronized String readNextLine() throws Exception {
		// Tabs count as spaces, and carriage returns and leading spaces are skipped. A newline is
		// consumed and ends the line, so a blank source line yields an empty string. Each space
		// records wordwrap, the buffer length before that space is appended.
		char c;
		int ca = 0, clen = 0, wordwrap = -1;
		boolean reachedEOF = false;
		charBuffer.setLength(0);

		while (true) {
			try {
				c = textReader.nextChar();
				if (c == '\t') {
					c = ' ';
				}
				if (c == '\r') {
					continue;
				}

				if (c == ' ' && charBuffer.length() == 0) {
					continue;
				}

				if (c == '\n') {
					// new paragraph
					break;
				}

				if (c == ' ') { // mark word boundary
					wordwrap = charBuffer.length();
				}
			} catch (EOFException ex) {
				reachedEOF = true;
				break;
			}

			// Widths are summed per character as truncated integers and compared with the view
			// width less both paddings.
			ca = measureChar(c); // character advance
			clen += ca;
			if (clen <= (viewWidth - horizontalPadding * 2)) {
				charBuffer.append(c);
			} else {
				// do word break
				textReader.charIndex--;
				// The cursor has just been stepped back one, so the overflowing character is read
				// again. With a word boundary, sub more characters are handed back, one per
				// character cut after the space. Example: "ab cd" with wordwrap 2 gives 5 - 2 - 1
				// = 2, and the buffer becomes "ab".
				if (wordwrap != -1) {
					int sub = (charBuffer.length() - wordwrap) - 1;
					for (int i = 0; i < sub; i++) {
						textReader.previousChar();
					}
					charBuffer.setLength(wordwrap);
				}
				break;
			}
		}

		if (reachedEOF && charBuffer.length() == 0) {
			return null;
		} else {
			return charBuffer.toString().trim();
		}
	}

	/**
	 * 翻到上一页
	 * 
	 * @return 是否返回成功
	 */
	public synchronized boolean prevPage() {
		try {
			if (textReader.isFirstPage(lineBuffer.getPosition(0))) {
				return false;
			}
			int i;
			// Lines are read backwards from the current page start and inserted at the top one at
			// a time, each pushing the bottom line out, until a full page has been replaced.
			for (i = 0; i < lineBuffer.getLineCount(); i++) {
				// At the start of the text this returns false, possibly after inserting some
				// lines. When fileType is not 2 and a cover exists, the position moves to -1.
				if (lineBuffer.getPosition(0) <= 0) {
					if (2 != BookReader.fileType) {
						if (BookReader.source.getCover() != null) {
							currentPosition = -1;
						}
					}
					return false;
				}
				textReader.setPosition(lineBuffer.getPosition(0) - 1);
				String s = readPrevLine();
				if (s != null) {
					// The inserted line's offset is one past the reader position left by
					// readPrevLine. currentPosition follows the top line but is kept at 1 or more.
					lineBuffer.insertLine(s,
							textReader.getPosition() + 1);
					currentPosition = lineBuffer.getPosition(0);
					if (currentPosition < 1) {
						currentPosition = 1;
					}
				}
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 向前读取一行文本
	 * 
	 * @return 读取的一行文本
	 * 
	 * @throws Exception
	 *             读取异常
	 */
	private synchronized String readPrevLine() throws Exception {
		char c;
		int ca = 0, clen = 0, wordwrap = -1;
		boolean reachedBOF = false;

		// Mirrors readNextLine: it reads backwards, steps the cursor forward on overflow, and
		// reverses the buffer before trimming. It returns null at once when the reader is at or
		// before offset 0.
		if (textReader.getPosition() <= 0) {
			return null;
		} else {
			charBuffer.setLength(0);
		}

		while (true) {
			try {
				c = textReader.previousChar();
				if (c == '\t') {
					c = ' ';
				}

				if (c == '\r') {
					continue;
				}

				if (c == ' ' && charBuffer.length() == 0) {
					continue;
				}

				if (c == '\n') {
					// new paragraph
					break;
				}

				if (c == ' ') { // mark word boundary
					wordwrap = charBuffer.length();
				}
			} catch (EOFException ex) {
				reachedBOF = true;
				break;
			}

			ca = measureChar(c); // character advance
			clen += ca;
			if (clen <= (viewWidth - horizontalPadding * 2)) {
				charBuffer.append(c);
			} else {
				// do word break
				textReader.charIndex++;
				if (wordwrap != -1) {
					int sub = (charBuffer.length() - wordwrap) - 1;
					for (int i = 0; i < sub; i++) {
						textReader.nextChar();
					}
					charBuffer.setLength(wordwrap);
				}
				break;
			}
		}

		if (reachedBOF && charBuffer.length() == 0) {
			return null;
		} else {
			charBuffer.reverse();
			return charBuffer.toString().trim();
		}
	}

	private int measureChar(char ch) { // measure single character
		char temp[] = new char[1];
		temp[0] = ch;
		float b = MyBookActivity.getInstance().getPageLayoutConfig().textPaint.measureText(temp, 0, 1);
		return (int) (b);
	}

	public int getStartOffset() {
		return (lineBuffer != null) ? lineBuffer.getPosition(0) : 0;
	}

	/**
	 * Returns the start of the page's last line, not the offset after it. Both getters give 0
	 * before layoutPage.
	 */
	public int getEndOffset() {
		return (lineBuffer != null) ? lineBuffer.getPosition(lineBuffer
				.getLineCount() - 1) : 0;
	}

	/**
	 * Fixed-size page store. lineStrings holds each slot's text, and lines holds each slot's start
	 * offset plus one trailing end offset, which is why lines is one longer.
	 */
	private static class LineBuffer {
		private int lines[];

		private String lineStrings[];

		public LineBuffer(int countLines) {
			lines = new int[countLines + 1];
			lineStrings = new String[countLines];
		}

		public synchronized int getLineCount() {
			return lineStrings.length;
		}

		public synchronized int getPosition(int index) {
			return lines[index];
		}

		public synchronized void setPosition(int index, int position) {
			this.lines[index] = position;
		}

		public synchronized String getLine(int index) {
			return lineStrings[index];
		}

		public synchronized void setLine(int index, String line) {
			this.lineStrings[index] = line;
		}

		/**
		 * Add a single line to the beginning of the buffer. All lines are
		 * shifted down one, leaving the last line out of the buffer.
		 * 
		 * @param line
		 *            the line to prepend
		 * @param pos
		 *            the position of the line
		 */
		synchronized void insertLine(String line, int pos) {
			// The trailing offset takes the old last line's start, since that line is dropped and
			// its start now ends the page.
			lines[lineStrings.length] = lines[lineStrings.length - 1];
			for (int i = lineStrings.length - 1; i > 0; i--) {
				lineStrings[i] = lineStrings[i - 1];
				lines[i] = lines[i - 1];
			}

			lineStrings[0] = line;
			lines[0] = pos;
		}

		synchronized void clearLines() {
			for (int i = lineStrings.length - 1; i >= 0; i--) {
				lineStrings[i] = null;
			}
		}
	}
}
