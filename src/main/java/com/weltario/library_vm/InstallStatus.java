/*
 * Possible outcomes of an app install: one success value, followed by the failure reasons and
 * ending with an unknown failure.
 */
package com.weltario.library_vm;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 应用安装的状态枚举
 * 定义了应用安装结果可能出现的各种状态
 */
public enum InstallStatus {

    /**
     * 安装成功
     */
    STATUS_SUCCESS, 
    
    /**
     * 安装被阻止
     */
    STATUS_FAILURE_BLOCKED, 
    
    /**
     * 安装被中止
     */
    STATUS_FAILURE_ABORTED, 
    
    /**
     * APK文件无效
     */
    STATUS_FAILURE_INVALID, 
    
    /**
     * 与现有包冲突
     */
    STATUS_FAILURE_CONFLICT, 
    
    /**
     * 存储相关失败
     */
    STATUS_FAILURE_STORAGE, 
    
    /**
     * 与设备不兼容
     */
    STATUS_FAILURE_INCOMPATIBLE, 
    
    /**
     * 缺少基础APK文件
     */
    STATUS_FAILURE_NO_BASE_APK, 
    
    /**
     * 未知错误
     */
    STATUS_FAILURE_UNKNOWN;

    /**
     * Created once from values() when the enum loads. Ordinals follow declaration order, so
     * STATUS_SUCCESS is 0, and reordering the constants changes every later ordinal.
     */
    private static final EnumEntries<InstallStatus> entries = EnumEntriesKt.enumEntries(values());

    /**
     * 获取所有可能的安装状态
     * 
     * @return 包含所有安装状态的枚举条目列表
     */
    @NotNull
    public static EnumEntries<InstallStatus> getEntries() {
        return entries;
    }
}
