/*
 * Checks the books on the local shelf for new chapters and refreshes the saved promotion. The
 * background step sends all shelf book ids to the server, retrying once after a login check on
 * status 152. On status 100 it rebuilds the shared UpdateWarnInfo maps, notifies observers for
 * each updated book, and returns the number of updated books. Any exception, or any status other
 * than 100, gives 0. The result step then reports the count and any promotion to the two
 * callbacks.
 */
package com.tallatix.android.common.task2;

import android.app.Activity;
import android.util.Log;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.model.BookInfoList;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.Promotions;
import com.tallatix.android.model.UpdateWarnInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

class BookUpdateCheckTask extends BaseTask {
    final AccountTasks owner;
    /**
     * Set during checkUpdates and read later in onUpdateResult. It stays null when the request
     * failed or the server sent no promotion.
     */
    Promotions promotions = null;
    final CallBackInterface updateCountCallback;
    final CallBackInterface promotionsCallback;

    BookUpdateCheckTask(AccountTasks owner, Activity activity, CallBackInterface updateCountCallback, CallBackInterface promotionsCallback) {
        super(activity);
        this.owner = owner;
        this.updateCountCallback = updateCountCallback;
        this.promotionsCallback = promotionsCallback;
    }

    @Override
    public void onResult(Object result) {
        onUpdateResult((Integer) result);
    }

    @Override
    public Object runInBackground() throws Exception {
        return checkUpdates();
    }

    public Integer checkUpdates() throws Exception {
        try {
            BookShelfDao bsd = new BookShelfDao();
            List<BookInfo> books = bsd.getAllBooks();
            // Every id is followed by "|", including the last: ids 12 and 34 give "12|34|". An
            // empty or null shelf sends an empty string.
            StringBuffer sb = new StringBuffer("");
            if (books != null && books.size() > 0) {
                for (int i = 0; i < books.size(); i++) {
                    sb.append(books.get(i).getBookId() + "|");
                }
            }
            //查询书籍是否更新及广告信息
            BookInfoList bil = owner.loader.getBookUpdateInfo(sb.toString());
            if (bil.getRespInfo().getStatus() == 152) {
                owner.checkLoginOrThrow();
                bil = owner.loader.getBookUpdateInfo(sb.toString());
            }
            if (bil.getRespInfo().getStatus() == 100) {
                List<BookInfo> mBooks = bil.getList();
                UpdateWarnInfo update = ApplicationData.getUpdateWarnInfo();
                // Fresh synchronized maps replace the old ones on every successful check, so flags
                // from an earlier check are dropped. isUpdate is set true just before the loop
                // that stops on false.
                update.isUpdateList = Collections.synchronizedMap(new HashMap<String, Boolean>());
                update.updateBookInfo = Collections.synchronizedMap(new HashMap<String, BookInfo>());
                update.isUpdate = true;
                if (mBooks != null) {
                    // Reloads the shelf rather than reusing books. Each server book is then
                    // compared by id with every shelf entry.
                    List<BookInfo> _books = bsd.getAllBooks();
                    for (int i = 0; i < mBooks.size(); i++) {
                        BookInfo _b = mBooks.get(i);
                        String _id = _b.getBookId();
                        for (int j = 0; j < _books.size(); j++) {
                            BookInfo _bf = _books.get(j);
                            if (_id.equals(_bf.getBookId())) {
                                if (!update.isUpdate) {
                                    break;
                                }
                                int _t = _b.getChapterTotalSize();
                                if (update.isUpdateList != null) {
                                    // Stores true or false for every matched id. For example, a
                                    // server total of 120 against a stored 118 stores true and
                                    // counts the book; 118 against 118 stores false.
                                    update.isUpdateList.put(_id, (_t > _bf.getChapterTotalSize()));
                                    if (_t > _bf.getChapterTotalSize()) {//有小说更新
                                        // Observers receive the shelf book's id. The flag is also
                                        // written to preferences by setBookUpdateBoolean, in
                                        // addition to the in-memory maps.
                                        update.setChanged();
                                        update.notifyObservers(_bf.getBookId());
                                        // Only the in-memory shelf copy gets the server's chapter
                                        // total; nothing here writes it back through BookShelfDao.
                                        _bf.setBookTotalSize(_b.getChapterTotalSize());
                                        update.updateBookInfo.put(_id, _b);//更新用的map
                                        PreferenceUtils.setBookUpdateBoolean(_id, true);//保存
                                    }
                                }
                            }
                        }
                    }
                    Log.v("Update", "attached.isUpdateList=" + update.isUpdateList);
                }
                promotions = bil.getPromotions();
                if (promotions != null) {//设置广告信息，保存
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("promotionsId", promotions.getId());
                    map.put("promotionsMessage", promotions.getMessage());
                    map.put("promotionsLink", promotions.getPromotionsLink());
                    PreferenceUtils.setAppFlags(map);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("promotionsId", "");
                    map.put("promotionsMessage", "");
                    map.put("promotionsLink", "");
                    PreferenceUtils.setAppFlags(map);//清除信息
                }
                // Equals the number of distinct books whose server chapter total exceeded the
                // stored one.
                return update.updateBookInfo.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * updateCountCallback fires only for counts above 0. promotionsCallback fires only when the
     * background step set the promotions field.
     */
    public void onUpdateResult(Integer result) {
        if (result > 0) {
            updateCountCallback.callBack(result);
        }
        if (promotions != null) {
            promotionsCallback.callBack(promotions);
        }
    }
}
