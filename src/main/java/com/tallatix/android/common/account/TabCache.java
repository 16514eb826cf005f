/*
 * Keeps an in-memory map of TabInfo records keyed by title, loaded lazily from TabDao and reached
 * through one lazily created instance. Lookups fill the map on first use, while clearTabs and
 * saveTabs write to the DAO before clearing or reloading the map.
 */
package com.tallatix.android.common.account;

import com.tallatix.android.common.database.TabDao;
import com.tallatix.android.model.TabInfo;
import com.tallatix.android.view.bookstore.BookStoreView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabCache {
    private static TabCache instance;
    private Map<String, TabInfo> tabs = new HashMap<>();

    private TabCache() {
    }

    private Map<String, TabInfo> loadTabs() {
        // The DB is read only when the map is empty, so if the DAO returns no tabs, every lookup
        // queries again. When titles repeat, the last one read wins.
        if (tabs.size() == 0) {
            TabDao tabDao = new TabDao();
            List<TabInfo> infos = tabDao.loadTabs();
            for (TabInfo info : infos) {
                tabs.put(info.getTitle(), info);
            }
        }
        return tabs;
    }

    public TabInfo getTab(BookStoreView.BookStoreTab tabtag) {
        if (tabs.size() == 0) {
            tabs = loadTabs();
        }
        return tabs.get(tabtag.toString());
    }

    public void clearTabs() {
        TabDao tabDao = new TabDao();
        tabDao.clearTabs();
        tabs.clear();
    }

    public void saveTabs(List<TabInfo> ts) {
        // Clearing first makes loadTabs below see an empty map and reload from the DB after the
        // save.
        tabs.clear();
        TabDao tabDao = new TabDao();
        tabDao.saveTabs(ts);
        loadTabs();
    }

    public static TabCache getInstance() {
        if (instance == null) {
            instance = new TabCache();
        }
        return instance;
    }

}
