/*
 * Refills a ChapterBuffer while holding its lock: the previous window loads first, then the next,
 * each only when its prepare method returns true. A load failure stops the rest and is rethrown as
 * a ComposeException, with code 0 on the previous side and 2 on the next. Any failure then gets an
 * error location. The callback receives null on success or that exception.
 */
package com.tallatix.android.view.reader.chapter;

import com.tallatix.android.view.reader.core.exception.ComposeException;

/**
 * 加载任务
 * 
 */
class ChapterLoadTask implements Runnable {
	
	final ChapterBuffer loader;

	ChapterLoadTask(ChapterBuffer loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		synchronized (loader.lock) {
			loader.loading = true;
			
			try {
				if (loader.prepareLoadWindow()) {
					try {
						loader.loadPrevious();
					} catch (Exception ex) {
						if (!(ex instanceof ComposeException)) {
							ex = new ComposeException("readBace exception", 0);
						}
						
						throw (ComposeException)ex;
					}
				}
				
				if (loader.prepareNextWindow()) {
					try {
						loader.loadNext();
					} catch (Exception ex) {
						if (!(ex instanceof ComposeException)) {
							ex = new ComposeException("readForward exception", 2);
						}
						
						throw (ComposeException)ex;
					}
				}
				
				// 加载完毕回调处理
				if (loader.callback != null) {
					loader.callback.callBack(null);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				
				if (!(ex instanceof ComposeException)) {
					ex = new ComposeException("buffer exception");
				}
				
				((ComposeException)ex).setErrorLocation(loader.loadChapterNum, loader.loadOffset, loader.getPosition());
				
				if (loader.callback != null) {
					loader.callback.callBack(ex);
				}
			} finally {
				// Cleared after every run, success or not, so a callback is invoked by one run at
				// most, and loading drops back to false.
				loader.callback = null;
				loader.loading = false;
			}
		}
	}
}
