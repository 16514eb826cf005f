/*
 * Checks that fetching a book directory with the keep flag writes it into the book's folder so it
 * can be read back without the server. The server answers one chapter. The test loads the saved
 * file from BOOKS_DIR/b7/, named by the md5 of "directorys", and checks that the request carried
 * the book id as a query parameter.
 */
package com.tallatix.android.common.task2;

import static org.junit.Assert.assertEquals;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookDirectoryList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void aWholeDirectoryIsKeptForReadingOffline() throws Exception {
        fresh.answer("/api4/get_directory/",
                "{\"respInfo\":{\"status\":100},\"list\":[{\"chapterNum\":1,\"chapterName\":\"Chapter one\"}]}");

        // The saved file is read straight after this call returns, so the test relies on the save
        // being finished by then.
        new ApiService().getDirectory("b7", true, false);

        BookDirectoryList kept = ResponseParser.loadDirectoryFromZip(new BookDirectoryList(),
                ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR + "b7/" + ToolUtils.md5("directorys"));
        assertEquals("Chapter one", kept.getList().get(0).getChapterName());
        assertEquals("/api4/get_directory/?book_id=b7", fresh.server().takeRequest().getPath());
    }
}
