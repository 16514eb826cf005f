/*
 * No-op WinCallbacks that subclasses extend, overriding only the callbacks they need. Lifecycle
 * methods do nothing. Boolean handlers return false, so ZWin runs the Activity's default handling.
 * Int handlers return 0, which ZWin defines as RESULT_CONSUMED, so ZWin also falls through to the
 * default handling for key and touch events.
 */
package ext.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class EmptyWinCallbacks implements WinCallbacks {

	@Override
	public void onCreate( ZWin win, Bundle state ) {

	}

	@Override
	public void onDestroy() {

	}

	@Override
	public void onNewIntent( Intent intent ) {

	}

	@Override
	public void onPause() {

	}

	@Override
	public void onRestart() {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	@Override
	public void onPostCreate( Bundle state ) {

	}

	@Override
	public void onPostResume() {

	}

	@Override
	public boolean onActivityResult( int requestCode, int resultCode, Intent data ) {
		return false;
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public int onKeyDown( int keyCode, KeyEvent event ) {
		return 0;
	}

	@Override
	public int onKeyLongPress( int keyCode, KeyEvent event ) {
		return 0;
	}

	@Override
	public int onKeyMultiple( int keyCode, int count, KeyEvent event ) {
		return 0;
	}

	@Override
	public int onKeyShortcut( int keyCode, KeyEvent event ) {
		return 0;
	}

	@Override
	public int onKeyUp( int keyCode, KeyEvent event ) {
		return 0;
	}

	@Override
	public void onViewClick( View view ) {
		
	}

	@Override
	public int onTouchEvent( MotionEvent event ) {
		return 0;
	}
	
}
