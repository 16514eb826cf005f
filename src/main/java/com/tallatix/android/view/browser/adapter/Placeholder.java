/*
 * Empty class with no fields or methods.
 */
package com.tallatix.android.view.browser.adapter;

class Placeholder {
}
