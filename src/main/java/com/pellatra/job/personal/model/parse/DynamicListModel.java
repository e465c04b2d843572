/*
 * Parsed response wrapper whose result carries one page of dynamic entries with totals.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.DynamicListEntity;

/**
 * 动态列表
 * <p>
 */
public class DynamicListModel extends BaseModel {
    public DynamicListEntity result;
}
