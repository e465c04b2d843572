/*
 * Persists the logged-in user and a few app settings in the app's SharedPreferences singleton and
 * reads them back. The user is kept as the raw JSON of a UserModel, stored under that class's name
 * as the key. Every user reader re-parses that string and takes its result field, so nothing is
 * cached in memory. Saving or removing the user also keeps the EaseUI chat user in step. Other
 * keys hold the bound platforms as one '#'-joined string, the login type, cached province data for
 * the address picker, and a dynamic post's image list and draft text.
 */
package com.pellatra.job.personal.util;

import android.text.TextUtils;

import cn.qqtheme.framework.picker.AddressPicker;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pellatra.job.core.util.GsonUtil;
import com.pellatra.job.core.util.SharedPreferences;
import com.pellatra.job.core.util.StringUtils;
import com.pellatra.job.personal.model.entity.ImageEntity;
import com.pellatra.job.personal.model.entity.ProvinceEntity;
import com.pellatra.job.personal.model.entity.UserEntitiy;
import com.pellatra.job.personal.model.parse.ProvinceModel;
import com.pellatra.job.personal.model.parse.UserModel;

import java.util.ArrayList;
import java.util.List;

public class StorageUtil {

    /**
     * Writes first, then reads back through doGetUser, so the chat user is saved from the parsed
     * entity; stored JSON without a result leaves the chat store untouched.
     */
    public static void doSaveUser(String userModelStr) {
        SharedPreferences.getInstance().putString(UserModel.class.getName(), userModelStr);
        UserEntitiy userEntity = doGetUser();
        if (userEntity != null){
            EaseUserUtils.doSaveEaseUser(userEntity.getUserNickName(), userEntity.getUserHeadImg(), userEntity.imUserName);
        }
    }

    public static void doSaveBindThirdPlatform(String bindPlatform) {
        SharedPreferences.getInstance().putString("bindThirdPlatform", bindPlatform);
    }

    /**
     * Splits the stored value on '#': "a#b" gives [a, b]. An empty or never-saved value gives an
     * empty list, not null. String.split drops trailing empties, so "a#" gives [a].
     */
    public static List<String> getUserThirdPlatform() {
        String platformInfo = SharedPreferences.getInstance().getString("bindThirdPlatform", "");
        List<String> thirdPlatList = new ArrayList<>();
        if (!StringUtils.isEmpty(platformInfo)){
            String[] platforms = platformInfo.split("#");
            for (int i = 0; i < platforms.length; i++) {
                thirdPlatList.add(platforms[i]);
            }
        }
        return thirdPlatList;
    }

    public static void doSaveLoginType(final int type) {
        SharedPreferences.getInstance().putInt("loginType", type);
    }

    /**
     * Returns 1 when no login type has been saved.
     */
    public static int getLoginType() {
        return SharedPreferences.getInstance().getInt("loginType", 1);
    }

    /**
     * Reads the user before removing it, because the chat user's removal needs the stored
     * imUserName.
     */
    public static void doRemoveUser() {
        UserEntitiy userEntity = doGetUser();
        if (userEntity != null){
            EaseUserUtils.doRemoveEaseUser( userEntity.imUserName);
        }
        SharedPreferences.getInstance().remove(UserModel.class.getName());
    }

    /**
     * Returns null when nothing is stored or the stored model has no result.
     */
    public static UserEntitiy doGetUser() {
        UserEntitiy userEntity = null;
        String userModelStr = SharedPreferences.getInstance().getString(UserModel.class.getName(), "");
        if (!TextUtils.isEmpty(userModelStr)) {
            UserModel userModel = GsonUtil.parseJsonObject(userModelStr, UserModel.class);
            userEntity = userModel.result;
        }
        return userEntity;
    }

    /**
     * Only acts when a user is already stored. The token is read from the stored user before it is
     * replaced, so a passed entity without a token keeps the session's token. Saving goes through
     * doSaveUser, which also refreshes the chat user.
     */
    public static void doUpdateUser(UserEntitiy userEntity) {
        String userModelStr = SharedPreferences.getInstance().getString(UserModel.class.getName(), "");
        if (!TextUtils.isEmpty(userModelStr)) {
            UserModel userModel = GsonUtil.parseJsonObject(userModelStr, UserModel.class);
            userEntity.token = getToken();
            userModel.result = userEntity;
            doSaveUser(GsonUtil.getInstance().toJson(userModel));
        }
    }

