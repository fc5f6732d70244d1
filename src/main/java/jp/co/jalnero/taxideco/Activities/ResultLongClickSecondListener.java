package jp.co.jalnero.taxideco.Activities;

/**
 * A long press on the goal shows its spot dialog.
 */
final class ResultLongClickSecondListener extends ResultLongClickFirstListener {

    ResultLongClickSecondListener(ResultActivity activity) {
        super(activity, 2);
    }
}
