/*
 * Carries one page of comments along with the overall comment count and the page count.
 */
package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 评论实体类
 * <p>
 */
public class CommentEntity implements Serializable {
    public List<CommentInfoEntity> data;//评论列表数据
    public int total;//评论总数
    public int pageCount;//总页数
}
