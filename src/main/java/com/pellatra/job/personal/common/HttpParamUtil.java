/*
 * Builds xUtils request parameters that carry the same set of headers for each call, and turns
 * CodeEntity lists into the payload objects WelfareList and PositionList. The three initParams
 * overloads add the same five headers in the same order. They differ only in where the token comes
 * from and whether the version header is fixed or supplied by the caller.
 */
package com.pellatra.job.personal.common;

import android.text.TextUtils;

import com.pellatra.job.personal.model.entity.CodeEntity;
import com.pellatra.job.personal.util.StorageUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 网络请求通用类
 */
public class HttpParamUtil {

    /**
     * Takes the token from StorageUtil.getToken() as it is, so whatever storage holds is sent
     * unchanged.
     */
    public static RequestParams initParams(String httpUrl) {
        RequestParams params = new RequestParams(httpUrl);
        params.addHeader("appType", "1");                // 应用分类  1：网上招聘  2：食品监控  3.证照监控
        params.addHeader("clientType", "1");             // 客户端类型  1：andriod  2：IOS
        params.addHeader("imei","1");                    // 方便容错检测使用
        params.addHeader("ver","1.0.0000");              // app版本信息
        params.addHeader("token", StorageUtil.getToken());              // 当前用户授权token
        return params;
    }

    /**
     * A null or empty token is sent as an empty "token" header rather than left out.
     */
    public static RequestParams initParams(String httpUrl,String token) {
        RequestParams params = new RequestParams(httpUrl);
        params.addHeader("appType", "1");                // 应用分类  1：网上招聘  2：食品监控  3.证照监控
        params.addHeader("clientType", "1");             // 客户端类型  1：andriod  2：IOS
        params.addHeader("imei","1");                    // 方便容错检测使用
        params.addHeader("ver","1.0.0000");              // app版本信息
        params.addHeader("token", TextUtils.isEmpty(token) ? "" : token);              // 当前用户授权token
        return params;
    }

    /**
     * The "ver" header takes apiVer as given, with no empty check, in place of the fixed
     * "1.0.0000".
     */
    public static RequestParams initParams(String httpUrl,String token,String apiVer) {
        RequestParams params = new RequestParams(httpUrl);
        params.addHeader("appType", "1");                // 应用分类  1：网上招聘  2：食品监控  3.证照监控
        params.addHeader("clientType", "1");             // 客户端类型  1：andriod  2：IOS
        params.addHeader("imei", "1");                    // 方便容错检测使用
        params.addHeader("ver", apiVer);             // app版本信息
        params.addHeader("token", TextUtils.isEmpty(token) ? "" : token);              // 当前用户授权token
        return params;
    }


    public static class WelfareList {
        /** 码表值名称 */
        public String codeName;                 // 码表值名称
        /** 福利ID,编号 */
        public String codeValue;                // 福利ID,编号
        /** 新增或者修改标志，1.新增，2.修改 */
        public String addOrSelect;

        public WelfareList(String codeName, String codeValue, String addOrSelect) {
            this.codeName = codeName;
            this.codeValue = codeValue;
            this.addOrSelect = addOrSelect;
        }

        /**
         * 转换成WelfareList
         */
        public static List<WelfareList> parseToWelfareList(List<CodeEntity> welfareCodeList) {
            // Returns null, not an empty list, when the input is null or empty, so callers must
            // check for null before iterating.
            List<WelfareList> welfareList = null;
            if (welfareCodeList != null && welfareCodeList.size() > 0) {
                welfareList = new ArrayList<>();
                for (CodeEntity welfareCodeEntity : welfareCodeList) {
                    // Every converted entry is marked "2", which the field doc defines as modify.
                    // The entry keeps both the code name and the code value.
                    welfareList.add(new WelfareList(welfareCodeEntity.codeName, welfareCodeEntity.codeValue, "2"));
                }
            }
            return welfareList;
        }

    }

    public static class PositionList {
        /** 职位类别值 */
        public String positionPar;                  // 职位类别值
        /** 职位ID,编号 */
        public String position;                     // 职位ID,编号

        public PositionList(String positionPar, String position) {
            this.positionPar = positionPar;
            this.position = position;
        }

        /**
         * 转换成PositionList
         * @param companyType   企业类型，0.企业 1.猎头公司
         */
        public static List<PositionList> parseToPositionList(List<CodeEntity> positionCodeList, String companyType) {
            // As with welfare, null or empty input gives null rather than an empty list.
            List<PositionList> positionList = null;
            if (positionCodeList != null && positionCodeList.size() > 0) {
                positionList = new ArrayList<>();
                for (CodeEntity positionCodeEntity : positionCodeList) {
                    // companyType fills positionPar for every entry, and codeName is dropped. For
                    // example, codes with values A and B and companyType "1" give ("1","A") and
                    // ("1","B").
                    positionList.add(new PositionList(companyType, positionCodeEntity.codeValue));
                }
            }
            return positionList;
        }
    }

}
