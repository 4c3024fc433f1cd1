// Stand-in for the MaterialViewPager library (com.github.florent37.materialviewpager), which no registry
// serves: registering a scroll view is accepted and does nothing, so pages scroll as plain views.
package com.github.florent37.materialviewpager;

import android.app.Activity;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

/**
 * Does nothing; the library links the scroll to its animated header.
 */
public class MaterialViewPagerHelper {

    private MaterialViewPagerHelper() {
    }

    /**
     * There is no animated pager header here, so nothing reacts to the scroll view. The callbacks
     * are never called; the only caller passes null.
     */
    public static void registerScrollView(Activity activity, ObservableScrollView scrollView, Object callbacks) {
    }
}
