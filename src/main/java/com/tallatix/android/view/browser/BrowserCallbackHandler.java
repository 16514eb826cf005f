/*
 * Routes a value returned from a popup page back into MainBrowserActivity: null reloads the page,
 * two URL suffixes get special handling, and any other value is loaded as a URL. Every path
 * returns null.
 */
package com.tallatix.android.view.browser;

import com.tallatix.android.model.CallBackInterface;

/**
 * value传递回来的url地址做为子页面地址继续显示 value为空时刷新父页面
 */
class BrowserCallbackHandler implements CallBackInterface {
    final MainBrowserActivity browserActivity;

    BrowserCallbackHandler(MainBrowserActivity browserActivity) {
        this.browserActivity = browserActivity;
    }

    @Override
    public Object callBack(Object obj) {
        if (obj != null) {
            // Non-String values go through toString, so they are matched by suffix like any URL.
            String url = String.valueOf(obj);
            if (url.endsWith("close_popBrower")) {
                // 关闭popwindow页面不回调
            } else if (url.endsWith("book_add_success")) {
                // 书籍添加到书架成功刷新父页面
                browserActivity.browser.getWebView().loadUrl("javascript:judgeBookShelf(" + 1 + ")");
            } else {
                // 刷新父页面为pop窗口传递的值
                browserActivity.loadUrl(url, true);
            }
        } else {
            browserActivity.reloadPage();
        }
        return null;
    }
}
