// Stand-in for the banner library (com.youth.banner 1.4, not served here): only the members
// this app calls.
package com.youth.banner;

public class BannerConfig {
    /** Banner style: a row of dots, one per image. */
    public static final int CIRCLE_INDICATOR = 1;
    /** Indicator gravity: at the right. */
    public static final int RIGHT = 7;
}
