/*
 * Routes a callback value to the client's activity. Null refreshes the page. A value ending in
 * "book_add_success" runs the page's judgeBookShelf(1) script. One ending in "close_popBrower"
 * closes the page, unless the activity needs a back confirmation. Any other value is loaded as a
 * page URL.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

class PopCallBack implements CallBackInterface {
    final PopBrowserWebViewClient client;

    PopCallBack(PopBrowserWebViewClient webViewClient) {
        client = webViewClient;
    }

    @Override
    public Object callBack(Object data) {
        if (data != null) {
            // Non-null data is turned into a string with String.valueOf before its ending is
            // checked.
            String url = String.valueOf(data);
            if (!url.endsWith("close_popBrower")) {
                if (url.endsWith("book_add_success")) {
                    client.activity.browser.getWebView().loadUrl("javascript:judgeBookShelf(1)");
                } else {
                    client.activity.loadPage(url);
                }
            } else if (!client.activity.needBackConfirm) {
                client.activity.reloadPending = false;
                client.activity.closePage();
            }
        } else {
            client.activity.refresh();
        }
        return null;
    }
}
