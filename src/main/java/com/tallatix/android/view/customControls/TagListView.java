/*
 * Flow-layout ViewGroup that shows Tag items as inflated TextViews. Items are placed left to right
 * and wrap to a new row when a child would pass the available width, up to maxLines rows. The tags
 * list follows the child views in insertion order: addTag, removeTag and setTags update both, and
 * removeViews drops tags at the same indices as the removed children. onMeasure works out every
 * child's position and stores it in the child's LayoutParams, and onLayout only applies those
 * stored positions, so layout depends on a prior measure. Children that would start a row beyond
 * maxLines are removed during measurement, along with their tags.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.android.common.util.ToolUtils;
import com.tallatix.fenshu.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * tag标签视图 根据标签宽度自动换行
 */
public class TagListView extends ViewGroup {

	/**
	 * Holds tags in the same order as their child views, which removeViews relies on when it
	 * removes by index.
	 */
	private final List<Tag> tags = new ArrayList<Tag>();
	/**
	 * Density comes from the system display metrics, not the view's context, so the defaults below
	 * are pixels. At density 2.0 they give 14 px horizontal spacing, 20 px vertical spacing and a
	 * 70 px item height.
	 */
	float density = Resources.getSystem().getDisplayMetrics().density;
	private int defaultHorizontalSpacing = (int) (density * 7);
	private int defaultVerticalSpacing = (int) (density * 10);
	/**
	 * onMeasure forces every child to this height, whatever height its own params request.
	 */
	private int defaultItemHeight = (int) (density * 35);
	/**
	 * Default row limit, which the constructor replaces with the view's tag when one is set.
	 */
	private int maxLines = 2;

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return newDefaultLayoutParams();
	}
	
	 @Override
	 public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		 return createLayoutParams(attrs);
	    }
	 
	 @Override
	 protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams params) {
		 return createLayoutParams(params);
	    }

	public static interface OnTagClickListener {
		void onTagClick(Tag tag);
	}

	/**
	 * The type chooses the icon and styling of the tag's view. Two tags are equal when name and
	 * type match, whatever their id, and addTag and findTagView both compare tags this way.
	 */
	public static class Tag implements Serializable {
		private static final long serialVersionUID = 2684657309332033242L;
		// 搜索列表作者
		public static final int AUTHOR = 1;
		public static final int TIP = 2;
		// 普通的
		public static final int NORMAL = 3;
		// 高亮的
		public static final int HIGHTLIGHT = 4;
		public static final int CATEGORY = 5;

		private String id;
		/**
		 * Tags built without a type use the plain NORMAL style.
		 */
		private int type = NORMAL;
		private String name;

		public Tag() {

		}

		public Tag(String name) {
			this.name = name;
		}

		public Tag(String name, int type) {
			this.name = name;
			this.type = type;
		}
		/**
		 * 自定义标签item
		 */
		private View createItem(OnTagClickListener listener, Context context) {
			// Builds the tag's TextView from R.layout.tag, whose root must be a TextView for the
			// casts below. It then shortens the name, attaches an icon for some types and wires
			// the click listener.
			Drawable drawable = null;
			TextView itemTag = null;
			// 动态创建drawable和Text
			switch (type) {
			case NORMAL:
				itemTag = (TextView) View.inflate(context, R.layout.tag, null);
				break;
			case HIGHTLIGHT:
				itemTag = (TextView) View.inflate(context, R.layout.tag, null);
				itemTag.setBackgroundResource(R.drawable.tag_hot_heightline);
				itemTag.setTextColor(context.getResources().getColorStateList(R.drawable.tag_textcolor_hight_light));
				break;
			case AUTHOR:
				drawable = ContextCompat.getDrawable(context, R.drawable.icon_search_author);
				itemTag = (TextView) View.inflate(context, R.layout.tag, null);
				break;
			case TIP:
			case CATEGORY:
				drawable = ContextCompat.getDrawable(context, R.drawable.icon_search_tip);
				itemTag = (TextView) View.inflate(context, R.layout.tag, null);
				break;
			default:
				itemTag = (TextView) View.inflate(context, R.layout.tag, null);
				break;
			}
			if (itemTag == null) {
				return itemTag;
			}
			String showName = "";
			showName = name;
			try {
				// Length is measured in GBK bytes, so a two-byte character counts twice. Names of
				// 14 bytes or fewer are shown unchanged.
				byte[] content = name.getBytes("gbk");
				if (content.length > 14) {
					byte[] tmp = subBytes(content, 0, 15);
					showName = new String(tmp, "gbk");
					// The first 15 bytes are decoded and the last decoded character is dropped
					// before "..." is added. Sixteen ASCII letters become 14 letters plus "...".
					// Eight two-byte characters (16 bytes) cut at 15 bytes leave a partial
					// character at the end, and that is what gets dropped, leaving seven
					// characters plus "...".
					showName = showName.substring(0, showName.length() - 1) + "...";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			itemTag.setText(showName);
			// Storing this Tag as the view tag lets findTagView locate the view. findViewWithTag
			// compares with equals, so any Tag with the same name and type finds it.
			itemTag.setTag(this);

			//自定义标签小图标
			if (drawable != null) {
				// setCompoundDrawables draws nothing without bounds, so the drawable's minimum
				// size is set here, with 5 dp between icon and text.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				itemTag.setCompoundDrawablePadding(ToolUtils.dpToPx(5.0F));
				itemTag.setCompoundDrawables(drawable, null, null, null);
			}
			// The listener is copied into the click handler now, so a later setOnTagClickListener
			// does not reach views that already exist.
			itemTag.setOnClickListener(new TagClickListener(this,listener));
			return itemTag;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof Tag) {
              if (this.name.equals(((Tag) o).getName()) && this.type == ((Tag) o).getType()) {
            	  return true;
              }
			}
			return false;
		}

		/**
		 * Copies count bytes starting at begin. src must hold at least begin + count bytes, which
		 * the caller ensures by only cutting names longer than 14 bytes.
		 */
		private byte[] subBytes(byte[] src, int begin, int count) {
			byte[] bs = new byte[count];
			for (int i = begin; i < begin + count; i++)
				bs[i - begin] = src[i];
			return bs;
		}
	}

	public TagListView(Context context) {
		this(context, null);
	}

	public TagListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TagListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// super already applied any android:tag from XML, so a tag such as "3" sets the row limit.
		// The tag must parse as an integer, or a NumberFormatException is thrown.
		Object tag = getTag();
		if (tag != null) {
			maxLines = Integer.parseInt(tag.toString());
		}
		
	}
	private void addTagView(Tag tag) {
		// Added with no params, so the view gets wrap-content params from
		// generateDefaultLayoutParams.
		addView(tag.createItem(listener, getContext()));
	}

	public void addTag(Tag tag) {
		// Null tags and tags equal to one already present (same name and type) are ignored, so the
		// list and the child views stay in step.
		if (tag == null || tags.contains(tag)) {
			return;
		}
		tags.add(tag);
		addTagView(tag);
	}

	public List<Tag> getTags() {
		// Returns the live list, not a copy, and changing it does not add or remove any views.
		return tags;
	}

	public View findTagView(Tag tag) {
		return findViewWithTag(tag);
	}

	/**
	 * 移除一个tag
	 * @param tag
	 */
	public void removeTag(Tag tag) {
		// Removes the first equal tag from the list and the first child view whose tag is equal to
		// it.
		this.tags.remove(tag);
		removeView(findTagView(tag));
	}

	/**
	 * 填充标签数据
	 */
	public void setTags(List<? extends Tag> tags) {
		// Views and tags are both cleared first, so an empty list leaves the view with no items.
		removeAllViews();
		this.tags.clear();

		// Visibility changes only when an empty view has been set. An empty list then hides both
		// that view and this one, and a non-empty list shows both.
		if (ToolUtils.isListEmpty(tags)) {
			if (emptyView != null) {
				emptyView.setVisibility(View.GONE);
				setVisibility(View.GONE);
			}
			return;
		} else {
			if (emptyView != null) {
				emptyView.setVisibility(View.VISIBLE);
				setVisibility(View.VISIBLE);
			}
		}
		// Going through addTag drops null entries and duplicates in the input.
		for (int i = 0; i < tags.size(); i++) {
			addTag(tags.get(i));
		}

	}

	private OnTagClickListener listener;
	private View emptyView;

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}
	
	@Override
	public void removeViews(int start, int count) {
		// Removing at start again and again moves the next tag into that slot, so count removals
		// drop the tags from start to start + count - 1. If the list runs short, remove throws,
		// the loop stops, and the child views are still removed.
		for (int i = 0; i < count; ) {
			try {
				tags.remove(start);
				i++;
			} catch (Exception e) {
				break;
			}
		}
		super.removeViews(start, count);
	}

	/**
	 * 
	 *  测量处理 绘制边距和margin 间距处理
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Row width available to children, without padding.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int lineSpaceForChildren = 0;
		int currentLineHeight = 0;
		int controlMaxWidth = 0;
		int controlMaxHeight = 0;

		int currentX = 0;
		int currentY = 0;
		
		int count = getChildCount();
		int lineNum = 1;
		outer: for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// GONE children take no space and receive no new position.
			if (child.getVisibility() == GONE) {
				continue;
			}

			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			// Overwrites the child's height with the fixed item height before measuring it.
			lp.height = defaultItemHeight;
			child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width),
					getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height));
			int spaceWidth = getHorizontalSpacing(lp);
			int lineSpace = getVerticalSpacing(lp);
			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// right edge of this child, spacing not included
			int childRight = currentX + childWidth;
			currentX = childRight + spaceWidth;
			// && binds tighter than ||, so a row breaks when the child forces it, or when the
			// width is bounded and the child's right edge passes maxWidth. For example, with
			// maxWidth 300, spacing 14 and children 120 wide, the edges are 120, then 254, then
			// 388, so the third child wraps and each row holds two.
			boolean newLine = lp.forceNewLine || widthMode != MeasureSpec.UNSPECIFIED && childRight > maxWidth;

			if (newLine) {
				lineNum++;
				if (lineNum > maxLines) {
					// A child that would open a row past maxLines is removed together with every
					// later child and their tags. With maxLines 2 in the example above, only the
					// first four of five children remain.
					removeViews(i, count-i);
					
					break outer;
				}
				// The wrapped child starts the new row at x 0, and the next child starts after its
				// spacing.
				currentX = childWidth + spaceWidth;
				childRight = childWidth;
				// Moves down by the previous row's height, which already includes vertical
				// spacing.
				currentY += currentLineHeight;
				currentLineHeight = childHeight + lineSpace;
				lineSpaceForChildren = childHeight;
			}
			// Row height is the tallest child plus spacing and sets the next row's offset.
			// lineSpaceForChildren tracks the tallest child without spacing, so no spacing is
			// added below the last row.
			currentLineHeight = Math.max(currentLineHeight, childHeight + lineSpace);
			lineSpaceForChildren = Math.max(lineSpaceForChildren, childHeight);
			// Stores the absolute position, padding included, which onLayout applies as is.
			lp.setPosition(getPaddingLeft() + childRight - childWidth, getPaddingTop() + currentY);
			controlMaxWidth = Math.max(controlMaxWidth, childRight);
			// Reassigned for every child, so after the loop it is the bottom of the last row.
			controlMaxHeight =  currentY+lineSpaceForChildren;
		}

		controlMaxWidth = controlMaxWidth + getPaddingRight() + getPaddingLeft();
		controlMaxHeight = controlMaxHeight + getPaddingBottom() + getPaddingTop();
		// resolveSize keeps the content size inside the parent's limits, and uses the exact size
		// when the parent fixes it.
		setMeasuredDimension(resolveSize(controlMaxWidth, widthMeasureSpec), resolveSize(controlMaxHeight, heightMeasureSpec));
	}
	
	private int getVerticalSpacing(LayoutParams lp){
		// Uses the item's own spacing only when it differs from the unset value, otherwise the
		// default.
		return 	lp.hasCustomVerticalSpacing() ? lp.verticalSpacing : defaultVerticalSpacing;				
	}
	
	private int getHorizontalSpacing(LayoutParams lp){
		return lp.hasCustomHorizontalSpacing() ? lp.horizontalSpacing : defaultHorizontalSpacing;
	}

	 @Override
     protected void onLayout(boolean changed, int l, int t, int r, int b) {
		 	// Ignores the bounds passed in and places each child at the position its params
		 	// received during the last measure.
		 	final int count = getChildCount();
		 	 for(int i  = 0 ; i<count; i++){
			 	final View child = getChildAt(i);
	            final LayoutParams lp = (LayoutParams)child.getLayoutParams();
	            
	            child.layout(lp.x, lp.y, lp.x+child.getMeasuredWidth(), lp.y + child.getMeasuredHeight());
	        }
     }
	 
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Returning false makes ViewGroup convert other params through generateLayoutParams, so
		// the casts in onMeasure and onLayout always succeed.
		return p instanceof TagListView.LayoutParams;
	}
	
	/**
	 * default params used when a view is added with addView(v)
	 */
	protected  TagListView.LayoutParams newDefaultLayoutParams() {
		// Tag views get these wrap-content params, and onMeasure then overrides the height.
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * sub class can override this method, if needs to using other custom layoutparams
	 * @param attributeSet
	 */
	public TagListView.LayoutParams createLayoutParams(AttributeSet attributeSet) {
		return new LayoutParams(getContext(), attributeSet);
	}
	
	/**
	 * sub class can override this method, if needs to using other custom layoutparams
	 * @param params
	 */
	protected TagListView.LayoutParams createLayoutParams(ViewGroup.LayoutParams params) {
		return new LayoutParams(params);
	}
	
	public static class LayoutParams extends ViewGroup.LayoutParams {  
	       
		/**
		 * Marks spacing as unset, and any other value, including 0, counts as custom.
		 */
		private static int UNSET = -1;
	    /**
	     * Horizontal spacing between this item and the preceding one
	     */
	    private int horizontalSpacing = UNSET;
	    
	    /**
	     * Vertical spacing between this item and the preceding one
	     */
	    private int verticalSpacing = UNSET;
	    
	    /**
	     * True if this item should transition to a new line
	     */
	    private boolean forceNewLine = false;
	    
	    /**
	     * Absolute child position inside this view, padding included. onMeasure writes it and
	     * onLayout reads it.
	     */
	    private int x;
	    private int y;
	    
	    public LayoutParams( int w, int h ) {
	        super(w,h);
	    }
	    
	    public LayoutParams( Context c, AttributeSet attrs ) {
	        super(c,attrs);
	    }
	    
	    public LayoutParams( ViewGroup.LayoutParams p ) {
	        super(p);
	    }
	    
	    /**
	     * True if the user has set horizontal spacing for this item
	     */
	    public boolean hasCustomHorizontalSpacing() {
	        return this.horizontalSpacing != UNSET;
	    }
	    
	    /**
	     * True if the user has set vertical spacing for this item
	     */
	    public boolean hasCustomVerticalSpacing() {
	        return this.verticalSpacing != UNSET;
	    }
	    
	    public void setPosition(int left, int top) {
	    	this.x = left;
	    	this.y = top;
	    }
	}  
	
	/**
	 * Only tag views created after this call report clicks to the new listener.
	 */
	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

}
