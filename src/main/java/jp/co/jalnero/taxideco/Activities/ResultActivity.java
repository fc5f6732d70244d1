/*
 * Shows a route result for a start spot, a destination and a departure time, all read from the
 * launching Intent. onCreate builds the criteria and fills the toolbar, the spot labels and the
 * listeners. Then onResume, when no result fragment is attached yet, hides the layout, opens a
 * progress dialog and calls loadResultPage, which sends a signed form body to a WebResultFragment.
 * onAction or onPause then close the progress and reveal the layout. The criteria object is shared
 * state: the spot-change paths copy a spot's coordinates into AppEnvironment and null that spot
 * out, and onPause stores the object as lastCondition.
 */
package jp.co.jalnero.taxideco.Activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import jp.co.jalnero.taxideco.Globals.AppEnvironment;
import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.model.NamedPoint;
import jp.co.jalnero.taxideco.model.SearchCriteria;
import jp.co.jalnero.taxideco.model.SearchHolder;
import jp.co.jalnero.taxideco.dialog.ProgressFragment;
import jp.co.jalnero.taxideco.navigation.MainNavigator;
import jp.co.jalnero.taxideco.listener.ActionListener;
import jp.co.jalnero.taxideco.spot.WebResultFragment;
import jp.co.jalnero.taxideco.locale.AnalyticsTracker;
import jp.co.jalnero.taxideco.locale.HashUtil;
import jp.co.jalnero.taxideco.locale.ScreenType;
import jp.co.jalnero.taxideco.locale.StringTransform;

/**
 * 経路計算結果を表示するためのActivity
 * <p>
 * <ul>
 * <li>検索条件情報は、Intentから取得する。</li>
 * <li>検索条件に問題がある場合はエラーダイアログを表示する。</li>
 * <li>ロード中のインジケータを表示するため、結果が表示されるまではActivityのレイアウトは Invisibleとする。</li>
 * </ul>
 * </p>
 */
