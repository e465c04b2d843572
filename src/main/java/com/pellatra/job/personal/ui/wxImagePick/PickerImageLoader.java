/*
 * Shows the image picker's local image files through the shared Universal Image Loader, using the
 * app-wide display options.
 */
package com.pellatra.job.personal.ui.wxImagePick;

import android.app.Activity;
import android.widget.ImageView;

import com.lzy.imagepicker.loader.ImageLoader;
import com.pellatra.job.core.common.AppContext;

/**
 * 图片选择器的图片加载器：本地图片路径经 Universal Image Loader 显示（按控件大小解码）。
 */
public class PickerImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance()
                .displayImage("file://" + path, imageView, AppContext.options);
    }
}
