package photoeditor.girlsmakeup.facemakup.girlphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowEnvironment;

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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "MakeUp Editor");
    }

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
        assertEquals(new HashSet<>(Arrays.asList(first, second)), new HashSet<>(Arrays.asList(openedPath(gallery, grid, 0), openedPath(gallery, grid, 1))));
    }

    @Test
    public void emptyFolderSaysNoImages() {
        SavedImagesActivity gallery = Robolectric.buildActivity(SavedImagesActivity.class).setup().get();
        TextView message = gallery.findViewById(R.id.tv);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No Images Found!!", message.getText().toString());
        assertEquals(View.GONE, gallery.findViewById(R.id.rvSavedImages).getVisibility());
    }

    @Test
    public void displayedImageIsSharedSetAsWallpaperAndDeleted() throws Exception {
        File image = TestImages.png(new File(folder, "c.png"), TestImages.solid(20, 20, Color.RED));
        DisplayImageActivity display = Robolectric.buildActivity(DisplayImageActivity.class, new Intent().putExtra("filePath", image.getPath())).setup().get();

        display.findViewById(R.id.card_share).performClick();
        Intent shared = shadowOf(display).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri copy = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(display.getExternalCacheDir(), new File(copy.getPath()).getParentFile());
        assertNotNull(BitmapFactory.decodeFile(copy.getPath()));

        display.findViewById(R.id.card_setwall).performClick();
        Intent wallpaper = shadowOf(display).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, wallpaper.getAction());
        assertEquals(image.getPath(), wallpaper.getData().toString());

        shadowOf(display).clickMenuItem(R.id.action_settings);
        assertFalse(image.exists());
        assertTrue(display.isFinishing());
    }
}
