/*
 * Robolectric tests of the Blur screen, which takes its picture from Constant.bitmap and paints
 * strokes on a DrawingView. A 320-pixel picture of 8-pixel black and white columns makes each
 * stroke readable by pixel: blur gives grey, unblur brings the stripes back, and zoom mode pans
 * instead of painting. Other tests cover a save the media store refuses, opening with no picture,
 * and the leave overlay. The saved picture is read back through the Uri that the share screen is
 * given.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;

import mediahost.MediaStoreProvider;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.Blur;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.ShareActivityNew;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.Constant;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.util.DrawingView;

@RunWith(RobolectricTestRunner.class)
public class BlurTest {

    @Before
    public void registerMediaProvider() {
        // Each test starts with the TestImages media provider so saves succeed; the refused-save
        // test registers its own provider over it.
        TestImages.registerMediaProvider();
    }

    /** Black and white columns, eight pixels each, as wide as the screen. */
    static Bitmap stripes() {
        Bitmap bitmap = TestImages.solid(320, 320, Color.WHITE);
        for (int x = 0; x < 320; x++) {
            for (int y = 0; y < 320; y++) {
                // Columns where x / 8 is even are black: 0..7 black, 8..15 white. So x 164 (164 /
                // 8 = 20) is black and x 172 (21) is white.
                if (x / 8 % 2 == 0) {
                    bitmap.setPixel(x, y, Color.BLACK);
                }
            }
        }
        return bitmap;
    }

    /**
     * A stroke along y, delivered to the window; the brush paints offsetDistance (100) pixels
     * above the finger.
     */
    static void stroke(Blur blur, View view, float fromX, float toX, float y) {
        TestImages.finger(blur, view, MotionEvent.ACTION_DOWN, fromX, y);
        // One move at the midpoint sits between the down and up events, so the stroke is a line
        // and not just two points.
        TestImages.finger(blur, view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
        TestImages.finger(blur, view, MotionEvent.ACTION_UP, toX, y);
    }

    @Test
    public void blurStrokeIsSavedAndOpenedInShareScreen() throws Exception {
        Bitmap picture = stripes();
        Constant.bitmap = picture;
        Blur blur = Robolectric.buildActivity(Blur.class).setup().get();
        View drawing = blur.findViewById(R.id.drawing);

        // Robolectric lays the screen out but draws no frame; the view takes touches after one.
        drawing.draw(new Canvas(TestImages.solid(320, 320, Color.BLACK)));
        // Blur mode is chosen before the stroke.
        blur.findViewById(R.id.blur).performClick();
        // Given the 100-pixel offset, a stroke on y 250 from x 100 to 220 paints row 150 and
        // crosses column 164.
        stroke(blur, drawing, 100, 220, 250);
        blur.findViewById(R.id.done).performClick();
        // Moving the looper clock on two seconds lets the save and any delayed steps run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent share = shadowOf(blur).getNextStartedActivity();
        assertEquals(ShareActivityNew.class.getName(), share.getComponent().getClassName());
        // The filePath extra is a content Uri string, so it is opened through the resolver, not as
        // a file path.
        Bitmap saved = BitmapFactory.decodeStream(blur.getContentResolver().openInputStream(Uri.parse(share.getStringExtra("filePath"))));
        assertEquals(320, saved.getWidth());
        assertEquals(320, saved.getHeight());
        int stroked = Color.red(saved.getPixel(164, 150));
        // A blurred pixel of a black column lies between black and white, with red between 60 and
        // 200.
        assertTrue("stroked pixel " + stroked, stroked > 60 && stroked < 200);
        // Row 300 is below the stroke and keeps the original stripes: 164 is in a black column and
        // 172 in a white one.
        assertEquals(Color.BLACK, saved.getPixel(164, 300));
        assertEquals(Color.WHITE, saved.getPixel(172, 300));
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), blur.getString(R.string.app_name));
        // Exactly one file is written, under Pictures in a folder named after the app.
        assertEquals(1, folder.listFiles().length);
        assertTrue(blur.isFinishing());
    }

    @Test
    public void unblurPaintsOriginalBackWithBrushSizeAndZoomModeOnlyPans() {
        Constant.bitmap = stripes();
        Blur blur = Robolectric.buildActivity(Blur.class).setup().get();
        DrawingView drawing = blur.findViewById(R.id.drawing);
        drawing.draw(new Canvas(TestImages.solid(320, 320, Color.BLACK)));
        View seekbars = blur.findViewById(R.id.seekbar_layout);

        blur.findViewById(R.id.blur).performClick();
        stroke(blur, drawing, 100, 220, 250);
        // The blur stroke first turns the black pixel at (164, 150) grey.
        assertTrue(Color.red(drawing.canvasBitmap.getPixel(164, 150)) > 60);

        blur.findViewById(R.id.brush).performClick();
        assertEquals(View.VISIBLE, seekbars.getVisibility());
        ((SeekBar) blur.findViewById(R.id.seek_brush)).setProgress(80);
        blur.findViewById(R.id.un_blur).performClick();
        assertEquals(View.INVISIBLE, seekbars.getVisibility());
        stroke(blur, drawing, 100, 220, 250);
        // Unblur paints the original back, so that black column returns to red below 20.
        assertTrue(Color.red(drawing.canvasBitmap.getPixel(164, 150)) < 20);

        blur.findViewById(R.id.blur).performClick();
        blur.findViewById(R.id.zoom_blur).performClick();
        // In zoom mode the same kind of stroke paints nothing: (50, 150) lies in column 50 / 8 =
        // 6, which is black and stays so.
        stroke(blur, drawing, 20, 80, 250);
        assertEquals(Color.BLACK, drawing.canvasBitmap.getPixel(50, 150));

        // panned left by 200 in all: the picture may go as far left as right, till 50 px show
        TestImages.finger(blur, drawing, MotionEvent.ACTION_DOWN, 260, 100);
        // The finger moves 230 px left, yet the check below finds a 200 px shift: screen column x
        // shows picture column x + 200, tested for the first 40 columns of row 100.
        TestImages.finger(blur, drawing, MotionEvent.ACTION_MOVE, 30, 100);
        TestImages.finger(blur, drawing, MotionEvent.ACTION_UP, 30, 100);
        Bitmap frame = TestImages.solid(320, 320, Color.BLACK);
        drawing.draw(new Canvas(frame));
        for (int x = 0; x < 40; x++) {
            assertEquals(drawing.canvasBitmap.getPixel(x + 200, 100), frame.getPixel(x, 100));
        }
    }

    @Test
    public void fadedBrushAndClearedCanvasTakeStrokes() {
        Constant.bitmap = stripes();
        Blur blur = Robolectric.buildActivity(Blur.class).setup().get();
        DrawingView drawing = blur.findViewById(R.id.drawing);
        drawing.draw(new Canvas(TestImages.solid(320, 320, Color.BLACK)));
        // The tap goes through the window, so unblur is chosen by real touch dispatch and not by
        // performClick.
        TestImages.tap(blur, blur.findViewById(R.id.un_blur));

        // With alpha 20 and an all-white source, the stroke must land between black and white,
        // with red from 60 to 160.
        drawing.setPaintAlpha(20, TestImages.solid(320, 320, Color.WHITE));
        stroke(blur, drawing, 100, 220, 250);
        int faded = Color.red(drawing.canvasBitmap.getPixel(164, 150));
        assertTrue("white at half opacity over black gives " + faded, faded > 60 && faded < 160);

        drawing.clear();
        stroke(blur, drawing, 100, 220, 250);
        // After clear, the same stroke gives pure red at (164, 150), so the cleared canvas still
        // takes strokes.
        assertEquals(Color.RED, drawing.canvasBitmap.getPixel(164, 150));
    }

    /** Saving that the storage refuses, as a full disk or a denied write would. */
    public static class RefusingMediaStore extends MediaStoreProvider {
        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // openFile failing with FileNotFoundException is how this provider refuses the write.
            throw new FileNotFoundException("No space left on device");
        }
    }

    @Test
    public void failedSaveSaysSoAndKeepsTheScreen() {
        // Registering under the "media" authority replaces the TestImages provider for this test.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        Constant.bitmap = stripes();
        Blur blur = Robolectric.buildActivity(Blur.class).setup().get();

        TestImages.tap(blur, blur.findViewById(R.id.done));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("File could not be saved !!", ShadowToast.getTextOfLatestToast());
        // The progress dialog is closed again, and the screen stays with no next screen started.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(blur.isFinishing());
        assertNull(shadowOf(blur).getNextStartedActivity());
    }

    @Test
    public void closesWithoutPicture() {
        Constant.bitmap = null;
        // Only create runs; with Constant.bitmap null the screen finishes itself.
        assertTrue(Robolectric.buildActivity(Blur.class).create().get().isFinishing());
    }

    @Test
    public void leaveOverlayNoStaysAndYesLeaves() {
        Constant.bitmap = stripes();
        Blur blur = Robolectric.buildActivity(Blur.class).setup().get();
        View exit = blur.findViewById(R.id.exit_activity);

        // Back shows the leave overlay instead of closing; No hides it and the screen stays.
        blur.onBackPressed();
        assertEquals(View.VISIBLE, exit.getVisibility());
        blur.findViewById(R.id.no).performClick();
        assertEquals(View.INVISIBLE, exit.getVisibility());
        assertFalse(blur.isFinishing());

        // The on-screen back button opens the same overlay, and Yes finishes the screen.
        blur.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, exit.getVisibility());
        blur.findViewById(R.id.yes).performClick();
        assertTrue(blur.isFinishing());
    }
}
