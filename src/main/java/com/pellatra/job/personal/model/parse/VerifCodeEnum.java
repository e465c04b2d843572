/*
 * Verification code purposes, keyed "reg" for registration and "pwd" for password recovery, with
 * labels in desc.
 */
package com.pellatra.job.personal.model.parse;

/**
 * 验证码类型
 */
public enum VerifCodeEnum {
    Reg("reg","注册"),
    Pwd("pwd","找回密码");

    public String val;
    public String desc;

    private VerifCodeEnum(String val,String desc){
        this.val = val;
        this.desc = desc;
    }
}
