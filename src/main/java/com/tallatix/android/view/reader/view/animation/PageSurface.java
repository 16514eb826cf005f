/*
 * setBitmap hands the page bitmap over, and draw uploads it on the GL thread into a power-of-two
 * texture with the page at the top-left. draw then fills direct buffers with a triangle strip of
 * size+1 column edges, whose x positions the caller may bend and whose colours carry each column's
 * shade. The two synchronized methods guard the pending bitmap they share.
 */
package com.tallatix.android.view.reader.view.animation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * One page for the OpenGL reader: a texture made from the page bitmap, drawn as a strip of
 * {@code size} vertical columns so that the columns can be bent into a curl.
 */
public class PageSurface {
    /**
     * Number of columns, at least 1, so the i / size steps in draw never divide by zero.
     */
    private final int size;
    private int[] textureIds = null;
    private Bitmap pending = null;
    private float texRight = 1f, texBottom = 1f;
    private int bgColor = Color.WHITE;
    private final FloatBuffer vertices, texCoords, colors;

    public PageSurface(int size) {
        this.size = Math.max(1, size);
        // size columns have size+1 edges with a top and a bottom vertex each: a size of 20 gives
        // 42 vertices, 84 position floats and 168 colour floats.
        int n = (this.size + 1) * 2;
        vertices = buffer(n * 2);
        texCoords = buffer(n * 2);
        colors = buffer(n * 4);
    }

    private static FloatBuffer buffer(int floats) {
        // Four bytes per float, in native order, in a direct buffer, because GL10's pointer calls
        // read the buffer memory directly.
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public int[] getTextureIds() {
        return textureIds;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public int getSize() {
        return size;
    }

    /** The bitmap is uploaded on the GL thread at the next draw; null keeps the old texture. */
    public synchronized void setBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            pending = bitmap;
        }
    }

    /** Texture sizes are rounded up to powers of two, the page filling the top-left part. */
    private synchronized void upload(GL10 gl) {
        // The texture name is created on the first draw, on the GL thread, and reused for every
        // later bitmap.
        if (textureIds == null) {
            textureIds = new int[1];
            gl.glGenTextures(1, textureIds, 0);
        }
        if (pending == null || pending.isRecycled()) {
            return;
        }
        // A width of 1080 gives highestOneBit(1079)=1024, doubled to 2048; a width of 1024 gives
        // 512, doubled to 1024, so exact powers of two are kept.
        int w = Integer.highestOneBit(Math.max(1, pending.getWidth() - 1)) << 1;
        int h = Integer.highestOneBit(Math.max(1, pending.getHeight() - 1)) << 1;
        Bitmap texture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(texture);
        // bgColor fills the unused right and bottom margins of the texture.
        canvas.drawColor(bgColor);
        canvas.drawBitmap(pending, 0, 0, null);
        // Only this fraction of the texture holds the page: 1080/2048 is about 0.527, and draw
        // scales u and v by it.
        texRight = (float) pending.getWidth() / w;
        texBottom = (float) pending.getHeight() / h;
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, texture, 0);
        // texImage2D has copied the pixels into GL, so the padded copy is freed at once, and
        // clearing pending stops later draws from uploading again.
        texture.recycle();
        pending = null;
    }

    /**
     * Draws the page. xs[i] is the screen x (in GL units) of column i, shades[i] its brightness;
     * a mirrored page shows its back. Column i takes the texture from i / size of the width.
     */
    void draw(GL10 gl, float left, float top, float width, float height, float[] xs, float[] shades, boolean mirrored) {
        upload(gl);
        vertices.position(0);
        texCoords.position(0);
        colors.position(0);
        // Each pass adds the top and then the bottom vertex of column edge i, which the triangle
        // strip joins into size quads.
        for (int i = 0; i <= size; i++) {
            float x = xs == null ? left + width * i / size : xs[i];
            // When mirrored, u runs from right to left, so the page's back shows reversed.
            float u = (mirrored ? 1f - (float) i / size : (float) i / size) * texRight;
            float shade = shades == null ? 1f : shades[i];
            vertices.put(x).put(top);
            vertices.put(x).put(top - height);
            texCoords.put(u).put(0f);
            texCoords.put(u).put(texBottom);
            for (int k = 0; k < 2; k++) {
                colors.put(shade).put(shade).put(shade).put(1f);
            }
        }
        // The puts advanced the positions and GL reads from the current position, so all three
        // buffers are rewound.
        vertices.position(0);
        texCoords.position(0);
        colors.position(0);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, textureIds[0]);
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texCoords);
        gl.glColorPointer(4, GL10.GL_FLOAT, 0, colors);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, (size + 1) * 2);
        // The client states and texturing that this method enabled are switched off again, so
        // later drawing starts from the same state.
        gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glDisable(GL10.GL_TEXTURE_2D);
    }
}
