/*
 * Parsed response wrapper whose result carries one page of nearby users as a NearbyListEntity.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.NearbyListEntity;

/**
 * 附近人的解析类
 * <p>
 */
public class NearbyListModel extends BaseModel {
    public NearbyListEntity result;
}
