/*
 * Runs the file server's accept loop, creating a ClientHandler for each accepted socket; an
 * IOException from accept, such as after the socket is closed, ends the thread.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import java.io.IOException;

class ConnectionAcceptor implements Runnable {
	final HttpFileServer owner;

	ConnectionAcceptor(HttpFileServer fileserver) {

		owner = fileserver;
	}

	@Override
	public void run() {
		try {
			while (true) {
				owner.new ClientHandler(owner.serverSocket.accept());
			}
		} catch (IOException e) {
			return;
		}
	}
}
