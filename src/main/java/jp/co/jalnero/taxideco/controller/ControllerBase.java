/*
 * Holds the activity that the controller subclasses use to reach its fragment manager.
 */
package jp.co.jalnero.taxideco.controller;

import android.app.Activity;

public abstract class ControllerBase {

    public Activity activity;

    public ControllerBase(Activity activity)
    {
        this.activity = activity;
    }
}
