package me.jessyan.autosize;

import android.app.Activity;

/**
 * Stand-in for the AndroidAutoSize library (not served here): only the member this app calls.
 */
public final class AutoSize {

    private AutoSize() {
    }

    /**
     * The app calls this before building a dialog so that the dialog is sized like the rest of
     * the screen. This app does not configure a design width (no AutoSize meta-data in the
     * manifest), so every screen keeps the device's own density; keeping it here as well is what
     * gives the dialog the same scale as the screen behind it. Nothing is changed.
     */
    public static void autoConvertDensity(Activity activity, float sizeInDp, boolean isBaseOnWidth) {
    }
}
