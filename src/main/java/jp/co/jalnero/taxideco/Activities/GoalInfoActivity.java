/*
 * Shows a saved destination on a map and fills in its address, a guidance note and a language
 * button. onCreate sets the shared fields language and location, either from the saved state or
 * from the launching intent, and onSaveInstanceState writes them back under the same keys.
 * onResume needs location to be set already: it centres the map on it, adds a marker and calls
 * fetchAddress. The background lookup then reports to onSpotPicked, which fills the text views.
 * The home menu item clears the current search and opens the spot selection screen.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import jp.co.jalnero.taxideco.Globals.AppEnvironment;
import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.listener.SpotListener;
import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.locale.LanguageSettings;
import jp.co.jalnero.taxideco.locale.RegexUtil;
import jp.co.jalnero.taxideco.model.Date2;
import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.model.NamedPoint;
import jp.co.jalnero.taxideco.model.SearchCriteria;
import jp.co.jalnero.taxideco.navigation.MainNavigator;
import jp.co.jalnero.taxideco.task.ReverseGeocodeTask;

/**
 * お気に入り目的地情報表示画面
 */
public class GoalInfoActivity extends BaseActivity implements SpotListener {
    /**
     * Created and attached in onCreate, then read in onResume to reach the map.
     */
    private MapFragment mapFragment;
    /**
     * 表示に使う言語
     */
    String language;
    /**
     * マップに表示する位置
     */
    private LatLng location;
    /**
     * 言語変更処理
     */
    private View.OnClickListener languageButtonListener = new GoalInfoLocaleClickListener(this);

    /**
     * 表示位置の「座標」(緯度、経度)から「住所」を取得する。
     * バックグラウンドで取得する。
     */
    final void fetchAddress() {
        // Passing this as the listener makes the task's result arrive in onSpotPicked. This is
        // called from onResume, so location must already be set by onCreate.
        ReverseGeocodeTask task = new ReverseGeocodeTask(this, this, language);
        // String.valueOf prints the whole double, so a latitude of 35.681236 is sent as
        // "35.681236".
        String latitude = String.valueOf(location.latitude); //緯度を文字変換
        String longitude = String.valueOf(location.longitude); //経度を文字変換
        task.execute(latitude, longitude);
    }

    @Override
    public final void onSpotPicked(final GeocodeResult result) {
        // A null result means the lookup failed: a short toast is shown and the address, comment
        // and button keep their previous contents.
        if (result == null) {
            Toast.makeText(this, getResources().getString(R.string.error_map_reverse_geocoding_failure), Toast.LENGTH_SHORT).show();
            return;
        }
        // 言語設定変更のテキスト
        LanguageSettings languageSettings = new LanguageSettings(this);
        // The device language tag and this screen's language are both passed to getLocaleInfo,
        // which returns the comment text, the button label and the button's visibility.
        String languageTag = languageSettings.getLanguageTag();
        String countryCode = languageSettings.getCountryCode();
        // 設定中の国に応じて案内文の言語を決める
        Date2 localeInfo;
        // The cases are lowercase literals and must match exactly. A null country code would make
        // the switch throw NullPointerException.
        switch (countryCode) {
            case "jp":
                localeInfo = CountryHelper.getLocaleInfo("ja", R.string.app_common_japanese,
                        R.string.activity_goal_info_comment_ja, languageTag, this.language);
                break;
            // Hong Kong, Macau and Taiwan all share the traditional Chinese resources.
            case "hk":
            case "mo":
            case "tw":
                localeInfo = CountryHelper.getLocaleInfo("zh-TW", R.string.app_common_zhongwen_traditional,
                        R.string.activity_goal_info_comment_zh_tw, languageTag, this.language);
                break;
            case "th":
                localeInfo = CountryHelper.getLocaleInfo("th", R.string.app_common_Thai,
                        R.string.activity_goal_info_comment_th, languageTag, this.language);
                break;
            // "sg" and any code not listed, such as "us", fall back to English.
            case "sg":
            default:
                localeInfo = CountryHelper.getLocaleInfo("en", R.string.app_common_english,
                        R.string.activity_goal_info_comment_en, languageTag, this.language);
                break;
        }

        String comment = this.getString(localeInfo.commentRes);

        String buttonText = this.getString(localeInfo.languageRes);
        // The visibility comes from getLocaleInfo, so the language button can be hidden for some
        // language pairs.
        int buttonVisibility = localeInfo.visibility;
        TextView commentView = (TextView) findViewById(R.id.activity_goal_info_comment);
        commentView.setText(comment);
        Button languageButton = (Button) findViewById(R.id.activity_goal_info_button_setting_lang);
        languageButton.setText(buttonText);
        languageButton.setVisibility(buttonVisibility);

        TextView addressCaptionTextView = (TextView) findViewById(R.id.activity_goal_info_address);
        // The address caption shows the name field of the geocode result.
        addressCaptionTextView.setText(result.name);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_info);

