/*
 * A serializable record of a user's profile, contact, location and messaging credentials, with a
 * helper that picks a display name.
 */
package com.pellatra.job.core.basic.model;

import android.text.TextUtils;

import java.io.Serializable;

public class BaseUser implements Serializable {
    public String userId;
    public String nickName;
    public String userName;
    public String userImg;
    public String userBgimg;
    public String userSex;
    public String userAge;
    public String userBirth;
    public String personSignature;
    public String province;
    public String city;
    public String imUserName;
    public String imPwd;
    public String phone;
    public String email;
    public String token;
    public String provinceName;
    public String cityName;

    /**
     * Prefers nickName, then userName, then phone; TextUtils.isEmpty skips null or empty names, so
     * a user with only phone set gets the phone, and the result is null when all three are
     * missing.
     */
    public String getUserNickName() {
        String userNickName = phone;
        if (!TextUtils.isEmpty(nickName)) {
            userNickName = nickName;
        } else if (!TextUtils.isEmpty(userName)) {
            userNickName = userName;
        }
        return userNickName;
    }
}
