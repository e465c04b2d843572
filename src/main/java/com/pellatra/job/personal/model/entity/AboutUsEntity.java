package com.pellatra.job.personal.model.entity;

import java.io.Serializable;

/**
 * 关于我们实体类
 * <p>
 */
public class AboutUsEntity implements Serializable {
    /**
     * Fields stay null unless filled in; none has a default value.
     */
    public String fllowerQQ;//官方qq号
    public String customTel;//客服电话
    public String softVer;//软件版本号
    public String softDesc;//软件版本描述
    public String privateService;//服务条款
    public String privatePolicy;//隐私政策
}