        // ツールバー設定
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_goal_info_toolbar);
        toolbar.setTitle(R.string.activity_goal_info_title);
        setupToolbar(toolbar);

        //マップフラグメントを張り込む
        this.mapFragment = new MapFragment();
        FragmentManager fragMgr = this.getFragmentManager();
        FragmentTransaction tran = fragMgr.beginTransaction();
        int containerId = R.id.activity_goal_info_content;
        tran.add(containerId, this.mapFragment, "FAVORITE_GOAL_INFO_MAP_FRAGMENT");
        tran.commit();

        //言語方式変更ボタン
        Button languageButton = (Button) findViewById(R.id.activity_goal_info_button_setting_lang);
        // The listener was built when the field was initialised and holds this activity.
        languageButton.setOnClickListener(this.languageButtonListener);

        // The keys read here must stay the same as the ones written in onSaveInstanceState.
        if (null != savedInstanceState) {
            // 保存した状態から復元する
            this.language = savedInstanceState.getString("mLanguage");

            // Bundle.getDouble returns 0.0 for a missing key. onSaveInstanceState skips these keys
            // when location is null, so a restore would then give LatLng(0, 0).
            double lat = savedInstanceState.getDouble("mLatLng_Latitude");
            double lng = savedInstanceState.getDouble("mLatLng_Longitude");
            this.location = new LatLng(lat, lng);
        } else {
            //引数取り込み
            Intent intent = this.getIntent();
            NamedPoint selectedPoint = new NamedPoint();
            selectedPoint.language = intent.getStringExtra("Language"); //言語情報
            // Missing extras default to 0, so an intent without coordinates centres the map at
            // latitude 0, longitude 0.
            selectedPoint.latitude = intent.getDoubleExtra("Latitude", 0); //緯度
            selectedPoint.longitude = intent.getDoubleExtra("Longitude", 0); //経度
            this.language = selectedPoint.language;
            this.location = new LatLng(selectedPoint.latitude, selectedPoint.longitude);
            // 言語指定なしで起動された時
            if (RegexUtil.isBlank(this.language)) {

                // When the intent has no language, the language tag from the app's language
                // settings is used.
                LanguageSettings languageSettings = new LanguageSettings(this);
                this.language = languageSettings.getLanguageTag();
            }
        }

        // 広告ロード
        super.loadAdBanner(R.id.activity_goal_info_layout_ad);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_goal_info, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key finishes the screen straight away and reports the key as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            // This is the toolbar's up button, which closes the screen just like back.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_menu_goal_info_home:
                //出発地の座標を既定の位置として保存する
                AppEnvironment appEnv = (AppEnvironment) this.getApplication();
                // criteria.origin must be non-null here, because its coordinates are read at once.
                // The last origin becomes the default position.
                SearchCriteria criteria = appEnv.lastCondition;
                GeocodeResult result = criteria.origin;
                appEnv.defaultLatitude = result.latitude;
                appEnv.defaultLongitude = result.longitude;
                //これまでの出発地・目的地の情報を破棄する
                criteria.origin = null;
                criteria.destination = null;
                appEnv.lastCondition = criteria;
                //地点選択画面を呼び出す
                MainNavigator navigator = new MainNavigator(this);
                navigator.openSpot();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * マップを表示位置へ移動してマーカーを配置し、住所を取得します。
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A null map ends onResume early, so the camera is not moved and no address lookup starts
        // on this resume.
        GoogleMap map = this.mapFragment.a();
        if (null == map) {
            //マップの準備がまだできていない
            return;
        }

        //利用者選択位置へスクロールさせる。
        map.b();
        // The camera centres on the location at zoom level 16.
        map.a(CameraUpdateFactory.newLatLngZoom(this.location, 16.0f));

        // 選択された場所にマーカーを配置する
        MarkerOptions marker = new MarkerOptions();
        marker.position(this.location);

        map.addMarker(marker);
        com.google.android.gms.maps.p settings = map.d(); //マップの設定を取得する
        settings.a();
        settings.b();

        // The address is fetched only after the map has been set up, and again on each resume that
        // reaches this line.
        this.fetchAddress();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // The coordinates are saved only when a location exists; the language is saved either way.
        if (null != this.location) {
            outState.putDouble("mLatLng_Latitude", this.location.latitude);
            outState.putDouble("mLatLng_Longitude", this.location.longitude);
        }
        outState.putString("mLanguage", this.language);
    }
}
