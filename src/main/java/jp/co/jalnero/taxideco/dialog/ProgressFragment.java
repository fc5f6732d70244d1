/*
 * Shows a spinner progress dialog that cannot be cancelled, titled and worded from its arguments.
 * The ProgressDialog lives in a static field, so every instance shares it. onCreateDialog reuses
 * it when present, getDialog returns it, and onDestroy of any instance clears it.
 */
package jp.co.jalnero.taxideco.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;

public final class ProgressFragment extends DialogFragment {

    /**
     * Shared by all instances. Once cleared in onDestroy, the next onCreateDialog builds a fresh
     * dialog from that instance's title and message arguments.
     */
    private static ProgressDialog progressDialog = null;

    public ProgressFragment() {
    }

    public static ProgressFragment newInstance(String title, String progressMessage) {

        ProgressFragment f = new ProgressFragment();

        Bundle arguments = new Bundle();
        arguments.putString("title", title);
        arguments.putString("message", progressMessage);
        f.setArguments(arguments);

        return f;
    }

    @Override
    public Dialog getDialog() {
        return progressDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        if (progressDialog != null) {
            dialog = progressDialog;
        }
        else {
            String title = this.getArguments().getString("title");
            String progressMessage = this.getArguments().getString("message");

            progressDialog = new ProgressDialog(getActivity());

            progressDialog.setTitle(title);
            progressDialog.setMessage(progressMessage);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

            dialog = progressDialog;
        }

        // Back presses and outside taps cannot close the dialog; it goes away only when the code
        // dismisses it.
        setCancelable(false);

        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        progressDialog = null;
    }
}
