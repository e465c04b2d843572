/*
 * Parsed response wrapper whose result lists cities grouped under their initial letters as
 * FilterCityEntity items.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.FilterCityEntity;

import java.util.List;

/**
 * 过滤城市解析类
 * <p>
 */
public class FilterCityModel extends BaseModel {
    public List<FilterCityEntity> result;
}
