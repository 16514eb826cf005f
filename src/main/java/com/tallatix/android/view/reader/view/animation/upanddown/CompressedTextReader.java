/*
 * Reads a gzip-compressed file of UTF-16 little-endian text into a char array: readChars skips a
 * fixed header, using readUnsignedShortLE for the key length to skip and the read buffer size,
 * inflates the rest in memory and passes the bytes to bytesToChars.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import com.tallatix.android.view.reader.core.exception.ComposeException;

public class CompressedTextReader {

	/**
	 * 读取压缩文件中的字符
	 * @param file 要读取的文件
	 */
	public static char[] readChars(File file) throws ComposeException {
		GZIPInputStream gis = null;
		InputStream is = null;
		try {
			is = new FileInputStream(file);
			// 跳过文件头
			byte[] bytes = new byte[4];
			// Header layout: two 4-byte blocks, an 8-byte block whose first two bytes give the key
			// length, the key itself, 8 more bytes, then 8 bytes whose first two give the buffer
			// size.
			is.read(bytes,0,bytes.length);
			is.read(bytes,0,bytes.length);
			bytes = new byte[8];
			is.read(bytes,0,bytes.length);
			int keySize = readUnsignedShortLE(bytes);
			byte[] userKey = new byte[keySize];
			is.read(userKey,0,userKey.length);
			is.read(new byte[8],0,8);
			// 读取解压缓冲区大小
			bytes = new byte[8];
			is.read(bytes,0,bytes.length);

			gis = new GZIPInputStream(is);
			byte[] bufferByte = new byte[readUnsignedShortLE(bytes)];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int n;
			while((n = gis.read(bufferByte)) != -1) {
				bos.write(bufferByte, 0, n);
			}
			bos.close();
			return bytesToChars(bos.toByteArray());
		}
		catch(Exception e) {
			// Every failure inside the try, including a bad header or bad gzip data, surfaces as
			// this one exception.
			throw new ComposeException("文件破损");
		}  finally {
			try {
				is.close();
			} catch(Exception e) {

			}
			try {
				gis.close();
			} catch(Exception e) {

			}
		}
	}


	/*
	将字节数组parm[]前两个字节按照小尾端模式转换成int类型数字
	*/
	private static int readUnsignedShortLE(byte[] parm) {
		// E.g. {0x10, 0x02} gives 16 + (2 << 8) = 528; a negative byte is lifted by 256 first so
		// it is not sign-extended.
		int foo = 0;
		for(int index=0;index<2;index++){
			int temp = parm[index]<0 ? parm[index]+256 : parm[index];
			foo += temp << index * 8;
		}

		return foo;
	}

	/**
	 * Chars are built low byte first, e.g. 0x41 0x00 gives 'A'; an odd last byte is dropped, and
	 * the BOM and CR are replaced rather than removed, so the length stays bytes / 2.
	 */
	private static char[] bytesToChars(byte[] b) {
		char[] chars  =new char[(b.length/2)];
		if(null != b && b.length != 0) {
			try{
				for(int i=0;i<b.length/2;i++){
					byte low = b[i*2];
					byte high = b[i*2+1];
					if(low == (byte) 0xff && high == (byte) 0xfe){//字节序标记替换为空格
						chars[i] = 32;
					}else if(low == (byte) 0x0d && high == (byte) 0x00){//回车替换为空格
						chars[i] = 32;
					}else
						chars[i] = (char)(low & 0x00ff | high << 8 & 0xff00);
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return chars;
	}


}
