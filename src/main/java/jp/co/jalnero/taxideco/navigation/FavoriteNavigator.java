/*
 * Starts the favourites screens from the held activity: the list, the edit screen for one slot,
 * and the details screen. Edit and details receive the slot in the "Position" extra, and edit also
 * receives "Name". The target activities must read the same keys.
 */
package jp.co.jalnero.taxideco.navigation;

import android.app.Activity;
import android.content.Intent;

import jp.co.jalnero.taxideco.Activities.FavoriteActivity;
import jp.co.jalnero.taxideco.Activities.FavoriteDetailsActivity;
import jp.co.jalnero.taxideco.Activities.FavoriteEditSpotActivity;
import jp.co.jalnero.taxideco.model.NamedId;

public final class FavoriteNavigator extends ActivityNavigator {
    public FavoriteNavigator(Activity activity) {
        super(activity);
    }

    public final void openFavorites(boolean shiftTask) {
        Intent intent = new Intent(activity, FavoriteActivity.class);
        if (shiftTask) {
            // If FavoriteActivity is already in the task, the activities above it are finished and
            // it is brought forward instead of a second copy being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        activity.startActivity(intent);
    }

    public final void openFavoriteEdit(NamedId namedId) {
        Intent intent = new Intent(activity, FavoriteEditSpotActivity.class);
        intent.putExtra("Name", namedId.label);
        intent.putExtra("Position", namedId.id);
        activity.startActivity(intent);
    }

    public final void openFavoriteDetails(int position) {
        Intent intent = new Intent(activity, FavoriteDetailsActivity.class);
        intent.putExtra("Position", position);
        activity.startActivity(intent);
    }
}
