/*
 * Loads a chapter from the entry "ad.xml" inside the zip file at path. After its first two bytes,
 * the entry is decoded as two-byte little-endian characters into a string, re-encoded in the
 * platform charset and parsed with an XmlPullParser. The root "tadu" holds a first section whose
 * children are skipped, then a section of "item" elements whose child tags fill an XmlItem.
 * computeTotalSize counts the characters the items contribute, and loadElements applies the same
 * counting to cut a window of that many elements, consuming and rewriting the offset field.
 */
package com.tallatix.android.view.reader.chapter;

import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.core.exception.ComposeException;
import com.tallatix.android.view.reader.layout.MediaElement;
import com.tallatix.android.view.reader.layout.PageElement;
import com.tallatix.android.view.reader.layout.TextElement;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 加载本地包含文本和广告的章节
 * 
 * 
 */
public class XmlChapterSource extends ChapterSource {

	/**
	 * 章节标题
	 */
	private String titleText = "";

	public XmlChapterSource(String title) {
		this.titleText = title;
	}

	@Override
	public PageElement[] loadElements() throws Exception {
		try {
			PageElement[] pageElements = null;
			
			if (totalSize == 0) {
				totalSize = this.computeTotalSize();
			}
			
			if (totalSize == 0) {
				throw new ComposeException("chapterSize is zero :" + path,
						MODE_FORWARD == direction ? 2 : 0);
			}
			
			int size = 0;
			
			if (MODE_FORWARD == direction) {
				// Forward size is min(batchSize, remaining); offset is left as it is and consumed
				// item by item below.
				size = totalSize - offset > batchSize ? batchSize
						: totalSize - offset;
			} else {
				// 向后读取时偏移超出章节长度则重置为0
				if (offset >= totalSize) {
					offset = 0;
				}
				
				// Unlike in the byte sources, offset is rewritten to the window's start so the
				// skip below can consume it: offset 2500 with batchSize 1000 gives size 1000 and
				// offset 1500.
				if (offset > batchSize) {
					size = batchSize;
					offset -= batchSize; // batchSize为一屏能显示的最大元素数
				}
				// 如果到章节的最开始，就不要再往前看了
				else if (offset == 0) {
					// At offset 0 a backward read targets the chapter's last screen; offset is
					// moved to the start of that screen and consumed by the per-item skip below.
					if (totalSize > batchSize) {
						size = batchSize;
						offset = totalSize - batchSize;
					}
					else {
						size = totalSize;
					}
				// 如果剩余元素不足一屏,读取之前的所有元素
				} else {
					// Offset 600 with batchSize 1000 gives size 600, read from the start.
					size = offset;
					offset = 0;
				}
			}
			
			InputStream inputStream = openXmlStream();
			XmlPullParser xmlPullParser = createParser(inputStream);
			int pos = 0;
			// Sized up front; if the items run out before pos reaches size, the return below gives
			// null.
			pageElements = new PageElement[size];
			// 跳过ad部分，不使用
			xmlPullParser.nextTag();
			// The first nextTag reaches the root. The next one enters the first section, and the
			// loop reads and discards each child's text.
			xmlPullParser.require(XmlPullParser.START_TAG, null, "tadu");

			xmlPullParser.nextTag();

			while (xmlPullParser.nextTag() != XmlPullParser.END_TAG) {
				xmlPullParser.require(XmlPullParser.START_TAG, null, null);
				xmlPullParser.nextText();
			}

			// 下面解析一个章节的内容
			xmlPullParser.nextTag();

			// Stops as soon as the window is full, so later items are never parsed.
			while (xmlPullParser.nextTag() != XmlPullParser.END_TAG && pos < size) {
				xmlPullParser.require(XmlPullParser.START_TAG, null, "item");
				XmlItem xmlItem = new XmlItem();

				float maxHeight = 0;
				while (xmlPullParser.nextTag() != XmlPullParser.END_TAG) {
					String tagName = xmlPullParser.getName();
					String text = xmlPullParser.nextText();

					// Empty values are skipped, which leaves the XmlItem defaults in place.
					if (text == null || text.length() <= 0) {
						continue;
					}

					// Round-trips the text through UTF-8 bytes and the platform default charset.
					String utf8Str = new String(text.getBytes("utf-8"));

					if (tagName.equals("type")) {
						xmlItem.type = Integer.valueOf(utf8Str);
						continue;
					}
					if (tagName.equals("text")) {
						xmlItem.text = utf8Str;
						continue;
					}
					if (tagName.equals("isBold")) {
						xmlItem.bold = Boolean.valueOf(utf8Str);
						continue;
					}
					if (tagName.equals("fontSize")) {
						xmlItem.fontSize = Float.valueOf(utf8Str);
						continue;
					}
					if (tagName.equals("isUnderline")) {
						xmlItem.underline = Boolean.valueOf(utf8Str);
						continue;
					}
					if (tagName.equals("url")) {
						xmlItem.url = utf8Str;
						continue;
					}
					// The converted height goes to the item, while the raw value stays in
					// maxHeight; image items use that raw value below.
					if (tagName.equals("height")) {
						maxHeight = Float.valueOf(utf8Str);
						xmlItem.height = ToolUtils.dpToPx(maxHeight);
						continue;
					}
					if (tagName.equals("width")) {
						xmlItem.width = Integer.valueOf(utf8Str);
						continue;
					}

					if (tagName.equals("gravity")) {
						xmlItem.gravity = Integer.valueOf(utf8Str);
						continue;
					}

					if (tagName.equals("imagePath")) {
						xmlItem.imagePath = utf8Str;
						continue;
					}

				}
				boolean isMarked = false;

				// An item's text decides how many elements it contributes. A title item becomes
				// the constructor title plus a newline. A space or image item becomes one newline,
				// the same single character that computeTotalSize counts for it.
				if (xmlItem.TYPE_NEWLINE == xmlItem.type) {
					// 标题后追加换行
					xmlItem.text = titleText + "\n";
				} else if (xmlItem.TYPE_SPACE == xmlItem.type) {
					xmlItem.text = "\n";
					isMarked = true;
				} else if (xmlItem.TYPE_IMAGE == xmlItem.type) {
					xmlItem.text = "\n";
					xmlItem.height = maxHeight;
				}

				if (xmlItem.text != null && xmlItem.text.length() > 0) {
					// 换行\$即为换行
					xmlItem.text = xmlItem.text.replace("\\$", "\n");
				}

				if (xmlItem.TYPE_NEWLINE != xmlItem.type
						&& xmlItem.TYPE_TEXT != xmlItem.type) {
					// 只有标题和文本保留对齐方式
					xmlItem.gravity = -1;
				}
				boolean begin = false;
				int len = xmlItem.text.length();
				// Consumes offset: an item no longer than the remaining offset is skipped whole,
				// and otherwise its leading characters are cut. For example, offset 5 over items
				// of length 3 and 4 skips the first item and keeps the last two characters of the
				// second.
				if (offset > 0) {
					if (offset >= len) {
						offset -= len;
						begin = true;
					} else {
						xmlItem.text = xmlItem.text.substring(offset);
						offset = 0;
					}
				}

				// 该条目未被偏移整体跳过时才生成元素
				if (!begin) {
					if (xmlItem.TYPE_IMAGE == xmlItem.type) {
						MediaElement mediaElement = new MediaElement();
						mediaElement.setIndex(xmlItem.gravity);
						mediaElement.setHeight(xmlItem.height);
						mediaElement.setWidth(xmlItem.width);
						mediaElement.setText(xmlItem.url);
						mediaElement.setEntryName(xmlItem.imagePath);
						pageElements[pos] = mediaElement;
						pos++;
					} else {
						if (xmlItem.text.length() > 0) {
							char textChars[] = xmlItem.text.toCharArray();

							// One TextElement per character carries the item's style, gravity,
							// height and url. The loop stops mid-item when the window fills.
							for (int tmpIndex = 0; tmpIndex < textChars.length
									&& pos < size; tmpIndex++) {
								TextElement textElements = new TextElement();
								textElements.setCharacter(textChars[tmpIndex]); // 加入TextElement，组成递交给绘制的对象
								textElements.setTextSizeDelta(xmlItem.fontSize);
								textElements.setIndex(xmlItem.gravity);
								textElements.setBold(xmlItem.bold);
								textElements.setSelected(xmlItem.underline);
								textElements.setMarked(isMarked);
								textElements.setHeight(xmlItem.height);
								textElements.setText(xmlItem.url);
								pos++;
								pageElements[pos - 1] = textElements;
							}
						}

					}
				}

			}
			if (inputStream != null) {
				inputStream.close();
			}
			
			// Only a completely filled window is returned.
			return pos == size ? pageElements : null;
		} catch (Exception exception) {
			exception.printStackTrace();
			if (!(exception instanceof ComposeException)) {
				exception = new ComposeException("read error",
						MODE_FORWARD == direction ? 2 : 0);
			}

			// As in PackedChapterSource, a failure leaves with its direction's error code.
			throw (ComposeException) exception;
		}
	}

