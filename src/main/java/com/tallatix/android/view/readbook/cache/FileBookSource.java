/*
 * Serves byte ranges of a file through a single forward-only data stream from FileSource. position
 * records the stream's current offset: reads at or after it skip forward, and reads before it
 * reopen the stream and skip from the start. Most metadata getters return fixed empty values, the
 * name is taken from the path, and the author getter returns the path itself. close releases the
 * stream and file, after which hasMore is false.
 */
package com.tallatix.android.view.readbook.cache;

import android.graphics.Bitmap;

import java.io.DataInputStream;
import java.util.Vector;

public class FileBookSource extends BookSource {
	private DataInputStream stream;
	private FileSource bookFile;
	
	private int position;
	private final int n=1024*16;
	private int totalLength;
	
	private String path;
	
	public FileBookSource(String path) throws Exception{
		position=0;
		this.path=path;
		// A failed open is reported only as a bare Exception.
		if (!open(path))
			throw new Exception();
	}
	
	private boolean open(String path){
		try{
			bookFile = new FileSource(path);			
		    stream = bookFile.openDataStream();
		    totalLength=(int)bookFile.length();
		    return true;
		}catch (Exception e){return false;}
	}
	@Override
	public Bitmap getCover(){return null;}
	@Override
	public String getName(){
		String name = null;
		if (path!=null)
		{
			// For example '/sd/book.txt' gives 'book'; in '/sd/v1.0/book' the last dot comes
			// before the last slash, so 'book' is used whole.
			int start = path.lastIndexOf('/');
			int end = path.lastIndexOf('.');
			// no extension: use the whole file name
			if (end <= start) end = path.length();
			name = path.substring(start+1, end);
		}
		else
			name = path;
		return name;
	}
	@Override
	public void close(){
		try{
			if (stream!=null) stream.close();
			if (bookFile!=null) bookFile.close();
			stream=null;
			bookFile=null;
		}catch(Exception ex){ex.printStackTrace();}
	}
	
	@Override
	public Vector getImages(){return new Vector();}
	
	@Override
	public String getTitle(){
		return "未知";
	}
	
	@Override
	public Bitmap getImage(int index){return null;}
	@Override
	public String getAuthor(){
		return path;
	}
	@Override
	public boolean hasMore(){
		boolean hasMore=false;
		if (bookFile==null) return false;
		hasMore=bookFile.isOpened();
		return hasMore;
	}	
	@Override
	public int getLength(){return totalLength;}
	@Override
	public int read(byte[] outArray, int offset, int length){
		// Offsets outside 0..totalLength copy nothing and return 0.
		if (offset<0 || offset > totalLength) return 0;
		//seek to position
		if (offset < position) 
		{
			seek(offset, true);
			position=0;
		}
		else seek(offset - position, false);
		// Clamp to the bytes left: offset 900 with 200 requested in a 1000-byte file reads 100.
		if (offset + length > totalLength) length = totalLength - offset;
		// read data
		byte[] buffer=new byte[length];
		// Reads shorter than 16 KiB go in one call; longer ones go in 16 KiB blocks plus a
		// remainder, so 40,000 bytes is two blocks of 16,384 and a rest of 7,232.
		if (n > length)
		{
			try{
        		stream.read(buffer);
        	}
        	catch(java.io.IOException ioEx)
        	{
        		ioEx.printStackTrace();
        	}
		}
		else
		{
			int blockCount = length / n;
			int pos=0;
			for(int i=0; i<blockCount; i++)
			{
				byte[] block = new byte[n];
				try{
	        		stream.read(block);
	        		System.arraycopy(block, 0, buffer, pos, n);
	        		pos+=n;
	        	}
	        	catch(java.io.IOException ioEx)
	        	{
	        		ioEx.printStackTrace();
	        	}
			}
			{
				int lengthRest = length - pos;
				byte[] block = new byte[lengthRest];
				try{
	        		stream.read(block);
	        		System.arraycopy(block, 0, buffer, pos, lengthRest);
	        	}
	        	catch(java.io.IOException ioEx)
	        	{
	        		ioEx.printStackTrace();
	        	}
	        
			}
		}
		// Data lands at the start of outArray whatever the offset, and any part of outArray beyond
		// the data keeps its earlier contents.
		System.arraycopy(buffer, 0, outArray, 0, buffer.length);
		position=offset+buffer.length;
		System.gc();
		// The return value is the array length, not the number of bytes read.
		return outArray.length;
	}
	
	@Override
	public byte getEncoding()
	{
		byte b = -1;
		try
		{
			// Reading one byte advances the stream, so position is kept in step for the next
			// read's seek; on an I/O error -1 is returned.
			b = stream.readByte();
			position++;
			
		}catch(java.io.IOException ex){ex.printStackTrace();}
		return b;
	}
	@Override
	public Vector getChapters(){
		return new Vector();
	}
	@Override
	public int getPageCount(){
		return 0;
	}
	@Override
	public boolean isCompressed(){
		return false;
	}
	
	private void reopen(){
		try{
		stream.close();
	    stream = bookFile.openDataStream();
		}catch(Exception ex){ex.printStackTrace();}
	}
	/**
	 * With reopenFile the offset counts from the file start; otherwise it counts from the current
	 * position.
	 */
	private void seek(int offset, boolean reopenFile)
	{
		if (reopenFile)
		{
			reopen();
			StreamUtil.skipBytes(stream, offset);
		}
		else
		{
			StreamUtil.skipBytes(stream, offset);
		}
	}
}
