/*
 * Feeds the reader's table-of-contents tree into a ListView through ZLTreeAdapter, drawing each
 * row with an icon and the entry's text. The entry that is the same object as currentTree gets a
 * highlight color. All row colors switch on whether the color profile name was "defaultLight".
 * Entries with children get a two-item context menu, and DirectoryFragment.onContextItemSelected
 * routes its item IDs back to runTreeItem or openReference. Activating an entry that the base
 * adapter does not handle opens its reference, which closes the hosting activity and moves the
 * reader's text view to that paragraph.
 */
package com.tallatix.android.view.listPage.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.tallatix.fenshu.R;

import org.geometerplus.android.fbreader.ZLTreeAdapter;
import org.geometerplus.android.util.ViewUtil;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.resources.ZLResource;
import org.geometerplus.zlibrary.core.tree.ZLTree;

public class TocTreeAdapter extends ZLTreeAdapter {
	private ZLTree<?> currentTree;
	private Activity activity;
	private boolean lightTheme;
	
	public TocTreeAdapter(Activity activity, ListView listView,
			TOCTree treeRoot,  ZLTree<?> currentTree, String ColorProfileName) {
		super(listView, treeRoot);
		this.activity = activity;
		this.currentTree = currentTree;
		
		// Only the exact name "defaultLight" selects the light colors; any other name, including
		// null, selects the dark set.
		if ("defaultLight".equals(ColorProfileName)) {
			lightTheme = true;
		} else {
			lightTheme = false;
		}
	}
	
	/**
	 * DirectoryFragment.onContextItemSelected switches on the literal values 0 and 1 rather than
	 * on these constants, so the two must stay in step.
	 */
	private static final int MENU_TOGGLE = 0;
	private static final int MENU_READ = 1;

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		TOCTree tree = (TOCTree)getItem(((AdapterView.AdapterContextMenuInfo)menuInfo).position);
		// Only entries with children get a header and menu items; leaves add nothing.
		if (tree.hasChildren()) {
			menu.setHeaderTitle(tree.getText());
			final ZLResource resource = ZLResource.resource("tocView");
			menu.add(0, MENU_TOGGLE, 0, resource.getResource(isOpen(tree) ? "collapseTree" : "expandTree").getValue());
			menu.add(0, MENU_READ, 0, resource.getResource("readText").getValue());
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.toc_tree_item, parent, false);
		}
        
		TOCTree tree = (TOCTree)getItem(position);
		
	      // This is a reference comparison, so only the exact node passed in as currentTree is
	      // highlighted.
	      if (tree == currentTree) {
				if (lightTheme) {
					ViewUtil.findTextView(convertView, R.id.toc_tree_item_text).setTextColor(Color.parseColor("#25c4a6"));
				} else {
					ViewUtil.findTextView(convertView, R.id.toc_tree_item_text).setTextColor(Color.parseColor("#1d4c43"));
				}
			} else {
				if (lightTheme) {
					ViewUtil.findTextView(convertView, R.id.toc_tree_item_text).setTextColor(Color.parseColor("#222222"));
				} else {
					ViewUtil.findTextView(convertView, R.id.toc_tree_item_text).setTextColor(Color.parseColor("#3f3f3f"));
				}
			}
		
		setIcon(ViewUtil.findImageView(convertView, R.id.toc_tree_item_icon), tree);
		ViewUtil.findTextView(convertView, R.id.toc_tree_item_text).setText(tree.getText());
		return convertView;
	}
	
	public void openReference(TOCTree tree) {
		TOCTree.Reference reference = tree.getReference();
		// Entries without a reference do nothing here and leave the activity open.
		if (reference != null) {
			activity.finish();
			final FBReaderApp fbreader =
				(FBReaderApp)ZLApplication.Instance();
			// An invisible bookmark is added before the jump, and the new position is stored only
			// after the text view is shown.
			fbreader.addInvisibleBookmark();
			fbreader.BookTextView.gotoPosition(
				reference.ParagraphIndex, 0, 0
			);
			fbreader.showBookTextView();

			fbreader.storePosition();
		}
	}
	
	@Override
	public boolean runTreeItem(ZLTree<?> tree) {
		if (!super.runTreeItem(tree)) {
			openReference((TOCTree)tree);
		}
		// Always reports the item as handled, whether the base adapter took it or a reference was
		// opened.
		return true;
	}
}
