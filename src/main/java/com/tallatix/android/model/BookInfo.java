/*
 * A mutable book record for the shelf and lists. It combines catalogue data, ad settings, borrow
 * state, download progress, list placement and an attached ResponseInfo. update copies most fields
 * from another instance and also backs the copy constructor, while cloneBookInfo makes a shallow
 * copy through Object.clone. Two books are equal when their bookId matches. isNativeBook separates
 * local books from catalogue books by path or by whether the id is numeric, and
 * getDefaultNativeBookCover uses that result to choose a placeholder cover.
 */
package com.tallatix.android.model;

import android.text.TextUtils;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

public class BookInfo extends BookShelfItemInfo implements Cloneable {

    /**
     * Starts at -1; update carries it over through setBookIndex.
     */
    private long bookIndex = -1;
    //书籍id
    private String bookId = "";
    //本地压缩包路径
    private String bookPath = "";
    //书籍名称
    private String bookName = "";
    //作者
    private String bookAuthor = "";
    //书籍类型
    private String classify = "";
    //书籍总字数
    private int bookTotalSize = 0;
    //总章节数
    private int chapterTotalSize = -1;
    //书籍封面页链接
    private String bookCoverPageUrl = "";
    //书籍封面图片链接
    private String bookCoverPicUrl = "";
    //连载状态
    private boolean bookStatus = true;
    //连载，单行本
    private boolean isSerial = true;
    //单行本
    private boolean isSingleBook = false;
    //可借阅状态
    private int canBorrow;
    //借阅状态
    private int isBorrowed;
    //书籍广告配置
    private String adType1 = "";
    //书籍广告配置
    private String adType2 = "";
    //书籍是否去广告
    private boolean isCleanAD = false;

    /**
     * update does not copy this field, so a copy made with the copy constructor starts at 0.
     */
    private int num = 0;
    //最新章节时间戳
    private String timeStamp = "";
    //最新章节名
    private String lineText = "";
    //章节信息
    private ChapterInfo chapterInfo = new ChapterInfo();

    //书籍下载链接
    private String bookDownloadUrl = "";
    //已下载书籍大小
    private long bookDownloadSize = 0;
    //离线下载标记
    private boolean isSerialDownload = false;
    //完整下载标记
    private boolean isDownloadFinish = false;

    //已下载百分比标记
    private int bookDownloadPercent = 0;
    /**
     * update copies this field along with the download fields.
     */
    private String diffShelfTime = "";

    /**
     * update does not copy this field, and cloneBookInfo shares the same object with the clone.
     */
    private ResponseInfo responseInfo;
    //书籍列表的展示顺序
    private int position = 0;
    //书籍列表的文件夹id
    private int folderId = 0;
    //书籍是否可以读标志
    private int canRead = -1;
    //书籍著作权人
    private String bookCopyrightOwner;

    /**
     * update does not copy this field, so a copy starts with null; toString still prints it.
     */
    private String userName;

    public BookInfo() {
    }

    /**
     * Builds a copy through update, so the copy keeps defaults for num, isCleanAD, responseInfo
     * and userName, and it shares the source's ChapterInfo object.
     */
    public BookInfo(BookInfo info) {
        update(info);
    }

    /**
     * info must be non-null. This copies every field except num, isCleanAD, responseInfo and
     * userName, which keep their current values.
     */
    public void update(BookInfo info) {
        this.bookId = info.getBookId();
        this.bookName = info.getBookName();
        this.bookPath = info.getBookPath();
        this.bookAuthor = info.getBookAuthor();
        this.classify = info.getClassify();
        this.bookTotalSize = info.getBookTotalSize();
        this.chapterTotalSize = info.getChapterTotalSize();
        this.bookCoverPageUrl = info.getBookCoverPageUrl();
        // This reads through the getter, which passes the value through
        // ToolUtils.withMediaAddress. The copy therefore stores the converted address, not the
        // source's raw value.
        this.bookCoverPicUrl = info.getBookCoverPicUrl();
        this.bookStatus = info.isBookStatus();
        this.isSerial = info.isSerial();
        this.isSingleBook = info.isSingleBook();
        this.adType1 = info.getADType1();
        this.adType2 = info.getADType2();
        this.timeStamp = info.getTimeStamp();
        this.lineText = info.getLineText();
        // Only the reference is copied, so changes to the chapter info show up in both books.
        this.chapterInfo = info.getChapterInfo();
        this.bookDownloadUrl = info.getBookDownloadUrl();
        this.bookDownloadSize = info.getBookDownloadSize();
        // The Boolean getter is unboxed into the primitive field; the source field is primitive,
        // so the value is never null here.
        this.isSerialDownload = info.getSerialDownloadFlag();
        this.isDownloadFinish = info.getDownloadFinishFlag();
        this.bookDownloadPercent = info.getBookDownloadPercent();
        this.diffShelfTime = info.getDiffShelfTime();
        this.position = info.getPosition();
        this.folderId = info.getFolderId();
        this.canRead = info.getCanRead();
        this.bookCopyrightOwner = info.getBookCopyrightOwner();
        this.setBookIndex(info.getBookIndex());
        this.setCanBorrow(info.getCanBorrow());
        this.setIsBorrowed(info.getIsBorrowed());
    }

