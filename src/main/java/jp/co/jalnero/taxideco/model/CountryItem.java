/*
 * A country list row: a flag drawable and a display name, shown by CountryAdapter.
 */
package jp.co.jalnero.taxideco.model;

import android.graphics.drawable.Drawable;

public final class CountryItem {
    public Drawable flag;
    public String name;
}
