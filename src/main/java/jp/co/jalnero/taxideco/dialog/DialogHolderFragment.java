package jp.co.jalnero.taxideco.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Wraps a Dialog built elsewhere; set dialog before showing, because onCreateDialog hands it back
 * unchanged.
 */
public final class DialogHolderFragment extends DialogFragment {

    public Dialog dialog = null;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the fragment manager, the holder has no dialog left to show.
        if (dialog == null) {
            setShowsDialog(false);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // Cleared so the destroyed fragment no longer holds the dialog.
        dialog = null;

        super.onDestroy();
    }
}
