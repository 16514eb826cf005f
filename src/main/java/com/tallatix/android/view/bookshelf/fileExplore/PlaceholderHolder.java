/*
 * Empty package-private class with no fields or methods.
 */
package com.tallatix.android.view.bookshelf.fileExplore;

class PlaceholderHolder {
}
