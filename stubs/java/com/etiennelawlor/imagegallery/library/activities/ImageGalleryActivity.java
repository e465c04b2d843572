/*
 * Stand-in for the image gallery library: the thumbnail gallery, of which only the loader
 * registration is used (nothing opens the thumbnail screen).
 */
package com.etiennelawlor.imagegallery.library.activities;

import com.etiennelawlor.imagegallery.library.adapters.ImageGalleryAdapter;

public class ImageGalleryActivity {

    private static ImageGalleryAdapter.ImageThumbnailLoader imageThumbnailLoader;

    public static void setImageThumbnailLoader(ImageGalleryAdapter.ImageThumbnailLoader loader) {
        imageThumbnailLoader = loader;
    }
}
