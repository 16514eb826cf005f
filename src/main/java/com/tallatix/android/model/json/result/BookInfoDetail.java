package com.tallatix.android.model.json.result;

public class BookInfoDetail {

	private String id;
	private String title;
	private String authors;
	private String authorUrl;
	private String categoryName;
	/**
	 * The two category name-and-id pairs are stored side by side. Nothing ties the categoryNext
	 * fields to the category fields, so each pair must be set on its own.
	 */
	private String categoryId;
	private String categoryNextName;
	private String categoryNextId;
	private String coverImage;
	/**
	 * Kept as a String, like totalView, commentCount, readingRate and bookPartsCount. These sizes
	 * and counts need parsing before any arithmetic.
	 */
	private String numOfChars; // 文章总字数
	private int price;
	private String intro;
	private String totalView;
	private String commentCount;
	private String readingRate;
	private String bookPartsCount;
	private String newPartTitle;
	/**
	 * newPartId is a String while newPartNum is an int, so a missing part number reads as 0, not
	 * null.
	 */
	private String newPartId;
	private int newPartNum;
	private String newPartUpdateDate;
	/**
	 * Each boolean flag is exposed as an isX() getter paired with a setX(boolean) setter, such as
	 * isSerial() and setSerial(boolean). newPartIsCharge is read through isNewPartIsCharge().
	 */
	private boolean isSerial;
	private String copyrightOwner;
	/**
	 * hbookDetailUrl, tipUrl, commentUrl and authorUrl are returned exactly as set. No server
	 * prefix is added, unlike in BookEndCommunityInfo.getCommunityUrl.
	 */
	private String hbookDetailUrl;
	private boolean isFree;
	private boolean isSpecial;
	private boolean isWhole;
	private int wholePrice;
	/**
	 * vipPrice is boxed, so getVipPrice can return null, and unboxing that into an int throws
	 * NullPointerException. wholePrice, price and onlyWholePrice are ints that default to 0.
	 */
	private Integer vipPrice;
	private boolean newPartIsCharge;
	private String tipUrl;
	private String commentUrl;
	/**
	 * A plain boolean exposed as isCommentMore(); it defaults to false.
	 */
	private boolean commentMore;
	private int onlyWholePrice;//打包价格

	public int getOnlyWholePrice() {
		return onlyWholePrice;
	}

	public void setOnlyWholePrice(int onlyWholePrice) {
		this.onlyWholePrice = onlyWholePrice;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthors() {
		return authors;
	}

	public void setAuthors(String authors) {
		this.authors = authors;
	}

	public String getAuthorUrl() {
		return authorUrl;
	}

	public void setAuthorUrl(String authorUrl) {
		this.authorUrl = authorUrl;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryNextName() {
		return categoryNextName;
	}

	public void setCategoryNextName(String categoryNextName) {
		this.categoryNextName = categoryNextName;
	}

	public String getCategoryNextId() {
		return categoryNextId;
	}

	public void setCategoryNextId(String categoryNextId) {
		this.categoryNextId = categoryNextId;
	}

	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverImage) {
		this.coverImage = coverImage;
	}

	public String getNumOfChars() {
		return numOfChars;
	}

	public void setNumOfChars(String numOfChars) {
		this.numOfChars = numOfChars;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getTotalView() {
		return totalView;
	}

	public void setTotalView(String totalView) {
		this.totalView = totalView;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getReadingRate() {
		return readingRate;
	}

	public void setReadingRate(String readingRate) {
		this.readingRate = readingRate;
	}

	public String getBookPartsCount() {
		return bookPartsCount;
	}

	public void setBookPartsCount(String bookPartsCount) {
		this.bookPartsCount = bookPartsCount;
	}

	public String getNewPartTitle() {
		return newPartTitle;
	}

	public void setNewPartTitle(String newPartTitle) {
		this.newPartTitle = newPartTitle;
	}

	public String getNewPartId() {
		return newPartId;
	}

	public void setNewPartId(String newPartId) {
		this.newPartId = newPartId;
	}

	public int getNewPartNum() {
		return newPartNum;
	}

	public void setNewPartNum(int newPartNum) {
		this.newPartNum = newPartNum;
	}

	public String getNewPartUpdateDate() {
		return newPartUpdateDate;
	}

	public void setNewPartUpdateDate(String newPartUpdateDate) {
		this.newPartUpdateDate = newPartUpdateDate;
	}

	public boolean isSerial() {
		return isSerial;
	}

	public void setSerial(boolean isSerial) {
		this.isSerial = isSerial;
	}

	public String getCopyrightOwner() {
		return copyrightOwner;
	}

	public void setCopyrightOwner(String copyrightOwner) {
		this.copyrightOwner = copyrightOwner;
	}

	public String getHbookDetailUrl() {
		return hbookDetailUrl;
	}

	public void setHbookDetailUrl(String hbookDetailUrl) {
		this.hbookDetailUrl = hbookDetailUrl;
	}

	public boolean isFree() {
		return isFree;
	}

	public void setFree(boolean isFree) {
		this.isFree = isFree;
	}

	public boolean isSpecial() {
		return isSpecial;
	}

	public void setSpecial(boolean isSpecial) {
		this.isSpecial = isSpecial;
	}

	public boolean isWhole() {
		return isWhole;
	}

	public void setWhole(boolean isWhole) {
		this.isWhole = isWhole;
	}

	public int getWholePrice() {
		return wholePrice;
	}

	public void setWholePrice(int wholePrice) {
		this.wholePrice = wholePrice;
	}

	/**
	 * Returns the Integer as stored, so check it for null before comparing it with the int prices.
	 */
	public Integer getVipPrice() {
		return vipPrice;
	}

	public void setVipPrice(Integer vipPrice) {
		this.vipPrice = vipPrice;
	}

	public boolean isNewPartIsCharge() {
		return newPartIsCharge;
	}

	public void setNewPartIsCharge(boolean newPartIsCharge) {
		this.newPartIsCharge = newPartIsCharge;
	}

	public String getTipUrl() {
		return tipUrl;
	}

	public void setTipUrl(String tipUrl) {
		this.tipUrl = tipUrl;
	}

	public String getCommentUrl() {
		return commentUrl;
	}

	public void setCommentUrl(String commentUrl) {
		this.commentUrl = commentUrl;
	}

	public boolean isCommentMore() {
		return commentMore;
	}

	public void setCommentMore(boolean commentMore) {
		this.commentMore = commentMore;
	}

}
