/*
 * Wraps one private SharedPreferences file, named by PREF_NAME, with string getters and setters
 * for six keys. Each put commits before returning. Getters return an empty string when the key is
 * absent, except getStroke, which defaults to "5".
 */
package photoeditor.girlsmakeup.facemakup.girlphotoeditor.Other;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceHelper {

    /**
     * Public and not final, so a new value only affects helpers constructed after the change.
     */
    public static String PREF_NAME = "Image";
    private final String SECOND = "SECOND";
    private final String FIRST = "FIRST";
    private final String STROKE = "STROKE";
    SharedPreferences sharedpreferences1;
    private SharedPreferences app_prefs;
    private Context context;
    public static final String MyPREFERENCES = "MyPrefs1";
    public static final String AD1 = "ad1";
    public static final String AD2 = "ad2";
    public static final String MORE = "more";

    public PreferenceHelper(Context con) {
        app_prefs = con.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        context = con;
    }

    public void putMore(String txt) {

        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(MORE, txt);
        // commit writes synchronously on the calling thread, unlike apply, and its success flag is
        // discarded.
        edit.commit();
    }


    public String getMore() {

        return app_prefs.getString(MORE, "");

    }

    public void putAd1(String txt) {

        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(AD1, txt);
        edit.commit();
    }


    public String getAd1() {

        return app_prefs.getString(AD1, "");

    }


    public void putAd2(String txt) {

        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(AD2, txt);
        edit.commit();
    }


    public String getAd2() {

        return app_prefs.getString(AD2, "");

    }
    public void putFirst(String txt) {

        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(FIRST, txt);
        edit.commit();
    }


    public String getFirst() {

        return app_prefs.getString(FIRST, "");

    }
    public void putSecond(String txt) {

        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(SECOND, txt);
        edit.commit();
    }


    public String getSecond() {

        return app_prefs.getString(SECOND, "");

    }

    public void putStroke(String txt) {

        SharedPreferences.Editor edit = app_prefs.edit();
        edit.putString(STROKE, txt);
        edit.commit();
    }


    public String getStroke() {

        // The stroke is stored as text; before any putStroke, callers parsing it get 5.
        return app_prefs.getString(STROKE, "5");

    }
}
