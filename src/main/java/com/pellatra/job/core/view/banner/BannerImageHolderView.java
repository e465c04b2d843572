/*
 * Displays one banner page. createView builds a center-cropped ImageView and keeps it. updateUI
 * then loads the page's URL into that same view through the shared ImageLoader with the app's
 * common display options. Each instance keeps only its last created view, so one holder serves one
 * page.
 */
package com.pellatra.job.core.view.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pellatra.job.core.common.AppContext;

/**
 * 图片轮播页：以图片地址为数据，用 Universal Image Loader 加载
 */
public class BannerImageHolderView implements CBViewHolderCreator.Holder<String> {

    private ImageView imageView;

    @Override
    public View createView(Context context) {
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void updateUI(Context context, int position, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, AppContext.options);
    }
}
