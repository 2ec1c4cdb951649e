/*
 * Checks the saved-images gallery and the screen that shows one saved image, both working on PNG
 * files in the MakeUp Editor folder of the public Pictures directory. TestImages points that
 * directory at a per-process temporary folder and empties it before each test, so every test
 * starts with no saved images. A tap on a grid cell opens DisplayImageActivity with the file's
 * path in the filePath extra. The gallery re-reads the folder on resume and handles
 * READ_MEDIA_IMAGES denials, and the display screen shares, sets as wallpaper and deletes.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.DisplayImageActivity;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.SavedImagesActivity;

@RunWith(RobolectricTestRunner.class)
public class MyCreationsTest {

    File folder;

    @Before
    public void savedImagesFolder() {
        TestImages.registerMediaProvider();
        TestImages.publicFoldersInExternalStorage();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder the app lists, so a file written here before the activity is built must
        // appear in its grid.
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakeUp Editor");
    }

    /**
     * Clicks the grid child at the given index, checks that it opened DisplayImageActivity and
     * returns the path it passed.
     */
    static String openedPath(SavedImagesActivity gallery, RecyclerView grid, int cell) {
        grid.getChildAt(cell).performClick();
        Intent display = shadowOf(gallery).getNextStartedActivity();
        assertEquals(DisplayImageActivity.class.getName(), display.getComponent().getClassName());
        return display.getStringExtra("filePath");
    }

    @Test
    public void gridShowsEachSavedImageAndOpensIt() throws Exception {
        String first = TestImages.png(new File(folder, "a.png"), TestImages.solid(20, 20, Color.RED)).getPath();
        String second = TestImages.png(new File(folder, "b.png"), TestImages.solid(20, 20, Color.BLUE)).getPath();

        SavedImagesActivity gallery = Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.rvSavedImages);

        assertEquals(2, grid.getChildCount());
        // Compared as sets because the test does not fix which file sits in which cell; each of
        // the two cells must open a different one of the two files.
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(Arrays.asList(openedPath(gallery, grid, 0), openedPath(gallery, grid, 1))));
    }

    @Test
    public void emptyFolderSaysNoImagesTillAnImageIsSaved() throws Exception {
        // The controller is kept so the same activity can be paused and resumed later.
        ActivityController<SavedImagesActivity> controller = Robolectric.buildActivity(SavedImagesActivity.class).setup();
        SavedImagesActivity gallery = controller.get();
        TextView message = gallery.findViewById(R.id.tv);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No Images Found!!", message.getText().toString());
        assertEquals(View.GONE, gallery.findViewById(R.id.rvSavedImages).getVisibility());

        // A file written after creation must appear once pause and resume make the gallery read
        // the folder again.
        TestImages.png(new File(folder, "d.png"), TestImages.solid(20, 20, Color.RED));
        controller.pause().resume();
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.rvSavedImages).getVisibility());
    }

    @Test
    public void deniedReadIsAskedAgainTillDeniedForGood() {
        SavedImagesActivity gallery = Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
        String[] read = {Manifest.permission.READ_MEDIA_IMAGES};
        int[] denied = {PackageManager.PERMISSION_DENIED};
        // Building the gallery already asks for READ_MEDIA_IMAGES.
        ShadowActivity.PermissionsRequest asked = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(read, asked.requestedPermissions);

        // While the rationale flag is true, a denial is answered with a fresh request, so the last
        // recorded request is a new object.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], true);
        gallery.onRequestPermissionsResult(asked.requestCode, read, denied);
        ShadowActivity.PermissionsRequest askedAgain = shadowOf(gallery).getLastRequestedPermission();
        assertNotSame(asked, askedAgain);

        // Once the rationale flag is false, the denial counts as final: no new request is made,
        // and a toast asks the user to grant the permission instead.
        shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(read[0], false);
        gallery.onRequestPermissionsResult(asked.requestCode, read, denied);
        assertSame(askedAgain, shadowOf(gallery).getLastRequestedPermission());
        assertEquals("Please Apply Permission", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void displayedImageIsSharedSetAsWallpaperAndDeleted() throws Exception {
        File image = TestImages.png(new File(folder, "c.png"), TestImages.solid(20, 20, Color.RED));
        DisplayImageActivity display = Robolectric.buildActivity(DisplayImageActivity.class, new Intent().putExtra("filePath", image.getPath())).setup().get();

        // Tapped with real touch events at the card's centre, so the card must respond to touches
        // that reach the window, not only to performClick.
        TestImages.tap(display, display.findViewById(R.id.card_share));
        // Sharing goes through a chooser; the Intent wrapped in EXTRA_INTENT carries the image as
        // EXTRA_STREAM, which must be a content Uri that opens to the 20-pixel-wide PNG.
        Intent shared = shadowOf(display).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri copy = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", copy.getScheme());
        assertEquals(20, BitmapFactory.decodeStream(display.getContentResolver().openInputStream(copy)).getWidth());

        TestImages.tap(display, display.findViewById(R.id.card_setwall));
        Intent wallpaper = shadowOf(display).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        // The ATTACH_DATA Uri must also open, and its pixel (5, 5) must still be red.
        assertEquals(Color.RED, BitmapFactory.decodeStream(display.getContentResolver().openInputStream(wallpaper.getData())).getPixel(5, 5));

        // The settings menu item deletes the shown file and closes the screen.
        shadowOf(display).clickMenuItem(R.id.action_settings);
        assertFalse(image.exists());
        assertTrue(display.isFinishing());
    }
}
