/*
 * Holds one job posting with snake_case field names and a nested list of welfare items.
 */
package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 招聘实体类（后台）
 * <p>
 */
public class RecruitEntity implements Serializable {
    public String rec_id;//招聘id
    public String title;//招聘标题
    public String company_id;//编号、编码
    public String rec_time;//发布时间
    public String address;//招聘地址
    public String num_of_people;//招聘人数
    public String salary;//薪水
    public String education;//学历
    public String position;//职位
    public String age;//年龄
    public String tall;//身高
    public List<Welfare> welfare;
    public String phone;//招聘人员的手机号
    public String SMS;
    public String other;//备注：其他

    /**
     * Static nested class, so Welfare objects can be created without an enclosing RecruitEntity;
     * each item carries its own rec_id field.
     */
    public static class Welfare implements Serializable {
        public String welfare_id;
        public String welfare_detail;
        public String rec_id;
        public String welfare_type;
    }
}
