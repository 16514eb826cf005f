/*
 * Lets the user pick .txt and .epub files from storage and put them on the shelf. loadFiles lists
 * one folder, and startScan walks the current folder and everything below it on a worker thread.
 * Both end in showFiles, which swaps the list the adapter shows and counts how many of its files
 * are already on the shelf. The selection lives in selectedFiles, a list shared with the adapter.
 * hideBottomBar empties it whenever the rows change. Shelf writes and scans run off the UI thread
 * and report back through uiHandler.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.android.model.BookInfo;
import com.tallatix.android.view.BaseActivity;
import com.tallatix.android.view.bookshelf.store.BookShelfManager;
import com.tallatix.fenshu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Local import: browses the folders of the storage listing their .txt and .epub files, scans a
 * folder and everything below it for such books, and puts the chosen files on the shelf.
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    FileSearchAdapter adapter;
    /** The rows the list shows: a folder's content, or the books a scan found. */
    List<FileInfo> files = new ArrayList<FileInfo>();
    /**
     * The same list object the adapter was given, so it is cleared in place rather than replaced.
     */
    List<FileInfo> selectedFiles = new ArrayList<FileInfo>();
    /**
     * Replaced with a fresh list at each scan start; the worker fills that list and showResults
     * shows it.
     */
    List<FileInfo> scannedBooks = new ArrayList<FileInfo>();
    /**
     * Starts at the storage root, and openParentFolder never moves above it.
     */
    String currentPath;
    View pathIcon;
    TextView pathLabel;
    ListView fileListView;
    View bottomBar;
    TextView addToShelfButton;
    TextView selectAllButton;
    /**
     * Chooses whether the select-all button selects every file or clears the selection.
     */
    boolean allSelected;
    /**
     * Set in showFiles: how many listed files are already on the shelf, out of totalFileCount
     * files, folders not counted.
     */
    int importedFileCount;
    int totalFileCount;
    int bookCount;
    TextView resultView;
    ProgressDialog scanDialog;
    Handler uiHandler = new Handler();
    /**
     * Volatile because the UI thread clears it while the worker reads it to stop the walk.
     */
    private volatile boolean scanning;
    /**
     * Gives each row a pinyin sort name so Chinese names sort by sound.
     */
    private final PinyinConverter pinyinConverter = new PinyinConverter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookshelf_search_activity);
        pathIcon = findViewById(R.id.bookshelf_search_path_icon);
        pathLabel = (TextView) findViewById(R.id.bookshelf_search_path);
        resultView = (TextView) findViewById(R.id.bookshelf_search_result);
        fileListView = (ListView) findViewById(R.id.bookshelf_search_list);
        bottomBar = findViewById(R.id.bookshelf_search_bottom);
        selectAllButton = (TextView) findViewById(R.id.bookshelf_search_select_all);
        addToShelfButton = (TextView) findViewById(R.id.bookshelf_search_add);

        findViewById(R.id.bookshelf_search_back).setOnClickListener(this);
        findViewById(R.id.bookshelf_search_scan).setOnClickListener(this);
        pathLabel.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        addToShelfButton.setOnClickListener(this);

        adapter = new FileSearchAdapter(this, files, selectedFiles);
        fileListView.setAdapter(adapter);
        fileListView.setOnItemClickListener(new FileListItemClickListener(this));
        currentPath = ToolUtils.getParentStoragePath();
        loadFiles();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bookshelf_search_back:
                finish();
                break;
            case R.id.bookshelf_search_scan:
                startScan();
                break;
            case R.id.bookshelf_search_path:
                openParentFolder();
                break;
            case R.id.bookshelf_search_select_all:
                toggleSelectAll();
                break;
            case R.id.bookshelf_search_add:
                importSelectedFiles();
                break;
        }
    }

    /**
     * Lists the current folder: its folders (with their entry counts) and its book files.
     */
    void loadFiles() {
        List<FileInfo> list = new ArrayList<FileInfo>();
        // listFiles is null for an unreadable folder, which then shows as empty.
        File[] children = new File(currentPath).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isHidden()) {
                    continue;
                }
                if (child.isDirectory()) {
                    String[] names = child.list();
                    // A folder's size holds its entry count; a book's holds whole kilobytes, so
                    // 1500 bytes shows as 1.
                    list.add(toFileInfo(child, names == null ? 0 : names.length));
                } else if (isBook(child)) {
                    list.add(toFileInfo(child, child.length() / 1024));
                }
            }
        }
        Collections.sort(list, new FileInfoComparator());
        pathLabel.setText(currentPath);
        showFiles(list);
    }

    /**
     * Shows what the last scan found.
     */
    void showResults() {
        showFiles(scannedBooks);
    }

    private void showFiles(List<FileInfo> list) {
        // files is replaced rather than filled, so the adapter must be handed the new list below.
        files = list;
        totalFileCount = 0;
        importedFileCount = 0;
        // Shelf paths are read fresh each time; a file counts as imported under its own path or
        // its toggled storage path.
        List<String> importedPaths = new BookShelfDao().getAllBookPaths();
        for (FileInfo file : files) {
            if (!file.isDirectory()) {
                totalFileCount++;
                if (importedPaths.contains(file.getFilePath())
                        || importedPaths.contains(FileUtil.toggleStoragePath(file.getFilePath()))) {
                    importedFileCount++;
                }
            }
        }
        adapter.updateFiles(files);
    }

    private FileInfo toFileInfo(File file, float size) {
        FileInfo info = new FileInfo();
        info.setFileName(file.getName());
        info.setFilePath(file.getPath());
        info.setDirectory(file.isDirectory());
        info.setFileSize(size);
        info.setSortName(pinyinConverter.toPinyin(file.getName()));
        if (!file.isDirectory()) {
            // Everything from the last dot, such as ".epub"; only book files reach here in this
            // class, and they always have a dot.
            info.setFileType(file.getName().substring(file.getName().lastIndexOf('.')));
        }
        return info;
    }

    private static boolean isBook(File file) {
        String name = file.getName().toLowerCase();
        // Lowercased so ".TXT" also counts.
        return name.endsWith(".txt") || name.endsWith(".epub");
    }

    private void openParentFolder() {
        String root = ToolUtils.getParentStoragePath();
        if (root.equals(currentPath)) {
            return;
        }
        currentPath = new File(currentPath).getParent();
        // The path label and icon are hidden once the root is reached again.
        if (root.equals(currentPath)) {
            pathLabel.setVisibility(View.GONE);
            pathIcon.setVisibility(View.GONE);
        }
        // The rows change, so the old selection no longer applies.
        hideBottomBar();
        loadFiles();
    }

    /**
     * Looks for books in the current folder and all below it on a worker thread.
     */
    private void startScan() {
        hideBottomBar();
        final List<FileInfo> found = new ArrayList<FileInfo>();
        // A new list each time, so the worker fills only the list made for its own scan.
        scannedBooks = found;
        scanning = true;
        scanDialog = new ProgressDialog(this, getString(R.string.scanning), true, true);
        scanDialog.setCancelListener(new ScanCancelClickListener(this));
        scanDialog.setOnCancelListener(new ScanCancelListener(this));
        final File folder = new File(currentPath);
        new Thread() {
            @Override
            public void run() {
                scanFolder(folder, found);
                // Sorted on the worker so the UI thread only has to show the result.
                Collections.sort(found, new FileInfoComparator());
                // A cancelled scan posts nothing; clearing the flag here makes the post happen
                // only once.
                if (scanning) {
                    scanning = false;
                    uiHandler.post(new SearchResultUpdater(SearchActivity.this));
                }
            }
        }.start();
    }

    private void scanFolder(File folder, List<FileInfo> found) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Checked before each entry, and every level of the recursion returns, so a cancel
            // stops the walk within one entry.
            if (!scanning) {
                return;
            }
            if (child.isHidden()) {
                continue;
            }
            if (child.isDirectory()) {
                scanFolder(child, found);
            } else if (isBook(child)) {
                found.add(toFileInfo(child, child.length() / 1024));
                // One post per book found, while the walk goes on.
                uiHandler.post(new ScanCountUpdater(this));
            }
        }
    }

    /**
     * Stops a running scan; the list keeps what it showed before.
     */
    void cancelScan() {
        // The worker sees false and stops, and its partial list is never shown.
        scanning = false;
        dismissScanDialog();
    }

    void dismissScanDialog() {
        if (scanDialog != null && scanDialog.isShowing()) {
            scanDialog.dismiss();
        }
        // Cleared even when not showing, so a later dismiss does nothing.
        scanDialog = null;
    }

    /**
     * Drops the selection and hides the bar with the import button.
     */
    void hideBottomBar() {
        if (selectedFiles != null) {
            selectedFiles.clear();
        }
        allSelected = false;
        selectAllButton.setText(R.string.select_all);
        bottomBar.clearAnimation();
        bottomBar.setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void toggleSelectAll() {
        if (allSelected) {
            hideBottomBar();
            return;
        }
        if (selectedFiles == null) {
            selectedFiles = new ArrayList<FileInfo>();
        }
        selectedFiles.clear();
        for (FileInfo file : files) {
            // Folders are never selected, and files whose isSelected is already true are left out.
            if (!file.isDirectory() && !file.isSelected()) {
                selectedFiles.add(file);
            }
        }
        allSelected = true;
        selectAllButton.setText(R.string.cancel_all_selected);
        // The button shows the count, such as "(3)" for three files.
        addToShelfButton.setText(getString(R.string.put_book_to_bookshelf) + "(" + selectedFiles.size() + ")");
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the selected files on the shelf on a worker thread.
     */
    private void importSelectedFiles() {
        // With nothing selected the button does nothing.
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            return;
        }
        final List<BookInfo> books = new ArrayList<BookInfo>();
        for (FileInfo file : selectedFiles) {
            // Books are built on the UI thread; only the shelf write runs on the worker.
            books.add(BookShelfManager.createBookFromFile(new File(file.getFilePath())));
        }
        ToolUtils.showLoadingDialog(this, getString(R.string.batch_download_data_process));
        new Thread() {
            @Override
            public void run() {
                BookShelfManager.getInstance().addBooks(books);
                // Posted to the UI thread once the shelf write returns.
                uiHandler.post(new ScanFinishRunnable(SearchActivity.this));
            }
        }.start();
    }
}
