package jp.co.jalnero.taxideco.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import jp.co.jalnero.taxideco.Globals.PreferenceKeys;

public final class StartupPrefs {

    private Context context;
    public SharedPreferences preferences;


    public StartupPrefs(final Context context) {
        this.context = context;
    }

    /**
     * アプリの起動状態
     * @return true:起動済み、false:未起動
     */
    public final Boolean isStarted() {

        // Re-read on every call. isStartedKey is false until something stores true under that key.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getBoolean(PreferenceKeys.isStartedKey, false);
    }

}
