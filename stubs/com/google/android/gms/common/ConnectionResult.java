// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common;

/**
 * The outcome of a connection attempt: an error code, SUCCESS when it worked.
 */
public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
