// Stand-in for FBReader's reader screen (FBReader is not served by any registry; its engine, which
// lays out, draws and reads books aloud, is not rebuilt). It opens the book it is started for in
// the FBReaderApp, shows the book's title and file, and keeps the place when it is left. The speech
// calls of the speaker bar do nothing, since this screen does not read aloud.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;

public class FBReader extends Activity {
    private static final String POSITION_KEY = "fbreader.position";
    private FBReaderApp myFBReaderApp;
    private LinearLayout myRootView;

    /** Opens the book, at the bookmark when one is given, else where its reading last stopped. */
    public static void openBookActivity(Activity activity, Book book, Bookmark bookmark) {
        Intent intent = new Intent(activity, FBReader.class);
        FBReaderIntents.putBookExtra(intent, book);
        if (bookmark != null) {
            intent.putExtra(POSITION_KEY, bookmark.ParagraphIndex);
        }
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myFBReaderApp = ZLApplication.Instance() instanceof FBReaderApp
                ? (FBReaderApp) ZLApplication.Instance() : new FBReaderApp(new BookCollectionShadow(this));
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        Book book = FBReaderIntents.getBookExtra(getIntent(), new BookCollectionShadow(this));
        if (book != null) {
            myFBReaderApp.openBook(book, getIntent().getIntExtra(POSITION_KEY, -1));
            text.setText(book.getTitle() + "\n" + book.getPath());
        } else {
            text.setText(ZLResource.resource("errorMessage").getResource("cannotOpenBook").getValue());
        }
        myRootView = new LinearLayout(this);
        myRootView.setOrientation(LinearLayout.VERTICAL);
        myRootView.addView(text);
        setContentView(myRootView);
    }

    @Override
    protected void onPause() {
        myFBReaderApp.storePosition();
        super.onPause();
    }

    /** The view the book is shown in; popups of the reader are placed over it. */
    public LinearLayout getViewWidget() {
        return myRootView;
    }

    public void openPopBrowser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            // no browser on this device: the link stays closed
        }
    }

    public void spearkerStyle(String speaker) {
    }

    public void speakeSpeed(int speed) {
    }

    public void speakeTime(int seconds) {
    }

    public void pauseSpeak() {
    }

    public void resumeSpeak() {
    }

    public void cancelSpeak(boolean exit) {
    }
}
