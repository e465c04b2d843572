/*
 * Wraps one image path, and turns a list of path strings into a list of ImageEntity objects.
 */
package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片实体类
 * <p>
 */
public class ImageEntity implements Serializable {
    public String imgPath;

    public ImageEntity(String path) {
        this.imgPath = path;
    }

    /**
     * 转换成ImageEntity
     */
    public static List<ImageEntity> parseToImageList(List<String> uploadImageList) {
        // Stays null, not empty, when the input is null or has no entries, so callers must check
        // for null before iterating.
        List<ImageEntity> retImages = null;
        if (null != uploadImageList && uploadImageList.size() > 0) {
            retImages = new ArrayList<>();
            for (String uploadImage : uploadImageList) {
                retImages.add(new ImageEntity(uploadImage));
            }
        }
        return retImages;
    }
}
