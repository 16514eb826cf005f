/*
 * Binds WifiService for the life of the screen and shows how to reach its upload server. onCreate
 * registers a media receiver, binds the service and draws the status at once. refreshServerStatus
 * shows the address only when three things hold: a service is set, its server runs, and WiFi has
 * an address. onDestroy undoes the register and bind in turn, then puts every file in
 * uploadedFiles on the shelf in one call. The fields are package-private so the listener and
 * runnable classes beside it can reach them.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Formatter;
import android.view.View;
import android.widget.TextView;

import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.fenshu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * WiFi transfer: keeps WifiService bound while the screen is open and shows the address that a
 * browser on the same network opens to upload books. Each finished upload shows for a moment, and
 * the uploaded books go on the shelf when the screen closes.
 */
public class ComputerImportActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null until set from outside; while it is null, refreshServerStatus shows the no-WiFi hint.
     */
    WifiService wifiService;
    /**
     * Read only in onDestroy, where each file becomes a book; an empty list skips the shelf call.
     */
    List<File> uploadedFiles = new ArrayList<File>();
    View uploadProgressLayout;
    TextView uploadMessageView;
    TextView uploadStatusView;
    /**
     * Created while the activity is built on the main thread, so posted runnables run on that
     * thread.
     */
    Handler handler = new Handler();
    Runnable hideRunnable = new HideProgressRunnable(this);
    private TextView addressView;
    private View settingsButton;
    private final ServiceConnection connection = new ComputerImportConnection(this);
    private final BroadcastReceiver mediaReceiver = new MediaUnmountReceiver(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.computer_import_activity);
        addressView = (TextView) findViewById(R.id.computer_import_address);
        settingsButton = findViewById(R.id.computer_import_settings);
        uploadProgressLayout = findViewById(R.id.computer_import_upload_layout);
        uploadMessageView = (TextView) findViewById(R.id.computer_import_upload_message);
        uploadStatusView = (TextView) findViewById(R.id.computer_import_upload_status);
        findViewById(R.id.computer_import_back).setOnClickListener(this);
        settingsButton.setOnClickListener(new SettingsClickListener(this));

        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media broadcasts carry a file: data URI, and a filter without a data scheme would match
        // none of them.
        filter.addDataScheme("file");
        registerReceiver(mediaReceiver, filter);
        bindService(new Intent(this, WifiService.class), connection, Context.BIND_AUTO_CREATE);
        // bindService connects asynchronously, so wifiService is still null here and the hint
        // shows first.
        refreshServerStatus();
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * Shows the server's address while WiFi is connected and the server runs, else a hint with
     * the way to the settings.
     */
    void refreshServerStatus() {
        WifiInfo info = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // A missing connection info counts as address 0, which is treated as not connected.
        int ip = info == null ? 0 : info.getIpAddress();
        if (wifiService != null && wifiService.isServerRunning() && ip != 0) {
            // The callback is attached only here, so uploads report to this screen only once the
            // server has been seen running with an address.
            wifiService.setCallback(new UiThreadCallback(this));
            addressView.setText("http://" + Formatter.formatIpAddress(ip) + ":" + wifiService.port);
            settingsButton.setVisibility(View.GONE);
        } else {
            addressView.setText(R.string.computer_import_no_wifi);
            settingsButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Removed first so the hide step cannot run on a screen being torn down.
        handler.removeCallbacks(hideRunnable);
        // Each call matches the single register and bind in onCreate; a second unregister or
        // unbind would throw.
        unregisterReceiver(mediaReceiver);
        unbindService(connection);
        if (!uploadedFiles.isEmpty()) {
            List<BookInfo> books = new ArrayList<BookInfo>();
            for (File file : uploadedFiles) {
                books.add(BookShelfManager.createBookFromFile(file));
            }
            BookShelfManager.getInstance().addBooks(books);
        }
        super.onDestroy();
    }
}
