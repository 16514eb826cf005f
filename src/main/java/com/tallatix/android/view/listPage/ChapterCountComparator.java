/*
 * Orders chapter-count records from most chapters to fewest for sorting, with equal counts
 * comparing as 0.
 */
package com.tallatix.android.view.listPage;

import com.tallatix.android.model.json.result.BatchDownloadListResultDiscounts;

import java.util.Comparator;

class ChapterCountComparator implements Comparator {
    final BatchDownloadActivity activity;

    ChapterCountComparator(BatchDownloadActivity batchdownloadactivity) {
        activity = batchdownloadactivity;
    }

    @Override
    public int compare(Object obj, Object obj1) {
        return compareChapterCount((BatchDownloadListResultDiscounts)obj, (BatchDownloadListResultDiscounts)obj1);
    }

    /**
     * Example: counts 30 and 12 give -1, so 30 sorts first; 12 and 30 give 1; 12 and 12 give 0.
     */
    public int compareChapterCount(BatchDownloadListResultDiscounts batchdownloadlistresultdiscounts, BatchDownloadListResultDiscounts batchdownloadlistresultdiscounts1) {
        if (batchdownloadlistresultdiscounts.getChapterCount() > batchdownloadlistresultdiscounts1.getChapterCount())
            return -1;
        return batchdownloadlistresultdiscounts.getChapterCount() != batchdownloadlistresultdiscounts1.getChapterCount() ? 1 : 0;
    }

}
