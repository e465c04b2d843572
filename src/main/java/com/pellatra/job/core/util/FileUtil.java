/*
 * Copies an image file byte for byte into the public Pictures directory under a time-based name.
 * It then broadcasts a media-scan request so gallery apps list the copy.
 */
package com.pellatra.job.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 把 path 处的图片复制到系统相册（公共图片目录），并通知媒体库扫描
     */
    public static void doParseImageToAlbum(Context context, String path) {
        File album = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result is ignored; when the directory already exists this does nothing.
        album.mkdirs();
        File target = new File(album, "IMG_" + System.currentTimeMillis() + ".jpg");
        // Both streams close even when the copy throws. The IOException escapes as
        // UncheckedIOException, and in that case no scan is broadcast.
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
    }
}
