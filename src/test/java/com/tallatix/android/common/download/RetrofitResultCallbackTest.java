/*
 * Checks the result callback and the request builder against canned JSON answers from the shared
 * mock server. One test feeds a response with code 152 through onResponse and expects an error, no
 * result, and a follow-up POST to the register endpoint. The other checks that a signed-in user's
 * session id goes out as a cookie and the call's arguments appear in the X-Client header.
 */
package com.tallatix.android.common.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.http.api.DirectoryApi;
import com.tallatix.android.common.http.api.TableScreenApi;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.PopMassageListModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RetrofitResultCallbackTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    /**
     * Keeps whichever of the success result or the error arrives, so a test can tell which path
     * onResponse took.
     */
    static class Recorder extends RetrofitResultCallback<PopMassageListModel> {
        RetrofitResult<PopMassageListModel> result;
        Throwable error;

        @Override
        public void onSuccess(RetrofitResult<PopMassageListModel> result) {
            this.result = result;
        }

        @Override
        public void onError(Throwable t, Response<RetrofitResult<PopMassageListModel>> response) {
            error = t;
        }
    }

    @Test
    public void anExpiredSessionStartsTheReLogin() throws Exception {
        fresh.answer("/ci/tableScreen/getTableScreens", "{\"code\":152}");
        fresh.answer("/api4/register_new/", "{\"responseInfo\":{\"status\":101}}");
        Call<RetrofitResult<PopMassageListModel>> call = new LoginPromptHelper().buildRequest(null)
                .create(TableScreenApi.class).fetchTableScreens();
        Recorder callback = new Recorder();
        // The call runs synchronously and its response is handed straight to onResponse, so no
        // callback thread is involved.
        callback.onResponse(call, call.execute());
        assertNotNull(callback.error);
        assertNull(callback.result);
        MockWebServer server = fresh.server();
        server.takeRequest();
        // The first request taken is the table-screen fetch itself; the re-login must follow as a
        // POST to the register path, allowed up to five seconds to arrive.
        RecordedRequest relogin = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST /api4/register_new/ HTTP/1.1", relogin.getRequestLine());
    }

    @Test
    public void requestsCarryTheClientHeaderAndTheSessionCookie() throws Exception {
        FreshApp.signIn("reader1").setSessionId("s-42");
        fresh.answer("/", "{\"code\":100}");
        new LoginPromptHelper().buildRequest(null).create(DirectoryApi.class).fetchDirectory("42", "asc").execute();
        RecordedRequest request = fresh.server().takeRequest();
        // The header value doubles as the failure message; the book id and sort arguments must
        // appear in it as "&book_id=42&sort=asc".
        assertTrue(request.getHeader("X-Client"), request.getHeader("X-Client").contains("&book_id=42&sort=asc"));
        assertEquals("sessionid=s-42", request.getHeader("Cookie"));
    }
}
