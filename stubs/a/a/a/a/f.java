// Stand-in for the crash reporter (which can't be had here), with just the members this app calls.
package a.a.a.a;

import android.content.Context;
import android.util.Log;

import com.a.a.a_2;

/**
 * Starts crash reporting. The stand-in reports nothing: it records that it was started.
 */
public final class f {

    private static final String TAG = "CrashReporting";

    /** True once a(...) has run in this process. */
    public static volatile boolean started;

    private f() {
    }

    /** Starts crash reporting for the app with the given kits. */
    public static void a(Context context, a_2... kits) {
        if (context == null) {
            throw new NullPointerException("Context must not be null");
        }
        started = true;
        Log.i(TAG, "crash reporting started (stand-in, " + kits.length + " kit(s)); nothing is sent");
    }
}
