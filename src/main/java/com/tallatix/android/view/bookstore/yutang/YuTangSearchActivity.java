/*
 * Drives the YuTang search screen. The text box and hot-word tags start a search, and results
 * arrive through callbacks into a list wrapped by a pull-to-refresh layout; scrolling to the
 * footer pages on. searchResults is the one list shared by the adapter, the footer and request,
 * and its size is sent as the offset of the next page. search resets isLoadingMore and
 * currentKeyword and the footer reads them, so a search must run before any paging. Asking a
 * question first needs a question link in the last response, then asks the server whether the user
 * qualifies.
 */
package com.tallatix.android.view.bookstore.yutang;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.CommunityApi;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.YuTangOpenResult;
import com.tallatix.android.model.json.result.YuTangSearchHotWordResult;
import com.tallatix.android.model.json.result.YuTangSearchResult;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.SearchBookActiviy;
import com.tallatix.android.view.customControls.TDStatusView;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.android.view.customControls.pulltorefresh.PtrClassicFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrFrameLayout;
import com.tallatix.android.view.customControls.pulltorefresh.PtrHandler;
import com.tallatix.android.view.customControls.pulltorefresh.PtrUtil;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search in the YuTang community: hot words first, then the questions found, page by page. With
 * nothing found the user may ask the question, if the server finds him qualified.
 */
public class YuTangSearchActivity extends BaseActivity implements View.OnClickListener {

