/*
 * Shortens the book intro to four lines when it lays out longer, and enables expanding it. The
 * text of the first four layout lines becomes bookDetailSub, and its last four characters are
 * dropped when the fourth line looks too long. The view is then capped at four lines, the expand
 * indicator is shown and the intro layout made clickable. With four or fewer lines, or on any
 * exception, bookDetailSub is cleared and expanding is disabled.
 */
package com.tallatix.android.view.bookstore;

import android.text.Layout;
import android.util.Log;
import android.view.View;

class IntroTruncateRunnable implements Runnable {
    final BookInfoActivity activity;

    IntroTruncateRunnable(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Needs a laid-out view, since the line count and line offsets come from its Layout.
        if (activity.introView.getLineCount() > 4) {
            try {
                int count = (int) (activity.introView.getWidth() / activity.introView.getTextSize());
                Layout layout = activity.introView.getLayout();
                String text = layout.getText().toString();
                String intro = "";
                for (int i = 0; i < 4; i++) {
                    intro = intro + text.substring(layout.getLineStart(i), layout.getLineEnd(i));
                }
                Log.v("intro", "contentFour=" + intro);
                int lastLineStart = layout.getLineStart(3);
                // The fourth line's length plus one, for example 23 for offsets 100 to 122. Since
                // 23 is more than 21, the last four characters are cut.
                int lastLineLength = layout.getLineEnd(3) - lastLineStart + 1;
                count -= 4;
                if (lastLineLength > count) {
                    activity.bookDetailSub = intro.substring(0, intro.length() - 4);
                } else {
                    activity.bookDetailSub = intro;
                }
                Log.v("intro", "bookDetailSub=" + activity.bookDetailSub);
                activity.introView.setText(activity.bookDetailSub);
                activity.introView.setMaxLines(4);
                activity.introExpandView.setVisibility(View.VISIBLE);
                activity.introLayout.setClickable(true);
            } catch (Exception ignored) {
                activity.bookDetailSub = null;
                activity.introExpandView.setVisibility(View.GONE);
                activity.introLayout.setClickable(false);
            }
        } else {
            activity.bookDetailSub = null;
            activity.introExpandView.setVisibility(View.GONE);
            activity.introLayout.setClickable(false);
        }
    }
}
