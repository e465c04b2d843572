/*
 * Stand-in for the image gallery library: the full-screen gallery with an edit action.
 */
package com.etiennelawlor.imagegallery.library.activities;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.etiennelawlor.imagegallery.library.adapters.FullScreenImageGalleryAdapter;

/**
 * The full-screen gallery with its own loaders and a 编辑 button: it calls the registered
 * {@link FullScreenImageGalleryAdapter.EditImageLoader#loadFullScreenEditImage()} and closes the
 * gallery with RESULT_OK, so the screen that opened it learns that an edit was started.
 */
public class FullScreenImageGallery2EditActivity extends FullScreenImageGalleryActivity {

    private static FullScreenImageGalleryAdapter.FullScreenImageLoader fullScreenImageLoader;
    private static FullScreenImageGalleryAdapter.EditImageLoader editImageLoader;

    public static void setFullScreenImageLoader(FullScreenImageGalleryAdapter.FullScreenImageLoader loader) {
        fullScreenImageLoader = loader;
    }

    public static void setFullScreenEditImageLoader(FullScreenImageGalleryAdapter.EditImageLoader loader) {
        editImageLoader = loader;
    }

    @Override
    protected FullScreenImageGalleryAdapter.FullScreenImageLoader getFullScreenImageLoader() {
        return fullScreenImageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button edit = new Button(this);
        edit.setText("编辑");
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editImageLoader.loadFullScreenEditImage();
                setResult(RESULT_OK);
                finish();
            }
        });
        root.addView(edit, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }
}
