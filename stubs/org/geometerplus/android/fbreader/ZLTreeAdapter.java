// Stand-in for FBReader's tree list adapter (FBReader is not served by any registry): shows the
// open part of a tree in a ListView (the root itself not shown); running an entry with children
// opens or closes it. Subclasses make the item views and the context menu.
package org.geometerplus.android.fbreader;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import org.geometerplus.zlibrary.core.tree.ZLTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class ZLTreeAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, View.OnCreateContextMenuListener {
    private final ListView myParent;
    private final ZLTree<?> myTree;
    private final Set<ZLTree<?>> myOpenItems = new HashSet<ZLTree<?>>();
    private final List<ZLTree<?>> myItems = new ArrayList<ZLTree<?>>();

    protected ZLTreeAdapter(ListView parent, ZLTree<?> tree) {
        myParent = parent;
        myTree = tree;
        myOpenItems.add(tree);
        refresh();
        parent.setAdapter(this);
        parent.setOnItemClickListener(this);
        parent.setOnCreateContextMenuListener(this);
    }

    private void refresh() {
        myItems.clear();
        addOpenSubtrees(myTree);
        notifyDataSetChanged();
    }

    private void addOpenSubtrees(ZLTree<?> tree) {
        if (tree != null && isOpen(tree)) {
            for (ZLTree<?> subtree : tree.subtrees()) {
                myItems.add(subtree);
                addOpenSubtrees(subtree);
            }
        }
    }

    public final boolean isOpen(ZLTree<?> tree) {
        return myOpenItems.contains(tree);
    }

    /** Opens the entries above tree and scrolls the list to it. */
    public final void selectItem(ZLTree<?> tree) {
        if (tree == null) {
            return;
        }
        for (ZLTree<?> parent = tree.Parent; parent != null; parent = parent.Parent) {
            myOpenItems.add(parent);
        }
        refresh();
        int index = myItems.indexOf(tree);
        if (index >= 0) {
            myParent.setSelection(index);
        }
    }

    /** Opens or closes an entry with children and returns true; false for an entry without. */
    public boolean runTreeItem(ZLTree<?> tree) {
        if (!tree.hasChildren()) {
            return false;
        }
        if (!myOpenItems.remove(tree)) {
            myOpenItems.add(tree);
        }
        refresh();
        return true;
    }

    protected final void setIcon(ImageView imageView, ZLTree<?> tree) {
        if (tree.hasChildren()) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(isOpen(tree) ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getCount() {
        return myItems.size();
    }

    @Override
    public ZLTree<?> getItem(int position) {
        return myItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        runTreeItem(getItem(position));
    }
}
