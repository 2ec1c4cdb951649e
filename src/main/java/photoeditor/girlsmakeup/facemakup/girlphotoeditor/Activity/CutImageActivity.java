/*
 * Lets the user trace an area over a picture, cut it out and pass the cut image on to
 * EraseActivity. onCreate sets the layout and calls init, which reads the screen size into static
 * fields and then calls initImg; initImg scales Constant.bitmap into a fresh CropingView and wires
 * the cut and reset buttons. The cut action asks CropingView to crop, reads the image back from
 * the view's URL, scales it and writes it to Constant.bitmap, saves it and starts EraseActivity.
 * setCropImg is a separate route that masks an image with the polygon in SomeView.points. Both
 * back routes show a ready StartAppAd before finishing.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.Constant;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.CropingView;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.Glob;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.PreferenceHelper;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.SomeView;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.R;

public class CutImageActivity extends Activity {
    /**
     * Static, so it outlives this activity. Only the one-argument onResourceReady of
     * ImageLoadTarget assigns it.
     */
    public static Bitmap bitmap1;
    /**
     * Holds the camera photo while it is scaled to 500 px wide and rotated, before it is published
     * as Constant.bitmap.
     */
    Bitmap m_bitmap1;
    /**
     * Static screen size, filled in init from the display metrics. initImg and the crop listeners
     * size bitmaps from these two fields, so init has to run before them.
     */
    public static int screenHeight;
    public static int screenWidth;
    private ImageView backbtn;
    private LinearLayout cut;
    /**
     * Replaced each time initImg succeeds. Every new view is added to layout_crop without removing
     * the earlier one.
     */
    private CropingView cropingView;
    private Crop crop1;
    /**
     * Both feather listeners call dismiss on this dialog after they finish their work.
     */
    AlertDialog featherDialog;
    AlertDialog.Builder featherDialogBuilder;

    public SomeView ivImg;
    private RelativeLayout layout_crop;
    RelativeLayout lout_croview;
    PreferenceHelper pRef;
    Random random;
    private LinearLayout reset;
    ArrayList<Integer> resourcelist;
    private StartAppAd startAppAd;
    /**
     * Set by setCropImg. True keeps the image inside the traced path (SRC_IN); false keeps it
     * outside (SRC_OUT).
     */
    boolean crop;
    private ImageView mDrawingView;

    protected static final int REQUEST_CAMERA = 111;

    File tempFile;
    /**
     * Static, so it is shared by all instances. onCreate empties it each time this screen is
     * created.
     */
    public static ArrayList<Uri> mSelectedImages = new ArrayList<>();
    protected static final int SELECT_FILE = 222;
    Bitmap image_bitmap;
    Uri imageUri;
    Bitmap resultingImage = null;

    /**
     * Stored by setCropImg along with widthratio.
     */
    float heightratio = 0.0f;
    float widthratio = 0.0f;

    /**
     * Copied from the launching intent and passed on unchanged to EraseActivity. It stays null
     * when the extra is absent.
     */
    String image_number;

    public interface Crop {
        void crop();
    }

    /**
     * On API 29 and above the image is inserted through MediaStore under Pictures/<crop folder>,
     * named with the minute plus the millisecond clock so every save gets its own name. Older
     * versions write a file directly and name it only to the minute, so a second save within the
     * same minute reuses that name and replaces the earlier file.
     */
    private void storeImage(Bitmap bitmap) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The minute stamp plus the millisecond clock is what keeps names apart on this
            // branch. The folder work below does not take part in the MediaStore insert, which
            // places the file through RELATIVE_PATH.
            String filePath = "Crop_" + new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date()) + "_" + System.currentTimeMillis() + ".png";
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Glob.crop_Folder_name);
            file.mkdir();
            if (!file.exists()) {
                file.mkdir();
                file.exists();
            }

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, filePath);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, filePath);

            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + Glob.crop_Folder_name);

            // insert returns the content URI of the new row. The bitmap bytes are then written
            // through a descriptor opened on that URI.
            Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // try-with-resources closes the descriptor stream even when compress throws.
            try (OutputStream fos = new ParcelFileDescriptor.AutoCloseOutputStream(getContentResolver().openFileDescriptor(imageUri, "w"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
        } else {
            // A null means the folder could not be created. The method then only logs and returns,
            // so the caller gets no exception and no file is written.
            File pictureFile = getOutputMediaFile();
            if (pictureFile == null) {
                Log.d("ContentValues", "Error creating media file, check storage permissions: ");
                return;
            }
            FileOutputStream out = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality argument of 90 has no effect here, just as 100 has
            // none above.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
        }

    }

    /**
     * Builds the target file under the storage root in the crop folder, creating that folder if
     * needed. It returns null only when the folder is absent and mkdirs fails.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString(), Glob.crop_Folder_name);
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        return new File(mediaStorageDir.getPath() + File.separator + "Crop_" + new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date()) + ".png");
    }

    /**
     * Hides the same view it is attached to. Nothing in this file shows that view again.
     */
    class CloseZoomPanClickListener implements OnClickListener {
        final ImageView closeZoomPan;

        CloseZoomPanClickListener(ImageView imageView) {
            this.closeZoomPan = imageView;
        }

        @Override
        public void onClick(View v) {
            closeZoomPan.setVisibility(View.GONE);
        }
    }

    /**
     * init must follow setContentView because it looks views up by id. The ad is loaded here so it
     * may be ready by the time the user goes back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cutpaste);

        ImageView close_zoom_pan = findViewById(R.id.close_zoom_pan);

        close_zoom_pan.setOnClickListener(new CloseZoomPanClickListener(close_zoom_pan));

        init();
        pRef = new PreferenceHelper(this);
        startAppAd = new StartAppAd(getApplicationContext());
        startAppAd.loadAd();

        // Without the extra, image_number stays null and that null is forwarded to EraseActivity.
        if (getIntent().hasExtra("IMAGE_NUMBER")) {
            image_number = getIntent().getStringExtra("IMAGE_NUMBER");
        }

        backbtn.setOnClickListener(new BackClickListener());

        mSelectedImages.clear();
    }

    /**
     * Rebuilds the gallery list from the edit folder under the storage root on every API level.
     * initImg instead picks the Pictures directory on API 29 and above.
     */
    private void fetchImage() {
        Glob.IMAGEALLARY.clear();
        Glob.listAllImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name));
    }

    /**
     * Screen width and height are stored before initImg runs, because initImg scales the bitmap to
     * them.
     */
    public void init() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setTypeface(Typeface.createFromAsset(getAssets(), "font22.ttf"));
        lout_croview = findViewById(R.id.lout_croview);
        ivImg = findViewById(R.id.ivImg);
        layout_crop = findViewById(R.id.crop);
        cut = findViewById(R.id.cut);
        reset = findViewById(R.id.reset);
        backbtn = findViewById(R.id.backbtn);
        initImg();


        // The builder holds the title, message and two listeners. The Yes and No listeners crop
        // the same way and differ only in the feather flag they pass to CropingView.
        featherDialogBuilder = new AlertDialog.Builder(this);

        featherDialogBuilder.setTitle("Feather");
        featherDialogBuilder.setMessage("Do you want to apply feather effect ?");
        featherDialogBuilder
                .setPositiveButton("Yes", new FeatherYesListener(this))
                .setNegativeButton("No", new FeatherNoListener(this));


    }

    /**
     * Scales Constant.bitmap to the full screen width and a height of screenHeight − screenHeight
     * / 4.5, which leaves room for the toolbars. Example: a 1080x1920 screen gives 1920 − 426.67 =
     * 1493.33, truncated to 1493, so the crop view bitmap is 1080x1493.
     */
    public void initImg() {
        mDrawingView = findViewById(R.id.drawing);

        System.gc();
        // Any exception while scaling or adding the view is swallowed, for instance a null
        // Constant.bitmap. The screen then shows no new crop view, and cropingView keeps its
        // earlier value.
        try {

            Bitmap scaledBitmap =
                    Bitmap.createScaledBitmap(Constant.bitmap, screenWidth, (int) (screenHeight - screenHeight / 4.5), true);

            cropingView = new CropingView(this);
            cropingView.setBitmap(scaledBitmap);
            layout_crop.addView(cropingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
        }

        // These listeners are attached outside the try, so the buttons are wired even when
        // building the crop view failed.
        cut.setOnClickListener(new CutClickListener());
        reset.setOnClickListener(new ResetClickListener());


        // The gallery list is rebuilt on every initImg call. API 29 and above reads from the
        // public Pictures directory, and older versions read from the storage root, matching where
        // storeImage writes on each side.
        Glob.IMAGEALLARY.clear();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Glob.listAllImages(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + Glob.Edit_Folder_name));
        } else {
            Glob.listAllImages(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name));
        }

    }

    /**
     * Scales the image to fit the bounds while keeping its aspect ratio, decided by whether the
     * bounds are wider than the image. Non-positive bounds return the input unchanged. Example: a
     * 1000x500 image with bounds 1080x1920 gives ratioMax 0.5625, so the width stays 1080 and the
     * height becomes 1080 / 2 = 540.
     */
    public static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            // Example of the other branch: a 500x1000 image with bounds 1080x1920 gives
            // ratioBitmap 0.5 < ratioMax 0.5625. The height stays 1920 and the width becomes
            // (int)(1920 × 0.5) = 960.
            float ratioBitmap = (float) width / height;
            float ratioMax = (float) maxWidth / maxHeight;
            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // When the bounds are wider than the image the height is kept and the width follows
            // the image ratio. Otherwise the width is kept, so neither side exceeds its bound.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) (finalHeight * ratioBitmap);
            } else {
                finalHeight = (int) (finalWidth / ratioBitmap);
            }
            // Images are scaled up as well as down. A small image grows until one side meets its
            // bound.
            return Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        }
        return image;
    }


    /**
     * Reports every menu selection as handled and does nothing else.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();


        return true;
    }


    /**
     * Loads the image at url and fits it to the display. It then fills the polygon from
     * SomeView.points on a transparent canvas the size of the display and draws the image through
     * that mask. The result is trimmed to its opaque area, after which MainActivity is started and
     * this screen finishes.
     */
    public void setCropImg(boolean isCroppped, float heightratio, float widthratio, String url) {

        crop = isCroppped;
        this.heightratio = heightratio;
        this.widthratio = widthratio;
        imageUri = Uri.parse(url);

        DisplayMetrics displaymetrics = new DisplayMetrics();

        // If reading the metrics fails, width and height stay zero, and resize then returns the
        // image unscaled.
        try {
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        } catch (Exception ex) {
        }

        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;

        Bitmap img = null;
        try {
            System.gc();
            // A read failure returns early. crop, the two ratios and imageUri have already been
            // updated by then.
            img = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Bitmap mainBitmap = resize(img, width, height);

        // The canvas covers the whole display while the fitted image sits at its top-left corner.
        // Any area the image does not cover stays transparent and is trimmed off later.
        resultingImage = Bitmap.createBitmap(width, height, mainBitmap.getConfig());
        Canvas canvas = new Canvas(resultingImage);


        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The path starts at the first of SomeView.points and follows them in order.
        Path path = new Path();
        // Every point, the first included, gets a lineTo. At i == 0 that is a zero-length segment
        // right after moveTo.
        for (int i = 0; i < SomeView.points.size(); i++) {
            if (i == 0) path.moveTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
            path.lineTo(SomeView.points.get(i).x, SomeView.points.get(i).y);
        }


        // The default Paint fills in opaque black, and a fill closes the contour implicitly. The
        // filled shape is the alpha mask that the transfer mode below tests against.
        canvas.drawPath(path, paint);
        if (crop) {
            // source bitmap is inside the path.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            // source bitmap is outside the path.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(mainBitmap, 0, 0, paint);

        // Returns null when no pixel is left opaque. For example, an empty points list under
        // SRC_IN leaves nothing to keep, which triggers the toast.
        resultingImage = CropBitmapTransparency(resultingImage);
        if (resultingImage == null) {
            Toast.makeText(this, "Please select area to crop", Toast.LENGTH_SHORT).show();
            return;
        }


        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        resultingImage.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();

        // This screen finishes right after MainActivity is started.
        startActivity(new Intent(this, MainActivity.class));
        finish();
        mDrawingView.setImageBitmap(resultingImage);

    }

    /**
     * Returns the smallest sub-bitmap that holds every pixel with alpha above zero. The min values
     * start past the far edges and the max values at −1, so a bitmap with no such pixel ends with
     * max < min and returns null. Example: opaque pixels only at (3,5) and (7,9) give a 5x5 crop
     * starting at (3,5). Every pixel is read once through getPixel, about 2.07 million calls for
     * 1080x1920.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap) {
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            for (int x = 0; x < sourceBitmap.getWidth(); x++) {
                // Alpha is the top byte of the ARGB int. The mask drops the sign bits that >>
                // copies in when alpha is above 127.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if (alpha > 0)   // pixel is not 100% transparent
                {
                    if (x < minX)
                        minX = x;
                    if (x > maxX)
                        maxX = x;
                    if (y < minY)
                        minY = y;
                    if (y > maxY)
                        maxY = y;
                }
            }
        }
        if ((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    /**
     * Only RESULT_OK is acted on. For the camera request, the photo is found, turned upright from
     * its EXIF tag, scaled and made the new Constant.bitmap, and then initImg rebuilds the crop
     * view from it.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent result) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                tempFile = new File(Environment.getExternalStorageDirectory()
                        .toString());
                // If no temp.jpg is found, tempFile stays the storage root directory itself, and
                // the EXIF read and the decode below run against that path.
                File[] files = tempFile.listFiles();
                if (files == null) files = new File[0];
                for (File file : files) {
                    if (file.getName().equals("temp.jpg")) {
                        tempFile = file;
                        break;
                    }
                }
                // The value 1 is ORIENTATION_NORMAL. It is kept when the EXIF read fails, and any
                // other tag value, such as a flip, leaves rotate at 0.
                int orientation = 1;
                ExifInterface ei;
                try {
                    ei = new ExifInterface(tempFile.getAbsolutePath());
                    orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                            ExifInterface.ORIENTATION_NORMAL);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                int rotate = 0;

                switch (orientation) {

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = 270;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                }
                try {
                    m_bitmap1 = BitmapFactory
                            .decodeFile(tempFile.getAbsolutePath());

                    // Doubles keep the scale factor from becoming integer division. Example:
                    // 4000x3000 gives 500 / 4000 = 0.125, so the height becomes 375 and the result
                    // is 500x375.
                    double y = m_bitmap1.getHeight(), x = m_bitmap1.getWidth();
                    double scaleImageHeight = (500 / x);
                    y = y * scaleImageHeight;
                    x = 500;
                    m_bitmap1 = Bitmap.createScaledBitmap(m_bitmap1, (int) x,
                            (int) y, true);
                    Matrix matrix = new Matrix();
                    // A 90° or 270° turn swaps the sides, so 500x375 becomes 375x500.
                    matrix.postRotate(rotate);
                    m_bitmap1 = Bitmap.createBitmap(m_bitmap1, 0, 0, m_bitmap1.getWidth(), m_bitmap1.getHeight(), matrix, true);
                    Constant.bitmap = m_bitmap1;
                    // Asks the media scanner to index the photo file.
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(tempFile)));
                    initImg();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_FILE) {

            } else if (requestCode == 2 && result == null) {

                // Request code 2 with no result data reports RESULT_OK to whichever screen started
                // this one.
                setResult(RESULT_OK);
            } else {
                return;
            }

        }
    }



    @Override
    protected void onResume() {

        super.onResume();
    }

    /**
     * Glide calls the two-argument method, which is empty. The one-argument overload holds the
     * work.
     */
    class ImageLoadTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
        }

        /**
         * Stores the bitmap in both bitmap1 and image_bitmap and clears and shows the SomeView. It
         * builds a crop view only when the current one holds no bitmap.
         */
        public void onResourceReady(Bitmap resource) {
            System.gc();
            bitmap1 = resource;
            ivImg.clear();
            ivImg.setVisibility(View.VISIBLE);
            image_bitmap = resource;
            if (cropingView.getBitmap() == null) {
                Bitmap scaledBitmap =
                        Bitmap.createScaledBitmap(resource, screenWidth, (int) (screenHeight - screenHeight / 4.5), true);
                cropingView = new CropingView(CutImageActivity.this);
                cropingView.setBitmap(scaledBitmap);
                layout_crop.addView(cropingView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * When an ad is ready, the screen finishes once the ad closes or fails to show. Returning
     * early keeps the default back action from finishing at once.
     */
    @Override
    public void onBackPressed() {
        if (startAppAd.isReady()) {
            startAppAd.showAd(new AdDisplayListener() {
                @Override
                public void adHidden(Ad ad) {
                    finish();
                }

                @Override
                public void adDisplayed(Ad ad) {
                }

                @Override
                public void adClicked(Ad ad) {
                }

                @Override
                public void adNotDisplayed(Ad ad) {
                    finish();
                }
            });
            // Requests the next ad right after showing this one.
            startAppAd.loadAd();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * The two ints are the width and height passed to Glide's SimpleTarget. The one-argument
     * method only reruns initImg.
     */
    class InitImgTarget extends SimpleTarget<Bitmap> {
        InitImgTarget(int x, int y) {
            super(x, y);
        }

        @Override
        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
        }

        public void onResourceReady(Bitmap resource) {
            initImg();
        }
    }

    /**
     * Same ad logic as onBackPressed, but without a ready ad it calls finish() directly instead of
     * the default back action.
     */
    class BackClickListener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            if (startAppAd.isReady()) {
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        finish();
                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                    }

                    @Override
                    public void adClicked(Ad ad) {
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        finish();
                    }
                });
                startAppAd.loadAd();
                return;
            }
            finish();
        }
    }

    class ResetClickListener implements OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Delegates to CropingView, which keeps the current crop view in place.
            cropingView.resetBitmap();
        }
    }

    class CutClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

            // An empty traced path stops here with a toast, and nothing is cropped or saved.
            if (cropingView.getPath().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Please select area to crop", Toast.LENGTH_SHORT).show();
                return;
            }


            // This button always crops with feather on, without showing the feather dialog.
            cropingView.setFeater(true);
            try {
                // A crop IOException is rethrown unchecked, which ends the app rather than showing
                // a message.
                image_bitmap = cropingView.cropBitmap();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            // A null crop result ends the click with no message.
            if (image_bitmap != null) {

                try {
                    // On API 29 and above the crop view's URL is parsed as a content URI and read
                    // through the content resolver. Below that it is used as a plain file path.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Uri contentUri = Uri.parse(cropingView.getUrl());
                        try (InputStream imageStream = getContentResolver().openInputStream(contentUri)) {
                            Constant.bitmap = BitmapFactory.decodeStream(imageStream);
                        }
                    } else {
                        Constant.bitmap = BitmapFactory.decodeFile(cropingView.getUrl());
                    }
                    // Both sides become half the screen width, for example 540x540 on a 1080 px
                    // wide screen, whatever the crop's aspect ratio.
                    Constant.bitmap = Bitmap.createScaledBitmap(Constant.bitmap, screenWidth/2, screenWidth/2, true);


                    // Saving comes before starting EraseActivity. A save IOException is rethrown
                    // unchecked, so the erase screen then never opens.
                    storeImage(Constant.bitmap);

                    startActivity(new Intent(getApplicationContext(), EraseActivity.class).putExtra("IMAGE_NUMBER",image_number));


                    Log.d("cropurl", cropingView.getUrl());
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }


            }
        }
    }

    /**
     * Sends the click to onBackPressed, so the same ad handling applies.
     */
    class BackPressListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Crops with feather on, reloads the image from the crop view's URL and scales it to a square
     * half the screen width. It then starts EraseActivity. Unlike the cut button, it does not save
     * the image.
     */
    class FeatherYesListener implements DialogInterface.OnClickListener {

        final CutImageActivity activity;

        FeatherYesListener(CutImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

            activity.cropingView.setFeater(true);
            try {
                activity.image_bitmap = activity.cropingView.cropBitmap();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            if (activity.image_bitmap != null) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri contentUri = Uri.parse(cropingView.getUrl());
                    InputStream imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(contentUri);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                    Constant.bitmap = BitmapFactory.decodeStream(imageStream);
                } else {
                    Constant.bitmap = BitmapFactory.decodeFile(activity.cropingView.getUrl());
                }

                Constant.bitmap = Bitmap.createScaledBitmap(Constant.bitmap,  screenWidth/2, screenWidth/2, true);
                activity.startActivity(new Intent(activity.getApplicationContext(), EraseActivity.class).putExtra("IMAGE_NUMBER",image_number));
            }
            // Dismissal runs even when the crop returned null.
            activity.featherDialog.dismiss();
        }
    }

    /**
     * Same steps as FeatherYesListener, but the crop is taken with feather turned off.
     */
    class FeatherNoListener implements DialogInterface.OnClickListener {
        final CutImageActivity activity;

        FeatherNoListener(CutImageActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.cropingView.setFeater(false);
            try {
                activity.image_bitmap = activity.cropingView.cropBitmap();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            if (activity.image_bitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Uri contentUri = Uri.parse(cropingView.getUrl());
                    InputStream imageStream = null;
                    try {
                        imageStream = getContentResolver().openInputStream(contentUri);
                    } catch (FileNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                    Constant.bitmap = BitmapFactory.decodeStream(imageStream);
                } else {
                    Constant.bitmap = BitmapFactory.decodeFile(activity.cropingView.getUrl());
                }
                Constant.bitmap = Bitmap.createScaledBitmap(Constant.bitmap, screenWidth/2, screenWidth/2, true);
                activity.startActivity(new Intent(activity.getApplicationContext(), EraseActivity.class).putExtra("IMAGE_NUMBER",image_number));
            }
            // Dismissal runs here whether or not EraseActivity was started.
            activity.featherDialog.dismiss();
        }
    }
}
