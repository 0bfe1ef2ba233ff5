/*
 * Kinds of install an app can get: plain, a split package, or an update.
 */
package com.weltario.library_vm;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * 应用安装标志的枚举
 */
public enum InstallFlag {

    /**
     * 默认安装标志，不包含任何特殊选项
     */
    FLAG_NOTHING, 
    
    /**
     * 分包安装标志
     */
    FLAG_IS_SPLIT_PACKAGE, 
    
    /**
     * 应用更新安装标志
     */
    FLAG_PACKAGE_UPDATED;

    /**
     * Built once at class load from values(), so getEntries always returns this one list in
     * declaration order.
     */
    private static final EnumEntries<InstallFlag> entries = EnumEntriesKt.enumEntries(values());

    /**
     * 获取所有可能的安装标志
     * 
     * @return 包含所有安装标志的枚举条目列表
     */
    @NotNull
    public static EnumEntries<InstallFlag> getEntries() {
        return entries;
    }
}
