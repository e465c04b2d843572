/*
 * Parsed response wrapper whose result carries one page of job postings with totals.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.JobListEntity;

/**
 * 招聘解析类
 */
public class JobListModel extends BaseModel {
    public JobListEntity result;
}
