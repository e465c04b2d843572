/*
 * Parsed response wrapper whose result carries one job posting as a RecruitJobEntity.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.RecruitJobEntity;

/**
 * 招聘解析类
 * <p>
 */
public class RecruitJobModel extends BaseModel {
    public RecruitJobEntity result;
}
