/*
 * File kinds, each with a lowercase string key in val ("image", "sound", "file") and a label in
 * desc.
 */
package com.pellatra.job.personal.model.parse;

/**
 * 文件类型
 */
public enum FileTypeEnum {
    Image("image", "图片类型"),
    Sound("sound", "音频类型"),
    File("file", "普通文件类型");

    public String val;
    public String desc;

    private FileTypeEnum(String val, String desc) {
        this.val = val;
        this.desc = desc;
    }
}
