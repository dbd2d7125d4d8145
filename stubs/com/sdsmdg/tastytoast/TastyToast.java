package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

/**
 * Stand-in for the TastyToast library (not served here): only the members this app calls.
 * The message is shown as a plain system Toast; the type does not change its look.
 */
public class TastyToast {

    public static final int LENGTH_SHORT = 0;

    public static final int SUCCESS = 1;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    /**
     * Shows the message at once and returns the shown toast.
     *
     * @param length LENGTH_SHORT (0) or 1 for a long toast
     * @param type   SUCCESS, ERROR or INFO
     */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        toast.show();
        return toast;
    }
}
