/*
 * Shows the fragment_init layout; it is inflated without being attached, because the fragment
 * manager adds the returned view to the container itself.
 */
package jp.co.jalnero.taxideco.spot;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.co.jalnero.taxideco.R;

public final class InitFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View ret = inflater.inflate(R.layout.fragment_init, container, false);

        return ret;
    }
}
