// Stand-in for the crash reporter (which can't be had here), with just the members this app calls.
package com.a.a;

/**
 * The crash reporting kit that the app starts (a.a.a.a.f.a). It holds nothing.
 */
public class a_2 {
}
