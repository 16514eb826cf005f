/*
 * Shows a book's table of contents in one of two forms. When opened from MyBookActivity, it lists
 * the FBReader model's TOC tree through TocTreeAdapter, or a hint when the hasToc argument is
 * false, and routes that list's context-menu picks back to the adapter. Otherwise it fetches the
 * chapter list from the server with DirectoryApi, handled by DirectoryCallback. When offline it
 * falls back to a directory list taken from BookActivity or parsed from a file in the book's
 * storage folder, shown through BookDirectoryAdapter. An "asc" or "desc" order stored per book in
 * PreferenceUtils decides both list order and initial scroll, and theme 6 selects night styling.
 */
package com.tallatix.android.view.listPage.bookmark;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tallatix.android.common.task2.ResponseParser;
import com.tallatix.android.common.download.LoginPromptHelper;
import com.tallatix.android.common.download.RetrofitResultCallback;
import com.tallatix.android.common.http.api.DirectoryApi;
import com.tallatix.android.common.util.PreferenceUtils;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.PathConstants;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookDirectoryInfo;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.result.DirectoryData;
import com.tallatix.android.model.json.result.DirectoryResultInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.BaseFragment;
import com.tallatix.android.view.listPage.adapter.BookDirectoryAdapter;
import com.tallatix.android.view.listPage.adapter.DirectoryAdapter;
import com.tallatix.android.view.listPage.adapter.TocTreeAdapter;
import com.tallatix.android.view.readbook.MyBookActivity;
import com.tallatix.android.view.reader.BookActivity;
import com.tallatix.fenshu.R;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

/**
 * Description: 目录列表的Fragment
 */

@NBSInstrumented
public class DirectoryFragment extends BaseFragment implements View.OnClickListener {

    private static final int DEFAULT_MODE = 0;
    private static final int NIGHT_MODE = 1;
    /**
     * Bundle key for the boolean saying whether the book has a table of contents; readArguments
     * copies it into hasToc.
     */
    public static final String HAS_TOC_KEY = "has_toc";

    //目录相关
    DirectoryAdapter chapterAdapter;//服务器目录的适配器
    private BookDirectoryAdapter directoryAdapter;
    private TocTreeAdapter tocAdapter;

    /**
     * Package-private, like emptyView, contentLayout, chapters, bookId and themeNum, so
     * DirectoryCallback can update them directly.
     */
    ListView chapterList = null;//目录列表
    View emptyView;//无数据时显示的空控件
    LinearLayout contentLayout;//目录列表所在的内容布局

    private List<BookDirectoryInfo> directoryInfos = new ArrayList<BookDirectoryInfo>();//目录列表
    private List<DirectoryResultInfo> chapterInfos = new ArrayList<>();//服务器目录列表

    //服务器返回的目录
    List<DirectoryResultInfo> chapters;

    String bookId;//书籍的id
    String chapterName = "";//当前章节名称
    private String bookPath;//书籍的地址
    /**
     * Raised to at least 1 in readArguments; it feeds selectedIndex and BookDirectoryAdapter.
     */
    private int chapterNum = 1;//当前章节号
    /**
     * Keeps the raw argument, including 0, and drives the server list's highlight and scroll.
     */
    int originalChapterNum = 1;//原始的当前章节号
    /**
     * Zero-based row of the current chapter in the local list, equal to chapterNum minus 1.
     */
    private int selectedIndex = 0;
    int themeNum = 0;//阅读器主题号
    private boolean fromBookActivity = false;//是否从书籍页过来
    private boolean fromMyBook = false;//是否从MyBookActivity过来
    private boolean networkConnected = true;//网络是否连接
    /**
     * Passed to showDirectory when offline; a null value makes showDirectory fall back to the
     * stored directory file.
     */
    private BookDirectoryList directoryList;//本地目录列表

    private ImageView divider;
    private TextView hintText;
    private View hintLayout;
    private ListView fbReaderList;
    private boolean hasToc;//是否有目录
    private MyBookActivity myBookActivity;

