package com.pellatra.job.personal.model.entity;

/**
 * 版本更新实体类
 * <p>
 */
public class VersionEntitiy {
    /**
     * Not Serializable, unlike the other entities in this package.
     */
    public int upgrade;//更新类型
    public String desc;//版本描述
    public String url;//下载路径
}
