/*
 * Lists the files in the app's saved-images folder in a three-column grid, with a banner ad, and
 * shows a message instead when the folder is empty. onCreate sets up the toolbar and views, then
 * requests storage or media-image permission depending on the API level. The list is built in
 * onResume, so it is rebuilt each time the screen comes back to the front. Each rebuild creates a
 * new SavedImagesAdapter from parallel path and name arrays.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard;

import java.io.File;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Adapter.SavedImagesAdapter;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.PreferenceHelper;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.R;

public class SavedImagesActivity extends AppCompatActivity {

    /**
     * Request code used by the first permission request and by any repeat request in
     * onRequestPermissionsResult.
     */
    private int permsRequestCode = 200;
    boolean ApprovePhone = false;
    boolean DisApprove = false;
    PreferenceHelper pRef;
    SavedImagesAdapter siad;

    RecyclerView rvSavedImages;
    SavedImagesActivity activity;

    Context context;
    TextView tv;
    private static String TAG = "mye";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_saved_images_activity);
        pRef = new PreferenceHelper(this);

        BannerStandard banner = findViewById(R.id.adView);
        banner.loadAd();
        banner.showBanner();

        // initializeToolbar has to run first: prepare_variables calls getSupportActionBar, which
        // returns the toolbar only after setSupportActionBar has run.
        initializeToolbar();

        prepare_variables();

        // Below API 23 permissions are granted at install, so no runtime request is made; from API
        // 33 READ_MEDIA_IMAGES replaces the read and write storage pair.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

                this.requestPermissions(
                        new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permsRequestCode);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.requestPermissions(
                        new String[]{ Manifest.permission.READ_MEDIA_IMAGES},
                        permsRequestCode);
            }
        }


    }

    @Override
    protected void onResume() {

        super.onResume();
        // prepare_saved_images_list assigns siad before this call, so siad is never null here.
        prepare_saved_images_list();
        siad.notifyDataSetChanged();
    }

    private void prepare_saved_images_list() {

        // These stay null when storage is not mounted or the folder is not a directory, and the
        // adapter then receives null arrays.
        String[] paths = null, names = null;

        File targetDirector = null;

        // When external storage is not mounted, only a toast appears: targetDirector stays null,
        // the visibility block is skipped and the adapter gets null arrays.
        if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        {
            Toast.makeText( this, "Error! No SDCARD Found!", Toast.LENGTH_LONG ).show();
        }
        else
        {
            // From API 29 the folder sits under the public Pictures directory; before that it sits
            // at the root of external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                targetDirector = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + getString(R.string.saved_images_folder_name));
                // The result of mkdirs is not checked; the isDirectory test below decides whether
                // the folder is listed.
                targetDirector.mkdirs();
            }
            else {
                targetDirector = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.saved_images_folder_name));
                targetDirector.mkdirs();
                Log.v(TAG,Environment.getExternalStorageDirectory() + File.separator + getString(R.string.saved_images_folder_name));
            }
        }

        if( targetDirector != null && targetDirector.isDirectory() )
        {
            // listFiles returns null if the folder cannot be read, e.g. before permission is
            // granted; that lists as an empty folder.
            File[] files = targetDirector.listFiles();
            if( files == null ) files = new File[0];

            // The empty message is shown, but the arrays are still built with length zero and
            // passed to the adapter. Once files exist the grid shows again.
            if( files.length == 0 )
            {
                tv.setVisibility( View.VISIBLE );
                rvSavedImages.setVisibility( View.GONE );

                tv.setText("No Images Found!!");
            }
            else
            {
                tv.setVisibility( View.GONE );
                rvSavedImages.setVisibility( View.VISIBLE );
            }

            // The arrays are parallel, so index i in each refers to the same file. Their order is
            // the listFiles order, which is not sorted.
            paths = new String[ files.length ];
            names = new String[ files.length ];

            for (int i = 0; i < files.length; i++)
            {
                paths[i] = files[i].getAbsolutePath();
                Log.v(TAG,"PATH ==> "+paths[i]);

                names[i] = files[i].getName();
            }
        }

        // Reached on every path, so a fresh adapter replaces the old one on each resume.
        siad = new SavedImagesAdapter( context, activity, paths, names );
        rvSavedImages.setAdapter( siad );
    }

    private void prepare_variables() {

        context = this;
        activity = this;

        tv = findViewById(R.id.tv);

        getSupportActionBar().setTitle("Saved Images");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvSavedImages = findViewById(R.id.rvSavedImages);
        // Three images per row.
        rvSavedImages.setLayoutManager(new GridLayoutManager(context, 3));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Home goes through onBackPressed, so it behaves the same as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the first result is checked; if it is denied, the same request is made again right
     * away, unless the user chose not to be asked again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result means the request was interrupted
        if (requestCode == permsRequestCode && grantResults.length > 0) {
            // Example: read granted and write denied give grantResults {GRANTED, DENIED}, so
            // ApprovePhone is true and no repeat request is made.
            ApprovePhone = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
            DisApprove = (grantResults[0] == PackageManager.PERMISSION_DENIED);
            if (!ApprovePhone) {
                Toast.makeText(this, "Please Apply Permission", Toast.LENGTH_SHORT).show();

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shouldShowRequestPermissionRationale(permissions[0])) {

                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {

                        this.requestPermissions(
                                new String[]{
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                requestCode);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        this.requestPermissions(
                                new String[]{ Manifest.permission.READ_MEDIA_IMAGES},
                                requestCode);
                    }

                }
            }
        }
    }

    /**
     * Clears the translucent status flag and lets the window draw the status bar background, so
     * the primary dark color takes effect; it then installs the layout's toolbar as the action
     * bar. The toolbar's navigation click calls finish directly, while the home menu item goes
     * through onBackPressed.
     */
    private void initializeToolbar() {

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Saved Images");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
