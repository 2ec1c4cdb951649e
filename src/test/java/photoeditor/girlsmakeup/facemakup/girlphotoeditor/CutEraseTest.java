package photoeditor.girlsmakeup.facemakup.girlphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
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

@RunWith(RobolectricTestRunner.class)
public class CutEraseTest {

    CutImageActivity cutActivity;
    CropingView cropingView;

    @Before
    public void openCutScreen() {
        TestImages.registerMediaProvider();
        Constant.bitmap = TestImages.solid(200, 200, Color.RED);
        cutActivity = Robolectric.buildActivity(CutImageActivity.class).setup().get();
        cropingView = (CropingView) ((ViewGroup) cutActivity.findViewById(R.id.crop)).getChildAt(0);
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    void traceSquare() {
        touch(cropingView, MotionEvent.ACTION_DOWN, 60, 60);
        touch(cropingView, MotionEvent.ACTION_MOVE, 140, 60);
        touch(cropingView, MotionEvent.ACTION_MOVE, 140, 140);
        touch(cropingView, MotionEvent.ACTION_MOVE, 60, 140);
        touch(cropingView, MotionEvent.ACTION_UP, 60, 140);
    }

    static File onlyFile(String folder) {
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder).listFiles();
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
        assertEquals(Color.RED, cut.getPixel(side / 2, side / 2));
        assertEquals(0, Color.alpha(cut.getPixel(side - 1, side - 1)));
        assertNotNull(BitmapFactory.decodeFile(onlyFile("cutphotos").getPath()));
        assertEquals(side, BitmapFactory.decodeFile(onlyFile("Background_crop").getPath()).getWidth());

        Intent erase = shadowOf(cutActivity).getNextStartedActivity();
        assertEquals(EraseActivity.class.getName(), erase.getComponent().getClassName());
        EraseActivity eraseActivity = Robolectric.buildActivity(EraseActivity.class, erase).setup().get();
        View image = eraseActivity.findViewById(R.id.erase_image);
        touch(image, MotionEvent.ACTION_DOWN, side / 2f, 10);
        touch(image, MotionEvent.ACTION_MOVE, side / 2f, side - 10);
        touch(image, MotionEvent.ACTION_UP, side / 2f, side - 10);
        assertEquals(cut, Constant.bitmap);
        eraseActivity.findViewById(R.id.erase_done).performClick();

        assertEquals(0, Color.alpha(Constant.bitmap.getPixel(side / 2, side / 2)));
        assertEquals(cut.getPixel(side / 2 - 30, side / 2), Constant.bitmap.getPixel(side / 2 - 30, side / 2));
        assertEquals(Blur.class.getName(), shadowOf(eraseActivity).getNextStartedActivity().getComponent().getClassName());
        eraseActivity.findViewById(R.id.erase_back).performClick();
        assertTrue(eraseActivity.isFinishing());
    }

    @Test
    public void cutWithoutOutlineAsksForAreaAndResetClearsOutline() {
        cutActivity.findViewById(R.id.cut).performClick();
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cutActivity).getNextStartedActivity());

        traceSquare();
        assertFalse(cropingView.getP().isEmpty());
        cutActivity.findViewById(R.id.reset).performClick();
        assertTrue(cropingView.getP().isEmpty());

        cutActivity.findViewById(R.id.backbtn).performClick();
        assertTrue(cutActivity.isFinishing());
    }
}
