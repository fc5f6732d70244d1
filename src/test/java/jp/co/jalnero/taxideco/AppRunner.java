package jp.co.jalnero.taxideco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;

import jp.co.jalnero.taxideco.Activities.InitActivity;
import jp.co.jalnero.taxideco.Activities.SpotActivity;
import standin.StandInServer;

/**
 * Runs the app as the launcher and the user would: starts InitActivity, follows each activity
 * that a screen starts, and waits for background tasks.
 */
public final class AppRunner {

    private AppRunner() {
    }

    /** Starts the launcher activity and returns the screen it opens. */
    public static Activity launch() {
        return follow(Robolectric.buildActivity(InitActivity.class).setup().get());
    }

    /** Builds and resumes the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent().getClassName());
            T next = (T) Robolectric.buildActivity(type, intent).setup().get();
            idle();
            return next;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** First start: picks the country in the list (its index in the settings' country values). */
    public static <T extends Activity> T chooseCountry(Activity countryList, int index) {
        ListView list = countryList.findViewById(android.R.id.list);
        list.performItemClick(list.getChildAt(index), index, index);
        return follow(countryList);
    }

    /**
     * First start with the country at that index of the settings' country values (jp, hk, mo, sg,
     * tw, th): the spot screen, its location fetched and the map shown.
     */
    public static SpotActivity spotScreen(int countryIndex) {
        SpotActivity spot = chooseCountry(launch(), countryIndex);
        idle();
        return spot;
    }

    /** The map of the map fragment with that tag (SPOT_MAP_FRAGMENT on the spot screens). */
    public static GoogleMap map(Activity activity, String tag) {
        return ((MapFragment) activity.getFragmentManager().findFragmentByTag(tag)).a();
    }

    /** Starts the stand-in of the geocoding and app services (once per JVM). */
    public static void startServer() {
        StandInServer.start();
    }

    /** Delivers what is due on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (background tasks run on real threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
