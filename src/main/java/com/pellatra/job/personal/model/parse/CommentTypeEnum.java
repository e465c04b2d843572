/*
 * Comment target kinds, each with a numeric string key from "1" to "3" and a label.
 */
package com.pellatra.job.personal.model.parse;

/**
 * 评论信息类型
 */
public enum CommentTypeEnum {
    Company("1", "公司信息"),
    JOB("2", "招聘信息"),
    DYNAMIC("3", "动态信息");

    public String val;
    public String desc;

    private CommentTypeEnum(String val, String desc) {
        this.val = val;
        this.desc = desc;
    }
}
