/*
 * Opens a book package with BookPackReader, decodes its header bytes into a cover bitmap, and
 * passes the reader's metadata and chapter data through to callers. When neither
 * hasEncryptedChapters nor hasFreeChapters is set, byte reads are served from a 64 KB buffer
 * holding two consecutive 32 KB blocks. read copies from that buffer when the requested block is
 * loaded. Otherwise it records the request as pending, moves the window through schedulePrefetch
 * and returns -1, after which a PageLoadTask thread loads the blocks and hands the bytes to the
 * listener's onDataRead. The window fields are shared with that thread and are changed only inside
 * synchronized methods.
 */
package com.tallatix.android.view.readbook.cache;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Vector;

@NBSInstrumented
public class BitmapPageCache
  extends BookSource
{
  private static final int DIRECTION_BACKWARD = 0;
  private static final int DIRECTION_FORWARD = 1;
  BookPackReader bookFile;
  /**
   * First block held at the start of buffer; -1 until the first load.
   */
  private int loadedBlock;
  /**
   * Number of 32 KB blocks read accepts as being in the buffer.
   */
  private int windowSize;
  private byte[] rawData;
  private Vector titles;
  private Vector paragraphs;
  private Vector imageList;
  private Bitmap cachedBitmap;
  private Vector linkList;
  private String path;
  private Bitmap coverBitmap;
  private int blockCount;
  /**
   * hasPendingRead, pendingOffset and pendingLength hold one deferred read, which flushPendingRead
   * replays once the window is loaded.
   */
  private boolean hasPendingRead;
  private int pendingOffset;
  private int targetBlock;
  /**
   * 1 when the window last moved to a higher block, 0 when it moved lower; adjustWindow uses it to
   * choose which neighbour to prefetch.
   */
  private int direction;
  private boolean loading;
  private int pendingLength;
  private byte[] buffer;
  /**
   * Number of valid bytes in buffer, below 65536 when the window reaches the end of the book data.
   */
  private int loadedLength;

  public BitmapPageCache(String path)
    throws Exception
  {
    this.path = path;
    openBook(path);
  }

  private void openBook(String path)
    throws Exception
  {
    this.bookFile = new BookPackReader();
    // If parsing fails, the reader is dropped and the constructor throws.
    if (!this.bookFile.parseBook(path))
    {
      this.bookFile = null;
      throw new Exception();
    }
    try
    {
      // A cover that fails to decode is only logged, so the book still opens with a null cover.
      if (this.bookFile.getHeaderBytes() != null)
        this.coverBitmap = decodeBitmap(this.bookFile.getHeaderBytes(), 0, this.bookFile.getHeaderBytes().length);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    // The block window is set up only for books with neither flag; for other books the window
    // fields keep their defaults and no buffer is allocated.
    if (!this.bookFile.hasEncryptedChapters)
    {
      if (!this.bookFile.hasFreeChapters)
      {
        this.windowSize = 2;
        this.hasPendingRead = false;
        this.loading = false;
        this.loadedBlock = -1;
        this.buffer = new byte[65536];
        // Ceiling division into 32 KB blocks: a pageCount of 100000 gives (100000 + 32767) / 32768
        // = 4 blocks.
        this.blockCount = ((this.bookFile.pageCount + 32768 - 1) / 32768);
        this.rawData = this.bookFile.chunkBuffer;
      }
    }
    System.gc();
  }

  @Override
  public String getName()
  {
    return this.bookFile.bookTitle;
  }

  @Override
  public int getLength()
  {
    // Compressed books report their chapter count; the others report pageCount, the byte range
    // that read accepts.
    return isCompressed() ? this.bookFile.chapterIndex.size() : this.bookFile.pageCount;
  }

  @Override
  public String getAuthor()
  {
    return this.path;
  }

  @Override
  public Bitmap getCover()
  {
    return this.coverBitmap;
  }

  @Override
  public String getTitle()
  {
    return this.bookFile.author;
  }

  @Override
  public Vector getChapters()
  {
    return this.bookFile.chapterKeys;
  }

  @Override
  public Vector getImages()
  {
    return this.bookFile.chapterNames;
  }

  public byte[] getRawData()
  {
    return this.rawData;
  }

  public int getWordCount()
  {
    return this.bookFile.wordCount;
  }

  public Vector getPageList()
  {
    return this.bookFile.chapterIndex;
  }

  @Override
  public int getPageCount()
  {
    return this.bookFile.chapterIndex.size();
  }

  public String getFormat()
  {
    return this.bookFile.isbn;
  }

  public String getPublisher()
  {
    return this.bookFile.category;
  }

  public Bitmap getCachedBitmap()
  {
    return this.cachedBitmap;
  }

  public String getSource()
  {
    return this.bookFile.publishDate;
  }

  public int getBlockCount()
  {
    return this.blockCount;
  }

  public boolean isStreamed()
  {
    return this.bookFile.hasEncryptedChapters;
  }

  public boolean isLocked()
  {
    return this.bookFile.hasFreeChapters;
  }

  public String getLanguage()
  {
    return this.bookFile.description;
  }

  public Vector getBookmarks()
  {
    return this.bookFile.chapterIds;
  }

  public Vector getNotes()
  {
    return this.bookFile.chapterLengths;
  }

  public Vector getChapterOffsets()
  {
    return this.bookFile.chapterOffsets;
  }

  public String getEditor()
  {
    return this.bookFile.coverUrl;
  }

  public String getDescription()
  {
    return this.bookFile.publisher;
  }

  @Override
  public boolean hasMore()
  {
    return this.bookFile.isOpen();
  }

  @Override
  public void close()
  {
    // The null check lets close run more than once.
    if (this.bookFile != null)
      this.bookFile.close();
    this.bookFile = null;
    this.buffer = null;
  }

  @Override
  public Bitmap getImage(int index)
  {
    byte[] data = this.bookFile.readChapter(index);
    Bitmap bitmap = null;
    try
    {
      // A missing chapter or a failed decode yields null, because every throwable is caught here.
      bitmap = decodeBitmap(data, 0, data.length);
    }
    catch (Throwable ignored)
    {
    }
    return bitmap;
  }

  @Override
  public byte[] getHeader()
  {
    return this.bookFile.getHeaderBytes();
  }

  @Override
  public byte[] getChunk(int index)
  {
    return this.bookFile.readChapter(index);
  }

  @Override
  public boolean isCompressed()
  {
    // True when either reader flag is set, which are exactly the books that skip the block window.
    return isStreamed() || isLocked();
  }

  // Moves the two-block window to the given block and starts a loader thread if none is running.
  private synchronized void schedulePrefetch(int block)
  {
    this.targetBlock = block;
    // Clamps the window so that both blocks exist: with 4 blocks, a request for block 3 becomes
    // block 2; with a single block, -1 is then raised to 0.
    if (1 + (1 + this.targetBlock) > this.blockCount)
      this.targetBlock = (-2 + this.blockCount);
    if (this.targetBlock < 0)
      this.targetBlock = 0;
    if (this.loadedBlock != this.targetBlock)
    {
      if (this.targetBlock > this.loadedBlock)
        this.direction = 1;
      else
        this.direction = 0;
      // While a loader is running, only targetBlock changes; the running task loads whatever
      // target is set when it takes the lock.
      if (!this.loading)
      {
        this.loading = true;
        new Thread(new PageLoadTask(this)).start();
      }
    }
  }

  public synchronized void flushPendingRead()
  {
    loadWindow();
    if (this.hasPendingRead)
    {
      byte[] data = new byte[this.pendingLength];
      int count = read(data, this.pendingOffset, this.pendingLength);
      // A read that misses the window again is reported to the listener as -2 rather than -1.
      if (count == -1)
        count = -2;
      getListener().onDataRead(data, this.pendingOffset, count);
      this.hasPendingRead = false;
    }
    // Clearing the flag lets the next schedulePrefetch start a new loader thread.
    this.loading = false;
  }

  // Fills the buffer with the two 32 KB blocks starting at targetBlock, reusing blocks already loaded.
  public synchronized void loadWindow()
  {
    int i = 0;
    int k = 2;
    if (this.loadedBlock != this.targetBlock)
    {
      if (this.loadedBlock == -1)
      {
        // First load: reads both blocks, then trims loadedLength at the end of the data, e.g. with
        // pageCount 100000 and target 2, 100000 - 65536 = 34464.
        for (int j = this.targetBlock; j < 2 + this.targetBlock; ++j)
          this.bookFile.readChapterInto(this.buffer, 32768 * (j - this.targetBlock), j);
        this.loadedBlock = this.targetBlock;
        this.loadedLength = 65536;
        if (this.targetBlock * 32768 + this.loadedLength > this.bookFile.pageCount)
          this.loadedLength = (this.bookFile.pageCount - this.targetBlock * 32768);
      }
      else if (this.targetBlock < this.loadedBlock)
      {
        int shift = this.loadedBlock - this.targetBlock;
        // Moving back by one block copies slot 0 to slot 1 and then reads only the new block into
        // slot 0; a shift of 2 or more rereads both blocks.
        if (shift < 2)
          for (; i < 2 - shift; ++i)
            System.arraycopy(this.buffer, 32768 * (2 - shift - 1 - i), this.buffer, 32768 * (1 - i), 32768);
        if (shift < 2)
          k = shift;
        for (int n = this.targetBlock; n < this.targetBlock + k; ++n)
          this.bookFile.readChapterInto(this.buffer, 32768 * (n - this.targetBlock), n);
        this.loadedBlock = this.targetBlock;
        this.loadedLength = 65536;
      }
      else if (this.targetBlock > this.loadedBlock)
      {
        int start = this.targetBlock;
        int shift = this.targetBlock - this.loadedBlock;
        int count = shift < 2 ? shift : 2;
        // Moving forward by one block copies slot 1 to slot 0 and reads one block into slot 1; for
        // target 3 after 2, block 4 lands at offset 32768.
        if (shift < 2)
        {
          for (int m = 0; m < 2 - shift; ++m)
            System.arraycopy(this.buffer, 32768 * (shift + m), this.buffer, 32768 * m, 32768);
          start += 2 - shift;
        }
        for (; i < count; ++i)
          this.bookFile.readChapterInto(this.buffer, 32768 * (start - this.targetBlock + i), i + start);
        this.loadedBlock = this.targetBlock;
        this.loadedLength = 65536;
        if (this.targetBlock * 32768 + this.loadedLength > this.bookFile.pageCount)
          this.loadedLength = (this.bookFile.pageCount - this.targetBlock * 32768);
      }
    }
  }

  // Returns -1 when the block is not in the buffer yet; the read is then finished on the loader thread.
  @Override
  public synchronized int read(byte[] target, int offset, int length)
  {
    int count = 0;
    // Offsets must lie in [0, pageCount - 2) and lengths may not exceed one block; otherwise 0 is
    // returned and nothing is copied.
    if ((offset < this.bookFile.pageCount - 2) && (offset >= 0) && (length <= 32768))
    {
      int j = offset / 32768;
      int i = offset % 32768;
      if ((this.loadedBlock >= 0) && (this.loadedBlock < this.blockCount) && (j >= this.loadedBlock) && (j < this.loadedBlock + this.windowSize))
      {
        // Buffer position of the offset: with loadedBlock 1 and offset 70000, j is 2, i is 4464,
        // and k is 32768 + 4464 = 37232.
        int k = (j - this.loadedBlock) * 32768 + i;
        if (k + length <= this.loadedLength)
          count = length;
        else if (this.loadedBlock * 32768 + this.loadedLength >= this.bookFile.pageCount)
          count = this.loadedLength - k;
        System.arraycopy(this.buffer, k, target, 0, count);
        adjustWindow(k, count);
      }
      else
      {
        requestRead(j, offset, length);
        count = -1;
      }
    }
    return count;
  }

  private synchronized void adjustWindow(int position, int length)
  {
    // Prefetches the previous block when reading inside the first third of the window, and the
    // next block when past two thirds; with 65536 loaded bytes the limits are 21845 and 43690.
    if ((this.direction == 0) && (position < this.loadedLength / 3))
      schedulePrefetch(-1 + this.loadedBlock);
    else if ((this.direction == 1) && (position > 2 * this.loadedLength / 3))
      schedulePrefetch(1 + this.loadedBlock);
  }

  private void requestRead(int block, int offset, int length)
  {
    // Only one request is kept, so a later miss overwrites an earlier one that has not been
    // delivered yet.
    this.hasPendingRead = true;
    this.pendingOffset = offset;
    this.pendingLength = length;
    schedulePrefetch(block);
  }

  private Bitmap decodeBitmap(byte[] data, int offset, int length)
  {
    Bitmap bitmap;
    try
    {
      // The decode goes through the instrumentation wrapper around BitmapFactory.decodeByteArray;
      // any throwable, including one caused by a failed decode, yields null.
      bitmap = Bitmap.createBitmap(NBSBitmapFactoryInstrumentation.decodeByteArray(data, offset, length));
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      bitmap = null;
    }
    return bitmap;
  }
}