    /**
     * Same parse as doGetUser, returning only phone, or null when no user is stored.
     */
    public static String doGetUserPhone() {
        UserEntitiy userEntity = null;
        String userModelStr = SharedPreferences.getInstance().getString(UserModel.class.getName(), "");
        if (!TextUtils.isEmpty(userModelStr)) {
            UserModel userModel = GsonUtil.parseJsonObject(userModelStr, UserModel.class);
            userEntity = userModel.result;
        }
        return userEntity != null ? userEntity.phone : null;
    }

    /**
     * As doGetUserPhone, but returns userId.
     */
    public static String doGetUserId() {
        UserEntitiy userEntity = null;
        String userModelStr = SharedPreferences.getInstance().getString(UserModel.class.getName(), "");
        if (!TextUtils.isEmpty(userModelStr)) {
            UserModel userModel = GsonUtil.parseJsonObject(userModelStr, UserModel.class);
            userEntity = userModel.result;
        }
        return userEntity != null ? userEntity.userId : null;
    }

    /**
     * Null when no user is stored; doUpdateUser relies on this to carry the token over.
     */
    public static String getToken() {
        String token = null;
        UserEntitiy userEntity = doGetUser();
        if (userEntity != null) {
            token = userEntity.token;
        }
        return token;
    }

    /**
     * Converts the stored ProvinceModel into the picker's three-level tree. Each province entity's
     * childCode becomes its cities, and each city's childCode becomes its counties, with id and
     * name copied at every level. A null or empty level yields an empty list rather than null, so
     * a province without cities still appears, holding no cities.
     */
    public static ArrayList<AddressPicker.Province> getAddressProvince() {
        ArrayList<AddressPicker.Province> provinceList = new ArrayList<>();
        String provinceModelStr = SharedPreferences.getInstance().getString(ProvinceModel.class.getName(), "");
        if (provinceModelStr != null) {
            ProvinceModel provinceModel = GsonUtil.parseJsonObject(provinceModelStr, ProvinceModel.class);
            if (provinceModel != null) {
                if (provinceModel.result != null && provinceModel.result.size() > 0) {
                    for (ProvinceEntity provinceEntity : provinceModel.result) {
                        AddressPicker.Province province = new AddressPicker.Province();
                        province.setAreaId(provinceEntity.id);
                        province.setAreaName(provinceEntity.name);
                        ArrayList<AddressPicker.City> cityArrayList = new ArrayList<>();
                        if (provinceEntity.childCode != null && provinceEntity.childCode.size() > 0) {
                            for (ProvinceEntity cityEntity : provinceEntity.childCode) {
                                AddressPicker.City city = new AddressPicker.City();
                                city.setAreaId(cityEntity.id);
                                city.setAreaName(cityEntity.name);
                                ArrayList<AddressPicker.County> countyArrayList = new ArrayList<>();
                                if (cityEntity.childCode != null && cityEntity.childCode.size() > 0) {
                                    for (ProvinceEntity countyEntity : cityEntity.childCode) {
                                        AddressPicker.County county = new AddressPicker.County();
                                        county.setAreaId(countyEntity.id);
                                        county.setAreaName(countyEntity.name);
                                        countyArrayList.add(county);
                                    }
                                }
                                city.setCounties(countyArrayList);
                                cityArrayList.add(city);
                            }
                        }
                        province.setCities(cityArrayList);
                        provinceList.add(province);

                    }
                }
            }
        }
        return provinceList;
    }

    /**
     * Stores the list as Gson JSON; doGetDynamicImageList reads it back with a TypeToken so the
     * element type survives.
     */
    public static void doSaveDynamicImageList(List<ImageEntity> urlList) {
        SharedPreferences.getInstance().putString("dynamicImgList", GsonUtil.getInstance().toJson(urlList));
    }

    public static String getDynamicImageListJson() {
        return SharedPreferences.getInstance().getString("dynamicImgList", "");
    }

    /**
     * Returns null, not an empty list, when nothing is stored.
     */
    public static List<ImageEntity> doGetDynamicImageList() {
        String imgListJson = getDynamicImageListJson();
        List<ImageEntity> imgDataList = null;
        if (!TextUtils.isEmpty(imgListJson)) {
            imgDataList = GsonUtil.getInstance().fromJson(imgListJson, new TypeToken<List<ImageEntity>>() {
            }.getType());
        }
        return imgDataList;
    }

    /**
     * The draft is plain text under its own key; getDynamicDraft returns "" when none is saved.
     */
    public static void doSaveDynamicDraft(String content) {
        SharedPreferences.getInstance().putString("dynamicDraft", content);
    }

    public static String getDynamicDraft() {
        return SharedPreferences.getInstance().getString("dynamicDraft", "");
    }
}
