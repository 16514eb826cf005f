/*
 * Shows network state for debugging. Two threads started in onCreate, HostLoadRunnable and
 * HostHealthRunnable, fill the package-visible fields, and WebworkDebugHandler brings their
 * results to the main thread. loadHostList builds a host list from the addresses the server IP
 * manager knows, probing each one for its HTTP status. The screenshot button copies the window
 * into screenshot, shows a loading dialog and saves the copy on a SaveToAlbumRunnable thread.
 */
package com.tallatix.android.view.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.dns.ServerIpManager;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.json.HostBean;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.setting.adapter.BookBarHostAdapter;
import com.tallatix.android.view.setting.adapter.MainHostAdapter;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Network debugging: the addresses the main and the book bar hosts resolve to with the status each
 * answers, whether the media host answers, the media DNS and Tingyun switches, and a screenshot
 * of the screen saved to the album.
 */
public class WebworkDebugActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible fields, because the runnables, listeners and handler outside this class read
     * and fill them.
     */
    WebworkDebugHandler handler;
    List<HostBean> mainHosts;
    List<HostBean> bookBarHosts;
    MainHostAdapter mainHostAdapter;
    BookBarHostAdapter bookBarHostAdapter;
    ListView mainHostListView;
    ListView bookBarHostListView;
    View loadingView;
    TextView mediaStateView;
    /**
     * Set before the saving thread starts, so that thread sees this copy and not the view's
     * drawing cache.
     */
    Bitmap screenshot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webwork_debug);
        handler = new WebworkDebugHandler(this);
        mainHostListView = (ListView) findViewById(R.id.lv_webworkdebug_mainhost);
        bookBarHostListView = (ListView) findViewById(R.id.lv_webworkdebug_bookbarhost);
        loadingView = findViewById(R.id.webworkdebug_loading);
        mediaStateView = (TextView) findViewById(R.id.tv_webworkdebug_media_state);
        CompoundButton mediaSwitch = (CompoundButton) findViewById(R.id.cb_webworkdebug_media);
        // Both switches start off until a stored flag turns them on.
        mediaSwitch.setChecked(PreferenceUtils.getAppFlagBoolean("is_media_open", false));
        mediaSwitch.setOnCheckedChangeListener(new MediaSwitchListener(this));
        CompoundButton tingyunSwitch = (CompoundButton) findViewById(R.id.cb_webworkdebug_tingyun);
        tingyunSwitch.setChecked(PreferenceUtils.getAppFlagBoolean("is_tingyun_open", false));
        tingyunSwitch.setOnCheckedChangeListener(new TingyunSwitchListener(this));
        findViewById(R.id.webworkdebug_screenshot).setOnClickListener(this);
        findViewById(R.id.webworkdebug_back).setOnClickListener(this);
        // The two threads run at the same time, and neither waits for the other.
        new Thread(new HostLoadRunnable(this)).start();
        new Thread(new HostHealthRunnable(this)).start();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.webworkdebug_back) {
            finish();
            return;
        }
        // Besides the back button, only the screenshot button uses this listener, so every other
        // click takes a screenshot.
        View root = getWindow().getDecorView();
        root.setDrawingCacheEnabled(true);
        Bitmap cache = root.getDrawingCache();
        // The cache is copied because it belongs to the view and is given up when the drawing
        // cache is disabled on the next line. It is null when the window could not be drawn.
        screenshot = cache == null ? null : Bitmap.createBitmap(cache);
        root.setDrawingCacheEnabled(false);
        ToolUtils.showLoadingDialog(this, getString(R.string.webworkdebug_saving));
        new Thread(new SaveToAlbumRunnable(this)).start();
    }

    /** Each address the host resolves to, with the status it answers; null when none is known. */
    List<HostBean> loadHostList(String host) {
        ServerIpManager ipManager = ApplicationData.instance.getAnalysisHost();
        // A null list means no addresses are known and gives null. An empty list gives an empty
        // host list.
        List<String> ips = ipManager.getIpList(host);
        if (ips == null) {
            return null;
        }
        List<HostBean> hosts = new ArrayList<HostBean>();
        for (String ip : ips) {
            HostBean bean = new HostBean();
            bean.setHost(ip);
            // Each address is probed in turn, so the list only returns once every probe has
            // answered.
            bean.setCode(ipManager.probeHttpStatus(ip));
            hosts.add(bean);
        }
        return hosts;
    }
}
