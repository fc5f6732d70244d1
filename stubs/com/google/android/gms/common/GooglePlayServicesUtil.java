// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;

/**
 * Availability check. The stand-in answers as a phone that has Play services installed and up to
 * date does: SUCCESS.
 */
public final class GooglePlayServicesUtil {

    // The codes a user can fix (install, update or enable Play services, or reinstall it).
    private static final int SERVICE_MISSING = 1;
    private static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    private static final int SERVICE_DISABLED = 3;
    private static final int SERVICE_INVALID = 9;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == SERVICE_MISSING
                || errorCode == SERVICE_VERSION_UPDATE_REQUIRED
                || errorCode == SERVICE_DISABLED
                || errorCode == SERVICE_INVALID;
    }

    /**
     * A dialog telling the user how to fix the error, or null when the error is not one the user
     * can fix.
     */
    public static Dialog getErrorDialog(int errorCode, Activity activity, int requestCode) {
        if (!isUserRecoverableError(errorCode)) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle("Google Play services")
                .setMessage("Google Play services is not available (error " + errorCode
                        + "). Install, update or enable it to use this app.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
