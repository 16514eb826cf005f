/*
 * An empty package-private class with no fields, constructors or methods.
 */
package com.tallatix.android.view.reader.view.adapter;

class BookEndPlaceholderD {
}
