/*
 * Shows comment text with tag images in front of it. setCommentText reads tag as a bit set of
 * TAG_TOP, TAG_JING and TAG_REWARD. For each set bit, addSpan prepends a placeholder letter and a
 * space, and covers the letter with an ImageSpan that createSpan builds from the matching
 * drawable.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tallatix.fenshu.R;

public class CommentTextView extends TextView {
    /**
     * -1 has every bit set, so setCommentText tests for it first; without that test, all three
     * images would be added.
     */
    public static final int TAG_NONE = -1;
    public static final int TAG_TOP = 2;
    public static final int TAG_JING = 4;
    public static final int TAG_REWARD = 8;

    private static final String PLACEHOLDER = "S";
    private static final String SEPARATOR = " ";

    public CommentTextView(Context context) {
        super(context);
    }

    public CommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
    }

    // Prepends a placeholder character that is rendered as the tag image
    private void addSpan(SpannableStringBuilder builder, int tag){
        builder.insert(0, PLACEHOLDER + SEPARATOR);
        // Inserting at 0 pushes the text and any earlier spans to the right, so the new image is
        // leftmost. The span covers only the letter, leaving the space as a gap.
        builder.setSpan(createSpan(tag), 0, PLACEHOLDER.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private ImageSpan createSpan(int tag) {
        int resId = 0;
        if (tag == TAG_TOP) {
            resId = R.drawable.comment_top;
        } else if (tag == TAG_JING) {
            resId = R.drawable.comment_jing;
        } else if (tag == TAG_REWARD) {
            resId = R.drawable.comment_reward;
        }
        Drawable d = ContextCompat.getDrawable(getContext(), resId);
        // Bounds are set to the drawable's intrinsic size because ImageSpan draws the drawable
        // within its bounds.
        d.setBounds(0, 0, d.getIntrinsicWidth() ,d. getIntrinsicHeight());
        return new VerticalCenterImageSpan(d, getResources().getDimension(R.dimen.emoticon_span_offset));
    }

    public void setCommentText(CharSequence comment, int tag) {
        if (!TextUtils.isEmpty(comment)) {
            SpannableStringBuilder build = new SpannableStringBuilder(comment);

            if(tag != TAG_NONE){
                // Because each call prepends, checking in the order reward, jing, top yields top,
                // jing, reward on screen. For example, tag 6 shows the top image followed by the
                // jing image.
                if ((tag & TAG_REWARD) != 0) {
                    addSpan(build, TAG_REWARD);
                }
                if ((tag & TAG_JING) != 0) {
                    addSpan(build, TAG_JING);
                }
                if ((tag & TAG_TOP) != 0) {
                    addSpan(build, TAG_TOP);
                }
            }
            setText(build);
        } else {
            setText("");
        }
    }

}
