/*
 * Holds one code option as a display name and a value, and childCode lets options nest beneath it.
 */
package com.pellatra.job.personal.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 编码实体类
 * <p>
 */
public class CodeEntity implements Serializable {
    public String codeValue;//编码val
    public String codeName;//编码名称
    public List<CodeEntity> childCode;//子节点

    public CodeEntity(String name, String val) {
        this.codeName = name;
        this.codeValue = val;
    }
}
