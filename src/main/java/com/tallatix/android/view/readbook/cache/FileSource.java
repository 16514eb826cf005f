/*
 * Keeps a file path and hands out fresh input streams that start at the beginning of the file,
 * holding at most one FileInputStream and one DataInputStream; opening either kind again first
 * closes the previous stream of that kind. close shuts both and marks the source closed.
 */
package com.tallatix.android.view.readbook.cache;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * umd文件源
 * 
 */
public class FileSource {
	/** 文件路径 */
	private String filePath = null;
	/** 文件 */
	private File file = null;
	/** FileInputStream */
	private FileInputStream fis = null;
	/** DataInputStream */
	private DataInputStream dis = null;
	/** 文件是否已打开 */
	boolean opened = false;

	/**
	 * Only builds a File; nothing is opened, so opened is true even for a path that does not
	 * exist.
	 */
	public FileSource(String filePath) throws IOException {
		this.filePath = filePath;
		this.file = new File(filePath);
		this.opened = true;
	}

	/**
	 * @return opened
	 */
	public boolean isOpened() {
		return this.opened;
	}

	/**
	 * @return FileInputStream
	 * @throws IOException
	 */
	public InputStream openStream() throws IOException {
		// A failure closing the old stream is printed and a new one is opened anyway; a caller
		// still holding the old stream finds it closed.
		if (this.fis != null) {
			try {
				this.fis.close();
				this.fis = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.fis = new FileInputStream(this.filePath);
		return this.fis;
	}

	public DataInputStream openDataStream() throws IOException {
		if (this.dis != null) {
			try {
				this.dis.close();
				this.dis = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		this.dis = new DataInputStream(new FileInputStream(this.filePath));
		return this.dis;
	}

	/**
	 * 返回文件的长度
	 * 
	 * @return
	 * @throws IOException
	 */
	public long length() throws IOException {
		// File.length gives 0 for a missing file rather than throwing.
		return this.file.length();
	}

	/**
	 * 关闭文件
	 * 
	 * @throws IOException
	 */
	public void close() throws IOException {
		// opened turns false first, so it stays false even if a close throws.
		this.opened = false;
		if (this.dis != null) {
			this.dis.close();
			this.dis = null;
		}

		if (this.fis != null) {
			this.fis.close();
			this.fis = null;
		}
	}
}
