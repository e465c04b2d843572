/*
 * Carries one page of nearby users with totals, and each entry can build a full avatar address.
 */
package com.pellatra.job.personal.model.entity;

import com.pellatra.job.personal.common.HttpApiData;

import java.io.Serializable;
import java.util.List;

/**
 * 附近人列表
 * <p>
 */
public class NearbyListEntity implements Serializable {
    public List<NearbyListData> data;
    public int total;//项目总数
    public int pageCount;//总页数

    /**
     * Declared non-static, so creating an instance requires an enclosing NearbyListEntity object.
     */
    public class NearbyListData implements Serializable {
        public String userId;//用户id
        public String userImg;//头像
        public String userName;//用户昵称
        public String userSex;//用户性别
        public int userAge;//用户年龄
        public String personSignature;//个性签名
        public long lastTime;//离上次上线时间
        public int distance;//距离

        public String getUserHeadImg() {
            String headImg = userImg;
            if (headImg != null && !headImg.startsWith("http://") && !headImg.startsWith("https://"))
                headImg = HttpApiData.DO_MAIN + userImg;
            return headImg;
        }
    }
}
