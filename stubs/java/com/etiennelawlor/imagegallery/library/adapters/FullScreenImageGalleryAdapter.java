/*
 * Stand-in for the image gallery library: the pages of a full-screen gallery and the loaders the
 * app registers for them.
 */
package com.etiennelawlor.imagegallery.library.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * One page per image: a black {@link LinearLayout} holding an {@link ImageView} that the
 * {@link FullScreenImageLoader} fills. A long press on the image hands its url to the listener.
 */
public class FullScreenImageGalleryAdapter extends PagerAdapter {

    /** Loads and saves full-screen images; the app supplies it. */
    public interface FullScreenImageLoader {
        void loadFullScreenImage(ImageView iv, String imageUrl, int width, LinearLayout bglinearLayout);

        void saveFullScreenImage(String imageUrl);
    }

    /** Runs the edit action of the edit gallery; the app supplies it. */
    public interface EditImageLoader {
        void loadFullScreenEditImage();
    }

    /** Told of a long press on the image of a page. */
    public interface OnImageLongClickListener {
        void onImageLongClick(String imageUrl);
    }

    private final List<String> images;
    private final FullScreenImageLoader loader;
    private final OnImageLongClickListener longClickListener;

    public FullScreenImageGalleryAdapter(List<String> images, FullScreenImageLoader loader,
                                         OnImageLongClickListener longClickListener) {
        this.images = images;
        this.loader = loader;
        this.longClickListener = longClickListener;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final String url = images.get(position);
        LinearLayout page = new LinearLayout(container.getContext());
        page.setBackgroundColor(0xff000000);
        ImageView iv = new ImageView(container.getContext());
        iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        page.addView(iv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClickListener.onImageLongClick(url);
                return true;
            }
        });
        loader.loadFullScreenImage(iv, url, container.getResources().getDisplayMetrics().widthPixels, page);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
