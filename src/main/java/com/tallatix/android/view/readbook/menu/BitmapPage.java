/*
 * Shows one book image at a time as a page. Each image is fetched by index from the shared static
 * BookReader.source. prevPage, nextPage and setPosition move the index, and index -1 stands for
 * the cover. loadCover falls back to image 0 when the source has no cover. draw centres the
 * current bitmap in the view and draws nothing while it is null.
 */
package com.tallatix.android.view.readbook.menu;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tallatix.android.view.readbook.cache.BookReader;

public class BitmapPage  extends TextPageLayout{

	
	public BitmapPage(BookReader activity) throws Exception {
		super(activity);
		// The field initializer sets index to 1 before this line runs, so a new page loads image 1
		// and not the cover.
		bitmap = BookReader.source.getImage(index);
	}
	
	@Override
	public void draw(Canvas canvas)
	{
		if(bitmap != null)
		{
			// Centres the bitmap vertically; e.g. a view height of 800 and a bitmap height of 600
			// give top 100.
			int top = (this.viewHeight - bitmap.getHeight())/2;
			canvas.drawBitmap(bitmap,this.viewWidth/2 - bitmap.getWidth()/2, top, null);
		}
	}
	
	private void loadCover()
	{
		if(BookReader.source.getCover() != null)
		{
			bitmap = BookReader.source.getCover();
			index = -1;
		}
		else
		{
			index = 0;
			bitmap = BookReader.source.getImage(index);
		}
	}

	@Override
	public boolean prevPage() {
		boolean bError = true;
		try {
			// At -1 there is nothing earlier, so the call changes nothing and still returns true.
			if (index > -1) {
				
				index--;
				if(index == -1)
				{
					loadCover();
				}
				else
					bitmap = BookReader.source.getImage(index);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The method returns true on success and false only when loading threw.
			bError = false;
		}

		return bError;
	}

	@Override
	public boolean nextPage() {
		boolean bError = true;
		try {
			// Stops at pageCount-1; e.g. with 10 pages the index never passes 9.
			if (index < (BookReader.source.getPageCount()-1)) {
				index++;
				bitmap = BookReader.source.getImage(index);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			bError = false;
		}
		
		return bError;
	}

	@Override
	public void setPosition(int startOffset) {
		
		this.index = startOffset;
		if(this.index == -1)
		{
			loadCover();
		}
		else
			bitmap = BookReader.source.getImage(index);
	}

	@Override
	public int getStartOffset() {
		return index;
	}

	protected int getImageBytes() {
		return BookReader.source.getPageCount();
	}

	protected byte[] readNextLine() {
		if(index == -1)
			return BookReader.source.getHeader();
		else
			return BookReader.source.getChunk(index);
	}

	@Override
	public String getPageText()
	{
		return textReader.title + "[" + (index+1) + "]";
	}
	
	public boolean readPrevLine() {
		return index <= 1;	
	}
	
	public boolean isLast()
	{
		return index >= (BookReader.source.getPageCount()-1);
	}
	
	public String describe()
	{
		return "【"+ index + "/" + getImageBytes() + "】";
	}

	private int index = 1;
	private Bitmap bitmap = null;
	
}
