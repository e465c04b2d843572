package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

public class JobListEntity implements Serializable {
    public List<JobListData> data;
    public int total;//项目总数
    public int pageCount;//总页数

    /**
     * Non-static inner class, so each instance is tied to an enclosing JobListEntity.
     */
    public class JobListData implements Serializable {
        public String jobId;//招聘id
        public String companyId;//公司id
        public String companyName;//公司名称
        public String educational;//学历
        public String cityName;//城市名称
        public String provinceName;//省份名称
        public String city;//城市id
        public String province;//省份id
        public String district;//地区id
        public String districtName;//地区名称
        /**
         * commentCount is a String here, while JobDetailEntity uses an int.
         */
        public String commentCount;//评论数量
        public String imagePaths;//图片路径
        public List<CodeEntity> welfareList;//福利列表
    }
}
