/*
 * Reads a chapter stored as a gzip file of two-byte little-endian characters and returns one
 * window of it as TextElements. The window is chosen from the inherited offset, batchSize and
 * direction, all counted in characters. The chapter length is computed once by decompressing the
 * whole file and is cached in totalSize. Failures and short reads are printed and produce null
 * instead of an exception.
 */
package com.tallatix.android.view.reader.chapter;

import com.tallatix.android.view.reader.layout.PageElement;
import com.tallatix.android.view.reader.layout.TextElement;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * 加载章节文件(仅文本信息)
 * 
 * 
 */
public class FileChapterSource extends ChapterSource {

	/**
	 * how many bytes to read by one-time
	 */
	private final int chunkBytes = 1000;

	public FileChapterSource() {

	}

	@Override
	public PageElement[] loadElements() {
		try {
			byte data[] = null;
			int totalSize = 0;
			int byteCount = 0;
			
			// A cached zero means not yet computed. If it is still zero after computing, the
			// exception thrown below is caught and the method returns null.
			if (this.totalSize == 0) {
				this.totalSize = computeTotalSize();
			}
			
			if (this.totalSize == 0) {
				throw new Exception();
			}
			
			GZIPInputStream gzipInputStream;
			InputStream isw = null;
			
			if (MODE_FORWARD == direction) {
				// Forward reads min(batchSize, remaining) characters from offset, at two bytes
				// each. For example, totalSize 5000, offset 4500 and batchSize 1000 give 500
				// characters, or 1000 bytes.
				byteCount = this.totalSize - offset> batchSize ? batchSize * 2
						: (this.totalSize - offset) * 2;

				isw = openFileStream();
				gzipInputStream = new GZIPInputStream(isw);
				skipBytes(gzipInputStream, offset);

			} else {
				isw = openFileStream();
				gzipInputStream = new GZIPInputStream(isw);
				
				if (offset >= this.totalSize) {
					offset = 0;
				}

				// Backward reads the batch that ends at offset: offset 2500 with batchSize 1000
				// skips 1500 characters and reads 1000. At offset 0 it reads the chapter's last
				// batch, and a smaller positive offset reads everything before it.
				if (offset > batchSize) {
					byteCount = batchSize * 2;
					skipBytes(gzipInputStream, offset - batchSize);
				} else if (offset == 0) {
					if (this.totalSize > batchSize) {
						byteCount = batchSize * 2;
						skipBytes(gzipInputStream, this.totalSize - batchSize);
					} else {
						byteCount = this.totalSize * 2;
					}
				} else {
					byteCount = offset * 2;
				}

			}

			data = new byte[byteCount];

			// Reads at most chunkBytes per call; an early end of stream leaves totalSize short of
			// byteCount.
			while (totalSize < byteCount) {
				byte[] buffer = null;
				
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
				totalSize = totalSize + readsize;
			}

			if(gzipInputStream != null){
				gzipInputStream.close();
			}
			
			if(isw != null){
				isw.close();
			}
			
			return totalSize == byteCount ? toCharElements(data) : null;
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return null;
	}

	@Override
	public int computeTotalSize() {
		if (totalSize == 0) {
			try {
				// The size is the decompressed byte count over two, as the reads go through gzip.
				InputStream is = new GZIPInputStream(openFileStream());
				byte[] buf = new byte[1024];
				int byteCount = 0;
				for (int num = is.read(buf); num != -1; num = is.read(buf)) {
					byteCount += num;
				}
				is.close();
				totalSize = byteCount / 2;

			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		
		return totalSize;
	}

	private InputStream openFileStream() throws Exception {
		return new FileInputStream(path);
	}

	/**
	 * Converts the character count to bytes and reads until that many are consumed, allocating a
	 * buffer of the remaining size on each pass.
	 */
	private void skipBytes(InputStream is, int character) throws Exception {
		// Two bytes per character, as in the other sources.
		int count = character * 2;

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
	 * Each byte pair becomes one TextElement, and an odd trailing byte is dropped. The pairs FF FE
	 * and 0D 00 become spaces.
	 */
	private TextElement[] toCharElements(byte[] data) {
		TextElement[] pageElements = null;

		try {
			// 转换为char
			if (data != null && data.length != 0) {
				int len = data.length / 2;
				pageElements = new TextElement[len];

				for (int i = 0; i < pageElements.length; i++) {
					byte b1 = data[i * 2];
					byte b2 = data[i * 2 + 1];

					pageElements[i] = new TextElement();
					if (b1 == (byte) 0xff && b2 == (byte) 0xfe) // unicode头
					{
						pageElements[i].setCharacter(' ');
						continue;
					} else if (b1 == (byte) 0x0d && b2 == (byte) 0x00)
					{
						pageElements[i].setCharacter(' ');
						continue;
					}

					byte bt1 = b2;
					byte bt2 = b1;

					int ch = 0;
					int tmpVal = 0;
					int lowVal = 0;

					// Masking strips the sign extension of the high byte, so the pair 41 00 gives
					// 0x0041, 'A'.
					tmpVal = (bt1 << 8) & 0xff00;
					lowVal = bt2 & 0xff;
					ch = tmpVal | lowVal;
					pageElements[i].setCharacter((char) ch);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			pageElements = null;
		}
		
		return pageElements;
	}
}
