/*
 * Runnable that a background thread runs so BitmapPageCache loads its window and delivers the
 * pending read.
 */
package com.tallatix.android.view.readbook.cache;

class PageLoadTask
  implements Runnable
{
  final BitmapPageCache owner;

  PageLoadTask(BitmapPageCache owner)
  {
    this.owner = owner;
  }

  @Override
  public void run()
  {
    this.owner.flushPendingRead();
  }
}
