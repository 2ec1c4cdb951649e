/*
 * Robolectric tests of the cut-and-erase flow. Setup puts a 200 by 200 red picture in
 * Constant.bitmap, opens CutImageActivity and takes the CropingView inside its crop container. One
 * test traces a square and cuts it, checking the cut bitmap and the two files saved under
 * Pictures. It then erases a stroke in EraseActivity and checks the hand-off to Blur. The other
 * tests cover cutting with no outline, reset and back, and SomeView fitting a portrait bitmap and
 * closing a lasso on its start point.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.Blur;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.CutImageActivity;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.EraseActivity;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.Constant;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.CropingView;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.SomeView;

@RunWith(RobolectricTestRunner.class)
public class CutEraseTest {

    CutImageActivity cutActivity;
    CropingView cropingView;

    @Before
    public void openCutScreen() {
        // The provider lets the cutphotos and Background_crop saves succeed.
        TestImages.registerMediaProvider();
        Constant.bitmap = TestImages.solid(200, 200, Color.RED);
        cutActivity = Robolectric.buildActivity(CutImageActivity.class).setup().get();
        // The CropingView is the first child of the crop container.
        cropingView = (CropingView) ((ViewGroup) cutActivity.findViewById(R.id.crop)).getChildAt(0);
    }

    void traceSquare() {
        // Traces the square from (60, 60) to (140, 140), corner by corner, in view coordinates.
        TestImages.finger(cutActivity, cropingView, MotionEvent.ACTION_DOWN, 60, 60);
        TestImages.finger(cutActivity, cropingView, MotionEvent.ACTION_MOVE, 140, 60);
        TestImages.finger(cutActivity, cropingView, MotionEvent.ACTION_MOVE, 140, 140);
        TestImages.finger(cutActivity, cropingView, MotionEvent.ACTION_MOVE, 60, 140);
        TestImages.finger(cutActivity, cropingView, MotionEvent.ACTION_UP, 60, 140);
    }

    static File onlyFile(String folder) {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder).listFiles();
        // Each save folder must hold exactly one file.
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void tracedOutlineIsCutErasedAndHandedToBlur() {
        traceSquare();
        cutActivity.findViewById(R.id.cut).performClick();

        Bitmap cut = Constant.bitmap;
        int side = CutImageActivity.screenWidth / 2;
        assertEquals(side, cut.getWidth());
        assertEquals(side, cut.getHeight());
        assertEquals(Color.RED, cut.getPixel(side * 3 / 5, side * 3 / 5));   // the middle of the traced square
        // The bottom-right corner lies outside the outline, so it is fully transparent.
        assertEquals(0, Color.alpha(cut.getPixel(side - 1, side - 1)));
        Bitmap clip = BitmapFactory.decodeFile(onlyFile("cutphotos").getPath());
        // the picture keeps its place in the clip; the soft edge of the square 60..140 is alike on both sides
        assertEquals(Color.alpha(clip.getPixel(60, 100)), Color.alpha(clip.getPixel(139, 100)), 8);
        // The Background_crop file is as wide as the cut bitmap.
        assertEquals(side, BitmapFactory.decodeFile(onlyFile("Background_crop").getPath()).getWidth());

        Intent erase = shadowOf(cutActivity).getNextStartedActivity();
        assertEquals(EraseActivity.class.getName(), erase.getComponent().getClassName());
        EraseActivity eraseActivity = Robolectric.buildActivity(EraseActivity.class, erase).setup().get();
        View image = eraseActivity.findViewById(R.id.erase_image);
        // A vertical stroke down the middle column. EraseActivity draws the image unscaled, so
        // touch points are bitmap pixels.
        TestImages.finger(eraseActivity, image, MotionEvent.ACTION_DOWN, side / 2f, 10);
        TestImages.finger(eraseActivity, image, MotionEvent.ACTION_MOVE, side / 2f, side - 10);
        TestImages.finger(eraseActivity, image, MotionEvent.ACTION_UP, side / 2f, side - 10);
        // Before Done, the shared field still holds the cut bitmap itself, because strokes go into
        // a copy.
        assertEquals(cut, Constant.bitmap);
        eraseActivity.findViewById(R.id.erase_done).performClick();

        assertEquals(0, Color.alpha(Constant.bitmap.getPixel(side / 2, side / 2)));
        // A point 30 px left of the stroke keeps its pixel, since a 40-wide round stroke reaches
        // only 20 px to each side.
        assertEquals(cut.getPixel(side / 2 - 30, side / 2), Constant.bitmap.getPixel(side / 2 - 30, side / 2));
        assertEquals(Blur.class.getName(), shadowOf(eraseActivity).getNextStartedActivity().getComponent().getClassName());
        eraseActivity.findViewById(R.id.erase_back).performClick();
        assertTrue(eraseActivity.isFinishing());
    }

    /** Ten points around a 100 px square from (s, s), stopping short of its start. */
    static void lassoSquare(Activity host, View lasso, int s) {
        // The last point, (0, 15), stops 15 px short of the start, so the points themselves never
        // close the outline.
        int[][] points = {{0, 0}, {50, 0}, {100, 0}, {100, 50}, {100, 100}, {50, 100}, {0, 100}, {0, 60}, {0, 30}, {0, 15}};
        for (int[] p : points) {
            // The first point, found by reference, goes down; every later point is a move.
            TestImages.finger(host, lasso, p == points[0] ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, s + p[0], s + p[1]);
        }
    }

    @Test
    public void emptyLassoAsksForAreaPortraitFitsAndOutlineClosesOnItsStartAfterReset() throws Exception {
        // A bare activity hosts SomeView alone, apart from the cut screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SomeView lasso = new SomeView(host);
        host.setContentView(lasso);
        shadowOf(Looper.getMainLooper()).idle();

        File picture = TestImages.png(new File(host.getCacheDir(), "p.png"), TestImages.solid(320, 320, Color.RED));
        // With no lasso drawn, setCropImg shows the prompt and starts no screen.
        cutActivity.setCropImg(true, 0, 0, Uri.fromFile(picture).toString());
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cutActivity).getNextStartedActivity());

        lasso.setBitmap(TestImages.solid(100, 200, Color.RED), null);
        Bitmap frame = TestImages.solid(320, 640, Color.WHITE);
        // The 100 by 200 bitmap is fitted into the 320 by 640 frame, not stretched across it:
        // (150, 300) is red and (200, 100) stays white.
        lasso.draw(new Canvas(frame));
        assertEquals(Color.RED, frame.getPixel(150, 300));
        assertEquals(Color.WHITE, frame.getPixel(200, 100));

        lassoSquare(host, lasso, 100);
        TestImages.finger(host, lasso, MotionEvent.ACTION_UP, 101, 101);
        // Reset drops the first lasso before the second one is drawn.
        lasso.resetView();
        lassoSquare(host, lasso, 50);
        TestImages.finger(host, lasso, MotionEvent.ACTION_MOVE, 100, 100);
        TestImages.finger(host, lasso, MotionEvent.ACTION_UP, 51, 51);
        // The count is 10 lasso points + the move to (100, 100) + one closing point = 12. The last
        // point is the start (50, 50), not the lift point (51, 51).
        assertEquals(12, SomeView.points.size());
        assertEquals(new Point(50, 50), SomeView.points.get(11));
    }

    @Test
    public void cutWithoutOutlineAsksForAreaAndResetClearsOutline() {
        // Cutting before any trace shows the prompt and starts no screen.
        cutActivity.findViewById(R.id.cut).performClick();
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cutActivity).getNextStartedActivity());

        traceSquare();
        assertFalse(cropingView.getPath().isEmpty());
        // Reset empties the traced path.
        cutActivity.findViewById(R.id.reset).performClick();
        assertTrue(cropingView.getPath().isEmpty());

        // The back button finishes the cut screen.
        cutActivity.findViewById(R.id.backbtn).performClick();
        assertTrue(cutActivity.isFinishing());
    }
}
