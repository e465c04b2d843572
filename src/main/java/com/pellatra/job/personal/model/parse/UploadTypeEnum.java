/*
 * Upload scopes, each with a string key in val, "1" for Person and "2" for EnterPrise, plus a
 * label.
 */
package com.pellatra.job.personal.model.parse;

/**
 * 上传类型
 */
public enum UploadTypeEnum {
    Person("1", "用户相关"),
    EnterPrise("2", "企业相关");

    public String val;
    public String desc;

    private UploadTypeEnum(String val, String desc) {
        this.val = val;
        this.desc = desc;
    }
}
