/*
 * Application subclass that sets up the process. onCreate stores itself as the static instance
 * that the util classes reach through getInstance, initializes xUtils, then configures the shared
 * ImageLoader and builds three display option sets. Location data lives in public static fields
 * that other code writes and reads. getLng and getLat fall back to 0.0 until a location has been
 * stored.
 */
package com.pellatra.job.core.common;

import android.app.Application;
import android.graphics.Bitmap;

import com.amap.api.location.AMapLocation;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import org.xutils.x;

/**
 * 全局上下文：初始化 xUtils 与图片加载，保存最近一次定位结果。
 */
public class AppContext extends Application {

    /**
     * Null until onCreate runs; everything that calls getInstance depends on it being set.
     */
    private static AppContext instance;

    /**
     * 通用图片显示参数（内存与磁盘缓存）
     */
    public static DisplayImageOptions options;
    /**
     * 个人中心背景图显示参数
     */
    public static DisplayImageOptions personal_bg_options;
    /**
     * 方形头像显示参数
     */
    public static DisplayImageOptions personal_rect_options;

    /**
     * 最近一次定位结果及其省、市、地址，由主界面的定位回调填写
     */
    public static AMapLocation location;
    public static String localProvince;
    public static String localCityName;
    public static String localAddress;

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Must run before any x.view() or x.http() call elsewhere in the app.
        x.Ext.init(this);
        initImageLoader();
    }

    private void initImageLoader() {
        // Decoding threads run below normal priority, memory keeps one size per image, disk files
        // are named by the MD5 of the image URI, and the disk cache is capped at 50 × 1024 × 1024
        // = 52,428,800 bytes. LIFO serves the most recently queued image first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

        // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory but drops alpha.
        // These options also rotate images by their EXIF orientation.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        // EXACTLY_STRETCHED may scale up as well as down to fill the target view, while the
        // square-avatar set below uses EXACTLY, which only scales down.
        personal_bg_options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        personal_rect_options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * @return 最近一次定位的经度，尚未定位时为 0.0
     */
    public static Double getLng() {
        // Before any location is stored this returns 0.0, a real coordinate, so callers cannot
        // tell "unknown" from it by value alone.
        return location == null ? 0.0 : location.getLongitude();
    }

    /**
     * @return 最近一次定位的纬度，尚未定位时为 0.0
     */
    public static Double getLat() {
        return location == null ? 0.0 : location.getLatitude();
    }
}
