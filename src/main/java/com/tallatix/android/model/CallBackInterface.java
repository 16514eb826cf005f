/*
 * Single abstract method, so an anonymous class or lambda can implement it.
 */
package com.tallatix.android.model;

/**
 * The callback handed through tasks, dialogs and pages: receives a result and may answer one.
 */
public interface CallBackInterface {
    Object callBack(Object result);
}
