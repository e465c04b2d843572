/*
 * Parsed response wrapper whose result field carries a list of CityEntity entries.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.CityEntity;

import java.util.List;

/**
 * 城市解析类
 * <p>
 */
public class CityModel extends BaseModel {
    public List<CityEntity> result;
}