public class ResultActivity extends BaseActivity
    implements ActionListener {

  /**
   * 経路計算条件を保持するデータモデル。
   */
  SearchCriteria condition;

  /**
   * 画面遷移のためのコントローラクラス。
   */
  MainNavigator navigator;

  /**
   * プログレスダイアログ
   */
  private ProgressFragment progressDialog;

  /**
   * Set in onCreateOptionsMenu. setDetailsVisible reads it, so that method can only run once the
   * options menu exists.
   */
  private Menu menu;

  /**
   * Whether the spot labels, the option row and the three divider lines are shown. It comes from
   * the saved bundle under "mMenuVisible" or from isLargeScreen, and is applied when the menu is
   * created.
   */
  private boolean detailsVisible = true;

  /**
   * The four listeners are built once with this activity and attached in onCreate. The start-time
   * and option buttons get the click listeners, and the start and goal labels get the long-click
   * listeners.
   */
  private View.OnClickListener startTimeClickListener = new ResultTimeClickListener(this);

  private View.OnClickListener optionClickListener = new ResultOptionClickListener(this);

  private View.OnLongClickListener startLongClickListener = new ResultLongClickFirstListener(this);

  private View.OnLongClickListener goalLongClickListener = new ResultLongClickSecondListener(this);

  /**
   * 地点(1: 出発地、それ以外: 目的地)の名称と座標をダイアログで表示する。
   */
  boolean showSpotDialog(int spotType) {
    // Nothing is shown when the criteria failed to load. The method returns false in every case.
    if (this.condition != null) {
      Resources resources = getResources();
      GeocodeResult spot;
      String title;
      if (spotType == 1) {
        spot = this.condition.origin;
        title = resources.getString(R.string.app_common_start);
      } else {
        spot = this.condition.destination;
        title = resources.getString(R.string.app_common_description);
      }
      // The message is HTML: the name, then the coordinates in small grey text with six decimals
      // in the default locale. For example, 35.6812362 prints as 35.681236.
      String message = spot.name + "<br><small><font color='#666666'>(" + String.format("%.6f", spot.latitude) + ","
          + String.format("%.6f", spot.longitude) + ")</font></small>";
      // The positive button passes spotType to ResultClickListener and the neutral button passes
      // it to ResultSpotCopyClickListener. The negative button's listener gets only the activity.
      new AlertDialog.Builder(this).setTitle(title).setMessage(Html.fromHtml(message))
          .setPositiveButton(resources.getString(R.string.app_common_change),
              new ResultClickListener(this, spotType))
          .setNeutralButton(resources.getString(R.string.app_common_copy),
              new ResultSpotCopyClickListener(this, spotType))
          .setNegativeButton(resources.getString(R.string.app_common_negative),
              new ResultSpotCancelClickListener(this))
          .show();
    }
    return false;
  }

  /**
   * 地点(1: 出発地、それ以外: 目的地)の名称と座標をクリップボードにコピーする。
   */
  void copySpotToClipboard(int spotType) {
    GeocodeResult spot;
    if (spotType == 1) {
      spot = this.condition.origin;
    } else {
      spot = this.condition.destination;
    }
    String name = spot.name;
    String latitude = String.format("%.6f", spot.latitude);
    String longitude = String.format("%.6f", spot.longitude);
    // The text is the name, the platform line separator, then the coordinates in parentheses, e.g.
    // a name followed on the next line by (35.681236,139.767125).
    String text = name + System.getProperty("line.separator") + "(" + latitude + "," + longitude + ")";
    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData.Item item = new ClipData.Item(text);
    String[] mimeTypes = {"text/plain"};
    // Replaces the primary clip with one plain-text item labelled "data".
    clipboard.setPrimaryClip(new ClipData("data", mimeTypes, item));
  }

  /**
   * 詳細の表示/非表示を切り替える。
   */
  private void setDetailsVisible(boolean isVisible) {
    // Records the state so onSaveInstanceState can keep it across recreation.
    detailsVisible = isVisible;
    int visible = (isVisible ? View.VISIBLE : View.GONE);
    findViewById(R.id.activity_result_text_view_start).setVisibility(visible);
    findViewById(R.id.activity_result_text_view_goal).setVisibility(visible);
    findViewById(R.id.activity_result_option_layout).setVisibility(visible);
    findViewById(R.id.activity_result_line_1).setVisibility(visible);
    findViewById(R.id.activity_result_line_2).setVisibility(visible);
    findViewById(R.id.activity_result_line_3).setVisibility(visible);

    // Only one arrow is shown at a time: up (which hides details) while details are visible, and
    // down (which shows them) while hidden. The null checks cover a menu without either item.
    MenuItem menuUp = menu.findItem(R.id.action_menu_result_up);
    if (menuUp != null) menuUp.setVisible(isVisible);

    MenuItem menuDown = menu.findItem(R.id.action_menu_result_down);
    if (menuDown != null) menuDown.setVisible(!isVisible);
  }

  /**
   * True only when the display height in scaled dp is above 600. Any exception while reading the
   * metrics gives false, so details then start hidden.
   */
  private boolean isLargeScreen() {
    boolean isLarge = false;
    try {
      DisplayMetrics metrics = new DisplayMetrics();

      WindowManager windowManager = (WindowManager) getSystemService(Context
              .WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getMetrics(metrics);

      // scaledDensity includes the user's font scale. For example, 1920 px at 3.0 gives 640 and
      // counts as large, but a larger font setting lowers the value.
      float dpHeight = metrics.heightPixels / metrics.scaledDensity;

      if (600 < dpHeight) {
        isLarge = true;
      }
    } catch (Exception e) {
      isLarge = false;
    }
    return isLarge;
  }

  /**
   * "経路計算結果"ページをWebViewで表示する。
   */
  final void loadResultPage() {
    // Reads every criteria field and both spots, so it needs a non-null condition with origin and
    // destination set.
    int hour = this.condition.hour;
    int minute = this.condition.minute;
    boolean isHighwayAvoided = this.condition.avoidHighways;
    boolean isTollAvoided = this.condition.avoidTolls;
    String startName = this.condition.origin.name;
    double startLatitude = this.condition.origin.latitude;
    double startLongitude = this.condition.origin.longitude;
    String goalName = this.condition.destination.name;
    double goalLatitude = this.condition.destination.latitude;
    double goalLongitude = this.condition.destination.longitude;
    String mapHeight = getMapHeight();

    // The button label is rebuilt on each load, e.g. hour 9 and minute 5 append 09:05.
    Button startTimeBtn = (Button) findViewById(R.id.activity_result_button_start_time);
    startTimeBtn.setText(getString(R.string.activity_result_start_time) + " "
        + String.format("%02d:%02d", hour, minute)
    );


    // The check sum is HashUtil.sha1Hex of the zero-padded hour and minute, the four coordinates
    // as Double.toString text, and the transformed resource string. For example, 9:05 from
    // 35.68,139.76 to 35.66,139.7 hashes "090535.68139.7635.66139.7" followed by that string. The
    // post body uses the same number formatting, so the two must change together.
    String app_common_number = StringTransform.transform(getResources().getString(R.string
        .app_common_number));
    String toHash = String.format("%02d", hour) + String.format("%02d", minute)
        + Double.toString(startLatitude) + Double.toString(startLongitude)
        + Double.toString(goalLatitude) + Double.toString(goalLongitude)
        + app_common_number;
    String checkSum = HashUtil.sha1Hex(toHash);

    // Only the two names go through Uri.encode. Coordinates, the two flags ("true" or "false") and
    // the map height are sent as plain text.
    String postData =
        String.format("Hour=%02d", hour) + String.format("&Minute=%02d", minute)
            + "&StartName=" + Uri.encode(startName)
            + "&StartLat=" + Double.toString(startLatitude)
            + "&StartLng=" + Double.toString(startLongitude)
            + "&GoalName=" + Uri.encode(goalName)
            + "&GoalLat=" + Double.toString(goalLatitude)
            + "&GoalLng=" + Double.toString(goalLongitude)
            + "&AvoidHighways=" + String.valueOf(isHighwayAvoided)
            + "&AvoidTolls=" + String.valueOf(isTollAvoided)
            + "&MapHeight=" + mapHeight
            + "&CheckSum=" + checkSum;

    // 埋め込むWebViewをセット
    WebResultFragment f =
        (WebResultFragment) getFragmentManager().findFragmentByTag("RESULT_WEB_FRAGMENT");
    // The first load adds a fragment under the tag that onResume looks for. Later loads, such as
    // the reload menu item, give the new bytes to the existing fragment and call loadResultUrl.
    if (f == null) {
      WebResultFragment resultWeb =
          WebResultFragment.newInstance(postData.getBytes());
      FragmentTransaction tran = getFragmentManager().beginTransaction();
      tran.add(R.id.result_content, resultWeb, "RESULT_WEB_FRAGMENT");
      tran.commit();
    } else {
      f.postData = postData.getBytes();
      f.loadResultUrl();
    }
  }

  /**
   * 地点(1: 出発地、それ以外: 目的地)を変更する。
   */
  void changeSpot(int spotType) {
    // Uses the same split as the spot dialog: 1 is the origin and any other value is the
    // destination.
    if (spotType == 1) {
      changeStartSpot();
    } else {
      changeGoalSpot();
    }
  }

  /**
   * 地図の表示領域を計算
   */
  private String getMapHeight() {
    // Picks one of three buckets from the scaled-dp height: above 900 gives 500px, above 600 gives
    // 300px, and anything else or any exception gives 200px. For example, 640 dp yields 300px. The
    // 600 threshold matches isLargeScreen.
    String mapHeight = "200px";
    try {
      DisplayMetrics metrics = new DisplayMetrics();

      WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
      windowManager.getDefaultDisplay().getMetrics(metrics);

      float dpHeight = metrics.heightPixels / metrics.scaledDensity;

      if (900 < dpHeight) {
        mapHeight = "500px";
      } else if (600 < dpHeight) {
        mapHeight = "300px";
      } else
        mapHeight = "200px";

    } catch (Exception e) {
      mapHeight = "200px";
    }
    return mapHeight;
  }

  /**
   * Reveals the layout that onResume hid and closes the progress dialog. A second call only sets
   * the root visible again, because progressDialog is cleared to null.
   */
  private void dismissProgress() {
    View activityRoot = findViewById(R.id.activity_result);
    if (activityRoot != null) {
      activityRoot.setVisibility(View.VISIBLE);
    }

    if (progressDialog != null) {
      Dialog dlg = progressDialog.getDialog();
      if (dlg != null) {
        dlg.dismiss();
      }
      progressDialog.dismiss();
    }
    progressDialog = null;
  }

  final void changeStartSpot() {
    {
      // The origin's coordinates become the app-wide default location, and the origin is cleared
      // before spot search opens. If the origin is already null, only the navigation happens. The
      // cleared field stays in condition, which onPause saves as lastCondition.
      AppEnvironment global = (AppEnvironment) getApplication();
      GeocodeResult geocode = this.condition.origin;
      if (geocode != null) {
        // 変更後地点を原点にする。
        global.defaultLatitude = geocode.latitude;
        global.defaultLongitude = geocode.longitude;
        this.condition.origin = null;
      }
    }
    navigator.openSpot();
  }

  final void changeGoalSpot() {
    {
      // Same steps as changeStartSpot but for the destination. The back key and the toolbar home
      // button also take this path.
      AppEnvironment global = (AppEnvironment) getApplication();
      GeocodeResult geocode = this.condition.destination;
      if (geocode != null) {
        // 変更後地点を原点にする。
        global.defaultLatitude = geocode.latitude;
        global.defaultLongitude = geocode.longitude;
        this.condition.destination = null;
      }
    }
    navigator.openSpot();
  }

  @Override
  public final void onAction() {
    // ActionListener callback that ends the loading state started in onResume.
    dismissProgress();
  }

  /*
   * Activity lifecycle callbacks
   * ----------------------------
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_result);

    this.navigator = new MainNavigator(this);

    // 引数の経路計算条件を取得
    Intent intent = getIntent();
    // cond stays null only when there is no intent. Origin and destination are built here, so the
    // null checks pass whenever an intent exists.
    SearchCriteria cond = null;
    if (intent != null) {
      SearchHolder holder = new SearchHolder();
      SearchCriteria search = new SearchCriteria();
      // Missing extras fall back to 00:00, both avoid flags set to true, coordinates of 0 and null
      // names.
      search.hour = intent.getIntExtra("CalculationCondition_Hour", 0);
      search.minute = intent.getIntExtra("CalculationCondition_Minute", 0);
      search.avoidHighways = intent.getBooleanExtra("CalculationCondition_AvoidHighways", true);
      search.avoidTolls = intent.getBooleanExtra("CalculationCondition_AvoidTolls", true);

      GeocodeResult origin = new GeocodeResult();
      origin.name = intent.getStringExtra("CalculationCondition_StartName");
      origin.latitude = intent.getDoubleExtra("CalculationCondition_StartLatitude", 0);
      origin.longitude = intent.getDoubleExtra("CalculationCondition_StartLongitude", 0);
      search.origin = origin;

      GeocodeResult destination = new GeocodeResult();
      destination.name = intent.getStringExtra("CalculationCondition_GoalName");
      destination.latitude = intent.getDoubleExtra("CalculationCondition_GoalLatitude", 0);
      destination.longitude = intent.getDoubleExtra("CalculationCondition_GoalLongitude", 0);
      search.destination = destination;

      holder.search = search;
      if (holder.search != null &&
          holder.search.origin != null &&
          holder.search.destination != null
          ) {
        cond = holder.search;
      }
    }
    this.condition = cond;

    // 経路計算条件が正しくない場合はエラーを表示する
    if (this.condition == null) {
      // Without criteria, only this error dialog is shown and the toolbar, labels, listeners, ad
      // and detailsVisible setup are skipped.
      final String app_common_error = getString(R.string.app_common_error);
      final String error_common_unexpected = getString(R.string
          .error_common_unexpected);
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(app_common_error);
      builder.setMessage(error_common_unexpected);
      builder.setPositiveButton("OK", new ResultDialogClickListener(this));
      builder.create().show();
      return;
    }

    int hour = this.condition.hour;
    int minute = this.condition.minute;
    String startName = this.condition.origin.name;
    String goalName = this.condition.destination.name;

    {
      // Toolbar表示
      Toolbar toolbar = (Toolbar) findViewById(R.id.activity_result_toolbar);
      // The subtitle sums up the search, e.g. "09:05 Tokyo > Shinagawa".
      toolbar.setTitle(R.string.activity_result_title);
      // サブタイトルに検索条件を表示する。
      toolbar.setSubtitle(String.format("%02d:%02d %s > %s", hour, minute, startName, goalName));
      super.setupToolbar(toolbar);
    }

    // 移動地点表示TextViewの制御
    {
      {
        TextView textView = (TextView) findViewById(R.id.activity_result_text_view_start);
        textView.setText(startName);
      }
      {
        TextView textView = (TextView) findViewById(R.id.activity_result_text_view_goal);
        textView.setText(goalName);
      }
    }

    {
      // 経路再探索のための地点変更リスナー登録
      TextView view = (TextView) findViewById(R.id.activity_result_text_view_start);
      // A long press on either label opens the path for changing that spot.
      view.setOnLongClickListener(startLongClickListener);

      view = (TextView) findViewById(R.id.activity_result_text_view_goal);
      view.setOnLongClickListener(goalLongClickListener);


      Button startTimeButton = (Button) findViewById(R.id.activity_result_button_start_time);
      startTimeButton.setOnClickListener(startTimeClickListener);

      Button optionButton = (Button) findViewById(R.id.activity_result_button_option);
      optionButton.setOnClickListener(optionClickListener);
    }

    // AdMob バナー広告表示
    super.loadAdBanner(R.id.activity_result_layout_ad);

    // Saved state wins, so a rotation keeps the user's choice. A fresh start shows details only on
    // large screens. The value is applied later in onCreateOptionsMenu, because the menu does not
    // exist yet.
    if (savedInstanceState != null) { // 画面回転前状態の復帰
      detailsVisible = savedInstanceState.getBoolean("mMenuVisible");
    } else {
      detailsVisible = isLargeScreen();
    }
  }

  /**
   * Activityが目に見える時の処理。
   */
  @Override
  protected void onStart() {
    super.onStart();

    // 画面遷移トラッキング
    AnalyticsTracker.trackScreen(getApplication(), ScreenType.RESULT_SCREEN.toString());
  }

  /**
   * オプションメニューを作成する。
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_result, menu);
    // The menu must be stored before setDetailsVisible runs, because that method reads it.
    this.menu = menu;
    setDetailsVisible(detailsVisible);
    return true;
  }

  /**
   * 結果ページが未表示の場合、プログレスダイアログを表示して読み込む。
   */
  @Override
  protected void onResume() {
    super.onResume();
    // 埋め込むWebViewをセット
    WebResultFragment f =
        (WebResultFragment) getFragmentManager().findFragmentByTag("RESULT_WEB_FRAGMENT");
    // A fragment already under the tag, e.g. one restored after recreation, means the page is
    // loaded, so there is no progress dialog and no reload.
    if (f == null) {
      View activityRoot = findViewById(R.id.activity_result);
      // The root stays invisible until dismissProgress runs from onAction or onPause.
      activityRoot.setVisibility(View.INVISIBLE);

      // プログレスダイアログを開く
      this.progressDialog =
          ProgressFragment.newInstance(
              getString(R.string.dialog_result_loading_progress_title),
              getString(R.string.dialog_result_loading_progress_message)
          );
      this.progressDialog.show(getFragmentManager(), "progress");

      loadResultPage();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    {
      AppEnvironment global = (AppEnvironment) getApplication();
      // Shares the current criteria with the rest of the app, including any spot cleared by a
      // change path.
      global.lastCondition = this.condition;
    }
    // Closing here also makes the root visible again.
    dismissProgress();
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Uses the same key that onCreate reads back.
    outState.putBoolean("mMenuVisible", detailsVisible);
  }

  /**
   * オプションメニューが選択された。
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // With no criteria, every item falls through to the superclass.
    if (this.condition != null) {
      switch (id) {
        case android.R.id.home:
          // Toolbar home acts like the back key: it takes the destination-change path.
          changeGoalSpot();
          return true;
        case R.id.action_menu_result_home:
          // 始点/終点再検索ホームページを開く
          {
            AppEnvironment global = (AppEnvironment) getApplication();
            GeocodeResult geocode = this.condition.origin;
            if (geocode != null) {
              // 変更後地点を出発地点にする。
              global.defaultLatitude = geocode.latitude;
              global.defaultLongitude = geocode.longitude;
              // Unlike the single-spot paths, both spots are cleared, but only when an origin
              // exists.
              this.condition.origin = null;
              this.condition.destination = null;
            }
          }

          this.navigator.openSpot();
          return true;

        // Up hides the details and down shows them. setDetailsVisible also swaps which arrow is
        // visible.
        case R.id.action_menu_result_up:
          setDetailsVisible(false);
          return true;

        case R.id.action_menu_result_down:
          setDetailsVisible(true);
          return true;

        case R.id.action_menu_result_change_start_spot:
          // 始点変更ページを開く
          changeStartSpot();
          return true;
        case R.id.action_menu_result_change_goal_spot:
          // 目的地変更ページを開く
          changeGoalSpot();
          return true;
        case R.id.action_menu_result_reload:
          // 経路を再計算する
          loadResultPage();
          return true;
        case R.id.action_menu_result_goal_info:
          // 目的地の詳細を表示する。
        {
          // Shows a toast when the destination is missing. Otherwise only its coordinates go to
          // openGoalInfo, and the point's name is left unset.
          String errorMessage = getResources().getString(R.string
              .error_map_reverse_geocoding_failure);
          if (this.condition == null) {
            Toast.makeText(getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
            return true;
          }
          if (this.condition.destination == null) {
            Toast.makeText(getApplication(), errorMessage, Toast.LENGTH_SHORT).show();
            return true;
          }
          {
            double goalLongitude = this.condition.destination.longitude;
            double goalLatitude = this.condition.destination.latitude;

            NamedPoint goal = new NamedPoint();
            goal.longitude = goalLongitude;
            goal.latitude = goalLatitude;
            this.navigator.openGoalInfo(goal);
          }
        }
        return true;
      }
    }

    return super.onOptionsItemSelected(item);
  }

  /**
   * ハードウェアキーが押下された。
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean result = true;

    switch (keyCode) {
      case KeyEvent.KEYCODE_BACK:
        // Back does not finish the activity directly. It takes the destination-change path and
        // consumes the key.
        changeGoalSpot();
        break;
      default:
        result = super.onKeyDown(keyCode, event);
        break;
    }

    return result;
  }
}
