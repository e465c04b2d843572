package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 动态列表
 * <p>
 */
public class DynamicListEntity implements Serializable {
    public List<DynamicListData> data;
    public int total;//项目总数
    public int pageCount;//总页数

    /**
     * Non-static inner class, so each instance is tied to an enclosing DynamicListEntity.
     */
    public class DynamicListData implements Serializable {
        public String dynamicId;//动态id
        public String userId;//动态所属用户id
        public String userImg;//动态所属用户头像
        public String userName;//动态所属用户昵称
        public String content;//动态文字内容
        public List<ImageEntity> imgList;//动态图片列表
        public long publicTime;//动态发布时间
        public long thumbUpTimes;//动态点赞次数
        public String isThumpUp;//是否点赞
        public long commentTimes;//动态评论次数
        public long shareTimes;//动态分享次数
        public long browsingTimes;//动态浏览次数

        /**
         * setThumbUp and getThumbUp write and read the isThumpUp field.
         */
        public void setThumbUp(String isThumpUp) {
            this.isThumpUp = isThumpUp;
        }

        public String getThumbUp() {
            return isThumpUp;
        }
    }
}
