/*
 * Hosts a SettingsFragment under a toolbar and shows or hides a notes text based on the current
 * language and country. updateNotesVisibility runs once in onCreate and again from
 * onSettingChanged, the LanguageCallback hook. A change to the language preference also reopens
 * the settings screen through SettingNavigator. Back and toolbar home both open the spot screen in
 * a new task.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import jp.co.jalnero.taxideco.Globals.PreferenceKeys;
import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.listener.LanguageCallback;
import jp.co.jalnero.taxideco.locale.AnalyticsTracker;
import jp.co.jalnero.taxideco.locale.LanguageSettings;
import jp.co.jalnero.taxideco.locale.ScreenType;
import jp.co.jalnero.taxideco.navigation.MainNavigator;
import jp.co.jalnero.taxideco.navigation.SettingNavigator;
import jp.co.jalnero.taxideco.spot.SettingsFragment;

/**
 * 初期設定画面
 *
 */
public class SettingActivity extends BaseActivity
    implements LanguageCallback
{
  private MainNavigator navigator;

  private SettingNavigator settingNavigator;

  /**
   * 言語と国の設定に応じて、注意書きの表示状態を変更する。
   */
  private void updateNotesVisibility()
  {
    {
      // Notes are hidden for English in any country, zh-TW in hk, mo or tw, Japanese in jp and
      // Thai in th. Korean and every other tag keep them visible, so ja with us shows them.
      LanguageSettings language = new LanguageSettings(this);

      String countryCode = language.getCountryCode();
      String languageTag = language.getLanguageTag();

      TextView view = (TextView) findViewById(R.id.activity_setting_notes);

      boolean isNotVisible = false;

      // The inner switches have no default, so an unlisted country leaves isNotVisible false.
      switch( languageTag ) {
      case "en":       // English
        isNotVisible = true;
        break;
      case "zh-TW":     // Chinese : 繁体字中国語
        {
          switch( countryCode ) {
          case "hk":
          case "mo":
          case "tw":
            isNotVisible = true;
          }
        }
        break;
      case "ko":        // Korean : 韓国語
        break;
      case "ja":         // Japanese : 日本語
        {
          switch( countryCode ) {
          case "jp":
            isNotVisible = true;
          }
        }
        break;

      case "th":        // Thai : タイ語
        {
          switch( countryCode ) {
          case "th":
            isNotVisible = true;
          }
        }
        break;
      }

      if( isNotVisible ) {
        view.setVisibility(View.GONE);
        return;
      }
      view.setVisibility(View.VISIBLE);
      return;
    }
  }

  @Override
  public final void onSettingChanged(String key) {
    // Only the language key reopens the screen. Other keys just re-check the notes.
    if( key.equals(PreferenceKeys.langPreferenceKey)) {
      // 言語設定の変更利用。
      this.settingNavigator.openSettings();
    }

    updateNotesVisibility();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_setting);

    this.navigator = new MainNavigator(this);
    this.settingNavigator = new SettingNavigator(this);

    // Toolbar表示
    Toolbar toolbar = (Toolbar) findViewById(R.id.activity_setting_toolbar);
    toolbar.setTitle(R.string.activity_setting_title);
    super.setupToolbar(toolbar);

    // Visibility is set before the fragment is attached. replace removes any fragment already in
    // the container.
    updateNotesVisibility();

    SettingsFragment fragment = new SettingsFragment();

    FragmentManager manager = getFragmentManager();
    FragmentTransaction tran = manager.beginTransaction();
    tran.replace(R.id.activity_setting_content, fragment);
    tran.commit();
  }

  /**
   * このActivityが目に見える時の処理。
   */
  @Override
  protected void onStart() {
    super.onStart();

    // 画面遷移トラッキング
    AnalyticsTracker.trackScreen(getApplication(), ScreenType.SETTING_SCREEN.toString());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_setting, menu);
    return true;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;

    switch(keyCode)
    {
      case KeyEvent.KEYCODE_BACK:
        // Back does not finish directly. It opens the spot screen in a new task and consumes the
        // key.
        this.navigator.openSpotNewTask();
        break;
      default:
        result = super.onKeyDown(keyCode, event);
        break;
    }

    return result;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    switch (id) {
      case android.R.id.home:
        this.navigator.openSpotNewTask();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
