package ext.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.Serializable;

/**
 * A generic activity that forwards each lifecycle and input callback to a WinCallbacks passed in
 * the intent extras.
 */
public class ZWin extends Activity {

	/**
	 * A compile-time false, so logTrace calls do nothing.
	 */
	public static final boolean DEBUG_ENABLED = false;

	public void logMessage( String tag ) {
		Log.e( getClass().getName(), tag );
	}

	private void logTrace( String tag ){
		if( DEBUG_ENABLED ){
			logMessage( tag );
		}
	}

	public static final String EXTRA_CTRL_OBJ = "ctrl_obj";

	private WinCallbacks controller = null;
	/**
	 * Read only on API levels below 11, where the platform method is absent.
	 */
	protected boolean finishOnTouchOutside = true;

	public void setController( WinCallbacks value ){
		controller = value;
	}

	@Override
	public void setFinishOnTouchOutside( boolean finish ){
		if( Build.VERSION.SDK_INT >= 11 ){
			// android 3.0
			super.setFinishOnTouchOutside( finish );
		} else {
			// android 3.0 之前的兼容代码
			finishOnTouchOutside = finish;
		}
	}

	/**
	 * Result codes from the controller's key and touch handlers, as ZWin reads them: CONSUMED (0)
	 * runs the default handler, PASS (1) reports the event as handled, any other value, DEFER (2)
	 * included, reports it as not handled.
	 */
	public static final int RESULT_CONSUMED = 0;
	public static final int RESULT_PASS = 1;
	public static final int RESULT_DEFER = 2;

	public static boolean isConsumed( int which ){ return which == RESULT_CONSUMED; }
	public static boolean isPassed( int which ){ return which == RESULT_PASS; }

	/**
	 * 同onCreate
	 * @param state
	 */
	@Override
	protected void onCreate( Bundle state ) {
		logTrace("onCreateB");
		super.onCreate( state );
		// The controller comes back as a deserialized copy, so the caller's instance is not the
		// one that gets these calls.
		Serializable serializable = getIntent().getSerializableExtra( EXTRA_CTRL_OBJ );
		if( serializable != null && serializable instanceof WinCallbacks ) {
			controller = (WinCallbacks)serializable;

			controller.onCreate( this, state );

			logTrace("onCreateE");
		} else {
			// Without a valid controller the activity closes, but later callbacks such as onStart
			// still run and would hit a null controller.
			finish();
		}
	}

	/**
	 * 同onDestroy
	 */
	@Override
	protected void onDestroy() {
		logTrace("onDestroyB");
		super.onDestroy();
		// onDestroy can follow the finish() above, so the null check is needed here.
		if( controller != null ){
			controller.onDestroy();
		}
		// Releases the controller; callbacks after this point would throw.
		controller = null;
		logTrace("onDestroyE");
	}

	@Override
	protected void onNewIntent( Intent intent ){
		super.onNewIntent( intent );
		controller.onNewIntent( intent );
	}

	/**
	 * 同onPause
	 */
	@Override
	protected void onPause() {
		logTrace("onPauseB");
		super.onPause();
		controller.onPause();
		logTrace("onPauseE");
	}

	/**
	 * 同onRestart
	 */
	@Override
	protected void onRestart() {
		logTrace("onRestartB");
		super.onRestart();
		controller.onRestart();
		logTrace("onRestartE");
	}

	/**
	 * 同onResume
	 */
	@Override
	protected void onResume() {
		logTrace("onResumeB");
		super.onResume();
		controller.onResume();
		logTrace("onResumeE");
	}

	/**
	 * 同onStart
	 */
	@Override
	protected void onStart() {
		logTrace("onStartB");
		super.onStart();
		controller.onStart();
		logTrace("onStartE");
	}

	/**
	 * 同onStop
	 */
	@Override
	protected void onStop() {
		logTrace("onStopB");
		super.onStop();
		controller.onStop();
		logTrace("onStopE");
	}

