/*
 * Reads and writes string and boolean settings through Android SharedPreferences. Most methods use
 * the private "ConnectPreferences" file, but the song-list pair uses the app's default preferences
 * file, so a value stored by setAllSongs is seen only by getAllSongs and not by getPref. The
 * getters differ only in the fallback returned for an absent key. The setters write with commit,
 * so the value is stored before they return.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConnectPrefs {


    public static String getPref (Context context, String setting) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getString(setting, "");
    }
    public static String getPrefOrZero (Context context, String setting) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        // Falls back to the text "0" rather than an empty string, so a caller that parses the
        // result gets zero for a missing key.
        return settings.getString(setting, "0");
    }
    public static String getPrefOrDate (Context context, String setting) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        // A missing key yields a fixed timestamp-shaped string rather than empty text, so callers
        // expecting a day/month-name/year time value still receive one.
        return settings.getString(setting, "01/may/2015 12:12:21");
    }

    public static String getPrefOrEmpty (Context context, String setting) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getString(setting, "");
    }

    public static boolean getBooleanPref (Context context, String setting) {
        SharedPreferences settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE);
        return settings.getBoolean(setting, false);
    }

    public static String getAllSongs (Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString("ALL_SONG", "");
    }


    public static void setPref (Context context, String setting, String value) {
        SharedPreferences.Editor settings = context.getSharedPreferences("ConnectPreferences", Context.MODE_PRIVATE).edit();
        settings.putString(setting, value);
        // commit writes synchronously and returns only after the change is persisted, unlike
        // apply.
        settings.commit();
    }


    public static void setAllSongs (Context context, String value) {
        SharedPreferences.Editor settings = PreferenceManager.getDefaultSharedPreferences(context).edit();
        settings.putString("ALL_SONG", value);
        settings.commit();
    }

}
