// Stand-in for FBReader's text view (FBReader is not served by any registry): where in the book
// reading is, by paragraph.
package org.geometerplus.fbreader.fbreader;

public class FBView {
    private volatile int myParagraphIndex;

    /**
     * This stub ignores elementIndex and charIndex and keeps only the paragraph, unlike FBReader's
     * text view, which goes to that element and character.
     */
    public void gotoPosition(int paragraphIndex, int elementIndex, int charIndex) {
        myParagraphIndex = paragraphIndex;
    }

    public int getParagraphIndex() {
        return myParagraphIndex;
    }
}
