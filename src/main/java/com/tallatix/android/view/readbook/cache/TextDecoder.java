/*
 * Turns raw page bytes into a String by the numeric codes BookReader uses: decode picks UTF-16LE
 * (7), UTF-16BE (8), UTF-8 (6), GBK (1), GB2312 (0), the platform default (9), and for any other
 * code a UTF-16LE decode cut at the first NUL. The UTF-16 and UTF-8 paths are hand-written loops.
 * GBK and GB2312 use the platform charset until a decode throws, which loads a lookup table from
 * an application asset; once gbkTable is set, both GB paths use only the table.
 */
package com.tallatix.android.view.readbook.cache;

import com.tallatix.android.common.application.ApplicationData;

import java.io.InputStream;

/**
 * 转码器
 *
 */
public class TextDecoder {

	/**
	 * 显示指定区域的字符
	 * 
	 * @return str
	 */
	private static String decodeUtf16Range(byte[] utf16, int start, int len) {
		// Combines each little-endian byte pair into one char; an odd length or a range outside
		// the array gives an empty string. The code unit 0x2029 (low byte 41, high byte 0x20)
		// becomes '\n'.
		StringBuffer rsr = new StringBuffer();
		if (len % 2 != 0) {// 字节数须为偶数
			return rsr.toString();
		}
		if (start >= 0 && start < utf16.length && len > 0
				&& start + len <= utf16.length) {
			for (int i = 0; i < len / 2; i++) {
				int l = utf16[i * 2 + start];
				if (l < 0) {
					l = l + 256;
				}
				int h = (utf16[i * 2 + start + 1]) << 8;
				if (h < 0) {
					h = h + 65536;// 16位Byte
				}
				char c = (char) (l + h);
				if (l == 41 && h == 8192) {
					c = '\n';// 字节修改（换行）
				}
				rsr.append(c);// 填充字段
			}
		}
		return rsr.toString();
	}

	/**
	 * 解码（截取到第一个空字符为止）
	 * 
	 * @return str(UTF-16LE)
	 */
	private static String decodeToNul(byte[] data) {
		String str = "";
		if (data != null) {
			str = decodeUtf16Range(data, 0, data.length);
		}
		// Without a NUL the whole string is kept.
		int nulIndex = str.indexOf(0x0);
		str = str.substring(0, nulIndex >= 0 ? nulIndex : str.length());
		return str;
	}

	/**
	 * @param utf16
	 * @return String
	 */
	private static String decodeUtf16BE(byte[] utf16) {
		// High byte first: bytes 0x4E 0x2D give 0x4E2D. The pairs FE FF and 00 0D each become a
		// space instead of being decoded.
		String str = "";
		if (utf16 != null) {
			StringBuffer sb = new StringBuffer("");
			// Both bytes are consumed each pass; a trailing odd byte is ignored.
			for (int i = 0; i + 1 < utf16.length;) {
				byte l = utf16[i++];
				byte h = utf16[i++];
				if (l == (byte) 0xFE && h == (byte) 0xFF) {
					sb.append(' ');
					continue;
				}
				if (l == (byte) 0x00 && h == (byte) 0x0D) {
					sb.append(' ');// 回车替换为空格
					continue;
				}
				char w = (char) ((l << 8) & 0xFF00 | (h & 0xFF));
				sb.append(w);
			}
			str = sb.toString();
		}
		return str;
	}

