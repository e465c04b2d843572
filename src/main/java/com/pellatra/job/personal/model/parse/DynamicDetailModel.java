/*
 * Parsed response wrapper whose result carries one dynamic entry with its comment list.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.DynamicDetailEntity;

/**
 * 动态详情
 * <p>
 */
public class DynamicDetailModel extends BaseModel {
    public DynamicDetailEntity result;
}
