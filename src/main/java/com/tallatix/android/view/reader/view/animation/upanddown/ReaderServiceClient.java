/*
 * Declares the one call a view makes to bind the reader service to itself.
 */
package com.tallatix.android.view.reader.view.animation.upanddown;

/** A view that lays its chapters out through ReaderService, which it binds to itself. */
public interface ReaderServiceClient {
    void bindReaderService();
}
