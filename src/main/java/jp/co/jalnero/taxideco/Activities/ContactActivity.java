/*
 * Contact screen with three buttons, each wired in onCreate to its own listener built with this
 * activity, and a message field those listeners can reach through the package-visible
 * messageField. The outcome of sending comes back through onContactSent, which only shows a toast.
 * Back and the toolbar home item both leave through MainNavigator.openSpotNewTask, and onStart
 * reports the contact screen to analytics.
 */
package jp.co.jalnero.taxideco.Activities;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.listener.NameCallback;
import jp.co.jalnero.taxideco.locale.AnalyticsTracker;
import jp.co.jalnero.taxideco.locale.ScreenType;
import jp.co.jalnero.taxideco.navigation.MainNavigator;

public class ContactActivity extends BaseActivity implements NameCallback{
    private MainNavigator navigator;

    /**
     * Null until onCreate finds the edit text, so anything reading it must run after onCreate.
     */
    EditText messageField;

    /**
     * All three listeners are created in field initializers, so they already exist when onCreate
     * attaches them to the buttons.
     */
    private View.OnClickListener messageClickListener = new ContactSendClickListener(this);
    private View.OnClickListener marketClickListener = new ContactMarketClickListener(this);
    private View.OnClickListener emailClickListener = new ContactEmailClickListener(this);

    /**
     * A null result means sending failed and shows the common error text. Any other value,
     * including an empty string, shows the thank-you text.
     */
    @Override
    public final void onContactSent(final String result){

        Resources resources = getResources();

        Toast.makeText(this, result == null ? resources.getString(R.string.app_common_error)
                : resources.getString(R.string.activity_contact_message_thank_you), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        this.navigator = new MainNavigator(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_contact_toolbar);
        toolbar.setTitle(R.string.activity_contact_title);
        super.setupToolbar(toolbar);

        findViewById(R.id.activity_contact_button_message).setOnClickListener(this.messageClickListener);
        findViewById(R.id.activity_contact_button_market).setOnClickListener(this.marketClickListener);
        findViewById(R.id.activity_contact_button_email).setOnClickListener(this.emailClickListener);

        this.messageField = (EditText)findViewById(R.id.activity_contact_edit_text_message);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The options menu is inflated from menu_about, the same resource the about screen uses.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the activity is not finished by the default
            // handling.
            navigator.openSpotNewTask();
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                navigator.openSpotNewTask();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the screen becomes visible, so a return to it is tracked again.
        AnalyticsTracker.trackScreen(this.getApplication(), ScreenType.CONTACT_SCREEN.toString());
    }
}
