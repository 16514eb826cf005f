/*
 * Creates one GlobalStore when the application starts, stores the application under
 * AppKeys.APP_KEY and makes the store current. On terminate it removes that entry and closes the
 * store. The other callbacks only log.
 */
package ext.frame;

import android.app.Application;
import android.util.Log;

import app.ext.store.GlobalStore;

public class ZBaseApp extends Application {
	
	private static final void logDebug(String message) {
		Log.e( ZBaseApp.class.getSimpleName(), message );
	}
	
	private GlobalStore globals = null;

	@Override
	public void onCreate() {
		logDebug("onCreate,init GlobalMgr");
		super.onCreate();
		globals = new GlobalStore();
		
		globals.store(AppKeys.APP_KEY,this);
				
		GlobalStore.setCurrent(globals);
	}

	@Override
	public void onLowMemory() {
		logDebug("onLowMemory");
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		logDebug("onTerminate");
		// The null check makes a repeated call do nothing.
		if( globals != null ){
			globals.remove(AppKeys.APP_KEY);
			globals.close();
			globals = null;
		}
		super.onTerminate();
	}

	@Override
	public void onTrimMemory( int level ) {
		logDebug("onTrimMemory,level="+level);
		super.onTrimMemory( level );
	}

}
