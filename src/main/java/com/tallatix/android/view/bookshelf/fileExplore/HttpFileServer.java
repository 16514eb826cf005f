/*
 * Serves a folder of web files over plain sockets and saves files posted to it. The constructor
 * binds the port and starts the accept thread; each connection gets a ClientHandler thread that
 * reads the request line and headers. A GET is answered from wwwRoot, and a POST body is read
 * whole into memory and split on the multipart boundary. Each part with a file name is written to
 * uploadDir and reported to the callback, if one is set. Every connection is answered once and
 * then closed.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import com.tallatix.android.model.CallBackInterface;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The small HTTP server of the WiFi transfer: it serves the upload page from wwwRoot and stores
 * each file posted with the page's form (multipart/form-data) in uploadDir, telling the callback
 * with a ProgressMessage once a file is written.
 */
public class HttpFileServer {

    /**
     * Bound in the constructor; closing it in stop is what ends serving.
     */
    public ServerSocket serverSocket;
    private final File wwwRoot;
    private final File uploadDir;
    /**
     * May be null; uploads are still saved, just not reported.
     */
    private CallBackInterface callback;

    public HttpFileServer(int port, File wwwRoot, File uploadDir) throws IOException {
        this.wwwRoot = wwwRoot;
        this.uploadDir = uploadDir;
        serverSocket = new ServerSocket(port);
        // A daemon thread never keeps the process alive; the constructor returns once the socket
        // is bound.
        Thread acceptor = new Thread(new ConnectionAcceptor(this));
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void setCallback(CallBackInterface callback) {
        this.callback = callback;
    }

    /**
     * Closing the socket ends the accept loop.
     */
    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers one request on its own thread.
     */
    public class ClientHandler implements Runnable {

        private final Socket socket;

        /**
         * The constructor starts the thread itself, so creating a handler is enough to serve its
         * socket.
         */
        public ClientHandler(Socket socket) {
            this.socket = socket;
            Thread thread = new Thread(this);
            thread.setDaemon(true);
            thread.start();
        }

        @Override
        public void run() {
            try {
                InputStream in = new BufferedInputStream(socket.getInputStream());
                OutputStream out = socket.getOutputStream();
                // "GET /a.css HTTP/1.1" splits into method, target and version; at end of stream
                // readLine gives "", which is neither POST nor has a target.
                String[] request = readLine(in).split(" ");
                Map<String, String> headers = new HashMap<String, String>();
                // readLine also returns "" at end of stream, so a dropped connection ends this
                // loop too.
                for (String line = readLine(in); line.length() > 0; line = readLine(in)) {
                    int colon = line.indexOf(':');
                    if (colon > 0) {
                        // Names are lowercased so the lookups below use lowercase keys; a repeated
                        // header keeps its last value.
                        headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
                    }
                }
                if ("POST".equals(request[0])) {
                    String length = headers.get("content-length");
                    // A missing Content-Length means an empty body; a non-numeric one throws, and
                    // the catch below closes the socket without a reply.
                    byte[] body = readBody(in, length == null ? 0 : Integer.parseInt(length));
                    saveUploads(headers.get("content-type"), body);
                    // A 303 to "/" makes the browser reload the upload page with a GET.
                    out.write("HTTP/1.1 303 See Other\r\nLocation: /\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
                } else {
                    serveFile(out, request.length > 1 ? request[1] : "/");
                }
                out.flush();
            } catch (Exception e) {
                // Any failure is only printed; the finally still closes the socket.
                e.printStackTrace();
            } finally {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void serveFile(OutputStream out, String uri) throws IOException {
        // The query is dropped before decoding, so "/a%20b.txt?x=1" becomes "/a b.txt".
        String path = URLDecoder.decode(uri.split("\\?")[0], "UTF-8");
        // A path ending in "/" maps to that folder's index.html, so "/" serves wwwRoot/index.html.
        File file = new File(wwwRoot, path.endsWith("/") ? path + "index.html" : path);
        // The canonical path must lie under wwwRoot plus a separator, so "/../x" gets 404, as does
        // a sibling folder whose name starts with wwwRoot's name.
        if (!file.isFile() || !file.getCanonicalPath().startsWith(wwwRoot.getCanonicalPath() + File.separator)) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("UTF-8"));
            return;
        }
        SizedFileInputStream data = new SizedFileInputStream(this, file, file.length());
        try {
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + mimeType(file.getName()) + "\r\nContent-Length: "
                    + data.available() + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns 0 or less.
            for (int n; (n = data.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            data.close();
        }
    }

    /**
     * Chosen by extension alone, ignoring case; anything unlisted goes as a binary download.
     */
    private static String mimeType(String name) {
        String lower = name.toLowerCase();
        if (lower.endsWith(".html") || lower.endsWith(".htm")) {
            return "text/html; charset=utf-8";
        } else if (lower.endsWith(".css")) {
            return "text/css";
        } else if (lower.endsWith(".js")) {
            return "application/javascript";
        } else if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    /**
     * Writes every part of the form that carries a file name into uploadDir. The body is read as
     * ISO-8859-1 so that its character positions are its byte positions.
     */
    private void saveUploads(String contentType, byte[] body) throws IOException {
        // Without a boundary nothing is saved, yet the caller still answers 303.
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        // Quotes and spaces are stripped, so boundary="abc" gives the delimiter "--abc".
        String delimiter = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        String text = new String(body, "ISO-8859-1");
        int start = text.indexOf(delimiter);
        while (start >= 0) {
            // The 2 skips the CRLF that ends the delimiter line.
            int headerStart = start + delimiter.length() + 2;
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            // A part's content ends at the CRLF before the next delimiter, so that CRLF is never
            // written into the file.
            int next = text.indexOf("\r\n" + delimiter, headerStart);
            // The closing "--abc--" has no blank line after it, so headerEnd is -1 there and the
            // loop ends.
            if (headerEnd < 0 || next < 0) {
                return;
            }
            // The headers are decoded from the raw bytes as UTF-8 so non-ASCII file names survive;
            // the ISO-8859-1 positions map one to one onto bytes.
            String partHeaders = new String(body, headerStart, headerEnd - headerStart, "UTF-8");
            String name = fileName(partHeaders);
            if (name != null && name.length() > 0) {
                // A file of the same name in uploadDir is overwritten.
                File file = new File(uploadDir, name);
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // Content starts after the 4-byte blank line: with headerEnd 100 and next 150,
                    // bytes 104 to 149 are written, 46 in all.
                    out.write(body, headerEnd + 4, next - headerEnd - 4);
                } finally {
                    out.close();
                }
                if (callback != null) {
                    // Reported only after the stream is closed, with the file name as the message.
                    callback.callBack(new ProgressMessage(ProgressMessage.State.LOAD_FINISH, name, file));
                }
            }
            // Skips the CRLF so start points at the next delimiter.
            start = next + 2;
        }
    }

    /**
     * The file name of a form part; a browser that sends the whole path gets its last segment.
     */
    private static String fileName(String partHeaders) {
        int at = partHeaders.indexOf("filename=\"");
        if (at < 0) {
            return null;
        }
        // 10 is the length of filename=" and the name runs to the next quote.
        String name = partHeaders.substring(at + 10, partHeaders.indexOf('"', at + 10));
        // With no slash the index is -1 and the whole name stays; "C:\books\a.txt" becomes
        // "a.txt".
        return name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        // Stops at LF or end of stream; a CR is dropped wherever it appears in the line.
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.write(c);
            }
        }
        return line.toString("UTF-8");
    }

    private static byte[] readBody(InputStream in, int length) throws IOException {
        byte[] body = new byte[length];
        int read = 0;
        // On early end of stream the loop stops and the rest of the array stays zero-filled at
        // full length.
        while (read < length) {
            int n = in.read(body, read, length - read);
            if (n < 0) {
                break;
            }
            read += n;
        }
        return body;
    }

    /**
     * What the server tells its callback about an upload.
     */
    public static class ProgressMessage {

        public enum State {
            LOAD_FINISH
        }

        private final State state;
        private final String message;
        private final File file;

        public ProgressMessage(State state, String message, File file) {
            this.state = state;
            this.message = message;
            this.file = file;
        }

        public State getState() {
            return state;
        }

        public String getMessage() {
            return message;
        }

        public File getFile() {
            return file;
        }
    }
}
