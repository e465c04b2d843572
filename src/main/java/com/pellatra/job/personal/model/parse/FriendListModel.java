/*
 * Parsed response wrapper whose result carries one page of friends as a FriendListEntity.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.FriendListEntity;

/**
 * 好友列表解析类
 * <p>
 */
public class FriendListModel extends BaseModel {
    public FriendListEntity result;
}
