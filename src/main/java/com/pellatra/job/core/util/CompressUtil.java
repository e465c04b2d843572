/*
 * Shrinks an image file in two decodes. The first reads only its dimensions. The second decodes it
 * at the smallest power-of-two subsample that brings the long side to MAX_SIDE or below. The
 * result is written as quality-80 JPEG into the app cache, replacing any file of the same name.
 */
package com.pellatra.job.core.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pellatra.job.core.common.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * 图片压缩
 */
public class CompressUtil {

    /**
     * 压缩后图片长边的上限（像素）
     */
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 80;

    /**
     * 把 path 处的图片按 2 的幂缩小到长边不超过 {@link #MAX_SIDE}，以 JPEG 写入应用缓存目录
     *
     * @param name 输出文件名（不含扩展名）
     * @return 缓存目录中的 name.jpg
     */
    public static File compressJpeg(String path, String name) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no bitmap is allocated; only outWidth and outHeight are
        // filled.
        BitmapFactory.decodeFile(path, opts);
        int sample = 1;
        // Integer division. Example: for 4000×3000, 4000/1 and 4000/2 = 2000 exceed 1280, but
        // 4000/4 = 1000 does not, so sample is 4 and the result is about 1000×750.
        while (Math.max(opts.outWidth, opts.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

        File out = new File(AppContext.getInstance().getCacheDir(), name + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Frees the pixel memory once the JPEG is written; the returned file does not depend on
        // the bitmap.
        bitmap.recycle();
        return out;
    }
}
