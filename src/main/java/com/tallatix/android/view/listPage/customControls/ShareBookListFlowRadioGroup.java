/*
 * Lays radio buttons out as a grid of equal cells that wraps into rows. onMeasure measures each
 * non-GONE RadioButton child at its natural size and takes the largest width and height as the
 * cell. It fits as many columns as the given width allows and turns the leftover width into gaps
 * between columns. It keeps the measured buttons in a list, which onLayout then places cell by
 * cell.
 */
package com.tallatix.android.view.listPage.customControls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tallatix.android.common.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FlowRadioGroup is a lot like A RadioGroup, but it automatically wrap child RadioButton line by line.
 */
public class ShareBookListFlowRadioGroup extends RadioGroup {

    private int horizontalSpacing;
    private int verticalSpacing = ToolUtils.dpToPx(10.0F);
    private int itemWidth;
    private int itemHeight;
    private int columns;

    /**
     * Filled by onMeasure and read by onLayout, so each layout places the set collected by the
     * latest measure pass.
     */
    List<RadioButton> buttons = new ArrayList<RadioButton>();

    public ShareBookListFlowRadioGroup(Context context) {
        this(context,null);
    }
    public ShareBookListFlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int suggestWidth = MeasureSpec.getSize(widthMeasureSpec);
        int childCount = getChildCount();

        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            itemWidth = 0;
            itemHeight = 0;
            buttons.clear();

            //collect all visible RadioButton children
            for (int i = 0; i< childCount; i++) {
                View aChild = this.getChildAt(i);
                if (aChild instanceof RadioButton) {
                    RadioButton rb = (RadioButton)aChild;
                    int v = rb.getVisibility();
                    //find the max width and height among all children
                    if ( v != View.GONE) {
                        // measure(0, 0) passes UNSPECIFIED specs, so each button reports its
                        // natural size whatever the parent width.
                        rb.measure(0, 0);
                        int width = rb.getMeasuredWidth();
                        int height = rb.getMeasuredHeight();

                        if (itemWidth < width) {
                            itemWidth = width;
                        }
                        if (itemHeight < height) {
                            itemHeight = height;
                        }
                        buttons.add(rb);
                    }
                }
            }

            //compute the suggestion, let every row will conain (columns) child
            columns = itemWidth > 0 ? Math.max(1, suggestWidth / itemWidth) : 1;
            // Example: a width of 1000 with 300-wide cells gives 1000 / 300 = 3 columns and (1000
            // - 900) / 2 = 50 px between them. A cell wider than the whole width still gets one
            // column.
            if (columns > 1) {
                horizontalSpacing = (suggestWidth - columns * itemWidth) / (columns -1);
            }
            // rows is computed from childCount rather than from buttons. For example, 7 children
            // in 3 columns give ceil(7 / 3) = 3 rows, so the height is 3 cells plus 2 vertical
            // gaps.
            int rows = (int)Math.ceil((float)childCount / columns);

            //compute height
            int requiredHeight = rows * itemHeight + ((rows -1) * verticalSpacing);

            setMeasuredDimension(suggestWidth, requiredHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int row = 0;
        int col = 0;
        int x = 0;
        int y = 0;

        int count = buttons.size();
        for (int i = 0; i < count; i++) {
            RadioButton rb = buttons.get(i);
            rb.layout(x,y, x + itemWidth, y + itemHeight);

            //decide the next x,y
            col ++;
            // x and y advance only while buttons remain. After every columns-th button, x returns
            // to 0 and y moves down by one cell plus verticalSpacing; with 3 columns, button 3
            // starts row 1 at x 0.
            if (i + 1 < count) {
                x = col * (itemWidth + horizontalSpacing);

                if ((i + 1) % columns == 0) {
                    col = 0;
                    x = 0;
                    row ++;
                    y = row * (itemHeight + verticalSpacing);
                }
            }
        }
    }
}
