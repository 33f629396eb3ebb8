/*
 * Asks the media scanner to index one file. The constructor connects, the connected callback scans
 * the file's absolute path with no MIME type, and the completion callback disconnects and logs the
 * resulting content URI.
 */
package unnamed;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public final class FileScanner implements MediaScannerConnection.MediaScannerConnectionClient {
    private File file;
    private MediaScannerConnection scanner;

    public FileScanner(Context context, File file) {
        this.file = file;
        this.scanner = new MediaScannerConnection(context, this);
        this.scanner.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        scanner.scanFile(file.getAbsolutePath(), null);
    }

    @Override
    public final void onScanCompleted(final String path, final Uri uri) {
        scanner.disconnect();
        // uri is null when the file could not be added to the media store
        Log.i("fundate", String.format("Scanned path %s -> URI = %s", path, String.valueOf(uri)));
    }
}
