/*
 * Lists the search history stored for the current country code and lets the user delete entries.
 * onCreate reads rows through SearchHistoryDao and fills two parallel lists: historyRows, the
 * display maps passed to the adapter, and historyItems, the HistoryEntry objects in the same
 * order. Each single or bulk delete opens and closes its own DatabaseManager, and a bulk delete
 * restarts the screen to rebuild the list. The back key and toolbar home both open the spot screen
 * in a new task.
 */
package jp.co.jalnero.taxideco.Activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.adapter.ListImageButtonAdapter;
import jp.co.jalnero.taxideco.database.DatabaseManager;
import jp.co.jalnero.taxideco.database.SearchHistoryDao;
import jp.co.jalnero.taxideco.model.HistoryEntry;
import jp.co.jalnero.taxideco.locale.AnalyticsTracker;
import jp.co.jalnero.taxideco.locale.LanguageSettings;
import jp.co.jalnero.taxideco.locale.ScreenType;
import jp.co.jalnero.taxideco.navigation.MainNavigator;
import jp.co.jalnero.taxideco.navigation.SearchHistoryNavigator;

public class SearchHistoryActivity extends BaseActivity {
    SearchHistoryNavigator historyNavigator;

    /**
     * historyItems and historyRows are index-aligned: row i displays entry i.
     */
    List historyItems;

    List historyRows;

    private MainNavigator navigator;

    /**
     * Attached to the delete button at the end of onCreate.
     */
    private View.OnClickListener deleteListener = new SearchHistoryDeleteClickListener(this);

    /**
     * 現在の国の履歴を1件削除する。
     */
    void deleteHistory(long timestamp) {
        // Removes only the entry that matches both the current country and the timestamp. The
        // displayed list is not rebuilt here.
        String country = new LanguageSettings(this).getCountryCode();
        DatabaseManager db = new DatabaseManager(this);
        db.open();
        new SearchHistoryDao(db.database).deleteEntry(country, timestamp);
        db.close();
    }

    /**
     * 現在の国の履歴をすべて削除して、表示を更新する。
     */
    void deleteAllHistory() {
        // The database is closed before navigating, so the reopened screen reads the state after
        // the delete.
        String country = new LanguageSettings(this).getCountryCode();
        DatabaseManager db = new DatabaseManager(this);
        db.open();
        new SearchHistoryDao(db.database).deleteByCountry(country);
        db.close();
        // The screen is opened again, so it lists what is left.
        this.historyNavigator.openSearchHistory();
        // Finishes this instance so that only the reopened screen remains.
        finish();
    }


    /*******************************************************************
     *
     *  ライフサイクルコールバック関数
     *
     *******************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_history);

        this.navigator = new MainNavigator(this);
        this.historyNavigator = new SearchHistoryNavigator(this);

        // Toolbar表示
        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_search_history_toolbar);
        toolbar.setTitle(R.string.activity_search_history_title);
        super.setupToolbar(toolbar);

        ListView list = (ListView) findViewById(R.id.activity_search_history_list_view);

        historyItems = new ArrayList();
        historyRows = new ArrayList();

        final ListImageButtonAdapter adapter;
        {
            // リスト表示をするための追加行と対応するViewの定義。
            final String[] FROM = new String[] {
                    "Value",
                    "DateTime"
            };
            // FROM and TO pair up by index: "Value" fills value1 and "DateTime" fills value2. The
            // map keys put below must match these strings.
            final int[] TO = new int[] {
                    R.id.list_image_button_item2_value1,
                    R.id.list_image_button_item2_value2
            };

            // historyRows is passed to the adapter while still empty. The rows are added to this
            // same list further down.
            adapter = new ListImageButtonAdapter(
                    this,
                    historyRows,
                    FROM,
                    TO
            );
        }

        {
            AdapterView.OnItemClickListener l = new SearchHistoryItemClickListener(this, adapter);
            list.setOnItemClickListener(l);
        }

        list.setAdapter(adapter);

        historyRows.clear();
        historyItems.clear();
        String country = new LanguageSettings(this).getCountryCode();

        SearchHistoryDao dao;
        DatabaseManager db;
        {
            // データベース生成
            db = new DatabaseManager(this);
            db.open();
            dao = new SearchHistoryDao(db.database);
        }

        // Reads only the current country's history, with 0 and maxHistoryCount as the range
        // arguments.
        Cursor cs =
                dao.queryHistory(
                        country,
                        0,
                        SearchHistoryDao.maxHistoryCount);
        // Steps through getCount rows from the first one. An empty cursor gives zero iterations.
        cs.moveToFirst();
        int cnt = cs.getCount();
        for(int i = 0 ; i < cnt; i++){
            // 一覧を作成する。
            HistoryEntry item = SearchHistoryDao.fromCursor(cs);

            Map m = new HashMap();
            m.put("Value", item.value);
            // The timestamp is read as milliseconds since the epoch and formatted at MEDIUM date
            // and time in the device locale.
            DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM,
                    Locale.getDefault()
            );
            // タイムスタンプ文字列生成
            String dateTime = df.format(new Date(item.timestamp));
            m.put("DateTime", dateTime);

            historyRows.add(m);
            historyItems.add(item);

            cs.moveToNext();
        }
        // The cursor is closed before its database.
        cs.close();

        db.close();

        Button btn = (Button) findViewById(R.id.activity_search_history_delete_button);
        btn.setOnClickListener(deleteListener);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_search_history, menu);
        return true;
    }

    /**
     * このActivityが目に見える時の処理。
     */
    @Override
    protected void onStart() {
        super.onStart();

        // 画面遷移トラッキング
        AnalyticsTracker.trackScreen(getApplication(),ScreenType.SEARCH_HISTORY_SCREEN.toString
                ());

        {
            // 現在の言語・地域名を表示する。
            LanguageSettings language = new LanguageSettings(this);
            // The country name title is set on every onStart, not just at creation.
            String list_title = language.getCountryName();
            TextView view = (TextView) findViewById(R.id.activity_search_history_list_title);
            view.setText(list_title);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Toolbar home does the same as the back key.
                this.navigator.openSpotNewTask();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                navigator.openSpotNewTask();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }
}
