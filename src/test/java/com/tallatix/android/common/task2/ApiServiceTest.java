package com.tallatix.android.common.task2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.RegisterLoginInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    @After
    public void clearServer() {
        System.clearProperty(ToolUtils.SERVER_PROPERTY);
    }

    @Test
    public void aFormPostParsesItsResponseInfo() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(
                "{\"responseInfo\":{\"status\":100,\"message\":\"ok\"},\"userInfo\":{\"username\":\"reader1\"}}"));
        server.start();
        System.setProperty(ToolUtils.SERVER_PROPERTY, server.url("/").toString());

        RegisterLoginInfo info = new ApiService().login("reader1", "", "false");

        assertEquals(100, info.getResponseInfo().getStatus());
        assertEquals("reader1", info.getUserInfo().getUsername());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST /api4/login_new/ HTTP/1.1", request.getRequestLine());
        assertEquals("username=reader1&password=&flag=false", request.getBody().readUtf8());
        assertTrue(request.getHeader("X-Client").contains("&username=reader1"));
        server.shutdown();
    }

    @Test
    public void aWholeDirectoryIsKeptForReadingOffline() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(
                "{\"respInfo\":{\"status\":100},\"list\":[{\"chapterNum\":1,\"chapterName\":\"Chapter one\"}]}"));
        server.start();
        System.setProperty(ToolUtils.SERVER_PROPERTY, server.url("/").toString());

        new ApiService().getDirectory("b7", true, false);

        BookDirectoryList kept = ResponseParser.loadDirectoryFromZip(new BookDirectoryList(),
                ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR + "b7/" + ToolUtils.md5("directorys"));
        assertEquals("Chapter one", kept.getList().get(0).getChapterName());
        assertEquals("/api4/get_directory/?book_id=b7", server.takeRequest().getPath());
        server.shutdown();
    }
}
