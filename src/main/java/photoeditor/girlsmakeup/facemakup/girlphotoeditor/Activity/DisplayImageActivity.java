/*
 * Shows one image file named by the "filePath" intent extra and lets the user share it, set it as
 * wallpaper or delete it, with a banner ad and an interstitial ad around these actions.
 * prepare_variables decodes the file once into finalBitmap, and both the share and wallpaper
 * handlers reuse that bitmap. Leaving by the up button or by back first shows the interstitial if
 * one is loaded, and the activity finishes only once the ad is hidden or fails to show. Deleting
 * asks the media scanner for the file's content Uri, removes that Uri through the content resolver
 * and then closes the screen.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;
import com.startapp.sdk.adsbase.Ad;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.Constant;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.PreferenceHelper;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.R;

public class DisplayImageActivity extends AppCompatActivity {

    CardView cvShare, cvWhatsApp, cvFb, cvSave;
    ImageView ivDispImg;
    DisplayImageActivity activity;
    Context context;
    /**
     * Path of the shown image, taken from the launching intent; decoding, the wallpaper chooser
     * and deletion all work from this one path.
     */
    String filePath;
    CardView card_share,card_setwall;
    PreferenceHelper pRef;
    private static String TAG = "mye";

    //Startapp Variable
    private StartAppAd startAppAd;
    /**
     * Decoded once from filePath in prepare_variables; this one bitmap is shown, shared and set as
     * wallpaper.
     */
    Bitmap finalBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_image);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        pRef = new PreferenceHelper(this);

        //Startapp
        BannerStandard banner = findViewById(R.id.adView);
        banner.loadAd();
        banner.showBanner();

        // Loaded here so an interstitial can be ready when the user leaves; each exit handler
        // reloads it after showing one.
        startAppAd = new StartAppAd(getApplicationContext());
        startAppAd.loadAd();
        // Creating variables
        prepare_variables();

        // card_share and card_setwall are looked up in prepare_variables, so that call has to come
        // before these listeners are attached.
        card_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares the decoded bitmap rather than the file itself; shareImage writes it out
                // as a new PNG in the cache folder.
                shareImage(finalBitmap, null);
            }
        });

        card_setwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // From API 33 another app sets the wallpaper through a Set as chooser; older
                // versions hand finalBitmap straight to WallpaperManager.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // The extra is a plain path, so the chooser gets the file provider's Uri for it.
                    intent.setDataAndType(FileProvider.getUriForFile(DisplayImageActivity.this, Constant.FILE_PROVIDER, new File(filePath)), "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Without this grant the receiving app could not open the file provider Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set as:"));
                } else {
                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(DisplayImageActivity.this);
                    try {
                        // An IOException here is swallowed, so a failure shows no toast and no
                        // message.
                        wallpaperManager.setBitmap(finalBitmap);
                        Toast.makeText(DisplayImageActivity.this, "Wallpaper successfully changed",
                                Toast.LENGTH_SHORT).show();
                    } catch (IOException ignored) {
                    }
                }
            }
        });


    }

    private void prepare_variables() {
        context = this;
        activity = this;


        getSupportActionBar().setTitle("Image");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        filePath = getIntent().getStringExtra("filePath");

        ivDispImg = findViewById(R.id.ivDispImg);
        card_share = findViewById(R.id.card_share);
        card_setwall = findViewById(R.id.card_setwall);

        // Decodes the whole file at its stored size; the image view shows this same bitmap object.
        finalBitmap = BitmapFactory.decodeFile(filePath);

        ivDispImg.setImageBitmap( finalBitmap );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.delete_menu, menu);
        // Returning true makes the inflated delete menu appear in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if( id == android.R.id.home )
        {
            // When an interstitial is ready, finishing waits for it to be hidden or to fail;
            // otherwise the activity closes at once.
            if( startAppAd.isReady() ) {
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
                // Starts loading a new interstitial right after showing one, so another can be
                // ready for the next exit.
                startAppAd.loadAd();
            }
            else
                finish();
        }

        // This item starts deletion: scanFile is called with isDelete true.
        if( id == R.id.action_settings )
        {
            scanFile( filePath, true );
        }

        // Home also reaches the superclass after finish has been called or the ad has been
        // started.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks the media scanner for the file's content Uri. The callback runs after the scan, and
     * when isDelete is true it deletes that Uri through the content resolver and finishes the
     * activity. If the scanner returns no Uri, nothing is deleted and the screen stays open. Only
     * exceptions raised while starting the scan are logged, because the callback runs later,
     * outside this try.
     */
    private void scanFile(String path, final boolean isDelete) {

        try {
            MediaScannerConnection.scanFile(context, new String[] { path }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {

                            if( isDelete )
                            {
                                if( uri != null )
                                {
                                    context.getContentResolver().delete(uri, null, null);
                                    finish();
                                }
                            }
                        }
                    }
            );
        }
        catch ( Exception e ) {
            Log.v( TAG, "scanFile() :: DISP IMG FOR SHARING ACTIVITY :: " +e.toString() );
        }
    }

    /**
     * Writes the bitmap as a PNG at quality 100 to a fixed name in the external cache folder, so
     * each share overwrites the previous file. It then offers the file through a chooser, as a
     * file provider Uri along with the promotional text. Any exception, including one caused by a
     * null bitmap or a null cache folder, is caught and only printed.
     */
    private void shareImage(Bitmap finalBitmap, String name) {

        try {
            File file = new File(activity.getExternalCacheDir(), getApplicationContext().getPackageName() + "_extra" + ".png");
            // try-with-resources closes the stream before the Uri is handed out, so the receiving
            // app reads a complete PNG.
            try (FileOutputStream fOut = new FileOutputStream(file)) {
                finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            }
            file.setReadable(true, false);
            final Intent intent2 = new Intent(Intent.ACTION_SEND);
            String shareBody = "Girl Make-Up Photo Editor ! Try it Now,\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName();
            intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent2.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, Constant.FILE_PROVIDER, file));
            intent2.setType("image/*");
            intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent2, getString(R.string.share_intent)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; the activity closes only through finish, after the interstitial if
        // one is ready.
        if( startAppAd.isReady() ) {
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
        }
        else
            finish();
    }
}
