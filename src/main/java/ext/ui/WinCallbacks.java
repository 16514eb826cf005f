/*
 * Callbacks a ZWin forwards to its controller: lifecycle, activity result, back, key, touch and
 * click events. A true from the boolean methods makes ZWin skip the Activity's default handling.
 * The int methods return a ZWin RESULT code: RESULT_CONSUMED lets the default handling run, and
 * any other code is reported as handled only when it is RESULT_PASS.
 */
package ext.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public interface WinCallbacks {
	
	public void onCreate( final ZWin win, final Bundle state );

	public void onDestroy();
	
	public void onNewIntent( final Intent intent );

	public void onPause();

	public void onRestart();

	public void onResume();

	public void onStart();

	public void onStop();

	public void onPostCreate( final Bundle state );

	public void onPostResume();

	public boolean onActivityResult( final int requestCode, final int resultCode, final Intent data );
	
	public boolean onBackPressed();

	public int onKeyDown( final int keyCode, final KeyEvent event );

	public int onKeyLongPress( final int keyCode, final KeyEvent event );

	public int onKeyMultiple( final int keyCode, final int count, final KeyEvent event );

	public int onKeyShortcut( final int keyCode, final KeyEvent event );

	public int onKeyUp( final int keyCode, final KeyEvent event );

	public void onViewClick( final View view );

	public int onTouchEvent( final MotionEvent event );
	
}
