/*
 * Empty public class that declares no fields or methods.
 */
package com.tallatix.android.view.customControls;

public class ViewStub {
}