	/**
	 * @param utf16
	 * @return String
	 */
	private static String decodeUtf16LE(byte[] utf16) {
		// Mirror of the big-endian decoder with the low byte first; FF FE and 0D 00 each become a
		// space.
		String str = "";
		if (utf16 != null) {
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i + 1 < utf16.length;) {
				byte l = utf16[i++];
				byte h = utf16[i++];
				// BOM替换为空格
				if (l == (byte) 0xFF && h == (byte) 0xFE) {
					sb.append(' ');
					continue;
				}
				if (l == (byte) 0x0D && h == (byte) 0x00) {
					sb.append(' ');// 回车替换为空格
					continue;
				}
				char w = (char) ((h << 8) & 0xFF00 | (l & 0xFF));
				sb.append(w);
			}
			str = sb.toString();
		}
		return str;
	}

	/**
	 * (UTF-8) 常用于所有排版操作
	 * 
	 * @param utf8
	 * @return
	 */
	private static String decodeUtf8(byte[] utf8) {
		// Returns null if decoding throws, which includes a null array.
		String rs = null;
		try {
			rs = decodeUtf8Range(utf8, 0, utf8.length);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * 区域解码
	 */
	private static String decodeUtf8Range(byte[] utf8, int start, int len) {
		// Each lead byte decides how many bytes are consumed (1 to 4); a sequence cut short by the
		// end stops decoding without appending, and a byte matching no lead pattern appends '?'.
		// Example: E4 B8 AD gives (4 << 12) | (0x38 << 6) | 0x2D = 0x4E2D. Four-byte values are
		// cast to char, so only their low 16 bits remain.
		StringBuffer sb = new StringBuffer();
		utf8Loop: for (int i = start, j = start + len; i < j; i++) {
			char ch = '?';
			if ((utf8[i] & 0x80) == 0x00) {
				ch = (char) ((0x00 << 7) | (0x7f & (utf8[i])) << 0);
			} else if ((utf8[i] & 0xe0) == 0xc0) {
				ch = (char) ((0x000 << 11) | ((0x1f & (utf8[i])) << 6));
				// 推进到后续字节
				i++;
				if (i >= j) {
					break utf8Loop;
				}
				ch = (char) (ch | (0x00 << 11) | ((0x3f & (utf8[i])) << 0));
			} else if ((utf8[i] & 0xF0) == 0xE0) {
				ch = (char) ((0x0000 << 16) | ((0xf & (utf8[i])) << 12));
				i++;
				if (i >= j) {
					break utf8Loop;
				}
				ch = (char) (ch | ((0x00 << 15) | ((0x3f & (utf8[i])) << 6)));
				i++;
				if (i >= j) {
					break utf8Loop;
				}
				ch = (char) (ch | ((0x00 << 16 | ((0x3f & (utf8[i])) << 0))));
			} else if ((utf8[i] & 0xF8) == 0xF0) {
				ch = (char) ((0x000000 << 21) | ((0x07 & (utf8[i])) << 18));
				i++;
				if (i >= j) {
					break utf8Loop;
				}
				ch = (char) (ch | ((0x000 << 21) | ((0x3f & (utf8[i])) << 12)));
				i++;
				if (i >= j) {
					break utf8Loop;
				}
				ch = (char) (ch | ((0x00 << 19) | ((0x3f & (utf8[i])) << 6)));
				i++;
				if (i >= j) {
					break utf8Loop;
				}
				ch = (char) (ch | ((0x00) | ((0x3f & (utf8[i])) << 0)));
			}
			sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * 处理GBK编码文字
	 * 
	 * @return String
	 */
	private static String decodeGbk(byte[] gbk) {
		// The charset is used only while no table is loaded; any exception falls back to the
		// table, which is loaded on first use.
		String str = null;
		try {
			if (gbkTable == null) {
				str = new String(gbk, "gbk");
			} else {
				str = decodeGbkTable(gbk);
			}
		} catch (Exception e) {
			str = decodeGbkTable(gbk);
		}
		return str;
	}

	/**
	 * 处理GB2312编码文字
	 * 
	 * @return String
	 */
	private static String decodeGb2312(byte[] gb2312) {
		String str = null;
		try {
			if (gbkTable == null) {
				str = new String(gb2312, "gb2312");
			} else {
				str = decodeGbkTable(gb2312);
			}
		} catch (Throwable e) {
			str = decodeGbkTable(gb2312);
		}
		return str;
	}

	/**
	 * 处理默认编码
	 * 
	 * @return String
	 */
	private static String decodeDefault(byte[] gbk) {
		// Uses the platform default charset; returns null if that throws.
		String str = null;
		try {
			str = new String(gbk);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * Null until loadGbkTable succeeds; a failed load leaves it null so a later fallback tries
	 * again.
	 */
	public static char[][] gbkTable = null;

	/**
	 * @return String
	 */
	private static String decodeGbkTable(byte[] gbk) {
		// A byte with the high bit set starts a pair: row = first byte - 0x81, column = second
		// byte - 0x40 (0xA1 0x40 reads gbkTable[0x20][0]). A lookup outside the table and a lone
		// final lead byte each become a space, and zero bytes are dropped. If the table cannot be
		// loaded the result is empty.
		String result = "";
		if (gbk == null) {
			return result;
		}
		loadGbkTable();
		if (gbkTable != null) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < gbk.length; i++) {
				if (gbk[i] < 0) {
					if (i == gbk.length - 1) {
						sb.append(" ");
						break;
					}
					char tempchar;
					try {
						int h = gbk[i] + 256 - 0x81;
						int l;
						if (gbk[i + 1] >= 0) {
							l = gbk[i + 1] - 0x40;
						} else {
							l = gbk[i + 1] + 256 - 0x40;
						}
						tempchar = gbkTable[h][l];
						sb.append(tempchar);
					} catch (Exception e) {
						sb.append(" ");
					}
					i++;// i移位
				} else if (gbk[i] > 0) {
					sb.append((char) gbk[i]);
				}
			}
			System.gc();
			result = sb.toString();
		}
		return result;
	}

	/**
	 * The asset holds 0x7e rows by 0xbf columns of two-byte little-endian chars, row by row, 48132
	 * bytes in all; any exception leaves gbkTable null.
	 */
	private static void loadGbkTable() {
		if (gbkTable == null) {
			gbkTable = new char[0x7e][0xbf];
			try {
				InputStream gbk = ApplicationData.instance.getAssets().open("/gbk");
				byte[] temp = new byte[0x7e * 0xbf * 2];
				gbk.read(temp);
				gbk.close();
				int t = 0;
				for (int i = 0; i < 0x7e; i++) {
					for (int j = 0; j < 0xbf; j++) {
						int l = temp[t];
						if (temp[t] < 0) {
							l = 256 + (int) temp[t];
						}
						t++;
						int h = temp[t];
						if (temp[t] < 0) {
							h = 256 + (int) temp[t];
						}
						t++;
						gbkTable[i][j] = (char) (h * 256 + l);
					}
				}
			} catch (Exception e) {
				gbkTable = null;
			}
			System.gc();
		}
	}

	/**
	 * The decodeUtf8 and decodeDefault paths return null when decoding fails.
	 */
	public static String decode(byte[] data, int encoding) {
		String text = null;
		if (encoding == 7) {// UTF-16LE
			text = TextDecoder.decodeUtf16LE(data);
		} else if (encoding == 8) {// UTF-16BE
			text = TextDecoder.decodeUtf16BE(data);
		} else if (encoding == 6) {// UTF-8
			text = TextDecoder.decodeUtf8(data);
		} else if (encoding == 1) {// GBK
			text = TextDecoder.decodeGbk(data);
		} else if (encoding == 0) {// GB2312
			text = TextDecoder.decodeGb2312(data);
		} else if (encoding == 9) {// 默认
			text = TextDecoder.decodeDefault(data);
		} else {// UMD
			text = TextDecoder.decodeToNul(data);
		}
		return text;
	}

}
