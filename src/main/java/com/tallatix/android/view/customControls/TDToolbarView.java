/*
 * Builds a fixed-height toolbar: the constructor reads styled attributes once, then inflates one
 * of two layouts into this view according to the mode and styles the inflated root, back icon and
 * title. The views found during inflation are kept in fields so the public setters can later
 * change the title and the menu's text, color, visibility and click handler. Measuring always uses
 * the toolbar height dimension, whatever height the parent offers. The setters need a mode that
 * inflated a layout, because title-only mode leaves those fields null.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallatix.fenshu.R;

public class TDToolbarView extends FrameLayout {

    public TDToolbarView(Context context) {
        this(context,null);
    }

    public TDToolbarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TDToolbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by position within the styleable: 0 mode, 1 title, 2 title color, 3
        // divider flag, 4 background color, 5 back icon. Missing colors fall back to the common
        // toolbar color resources.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.U);
        try {
            mode = ta.getInt(0, MODE_NORMAL);
            title = ta.getString(1);
            showDivider = ta.getBoolean(3, false);
            backgroundColor = ta.getColor(4, ContextCompat.getColor(getContext(), R.color.comm_toolbar_color));
            titleColor = ta.getColor(2, ContextCompat.getColor(getContext(), R.color.comm_toolbar_title_color));
            backIconDrawable = ta.getDrawable(5);
        } finally {
            // Recycling in finally releases the array even if a read throws; it must not be
            // touched after this.
            ta.recycle();
        }
        // This is the fixed height that onMeasure imposes on every measure pass.
        toolbarHeight = getResources().getDimensionPixelOffset(R.dimen.comm_toolbar_height);
        updateViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        // Only the parent's mode is kept and the size is replaced, so EXACTLY yields exactly
        // toolbarHeight and AT_MOST caps the height at it.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(toolbarHeight, mode);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Each call inflates the chosen layout again and appends another divider when enabled; the
     * constructor calls it once.
     */
    public void updateViews() {
        switch (mode) {
            case MODE_NORMAL:
                inflateNormalLayout();
                break;
            case MODE_DOWNLOAD:
                inflateDownloadLayout();
                break;
            // In title-only mode nothing is inflated, so rootView, backIcon and titleView stay
            // null and the styling below is skipped unless they were set earlier.
            case MODE_TITLE_ONLY:
            default:
                break;
        }
        // The divider is added after the layout, so the FrameLayout draws it above the layout
        // along the bottom edge.
        if (showDivider) {
            addView(createDivider());
        }
        // Styling is skipped whenever no back icon was found, because it needs the views from an
        // inflated layout.
        if (backIcon == null) {
            return;
        }
        // The default arrow is set first and is replaced only when the attributes supplied a back
        // icon drawable.
        backIcon.setImageResource(R.drawable.iv_back_title);
        if (backIconDrawable != null) {
            backIcon.setImageDrawable(backIconDrawable);
        }
        rootView.setBackgroundColor(backgroundColor);
        titleView.setTextColor(titleColor);
        // An empty or missing title attribute leaves the layout's own text in place.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    /**
     * Returns a full-width bar as tall as the divider width dimension, pinned to the bottom by
     * gravity.
     */
    private View createDivider() {
        View v = new View(getContext());
        int w = getResources().getDimensionPixelOffset(R.dimen.comm_divider_width);
        int color = ContextCompat.getColor(getContext(), R.color.comm_toolbar_divider_color);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, w);
        lp.gravity = Gravity.BOTTOM;
        v.setLayoutParams(lp);
        v.setBackgroundColor(color);
        return v;
    }

    private void inflateNormalLayout() {
        // With this view as root, inflate attaches the layout at once and returns this view, so
        // the lookups search the new children.
        View view = inflate(getContext(), R.layout.include_comm_toolbar, this);
        rootView = view.findViewById(R.id.toolbar_root);
        backIcon = (ImageView) view.findViewById(R.id.toolbar_icon_back);
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        menuView = (TextView) view.findViewById(R.id.toolbar_menu);
    }

    private void inflateDownloadLayout() {
        // The download layout must contain the same four ids, or findViewById leaves the matching
        // fields null.
        View view = inflate(getContext(), R.layout.include_comm_download_toolbar, this);
        rootView = view.findViewById(R.id.toolbar_root);
        backIcon = (ImageView) view.findViewById(R.id.toolbar_icon_back);
        titleView = (TextView) view.findViewById(R.id.toolbar_title);
        menuView = (TextView) view.findViewById(R.id.toolbar_menu);
    }

    private View rootView;
    private ImageView backIcon;
    private TextView titleView;
    private TextView menuView;
    private int mode;
    private String title;
    private boolean showDivider;
    private int backgroundColor;
    private int titleColor;
    private Drawable backIconDrawable;
    private int toolbarHeight;

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setMenuText(CharSequence text) {
        menuView.setText(text);
        // The menu text is forced to white, whatever color the layout defined.
        menuView.setTextColor(Color.WHITE);
    }

    public void setMenuVisibility(int visibility) {
        menuView.setVisibility(visibility);
    }

    public void setMenuClickListener(OnClickListener listener) {
        menuView.setOnClickListener(listener);
    }

    /**
     * Values of the mode attribute read at index 0; any other value inflates nothing, just as
     * title-only mode does.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_TITLE_ONLY = 1;
    public static final int MODE_DOWNLOAD = 2;
}
