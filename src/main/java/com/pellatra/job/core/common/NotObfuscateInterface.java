package com.pellatra.job.core.common;

/**
 * 用于不需要混淆的model层
 * <p>
 * 使用方法
 * 使类实现NotObfuscateInterface接口
 */

public interface NotObfuscateInterface {
}
