/*
 * Hands a live WinCallbacks controller to a new window: launch saves the controller in TimedCache,
 * puts this launcher, which carries only the cache key, into the Intent as "ctrl_obj" and starts
 * the Activity. When onCreate runs it loads the controller, attaches it with setController and
 * forwards onCreate to it.
 */
package app.ext.thread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;

import ext.ui.EmptyWinCallbacks;
import ext.ui.WinCallbacks;
import ext.ui.ZWin;

/**
 * 
 * 意图发送,一个Activity只能启动Activity，不能把一个普通类绑定到Activity
 * **/
public class ControllerLauncher extends EmptyWinCallbacks implements
		Serializable {
	// 设置一个序列号
	private static final long serialVersionUID = -8105494627404752092L;
	private String key = null;

	// 获得key
	public ControllerLauncher(WinCallbacks ctrl) {
		key = TimedCache.save(ctrl);
	}

	// 重写onCreate,取回控制器并交给窗口
	@Override
	public void onCreate(ZWin win, Bundle savedInstanceState) {
		super.onCreate(win, savedInstanceState);

		// load removes the entry and the key is then cleared, so a repeated onCreate gets null and
		// finishes the window.
		WinCallbacks ctrl = (WinCallbacks) TimedCache.load(key);
		key = null;

		if (null == ctrl) {
			win.finish();
			return;
		}

		win.setController(ctrl);

		ctrl.onCreate(win, savedInstanceState);
	}

	public static void launch(Context context, WinCallbacks ctrl, Class<?> cls) {
		Intent it = new Intent(context, cls);
		it.putExtra("ctrl_obj", new ControllerLauncher(ctrl));
		context.startActivity(it);
	}
}
