/*
 * On its own thread, rewrites index.html in WifiService's serverDir, replacing each "XXX" with
 * Build.MODEL. Nothing happens if serverDir is null or the file is absent. Any exception is
 * printed and dropped.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.os.Build;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

class IndexHtmlPatcher extends Thread {

    final WifiService service;

    IndexHtmlPatcher(WifiService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.serverDir != null) {
            File file = new File(service.serverDir, "index.html");
            if (file.exists()) {
                try {
                    BufferedReader fis = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
                    ByteArrayOutputStream write = new ByteArrayOutputStream();
                    PrintWriter out = new PrintWriter(write);
                    String temp = null;
                    while ((temp = fis.readLine()) != null) {
                        if (temp.contains("XXX")) {
                            Build build = new Build();
                            String name = Build.MODEL;
                            temp = temp.replace("XXX", name);
                        }
                        // println ends every line with the platform line separator, so a last line
                        // without a newline gains one.
                        out.println(temp);
                    }
                    out.close();
                    fis.close();
                    write.close();
                    // The file is opened for writing, which truncates it, only after it has been
                    // fully read into memory and closed.
                    FileOutputStream fos = new FileOutputStream(file);
                    fos.write(write.toByteArray());
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
