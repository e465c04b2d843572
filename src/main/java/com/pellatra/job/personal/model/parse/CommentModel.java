/*
 * Parsed response wrapper whose result carries one CommentEntity page of comments.
 */
package com.pellatra.job.personal.model.parse;

import com.pellatra.job.core.basic.model.BaseModel;
import com.pellatra.job.personal.model.entity.CommentEntity;

/**
 * 评论列表解析
 * <p>
 */
public class CommentModel extends BaseModel {
    public CommentEntity result;
}