	@Override
	public int computeTotalSize() {
		if (totalSize == 0) {
			InputStream inputStream = null;
			
			try {
				inputStream = openXmlStream();
				XmlPullParser xmlPullParser = createParser(inputStream);
				xmlPullParser.nextTag();
				xmlPullParser.require(XmlPullParser.START_TAG, null, "tadu");
				xmlPullParser.nextTag();

				while (xmlPullParser.nextTag() != XmlPullParser.END_TAG) {
					xmlPullParser.require(XmlPullParser.START_TAG, null, null);
					xmlPullParser.nextText();
				}

				xmlPullParser.nextTag();
				int count = 0;

				// Counts every item by the same type rules as loadElements, after replacing each
				// backslash-dollar pair with a newline, since turning two characters into one
				// changes the count.
				while (xmlPullParser.nextTag() != XmlPullParser.END_TAG) {
					xmlPullParser.require(XmlPullParser.START_TAG, null, "item");
					XmlItem xmlItem = new XmlItem();

					while (xmlPullParser.nextTag() != XmlPullParser.END_TAG) {
						xmlPullParser.require(XmlPullParser.START_TAG, null,
								null);
						String tagName = xmlPullParser.getName();
						String text = xmlPullParser.nextText();

						if (text != null && text.length() > 0) {
							text = new String(text.getBytes("utf-8"));
						}

						if (tagName.equals("type")) {
							xmlItem.type = Integer.valueOf(text);
							continue;
						}
						if (tagName.equals("text")) {
							xmlItem.text = text;
							continue;
						}

					}

					if (xmlItem.TYPE_NEWLINE == xmlItem.type) {
						xmlItem.text = titleText + "\n";
					} else if (xmlItem.TYPE_SPACE == xmlItem.type) {
						xmlItem.text = " ";
					} else if (xmlItem.TYPE_IMAGE == xmlItem.type) {
						xmlItem.text = " ";
					}

					if (xmlItem.text != null && xmlItem.text.length() > 0) {
						xmlItem.text = xmlItem.text.replace("\\$", "\n");
					}
					if (xmlItem.text != null) {
						count += xmlItem.text.length();
					}

				}
				// Stays 0 on any parse failure, which makes loadElements throw its zero-size
				// ComposeException.
				totalSize = count;
			} catch (Exception exception) {
				exception.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		
		return totalSize;
	}

	/**
	 * Reads the zip entry fully and closes the zip before decoding, so the returned stream is in
	 * memory. skipBytes(is, 1) drops the first two bytes.
	 */
	private InputStream openXmlStream() throws Exception {
		ZipFile zipFile = new ZipFile(path);
		InputStream is = zipFile.getInputStream(new ZipEntry("ad.xml"));
		skipBytes(is, 1);
		byte[] data = FileUtil.readStreamToBytes(is);

		if (is != null) {
			is.close();
		}
		zipFile.close();

		return decodeUtf16Stream(data);
	}

	private void skipBytes(InputStream is, int character) throws Exception {
		// The count is in characters; each is two bytes. An early end of stream ends this loop.
		int byteCnt = character * 2;
		int count = byteCnt;
		
		while (count > 0) {
			byte[] data = new byte[count];
			int read = is.read(data);
			if (read < 0) {
				break;
			}
			count -= read;
		}
	}

	/**
	 * Decodes byte pairs as the other sources do, turning FF FE and 0D 00 into spaces, then
	 * encodes the string with the platform default charset. Null or empty data returns null.
	 */
	private InputStream decodeUtf16Stream(byte[] data) {
		InputStream inputStream = null;
		
		try {
			if (data != null && data.length != 0) {
				int len = data.length / 2;
				StringBuffer sb = new StringBuffer();

				for (int i = 0; i < len; i++) {
					byte b1 = data[i * 2];
					byte b2 = data[i * 2 + 1];

					if (b1 == (byte) 0xff && b2 == (byte) 0xfe) {
						sb.append(' ');
						continue;
					} else if (b1 == (byte) 0x0d && b2 == (byte) 0x00) {
						sb.append(' ');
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
					sb.append((char) ch);
				}

				inputStream = new ByteArrayInputStream(sb.toString()
						.getBytes());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		
		return inputStream;
	}

	/**
	 * Returns null if the factory or setInput fails; callers then fail on their first parser call
	 * and land in their catch blocks.
	 */
	private XmlPullParser createParser(InputStream inputStream) {
		XmlPullParser xmlPullParser = null;
		
		try {
			XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory
					.newInstance();
			xmlPullParser = xmlFactoryObject.newPullParser();
			xmlPullParser.setInput(new InputStreamReader(inputStream));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return xmlPullParser;
	}

	/**
	 * Holds one item's parsed values. The type constants are instance fields compared against
	 * type, and gravity -1 is the value given to items that keep no alignment.
	 */
	private class XmlItem {

		final int TYPE_NONE = 0;

		final int TYPE_NEWLINE = 1;

		final int TYPE_TEXT = 2;

		final int TYPE_SPACE = 3;

		final int TYPE_IMAGE = 4;

		int type = TYPE_NONE;

		String text = "";

		boolean bold = false;

		float fontSize = 0;

		boolean underline = false;

		String url = "";

		float height = 0;

		float width = 0;

		int gravity = -1;

		String imagePath = "";
	}

}
