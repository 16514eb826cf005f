/*
 * Decides whether the system notification background is dark by inflating a sample notification
 * and reading its title text color. If that color lies 180 or more from black in RGB space, the
 * text is light and the background is taken as dark. The title is found by android.R.id.title.
 * Failing that, the view tree is walked with TitleColorVisitor, which writes the color into the
 * static textColor.
 */
package com.tallatix.android.common.download;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 通知栏颜色处理
 */
public class NotificationColors {
    private static final double MAX_COLOR_DISTANCE = 180.0;

    //
    // Test if the two colors are within 180 Euclidean distance in RGB space
    //
    private static boolean isColorClose(int color1, int color2) {
        // Force full alpha on both colors
        color1 |= 0xFF000000;
        color2 |= 0xFF000000;

        int dr = Color.red(color1) - Color.red(color2);
        int dg = Color.green(color1) - Color.green(color2);
        int db = Color.blue(color1) - Color.blue(color2);

        // Euclidean color distance square in RGB space
        int d = dr * dr + dg * dg + db * db;

        return Math.sqrt(d) < MAX_COLOR_DISTANCE;
    }

    static String dummyTitle = "DUMMY_TITLE";
    static int textColor;

    /**
     * 判断是否是暗色主题
     * @param context
     * @return
     */
    public static boolean isDarkBackground(Context context) {
        try {
            boolean isDarkTheme = !isColorClose(Color.BLACK, getTitleColor(context));
            return isDarkTheme;
        } catch(Exception e) {
            // 既然异常，就按照传统是亮色的处理
            return false;
        }
    }

    private static int getTitleColor(Context context) {
        return readTitleColor(context);
    }

    private static int readTitleColor(Context context) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification n = builder.setContentTitle(dummyTitle).build();
        ViewGroup cvg = (ViewGroup) n.contentView.apply(context, new FrameLayout(context));
        TextView title = (TextView) cvg.findViewById(android.R.id.title);

        // If no TextView holds the dummy title, textColor keeps its earlier static value,
        // initially 0. isColorClose treats 0 as black, which yields a light background.
        int textColor;
        if (title == null) {
            visitViews(cvg, new TitleColorVisitor());
            textColor = NotificationColors.textColor;
        } else {
            textColor = title.getCurrentTextColor();
        }
        return textColor;
    }

    /**
     * Depth-first walk that visits each parent before its children.
     */
    private static void visitViews(View v, ViewVisitor visitor) {
        if (v == null || visitor == null) {
            return;
        }
        visitor.visit(v);
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int N = vg.getChildCount();
            for (int i = 0; i < N; i++) {
                visitViews(vg.getChildAt(i), visitor);
            }
        }
    }

    interface ViewVisitor {
        public void visit(View v);
    }
}
