/*
 * Reads a chapter file that starts with a header whose first four bytes must be "tadu", followed
 * by a gzip body of two-byte little-endian characters, and returns one window of it as page
 * elements. Window selection mirrors FileChapterSource, but errors surface as a ComposeException
 * with code 2 when reading forward and 0 when reading backward. When chapterInfo has a resource
 * URL, the chapter counts one extra element past the text, and the window that reaches it ends
 * with a MediaElement built from chapterInfo.
 */
package com.tallatix.android.view.reader.chapter;

import android.text.TextUtils;

import com.tallatix.android.model.ChapterInfo;
import com.tallatix.android.view.reader.core.exception.ComposeException;
import com.tallatix.android.view.reader.layout.MediaElement;
import com.tallatix.android.view.reader.layout.PageElement;
import com.tallatix.android.view.reader.layout.TextElement;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * 加载章节文件(包含文本和资源信息)
 * 
 * 
 */
public class PackedChapterSource extends ChapterSource {

	/**
	 * header
	 */
	private final String magic = "tadu";

	/**
	 * how many bytes to read by one-time
	 */
	private final int chunkBytes = 1000;

	/**
	 * 是否包含资源文件
	 */
	private boolean hasResource;

	/**
	 * 章节信息，包含资源文件的url
	 */
	private ChapterInfo chapterInfo;

	public PackedChapterSource(ChapterInfo chapterInfo) {
		this.chapterInfo = chapterInfo;
	}

	@Override
	public PageElement[] loadElements() throws Exception {
		try {
			byte data[] = null;
			int totalSize = 0;
			int byteCount = 0;
			// Reset on every call, because toElements reads this flag to decide whether to replace
			// the last element.
			hasResource = false;

			if (this.totalSize == 0) {
				this.totalSize = computeTotalSize();
			}

			if (this.totalSize == 0) {
				throw new ComposeException("chapterSize is zero :" + path,
						MODE_FORWARD == direction ? 2 : 0);
			}

			GZIPInputStream gzipInputStream;
			InputStream isw = null;
			if (MODE_FORWARD == direction) {
				// totalSize includes the resource slot when there is one, so the forward window
				// that reaches the end asks for two bytes more than the body holds.
				byteCount = this.totalSize - offset > batchSize ? batchSize * 2
						: (this.totalSize - offset) * 2;
				isw = openPackedStream();
				gzipInputStream = new GZIPInputStream(isw);
				skipBytes(gzipInputStream, offset);

			} else {

				isw = openPackedStream();
				gzipInputStream = new GZIPInputStream(isw);

				// 向后读取时偏移超出章节长度则重置为0，此时直接读这一章的最后一屏
				if (offset >= this.totalSize) {
					offset = 0;
				}

				if (offset > batchSize) {
					byteCount = batchSize * 2;
					skipBytes(gzipInputStream, offset - batchSize);
				}
				// 如果到章节的最开始，就不要再往前看了
				else if (offset == 0) {
					if (this.totalSize > batchSize) {
						byteCount = batchSize * 2;
						skipBytes(gzipInputStream, this.totalSize - batchSize);
					} else {
						byteCount = this.totalSize * 2;
					}
				}
				// 如果剩余元素不足一屏,读取之前的所有元素
				else {
					byteCount = offset * 2;
				}
			}

			data = new byte[byteCount];

			while (totalSize < byteCount) {
				byte[] buffer;

				if (byteCount - totalSize > chunkBytes) {
					buffer = new byte[chunkBytes];
				} else {
					buffer = new byte[byteCount - totalSize];
				}
				int readsize = gzipInputStream.read(buffer);
				if (-1 == readsize) {
					break;
				}

				System.arraycopy(buffer, 0, data, totalSize, readsize);

				totalSize += readsize;

			}

			if (gzipInputStream != null) {
				// The resource slot is recognized when the stream is exhausted, a resource URL
				// exists and exactly one character is missing. For example, a 300-character body
				// with a URL gives totalSize 301. From offset 0 with batchSize 1000, byteCount is
				// 602 and 600 bytes are read; the copy then pads two zero bytes so the sizes
				// match.
				if (gzipInputStream.available() == 0
						&& !TextUtils.isEmpty(chapterInfo.getResourceUrl())
						&& totalSize + 2 == byteCount) {
					hasResource = true;
					byte[] b = new byte[byteCount];
					System.arraycopy(data, 0, b, 0, totalSize);
					data = b;
					totalSize += 2;
				}

				gzipInputStream.close();
			}

			if (isw != null) {
				isw.close();
			}

			// Any other shortfall yields null rather than a partial window.
			return totalSize == byteCount ? toElements(data) : null;
		} catch (Exception ex) {
			ex.printStackTrace();
			if (!(ex instanceof ComposeException)) {
				ex = new ComposeException("read error",
						MODE_FORWARD == direction ? 2 : 0);
			}

			throw (ComposeException) ex;
		}
	}

