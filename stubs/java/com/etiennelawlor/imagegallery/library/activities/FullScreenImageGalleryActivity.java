/*
 * Stand-in for the image gallery library: the full-screen gallery screen.
 */
package com.etiennelawlor.imagegallery.library.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;

import java.util.ArrayList;

/**
 * Pages through the "images" extra (urls) starting at the "position" extra, each image loaded
 * through the registered {@link FullScreenImageGalleryAdapter.FullScreenImageLoader}. A long
 * press on an image calls {@link #saveFullScreenImage} with its url.
 */
public class FullScreenImageGalleryActivity extends Activity
        implements FullScreenImageGalleryAdapter.OnImageLongClickListener {

    private static FullScreenImageGalleryAdapter.FullScreenImageLoader fullScreenImageLoader;

    /** The pages sit in this frame; subclasses may add controls over them. */
    protected FrameLayout root;
    protected ViewPager viewPager;

    public static void setFullScreenImageLoader(FullScreenImageGalleryAdapter.FullScreenImageLoader loader) {
        fullScreenImageLoader = loader;
    }

    /** The loader this screen's pages use. */
    protected FullScreenImageGalleryAdapter.FullScreenImageLoader getFullScreenImageLoader() {
        return fullScreenImageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        root = new FrameLayout(this);
        viewPager = new ViewPager(this);
        viewPager.setAdapter(new FullScreenImageGalleryAdapter(images, getFullScreenImageLoader(), this));
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
    }

    @Override
    public void onImageLongClick(String imageUrl) {
        saveFullScreenImage(imageUrl);
    }

    /** Saves the shown image; by default the registered loader does it. */
    public void saveFullScreenImage(String imageUrl) {
        getFullScreenImageLoader().saveFullScreenImage(imageUrl);
    }
}
