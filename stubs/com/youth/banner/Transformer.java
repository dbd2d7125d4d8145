// Stand-in for the banner library (com.youth.banner 1.4, not served here): only the members
// this app calls.
package com.youth.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

/** Page animations for Banner.setBannerAnimation. */
public class Transformer {

    /** The plain slide of the ViewPager. */
    public static final Class<? extends ViewPager.PageTransformer> Default = DefaultTransformer.class;

    public static class DefaultTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
        }
    }
}
