/*
 * Preference screen for the language and country settings. It loads its preferences from XML, then
 * writes the current language and country into their summaries. SettingsChangeListener keeps those
 * summaries current, but only while the fragment is resumed.
 */
package jp.co.jalnero.taxideco.spot;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.Globals.PreferenceKeys;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

public final class SettingsFragment extends PreferenceFragment {

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and
     * unregistering needs this same instance.
     */
    private SharedPreferences.OnSharedPreferenceChangeListener listener = new SettingsChangeListener(this);

    final void updateLanguageSummary() {
        // The summary stays empty when the stored value matches no entry in the values array.
        String summary = "";

        LanguageSettings settings = new LanguageSettings(this.getActivity());

        Resources res = settings.context.getResources();

        // Falls back to the language held by LanguageSettings when no language preference has been
        // stored.
        String currentLanguage = settings.preferences.getString(PreferenceKeys.langPreferenceKey, settings.language);

        String[] languageValues = res.getStringArray(R.array.activity_setting_preference_lang_values);
        String[] languageList = res.getStringArray(R.array.activity_setting_preference_lang_items);

        // The two arrays are parallel; if the match is at index 1, the item at index 1 becomes the
        // summary. The length check prevents an out-of-range read when the items array is shorter.
        for (int i = 0; i < languageValues.length; i++) {
            String value = languageValues[i];
            if (value.equals(currentLanguage) && i < languageList.length) {
                summary = languageList[i];
                break;
            }
        }

        ListPreference langPreference = (ListPreference)this.getPreferenceScreen().findPreference(PreferenceKeys.langPreferenceKey);
        langPreference.setSummary(summary);
    }

    final void updateCountrySummary() {
        LanguageSettings languageSettings = new LanguageSettings(this.getActivity());

        String countryName = languageSettings.getCountryName();

        ListPreference countryPreference = (ListPreference)this.getPreferenceScreen().findPreference(PreferenceKeys.countryPreferenceKey);

        countryPreference.setSummary(countryName);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences must be loaded first, because both summary updates look up their
        // ListPreference on this screen.
        addPreferencesFromResource(R.xml.setting_preference);

        updateLanguageSummary();

        updateCountrySummary();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Changes made while the fragment is paused are not reported to the listener.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(listener);
    }
}
