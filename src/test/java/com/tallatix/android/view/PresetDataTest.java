package com.tallatix.android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.android.FreshApp;
import com.tallatix.android.common.account.TabCache;
import com.tallatix.android.common.database.SearchHotDao;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.view.bookstore.BookStoreView.BookStoreTab;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.customControls.TagListView.Tag;
import com.tallatix.fenshu.R;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The first start loads the preset data that ships in the app's assets. */
@RunWith(RobolectricTestRunner.class)
public class PresetDataTest {
    @Rule
    public final FreshApp fresh = new FreshApp();

    @Test
    public void theFirstStartLoadsTheStoreTabsAndTheHotWords() throws Exception {
        String server = fresh.server().url("/").toString();
        AppStart.launch(new Intent(Intent.ACTION_MAIN));

        String version = "/?v=" + ToolUtils.getPlatformVersionString();
        BookStoreTab[] tabs = {BookStoreTab.频道, BookStoreTab.首发, BookStoreTab.免费, BookStoreTab.福利,
                BookStoreTab.分类, BookStoreTab.排行, BookStoreTab.书吧};
        String[] paths = {"channel", "first", "free", "welfare", "category", "ranking", "bookbar"};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals("/android/" + paths[i] + version, TabCache.getInstance().getTab(tabs[i]).getTabUrl());
        }
        // The book bar, as the discovery page opens it, is on the app's server.
        assertEquals(server + "android/bookbar" + version,
                ToolUtils.prependBookBarAddress(TabCache.getInstance().getTab(BookStoreTab.书吧).getTabUrl()));

        List<Tag> hot = new SearchHotDao().getTags();
        assertEquals(3, hot.size());
        int highlighted = 0;
        for (Tag tag : hot) {
            highlighted += tag.getType() == 4 ? 1 : 0;
        }
        assertEquals(1, highlighted);

        // The search screen opens with them, the highlighted one in a colour of its own.
        SearchBookActiviy search = Robolectric.buildActivity(SearchBookActiviy.class).setup().get();
        ViewGroup tags = (ViewGroup) search.findViewById(R.id.search_hot_tags);
        assertEquals(3, tags.getChildCount());
        int[] colors = new int[5];
        for (int i = 0; i < 3; i++) {
            TextView tag = (TextView) tags.getChildAt(i);
            assertEquals(hot.get(i).getName(), tag.getText().toString());
            colors[((Tag) tag.getTag()).getType()] = tag.getCurrentTextColor();
        }
        assertNotEquals(colors[Tag.NORMAL], colors[Tag.HIGHTLIGHT]);
    }
}
