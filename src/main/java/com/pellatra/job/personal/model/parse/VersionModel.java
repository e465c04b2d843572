/*
 * Parsed response wrapper whose result carries version update info as a VersionEntitiy.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.VersionEntitiy;

/**
 * 版本更新解析类
 * <p>
 */
public class VersionModel extends BaseModel {
    public VersionEntitiy result;
}
