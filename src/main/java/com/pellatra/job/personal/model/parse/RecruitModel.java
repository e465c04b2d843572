/*
 * Reads its RecruitEntity postings from a data field rather than from result, unlike its sibling
 * wrappers.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.RecruitEntity;

import java.util.List;

/**
 * 招聘解析类（后台）
 * <p>
 */
public class RecruitModel extends BaseModel {
    public List<RecruitEntity> data;
}
