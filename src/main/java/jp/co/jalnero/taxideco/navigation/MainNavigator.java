/*
 * Starts the screens of the main flow: SpotActivity, ResultActivity and GoalInfoActivity.
 * openResult checks a SearchHolder's criteria before it starts anything. With no criteria it does
 * nothing, and with no origin or destination it goes back to the spot screen instead, so
 * ResultActivity receives only complete start and goal points. All data travels as intent extras
 * whose keys the target activities read.
 */
package jp.co.jalnero.taxideco.navigation;

import android.app.Activity;
import android.content.Intent;

import java.util.Calendar;

import jp.co.jalnero.taxideco.Activities.GoalInfoActivity;
import jp.co.jalnero.taxideco.Activities.ResultActivity;
import jp.co.jalnero.taxideco.Activities.SpotActivity;
import jp.co.jalnero.taxideco.model.NamedPoint;
import jp.co.jalnero.taxideco.model.SearchCriteria;
import jp.co.jalnero.taxideco.model.SearchHolder;

public final class MainNavigator extends ActivityNavigator {
    public MainNavigator(Activity activity) {
        super(activity);
    }

    public final void openSpot() {
        Intent intent = new Intent(activity, SpotActivity.class);
        // 同一インスタンス内で行き来
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public final void openSpotNewTask() {
        Intent intent = new Intent(activity, SpotActivity.class);
        // 同一インスタンス内で行き来
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 新しいtask で立ち上げ直し
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public final void openResult(SearchHolder holder) {
        SearchCriteria criteria = holder.search;
        // With no criteria at all, no screen is started.
        if (criteria == null)
            return;
        // A missing origin or destination sends the caller back to the spot screen to fill it in,
        // rather than on to the result screen.
        if (criteria.origin == null) {
            openSpot();
            return;
        }
        if (criteria.destination == null) {
            openSpot();
            return;
        }
        final Calendar calendar = Calendar.getInstance();
        // A negative hour or minute means "now": with both -1 at 14:05, hour 14 and minute 5 are
        // sent.
        final int hour = criteria.hour < 0 ? calendar.get(Calendar.HOUR_OF_DAY) : criteria.hour;
        final int minute = criteria.minute < 0 ? calendar.get(Calendar.MINUTE) : criteria.minute;
        Intent intent = new Intent(activity, ResultActivity.class);
        intent.putExtra("CalculationCondition_Hour", hour);
        intent.putExtra("CalculationCondition_Minute", minute);
        // Only names and coordinates are copied into the extras, so the result screen receives no
        // other fields of the points.
        intent.putExtra("CalculationCondition_StartName", criteria.origin.name);
        intent.putExtra("CalculationCondition_StartLatitude", criteria.origin.latitude);
        intent.putExtra("CalculationCondition_StartLongitude", criteria.origin.longitude);
        intent.putExtra("CalculationCondition_GoalName", criteria.destination.name);
        intent.putExtra("CalculationCondition_GoalLatitude", criteria.destination.latitude);
        intent.putExtra("CalculationCondition_GoalLongitude", criteria.destination.longitude);
        // Extra keys must match ResultActivity.
        intent.putExtra("CalculationCondition_AvoidHighways", criteria.avoidHighways);
        intent.putExtra("CalculationCondition_AvoidTolls", criteria.avoidTolls);
        activity.startActivity(intent);
    }

    /**
     * Passes only the language and the coordinates; the point's name is not sent.
     */
    public final void openGoalInfo(NamedPoint point) {
        Intent intent = new Intent(activity, GoalInfoActivity.class);
        intent.putExtra("Language", point.language);
        intent.putExtra("Latitude", point.latitude);
        intent.putExtra("Longitude", point.longitude);
        activity.startActivity(intent);
    }
}
