/*
 * Abstract source of book bytes and metadata that BookReader reads pages from. BookReader passes a
 * file byte offset as off in read and treats a TYPE_NONE (-1) result as data that will arrive
 * later through the BufferListener held here. getHeader, getEncoding and getChunk have defaults
 * (null, -1, null) that subclasses may override.
 */
package com.tallatix.android.view.readbook.cache;

import android.graphics.Bitmap;

import java.util.Vector;

/**
 * 书籍文件源
 * 
 */
public abstract class BookSource {
	public boolean available;
	BufferListener listener;

	/**
	 * 读取文件内容
	 * 
	 * @param b
	 * @param off
	 * @param len
	 * @return int
	 */
	public abstract int read(byte[] b, int off, int len);

	/**
	 * 获得文件的页数
	 * 
	 * @return int
	 */
	public abstract int getPageCount();

	/**
	 * 获得文件长度
	 * 
	 * @return
	 */
	public abstract int getLength();

	/**
	 * 获得文件的章节
	 * 
	 * @return Vector
	 */
	public abstract Vector getChapters();

	public abstract boolean hasMore();

	public abstract String getName();

	public abstract String getTitle();

	public abstract String getAuthor();

	public byte[] getHeader() {
		return null;
	}

	public byte getEncoding() {
		return -1;
	}

	public abstract boolean isCompressed();

	public abstract Vector getImages();

	public abstract Bitmap getCover();

	public abstract Bitmap getImage(int index);

	public byte[] getChunk(int chunk) {
		return null;
	}

	public abstract void close();

	public BufferListener getListener() {
		return this.listener;
	}

	/**
	 * Holds a single listener; PageBuffer.load replaces it before each read.
	 */
	public void setListener(BufferListener listener) {
		this.listener = listener;
	}
}
