package photoeditor.girlsmakeup.facemakup.girlphotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mediahost.MediaStoreProvider;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.Blur;

/**
 * Pictures for the tests, and the media provider stand-in that the app's saves go through.
 */
public class TestImages {

    public static void registerMediaProvider() {
        // Registered under "media", the authority of MediaStore's Uris.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * As on a device, the public picture folders sit in external storage, where the file provider
     * reaches. The provider keeps the first root it sees, so every test has the same folder,
     * emptied first.
     */
    public static void publicFoldersInExternalStorage() {
        // One folder per process, so parallel test processes don't share it. Within a process the
        // path stays the same, as the provider needs.
        File storage = new File(System.getProperty("java.io.tmpdir"), "external-storage-" + ProcessHandle.current().pid());
        // Removes the previous test's files.
        Blur.deleteDir(storage);
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(storage.toPath());
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static File png(File file, Bitmap bitmap) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless (the quality 100 is ignored), so decoded pixels equal the given
            // colour exactly, as the getPixel checks need.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A finger at (x, y) of the view, delivered to the activity's window where it lands. */
    public static void finger(Activity activity, View view, int action, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // MotionEvent coordinates are in window space, hence the view's offset. Example: a view at
        // (10, 50) tapped at (4, 4) gets (14, 54).
        activity.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0));
        // Runs click handlers the touch posted before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, View view) {
        // The view's centre.
        finger(activity, view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        finger(activity, view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
    }
}
