/*
 * Carries one page of friends as UserEntitiy objects, with the total count and page count.
 */
package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 好友列表实体类
 * <p>
 */
public class FriendListEntity implements Serializable {
    public List<UserEntitiy> data;//好友数据列表
    public int total;//好友总数
    public int pageCount;//总页数
}
