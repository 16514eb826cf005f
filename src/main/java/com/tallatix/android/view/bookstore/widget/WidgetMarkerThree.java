/*
 * Empty class with no fields, methods or behavior.
 */
package com.tallatix.android.view.bookstore.widget;

class WidgetMarkerThree {
}
