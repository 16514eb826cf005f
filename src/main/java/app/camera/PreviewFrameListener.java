/*
 * Receives each preview frame that CameraPreview delivers through onFrame.
 */
package app.camera;

public interface PreviewFrameListener
{
	public void onFrame(PreviewFrame frame);
}
