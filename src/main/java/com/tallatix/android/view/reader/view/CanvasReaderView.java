/*
 * Draws book pages on the view's surface through a locked Canvas instead of through OpenGL,
 * although it registers itself as the GLSurfaceView renderer with empty GL callbacks. reloadLayout
 * picks a canvas page animator from the flip-model setting and wires it to a
 * FlipAnimationListener, which routes each redraw back into onPageReady. onPageReady locks the
 * holder's canvas, lets the animator paint the previous, current and next bitmaps (or paints the
 * base bitmap when there is no animator), and posts the result. A size change writes the new size
 * into the shared page config and relays out the page unless showPageNumber, a missing animator or
 * layoutLocked blocks it.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.tallatix.android.view.reader.view.animation.ColorBackgroundAnimation;
import com.tallatix.android.view.reader.view.animation.SlideAnimation;
import com.tallatix.android.view.reader.view.animation.SlideBackAnimation;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CanvasReaderView extends BookPageView implements GLSurfaceView.Renderer, SurfaceHolder.Callback {
	/**
	 * Taken at construction; surfaceCreated on this holder triggers the first draw.
	 */
	private SurfaceHolder holder = getHolder();

    public CanvasReaderView(Context context) {
        super(context);
        this.holder.addCallback(this);
        setRenderer(this);
        // With dirty-only rendering the empty onDrawFrame runs only on requestRender, never
        // continuously.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    @Override
	public void onPause() {
        // Any flip in progress is marked finished before the surface pauses.
        if (this.flipping) {
            this.flipping = false;
        }
        super.onPause();
    }

    @Override
	public void reloadLayout() {
        this.pageAnimator = null;
        // Model 0 and any unlisted value (for example 2) give the colour-background animation, 1
        // gives slide and 3 gives slide-back; each is sized to the page config, truncated to int.
        switch (readerActivity.getSettings().getFlipPageModel()) {
            case 0:
            	this.pageAnimator = new ColorBackgroundAnimation( (int) readerActivity.getPageConfig().width, (int) readerActivity.getPageConfig().height, readerActivity.getSettings().getBgColor());
                break;
            case 1:
                this.pageAnimator = new SlideAnimation( (int) readerActivity.getPageConfig().width, (int) readerActivity.getPageConfig().height);
                break;
            case 3:
            	this.pageAnimator = new SlideBackAnimation( (int) readerActivity.getPageConfig().width, (int) readerActivity.getPageConfig().height);
                break;
            default:
            	this.pageAnimator = new ColorBackgroundAnimation( (int) readerActivity.getPageConfig().width, (int) readerActivity.getPageConfig().height, readerActivity.getSettings().getBgColor());
                break;
        }

        // The listener sends redraw requests back to onPageReady and posts the bitmap swap to the
        // main thread when a flip completes.
        this.pageAnimator.setListener(new FlipAnimationListener(this));
    }

    @Override
	public void onPageReady(boolean redrawAgain) {
        Canvas canvas = null;
        try {
            // lockCanvas returns null while the surface is unavailable, so nothing is drawn then;
            // unlocking only a non-null canvas keeps each lock paired with one unlock.
            canvas = this.holder.lockCanvas();
            if (canvas != null)
                drawBackground(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null)
                this.holder.unlockCanvasAndPost(canvas);
        }

        // Runs even when drawing was skipped or failed.
        resumeMenu();
    }

    private void drawBackground(Canvas canvas) {
        try {
            if (this.pageAnimator != null) {
                // The animator receives all three page bitmaps; the base bitmap, drawn at the
                // origin, is only the fallback before any animator exists.
                this.pageAnimator.draw(canvas, this.prevPageBitmap,
                        this.currentBitmap, this.nextPageBitmap);
            } else if (this.baseBitmap != null) {
                canvas.drawBitmap(this.baseBitmap, 0.0F, 0.0F, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Menus and popups are reset on every size change, before any relayout.
        readerActivity.getMenuManager().dismissAll(false);
        resetMenuState();
        resumeMenu();
        dismissBottomMenu();
        // A change in either side takes this branch. When neither differs, the else branch keeps
        // the config size and only resizes the animator.
        if (w != readerActivity.getPageConfig().width || h != readerActivity.getPageConfig().height) {
	       
            // The new size is stored even when relayout is skipped below, so a later call with the
            // same size takes the else branch. Example: turning 1080x1920 into 1920x1080 stores
            // 1920 and 1080 here.
            readerActivity.getPageConfig().width = w;
	       	readerActivity.getPageConfig().height = h;
            if (this.showPageNumber || this.pageAnimator == null|| readerActivity.layoutLocked)
                ;
	       	else{
	       	    // Background and settings are rebuilt for the new size before the animator is
	       	    // resized and the page re-rendered.
	       	    recreateBackground();
	       		readerActivity.getPageConfig().applySettings(readerActivity.getSettings());
	       		this.pageAnimator.resize(w, h);
	           try {
                refreshPage(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        } else if (this.showPageNumber || this.pageAnimator == null || readerActivity.layoutLocked)
	       ;
        else {
	       this.pageAnimator.resize(w, h);
	       	try {
	       		refreshPage(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Cleared after every size change, so showPageNumber suppresses at most one relayout.
        this.showPageNumber = false;
    }

    @Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The first draw happens as soon as the surface exists.
        onPageReady(false);
    }

    @Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
	public void onDrawFrame(GL10 gl) {
    }

    @Override
	public synchronized void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

}
