/*
 * Holds the data for a category page: a top banner list, a category banner list and four
 * SubCategory groups. Each group has a parent id, a new-book count and a tag list. All members are
 * plain fields with getters and setters.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.json.BannerBean;
import com.tallatix.android.model.json.SubBannerBean;
import com.tallatix.android.model.json.TagBean;

import java.util.List;

public class CategoryData {

	private List<BannerBean> topMarketingSlot;
	private List<SubBannerBean> categoryMarketingSlot;
	private SubCategory maleCategories;
	private SubCategory femaleCategories;
	private SubCategory publishCategories;
	private SubCategory quadraticElement;

	public SubCategory getQuadraticElement() {
		return quadraticElement;
	}

	public void setQuadraticElement(SubCategory quadraticElement) {
		this.quadraticElement = quadraticElement;
	}

	public List<BannerBean> getTopMarketingSlot() {
		return topMarketingSlot;
	}

	public void setTopMarketingSlot(List<BannerBean> topMarketingSlot) {
		this.topMarketingSlot = topMarketingSlot;
	}

	/**
	 * The accessor pair is named categoryMarketingSlotList while the field is
	 * categoryMarketingSlot. Field-based mapping and bean-property mapping therefore see different
	 * names for the same value.
	 */
	public List<SubBannerBean> getCategoryMarketingSlotList() {
		return categoryMarketingSlot;
	}

	public void setCategoryMarketingSlotList(
			List<SubBannerBean> categoryMarketingSlotList) {
		this.categoryMarketingSlot = categoryMarketingSlotList;
	}

	public SubCategory getMaleCategories() {
		return maleCategories;
	}

	public void setMaleCategories(SubCategory maleCategories) {
		this.maleCategories = maleCategories;
	}

	public SubCategory getFemaleCategories() {
		return femaleCategories;
	}

	public void setFemaleCategories(SubCategory femaleCategories) {
		this.femaleCategories = femaleCategories;
	}

	public SubCategory getPublishCategories() {
		return publishCategories;
	}

	public void setPublishCategories(SubCategory publishCategories) {
		this.publishCategories = publishCategories;
	}

	/**
	 * SubCategory is an inner, non-static class, so each instance is tied to an enclosing
	 * CategoryData and cannot be created without one.
	 */
	public class SubCategory {

		private String parentId;
		/**
		 * newbookCount is an int, so it reads as 0 when never set.
		 */
		private int newbookCount;
		private List<TagBean> categoriesList;

		public String getParentId() {
			return parentId;
		}

		public void setParentId(String parentId) {
			this.parentId = parentId;
		}

		public int getNewbookCount() {
			return newbookCount;
		}

		public void setNewbookCount(int newbookCount) {
			this.newbookCount = newbookCount;
		}

		public List<TagBean> getCategoriesList() {
			return categoriesList;
		}

		public void setCategoriesList(List<TagBean> categoriesList) {
			this.categoriesList = categoriesList;
		}

	}
}
