/*
 * Tests the rules under search history and settings, using the application context and its default
 * SharedPreferences. One test covers language tags chosen on first run and later kept. Another
 * covers country names removed from addresses, and a third covers history kept to one row per text
 * and twenty per country. firstRunTag clears every preference before each call so LanguageSettings
 * treats it as a first run.
 */
package jp.co.jalnero.taxideco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.SearchHistoryDao;
import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

/** The rules that search history and settings rest on: language tags and first-run defaults, address cleaning, history trimming. */
@RunWith(RobolectricTestRunner.class)
public class LocaleRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Clearing preferences and setting the JVM default locale before building LanguageSettings
     * makes it pick the tag from the device locale; Locale.setDefault is global and is left as
     * set.
     */
    private String firstRunTag(Locale device) {
        prefs.edit().clear().commit();
        Locale.setDefault(device);
        return new LanguageSettings(context).getLanguageTag();
    }

    @Test
    public void languageTagsFollowTheDeviceOnFirstRunAndStayStored() {
        // ja, ko, th, zh-CN for China and zh-TW for Taiwan map through; zh-HK and French fall back
        // to en.
        assertEquals("ja", firstRunTag(Locale.JAPAN));
        assertEquals("ko", firstRunTag(Locale.KOREA));
        assertEquals("th", firstRunTag(new Locale("th", "TH")));
        assertEquals("zh-CN", firstRunTag(Locale.CHINA));
        assertEquals("en", firstRunTag(new Locale("zh", "HK")));
        assertEquals("en", firstRunTag(Locale.FRANCE));
        assertEquals("zh-TW", firstRunTag(Locale.TAIWAN));

        // The last first run (Taiwan) leaves IsStarted true, DefaultCountry jp, DefaultLang zh and
        // DefaultLangCountry TW. A later LanguageSettings under a Korean device locale still gives
        // zh-TW, so the stored defaults win over the device.
        assertTrue(prefs.getBoolean("IsStarted", false));
        assertEquals("jp", prefs.getString("DefaultCountry", null));
        assertEquals("zh", prefs.getString("DefaultLang", null));
        assertEquals("TW", prefs.getString("DefaultLangCountry", null));
        Locale.setDefault(Locale.KOREA);
        LanguageSettings later = new LanguageSettings(context);
        assertEquals("zh-TW", later.getLanguageTag());
        assertEquals("jp", later.getCountryCode());
        assertEquals("Japan", later.getCountryName());

        // Explicit setting_preference values override the stored first-run defaults for both
        // language and country.
        prefs.edit().putString("setting_preference_lang", "th").putString("setting_preference_country", "mo").commit();
        later = new LanguageSettings(context);
        assertEquals("th", later.getLanguageTag());
        assertEquals("mo", later.getCountryCode());
        assertEquals("Macau", later.getCountryName());
    }

    @Test
    public void localizeCountryDropsTheCountryFromAddresses() {
        // Each case is country code, input, expected. English and local forms are cut, and so is
        // the postal code next to the name for jp, tw and th. For sg the postal code stays, an
        // address that is only the country name is kept, and an unknown code changes nothing.
        String[][] cases = {
                {"jp", "4 Chome-2-8 Shibakoen, Minato City, Tokyo 105-0011, Japan", "4 Chome-2-8 Shibakoen, Minato City, Tokyo"},
                {"jp", "日本, 〒105-0011 東京都港区芝公園4丁目2-8", "東京都港区芝公園4丁目2-8"},
                {"hk", "128 Peak Rd, The Peak, Hong Kong", "128 Peak Rd, The Peak"},
                {"hk", "香港山頂山頂道128號", "山頂山頂道128號"},
                {"mo", "Rua do Cunha, Taipa, Macau", "Rua do Cunha, Taipa"},
                {"mo", "マカオ タイパ 官也街", "タイパ 官也街"},
                {"sg", "10 Bayfront Ave, Singapore 018956", "10 Bayfront Ave, 018956"},
                {"sg", "ベイフロント・アベニュー 10, シンガポール 018956", "ベイフロント・アベニュー 10, 018956"},
                {"tw", "No. 7, Section 5, Xinyi Rd, Xinyi District, Taipei City, Taiwan 110", "No. 7, Section 5, Xinyi Rd, Xinyi District, Taipei City"},
                {"tw", "110台灣台北市信義區信義路五段7號", "台北市信義區信義路五段7號"},
                {"th", "991 Rama I Rd, Pathum Wan, Bangkok 10330, Thailand", "991 Rama I Rd, Pathum Wan, Bangkok"},
                {"th", "タイ 〒10330 バンコク パトゥムワン区 ラーマ1世通り 991", "バンコク パトゥムワン区 ラーマ1世通り 991"},
                {"th", "ถนนพระรามที่ 4 แขวงลุมพินี เขตปทุมวัน กรุงเทพมหานคร 10330 ประเทศไทย", "ถนนพระรามที่ 4 แขวงลุมพินี เขตปทุมวัน กรุงเทพมหานคร"},
                {"hk", "Hong Kong", "Hong Kong"},
                {"xx", "Somewhere, Japan", "Somewhere, Japan"},
        };
        for (String[] c : cases) {
            // The input doubles as the failure message, so a failing case names itself.
            assertEquals(c[1], c[2], CountryHelper.localizeCountry(c[0], c[1]));
        }
    }

    @Test
    public void historyKeepsOneRowPerTextAndTwentyPerCountry() throws Exception {
        // Worked example: 25 jp saves keep only Place 5..24. Then "place 10" replaces "Place 10"
        // regardless of case and moves to the top, still 20 rows ending at Place 5. "TOWER" makes
        // 21, so the oldest, Place 5, goes. The hk "Tower" stays because matching is per country.
        InfoScreensTest.search(context, "hk", "Tower");
        for (int i = 0; i < 25; i++) {
            InfoScreensTest.search(context, "jp", "Place " + i);
        }
        InfoScreensTest.search(context, "jp", "place 10");
        List<String> jp = stored("jp");
        assertEquals(20, jp.size());
        assertEquals("place 10", jp.get(0));
        assertEquals("Place 24", jp.get(1));
        assertEquals("Place 5", jp.get(19));
        assertTrue(!jp.contains("Place 10"));
        InfoScreensTest.search(context, "jp", "TOWER");
        assertEquals("Place 6", stored("jp").get(19));
        List<String> hk = stored("hk");
        assertEquals(1, hk.size());
        assertEquals("Tower", hk.get(0));
    }

    /**
     * Reads the country's stored texts through the same DAO, passing 0 and 100, and the test
     * expects this to return every kept row newest first.
     */
    private List<String> stored(String country) {
        DatabaseManager db = new DatabaseManager(context);
        db.open();
        Cursor c = new SearchHistoryDao(db.database).queryHistory(country, 0, 100);
        List<String> values = new ArrayList<>();
        while (c.moveToNext()) {
            values.add(SearchHistoryDao.fromCursor(c).value);
        }
        c.close();
        db.close();
        return values;
    }
}
