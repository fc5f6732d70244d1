package jp.co.jalnero.taxideco.Activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v7.widget.SearchView;
import android.view.View;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.spot.SpotAddressListFragment;

/**
 * On submit, the address list for the query replaces the main content and the sub panel hides.
 */
class SpotSearchQueryListener implements SearchView.OnQueryTextListener {

    final Activity activity;
    final int contentId;
    final int subPanelId;

    SpotSearchQueryListener(SpotActivity activity) {
        this(activity, R.id.activity_spot_content_main, R.id.activity_spot_content_sub);
    }

    SpotSearchQueryListener(Activity activity, int contentId, int subPanelId) {
        this.activity = activity;
        this.contentId = contentId;
        this.subPanelId = subPanelId;
    }

    /**
     * Puts a list on the back stack in place of the main content. An address or history list
     * already shown is popped first, so only one list is ever stacked over the map.
     */
    static void showList(Activity activity, int contentId, int subPanelId, Fragment list, String tag) {
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag("SPOT_ADDRESS_FRAGMENT") != null
                || manager.findFragmentByTag("SPOT_HISTORY_FRAGMENT") != null) {
            manager.popBackStack();
        }
        manager.beginTransaction()
                .replace(contentId, list, tag)
                .addToBackStack(null)
                .commit();
        activity.findViewById(subPanelId).setVisibility(View.GONE);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        showList(activity, contentId, subPanelId, SpotAddressListFragment.newInstance(query),
                "SPOT_ADDRESS_FRAGMENT");
        return false;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        return false;
    }
}
