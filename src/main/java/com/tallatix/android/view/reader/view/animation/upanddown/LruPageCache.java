/*
 * Maps an integer key to a laid-out page and evicts its eldest entry whenever an insertion pushes
 * the size past maxSize; with accessOrder true, the eldest entry is the least recently read or
 * written one.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

import java.util.LinkedHashMap;
import java.util.Map;

class LruPageCache extends LinkedHashMap<Integer, PageLayout> {

    private static final long serialVersionUID = -4060143444928732229L;
    final ReaderService.ChapterCache owner;
    final ReaderService service;
    final int maxSize;

    LruPageCache(ReaderService.ChapterCache chaptercache, int initialCapacity,
                 float loadFactor, boolean accessOrder, ReaderService service, int maxSize) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = chaptercache;
        this.service = service;
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<Integer, PageLayout> eldest) {
        // Checked after each put: with maxSize 3, adding a fourth entry returns true and drops
        // one.
        return size() > maxSize;
    }

}
