/*
 * Stand-in for the image picker library: the loader the app supplies to show images.
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * Shows the image file at path in imageView, at about width x height pixels.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
