// Stand-in for FBReader's table of contents (FBReader is not served by any registry): entries with
// a title and the paragraph they start at.
package org.geometerplus.fbreader.bookmodel;

import org.geometerplus.zlibrary.core.tree.ZLTree;

public class TOCTree extends ZLTree<TOCTree> {
    private final String myText;
    private final Reference myReference;

    /** The root, which has no title or place of its own. */
    public TOCTree() {
        super(null);
        myText = null;
        myReference = null;
    }

    /** An entry, added as the last child of parent. */
    public TOCTree(TOCTree parent, String text, int paragraphIndex) {
        super(parent);
        myText = text;
        myReference = new Reference(paragraphIndex);
    }

    public String getText() {
        return myText;
    }

    public Reference getReference() {
        return myReference;
    }

    public static class Reference {
        public final int ParagraphIndex;

        public Reference(int paragraphIndex) {
            ParagraphIndex = paragraphIndex;
        }
    }
}
