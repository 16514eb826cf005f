/*
 * Base controller that keeps the ZWin it is attached to from onCreate until onDestroy, and offers
 * view lookups and dismissal on that window.
 */
package ext.ui;

import android.os.Bundle;
import android.util.Log;

public class WinBase extends EmptyWinCallbacks {

	public void logMessage( String tag ) {
		Log.e( getClass().getSimpleName(), tag );
	}

	public ZWin win = null;

	@Override
	public void onCreate( ZWin win, Bundle state ) {
		this.win = win;
	}

	@Override
	public void onDestroy() {
		win = null;
	}

	@SuppressWarnings("unchecked")
	public <T> T findView( int idRes ) {
		return (T)win.findViewById( idRes );
	}

	@SuppressWarnings("unchecked")
	public <T> T findViewByTag( Object tag ){
		// Searches the whole decor view and returns null when no view has the tag.
		return (T)win.getWindow().getDecorView().findViewWithTag( tag );
	}

	public void dismissWin() {
		// Does nothing before onCreate or after onDestroy has cleared win.
		if( win != null ){
			win.finish();
		}
	}

}
