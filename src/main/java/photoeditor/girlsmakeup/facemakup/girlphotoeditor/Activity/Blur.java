/*
 * Lets the user blur or un-blur parts of a photo and save the result. The bitmap comes from
 * Constant.bitmap and is scaled to fit the screen, leaving 120 dp of height free. DrawingView
 * draws it, and the blur, un-blur, brush and zoom buttons switch DrawingView's mode and source
 * bitmap, with the seek bars setting brush size, offset and blur radius. Done saves the rendered
 * image after a short delay, then opens ShareActivityNew, after an interstitial ad if one is
 * ready. Back asks for confirmation through an overlay, and onDestroy recycles the bitmap and
 * empties the cache directory.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.commit451.nativestackblur.NativeStackBlur;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.Constant;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.PreferenceHelper;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.R;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.util.DrawingView;

public class Blur extends AppCompatActivity {

    /**
     * Name of the SharedPreferences file that ShredPreferenceName writes into.
     */
    public static String preferenceName = "OnBackPressed";

    /**
     * brushSize and offsetDistance mirror the brush and offset seek bars; screenWidth and
     * screenHeight bound the scaled bitmap.
     */
    int screenWidth,screenHeight,offsetDistance,brushSize;
    float  density ;
    /**
     * Scaled copy of Constant.bitmap. Every blur is computed from it, un-blur hands it over
     * unchanged, and onDestroy recycles it.
     */
    Bitmap bitmap;
    /**
     * selectedLayout is the parent of the button now highlighted; exitLayout is the exit
     * confirmation overlay.
     */
    RelativeLayout parentLayout,seekbarLayout,selectedLayout,exitLayout;
    ImageButton doneButton,backButton,blurButton,unBlurButton,brushButton,zoomBlurButton;
    TextView intensityText;
    PreferenceHelper pRef;
    SeekBar intensitySeekBar,brushSeekBar,offsetSeekBar;
    DrawingView drawingView;
    private static String TAG = "mye";
    ProgressDialog progressDialog;
    /**
     * Created with the activity, so it posts to the main thread; the delayed save runs there too.
     */
    Handler handler = new Handler();
    /**
     * Set by saveImageToInternalStorage before any ad callback reads it to start the share screen.
     */
    String savedImagePath = "";
    int flag = 0;
    private StartAppAd startAppAd;

    /**
     * Best-effort: any exception thrown while deleting the cache tree is swallowed.
     */
    public static void deleteCache(Context context) {
        try {
            deleteDir(context.getCacheDir());
        } catch (Exception e) {
        }
    }

    /**
     * Deletes depth-first: children first, then the directory itself. The first failure returns
     * false at once, so the remaining entries and the parent stay on disk. A null or missing path
     * returns false. Example: dir holding file a and folder b with file c deletes a, c, b, then
     * dir.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            for (String str : dir.list()) {
                if (!deleteDir(new File(dir, str))) {
                    return false;
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * With flag true, the highlight moves to the clicked view's parent and the previous one gets
     * the default colour. With flag false, only the current highlight is cleared, and
     * selectedLayout keeps pointing at it. The view's parent must be a RelativeLayout or the cast
     * throws.
     */
    public void ResetColour(View view, boolean flag) {
        if (flag) {
            if (selectedLayout != null) {
                selectedLayout.setBackgroundResource(R.color.button_default);
            }
            selectedLayout = (RelativeLayout) view.getParent();
            selectedLayout.setBackgroundResource(R.drawable.gradient_selected);
        } else if (selectedLayout != null) {
            selectedLayout.setBackgroundResource(R.color.button_default);
        }
    }
    /**
     * Stores the given string under the key isCommingfromPreviousActivity in the OnBackPressed
     * preferences.
     */
    public void ShredPreferenceName(String isCommingfromPreviousActivity) {
        SharedPreferences pref = getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editors = pref.edit();
        editors.putString("isCommingfromPreviousActivity", isCommingfromPreviousActivity);
        editors.apply();
        editors.commit();
    }

    /**
     * Returns true on the first network found in the CONNECTED state. It returns false when the
     * service or the network array is null, or when none is connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * The back key never finishes directly; it only shows the overlay, and the yes/no handlers
     * decide.
     */
    public void onBackPressed() {
        exitLayout.setVisibility(View.VISIBLE);
    }



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_blur);

        pRef = new PreferenceHelper(this);

        exitLayout = findViewById(R.id.exit_activity);
        exitLayout.setVisibility(View.INVISIBLE);
        // The default yes handler finishes without writing the preference. The back button later
        // replaces both handlers.
        findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
                finish();
            }
        });

        findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                exitLayout.setVisibility(View.INVISIBLE);
            }
        });
        // Loaded at creation so that isReady can be true by the time the user saves.
        startAppAd = new StartAppAd(getApplicationContext());
        startAppAd.loadAd();

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
        density = getResources().getDisplayMetrics().density;

        blurButton = findViewById(R.id.blur);
        unBlurButton = findViewById(R.id.un_blur);
        brushButton = findViewById(R.id.brush);
        zoomBlurButton = findViewById(R.id.zoom_blur);
        backButton = findViewById(R.id.back);
        doneButton = findViewById(R.id.done);

        drawingView = findViewById(R.id.drawing);
        intensityText = findViewById(R.id.intensity_seek_text);
        parentLayout = findViewById(R.id.parenrlayout);
        seekbarLayout = findViewById(R.id.seekbar_layout);
        seekbarLayout.setVisibility(View.INVISIBLE);
        intensitySeekBar = findViewById(R.id.intensity_seekbar);
        brushSeekBar = findViewById(R.id.seek_brush);
        offsetSeekBar = findViewById(R.id.seek_offset);

        bitmap = Constant.bitmap;
        // Bounds are full width by height minus 120 dp in pixels. Example: 1080x2340 at density 3
        // gives a box of 1080x1980.
        bitmap = resizeImageToNewSize(bitmap, screenWidth, (int) (screenHeight - (density * 120)));
        // A null Constant.bitmap makes the resize throw inside its own try block and return null,
        // so the activity closes here.
        if (bitmap == null) {
            super.finish();
            return;
        }

        // The parent layout takes the exact bitmap size and is centred, so the drawing area
        // matches the scaled image.
        RelativeLayout.LayoutParams layoutparms = new RelativeLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
        layoutparms.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        parentLayout.setLayoutParams(layoutparms);
        // DrawingView takes the height before the width.
        drawingView.setCanvasBitmap(bitmap, bitmap.getHeight(), bitmap.getWidth());
        // The starting state matches what the zoom button sets: zoom highlighted, flag true,
        // TransparentCircleColors(false).
        selectedLayout = (RelativeLayout) findViewById(R.id.zoom_blur).getParent();
        selectedLayout.setBackgroundResource(R.drawable.gradient_selected);
        drawingView.TransparentCircleColors(false);
        drawingView.flag = true;

        // Each tap builds a new blurred copy, using the intensity progress as the radius, and
        // hands it to DrawingView as the paint source.
        blurButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ResetColour(view, true);
                seekbarLayout.setVisibility(View.INVISIBLE);
                drawingView.TransparentCircleColors(true);
                drawingView.flag = false;
                drawingView.firstsetupdrawing(NativeStackBlur.process(bitmap, intensitySeekBar.getProgress()));
            }
        });
        // Hands over the unblurred bitmap as the source, so painting restores the original pixels.
        unBlurButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ResetColour(view, true);
                seekbarLayout.setVisibility(View.INVISIBLE);
                drawingView.TransparentCircleColors(true);
                drawingView.flag = false;
                drawingView.firstsetupdrawing(bitmap);
            }
        });
        // Toggles the brush panel. The first tap shows and highlights it; the second hides it and
        // clears the highlight. flag is false either way.
        brushButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                drawingView.flag = false;
                if (seekbarLayout.getVisibility() == View.INVISIBLE) {
                    seekbarLayout.setVisibility(View.VISIBLE);
                    ResetColour(view, true);
                    drawingView.TransparentCircleColors(true);
                    return;
                }
                seekbarLayout.setVisibility(View.INVISIBLE);
                ResetColour(view, false);
                drawingView.TransparentCircleColors(false);
            }
        });

        // Puts DrawingView back in the state set at start-up and hides the brush panel.
        zoomBlurButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ResetColour(view, true);
                drawingView.TransparentCircleColors(false);
                seekbarLayout.setVisibility(View.INVISIBLE);
                if (!drawingView.flag) {
                    drawingView.flag = true;
                }
            }
        });

        // Replaces the yes/no listeners from onCreate. From now on, yes also writes "true" to the
        // preference before finishing, and both buttons clear the back button's highlight.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ResetColour(view, true);
                exitLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        exitLayout.setVisibility(View.INVISIBLE);
                        ResetColour(view, false);
                        ShredPreferenceName("true");
                        finish();
                    }
                });

                findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        exitLayout.setVisibility(View.INVISIBLE);
                        ResetColour(view, false);
                    }
                });
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The dialog is shown first and the save is posted 500 ms later on the same
                // thread, so the dialog can appear before the blocking work begins.
                progressDialog = ProgressDialog.show(Blur.this, "Please Wait", "Image is processing");
                ResetColour(view, true);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The bitmap returned by changeScalefactorTranslate is what gets
                            // written and shared.
                            saveImageToInternalStorage(drawingView.changeScalefactorTranslate());
                        } catch (IOException e) {
                            // An I/O failure while saving is reported and the screen stays open,
                            // so the picture is not lost and the save can be tried again.
                            Toast.makeText(Blur.this, "File could not be saved !!", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                            return;
                        }
                        // Reached only when no IOException occurred. The share screen was already
                        // started, or left to the ad callback, inside the save method.
                        ResetColour(view, false);
                        progressDialog.dismiss();
                        finish();
                    }
                }, 500);

            }
        });

        // SRC_IN tints both the track and the thumb with the theme colour.
        brushSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        brushSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        brushSeekBar.setVisibility(View.VISIBLE);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekbar) {
            }

            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // The brush size follows the raw progress with no offset or scaling.
                brushSize = progress;
                drawingView.setBrushSize(brushSize);
                System.out.println(".....333......." + progress);
            }
        });


        offsetSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        offsetSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekbar) {
            }

            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                // Progress is shifted by 50, so 0 gives 50 and 100 gives 150.
                offsetDistance = progress + 50;
                drawingView.setOffsetDistanceSize(offsetDistance);
                System.out.println(".....333......." + progress);
            }
        });

        intensitySeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        intensitySeekBar.getThumb().setColorFilter(getResources().getColor(R.color.colourBgAndSelected), PorterDuff.Mode.SRC_IN);
        intensitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekbar) {
            }

            public void onStartTrackingTouch(SeekBar seekbar) {
            }

            // Re-blurs the whole bitmap on every change and replaces DrawingView's source,
            // whatever mode is active.
            public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
                drawingView.firstsetupdrawing(NativeStackBlur.process(bitmap, intensitySeekBar.getProgress()));
            }
        });
    }

    /**
     * Writes the bitmap as PNG to one fixed name in the cache directory, replacing the last copy.
     * It returns a file URI, or null if any step throws. PNG is lossless, so the quality value 0
     * is ignored.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        File file = null;
        Uri uri = null;
        try {
            File file2 = new File(getCacheDir(), "2f596e71572d4959034fb6a7.png");
            file2.createNewFile();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapdata = bos.toByteArray();
            FileOutputStream fos = new FileOutputStream(file2);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();
            file = file2;
        } catch (Exception e) {
        }
        if (file != null) {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Frees the working bitmap, clears the views in blur_layout, and deletes the whole cache
     * directory, including any file from saveBitmap. It then asks for finalization and garbage
     * collection.
     */
    public void onDestroy() {
        super.onDestroy();
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        RelativeLayout layout = findViewById(R.id.blur_layout);
        layout.removeAllViewsInLayout();
        deleteCache(this);
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
    }

    public void onPause() {
        super.onPause();
    }

    public void onRestart() {
        super.onRestart();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Keeps the aspect ratio by using the smaller of the two scale factors, so the result fits
     * both bounds. This can also enlarge the image. Example: 2000x1000 into 1080x1980 gives
     * factors 0.54 and 1.98, so 0.54 and 1080x540. 500x500 gives 2.16, so 1080x1080. On any
     * exception, b is returned unchanged, which is null when b was null.
     */
    public Bitmap resizeImageToNewSize(Bitmap b, int newWidth, int newHeight) {
        try {
            int width = b.getWidth();
            int height = b.getHeight();
            float scaleWidth = newWidth;
            float scaleHeight = newHeight;
            if (!(height == newHeight && width == newWidth)) {
                float scaleW = (float) newWidth / width;
                float scaleh = (float) newHeight / height;
                if (scaleW < scaleh) {
                    scaleh = scaleW;
                }
                scaleHeight = height * scaleh;
                scaleWidth = width * scaleh;
            }
            return Bitmap.createScaledBitmap(b, (int) scaleWidth, (int) scaleHeight, true);
        } catch (Exception e) {
            return b;
        }
    }


    /**
     * On API 29 and later, the image goes through MediaStore into Pictures/<app name>, and
     * savedImagePath becomes a content URI string. On older versions, a file is written directly
     * in an external folder and the media scanner is asked to index it, and savedImagePath becomes
     * an absolute file path. Either way, savedImagePath is set before the share screen is opened.
     */
    private void saveImageToInternalStorage(Bitmap image) throws IOException {
        // Android 10 and later take the MediaStore path; older versions write a plain file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The name joins the date to the minute with the current milliseconds, so two saves in
            // the same minute still get different names.
            String randomImageName = ("IMAGE_" + new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date()) + "_" + System.currentTimeMillis() + ".png");
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File mypath = new File(folder, getString(R.string.saved_images_folder_name));
            mypath.mkdir();
            if (!mypath.exists()) {
                mypath.mkdir();
                mypath.exists();
            }
            Uri filespath = null;
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, randomImageName);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, randomImageName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The MediaStore row goes under Pictures/<app_name>. The folder made above uses
            // saved_images_folder_name instead.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + getString(R.string.app_name));
            filespath = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // Try-with-resources closes the descriptor stream, so the PNG is fully written before
            // the URI is recorded.
            try (OutputStream out = new ParcelFileDescriptor.AutoCloseOutputStream(getContentResolver().openFileDescriptor(filespath, "w"))) {
                image.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // A content URI string, not a file path, is what the share screen receives on this
            // path.
            savedImagePath = filespath.toString();
            Toast.makeText(this, "File saved to Device !!", Toast.LENGTH_SHORT).show();
            // When an ad is ready, the share screen opens only after the ad is hidden or fails to
            // show, and a fresh ad is loaded for the next save. Otherwise, it opens at once.
            if (startAppAd.isReady()){
                // The share screen opens only after the ad closes.
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        Intent i = new Intent(Blur.this, ShareActivityNew.class);
                        i.putExtra("filePath", savedImagePath);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }



                    @Override
                    public void adNotDisplayed(Ad ad) {
                        // If the ad cannot be shown, the hidden path runs, so the share screen
                        // still opens.
                        adHidden(ad);
                    }
                });
                // Starts loading the next ad for a later save.
                startAppAd.loadAd();
            }else {
                // With no ad ready, the share screen opens at once.
                Intent i = new Intent(this, ShareActivityNew.class);
                i.putExtra("filePath", savedImagePath);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        } else {
            // Null means the folder could not be made. The method then returns without an
            // exception, and the caller still dismisses the dialog and finishes with nothing
            // saved.
            File filePath = getOutputMediaFile();
            if (filePath == null) {
                Log.v(TAG, "Error creating media file, check storage permissions :: DISPLAY IMAGE ACTIVITY :: ");
                return;
            }
            Log.v(TAG, "SAVE IMAGE FINAL PATH :: DISPLAY IMAGE ACTIVITY :: " + filePath.getAbsolutePath());
            // A failure to open or write the file surfaces as IOException to the done handler,
            // which shows the error toast.
            FileOutputStream outputStream = new FileOutputStream(filePath);
            image.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            savedImagePath = filePath.getAbsolutePath();
            // Asks the media scanner to index the new file in the background; there is no
            // completion callback.
            MediaScannerConnection.scanFile(this,
                    new String[]{savedImagePath}, new String[]{"image/png"}, null);

            // The FileProvider URI is only logged; the share screen gets the absolute path.
            Uri finalUri = FileProvider.getUriForFile(this, Constant.FILE_PROVIDER, filePath);
            Log.v(TAG, "FINAL URI " + finalUri);

            Toast.makeText(this, "File saved to Device !!", Toast.LENGTH_SHORT).show();
            // Same ad-then-share flow as the MediaStore branch.
            if (startAppAd.isReady()){
                startAppAd.showAd(new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        Intent i = new Intent(Blur.this, ShareActivityNew.class);
                        i.putExtra("filePath", savedImagePath);
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                    }

                    @Override
                    public void adDisplayed(Ad ad) {

                    }

                    @Override
                    public void adClicked(Ad ad) {

                    }



                    @Override
                    public void adNotDisplayed(Ad ad) {
                        adHidden(ad);
                    }
                });
                startAppAd.loadAd();
            }else {
                Intent i = new Intent(this, ShareActivityNew.class);
                i.putExtra("filePath", savedImagePath);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        }
    }

    /**
     * Builds, but does not create, a uniquely named PNG path in a folder under the external
     * storage root. It creates that folder and its parents when needed, and returns null if that
     * fails.
     */
    private File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.saved_images_folder_name));
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Same time-based naming as the MediaStore branch, with a different prefix.
        String randomImageName = "NAE_" + new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date()) + "_" + System.currentTimeMillis() + ".png";
        File mediaFile = new File(mediaStorageDir.getPath() + File.separator + randomImageName);
        return mediaFile;
    }


}
