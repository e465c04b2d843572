/*
 * Lists the code categories, each carrying a string key in val, such as "salary" for Salary, and a
 * Chinese label in desc.
 */
package com.pellatra.job.personal.model.parse;

/**
 * 编码类型
 */
public enum CodeTypeEnum {
    Salary("salary", "薪资"),
    Position("position", "职位"),
    Edu("edu", "学历"),
    Recruiment("recruitment", "招聘人数"),
    SocialWelfare("socialWelfare", "社会福利"),
    OtherWelfare("otherWelfare", "其他福利"),
    CompanySize("companySize", "公司规模"),
    CompanyType("companyType", "公司类型");

    public String val;
    public String desc;

    private CodeTypeEnum(String val, String desc) {
        this.val = val;
        this.desc = desc;
    }
}
