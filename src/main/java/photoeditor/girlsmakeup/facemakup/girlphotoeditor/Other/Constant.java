/*
 * Holds app-wide static keys and mutable static state (bitmaps, a position, a rate counter, frame
 * and background arrays) that other classes read and write directly.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other;

import android.graphics.Bitmap;

public class Constant {

    public static final String TATTOO_DATA = "TATTOO_DATA";
    public static String URL;
    /**
     * Only bitmap1 has an explicit initialiser; bitmap also starts null as a static default.
     */
    public static Bitmap bitmap,bitmap1 = null;
    public static final String SHARED_PREFS = "ApplockPreferences";
    /** The FileProvider authority that the manifest declares. */
    public static final String FILE_PROVIDER = "photoeditor.manphotoeditor.boysphotoeditor.fashionsuit.fileprovider";

    public static int position = 0;

    public static Bitmap finalbitmap;
    public static int ratecnt = 0;
    public static final String NEVER = "NEVER";

    public static int[] frame;
    public static int[] background;


}
