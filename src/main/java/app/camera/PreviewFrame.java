/*
 * Mutable holder for one preview frame: the raw bytes with their width, height, frame rate and
 * flags.
 */
package app.camera;

public class PreviewFrame
{
	public static final int TIMEOUT_MS = 1000;
	public static final int STATE_IDLE = 0x0;
	public static final int STATE_READY = 0x1;

	public byte[] data = null;
	public int width = 176;
	public int height = 144;
	public int frameRate = 10;
	public int flags = 0;
}
