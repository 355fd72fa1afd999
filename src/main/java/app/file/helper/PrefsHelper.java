/*
 * Thin wrapper over SharedPreferences. Getters fall back to fixed defaults, and each put commits
 * at once and returns this for chaining. The shared instance and its preferences and editor fields
 * are not set by this class.
 */
package app.file.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static PrefsHelper instance;
    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    /**
     * Returns whatever was stored in instance, which is null until something assigns it.
     */
    public synchronized static PrefsHelper getInstance() {
        return instance;
    }

    /**
     * A missing key and a stored 0 both return 0; use hasKey to tell them apart.
     */
    public int getIntPref(String key) {
        return preferences.getInt(key, 0);
    }

    public String getStringPref(String key) {
        return preferences.getString(key, null);
    }

    /**
     * commit writes synchronously on the calling thread.
     */
    public PrefsHelper putStringPref(String key, String value) {
        editor.putString(key, value);
        editor.commit();
        return this;
    }

    public int getIntPrefOrDefault(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public PrefsHelper putIntPref(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
        return this;
    }

    public boolean hasKey(String key) {
        return preferences.contains(key);
    }

}
