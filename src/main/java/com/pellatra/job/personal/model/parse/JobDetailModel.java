/*
 * Parsed response wrapper whose result carries the full details of one job posting.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.JobDetailEntity;

/**
 * 招聘详情解析类
 * <p>
 */
public class JobDetailModel extends BaseModel {
    public JobDetailEntity result;
}
