/*
 * Drives the screens reached from SpotActivity's drawer under Robolectric. A drawer row is clicked
 * and the activity started next is taken as the screen under test. History rows are written
 * straight into the database, and views are read back as text. Each test works through the app's
 * database and default SharedPreferences step by step, so the order matters. History must be saved
 * before a screen opens, and preferences changed before it is reopened, for the screen to show
 * them.
 */
package jp.co.jalnero.taxideco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.co.jalnero.taxideco.Activities.SettingActivity;
import jp.co.jalnero.taxideco.Activities.SpotActivity;
import jp.co.jalnero.taxideco.Globals.AppEnvironment;
import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.SearchHistoryDao;
import jp.co.jalnero.taxideco.model.HistoryEntry;

/** Search history, settings, about and contact, opened from the spot screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /**
     * Clicks the drawer row at position (also passed as the id) and returns the activity
     * AppRunner.follow yields, cast to the caller's type; in these tests 1 opens favorites, 2
     * search history, 3 settings, 4 about, 5 contact.
     */
    private static <T extends Activity> T drawer(SpotActivity spot, int position) {
        ListView list = spot.findViewById(R.id.activity_spot_drawer_list);
        list.performItemClick(null, position, position);
        return AppRunner.follow(spot);
    }

    /** Saves a search as the address list does after a search; returns its time. */
    static long search(Context context, String country, String text) throws InterruptedException {
        // Opens and closes its own DatabaseManager, so each saved entry is written independently
        // of any screen that is open.
        DatabaseManager db = new DatabaseManager(context);
        db.open();
        HistoryEntry entry = new HistoryEntry();
        entry.modelName = "model";
        entry.type = "UNKNOWN";
        entry.value = text;
        entry.country = country;
        new SearchHistoryDao(db.database).save(entry);
        db.close();
        // The 2 ms pause gives consecutive saves distinct times; the newest-first order and the
        // date column checks depend on them differing.
        Thread.sleep(2);
        return entry.timestamp;
    }

    /**
     * Each row is built by getView with a null convertView, so every position is inflated afresh
     * and read without the list being laid out.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void searchHistoryListsDeletesOneAndAll() throws Exception {
        // Country row 0 is Japan, as the history title check below expects.
        SpotActivity spot = AppRunner.spotScreen(0);
        long tower = search(spot, "jp", "Tokyo Tower");
        search(spot, "hk", "Victoria Peak");
        long shibuya = search(spot, "jp", "Shibuya Station");

        // Only jp entries appear, newest first: Shibuya Station before Tokyo Tower, while the hk
        // entry is left out.
        Activity history = drawer(spot, 2);
        assertEquals("Japan", text(history, R.id.activity_search_history_list_title));
        ListView list = history.findViewById(R.id.activity_search_history_list_view);
        assertEquals(Arrays.asList("Shibuya Station", "Tokyo Tower"), rows(list, R.id.list_image_button_item2_value1));
        // The second column is the save time formatted as MEDIUM date and MEDIUM time in the
        // default locale, so it must equal the formatted timestamps returned by search.
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
        assertEquals(Arrays.asList(format.format(new Date(shibuya)), format.format(new Date(tower))),
                rows(list, R.id.list_image_button_item2_value2));

        // The row's delete button removes Shibuya Station from the open list; reopening the screen
        // then shows the row is gone from the database as well.
        list.getAdapter().getView(0, null, list).findViewById(R.id.list_image_button_item2_button).performClick();
        assertEquals(Arrays.asList("Tokyo Tower"), rows(list, R.id.list_image_button_item2_value1));
        history = drawer(spot, 2);
        list = history.findViewById(R.id.activity_search_history_list_view);
        assertEquals(Arrays.asList("Tokyo Tower"), rows(list, R.id.list_image_button_item2_value1));

        history.findViewById(R.id.activity_search_history_delete_button).performClick();
        // Cancelling the delete-all dialog starts no activity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppRunner.idle();
        assertNull(shadowOf(history).getNextStartedActivity());
        history.findViewById(R.id.activity_search_history_delete_button).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete all search history for this country?", shadowOf(ask).getMessage().toString());
        // Confirming restarts the history screen with an empty list; only jp rows go, since
        // switching the country to hk below still shows Victoria Peak.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity emptied = AppRunner.follow(history);
        assertEquals(0, ((ListView) emptied.findViewById(R.id.activity_search_history_list_view)).getAdapter().getCount());

        // Writing the country preference directly is enough for a newly opened history screen to
        // load hk rows.
        PreferenceManager.getDefaultSharedPreferences(spot).edit().putString("setting_preference_country", "hk").commit();
        list = drawer(spot, 2).findViewById(R.id.activity_search_history_list_view);
        assertEquals(Arrays.asList("Victoria Peak"), rows(list, R.id.list_image_button_item2_value1));
    }

    @Test
    public void settingsChangeLanguageAndCountry() throws Exception {
        SpotActivity spot = AppRunner.spotScreen(0);
        search(spot, "hk", "Victoria Peak");
        // Tapping the sub button and then pausing the spot screen leaves an origin in the
        // application's lastCondition; the country change below must clear it.
        spot.findViewById(R.id.activity_spot_content_sub_button_text).performClick();
        AppRunner.idle();
        SettingActivity settings = drawer(spot, 3);
        new Instrumentation().callActivityOnPause(spot);
        AppEnvironment app = (AppEnvironment) spot.getApplication();
        assertNotNull(app.lastCondition.origin);

        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(R.id.activity_setting_content);
        ListPreference lang = (ListPreference) fragment.findPreference("setting_preference_lang");
        assertEquals("English", lang.getSummary());
        assertEquals("Japan", fragment.findPreference("setting_preference_country").getSummary());
        // The notes view is hidden while the country is jp.
        assertEquals(View.GONE, settings.findViewById(R.id.activity_setting_notes).getVisibility());

        // Choosing ja updates the summary and the resources locale at once; pausing and following
        // then yields a new SettingActivity.
        lang.setValue("ja");
        assertEquals("日本語", lang.getSummary());
        assertEquals(Locale.JAPANESE, settings.getResources().getConfiguration().locale);
        new Instrumentation().callActivityOnPause(settings);
        settings = AppRunner.<SettingActivity>follow(settings);
        assertEquals(View.GONE, settings.findViewById(R.id.activity_setting_notes).getVisibility());

        fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.activity_setting_content);
        ListPreference country = (ListPreference) fragment.findPreference("setting_preference_country");
        // Switching to hk shows the notes view and clears lastCondition.origin.
        country.setValue("hk");
        assertEquals("Hong Kong", country.getSummary());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.activity_setting_notes).getVisibility());
        assertNull(app.lastCondition.origin);

        // Back returns to a SpotActivity that shows hk throughout: the drawer country name, the
        // favorites title and the history list.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        SpotActivity again = AppRunner.follow(settings);
        assertEquals("Hong Kong", text(again, R.id.activity_spot_drawer_country_name));
        assertEquals("Select start", again.getSupportActionBar().getTitle().toString());
        assertEquals("Hong Kong", text(drawer(again, 1), R.id.activity_favorite_list_title));
        ListView list = drawer(again, 2).findViewById(R.id.activity_search_history_list_view);
        assertEquals(Arrays.asList("Victoria Peak"), rows(list, R.id.list_image_button_item2_value1));
    }

    @Test
    public void aboutOpensTermsInUsersLanguage() {
        // Terms opens an ACTION_VIEW link whose path carries the language tag.
        Activity about = drawer(AppRunner.spotScreen(0), 4);
        about.findViewById(R.id.buttonTerms).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://docs.cabfare.example/en/info/terms", intent.getDataString());

        // The language is changed without reopening the screen, so the link is built from the
        // preference at click time.
        PreferenceManager.getDefaultSharedPreferences(about).edit().putString("setting_preference_lang", "ja").commit();
        about.findViewById(R.id.buttonTerms).performClick();
        assertEquals("https://docs.cabfare.example/ja/info/terms", shadowOf(about).getNextStartedActivity().getDataString());
    }

    /** Sending is tested with the stand-in in NetworkJobsTest; here the store and mail buttons. */
    @Test
    public void contactOpensStoreAndMail() {
        // Contact is opened from a Taiwan spot screen. The market button links by package id, and
        // the mail button sends ACTION_SENDTO to the address string resource.
        Activity contact = drawer(AppRunner.spotScreen(4), 5);
        contact.findViewById(R.id.activity_contact_button_market).performClick();
        assertEquals("market://details?id=jp.co.jalnero.taxideco", shadowOf(contact).getNextStartedActivity().getDataString());
        contact.findViewById(R.id.activity_contact_button_email).performClick();
        Intent mail = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + contact.getString(R.string.activity_contact_mail_address), mail.getDataString());
    }
}
