// Stand-in for the banner library (com.youth.banner 1.4, not served here): only the members
// this app calls.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Shows the image of a banner page in the page's view. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
