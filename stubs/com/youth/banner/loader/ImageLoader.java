/* Stand-in for banner 1.4's ImageLoader (not served): the base a banner uses to put each image source into an ImageView. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
