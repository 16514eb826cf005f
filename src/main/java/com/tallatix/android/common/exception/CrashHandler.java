/*
 * Replaces the process-wide uncaught-exception handler with this one. For a thread named
 * umengsocial it forwards the error to a registered callback. For any other thread it puts the
 * current book at the top of the shelf, records the stack trace in three places and exits the app.
 * The book and the callback are supplied through the setters before a crash happens.
 */
package com.tallatix.android.common.exception;

import com.tallatix.android.common.account.LogBuffer;
import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.model.BookInfo;
import com.umeng.analytics.MobclickAgent;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.ArrayList;
import java.util.List;

/**
 * UncaughtException处理类 <br />
 * 功能说明 <br />
 * 当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误信息.
 */
public class CrashHandler implements UncaughtExceptionHandler {

    /** 系统默认的UncaughtException处理类 */
    private UncaughtExceptionHandler defaultHandler;
    /**
     * Failures on a thread with exactly this name go to the listener instead of the crash path.
     */
    private final String threadName = "umengsocial";
    private String errorCode = "101";
    /**
     * If this is non-null when a crash happens, the book is written as the first shelf entry.
     */
    private BookInfo bookInfo = null;
    private ErrorCallback listener;

    public CrashHandler() {
        // The previous default handler is saved before this one is installed, so constructing the
        // class is enough to take over.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler(); // 获取系统默认的UncaughtException处理器
        Thread.setDefaultUncaughtExceptionHandler(this); // 设置该CrashHandler为程序的默认处理器
    }

    /**
     * 当程序中有Uncaught异常,会执行该函数.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        ex.printStackTrace();
        // The listener is called without a null check, so setListener must have been called before
        // such a thread fails.
        if (threadName.equals(thread.getName())) {
            listener.onError(ex);
        } else {
            System.out.println("出异常了啊：：：：：");
            // 插入或修改书架信息
            if (bookInfo != null) {
                BookShelfDao dao = new BookShelfDao();
                List<BookInfo> infolist = dao.queryBooksByPosition();
                if (infolist != null && infolist.size() > 0) {
                    // Moves the book to the front and renumbers positions from 0; the match relies
                    // on BookInfo.equals. For example, the shelf [A, B, C] with book B becomes [B,
                    // A, C] with positions 0, 1 and 2.
                    if (infolist.contains(bookInfo)) {
                        infolist.remove(bookInfo);
                        infolist.add(0, bookInfo);
                    } else {
                        infolist.add(0, bookInfo);
                    }
                    for (int i = 0; i < infolist.size(); i++) {
                        infolist.get(i).setPosition(i);
                    }
                } else {
                    // When the shelf is empty or missing, the list holds just this book, and its
                    // position is not reset here.
                    infolist = new ArrayList<BookInfo>();
                    infolist.add(bookInfo);
                }
                dao.upsertBookInfos(infolist, true);
            }

            // The saved default handler is only checked for null here; the crash is handled in
            // this method and is not passed on to it.
            if (null != defaultHandler) {

                Writer info = new StringWriter();
                PrintWriter printWriter = new PrintWriter(info);
                ex.printStackTrace(printWriter);
                String msg = info.toString();
                LogBuffer.INSTANCE.logError(errorCode, msg, false);

                // 自己记录错误日志
                ExceptionLogger.writeToFile("exception.txt",
                        msg);

                // 统计异常信息
                MobclickAgent.reportError(ApplicationData.instance, ex);
                ApplicationData.instance.exitApp();
            }
        }
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setListener(ErrorCallback listener) {
        this.listener = listener;
    }
}
