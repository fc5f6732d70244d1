// Stand-in for Google Play services (which can't be had here), with just the members this app calls.
package com.google.android.gms.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * A marker annotation on internal classes (ll carries it); it has no effect.
 */
@Target(ElementType.TYPE)
public @interface ic {
}