	@Override
	protected void onPostCreate( Bundle state ) {
		super.onPostCreate( state );
		controller.onPostCreate( state );
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		controller.onPostResume();
	}

	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data ) {
		if( !controller.onActivityResult( requestCode, resultCode, data) ){
			super.onActivityResult( requestCode, resultCode, data );
		}
	}

	/// Key
	
	/**
	 * Called when the activity has detected the user's press of the back key.
	 * The default handling runs only if the controller does not handle it.
	 */
	@Override
	public void onBackPressed() {
		if( !controller.onBackPressed() ){
			super.onBackPressed();
		}
	}
	
	/**
	 * Called when a key was pressed down and not handled by any of the views inside of the activity.
	 * The controller is asked first; RESULT_CONSUMED falls through to the default handling,
	 * any other result tells whether the event counts as handled.
	 * @param keyCode
	 * @param event
	 */
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ){
		final int result = controller.onKeyDown( keyCode, event );
		// Example: a controller result of 1 returns true without calling super, 2 returns false, 0
		// falls through to the default handling.
		return isConsumed( result ) ? super.onKeyDown( keyCode, event ) : isPassed( result );
	}

	/**
	 * Called when a key is long pressed; handled like onKeyDown.
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyLongPress( int keyCode, KeyEvent event ){
		final int result = controller.onKeyLongPress( keyCode, event );
		return isConsumed( result ) ? super.onKeyLongPress( keyCode, event ) : isPassed( result );
	}

	/**
	 * Called for ACTION_MULTIPLE key events; handled like onKeyDown.
	 * @param keyCode
	 * @param repeatCount
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyMultiple( int keyCode, int repeatCount, KeyEvent event ){
		final int result = controller.onKeyMultiple( keyCode, repeatCount, event );
		return isConsumed( result ) ? super.onKeyMultiple( keyCode, repeatCount, event ) : isPassed( result );
	}

	/**
	 * Called when a key shortcut event is not handled by any of the views in the Activity; handled like onKeyDown.
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyShortcut( int keyCode, KeyEvent event ){
		final int result = controller.onKeyShortcut( keyCode, event );
		return isConsumed( result ) ? super.onKeyShortcut( keyCode, event ) : isPassed( result );
	}

	/**
	 * Called when a key was released and not handled by any of the views inside of the activity; handled like onKeyDown.
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyUp( int keyCode, KeyEvent event ){
		final int result = controller.onKeyUp( keyCode, event );
		return isConsumed( result ) ? super.onKeyUp( keyCode, event ) : isPassed( result );
	}

	/**
	 * Called when a touch screen event was not handled by any of the views in the window.
	 * Before android 3.0 a touch down outside the window is swallowed when finishing on outside touch is disabled.
	 * @param event
	 * @return
	 */
	@Override
	public boolean onTouchEvent( MotionEvent event ){
		// The EmptyWinCallbacks default of 0 keeps the platform touch behaviour.
		final int result = controller.onTouchEvent( event );
		if( isConsumed( result ) ){
			if( Build.VERSION.SDK_INT >= 11 ){
				// android 3.0
			} else {
				// android 3.0 之前的兼容代码
				return ( !finishOnTouchOutside
					&& event.getAction() == MotionEvent.ACTION_DOWN
					&& isOutsideTouch( this, event )
				 ) || super.onTouchEvent( event );
			}
			return super.onTouchEvent( event );
		}
		return isPassed( result );
	}

	/**
	 * 判断触摸点是否在窗口之外
	 */
	public static boolean isOutsideTouch( Activity act, MotionEvent event ) {
		// Coordinates are relative to the window, so outside points can be negative.
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		// Example: with slop 8 and width 300, x = -9 or x = 309 counts as outside, but x = 305
		// does not.
		final int slop = ViewConfiguration.get( act ).getScaledWindowTouchSlop();
		final View decorView = act.getWindow().getDecorView();
		return ( x < -slop ) || ( y < -slop )
			|| ( x > ( decorView.getWidth() + slop ) )
			|| ( y > ( decorView.getHeight() + slop ) );
	}

	/**
	 * Can be used as an android:onClick target in layouts; it fails if the controller is null.
	 */
	public void onViewClick( final View view ) {
		controller.onViewClick(view);
	}
	
}