    public static DirectoryFragment newInstance(Bundle bundle) {
        DirectoryFragment dirFragment = new DirectoryFragment();
        // Arguments are attached only for a non-null bundle, while readArguments later uses them
        // without a check.
        if (bundle != null) {
            dirFragment.setArguments(bundle);
        }
        return dirFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run first, because both the theme choice and bindViews read the argument fields.
        readArguments();

        // 主题号6为夜间主题
        int activityTheme = themeNum == 6 ? R.style.activityTheme_night : R.style.activityTheme;
        // Cloning the inflater with a themed wrapper makes the inflated layout use the day or
        // night style.
        LayoutInflater mInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), activityTheme));
        myBookActivity = MyBookActivity.getInstance();

        View view = mInflater.inflate(R.layout.dirfragment_layout, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The MyBookActivity path is fully set up in bindViews and needs no loading here.
        if (!fromMyBook) {
            if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
                networkConnected = true;
                loadChapters(true);
            } else {
                networkConnected = false;
                showDirectory(directoryList);
            }
        }
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        bookId = bundle.getString("bookId");
        chapterName = bundle.getString("chapterName");
        chapterNum = bundle.getInt("chapterNum");
        originalChapterNum = chapterNum;
        // Example: chapterNum 0 leaves originalChapterNum at 0 but sets chapterNum to 1 and
        // selectedIndex to 0; chapterNum 5 gives selectedIndex 4.
        if (chapterNum == 0) {
            chapterNum = 1;
        }
        fromBookActivity = bundle.getBoolean("isFromBookActivity");
        themeNum = bundle.getInt("themeNum");
        selectedIndex = (chapterNum - 1);
        fromMyBook = bundle.getBoolean("isFromMyBookActivity");
        bookPath = bundle.getString("bookPath");
        hasToc = bundle.getBoolean(HAS_TOC_KEY);
    }

    @SuppressLint("NewApi")
    private void bindViews(View view) {
        emptyView = view.findViewById(R.id.dirfragment_layout_ll_nodata_fail);
        emptyView.setOnClickListener(this);
        contentLayout = (LinearLayout) view.findViewById(R.id.dirfragment_layout_ll_list);
        chapterList = (ListView) view.findViewById(R.id.dirfragment_layout_lv);
        fbReaderList = (ListView) view.findViewById(R.id.dirfragment_layout_fbreader_lv);
        if (themeNum == 6) {
            chapterList.setDivider(getActivity().getResources().getDrawable(R.drawable.mylist_layout_lv_divider_night));
        }

        hintText = (TextView) view.findViewById(R.id.internal_dirfragment_tv);
        divider = (ImageView) view.findViewById(R.id.internal_divider);
        hintLayout = view.findViewById(R.id.internal_dirfragment_ll);

        if (fromMyBook) {
            hintLayout.setVisibility(View.GONE);
            fbReaderList.setVisibility(View.VISIBLE);
            // The day divider is set first and replaced below when themeNum is 6.
            fbReaderList.setDivider(getResources().getDrawable(R.drawable.mylist_layout_lv_divider_day));
            contentLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            hintText.setOnClickListener(new GotoHomeClickListener(this));
            if (themeNum == 6) {
                fbReaderList.setDivider(getResources().getDrawable(R.drawable.mylist_layout_lv_divider_night));
                hintText.setTextColor(Color.parseColor("#3f3f3f"));
                hintLayout.setBackgroundColor(Color.parseColor("#191819"));
                divider.setImageResource(R.drawable.mylist_layout_lv_divider_night);
            }

            // The tree, the current entry and the color profile all come from the FBReaderApp
            // singleton's model and options.
            final FBReaderApp fbreader = (FBReaderApp) ZLApplication.Instance();
            final String colorProfile = fbreader.ViewOptions.ColorProfileName.getValue();
            final TOCTree treeRoot = fbreader.Model.TOCTree;
            final TOCTree current = fbreader.getCurrentTOCElement();

            tocAdapter = new TocTreeAdapter(getActivity(), fbReaderList, treeRoot, current, colorProfile);
            tocAdapter.selectItem(current);
            // Without a TOC the hint replaces the list, but tocAdapter is still created, so
            // onContextItemSelected always has one on this path.
            if (!hasToc) {
                hintLayout.setVisibility(View.VISIBLE);
                fbReaderList.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        final int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
        final TOCTree tree = (TOCTree) tocAdapter.getItem(position);
        // Cases 0 and 1 are TocTreeAdapter's MENU_TOGGLE and MENU_READ. Case 0 runs the item
        // through the adapter, and case 1 opens its reference directly.
        switch (item.getItemId()) {
            case 0:
                return tocAdapter.runTreeItem(tree);
            case 1:
                tocAdapter.openReference(tree);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * 刷新服务器端目录列表
     */
    public void refreshChapters() {
        // Reuses the last server reply instead of fetching again; before any reply has arrived, it
        // loads from the server.
        if (chapters != null) {
            chapterInfos.clear();
            String order = PreferenceUtils.getDirOrder(bookId, "asc");
            // Reverses chapters in place, so each call flips the order relative to the previous
            // one. The scroll below follows the order now saved in preferences.
            Collections.reverse(chapters);

            chapterInfos.addAll(chapters);

            // Builds a new adapter on every call, replacing any that DirectoryCallback created.
            chapterAdapter = new DirectoryAdapter(getActivity(), bookId, chapterName, originalChapterNum, themeNum);
            chapterList.setAdapter(chapterAdapter);

            chapterAdapter.setData(chapterInfos);
            Integer firstChapterNum = chapterInfos.get(0).getChapterNum();
            if ("asc".equals(order)) {
                // For example, with originalChapterNum 12 and the list now starting at chapter 1,
                // row 11 is selected.
                chapterList.setSelection(originalChapterNum - firstChapterNum);
            } else {
                chapterList.setSelection(0);
            }
        } else {
            //加载目录
            loadChapters(true);
        }
    }

    /**
     * 加载服务器目录
     */
    public void loadChapters(boolean isDialogShow) {
        // The same order string goes into the request and into DirectoryCallback, which uses it to
        // choose the scroll position.
        String order = PreferenceUtils.getDirOrder(bookId, "asc");
        Call<RetrofitResult<DirectoryData>> call = new LoginPromptHelper().buildRequest(null).create(DirectoryApi.class).fetchDirectory(bookId, order);
        RetrofitResultCallback<DirectoryData> callback = new DirectoryCallback(this, order);
        if (isDialogShow) {
            // The progress dialog needs the hosting activity to be a BaseActivity, and it is tied
            // to this call.
            callback.setDialog((BaseActivity) getActivity(), call, "正在获取目录信息...", true);
        }
        call.enqueue(callback);
    }


    public void showDirectory(BookDirectoryList list) {
        // Any exception in this method is caught and only printed.
        try {
            // A non-null list is shown directly; null means no list is at hand, so the stored
            // directory file is tried.
            if (list != null) {
                directoryInfos.clear();
                directoryInfos.addAll(list.getList());
                if (directoryInfos.size() <= 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // A null first entry while the current chapter is the first is treated as bad
                    // data, and the empty view and a toast are shown.
                    if (directoryInfos.get(0) == null && selectedIndex == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        ToolUtils.showToast("目录数据不正确！", false);
                    } else {
                        if (directoryInfos == null || directoryInfos.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            emptyView.setFocusable(true);
                            emptyView.requestFocus();
                        } else {
                            emptyView.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.VISIBLE);

                            String order = PreferenceUtils.getDirOrder(bookId, "asc");
                            // Descending order reverses directoryInfos in place and scrolls to the
                            // top. Ascending order scrolls to selectedIndex, for example row 4 for
                            // chapter 5.
                            if ("desc".equals(order)) {
                                Collections.reverse(directoryInfos);
                            }

                            // A new adapter is set on every call.
                            directoryAdapter = new BookDirectoryAdapter(getActivity(), bookId, chapterName, chapterNum, themeNum);
                            chapterList.setAdapter(directoryAdapter);
                            directoryAdapter.setData(directoryInfos);

                            if ("desc".equals(order)) {
                                chapterList.setSelectionFromTop(0, 0);
                            } else {
                                chapterList.setSelectionFromTop(selectedIndex, 0);
                            }
                        }
                    }
                }
            } else {
                // The file name is the MD5 of a fixed string, placed in the book's folder under
                // the storage books directory.
                String bookZipPath = ToolUtils.getStoragePath() + PathConstants.BOOKS_DIR + bookId + "/";
                String dirZipName = ToolUtils.md5("directorys");
                if (FileUtil.pathExists(bookZipPath, dirZipName)) {
                    BookDirectoryList directoryList1 = null;
                    try {
                        // From the book page, BookActivity's loaded list is preferred. A
                        // NullPointerException while fetching it is caught and leaves the list
                        // null, so the file is parsed instead.
                        if (fromBookActivity) {
                            directoryList1 = BookActivity.getInstance().getDirectoryList();
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }

                    if (directoryList1 == null) {
                        directoryList1 = ResponseParser.loadDirectoryFromZip(new BookDirectoryList(), bookZipPath + dirZipName);
                    }
                    if (directoryList1 != null) {
                        // Recurses with the non-null list, so the branch above does the display.
                        showDirectory(directoryList1);
                        return;
                    }
                }
                // Reached when the file is missing or yields no list.
                ToolUtils.showToast("网络异常，请检查网络！", false);
                emptyView.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
                emptyView.setFocusable(true);
                emptyView.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The empty view doubles as a retry button, repeating the online or offline choice
            // that onActivityCreated makes.
            case R.id.dirfragment_layout_ll_nodata_fail:
                if (ToolUtils.getNetworkInfo().isConnectToNetwork()) {
                    networkConnected = true;
                    loadChapters(true);
                } else {
                    networkConnected = false;
                    showDirectory(directoryList);
                }
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
