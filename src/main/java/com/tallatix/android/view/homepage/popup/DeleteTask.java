/*
 * Worker-thread step of a deletion that removes the selected books and hides content, then hands
 * UI work to DeleteDoneTask on the main handler.
 */
package com.tallatix.android.view.homepage.popup;

import app.ext.thread.MainHandler;

class DeleteTask implements Runnable {

    final DeleteConfirmClickListener owner;

    DeleteTask(DeleteConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.shelfController.removeSelectedBooks();
        owner.owner.shelfController.hideContent();
        MainHandler.post(new DeleteDoneTask(this));
    }
}
