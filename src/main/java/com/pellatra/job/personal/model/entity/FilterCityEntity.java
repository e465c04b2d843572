/*
 * Groups cities under one initial letter, pairing the letter with its list of CityEntity items.
 */
package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 过滤城市实体类
 * <p>
 */
public class FilterCityEntity implements Serializable {
    public String letter;//城市首字母
    public List<CityEntity> cityList;//城市列表
}
