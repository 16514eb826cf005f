/*
 * Dialog controller with a tip text and two buttons found by view tag. Texts and listeners are
 * stored by chained setters before the dialog is shown. Then onCreate, after the base class has
 * set the layout, resolves each non-null text through resolveText and writes it into the view
 * tagged l, r or tip. A click on a tagged button runs its listener and, when the cancelable flag
 * is on, finishes the window.
 */
package ext.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ext.ui.ZWin;

public class ButtonDialog extends BaseDialog {

	public static final String TAG_LEFT = "l";
	public static final String TAG_RIGHT = "r";
	public static final String TAG_TIP = "tip";

	private Object leftText = null;
	private Object rightText = null;
	private Object tipText = null;
	private View.OnClickListener leftListener = null;
	private View.OnClickListener rightListener = null;

	/**
	 * Goes through applyCancelable, whose ButtonDialog return type keeps chains on ButtonDialog
	 * setters; this signature still returns BaseDialog.
	 */
	@Override
	public BaseDialog setCancelable( boolean value ) {
		return applyCancelable( value );
	}

	@Override
	public void onCreate( ZWin win, Bundle state ) {
		super.onCreate( win, state );
		
		// A null text leaves the layout's own text; when a text is set, the layout must hold a
		// Button with that tag, or the cast or the call fails.
		if( leftText != null ) {
			((Button)findViewByTag( TAG_LEFT )).setText( resolveText(leftText) );
		}
		
		if( rightText != null ) {
			((Button)findViewByTag( TAG_RIGHT )).setText( resolveText(rightText) );
		}
		
		if( tipText != null ) {
			((TextView)findViewByTag( TAG_TIP )).setText( resolveText(tipText) );
		}
		
	}

	public ButtonDialog setLeftText( Object value ) {
		leftText = value;
		return this;
	}

	public ButtonDialog setRightText( Object value ) {
		rightText = value;
		return this;
	}

	public ButtonDialog setTipText( Object value ) {
		tipText = value;
		return this;
	}

	public ButtonDialog setLeftListener( View.OnClickListener listener ) {
		leftListener = listener;
		return this;
	}

	public ButtonDialog setRightListener( View.OnClickListener listener ) {
		rightListener = listener;
		return this;
	}

	public ButtonDialog applyCancelable( boolean cancelable ){
		finishOnTouchOutside = cancelable;
		return this;
	}

	public static ButtonDialog createDialog( Context context,
		int layoutRes,
		Object tipText,
		Object titleLeft,
		View.OnClickListener leftListener,
		Object titleRight,
		View.OnClickListener rightListener
	) {
		final ButtonDialog dialog = new ButtonDialog();
		// setLayoutRes returns BaseDialog, so setCancelable and show resolve to BaseDialog
		// signatures here; setCancelable still dispatches to the override above.
		dialog.setTipText( tipText )
			.setLeftText( titleLeft )
			.setRightText( titleRight )
			.setLeftListener( leftListener )
			.setRightListener( rightListener )
			.setLayoutRes( layoutRes )
			.setCancelable( true )
			.show( context )
			 ;
		return dialog;
	}

	public ButtonDialog show( Context context,
		Object tipText,
		Object titleLeft,
		View.OnClickListener leftListener,
		Object titleRight,
		View.OnClickListener rightListener
	) {
		// The cast is needed because show(Context) is declared on BaseDialog; it returns this,
		// which is this ButtonDialog.
		return (ButtonDialog) setTipText( tipText )
			.setLeftText( titleLeft )
			.setRightText( titleRight )
			.setLeftListener( leftListener )
			.setRightListener( rightListener )
			.applyCancelable( true )
			.show( context );
	}

	@Override
	public void onViewClick( View view ) {
		Object tag = view.getTag();
		// Views whose tag is not a String, or is neither l nor r, are ignored.
		if( tag instanceof String ) {
			String tagString = (String)tag;
			if( tagString.equals(TAG_LEFT) ) {
				if( leftListener != null ) {
					leftListener.onClick( view );
				}
				// The listener runs first, then the flag decides closing; createDialog sets it
				// true, so either button closes that dialog.
				if( finishOnTouchOutside ){
					win.finish();
				}
			} else if( tagString.equals(TAG_RIGHT) ) {
				if( rightListener != null ){
					rightListener.onClick( view );
				}
				if( finishOnTouchOutside ){
					win.finish();
				}
			}
		}
	}

}
