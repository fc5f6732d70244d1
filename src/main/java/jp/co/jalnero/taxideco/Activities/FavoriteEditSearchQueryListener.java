/*
 * The spot screen's search submit, aimed at the favourite editor's own main content and sub panel
 * ids, so results show in that layout.
 */
package jp.co.jalnero.taxideco.Activities;

import jp.co.jalnero.taxideco.R;

final class FavoriteEditSearchQueryListener extends SpotSearchQueryListener {

    FavoriteEditSearchQueryListener(FavoriteEditSpotActivity activity) {
        super(activity, R.id.activity_favorite_edit_spot_content_main,
                R.id.activity_favorite_edit_spot_content_sub);
    }
}
