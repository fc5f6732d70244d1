package jp.co.jalnero.taxideco.Activities;

import android.app.Activity;
import android.view.View;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.spot.SpotHistoryFragment;

/**
 * Search icon tapped: the search history list replaces the main content. On the spot screen the
 * drawer indicator turns off, so home closes the list.
 */
class SpotHistoryClickListener implements View.OnClickListener {

    final Activity activity;
    final int contentId;
    final int subPanelId;

    SpotHistoryClickListener(SpotActivity activity) {
        this(activity, R.id.activity_spot_content_main, R.id.activity_spot_content_sub);
    }

    SpotHistoryClickListener(Activity activity, int contentId, int subPanelId) {
        this.activity = activity;
        this.contentId = contentId;
        this.subPanelId = subPanelId;
    }

    @Override
    public final void onClick(View view) {
        SpotSearchQueryListener.showList(activity, contentId, subPanelId,
                SpotHistoryFragment.newInstance(), "SPOT_HISTORY_FRAGMENT");
        if (activity instanceof SpotActivity) {
            ((SpotActivity) activity).drawerToggle.setDrawerIndicatorEnabled(false);
        }
    }
}
