/*
 * Opens a camera, shows its preview on a SurfaceView and passes each preview frame to a listener.
 * The setters must run before start, since openCamera applies them only when it opens the camera;
 * start and stop open and release it under one lock. Frames arrive through two reusable callback
 * buffers: onPreviewFrame fills the shared PreviewFrame, calls the listener, then queues the byte
 * array back to the camera.
 */
package app.camera;

import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.locks.ReentrantLock;

@SuppressWarnings("deprecation")
public class CameraPreview implements Camera.PreviewCallback
{

	private int cameraId = 0;
	private Camera camera = null;
	private SurfaceView surfaceView = null;
	private ReentrantLock lock = new ReentrantLock();
	private int previewWidth = 176;
	private int previewHeight = 144;
	private int frameRate = 10;
	private int pixelFormat = ImageFormat.NV21;
	/**
	 * One object reused for every frame; its fields are overwritten on each callback, so a
	 * listener that keeps a frame must copy it.
	 */
	private PreviewFrame frameBuffer = new PreviewFrame();
	private PreviewFrameListener listener = null;

	public void setSurfaceView(SurfaceView view)
	{
		surfaceView = view;
	}

	public void setCameraId(int id)
	{
		cameraId = id;
	}

	public void setPreviewWidth(int width)
	{
		this.previewWidth = width;
	}

	public void setPreviewHeight(int height)
	{
		this.previewHeight = height;
	}

	public void setFrameRate(int rate)
	{
		this.frameRate = rate;
	}

	public void setListener(PreviewFrameListener listener)
	{
		this.listener = listener;
	}

	// pause,resume
	public void start()
	{
		lock.lock();
		try
		{
			openCamera();
		} finally
		{
			lock.unlock();
		}
	}

	public void stop()
	{
		lock.lock();
		releaseCamera();
		lock.unlock();
	}

	private boolean openCamera()
	{
		// When a camera is already open, returns true without applying new settings.
		if (camera == null)
		{
			// Camera.open sits outside the try, so its exceptions propagate out of start, whose
			// finally still unlocks.
			camera = Camera.open(cameraId);
			if (camera == null)
				return false;

			// A missing SurfaceView throws inside this try, which releases the camera and returns
			// false; start ignores that result.
			try
			{
				// preview
				SurfaceHolder holder = surfaceView.getHolder();
				holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
				camera.setPreviewDisplay(holder);

				// size,format,frequency
				camera.setDisplayOrientation(90);
				Camera.Parameters camPara = camera.getParameters();
				camPara.setPreviewSize(previewWidth, previewHeight);
				camPara.setPreviewFormat(pixelFormat);
				camPara.setPreviewFrameRate(frameRate);
				camera.setParameters(camPara);

				// collection buffer
				int bufferSize = previewWidth * previewHeight
						* ImageFormat.getBitsPerPixel(pixelFormat) / 8;
				// For NV21 at 12 bits per pixel and the default 176x144, each buffer is
				// 176*144*12/8 = 38016 bytes.
				int bufferNumber = 2;
				for (int i = 0; i < bufferNumber; i++)
				{
					byte[] callbackBuffer = new byte[bufferSize];
					camera.addCallbackBuffer(callbackBuffer);
				}

				// start
				camera.setPreviewCallbackWithBuffer(this);
				camera.startPreview();
			} catch (Exception ex)
			{
				ex.printStackTrace();
				releaseCamera();
				return false;
			}
		}
		return true;
	}

	private void releaseCamera()
	{
		if (camera != null)
		{
			try
			{
				camera.stopPreview();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				camera.setPreviewDisplay(null);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				camera.setPreviewCallbackWithBuffer(null);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			try
			{
				camera.release();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
			camera = null;
		}
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera)
	{
		frameBuffer.width = previewWidth;
		frameBuffer.height = previewHeight;
		frameBuffer.frameRate = frameRate;
		frameBuffer.data = data;
		frameBuffer.flags = 0;
		if (listener != null)
		{
			listener.onFrame(frameBuffer);
		}

		// Returning the array lets the camera fill it again; without this both buffers are used up
		// and frames stop arriving.
		camera.addCallbackBuffer(data);
	}
};
