/*
 * Keeps the app's default country, language and region in the default SharedPreferences. On first
 * launch it seeds them from the device locale, narrowed by CountryHelper.toSupportedLocale, with
 * country jp, and sets isStartedKey. Later launches read them back. getLanguageTag, getCountryCode
 * and getCountryName prefer the user's choices stored under langPreferenceKey and
 * countryPreferenceKey, and fall back to these defaults. applyLocale reloads the defaults,
 * resolves the tag and installs the matching Locale, so strings looked up afterwards use it.
 */
package jp.co.jalnero.taxideco.locale;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

import jp.co.jalnero.taxideco.Globals.PreferenceKeys;
import jp.co.jalnero.taxideco.R;

public final class LanguageSettings {

    /**
     * These three fields hold the stored defaults, not the user's overrides; applyLocale
     * overwrites them from preferences.
     */
    public String language;
    private String region;
    private String country;
    public Context context;
    public SharedPreferences preferences;


    public LanguageSettings(final Context context) {
        this.context = context;
        Locale deviceLang = CountryHelper.toSupportedLocale(Locale.getDefault());
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The same flag that StartupPrefs.isStarted reads.
        final boolean isStarted = preferences.getBoolean(PreferenceKeys.isStartedKey, false);

        // 初回起動時に初期値設定を行う
        if (!isStarted) {
            country = "jp";
            language = deviceLang.getLanguage();
            region = deviceLang.getCountry();
            final SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(PreferenceKeys.isStartedKey, true);
            editor.putString(PreferenceKeys.defaultCountryKey, country);
            editor.putString(PreferenceKeys.defaultLangKey, language);
            editor.putString(PreferenceKeys.defaultLangCountryKey, region);
            // apply updates the in-memory preferences at once, so reads in this process see the
            // seeded values even before the disk write finishes.
            editor.apply();
        } else {
            // The fallbacks are used only if the flag is set but a default key is missing.
            country = preferences.getString(PreferenceKeys.defaultCountryKey, "jp");
            language = preferences.getString(PreferenceKeys.defaultLangKey, deviceLang.getLanguage());
            region = preferences.getString(PreferenceKeys.defaultLangCountryKey, deviceLang.getCountry());
        }
    }

    /**
     * 言語タグ設定を返す
     * @return 言語タグ
     */
    public final String getLanguageTag() {

        String tag;
        // zh needs a TW or CN region, otherwise it becomes en; e.g. language "zh" with region "HK"
        // gives "en".
        switch (language) {
            case "ja":
                tag = "ja";
                break;
            case "ko":
                tag = "ko";
                break;
            case "th":
                tag = "th";
                break;
            case "zh":
                if (!RegexUtil.isBlank(region)) {
                    switch (region.toLowerCase()) {
                        case "tw":
                            tag = "zh-TW";
                            break;
                        case "cn":
                            tag = "zh-CN";
                            break;
                        default:
                            tag = "en";
                            break;
                    }
                } else {
                    tag = "en";
                }
                break;
            default:
                tag = "en";
                break;
        }
        // A stored user choice replaces the computed tag entirely; the tag is only the fallback.
        return preferences.getString(PreferenceKeys.langPreferenceKey, tag);
    }

    /**
     * 国家名前の戻る
     * @return 設定された国家名
     */
    public final String getCountryName() {
        final Resources res = context.getResources();

        final String code = preferences.getString(
                PreferenceKeys.countryPreferenceKey,
                country);

        // The values and items arrays are matched by index. The i < items.length guard avoids
        // reading past a shorter items array, and an unknown code returns an empty string.
        final String[] values = res.getStringArray(R.array.activity_setting_preference_country_values);
        final String[] items = res.getStringArray(R.array.activity_setting_preference_country_items);

        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(code)) {
                if (i < items.length) {
                    return items[i];
                }
                break;
            }
        }
        return "";
    }

    /**
     * 国家コードの戻る
     * @return 国家コード
     */
    public final String getCountryCode() {
        return preferences.getString(
                PreferenceKeys.countryPreferenceKey,
                country);
    }

    /**
     * 端末言語と地域コードでロケール設定
     * ロケール設定後、ローカライズ文字列が適用されます。
     */
    public final void applyLocale() {
        // 自動設定
        final Locale deviceLang = CountryHelper.toSupportedLocale(Locale.getDefault());
        // Reloads the defaults before resolving the tag, so the fields match what is stored.
        country = preferences.getString(PreferenceKeys.defaultCountryKey, "jp");
        language = preferences.getString(PreferenceKeys.defaultLangKey, deviceLang.getLanguage());
        region = preferences.getString(PreferenceKeys.defaultLangCountryKey, deviceLang.getCountry());

        // 言語・国
        final String lang = getLanguageTag();
        Locale locale;
        switch (lang) {
            case "ja":
                locale = Locale.JAPANESE;
                break;
            case "zh-TW":
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case "zh-CN":
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "ko":
                locale = Locale.KOREAN;
                break;
            case "th":
                // Thai has no Locale constant, so it is built from its language code.
                locale = new Locale("th");
                break;
            default:
                locale = Locale.ENGLISH;
                break;
        }
        // Sets both the JVM default locale and the context's resource configuration. The new
        // Configuration carries only the locale, and display metrics are passed as null.
        Locale.setDefault(locale);
        final Configuration c = new Configuration();
        c.locale = locale;
        context.getResources().updateConfiguration(c, null);
    }

}
