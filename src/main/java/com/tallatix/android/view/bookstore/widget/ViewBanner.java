/*
 * A banner carousel: a ViewPager of Glide-loaded image views sized to the screen width, with an
 * IndicatorLayout in the bottom-right corner. setBanners repeats short lists into copies, builds
 * one ImageView per entry, hands the views to BannerPagerAdapter and moves the pager to index
 * itemCount * 100. It then starts an AutoScrollHandler that advances one page every four seconds
 * while autoScrolling is set. A tap on a banner posts an EventMessage with code 4097 and the
 * banner's URL on the default EventBus. startAutoScroll and stopAutoScroll do nothing until
 * setBanners has received a non-empty list.
 */
package com.tallatix.android.view.bookstore.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.BannerBean;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.view.bookstore.adapter.BannerPagerAdapter;
import com.tallatix.fenshu.R;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ViewBanner extends FrameLayout implements View.OnClickListener {
    private static final long AUTO_SCROLL_DELAY_MS = 4000;
    /**
     * The pager height is the screen width divided by this value, minus 1 px. Example: a width of
     * 1080 gives 419 px.
     */
    private static final float ASPECT_RATIO = 2.5714285F;
    private ViewPager viewPager;
    private IndicatorLayout indicator;
    private BannerPagerAdapter bannerAdapter;
    private boolean autoScrolling;
    /**
     * When true, AutoScrollHandler skips the page change but keeps rescheduling. It is
     * package-private, so other classes in this package can set it.
     */
    boolean suspended;

    /**
     * Number of pages in the adapter
     */
    private int itemCount;
    private boolean hasBanners;
    private AutoScrollHandler autoScrollHandler;
    CountDownTimer countDownTimer;
    /**
     * Number of copies
     */
    private int copies = 1;

    public ViewBanner(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        initViews();
    }

    public ViewBanner(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        initViews();
    }

    public ViewBanner(Context paramContext) {
        super(paramContext);
        initViews();
    }

    private void initViews() {
        int screenWidth = ToolUtils.getScreenWidth();
        viewPager = new ViewPager(getContext());
        indicator = new IndicatorLayout(getContext());
        bannerAdapter = new BannerPagerAdapter();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(screenWidth, (int) (screenWidth / ASPECT_RATIO) - 1);
        viewPager.setLayoutParams(params);
        viewPager.setAdapter(bannerAdapter);

        params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, ToolUtils.dpToPx(28));
        params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        params.rightMargin = ToolUtils.dpToPx(16);
        indicator.setGravity(Gravity.CENTER_VERTICAL);
        indicator.setLayoutParams(params);
        addView(viewPager);
        addView(indicator);
    }

    /**
     * Start auto scroll timer
     */
    public void startAutoScroll() {
        // Removing any pending message 0 first keeps a single tick queued even when this is called
        // repeatedly.
        if (hasBanners) {
            this.autoScrolling = true;
            if (autoScrollHandler == null)
                autoScrollHandler = new AutoScrollHandler();
            autoScrollHandler.removeMessages(0);
            autoScrollHandler.sendEmptyMessageDelayed(0, AUTO_SCROLL_DELAY_MS);
        }
    }

    /**
     * stop auto scroll timer
     */
    public void stopAutoScroll() {
        // Clears autoScrolling so a tick already running does not reschedule, and drops the queued
        // tick.
        if (hasBanners) {
            if (null != autoScrollHandler) {
                this.autoScrolling = false;
                autoScrollHandler.removeMessages(0);
            }
        }
    }

    /**
     * Recycle the bitmap in the View
     */
    public void recycleBitmaps() {
        stopAutoScroll();
        // Each adapter view must be an ImageView whose drawable is a GlideBitmapDrawable or null
        // for these casts. Auto scroll is stopped first so no tick moves to a recycled image.
        for (View view : bannerAdapter.getViews()) {
            GlideBitmapDrawable bd = (GlideBitmapDrawable) ((ImageView) view)
                    .getDrawable();
            if (bd != null) {
                Bitmap bitmap = bd.getBitmap();
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        }
    }

    /**
     * see whether is empty
     */
    public boolean isEmpty() {
        return bannerAdapter.getViewCount() == 0;
    }

    /**
     * set data
     */
    public void setBanners(List<BannerBean> beans) {
        List<BannerBean> _beans = new ArrayList<BannerBean>();
        // Lists shorter than four are repeated: one banner 4 times, two or three banners twice.
        // Example: 3 banners give 6 pages with copies 2.
        if (beans.size() < 4)
            copies = beans.size() >= 2 ? 2 : 4;
        for (int i = 0; i < copies; i++) {
            _beans.addAll(beans);
        }
        try {
            // An empty result leaves hasBanners unchanged, so auto scroll stays off after a first
            // empty call.
            if (_beans.size() > 0) {
                hasBanners = true;
                viewPager.setVisibility(View.VISIBLE);
            }
            itemCount = _beans.size();
            List<View> views = new ArrayList<>();
            for (BannerBean bean : _beans) {
                ImageView view = new ImageView(getContext());
                android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                view.setTag(bean);
                view.setOnClickListener(this);
                view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                view.setBackgroundResource(R.color.image_placeholder_color);
                Glide
                        .with(getContext())
                        .load(bean.getImg())
                        .centerCrop().into(view);

                views.add(view);
            }
            bannerAdapter.setViews(views);
            // The indicator is wired only when there is more than one page, with copies as its
            // group size.
            if (itemCount > 1) {
                indicator.setGroupSize(copies);
                indicator.setViewPager(viewPager);
                initIndicator();
            }
            // 定位到中间位置
            viewPager.setCurrentItem(itemCount * 100 - 2, false);
            // Example: 6 pages put the pager at index 600, leaving 600 pages before index 0.
            viewPager.setCurrentItem(itemCount * 100, false);
            startAutoScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initizlize indictor
     */
    private void initIndicator() {
        indicator.setOnPageChangeListener(new BannerPageChangeListener(this));
    }

    private class AutoScrollHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 2147483646 is Integer.MAX_VALUE - 1. At that index the pager jumps back to itemCount
            // * 100 instead of advancing.
            if (viewPager.getCurrentItem() == 2147483646) {
                if (!suspended)
                    viewPager.setCurrentItem(itemCount * 100);
            } else if (!suspended)
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            // The tick reschedules itself only while autoScrolling is true, so stopAutoScroll ends
            // the chain.
            if (autoScrolling)
                autoScrollHandler.sendEmptyMessageDelayed(0, AUTO_SCROLL_DELAY_MS);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        Object data = v.getTag();
        // Only views tagged with a BannerBean post a message; setBanners tags each image with its
        // bean.
        if (data != null && data instanceof BannerBean) {
            BannerBean bean = (BannerBean) data;
            EventMessage message = new EventMessage(4097, bean.getUrl());
            EventBus.getDefault().post(message);
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
