/*
 * Holds shared editing state and two lists of image paths as static fields. listAllImages and
 * cropAllImages scan one directory, without recursion, from the last entry of listFiles to the
 * first. They append each entry whose full path contains .jpg, .png or .jpeg, to IMAGEALLARY or
 * IMACROP respectively. Neither method clears its list, so scanning the same folder twice adds
 * each path twice.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class Glob {
    public static ArrayList<String> IMACROP = new ArrayList<String>();
    public static ArrayList<String> IMAGEALLARY = new ArrayList<String>();

    public static String
            app_name = "MakeUp Editor",
            crop_Folder_name = "Background_crop",
            Edit_Folder_name = "MakeUp Editor",
            package_name = "https://play.google.com/store/apps/details?id= com.quickapp.cropde";

    public static Bitmap textBitmap = null;
    public static ArrayList<TempratureModel> tmpArray = new ArrayList<TempratureModel>();
    public static Bitmap finalEditedImage = null;

    /**
     * Both counters start at 0 and are plain statics shared by every caller.
     */
    public static int
            brightno = 0, contrastno = 0;

    public static void listAllImages(File fl) {
        File[] files = fl.listFiles();
        // listFiles returns null when fl is not a readable directory; the list is then left
        // unchanged.
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String s = files[i].toString();
                File ff = new File(s);
                Log.d("" + ff.length(), "" + ff.length());
                // This is a substring test on the whole path, so a name such as photo.png.bak also
                // matches.
                if (ff.toString().contains(".jpg") || ff.toString().contains(".png") || ff.toString().contains(".jpeg")) {
                    IMAGEALLARY.add(s);
                }
                System.out.println(s);
            }
        } else
            System.out.println("Empty Folder");
    }

    public static void cropAllImages(File fl) {
        File[] files = fl.listFiles();
        if (files != null) {
            for (int i = files.length - 1; i >= 0; i--) {
                String s = files[i].toString();
                File ff = new File(s);
                Log.d("" + ff.length(), "" + ff.length());
                if (ff.toString().contains(".jpg") || ff.toString().contains(".png") || ff.toString().contains(".jpeg")) {
                    IMACROP.add(s);
                }
                System.out.println(s);
            }
        } else
            System.out.println("Empty Folder");
    }

    public static String urlForShareImage;


}
