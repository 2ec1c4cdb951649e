/*
 * Starts the photo flow. The pick button asks the system for any image, using
 * CutImageActivity.SELECT_FILE as the request code. onActivityResult decodes the chosen picture
 * into the shared Constant.bitmap and then opens the cut screen, which reads it from there. The
 * field must be set before that start. The second button opens the saved-images screen.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import java.io.FileNotFoundException;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.Constant;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.R;

/**
 * First screen: picks a photo for the cut screen, or opens the saved images.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        findViewById(R.id.pick_photo).setOnClickListener(new PickPhotoClickListener());
        findViewById(R.id.my_creations).setOnClickListener(new MyCreationsClickListener());
    }

    /**
     * A cancelled pick, or one that returns no picture, leaves this screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // The request-code check keeps results of any other request from being treated as a picked
        // photo.
        if (requestCode != CutImageActivity.SELECT_FILE || resultCode != RESULT_OK || result == null || result.getData() == null) {
            return;
        }
        try {
            // The picture is decoded at full size straight into the shared field.
            Constant.bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(result.getData()));
        } catch (FileNotFoundException e) {
            // openInputStream can throw the checked FileNotFoundException, which onActivityResult
            // cannot declare, so it is rethrown unchecked.
            throw new RuntimeException(e);
        }
        startActivity(new Intent(this, CutImageActivity.class));
    }

    class PickPhotoClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Uses the same request code that onActivityResult checks, so the result is recognised
            // when it returns.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), CutImageActivity.SELECT_FILE);
        }
    }

    class MyCreationsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, SavedImagesActivity.class));
        }
    }
}
