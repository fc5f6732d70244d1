/*
 * Drives the route-result screen and the goal-info screen under Robolectric, each run starting on
 * the spot screen with Tokyo Tower long-pressed as the goal. PostWebView intercepts the WebView,
 * so tests can read the form body the screen posts and count page loads; field() parses that body
 * and sha1() rebuilds its CheckSum. The tests cover the progress dialog and error page, the time
 * and option dialogs, map height by screen height, the spot dialogs, each way back to the spot
 * screen, and the goal-info language switch. The shadow's fields are static and reset before every
 * test.
 */
package jp.co.jalnero.taxideco;

import static android.content.DialogInterface.BUTTON_NEUTRAL;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import jp.co.jalnero.taxideco.Activities.GoalInfoActivity;
import jp.co.jalnero.taxideco.Activities.ResultActivity;
import jp.co.jalnero.taxideco.Activities.SpotActivity;
import jp.co.jalnero.taxideco.Globals.AppEnvironment;
import jp.co.jalnero.taxideco.model.SearchCriteria;

/** The result screen and the goal-info screen, reached from the spot screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ResultScreenTest.PostWebView.class)
public class ResultScreenTest {

    static final String GOAL = "4 Chome-2-8 Shibakoen, Minato City, Tokyo";
    /**
     * The four coordinates posted below, start then goal, joined without separators in the same
     * form the checksum hashes them.
     */
    static final String COORDS = "35.689586139.69212235.6586139.7454";
    static final String ERROR_PAGE = "file:///android_asset/Content/InternetCommunicationError.html";

    /** Records what the WebView is asked to post and to load. */
    @Implements(WebView.class)
    public static class PostWebView extends ShadowWebView {
        /**
         * Static so tests can read them without the shadow instance; each holds only the latest
         * call.
         */
        static String url;
        static String body;
        static int loads;

        /**
         * Does not call the real post, so no request leaves the test; only the URL and the body
         * text are kept.
         */
        @Implementation
        protected void postUrl(String u, byte[] data) {
            url = u;
            body = new String(data);
        }

        @Override
        @Implementation
        protected void loadUrl(String u) {
            // Counts before passing the call on, so the error test can tell whether the error page
            // was loaded a second time.
            loads++;
            super.loadUrl(u);
        }
    }

    @Before
    public void setUp() {
        AppRunner.startServer();
        // Otherwise the previous test's post and load count would carry over into field() and the
        // assertions.
        PostWebView.url = PostWebView.body = null;
        PostWebView.loads = 0;
    }

    /** Spot screen: the current location as start, Tokyo Tower (long press) as goal. */
    private static ResultActivity result() {
        SpotActivity spot = AppRunner.spotScreen(0);
        // Tapping the current-location info window takes it as the start before the goal is
        // chosen.
        AppRunner.map(spot, "SPOT_MAP_FRAGMENT").tapInfoWindow();
        return goal(spot);
    }

    /** Long-presses Tokyo Tower and confirms it as the goal. */
    private static ResultActivity goal(SpotActivity spot) {
        GoogleMap map = AppRunner.map(spot, "SPOT_MAP_FRAGMENT");
        map.longPress(new LatLng(35.6586, 139.7454));
        // Polls until an info-window marker exists and its c() equals GOAL, so the tap below
        // confirms that marker.
        AppRunner.await(() -> map.getInfoWindowMarker() != null
                && GOAL.equals(map.getInfoWindowMarker().c()));
        map.tapInfoWindow();
        return leave(spot);
    }

    /** Pauses the screen as Android does when another one comes up, then follows it. */
    private static <T extends Activity> T leave(Activity a) {
        // The pause runs first, so whatever the screen does on pausing has happened before
        // AppRunner.follow picks up the activity it started.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        return AppRunner.follow(a);
    }

    private static String field(String name) {
        // Matches the name followed by "=", so "Hour" cannot match a longer field name; returns
        // the value still URL-encoded, or null when the field is absent.
        for (String pair : PostWebView.body.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    private static String sha1(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"));
        // Signum 1 keeps the digest positive, and %040x restores the leading zeros BigInteger
        // drops, giving all 40 hex digits.
        return String.format("%040x", new BigInteger(1, d));
    }

    private static AppEnvironment env() {
        return (AppEnvironment) RuntimeEnvironment.getApplication();
    }

    @Test
    public void resultPostsRouteBehindProgressAndShowsPage() throws Exception {
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm");
        String before = hhmm.format(new Date());
        ResultActivity r = result();
        String now = field("Hour") + ":" + field("Minute");
        // The clock may tick over between reading before and the post, so either minute is
        // accepted.
        assertTrue(now.equals(before) || now.equals(hhmm.format(new Date())));
        Toolbar bar = r.findViewById(R.id.activity_result_toolbar);
        assertEquals(now + " Current location > " + GOAL, bar.getSubtitle());

        // The showing progress dialog and the invisible root show the page is still loading after
        // the post.
        Dialog progress = ShadowDialog.getLatestDialog();
        View root = r.findViewById(R.id.activity_result);
        assertTrue(progress.isShowing());
        assertEquals(View.INVISIBLE, root.getVisibility());
        assertEquals("https://jp.fare-search.example/en/builtin/result", PostWebView.url);
        // CheckSum is the SHA-1 of the time without its colon, then the coordinates, then "0000";
        // at 07:05 it hashes "0705" + COORDS + "0000". Spaces and the comma in the names are
        // percent-encoded.
        assertEquals("Hour=" + field("Hour") + "&Minute=" + field("Minute")
                + "&StartName=Current%20location&StartLat=35.689586&StartLng=139.692122"
                + "&GoalName=4%20Chome-2-8%20Shibakoen%2C%20Minato%20City%2C%20Tokyo"
                + "&GoalLat=35.6586&GoalLng=139.7454&AvoidHighways=true&AvoidTolls=true&MapHeight=200px"
                + "&CheckSum=" + sha1(now.replace(":", "") + COORDS + "0000"), PostWebView.body);

        WebView web = r.findViewById(R.id.fragment_result_web_view_content);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, PostWebView.url);
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, root.getVisibility());

        // A host-lookup failure on the posted page loads the bundled error page in its place.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "lookup", PostWebView.url);
        assertEquals(ERROR_PAGE, shadowOf(web).getLastLoadedUrl());
        client.onReceivedError(web, WebViewClient.ERROR_FILE_NOT_FOUND, "missing", ERROR_PAGE);
        // A failure reported for the error page itself loads nothing more, so the single counted
        // load is the error page.
        assertEquals(1, PostWebView.loads);
    }

    @Test
    public void timeAndOptionsReloadWithNewValues() throws Exception {
        ResultActivity r = result();
        r.findViewById(R.id.activity_result_button_start_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Picking 7:05 and confirming reposts with a zero-padded Hour and Minute and a checksum
        // built on "0705".
        time.updateTime(7, 5);
        time.getButton(BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        assertEquals("07", field("Hour"));
        assertEquals("05", field("Minute"));
        assertEquals(sha1("0705" + COORDS + "0000"), field("CheckSum"));
        assertEquals("Start time 07:05",
                ((TextView) r.findViewById(R.id.activity_result_button_start_time)).getText());

        r.findViewById(R.id.activity_result_button_option).performClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        AppRunner.idle();
        // Toggling the first option turns AvoidHighways to false and leaves AvoidTolls true. The
        // checksum is unchanged, so the options are not part of what it hashes.
        shadowOf(options).clickOnItem(0);
        options.getButton(BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        assertEquals("false", field("AvoidHighways"));
        assertEquals("true", field("AvoidTolls"));
        assertEquals(sha1("0705" + COORDS + "0000"), field("CheckSum"));

        // a new goal keeps the time and options chosen
        shadowOf(r).clickMenuItem(R.id.action_menu_result_change_goal_spot);
        // leave(r) follows to the spot screen and goal() picks Tokyo Tower again; the post checked
        // below comes from the new result screen.
        goal(leave(r));
        assertEquals("07", field("Hour"));
        assertEquals("05", field("Minute"));
        assertEquals("false", field("AvoidHighways"));
        assertEquals("true", field("AvoidTolls"));
    }

    @Test
    public void mapHeightAndDetailsFollowScreenHeight() {
        // 601dp is just above the 600dp step, so the first post already asks for 300px.
        RuntimeEnvironment.setQualifiers("+h601dp");
        ResultActivity r = result();
        assertEquals("300px", field("MapHeight"));
        Menu menu = ((Toolbar) r.findViewById(R.id.activity_result_toolbar)).getMenu();
        View start = r.findViewById(R.id.activity_result_text_view_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        // The up item hides the start line and swaps itself for the down item, which shows the
        // line again.
        shadowOf(r).clickMenuItem(R.id.action_menu_result_up);
        assertEquals(View.GONE, start.getVisibility());
        assertTrue(menu.findItem(R.id.action_menu_result_down).isVisible());
        assertFalse(menu.findItem(R.id.action_menu_result_up).isVisible());
        shadowOf(r).clickMenuItem(R.id.action_menu_result_down);
        assertEquals(View.VISIBLE, start.getVisibility());

        // Boundary cases for the height steps: up to 600dp gives 200px, 601 to 900dp gives 300px
        // and 901dp gives 500px. A reload posts each value again.
        String[][] heights = {{"+h600dp", "200px"}, {"+h900dp", "300px"}, {"+h901dp", "500px"}};
        for (String[] h : heights) {
            RuntimeEnvironment.setQualifiers(h[0]);
            shadowOf(r).clickMenuItem(R.id.action_menu_result_reload);
            AppRunner.idle();
            // The qualifier is used as the failure message, so a failure names the height that
            // went wrong.
            assertEquals(h[0], h[1], field("MapHeight"));
        }
    }

    @Test
    public void spotDialogCopiesStartAndChangesGoal() {
        ResultActivity r = result();
        r.findViewById(R.id.activity_result_text_view_start).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog shows the name and the coordinates to six decimals. Its neutral button copies
        // that text to the clipboard and starts no screen.
        assertEquals("Current location\n(35.689586,139.692122)", shadowOf(dialog).getMessage().toString());
        dialog.getButton(BUTTON_NEUTRAL).performClick();
        AppRunner.idle();
        ClipboardManager clip = r.getSystemService(ClipboardManager.class);
        assertEquals("Current location\n(35.689586,139.692122)",
                clip.getPrimaryClip().getItemAt(0).getText());
        assertNull(shadowOf(r).getNextStartedActivity());

        r.findViewById(R.id.activity_result_text_view_goal).performLongClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(GOAL + "\n(35.658600,139.745400)", shadowOf(dialog).getMessage().toString());
        // The goal dialog's positive button returns to a spot screen titled Select goal, with its
        // map's a().target at the old goal and the start still kept in lastCondition.
        dialog.getButton(BUTTON_POSITIVE).performClick();
        AppRunner.idle();
        SpotActivity spot = leave(r);
        assertEquals("Select goal", ((Toolbar) spot.findViewById(
                R.id.activity_spot_content_main_toolbar)).getTitle());
        assertEquals(new LatLng(35.6586, 139.7454), AppRunner.map(spot, "SPOT_MAP_FRAGMENT").a().target);
        assertEquals("Current location", env().lastCondition.origin.name);
    }

    @Test
    public void menuAndBackReturnToSpotScreen() {
        // One intent builds a fresh result screen for each case, so every menu item and the back
        // key start from the same route.
        Intent route = result().getIntent();
        // item, then: default latitude, origin kept, destination kept
        Object[][] cases = {
                {R.id.action_menu_result_home, 35.689586, false, false},
                {R.id.action_menu_result_change_start_spot, 35.689586, false, true},
                {R.id.action_menu_result_change_goal_spot, 35.6586, true, false},
                {KeyEvent.KEYCODE_BACK, 35.6586, true, false}};
        for (Object[] c : cases) {
            ResultActivity r = Robolectric.buildActivity(ResultActivity.class, route).setup().get();
            // Back goes straight to onKeyDown; every other case is a menu item.
            if ((int) c[0] == KeyEvent.KEYCODE_BACK) {
                r.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            } else {
                shadowOf(r).clickMenuItem((int) c[0]);
            }
            // Paused as leave() does, so whatever the screen does on pausing is done before the
            // started activity and env() are checked.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(r);
            assertEquals(SpotActivity.class.getName(),
                    shadowOf(r).getNextStartedActivity().getComponent().getClassName());
            SearchCriteria kept = env().lastCondition;
            // Home and change-start leave defaultLatitude at the start's 35.689586; change-goal
            // and back set the goal's 35.6586. c[0] names the failing case.
            assertEquals(c[0].toString(), (double) c[1], env().defaultLatitude, 1e-9);
            assertEquals(c[2], kept.origin != null);
            assertEquals(c[3], kept.destination != null);
        }
    }

    @Test
    public void goalInfoShowsAddressInBothLanguagesAndGoesHome() {
        ResultActivity r = result();
        shadowOf(r).clickMenuItem(R.id.action_menu_result_goal_info);
        GoalInfoActivity info = leave(r);
        GoogleMap map = AppRunner.map(info, "FAVORITE_GOAL_INFO_MAP_FRAGMENT");
        LatLng goal = new LatLng(35.6586, 139.7454);
        assertEquals(goal, map.getMarkers().get(0).b());
        assertEquals(goal, map.a().target);

        TextView address = info.findViewById(R.id.activity_goal_info_address);
        TextView comment = info.findViewById(R.id.activity_goal_info_comment);
        TextView language = info.findViewById(R.id.activity_goal_info_button_setting_lang);
        // Awaited because the address does not appear at once. In English the button offers 日本語,
        // and each tap swaps the address, note and label to the other language and back.
        AppRunner.await(() -> GOAL.contentEquals(address.getText()));
        assertEquals(info.getString(R.string.activity_goal_info_comment_en), comment.getText());
        assertEquals("日本語", language.getText());
        assertEquals(View.VISIBLE, language.getVisibility());

        language.performClick();
        AppRunner.await(() -> "東京都港区芝公園4丁目2-8".contentEquals(address.getText()));
        assertEquals(info.getString(R.string.activity_goal_info_comment_ja), comment.getText());
        assertEquals("English", language.getText());
        language.performClick();
        AppRunner.await(() -> GOAL.contentEquals(address.getText()));

        // Home from goal info opens the spot screen at the default location and clears both origin
        // and destination.
        shadowOf(info).clickMenuItem(R.id.action_menu_goal_info_home);
        SpotActivity spot = AppRunner.follow(info);
        assertEquals(new LatLng(35.689586, 139.692122), AppRunner.map(spot, "SPOT_MAP_FRAGMENT").a().target);
        assertNull(env().lastCondition.origin);
        assertNull(env().lastCondition.destination);
    }
}
