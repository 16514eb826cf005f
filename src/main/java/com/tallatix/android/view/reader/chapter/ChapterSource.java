package com.tallatix.android.view.reader.chapter;

import com.tallatix.android.view.reader.layout.PageElement;

/**
 * 页数据源,通过此类获取页元素
 * 
 */
public abstract class ChapterSource {

	/**
	 * operation flags
	 */
	static final int MODE_FORWARD = 0;
	static final int MODE_BACKWARD = 1;

	/**
	 * data source file
	 */
	String path = null;

	/**
	 * how many characters to load
	 */
	int batchSize = 0;

	/**
	 * use to seek file position
	 */
	int offset = 0;

	/**
	 * operation flag
	 */
	int direction = MODE_FORWARD;

	/**
	 * total number of elements in the chapter
	 */
	int totalSize = 0;

	/**
	 * Offset and batchSize count elements (characters), not bytes; direction is MODE_FORWARD or
	 * MODE_BACKWARD.
	 */
	public void configure(String path, int batchSize, int offset, int direction) {
		this.path = path;
		this.batchSize = batchSize;
		this.offset = offset;
		this.direction = direction;
	}

	/**
	 * 加载当前页所有元素
	 */
	public abstract PageElement[] loadElements() throws Exception;

	/**
	 * 计算页数据总大小
	 */
	public abstract int computeTotalSize();

}
