/*
 * Callback through which a source delivers bytes it read asynchronously.
 */
package com.tallatix.android.view.readbook.cache;

/**
 * 文件数据读取回调
 * 
 */
public interface BufferListener {
	
	public static final int STATUS_EOF = -2;
	
	public void onDataRead(byte[] data, int offset, int size);
	
}
