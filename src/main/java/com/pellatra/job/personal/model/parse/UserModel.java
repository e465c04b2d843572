/*
 * Parsed response wrapper whose result carries one user as a UserEntitiy.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.UserEntitiy;

/**
 * 用户解析类
 */
public class UserModel extends BaseModel {
    public UserEntitiy result;
}
