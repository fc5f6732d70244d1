/*
 * Lists countries on first run and stores the user's choice. onCreate pairs the names and codes
 * from two string arrays by index and turns each pair into a row with a flag. A tap reads the code
 * at that position. If the first-run flag is not yet set, the country and the device-derived
 * language are saved to the startup preferences, and the flag is set to true. Every tap then opens
 * the spot selection screen and finishes this list.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.ListActivity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.Globals.PreferenceKeys;
import jp.co.jalnero.taxideco.widget.CountryAdapter;
import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.locale.StartupPrefs;
import jp.co.jalnero.taxideco.model.CountryItem;
import jp.co.jalnero.taxideco.navigation.MainNavigator;

/**
 * 初期画面アクティビティ
 */
public class InitCountryActivity extends ListActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_country);

        //ListViewデータ。国名はリソースより取り出し、国旗名からIDを作って設定する。
        final String[] names = getResources().getStringArray(R.array.activity_setting_preference_country_items);
        // codes is paired with names by index, so the two resource arrays must keep the same
        // order.
        final String[] codes = getResources().getStringArray(R.array.activity_setting_preference_country_values);
        final List<CountryItem> data = new ArrayList<>();

        // names and codes are paired by index. codes must have at least as many entries as names.
        for (int i = 0; i < names.length; i++) {
            // getFlagResource turns the country code into a drawable resource id for the row's
            // flag.
            final Drawable f = getResources().getDrawable(CountryHelper.getFlagResource(codes[i]));
            final CountryItem item = new CountryItem();
            item.name = names[i];
            item.flag = f;
            data.add(item);
        }

        // 国一覧のアダプターをリストに設定する
        CountryAdapter listAdapter = new CountryAdapter(this, data);
        setListAdapter(listAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Returning true without inflating anything gives this screen an empty options menu.
        return true;
    }

    /**
     * デバイス上のキーが押されたイベントを取り込みます。
     *
     * @param keyCode キーコード
     * @param event   イベント情報
     * @return イベントを処理した場合はtrue
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onListItemClick(final ListView l, final View v, final int position, final long id) {
        super.onListItemClick(l, v, position, id);
        final String[] values = getResources().getStringArray(R.array.activity_setting_preference_country_values);
        // A position beyond the code array falls back to the first entry. For example, with 5
        // codes, position 7 becomes 0.
        final int i = (values.length > position) ? position : 0;
        final StartupPrefs startupPrefs = new StartupPrefs(this);

        // お客様の初回の国選択だけ行う
        boolean isStarted = startupPrefs.isStarted();
        // Once the app has started before, nothing is written, but the tap still opens the spot
        // screen.
        if (!isStarted) {

            String country = values[i];

            // 端末言語から値を決める
            Locale locale = CountryHelper.toSupportedLocale(Locale.getDefault());
            String language = locale.getLanguage();
            String languageCountry = locale.getCountry();

            // プリファレンスに初回国選択だけ設定を行う
            SharedPreferences.Editor editor = startupPrefs.preferences.edit();

            // Setting this flag makes InitActivity skip country selection on later launches.
            editor.putBoolean(PreferenceKeys.isStartedKey, true);
            editor.putString(PreferenceKeys.defaultCountryKey, country);
            editor.putString(PreferenceKeys.defaultLangKey, language);
            editor.putString(PreferenceKeys.defaultLangCountryKey, languageCountry);
            // The same country is written as both the default and the current country preference.
            editor.putString(PreferenceKeys.countryPreferenceKey, country);
            // apply writes the changes in the background, so navigation goes ahead without waiting
            // for them.
            editor.apply();
        }

        // 地点選択画面へ遷移
        MainNavigator navigator = new MainNavigator(this);
        navigator.openSpot();

        // 自分をfinishしてあげる
        finish();
    }

    @Override
    protected void onStart() {
        // Only the base class runs here; nothing else happens on start.
        super.onStart();
    }
}