    public String getBookPath() {
        return bookPath;
    }

    public void setBookPath(String bookPath) {
        this.bookPath = bookPath;
    }

    public void setADType1(String adType1) {
        this.adType1 = adType1;
    }

    public String getADType1() {
        return adType1;
    }

    public void setADType2(String adType2) {
        this.adType2 = adType2;
    }

    public String getADType2() {
        return adType2;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookAuthor() {
        return bookAuthor;
    }

    /**
     * Adds the author label in front of the name; if the author is null, the result ends in
     * "null".
     */
    public String getBookAuthorAppend() {
        return "作者:" + bookAuthor;
    }

    public void setBookAuthor(String bookAuthor) {
        this.bookAuthor = bookAuthor;
    }

    public int getBookTotalSize() {
        return bookTotalSize;
    }

    public void setBookTotalSize(int bookTotalSize) {
        this.bookTotalSize = bookTotalSize;
    }

    public int getChapterTotalSize() {
        return chapterTotalSize;
    }

    public void setChapterTotalSize(int cs) {
        chapterTotalSize = cs;
    }

    public String getBookCoverPageUrl() {
        // Returns an empty string when the URL was set to null, so callers can concatenate or
        // compare it without a null check.
        return bookCoverPageUrl == null ? "" : bookCoverPageUrl;
    }

    public void setBookCoverPageUrl(String bookCoverPageUrl) {
        this.bookCoverPageUrl = bookCoverPageUrl;
    }

    public boolean isBookStatus() {
        return bookStatus;
    }

    public void setBookStatus(boolean bookStatus) {
        this.bookStatus = bookStatus;
    }

    public boolean isSerial() {
        return isSerial;
    }

    public void setSerial(boolean isSerial) {
        this.isSerial = isSerial;
    }

    public boolean isSingleBook() {
        return isSingleBook;
    }

    public void setSingle(boolean isSingleBook) {
        this.isSingleBook = isSingleBook;
    }

    public String getBookCoverPicUrl() {
        // The stored value is passed through ToolUtils.withMediaAddress on every read, so the
        // getter does not return exactly what the setter stored.
        return ToolUtils.withMediaAddress(bookCoverPicUrl);
    }

    public void setBookCoverPicUrl(String bookCoverPicUrl) {
        this.bookCoverPicUrl = bookCoverPicUrl;
    }

    public String getClassify() {
        return classify;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    /**
     * 克隆
     */
    public BookInfo cloneBookInfo() {
        // Stays null if clone throws, so callers must handle a null result.
        BookInfo bookInfo = null;
        try {
            // Object.clone copies fields shallowly, so chapterInfo and responseInfo are shared
            // with the original.
            bookInfo = (BookInfo) clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bookInfo;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setResponseInfo(ResponseInfo responseInfo) {
        this.responseInfo = responseInfo;
    }

    public void setIsCleanAD(boolean isClean) {
        isCleanAD = isClean;
    }

    public boolean getIsCleanAD() {
        return isCleanAD;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setChapterInfo(ChapterInfo chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    public ChapterInfo getChapterInfo() {
        return chapterInfo;
    }

    public String getLineText() {
        return lineText;
    }

    public void setLineText(String lineText) {
        this.lineText = lineText;
    }

    public String getBookDownloadUrl() {
        return bookDownloadUrl;
    }

    public void setBookDownloadUrl(String url) {
        bookDownloadUrl = url;
    }

    public long getBookDownloadSize() {
        return bookDownloadSize;
    }

    public void setBookDownloadSize(long size) {
        bookDownloadSize = size;
    }

    public Boolean getSerialDownloadFlag() {
        return isSerialDownload;
    }

    /**
     * Passing null throws NullPointerException when it is unboxed into the primitive field.
     */
    public void setSerialDownloadFlag(Boolean serialDownloadFlag) {
        isSerialDownload = serialDownloadFlag;
    }

    public Boolean getDownloadFinishFlag() {
        return isDownloadFinish;
    }

    /**
     * Passing null throws NullPointerException when it is unboxed into the primitive field.
     */
    public void setDownloadFinishFlag(Boolean downloadFinishFlag) {
        isDownloadFinish = downloadFinishFlag;
    }

    public void setBookDownloadPercent(int percent) {
        bookDownloadPercent = percent;
    }

    public int getBookDownloadPercent() {
        return bookDownloadPercent;
    }

    public String getDiffShelfTime() {
        return diffShelfTime;
    }

    public void setDiffShelfTime(String diffShelfTime) {
        this.diffShelfTime = diffShelfTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public int getCanRead() {
        return canRead;
    }

    public void setCanRead(int canRead) {
        this.canRead = canRead;
    }

    public String getBookCopyrightOwner() {
        return bookCopyrightOwner;
    }

    public void setBookCopyrightOwner(String bookCopyrightOwner) {
        this.bookCopyrightOwner = bookCopyrightOwner;
    }

    public long getBookIndex() {
        return bookIndex;
    }

    public void setBookIndex(long bookIndex) {
        this.bookIndex = bookIndex;
    }

    public int getCanBorrow() {
        return canBorrow;
    }

    /**
     * @return canBorrow为0时可借阅
     */
    public boolean isCanBorrow() {
        // Only 0 counts as borrowable. The field's default is 0, so a new instance reports true
        // until a server value arrives.
        return canBorrow == 0;
    }

    /**
     * update carries this over, so copies keep the borrow permission of their source.
     */
    public void setCanBorrow(int isCanBorrow) {
        this.canBorrow = isCanBorrow;
    }

    public int getIsBorrowed() {
        return isBorrowed;
    }

    /**
     * 0:未借阅，1:已借阅
     */
    public void setIsBorrowed(int isBorrowed) {
        this.isBorrowed = isBorrowed;
    }

    public boolean isBorrowed() {
        // Only the value 1 counts as borrowed; any other value, such as 2, reads as false.
        return isBorrowed == 1;
    }

    public boolean isNativeBook() {
        // TextUtils.isEmpty treats null as empty, so a null path falls through to the id check.
        boolean b = !TextUtils.isEmpty(this.getBookPath());
        if (!b) {
            try {
                // A book with no path counts as local when its id is not a number. For example,
                // "12345" parses and gives false, while "abc", the default empty id or a null id
                // all throw and give true.
                Long.parseLong(this.getBookId());
            } catch (Exception e) {
                b = true;
            }
        }
        return b;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Chooses a placeholder cover drawable from the book's file type.
     */
    public int getDefaultNativeBookCover() {
        int coverIconResId = R.drawable.default_book_cover;
        // The non-empty path check alone makes isNativeBook true here, so only books with a file
        // path get a type-specific cover.
        if (isNativeBook() && !TextUtils.isEmpty(bookPath)) {
            // The suffix check ignores case after lower-casing: "/books/A.TXT" gets the txt cover,
            // "b.Epub" gets the epub cover, and "c.pdf" keeps the generic cover.
            if (bookPath.toLowerCase().endsWith(".txt")) {
                coverIconResId = R.drawable.cover_default_txt;
            } else if (bookPath.toLowerCase().endsWith(".epub")) {
                coverIconResId = R.drawable.cover_default_epub;
            }
        }
        return coverIconResId;
    }

    /**
     * Equality uses bookId alone, so two records with different names or paths but the same id are
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean result = false;
        try {
            if (o instanceof BookInfo) {
                BookInfo other = (BookInfo) o;
                // A null bookId on this object throws, and the catch turns that into false, so
                // such a record is not equal to any record, itself included.
                if (this.getBookId().equals(other.getBookId())) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public String toString() {
        // Lists every field for logging, except chapterInfo, which prints as an empty value.
        return "BookInfo{" +
                "bookIndex=" + bookIndex +
                ", bookId='" + bookId + '\'' +
                ", bookPath='" + bookPath + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookAuthor='" + bookAuthor + '\'' +
                ", classify='" + classify + '\'' +
                ", bookTotalSize=" + bookTotalSize +
                ", chapterTotalSize=" + chapterTotalSize +
                ", bookCoverPageUrl='" + bookCoverPageUrl + '\'' +
                ", bookCoverPicUrl='" + bookCoverPicUrl + '\'' +
                ", bookStatus=" + bookStatus +
                ", isSerial=" + isSerial +
                ", isSingleBook=" + isSingleBook +
                ", canBorrow=" + canBorrow +
                ", isBorrowed=" + isBorrowed +
                ", adType1='" + adType1 + '\'' +
                ", adType2='" + adType2 + '\'' +
                ", isCleanAD=" + isCleanAD +
                ", num=" + num +
                ", timeStamp='" + timeStamp + '\'' +
                ", lineText='" + lineText + '\'' +
                ", chapterInfo=" + "" +
                ", bookDownloadUrl='" + bookDownloadUrl + '\'' +
                ", bookDownloadSize=" + bookDownloadSize +
                ", isSerialDownload=" + isSerialDownload +
                ", isDownloadFinish=" + isDownloadFinish +
                ", bookDownloadPercent=" + bookDownloadPercent +
                ", diffShelfTime='" + diffShelfTime + '\'' +
                ", responseInfo=" + responseInfo +
                ", position=" + position +
                ", folderId=" + folderId +
                ", canRead=" + canRead +
                ", bookCopyrightOwner='" + bookCopyrightOwner + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
