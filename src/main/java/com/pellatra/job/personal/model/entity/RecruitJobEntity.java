package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 招聘实体类
 * <p>
 */
public class RecruitJobEntity implements Serializable {
    /**
     * Keeps ids and names for province, city and district side by side, as JobDetailEntity does;
     * welfare is split into social and other lists.
     */
    public String address;//地址
    public String description;//描述
    public String position;//职位
    public String salary; //薪资:只有源数据中 才有
    public String educational;//学历:只有源数据中 才有
    public String provice; //省份:只有源数据中 才有
    public String city;//城市:只有源数据中 才有
    public String distinct;//地区:只有源数据中 才有
    public String proviceName; //省份:只有源数据中 才有
    public String cityName;//城市:只有源数据中 才有
    public String distinctName;//地区:只有源数据中 才有
    public String recruitment;//招聘:只有源数据中 才有
    public List<CodeEntity> socialWelfareList;//社会福利
    public List<CodeEntity> otherWelfareList;//其他福利
}
