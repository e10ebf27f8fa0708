/*
 * Shared completion callback for media scans that does nothing. The private constructor makes the
 * static instance the only one, and a save passes it to scanFile.
 */
package com.rentevel.hair.styleeditor;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanListener instance = new MediaScanListener();

    private MediaScanListener() {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
