/*
 * Runs the book search screen. The keyword box, the hot and history tags and the suggestion rows
 * all end in search, which fills the box, saves the tag to history, clears the results and
 * requests page 1. Typing calls onKeywordChanged, which swaps the tag panel for suggestions and
 * asks the server for tips, unless settingText shows the change came from code. Pages arrive in
 * SearchBookCallback and fill searchResult, the object shared with the adapter, and the result
 * list pages on through its own scroll listener. loadOperate shows an operating picture from
 * preferences and asks the server for a newer one.
 */
package com.tallatix.android.view.browser;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tallatix.android.common.database.SearchHistoryDao;
import com.tallatix.android.common.database.SearchHotDao;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.http.api.SearchApi;
import com.tallatix.android.common.http.api.SearchOperateApi;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.BookResult;
import com.tallatix.android.model.json.result.SearchOperate;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.browser.adapter.BookResultAdapter;
import com.tallatix.android.view.browser.adapter.TagTipAdapter;
import com.tallatix.android.view.customControls.TagListView;
import com.tallatix.fenshu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Book search: hot words and the search history first, suggestions while typing, then the results
 * page by page, each with "add to shelf" and "read". Extras: "search.tag" searches at once,
 * "search.from" is sent as the referer.
 */
public class SearchBookActiviy extends BaseActivity implements View.OnClickListener {

