package photoeditor.girlsmakeup.facemakup.girlphotoeditor;

import android.graphics.Bitmap;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mediahost.MediaStoreProvider;

/**
 * Pictures for the tests, and the media provider stand-in that the app's saves go through.
 */
public class TestImages {

    public static void registerMediaProvider() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    public static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    public static File png(File file, Bitmap bitmap) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
