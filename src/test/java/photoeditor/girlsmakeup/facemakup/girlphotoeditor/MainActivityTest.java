/*
 * Drives MainActivity as the launcher starts it, where a click on the pick button must start an
 * image GET_CONTENT request and the result that comes back decides the rest. A returned file Uri
 * is decoded into the static Constant.bitmap and leads to CutImageActivity. A cancelled result, or
 * one without data, must leave the bitmap null and start nothing. The my creations button opens
 * SavedImagesActivity.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.CutImageActivity;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.MainActivity;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity.SavedImagesActivity;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.Constant;

/**
 * The start: the manifest's launcher opens MainActivity, whose picked photo reaches the cut screen.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    MainActivity activity;

    @Before
    public void startFromLauncher() {
        // Serves the media authority through MediaStoreProvider before the activity is created.
        TestImages.registerMediaProvider();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry points at another activity.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Constant.bitmap is static and outlives a single test, so it is cleared after setup;
        // otherwise one test's decoded photo could satisfy another test's null check.
        Constant.bitmap = null;
    }

    @Test
    public void pickedPhotoGoesToCutScreenAndMyCreationsOpensGallery() throws Exception {
        // A 30 x 20 solid blue PNG, so both the size and a pixel of the decoded bitmap can be
        // checked.
        File photo = TestImages.png(new File(activity.getCacheDir(), "photo.png"), TestImages.solid(30, 20, Color.BLUE));
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // Answers the pick with the photo's file Uri.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Width 30 shows the photo kept its width when decoded, and pixel (15, 10), its centre,
        // shows it kept its colour.
        assertEquals(30, Constant.bitmap.getWidth());
        assertEquals(Color.BLUE, Constant.bitmap.getPixel(15, 10));
        assertEquals(CutImageActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.my_creations).performClick();
        assertEquals(SavedImagesActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelledPickLeavesTheScreen() {
        ShadowActivity shadow = shadowOf(activity);
        activity.findViewById(R.id.pick_photo).performClick();
        Intent pick = shadow.getNextStartedActivity();

        // Neither a cancelled result nor a successful one whose Intent has no data may decode
        // anything or move on to another screen.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent());

        assertNull(Constant.bitmap);
        assertNull(shadow.getNextStartedActivity());
    }
}
