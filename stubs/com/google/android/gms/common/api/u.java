// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.SparseArray;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.qc;

/**
 * A headless fragment that ties auto-managed clients to an activity's lifecycle: each client is
 * kept under its id in a, and a loader under the same id connects it while the activity is
 * started and disconnects it when the loader is reset.
 */
public class u extends Fragment implements LoaderManager.LoaderCallbacks<ConnectionResult> {

    private static final String TAG = "GmsSupportLifecycleFragment";

    /** The managed clients by id. */
    public final SparseArray<w> a = new SparseArray<>();

    /** The lifecycle fragment of the activity, added to it on first use. */
    public static u a(FragmentActivity activity) {
        qc.a(activity, "Null activity is not permitted.");
        FragmentManager manager = activity.getSupportFragmentManager();
        u fragment = (u) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new u();
            manager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** The client kept under this id, or null. */
    public v a(int clientId) {
        return a.get(clientId);
    }

    @Override
    public Loader<ConnectionResult> onCreateLoader(int id, Bundle args) {
        w entry = a.get(id);
        return new ClientLoader(getActivity(), entry != null ? entry.a : null);
    }

    @Override
    public void onLoadFinished(Loader<ConnectionResult> loader, ConnectionResult result) {
        if (result == null || result.getErrorCode() == ConnectionResult.SUCCESS) {
            return;
        }
        w entry = a.get(loader.getId());
        if (entry != null && entry.b != null) {
            entry.b.a(result);
        }
    }

    @Override
    public void onLoaderReset(Loader<ConnectionResult> loader) {
    }

    /** Connects its client while started; the stand-in connection always succeeds. */
    static final class ClientLoader extends Loader<ConnectionResult> {

        private final e client;

        ClientLoader(Context context, e client) {
            super(context);
            this.client = client;
        }

        @Override
        protected void onStartLoading() {
            if (client != null) {
                client.a();
            }
            deliverResult(new ConnectionResult(ConnectionResult.SUCCESS));
        }

        @Override
        protected void onReset() {
            if (client != null) {
                client.b();
            }
        }
    }
}
