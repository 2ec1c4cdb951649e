/*
 * Exercises ShareActivityNew, which takes its image in the filePath extra, either as a content Uri
 * string or as a plain file path. On creation it opens a rating dialog unless hasRated is true in
 * the girlmakeupeditorPref preferences, the flag its stars and buttons write. That flag carries
 * over between visits within one test, so the order of visits matters. Share and wallpaper go
 * through choosers, the rate card's confirm button and a high star open the store page, and the
 * back arrow finishes.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import mediahost.MediaStoreProvider;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.ShareActivityNew;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityNewTest {

    /**
     * The store page Uri the rating paths must open, built from the app's package id.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=photoeditor.girlsmakeup.facemakup.girlphotoeditor";
    Uri picture;
    SharedPreferences preferences;

    @Before
    public void savePicture() throws Exception {
        TestImages.registerMediaProvider();
        TestImages.publicFoldersInExternalStorage();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "saved.png");
        // uriOf appends the PNG's absolute path to the external images content Uri, so visit
        // passes a content Uri string rather than a path.
        picture = MediaStoreProvider.uriOf(TestImages.png(file, TestImages.solid(40, 30, Color.GREEN)));
        preferences = RuntimeEnvironment.getApplication().getSharedPreferences("girlmakeupeditorPref", 0);
    }

    /**
     * Each call builds a new activity, which shows the rating dialog again while hasRated is
     * unset.
     */
    ShareActivityNew visit() {
        return Robolectric.buildActivity(ShareActivityNew.class, new Intent().putExtra("filePath", picture.toString())).setup().get();
    }

    /**
     * Asserts the next start is a chooser and returns the Intent it wraps.
     */
    static Intent chosen(ShareActivityNew activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void showsPictureAndSharesSetsWallpaperRatesAndLeaves() {
        ShareActivityNew activity = visit();
        ShadowDialog.getLatestDialog().dismiss();

        Drawable shown = ((ImageView) activity.findViewById(R.id.image)).getDrawable();
        // An intrinsic size of 40 x 30 shows the content Uri was decoded at the picture's own
        // size.
        assertEquals(40, shown.getIntrinsicWidth());
        assertEquals(30, shown.getIntrinsicHeight());

        activity.findViewById(R.id.card_share).performClick();
        // A content Uri input is shared as the very same Uri.
        assertEquals(picture, chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.card_setwall).performClick();
        Intent wallpaper = chosen(activity);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertEquals(picture, wallpaper.getData());

        activity.findViewById(R.id.card_rate).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work queued on the main looper, so a launch posted by the click is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(STORE), shadowOf(activity).getNextStartedActivity().getData());

        activity.findViewById(R.id.card_more).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());

        activity.findViewById(R.id.back_arrow).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedFileIsSharedThroughContentUri() throws Exception {
        // A plain path inside the saved-images folder, which TestImages placed in external
        // storage.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakeUp Editor/old.png");
        TestImages.png(file, TestImages.solid(40, 30, Color.GREEN));
        ShareActivityNew activity = Robolectric.buildActivity(ShareActivityNew.class, new Intent().putExtra("filePath", file.getPath())).setup().get();
        ShadowDialog.getLatestDialog().dismiss();

        TestImages.tap(activity, activity.findViewById(R.id.card_share));
        Uri stream = chosen(activity).getParcelableExtra(Intent.EXTRA_STREAM);
        // The path is turned into a content Uri that opens through the content resolver to the
        // 40-pixel-wide PNG.
        assertEquals("content", stream.getScheme());
        assertEquals(40, BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream)).getWidth());
    }

    /**
     * Clicks a star in the latest dialog, then moves the main looper clock on by 500 ms, so work
     * the tap scheduled with a delay of up to that long has run.
     */
    void tapStar(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void lowStarStoresFlagOnlyAndHighStarAlsoOpensStore() {
        ShareActivityNew low = visit();
        // Two stars store the flag and close the dialog, but start nothing.
        tapStar(R.id.star2);
        assertTrue(preferences.getBoolean("hasRated", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(low).getNextStartedActivity());

        // Cleared so the next visit shows the dialog again; commit writes at once.
        preferences.edit().clear().commit();
        ShareActivityNew high = visit();
        tapStar(R.id.star5);
        assertTrue(preferences.getBoolean("hasRated", false));
        assertEquals(Uri.parse(STORE), shadowOf(high).getNextStartedActivity().getData());
    }

    @Test
    public void closeKeepsAskingAndRemindLaterStops() {
        visit();
        Dialog first = ShadowDialog.getLatestDialog();
        // button2 closes the dialog without writing hasRated, so the next visit must ask again
        // with a new dialog.
        first.findViewById(R.id.button2).performClick();
        assertFalse(preferences.contains("hasRated"));

        visit();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        // button1 does write hasRated, so a third visit opens no dialog and the latest one stays
        // this one.
        second.findViewById(R.id.button1).performClick();
        assertTrue(preferences.getBoolean("hasRated", false));

        visit();
        assertEquals(second, ShadowDialog.getLatestDialog());
    }
}
