package com.pellatra.job.personal.model.entity;

import java.io.Serializable;

/**
 * 城市实体类
 * <p>
 */
public class CityEntity implements Serializable {
    /**
     * Cities are grouped by letter in FilterCityEntity.cityList; both fields default to null.
     */
    public String id;//城市id
    public String name;//城市名称
}
