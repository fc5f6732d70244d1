/*
 * Asks the user to name a favorite spot in an alert dialog that holds a text field. newInstance
 * stores the spot index in the arguments. onCreateDialog inflates the field and wires the positive
 * button to pass the index and the typed name to callback, and the negative button to dismiss. The
 * dialog is dismissed whenever the fragment pauses.
 */
package jp.co.jalnero.taxideco.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.listener.PageLoadListener;

public final class FavoriteInputDialog extends DialogFragment {

    /**
     * Receives onNameEntered from the positive button. It starts as null, so the caller must set
     * it before the user can confirm.
     */
    public PageLoadListener callback = null;

    /**
     * Assigned in onCreateDialog and read by PositiveClickListener when the positive button is
     * clicked.
     */
    EditText editText;

    public FavoriteInputDialog() {
    }

    /**
     * The index goes into the arguments Bundle, which the fragment manager keeps when it recreates
     * the fragment. callback is not kept.
     */
    public static FavoriteInputDialog newInstance(int spotIndex) {

        FavoriteInputDialog f = new FavoriteInputDialog();

        Bundle arguments = new Bundle();
        arguments.putInt("position", spotIndex);
        f.setArguments(arguments);

        return f;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Relies on the arguments set by newInstance; the no-argument constructor alone leaves
        // getArguments null.
        int position = this.getArguments().getInt("position");

        Resources resources = getResources();

        String positive = resources.getString(R.string.dialog_favorite_text_positive);
        String negative = resources.getString(R.string.dialog_favorite_text_negative);

        // アラートダイアログを生成
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // EditText
        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View  root = inflater.inflate(R.layout.dialog_favorite_input, null, false);
        editText = (EditText)root.findViewById(R.id.dialog_favorite_edit_text);
        builder.setView(root);

        // メッセージ設定
        builder.setMessage(null);

        // リスナー登録
        builder.setPositiveButton(positive, new PositiveClickListener(this, position));
        builder.setNegativeButton(negative, new CancelClickListener(this));

        // アラートダイアログのインスタンスを生成
        AlertDialog dialog = builder.create();

        return dialog;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // For a dialog fragment, onCreateDialog runs before this, so editText is already set. The
        // field takes focus and the keyboard is requested as visible when the window opens.
        if (editText != null) {
            editText.requestFocus();

            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing on every pause means the dialog is not restored after the screen goes to the
        // background or the activity is recreated.
        dismiss();
    }
}
