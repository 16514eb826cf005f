/*
 * Frees the GL textures of GlReaderView's three page surfaces; GlReaderView.onPause queues it with
 * queueEvent, so it runs on the render thread where the GL context is current.
 */
package com.tallatix.android.view.reader.view;

class DeleteTexturesTask implements Runnable {
    final GlReaderView view;

    DeleteTexturesTask(GlReaderView glView) {
        this.view = glView;
    }

    @Override
    public synchronized void run() {
        try {
            // gl is set only once onSurfaceChanged has run; before that nothing is deleted. Each
            // call deletes one id, the entry at offset 0 of that surface's id array.
            if (this.view.gl != null) {
                if (this.view.previousTexture != null) {
                    this.view.gl.glDeleteTextures(1,
                            this.view.previousTexture.getTextureIds(), 0);
                }
                if (this.view.currentTexture != null) {
                    this.view.gl.glDeleteTextures(1,
                            this.view.currentTexture.getTextureIds(), 0);
                }
                if (this.view.nextTexture != null) {
                    this.view.gl.glDeleteTextures(1,
                            this.view.nextTexture.getTextureIds(), 0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
