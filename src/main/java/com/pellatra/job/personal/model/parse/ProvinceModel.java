/*
 * Parsed response wrapper whose result lists provinces, each with its cities nested in childCode.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.ProvinceEntity;

import java.util.List;

/**
 * 地区解析类
 * <p>
 */
public class ProvinceModel extends BaseModel {
    public List<ProvinceEntity> result;
}
