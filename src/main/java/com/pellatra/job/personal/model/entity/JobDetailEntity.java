package com.pellatra.job.personal.model.entity;

import android.text.TextUtils;

import com.pellatra.job.personal.common.HttpApiData;
import com.pellatra.job.personal.common.HttpParamUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 招聘详情实体类
 * <p>
 */
public class JobDetailEntity implements Serializable {
    public String jobId;//招聘id
    public List<HttpParamUtil.PositionList> positionWithParList;//职位列表(二维)
    public String salary; //薪资id:只有源数据中 才有
    public String educational;//学历id:只有源数据中 才有
    public String provice; //省份id:只有源数据中 才有
    public String city;//城市id:只有源数据中 才有
    public String distinct;//地区id:只有源数据中 才有
    private String jobAddress; //地址:只有源数据中 才有
    public String proviceName; //省份名称
    public String cityName;//城市名称
    public String distinctName;//地区名称
    public String recruitment;//招聘id:只有源数据中 才有
    public List<CodeEntity> welfareList;//福利列表
    public List<CodeEntity> socialWelfareList;//社会福利列表
    public List<CodeEntity> otherWelfareList;//其他福利列表
    public String description = "";//职位描述
    public List<CodeEntity> positionList;//职位列表

    public int commentCount;//总评论数
    public List<CommentInfoEntity> commentList;//评论列表

    /**
     * Joins the positionList names with U+3001 and drops the trailing separator, so names A and B
     * give A、B. Returns an empty string when the list is null or empty.
     */
    public String getPositionName() {
        String positionStr = "";
        if (null != positionList && positionList.size() > 0) {
            for (CodeEntity positionObj : positionList) {
                positionStr += positionObj.codeName + "\u3001";
            }
        }
        if (!TextUtils.isEmpty(positionStr) && positionStr.lastIndexOf("\u3001") > 0) {
            positionStr = positionStr.substring(0, (positionStr.length() - 1));
        }
        return positionStr;
    }

    /**
     * Removes the province, city and district name prefix from jobAddress and stores the result
     * back in the field, so later calls start from the shortened value.
     */
    public String getJobAddress() {
        if (!TextUtils.isEmpty(jobAddress)) {
            String pcdAddress = proviceName + cityName + distinctName;
            jobAddress = jobAddress.replace(pcdAddress, "");
        }
        return jobAddress;
    }

    //获取项目地址信息
    public String getJobAddressWithPcd() {
        // Province, city and district names, then the stripped address. A null name is joined in
        // as the text null.
        String pcdAddress = proviceName + cityName + distinctName;
        pcdAddress += getJobAddress();
        return pcdAddress;
    }

    public String imagePaths;

    public List<ImageEntity> imgList;//图片列表
    public String companyId;//公司id
    public String companyName;//公司名称
    public String companyDetail;//公司详细介绍
    public String companySize;//公司规模编码id
    public String companySizeName;//公司规模名称
    public String companyType;//公司类型id
    public String companyTypeName;//公司类型名称
    public String companyTel;//公司电话
    public String companyPhone;//公司手机
    public String recruitmentName;//招聘人数
    public String salaryName;//薪水名称
    public String educationalName;//学历名称

    /**
     * Never null; returns an empty list when imgList is null or empty.
     */
    public List<String> getImageList() {
        List<String> imageList = new ArrayList<>();
        if (null != imgList && imgList.size() > 0) {
            for (ImageEntity image : imgList) {
                imageList.add(image.imgPath);
            }
        }
        return imageList;
    }

    /**
     * 获取去除域名后的imgList
     *
     * @return
     */
    public List<ImageEntity> getLocalImageList() {
        // Builds new ImageEntity objects with HttpApiData.DO_MAIN removed from each path; the
        // entries in imgList keep their full paths. Empty when imgList is null.
        List<ImageEntity> localImageList = new ArrayList<>();
        if (null != imgList) {
            for (ImageEntity image : imgList) {
                localImageList.add(new ImageEntity(image.imgPath.replace(HttpApiData.DO_MAIN, "")));
            }
        }
        return localImageList;
    }
}
