/*
 * Parsed response wrapper whose result carries one company's details as a RecruitCompanyEntity.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.RecruitCompanyEntity;

/**
 * 招聘公司解析类
 * <p>
 */
public class CompanyModel extends BaseModel {
    public RecruitCompanyEntity result;
}
