/*
 * Holds one comment and its author, and resolves the author's stored avatar path into a full
 * address.
 */
package com.pellatra.job.personal.model.entity;

import com.pellatra.job.personal.common.HttpApiData;

import java.io.Serializable;

/**
 * 评论实体类
 * <p>
 */
public class CommentInfoEntity implements Serializable {
    public String commentId;//评论id
    public String userId;//用户id
    public String userImg;//头像
    public String userName;//昵称
    public long commentTime;//评论时间戳
    public String content;//评论内容

    public String getUserHeadImg() {
        String headImg = userImg;
        if (headImg != null && !headImg.startsWith("http://") && !headImg.startsWith("https://"))
            headImg = HttpApiData.DO_MAIN + headImg;
        return headImg;
    }
}
