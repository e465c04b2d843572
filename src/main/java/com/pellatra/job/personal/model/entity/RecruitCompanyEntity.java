package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 招聘公司实体类
 * <p>
 */
public class RecruitCompanyEntity implements Serializable {
    public String companyName;//公司名称
    public String companyDetail;//公司介绍
    public String companySize;//公司规模
    public String companySizeName;//公司规模名称
    public String companyType;//公司性质id
    public String companyTypeName;//公司性质名称
    /**
     * Fixed line and mobile numbers are kept in separate fields.
     */
    public String tel;//固定电话
    public String phone;//手机
    public List<ImageEntity> imgList;//公司图片列表
}