	@Override
	public int computeTotalSize() {
		if (totalSize == 0) {
			try {
				InputStream isw = openPackedStream();
				GZIPInputStream gzipInputStream = new GZIPInputStream(isw);
				byte[] buf = new byte[1024];
				int byteCount = 0;

				while (true) {
					int num = gzipInputStream.read(buf, 0, buf.length);
					if (num == -1) {
						break;
					}

					byteCount += num;
				}

				// One extra element is counted for the resource, matching the slot that
				// loadElements fills.
				totalSize = byteCount / 2;
				if (!TextUtils.isEmpty(chapterInfo.getResourceUrl())) {
					totalSize++;
				}

				if (gzipInputStream != null) {
					gzipInputStream.close();
				}

				if (isw != null) {
					isw.close();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return totalSize;
	}

	/**
	 * Opens the file and moves past the header: four magic bytes, four skipped bytes, an
	 * eight-byte length field, that many bytes, then two more eight-byte fields. If the magic
	 * differs it returns null, the GZIPInputStream built on it throws, and callers fall into their
	 * catch blocks.
	 */
	private InputStream openPackedStream() throws Exception {
		InputStream is = new FileInputStream(path);
		byte[] magicByte = new byte[4];
		is.read(magicByte, 0, magicByte.length);
		String magicString = new String(magicByte, "utf-8");

		if (!magic.equals(magicString)) {
			is = null;
		} else { // skip 4
			byte[] b1 = new byte[4];
			is.read(b1, 0, b1.length);
			byte[] bcharOffsetLen = new byte[8];
			is.read(bcharOffsetLen, 0, bcharOffsetLen.length);
			int charOffsetLen = readLittleEndianInt(bcharOffsetLen);

			byte[] charOffsetByte = new byte[charOffsetLen];
			is.read(charOffsetByte, 0, charOffsetByte.length);

			// skip two more 8-byte header fields
			byte[] bLen = new byte[8];
			is.read(bLen, 0, bLen.length);
			byte[] bHeight = new byte[8];
			is.read(bHeight, 0, bHeight.length);

		}

		return is;
	}

	/**
	 * Combines only the first two bytes, low byte first, adding 256 to negative bytes: 10 02 gives
	 * 0x0210, which is 528.
	 */
	private int readLittleEndianInt(byte[] buf) {
		int d = 0;
		int i = 0;
		int count = 2;

		for (i = 0; i < count; i++) {
			int m = buf[i] < 0 ? buf[i] + 256 : buf[i];
			d += m << (8 * i);
		}

		return d;
	}

	/**
	 * Consumes two bytes per character and stops early at the end of the stream.
	 */
	private void skipBytes(InputStream is, int character) throws Exception {
		int byteCount = character * 2;
		int count = byteCount;

		while (count > 0) {
			byte[] data = new byte[count];
			int size = is.read(data);
			if (size == -1) {
				break;
			}
			count -= size;
		}
	}

	/**
	 * Decodes byte pairs as FileChapterSource does. When hasResource is set, the last slot, which
	 * holds the two padded zero bytes, is replaced by a MediaElement built from chapterInfo.
	 */
	private PageElement[] toElements(byte[] data) {
		PageElement[] pageElements = null;

		try {
			if (data != null && data.length != 0) {
				int len = data.length / 2;
				pageElements = new PageElement[len];

				for (int i = 0; i < pageElements.length; i++) {
					byte b1 = data[i * 2];
					byte b2 = data[i * 2 + 1];

					pageElements[i] = new TextElement();
					if (b1 == (byte) 0xff && b2 == (byte) 0xfe) // unicode头
					{
						((TextElement) pageElements[i]).setCharacter(' ');
						continue;
					} else if (b1 == (byte) 0x0d && b2 == (byte) 0x00)
					{
						((TextElement) pageElements[i]).setCharacter(' ');
						continue;
					}

					byte bt1 = b2;
					byte bt2 = b1;

					int ch = 0;
					int tmpVal = 0;
					int lowVal = 0;

					tmpVal = (bt1 << 8) & 0xff00;
					lowVal = bt2 & 0xff;
					ch = tmpVal | lowVal;
					((TextElement) pageElements[i]).setCharacter((char) ch);
				}

				if (hasResource && chapterInfo != null) {
					MediaElement mediaElement = new MediaElement();
					mediaElement.setResourceUrl(chapterInfo.getResourceUrl());
					mediaElement.setResourceId(chapterInfo.getMd5());
					mediaElement.setMediaType(chapterInfo.getResourceType());
					mediaElement.setFileName(chapterInfo.getBookID());

					pageElements[len - 1] = mediaElement;
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			pageElements = null;
		}

		return pageElements;
	}
}
