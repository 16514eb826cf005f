/*
 * Base controller for dialog windows. The layout resource and a cancelable flag are stored by
 * chained setters before show. When the window calls onCreate, the superclass stores the window
 * and the layout is set if one was given.
 */
package ext.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ext.res.ResourceUtil;
import app.ext.thread.ControllerLauncher;
import ext.ui.WinBase;
import ext.ui.ZWin;

public class BaseDialog extends WinBase {

	protected int layoutRes = 0;
	protected boolean finishOnTouchOutside = false;

	@Override
	public void onCreate( ZWin win, Bundle state ) {
		win.setFinishOnTouchOutside(false);
		super.onCreate( win, state );
		
		// Zero means no layout was chosen, so setContentView is skipped.
		if( layoutRes != 0 ) {
			win.setContentView( layoutRes );
		}
		
	}

	public String resolveText( Object value ) {
		return ResourceUtil.resolveText( win, value );
	}

	public BaseDialog setLayoutRes( int value ) {
		layoutRes = value;
		return this;
	}

	/**
	 * Only stores the flag, which ButtonDialog reads after a button click.
	 */
	public BaseDialog setCancelable( boolean value ) {
		finishOnTouchOutside = value;
		return this;
	}

	public BaseDialog show( Context context ){
		ControllerLauncher.launch( context, this, ZDlg.class );
		return this;
	}

	@Override
	public void onViewClick( View view ) {
		
	}

	public void dismiss() {
		dismissWin();
	}

}
