/*
 * Stand-in for the image gallery library: holds the thumbnail loader type that screens register.
 */
package com.etiennelawlor.imagegallery.library.adapters;

import android.widget.ImageView;

public class ImageGalleryAdapter {

    /** Loads one thumbnail into its view; the app supplies it. */
    public interface ImageThumbnailLoader {
        void loadImageThumbnail(ImageView iv, String imageUrl, int dimension);
    }
}
