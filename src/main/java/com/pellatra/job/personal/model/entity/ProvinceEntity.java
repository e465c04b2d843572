/*
 * Holds a province id and name, with childCode entries of the same type for its cities.
 */
package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 省份实体类
 * <p>
 */
public class ProvinceEntity implements Serializable {
    public String id;//省份id
    public String name;//省份名称
    public List<ProvinceEntity> childCode;//子节点，用于城市名称
}
