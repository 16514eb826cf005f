/*
 * Renders book pages with OpenGL ES 1.x on demand: three PageSurface objects hold the previous,
 * current and next page textures and are shared with whichever curl animator reloadLayout builds
 * from the flip-model setting. onPageReady asks for one frame; onDrawFrame clears to the reader
 * background colour, lets the animator draw, and may chain one extra frame through renderPending.
 * onSurfaceChanged sets an orthographic projection from the screen size, drops old textures,
 * relays out the page when the size differs, and posts a menu reset to the UI thread. GL callbacks
 * run on the render thread, and DeleteTexturesTask reads gl and the surfaces from there.
 */
package com.tallatix.android.view.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.reader.view.animation.CurlPageAnimation;
import com.tallatix.android.view.reader.view.animation.PageCurlAnimation;
import com.tallatix.android.view.reader.view.animation.PageCurlBackAnimation;
import com.tallatix.android.view.reader.view.animation.PageSurface;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlReaderView extends BookPageView implements GLSurfaceView.Renderer {
    /**
     * Captured in onSurfaceChanged and null until then, which DeleteTexturesTask checks.
     */
    GL10 gl = null;
    protected PageSurface nextTexture;
    protected PageSurface currentTexture;
    protected PageSurface previousTexture;
    /**
     * Passed to each PageSurface constructor.
     */
    protected int textureSize = 20;
    // when set, the next drawn frame requests one more render
    private boolean renderPending = false;

    public GlReaderView(Context context) {
        super(context);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // The three surfaces are created once and reused by every animator reloadLayout builds.
        this.nextTexture = new PageSurface(this.textureSize);
        this.currentTexture = new PageSurface(this.textureSize);
        this.previousTexture = new PageSurface(this.textureSize);
    }

    @Override
    public void onPause() {
        if (this.flipping) {
            this.flipping = false;
        }
        // Texture deletion is queued onto the render thread, where GL calls must run, before
        // super.onPause pauses rendering.
        queueEvent(new DeleteTexturesTask(this));
        super.onPause();
    }

    @Override
    public void reloadLayout() {
        // The old animator is released before a new one replaces it.
        if (this.pageAnimator != null)
            this.pageAnimator.release();
        this.previousTexture.setBgColor(readerActivity.getSettings().getBgColor());
        this.currentTexture.setBgColor(readerActivity.getSettings().getBgColor());
        this.nextTexture.setBgColor(readerActivity.getSettings().getBgColor());
        this.pageAnimator = null;

        // Model 0 and unlisted values such as 2 give CurlPageAnimation, 1 gives PageCurlAnimation
        // and 3 gives PageCurlBackAnimation; each gets the page size and the same three surfaces.
        switch (readerActivity.getSettings().getFlipPageModel()) {
            case 0:
                this.pageAnimator = new CurlPageAnimation(
                        (int) readerActivity.getPageConfig().width,
                        (int) readerActivity.getPageConfig().height, this.previousTexture, this.currentTexture, this.nextTexture);
                break;
            case 1:
                this.pageAnimator = new PageCurlAnimation(
                        (int) readerActivity.getPageConfig().width,
                        (int) readerActivity.getPageConfig().height, this.previousTexture, this.currentTexture, this.nextTexture);
                break;
            case 3:
                this.pageAnimator = new PageCurlBackAnimation(
                        (int) readerActivity.getPageConfig().width,
                        (int) readerActivity.getPageConfig().height, this.previousTexture, this.currentTexture, this.nextTexture);
                break;
            default:
                this.pageAnimator = new CurlPageAnimation(
                        (int) readerActivity.getPageConfig().width,
                        (int) readerActivity.getPageConfig().height, this.previousTexture, this.currentTexture, this.nextTexture);
                break;
        }
        // Every slot starts with the base bitmap until real pages are rendered.
        this.pageAnimator.setBitmaps(this.baseBitmap, this.baseBitmap, this.baseBitmap);
        this.pageAnimator.setListener(new GlFlipAnimationListener(this));
    }

    @Override
    public void onPageReady(boolean renderAgain) {
        // Read by the next onDrawFrame; true asks for a second frame after the one requested here.
        this.renderPending = renderAgain;
        requestRender();
    }

    @Override
    public synchronized void onDrawFrame(GL10 gl) {
        try {
            // 清空颜色缓存
            int bgColor = readerActivity.getSettings().getBgColor();
            // Each 0–255 channel is scaled to 0–1: red 255 gives 1.0, 128 gives about 0.502.
            gl.glClearColor(Color.red(bgColor) / 255.0F,
                    Color.green(bgColor) / 255.0F,
                    Color.blue(bgColor) / 255.0F,
                    Color.alpha(bgColor) / 255.0F);
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT
                    | GL10.GL_DEPTH_BUFFER_BIT);
            // 重置模型规划
            gl.glLoadIdentity();
            // 重绘动画页面
            if (this.pageAnimator != null) {
                this.pageAnimator.drawFrame(gl);
            }
            // Skipped, along with the menu resume, when the frame throws a NullPointerException or
            // OutOfMemoryError, since both catches drop the frame silently.
            readerActivity.onFrameDrawn();
			// A pending flag is consumed by requesting exactly one more frame; onPageReady(false)
			// leaves it false, so that next frame resumes the menu and the chain stops.
			if (this.renderPending) {
				this.renderPending = false;
				onPageReady(false);
			} else {
				resumeMenu();
			}
        } catch (NullPointerException e) {
        } catch (OutOfMemoryError e) {
        }
    }

    @Override
    @SuppressWarnings("unused")
    public synchronized void onSurfaceChanged(GL10 gl, int w, int h) {
    	// The size arguments are replaced by the screen width and the display height minus the
    	// config's heightOffset, and every check below uses these values.
    	w = ToolUtils.getScreenWidth();
    	h = ToolUtils.getDisplayHeight(getContext()) - readerActivity.getPageConfig().heightOffset;
        this.gl = gl;
        gl.glViewport(0, 0, w, h);
        // For 1080x1920 the ratio is 0.5625, so x spans -0.5625 to 0.5625 and y spans -1 to 1,
        // keeping units square on screen.
        float ratio = (float) w / h;
        gl.glMatrixMode(GL10.GL_PROJECTION);
        gl.glLoadIdentity();
        GLU.gluOrtho2D(gl, -ratio, ratio, -1, 1);
        gl.glMatrixMode(GL10.GL_MODELVIEW);
        gl.glLoadIdentity();
        
        // Menu work touches views, so it is posted to the UI thread instead of running on this
        // render thread.
        readerActivity.runOnUiThread(new RefreshAfterLayoutTask(this));

        try {
            // Existing textures are deleted on every surface change, each id array null-checked
            // first.
            if ((this.previousTexture != null) && (this.previousTexture.getTextureIds() != null))
                gl.glDeleteTextures(1, this.previousTexture.getTextureIds(), 0);
            if ((this.currentTexture != null) && (this.currentTexture.getTextureIds() != null))
                gl.glDeleteTextures(1, this.currentTexture.getTextureIds(), 0);
            if ((this.nextTexture != null) && (this.nextTexture.getTextureIds() != null))
                gl.glDeleteTextures(1, this.nextTexture.getTextureIds(), 0);
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        // Relayout runs when the base bitmap no longer matches the size or the stored page size
        // differs; a null base bitmap alone does not trigger it.
        boolean sizeChanged = ((this.baseBitmap != null) && ((w != this.baseBitmap.getWidth()) || (h != this.baseBitmap.getHeight())));
        if (sizeChanged || (w != readerActivity.getPageConfig().width) || (h != readerActivity.getPageConfig().height)) {
            readerActivity.getPageConfig().width = w;
            readerActivity.getPageConfig().height = h;
            // Relayout is skipped while showPageNumber or layoutLocked is set, but the size is
            // still stored.
            if (!this.showPageNumber && !readerActivity.layoutLocked) {
                recreateBackground();
                readerActivity.getPageConfig().applySettings(readerActivity.getSettings());
                try {
                    refreshPage(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (this.pageAnimator != null) {
            // Resized on every surface change, whether or not the size differed.
            this.pageAnimator.resize(w, h);
        }

        this.showPageNumber = false;
        // Makes the first frame after a surface change schedule one follow-up frame.
        this.renderPending = true;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // 设置颜色渐变模式
        gl.glShadeModel(GL10.GL_SMOOTH);
        // Black only until onDrawFrame applies the background colour.
        gl.glClearColor(0, 0, 0, 1);
        gl.glHint(
                GL10.GL_PERSPECTIVE_CORRECTION_HINT,
                GL10.GL_FASTEST);
        // This later hint replaces the GL_FASTEST one set just above.
        gl.glHint(
                GL10.GL_PERSPECTIVE_CORRECTION_HINT,
                GL10.GL_NICEST);
        gl.glHint(GL10.GL_LINE_SMOOTH_HINT,
                GL10.GL_NICEST);
        gl.glHint(GL10.GL_POLYGON_SMOOTH_HINT,
                GL10.GL_NICEST);
        // 抗锯齿
        gl.glEnable(GL10.GL_LINE_SMOOTH);
        // 关闭隐藏面删除
        gl.glDisable(GL10.GL_DEPTH_TEST);
        // With depth test and culling off, pages draw in call order and back faces of a curled
        // page are rasterised.
        gl.glDisable(GL10.GL_CULL_FACE);
    }

}