    /**
     * Starts from the local store and is the list hotTagListView shows.
     */
    final List<TagListView.Tag> hotTags = new ArrayList<TagListView.Tag>();
    /**
     * Shown through associationAdapter; onKeywordChanged empties it on every edit.
     */
    final List<TagListView.Tag> associationTags = new ArrayList<TagListView.Tag>();
    TagTipAdapter associationAdapter;
    TagListView hotTagListView;
    private TagListView historyTagListView;
    /**
     * The tag of the running search. Every page request and the retry on the error view use it, so
     * it must be set before requestPage.
     */
    TagListView.Tag currentTag;
    /**
     * One object for the whole screen, shared with the adapter and cleared on each new search; it
     * also says whether a next page exists and which number it has.
     */
    final BookResult searchResult = new BookResult();
    BookResultAdapter resultAdapter;
    ResultListView resultListView;
    LoadMoreView loadMoreView;
    View loadingView;
    View errorView;
    ImageView operateImage;
    private EditText searchEdit;
    private View tagsPanel;
    private ListView associationListView;
    private String from;
    /** Set while the box is filled from code, so no suggestions are asked for. */
    private boolean settingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_book);
        from = getIntent().getStringExtra("search.from");
        searchEdit = (EditText) findViewById(R.id.search_edit);
        tagsPanel = findViewById(R.id.search_tags_panel);
        loadingView = findViewById(R.id.search_loading);
        errorView = findViewById(R.id.search_error);
        operateImage = (ImageView) findViewById(R.id.search_operate);
        findViewById(R.id.search_cancel).setOnClickListener(this);
        findViewById(R.id.search_button).setOnClickListener(this);
        findViewById(R.id.search_history_clear).setOnClickListener(this);
        errorView.setOnClickListener(this);

        hotTagListView = (TagListView) findViewById(R.id.search_hot_tags);
        hotTagListView.setOnTagClickListener(new HotwordTagListener(this));
        // Stored hot words show before the answer to getSearchHotTips arrives.
        hotTags.addAll(new SearchHotDao().getTags());
        hotTagListView.setTags(hotTags);
        historyTagListView = (TagListView) findViewById(R.id.search_history_tags);
        historyTagListView.setOnTagClickListener(new SearchHistoryTagListener(this));
        historyTagListView.setTags(new SearchHistoryDao().getTags());

        associationListView = (ListView) findViewById(R.id.search_association);
        associationAdapter = new TagTipAdapter(associationTags, this);
        associationListView.setAdapter(associationAdapter);
        associationListView.setOnItemClickListener(new AssociationItemClickListener(this));

        FrameLayout resultLayout = (FrameLayout) findViewById(R.id.search_result_layout);
        resultListView = new ResultListView(this);
        loadMoreView = new LoadMoreView(this);
        // Added before the adapter and not selectable.
        resultListView.addFooterView(loadMoreView, null, false);
        resultAdapter = new BookResultAdapter(this, searchResult);
        resultListView.setAdapter(resultAdapter);
        // Hidden until results arrive; index 0 puts it below the frame's other children.
        resultListView.setVisibility(View.GONE);
        resultLayout.addView(resultListView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change, a paste or a clear included, reaches onKeywordChanged trimmed.
                onKeywordChanged(s.toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action searches; other actions return false and keep their
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyword();
                    return true;
                }
                return false;
            }
        });

        loadOperate();
        retrofit2.Call<RetrofitResult<com.tallatix.android.model.json.SearchHotTips>> hotCall = new LoginPromptHelper()
                .buildRequest(null).create(SearchApi.class).getSearchHotTips();
        addCall(hotCall);
        hotCall.enqueue(new SearchHotTipsCallback(this));

        // A tag passed in starts a search at once, after the hot tip request has been sent.
        String key = getIntent().getStringExtra("search.tag");
        if (!TextUtils.isEmpty(key)) {
            search(new TagListView.Tag(key));
        }
    }

    /** Shows the last operating picture at once and asks the server whether it changed. */
    private void loadOperate() {
        Gson gson = new Gson();
        // The stored JSON is shown first so the picture needs no wait; the callback gets the same
        // Gson and this old JSON.
        String json = PreferenceUtils.getAppFlagStringOrEmpty("search.operate ");
        if (!TextUtils.isEmpty(json)) {
            SearchOperate operate = gson.fromJson(json, SearchOperate.class);
            // With no stored picture, the image view keeps the visibility from the layout.
            if (operate != null && !TextUtils.isEmpty(operate.getPicture())) {
                operateImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(operate.getPicture()).listener(new SearchOperateGlideListener(this, operate))
                        .into(operateImage);
            }
        }
        retrofit2.Call<RetrofitResult<SearchOperate>> call = new LoginPromptHelper().buildRequest(null)
                .create(SearchOperateApi.class).getSearchOperate();
        addCall(call);
        call.enqueue(new SearchOperateCallback(this, gson, json));
    }

    /**
     * With settingText set, a change made by search is ignored here.
     */
    private void onKeywordChanged(String keyword) {
        if (settingText) {
            return;
        }
        associationTags.clear();
        associationAdapter.setKeyword(keyword);
        // An empty keyword goes back to the tags panel and hides the suggestions, the results and
        // the error view.
        if (keyword.length() == 0) {
            associationListView.setVisibility(View.GONE);
            resultListView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            tagsPanel.setVisibility(View.VISIBLE);
            return;
        }
        tagsPanel.setVisibility(View.GONE);
        resultListView.setVisibility(View.GONE);
        associationListView.setVisibility(View.VISIBLE);
        // The keyword goes to the callback in a tag, together with its tip request.
        TagListView.Tag tag = new TagListView.Tag(keyword);
        retrofit2.Call<RetrofitResult<com.tallatix.android.model.json.SearchTips>> call = new LoginPromptHelper()
                .buildRequest(null).create(SearchApi.class).getSearchTips(keyword);
        addCall(call);
        call.enqueue(new SearchTipsCallback(this, tag));
    }

    private void searchKeyword() {
        String keyword = searchEdit.getText().toString().trim();
        if (keyword.length() == 0) {
            ToolUtils.showToast(getString(R.string.search_keyword_empty), false);
        } else {
            search(new TagListView.Tag(keyword));
        }
    }

    /** Searches for the tag from page 1 and keeps it in the history. */
    void search(TagListView.Tag tag) {
        currentTag = tag;
        // The watcher still fires on setText, but onKeywordChanged returns at once, so a search
        // starts no tip request; the cursor then goes to the end of the text.
        settingText = true;
        searchEdit.setText(tag.getName());
        searchEdit.setSelection(searchEdit.getText().length());
        settingText = false;
        ToolUtils.hideSoftInput(this, searchEdit);
        // Saved, then the history is reread from the store, so the new tag shows at once.
        new SearchHistoryDao().saveTag(tag);
        historyTagListView.setTags(new SearchHistoryDao().getTags());
        tagsPanel.setVisibility(View.GONE);
        associationListView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // The results are emptied and the adapter told before page 1 is requested.
        searchResult.clear();
        resultAdapter.notifyDataSetChanged();
        requestPage(1);
    }

    private void requestPage(int page) {
        SearchApi api = new LoginPromptHelper().buildRequest(null).create(SearchApi.class);
        // Without a from extra the plain search is used; otherwise from goes along as the referer.
        // The tag's type and id are sent either way.
        retrofit2.Call<RetrofitResult<BookResult>> call = TextUtils.isEmpty(from)
                ? api.searchBooks(currentTag.getName(), page, currentTag.getType(), currentTag.getId())
                : api.searchBooksWithReferer(currentTag.getName(), page, currentTag.getType(), from, currentTag.getId());
        addCall(call);
        // The callback is given the page number it answers for.
        call.enqueue(new SearchBookCallback(this, page));
    }

    /** The first page of a new search is in: the list starts at its top. */
    void onFirstPageLoaded() {
        resultListView.setSelection(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.search_button:
                searchKeyword();
                break;
            case R.id.search_history_clear:
                // Clears the stored history and shows an empty tag list without rereading the
                // store.
                new SearchHistoryDao().clear();
                historyTagListView.setTags(new ArrayList<TagListView.Tag>());
                break;
            case R.id.search_error:
                // A retry needs a search to have been started.
                if (currentTag != null) {
                    search(currentTag);
                }
                break;
            default:
                break;
        }
    }

    /** The results list: reaching its end asks for the next page, one request at a time. */
    class ResultListView extends ListView implements AbsListView.OnScrollListener {
        /**
         * Released only by onLoadComplete; until that is called, no further page is requested.
         */
        private boolean loading;

        ResultListView(Context context) {
            super(context);
            setOnScrollListener(this);
        }

        void onLoadComplete() {
            loading = false;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // resultAdapter's count leaves out the footer, but totalItemCount includes it. With 10
            // results the total is 11, so a request fires once first plus visible reaches 11 and a
            // next page exists.
            if (!loading && searchResult.isHasNextPage() && resultAdapter.getCount() > 0
                    && firstVisibleItem + visibleItemCount >= totalItemCount) {
                loading = true;
                // The footer shows the loading text before the request is sent.
                loadMoreView.setState(false, true);
                requestPage(searchResult.getNextPageNum());
            }
        }
    }

    /** Footer of the results: loading, or no more results, or nothing for an empty list (YuTangSearchActivity too). */
    public static class LoadMoreView extends TextView {
        public LoadMoreView(Context context) {
            super(context);
            // 14 dp above and below, converted to pixels.
            int padding = ToolUtils.dpToPx(14.0F);
            setPadding(0, padding, 0, padding);
            setGravity(Gravity.CENTER);
            setTextColor(0xff999999);
        }

        public void setState(boolean empty, boolean hasMore) {
            // Only an empty list with no more results hides the footer. Otherwise it shows the
            // loading text while more exist and the no-more text at the end: empty false with
            // hasMore false shows search_no_more.
            setVisibility(empty && !hasMore ? View.GONE : View.VISIBLE);
            setText(hasMore ? R.string.search_loading_more : R.string.search_no_more);
        }
    }
}
