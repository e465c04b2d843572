/*
 * Extends BaseUser with follow, blacklist and count fields, and derives booleans, a follow action
 * and full image addresses from the stored strings.
 */
package com.pellatra.job.personal.model.entity;

import android.text.TextUtils;

import com.pellatra.job.core.basic.model.BaseUser;
import com.pellatra.job.personal.common.HttpApiData;

/**
 * 用户实体类
 * <p>
 */
public class UserEntitiy extends BaseUser {
    public String isConcern;//是否关注
    public String thirdPlatform;//第三方登录平台
    public String isBlack;//是否在黑名单中
    public String isSendPrivate;//是否可以发私信

    public int fllowerCount;//粉丝数量
    public int careCount;//关注数量
    public int dynamicCount;//动态数量
    /**
     * Returns "del" when isConcern() is true (flag "2") and "add" otherwise, including when the
     * flag is null or empty.
     */
    public String getCareType(){
        String careType = "add";
        if (isConcern()){
            careType = "del";
        }
        return careType;
    }

    public String getUserHeadImg() {
        String headImg = userImg;
        if (!headImg.startsWith("http://"))
            headImg = HttpApiData.DO_MAIN + headImg;
        return headImg;
    }

    /**
     * Follows the same prefix rule for userBgimg, which must also be non-null.
     */
    public String getUserBgImg(){
        String bgimg = userBgimg;
        if (!bgimg.startsWith("http://"))
            bgimg = HttpApiData.DO_MAIN + userBgimg;
        return bgimg;
    }
    /**
     * 是否关注
     */
    public boolean isConcern() {
        boolean isCon = false;
        // Only the exact string "2" counts as followed; null, empty and other values give false.
        if (!TextUtils.isEmpty(isConcern) && isConcern.equals("2")) {
            isCon = true;
        }
        return isCon;
    }

    /**
     * 是否在黑名单中
     */
    public boolean isBlack() {
        boolean _isBlack = false;
        if (!TextUtils.isEmpty(isBlack) && isBlack.equals("1")) {
            _isBlack = true;
        }
        return _isBlack;
    }
}
