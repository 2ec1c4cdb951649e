package mediahost;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

/**
 * Stand-in for Android's media scanner (part of the Android host), as a Robolectric shadow named
 * in robolectric.properties: scanFile answers each path at once with the Uri under which
 * MediaStoreProvider serves that file, or null for a path that does not exist.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            File file = new File(path);
            if (callback != null) {
                callback.onScanCompleted(path, file.exists() ? MediaStoreProvider.uriOf(file) : null);
            }
        }
    }
}
