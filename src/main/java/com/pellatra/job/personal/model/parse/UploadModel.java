/*
 * Parsed upload response whose result holds a list of strings for the uploaded files.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;

import java.util.List;

/**
 * 上传文件解析类
 * <p>
 */
public class UploadModel extends BaseModel {
    public List<String> result;
}
