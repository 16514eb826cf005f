/*
 * ImageView that clips its drawing to rounded corners. Each draw clips the canvas with
 * CanvasClipper corner radii derived from the view's width and height, draws the image, then
 * restores the canvas.
 */
package z.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.ui.clip.CanvasClipper;

public class CircleImageView extends ImageView {

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup();
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup();
	}

	public CircleImageView(Context context) {
		super(context);
		setup();
	}
	
	private void setup(){
		if( Build.VERSION.SDK_INT >= 11 ){
			setLayerType( LAYER_TYPE_SOFTWARE, null );
		}
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw( final Canvas canvas ){
		// The rect and radii are built on every draw, so size changes are picked up; the lint
		// suppression covers this allocation.
		final Rect rect = new Rect( 0, 0, getWidth(), getHeight() );
		final CanvasClipper.CornerRadii r = new CanvasClipper.CornerRadii().setUniformRadius( rect.width(), rect.height() );
		// The count from clipCanvas is passed back to restoreCanvas after drawing, pairing the
		// clip with its undo.
		final int count = CanvasClipper.CornerRadii.clipCanvas( canvas, rect, r );

		super.onDraw( canvas );

		CanvasClipper.CornerRadii.restoreCanvas( canvas, count );
	}

}
