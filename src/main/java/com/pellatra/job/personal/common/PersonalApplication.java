/*
 * At startup, configures the Hyphenate EaseUI chat layer so it does not auto-accept invitations,
 * and registers a profile provider that resolves users through EaseUserUtils. It then loads a
 * cached province/city/district tree from preferences into the static provinceModel, which
 * getDistrictList searches.
 */
package com.pellatra.job.personal.common;

import android.text.TextUtils;

import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.pellatra.job.core.common.AppContext;
import com.pellatra.job.core.util.GsonUtil;
import com.pellatra.job.core.util.SharedPreferences;
import com.pellatra.job.personal.model.entity.ProvinceEntity;
import com.pellatra.job.personal.model.parse.ProvinceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义全局上下文类
 */
public class PersonalApplication extends AppContext {

    public static ProvinceModel provinceModel;

    @Override
    public void onCreate() {
        super.onCreate();

        EaseUI easeUI = null;
        EMOptions options = new EMOptions();
        // 不自动接受好友邀请
        options.setAcceptInvitationAlways(false);
        //初始化
        EaseUI.getInstance().init(getInstance(), options);


        // The profile provider is set only when this init call returns true. An exception leaves
        // the try block, and startup still goes on to load provinces.
        try {
            // 初始化环信SDK,一定要先调用init()
            if (EaseUI.getInstance().init(getApplicationContext(), options)) {
                // 获取EaseUI实例
                easeUI = EaseUI.getInstance();
                // 设置用户属性和头像提供者
               easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
                    @Override
                    public EaseUser getUser(String username) {
                        return EaseUserUtils.getUserInfo(username);
                    }
                });
            }
        } catch (Exception e) {
            e.getMessage();
        }
        initProvinceModel();
    }

    private void initProvinceModel() {
        // The cache key is the fully qualified class name of ProvinceModel. If nothing is stored,
        // provinceModel stays null.
        String provinceJson = SharedPreferences.getInstance().getString(ProvinceModel.class.getName(), null);
        if (!TextUtils.isEmpty(provinceJson)) {
            provinceModel = GsonUtil.parseJsonObject(provinceJson, ProvinceModel.class);
        }
    }

    public static List<ProvinceEntity> getDistrictList(String cityId) {
        List<ProvinceEntity> districtList = null;
        if (TextUtils.isEmpty(cityId)) {
            return null;
        }
        // Searches two levels, from province to city. It returns null for an empty cityId, a
        // missing model, or a city with no districts.
        if (provinceModel != null && provinceModel.result != null && provinceModel.result.size() > 0) {
            for (ProvinceEntity provinceObj : provinceModel.result) {
                if (provinceObj.childCode != null && provinceObj.childCode.size() > 0) {
                    for (ProvinceEntity cityObj : provinceObj.childCode) {
                        if (cityObj != null && cityId.equals(cityObj.id)) {
                            if (cityObj.childCode != null && cityObj.childCode.size() > 0) {
                                districtList = new ArrayList<>();
                                districtList.addAll(cityObj.childCode);
                                // break leaves only the city loop, so the province loop continues.
                                // A later province with the same city id and its own districts
                                // would replace the list. For example, cityId "X" under a province
                                // with districts d1 and d2 yields a new list of d1 and d2.
                                break;
                            }
                        }
                    }
                }

            }
        }
        return districtList;
    }
}