    EditText searchEditText;
    View clearButton;
    View hotWordLayout;
    TagListView hotWordTagView;
    View emptyView;
    View resultHintView;
    TDStatusView statusView;
    RefreshListView refreshListView;
    ListView resultListView;
    LoadMoreFooter loadMoreFooter;
    YuTangSearchResultAdapter searchAdapter;
    /**
     * The last search response; the ask and hint buttons act only while it holds a non-empty
     * question URL.
     */
    YuTangSearchResult searchResult;
    /**
     * Owned here and handed to the adapter, so adding to it and notifying the adapter changes what
     * the list shows; its size is the offset of the next request.
     */
    final List<YuTangSearchResult.SearchResult> searchResults = new ArrayList<YuTangSearchResult.SearchResult>();
    /**
     * Keeps the footer from sending a second page request while one is out; search and
     * setLoadState clear it.
     */
    boolean isLoadingMore;
    /**
     * The keyword the footer pages with, so edits to the box after a search do not change later
     * pages.
     */
    String currentKeyword;
    /**
     * Never null once setHotWords has run.
     */
    private List<String> hotWords = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yutang_search);
        searchEditText = (EditText) findViewById(R.id.yutang_search_edit);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));
        clearButton = findViewById(R.id.yutang_search_clear);
        hotWordLayout = findViewById(R.id.yutang_hot_word_layout);
        hotWordTagView = (TagListView) findViewById(R.id.yutang_hot_words);
        hotWordTagView.setOnTagClickListener(new HotWordTagClickListener(this));
        emptyView = findViewById(R.id.yutang_search_empty);
        resultHintView = findViewById(R.id.yutang_search_hint);
        statusView = (TDStatusView) findViewById(R.id.yutang_search_status);
        statusView.setActionListener(new YuTangSearchRetryListener(this));
        // Back, clear, ask and hint all route to onClick, which switches on the view id.
        int[] clickIds = {R.id.yutang_search_back, R.id.yutang_search_clear, R.id.yutang_search_ask,
                R.id.yutang_search_hint};
        for (int id : clickIds) {
            findViewById(id).setOnClickListener(this);
        }

        // The list is built in code and nested in the refresh layout, which takes index 0 of the
        // result frame so the frame's other children draw above it.
        refreshListView = new RefreshListView(this);
        resultListView = new ListView(this);
        loadMoreFooter = new LoadMoreFooter(this);
        // The footer is not selectable and carries no data; it is added before setAdapter, which
        // older ListView versions require.
        resultListView.addFooterView(loadMoreFooter, null, false);
        searchAdapter = new YuTangSearchResultAdapter(this, searchResults);
        resultListView.setAdapter(searchAdapter);
        resultListView.setOnItemClickListener(new YuTangSearchItemClickListener(this));
        // The footer doubles as the scroll listener that triggers paging.
        resultListView.setOnScrollListener(loadMoreFooter);
        refreshListView.addView(resultListView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden until there are results to show.
        refreshListView.setVisibility(View.GONE);
        ((FrameLayout) findViewById(R.id.yutang_search_result_layout)).addView(refreshListView, 0);

        // Hot words are fetched once, when the screen is created; the answer goes to
        // YuTangHotWordCallback.
        retrofit2.Call<RetrofitResult<YuTangSearchHotWordResult>> call = new LoginPromptHelper()
                .buildRequest(null).create(CommunityApi.class).fetchHotWords();
        addCall(call);
        call.enqueue(new YuTangHotWordCallback(this));
    }

    /** A new search for the box's text, from the first result. */
    void search() {
        // Trimmed, so a box holding only spaces counts as empty and shows a toast instead of
        // sending a request.
        String keyword = searchEditText.getText().toString().trim();
        if (keyword.length() == 0) {
            ToolUtils.showToast(getString(R.string.search_keyword_empty), false);
            return;
        }
        // Reset before the request: clearing the list makes the offset 0, and dropping
        // isLoadingMore lets the footer page again once results return.
        isLoadingMore = false;
        searchResults.clear();
        searchAdapter.setKeyword(keyword);
        currentKeyword = keyword;
        statusView.setStatus(TDStatusView.STATUS_LOADING);
        request(keyword);
    }

    /**
     * The offset is the count already held: 0 for a new search, and 20 after a first page of 20
     * results, so each call asks for the rows that follow.
     */
    private void request(String keyword) {
        retrofit2.Call<RetrofitResult<YuTangSearchResult>> call = new LoginPromptHelper().buildRequest(null)
                .create(CommunityApi.class).search(keyword, searchResults.size());
        addCall(call);
        call.enqueue(new YuTangSearchCallback(this));
    }

    void setHotWords(List<String> words) {
        // A null list becomes an empty one, so later reads never see null.
        hotWords = words == null ? new ArrayList<String>() : words;
    }

    /**
     * Wraps each word in a tag, keeping their order; a null list gives an empty tag list.
     */
    List<TagListView.Tag> toTags(List<String> words) {
        List<TagListView.Tag> tags = new ArrayList<TagListView.Tag>();
        if (words != null) {
            for (String word : words) {
                tags.add(new TagListView.Tag(word));
            }
        }
        return tags;
    }

    /**
     * Both buttons are given the dialog, so either can close it: cancel only dismisses, and
     * confirm opens the user space.
     */
    void showNotCreatorDialog() {
        com.tallatix.android.view.dialog.BaseDialog dialog = new com.tallatix.android.view.dialog.BaseDialog(this);
        dialog.setContentView(R.layout.dialog_yutang_not_qualified);
        dialog.findViewById(R.id.yutang_dialog_cancel).setOnClickListener(new DismissDialogClickListener(this, dialog));
        dialog.findViewById(R.id.yutang_dialog_confirm).setOnClickListener(new OpenUserSpaceClickListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yutang_search_back:
                finish();
                break;
            case R.id.yutang_search_clear:
                // Goes through the text watcher like any other edit.
                searchEditText.setText("");
                break;
            case R.id.yutang_search_ask:
            case R.id.yutang_search_hint:
                // Both ask and hint need a previous response with a question URL, and otherwise
                // the tap does nothing; the qualification check answers in YuTangOpenCallback.
                if (searchResult != null && !TextUtils.isEmpty(searchResult.getQuestionUrl())) {
                    retrofit2.Call<RetrofitResult<YuTangOpenResult>> call = new LoginPromptHelper()
                            .buildRequest(null).create(CommunityApi.class).fetchQualified();
                    addCall(call);
                    call.enqueue(new YuTangOpenCallback(this));
                }
                break;
            default:
                break;
        }
    }

    /** The results under a pull-to-refresh header; pulling searches again. */
    class RefreshListView extends PtrClassicFrameLayout implements PtrHandler {
        RefreshListView(Context context) {
            super(context);
            // The layout is its own handler, so pull checks and refreshes call back into this
            // activity.
            setRefreshHandler(this);
        }

        void onRefreshComplete() {
            refreshComplete();
        }

        @Override
        public boolean checkCanRefresh(PtrFrameLayout frame, View content, View header) {
            // A pull is allowed only when the result list can no longer scroll up, as judged by
            // PtrUtil.
            return PtrUtil.canPullDown(frame, resultListView, header);
        }

        @Override
        public void onRefresh(PtrFrameLayout frame) {
            // A pull starts a fresh search from offset 0 with the box's text; an empty box shows
            // the toast and sends no request.
            search();
        }
    }

    /** Footer of the results; reaching it asks for the next results while there are more. */
    class LoadMoreFooter extends SearchBookActiviy.LoadMoreView implements AbsListView.OnScrollListener {
        private boolean hasMore;

        LoadMoreFooter(Context context) {
            super(context);
        }

        /**
         * Called when a page lands: it records whether more exist and releases isLoadingMore, so
         * the next scroll may page.
         */
        void setLoadState(boolean empty, boolean more) {
            hasMore = more;
            isLoadingMore = false;
            setState(empty, more);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The total counts the footer. With 20 results plus the footer the total is 21, so
            // first 12 plus visible 9 equals 21 and triggers a request. The size check stops
            // paging before any result exists.
            if (hasMore && !isLoadingMore && searchResults.size() > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                isLoadingMore = true;
                request(currentKeyword);
            }
        }
    }
}
