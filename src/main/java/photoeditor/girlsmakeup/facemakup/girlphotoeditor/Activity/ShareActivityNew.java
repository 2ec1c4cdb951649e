/*
 * Final screen after saving: it previews the image whose file path or content Uri arrives in the
 * "filePath" extra and offers share, set as wallpaper, rate and more-apps actions. onCreate
 * decodes the extra into finalBitmap for the older wallpaper path, and separately turns it into
 * phototUri, which the preview and shareImage use. A five-star rating dialog opens on every visit
 * until a hasRated flag is stored in a private preferences file. Any star or the remind-later
 * button stores that flag, while the second button only closes the dialog. Four or five stars also
 * open the app's store page.
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.Constant;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other.PreferenceHelper;
import photoeditor.girlsmakeup.facemakup.girlphotoeditor.R;

public class ShareActivityNew extends Activity {
    Bitmap finalBitmap;


    /**
     * Name of the private preferences file that holds the hasRated flag.
     */
    private static final String MyPREFERENCES = "girlmakeupeditorPref" ;
    RelativeLayout allrel;

    CardView share;
    /**
     * Built once in onCreate from the filePath extra; both the preview and shareImage use it.
     */
    private Uri phototUri=null;
    CardView rate;
    CardView moreapp;
    ImageView image;
    TextView headertext;
    ImageView back_arrow;
    Button home;
    private boolean hasRated=false;
    SharedPreferences sharedpreferences;
    PreferenceHelper preferenceHelper;

    CardView card_setwall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView. Here it and the fullscreen flag
        // are set even before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharenew);
        preferenceHelper = new PreferenceHelper(this);
        // Only the pre-API-29 wallpaper branch uses this bitmap; the preview and sharing use
        // phototUri.
        finalBitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("filePath"));
        card_setwall = findViewById(R.id.card_setwall);

        card_setwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 29 the extra string is parsed as a Uri and passed to a Set as chooser
                // with a read grant. Older versions set finalBitmap through WallpaperManager, and
                // an IOException there is ignored without a toast.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(Uri.parse(getIntent().getStringExtra("filePath")), "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Set as:"));
                } else {

                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(ShareActivityNew.this);
                    try {
                        wallpaperManager.setBitmap(finalBitmap);
                        Toast.makeText(ShareActivityNew.this, "Wallpaper successfully changed",
                                Toast.LENGTH_SHORT).show();
                    } catch (IOException ignored) {
                    }
                }
            }
        });

        allrel=findViewById(R.id.allrel);
        image=findViewById(R.id.image);
        share=findViewById(R.id.card_share);
        moreapp=findViewById(R.id.card_more);
        rate=findViewById(R.id.card_rate);
        headertext=findViewById(R.id.heading);
        back_arrow=findViewById(R.id.back_arrow);
        String pic1=getIntent().getStringExtra("filePath");
        // A plain file path is shared through the file provider; a content Uri as it is.
        phototUri=pic1.startsWith("/") ? FileProvider.getUriForFile(this, Constant.FILE_PROVIDER, new File(pic1)) : Uri.parse(pic1);
        // The preview loads from the Uri, not from finalBitmap.
        image.setImageURI(phototUri);
        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Defaults to false, so the rating dialog opens on each visit until a dialog button stores
        // true.
        hasRated=sharedpreferences.getBoolean("hasRated", false);
        if(!hasRated){
            showRateUsDailog();}
        back_arrow.setOnClickListener(new BackClickListener());
        share.setOnClickListener(new ShareClickListener());
        rate.setOnClickListener(new RateClickListener());
        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The developer id in the store URL comes from PreferenceHelper.getMore.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=" + preferenceHelper.getMore())));
            }
        });

    }
    /**
     * Runs the default back handling, which finishes the activity, and then calls finish as well.
     */
    class BackClickListener implements View.OnClickListener {
        public void onClick(View v) {
            onBackPressed();
            finish();
        }
    }
    /**
     * Sends phototUri with the app name as the subject and a promotional text. An empty appName
     * leaves the target open, so the chooser lists every matching app; any other value limits the
     * intent to that package. The only caller shown passes an empty string.
     */
    private void shareImage(String appName) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "Girl-Makeup Editor ! Try it Now,\n" +
                "https://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra(Intent.EXTRA_STREAM, phototUri);
        if (!"".equals(appName)) {
            intent.setPackage(appName);
        }
        startActivity(Intent.createChooser(intent, "Choose one"));
    }
    /**
     * True only when an active network exists and reports itself connected; with no active
     * network, getActiveNetworkInfo gives null and this returns false.
     */
    private boolean isNetworkAvailable(){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    class ShareClickListener implements View.OnClickListener {

        public void onClick(View v) {
            shareImage("");
        }
    }
    /**
     * Opens a dialog with a single YES button, which opens the store page and cancels the dialog.
     * Unlike the star dialog, this path never writes hasRated.
     */
    class RateClickListener implements View.OnClickListener {

        public void onClick(View v) {
            AlertDialog dialog = new AlertDialog.Builder(ShareActivityNew.this)
                    .create();
            dialog.setTitle(getResources().getString(R.string.rate_us));
            dialog.setIcon(R.drawable.icon);
            dialog.setMessage(getResources().getString(R.string.rate_msg));
            dialog.setButton("YES", new RateYesListener());

            dialog.show();
        }

        class RateYesListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int id) {

                String str = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(str));
                startActivity(i);
                dialog.cancel();
            }
        }
    }
    /**
     * Builds the five-star rating dialog from the rating_dialog layout. Tapping star n fills stars
     * 1 to n, then runs one of two runnables after 400 ms. Stars 1 to 3 run thank, which only
     * shows a toast; stars 4 and 5 run thankAndOpenStore, which also opens the store page. Both
     * runnables store hasRated and dismiss the dialog.
     */
    private void showRateUsDailog() {
        final Dialog dialog = new Dialog(ShareActivityNew.this);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_dialog);
        // Not cancelable, so back or a tap outside cannot close it; only the stars and the two
        // buttons do.
        dialog.setCancelable(false);
        final ImageButton star1 = dialog.findViewById(R.id.star1);
        final ImageButton star2 = dialog.findViewById(R.id.star2);
        final ImageButton star3 = dialog.findViewById(R.id.star3);
        final ImageButton star4 = dialog.findViewById(R.id.star4);
        final ImageButton star5 = dialog.findViewById(R.id.star5);
        final Runnable thank = new Runnable() {
            public void run() {
                Toast.makeText(ShareActivityNew.this,getResources().getString(R.string.thank_toast), Toast.LENGTH_SHORT).show();
                // commit writes the flag synchronously, so it is saved before the dialog closes.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("hasRated", true);
                editor.commit();
                dialog.dismiss();
            }
        };
        final Runnable thankAndOpenStore = new Runnable() {
            public void run() {
                Toast.makeText(ShareActivityNew.this,getResources().getString(R.string.thank_toast), Toast.LENGTH_SHORT).show();
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("hasRated", true);
                editor.commit();
                String str = "https://play.google.com/store/apps/details?id=" + getPackageName();
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(str));
                startActivity(i);
                dialog.dismiss();
            }
        };
        star1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                star1.setBackgroundResource(R.drawable.ic_star);
                // The delay keeps the filled star visible for 400 ms before the runnable closes
                // the dialog.
                new Handler().postDelayed(thank, 400);

            }
        });

        star2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                new Handler().postDelayed(thank, 400);

            }
        });

        star3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                star3.setBackgroundResource(R.drawable.ic_star);
                new Handler().postDelayed(thank, 400);

            }
        });

        star4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                star3.setBackgroundResource(R.drawable.ic_star);
                star4.setBackgroundResource(R.drawable.ic_star);
                // From four stars up, the runnable that also opens the store page is used.
                new Handler().postDelayed(thankAndOpenStore, 400);

            }
        });

        star5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                star1.setBackgroundResource(R.drawable.ic_star);
                star2.setBackgroundResource(R.drawable.ic_star);
                star3.setBackgroundResource(R.drawable.ic_star);
                star4.setBackgroundResource(R.drawable.ic_star);
                star5.setBackgroundResource(R.drawable.ic_star);
                new Handler().postDelayed(thankAndOpenStore, 400);

            }
        });



        TextView remindLater = dialog.findViewById(R.id.button1);

        remindLater.setOnClickListener(new View.OnClickListener() {

            public void onClick(View paramView) {
                // Stores hasRated true, just as a rating does, so the dialog does not appear
                // again.
                SharedPreferences.Editor editor = sharedpreferences.edit();
                editor.putBoolean("hasRated", true);
                editor.commit();
                dialog.dismiss();
            }
        });

        TextView button2 = dialog.findViewById(R.id.button2);

        button2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only closes the dialog; hasRated stays false, so the dialog opens again on the
                // next visit.
                dialog.dismiss();

            }
        });
        // The animation style goes into the window attributes before show, so it applies to this
        // showing.
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_;
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Only defers to the default handling, which finishes the activity.
        super.onBackPressed();
    }
}
