package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 动态详情页
 * <p>
 */
public class DynamicDetailEntity implements Serializable {
    /**
     * Same post fields as DynamicListData, without the like flag but with a page of comments.
     */
    public String dynamicId;//动态id
    public String userId;//动态所属用户id
    public String userImg;//动态所属用户头像
    public String userName;//动态所属用户昵称
    public String content;//动态文字内容
    public List<ImageEntity> imgList;//动态图片列表
    public long publicTime;//动态发布时间
    public long thumbUpTimes;//动态点赞次数
    public long commentTimes;//动态评论次数
    public long shareTimes;//动态分享次数
    public long browsingTimes;//动态浏览次数
    /**
     * total, pageCount and data carry a comment page, as in CommentEntity.
     */
    public int total;//评论列表总数
    public int pageCount;//评论列表总页数
    public List<CommentInfoEntity> data;//评论列表
}
