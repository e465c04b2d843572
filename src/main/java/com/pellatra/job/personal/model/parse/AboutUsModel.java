/*
 * Parsed response wrapper whose result field carries the about-us details as an AboutUsEntity.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.AboutUsEntity;

/**
 * 关于我们解析类
 * <p>
 */
public class AboutUsModel extends BaseModel {
    public AboutUsEntity result;
}
