/*
 * Reacts to each preference change made on the settings screen. It refreshes the language or
 * country summary for that key, and a country change also resets the app's stored search criteria.
 * It then reapplies the locale, for every key, and tells the activity which key changed. The
 * activity must implement LanguageCallback or the cast throws.
 */
package jp.co.jalnero.taxideco.spot;

import android.content.SharedPreferences;

import jp.co.jalnero.taxideco.Globals.AppEnvironment;
import jp.co.jalnero.taxideco.Globals.PreferenceKeys;
import jp.co.jalnero.taxideco.listener.LanguageCallback;
import jp.co.jalnero.taxideco.model.SearchCriteria;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SettingsFragment fragment;
    SettingsChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        LanguageSettings languageSettings = new LanguageSettings(this.fragment.getActivity());

        if (key.equals(PreferenceKeys.langPreferenceKey)) {
            this.fragment.updateLanguageSummary();
        }

        // 国が変更された場合
        if (key.equals(PreferenceKeys.countryPreferenceKey)) {
            this.fragment.updateCountrySummary();

            AppEnvironment app = (AppEnvironment)this.fragment.getActivity().getApplication();

            // A new empty SearchCriteria replaces the stored one, so criteria entered for the
            // previous country are dropped.
            app.lastCondition = new SearchCriteria();
        }

        // Runs for every changed key, not only for language.
        languageSettings.applyLocale();


        LanguageCallback callback = (LanguageCallback)this.fragment.getActivity();
        if (callback != null) {
            callback.onSettingChanged(key);
        }
    }
}
