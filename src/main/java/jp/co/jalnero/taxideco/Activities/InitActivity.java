/*
 * Decides where the app goes at launch and then closes itself. onCreate attaches the init fragment
 * once. onStart then reads the first-run flag from the startup preferences: if the app has not
 * been started before, it opens country selection; otherwise it opens spot selection. Either way
 * the activity finishes.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.locale.StartupPrefs;
import jp.co.jalnero.taxideco.navigation.MainNavigator;
import jp.co.jalnero.taxideco.navigation.SettingNavigator;
import jp.co.jalnero.taxideco.spot.InitFragment;

/**
 * 初期化画面アクティビティ
 */
public class InitActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        a.a.a.a.f.a(this.getApplication(), new com.a.a.a_2());

        setContentView(R.layout.activity_init);
        //初回のみ初期化フラグメントを追加する
        FragmentManager fragMgr = this.getFragmentManager();
        // Looking the fragment up by tag keeps a recreated activity from adding a second copy.
        InitFragment initFragment = (InitFragment) fragMgr.findFragmentByTag("INIT_FRAGMENT");
        if (null == initFragment) {
            initFragment = new InitFragment();
            FragmentTransaction tran = fragMgr.beginTransaction();
            int containerId = R.id.activity_init_content;
            tran.replace(containerId, initFragment, "INIT_FRAGMENT");
            tran.commit();

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        StartupPrefs startupPrefs = new StartupPrefs(this);
        // InitCountryActivity sets this flag to true once the user first picks a country.
        boolean isStarted = startupPrefs.isStarted();
        if (!isStarted) {
            //初回起動時 の場合は、初期化処理を始める
            SettingNavigator navigator = new SettingNavigator(this);
            navigator.openInitCountry();
        } else {
            //２回目以降の起動であれば、通常の出発地選択画面へ遷移
            MainNavigator navigator = new MainNavigator(this);
            navigator.openSpot();
        }

        // Finishing right after navigating keeps this screen out of the back stack.
        finish();
    }
}
