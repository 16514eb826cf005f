/*
 * Empty package-private class that declares no fields or methods.
 */
package com.tallatix.android.view.customControls;

class ReservedStubB {
}
