package com.weltario.library_vm;

import Ya.l_2;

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

    private static final Q8.a_2<InstallFlag> entries = Q8.c_2.c(values());

    /**
     * 获取所有可能的安装标志
     * 
     * @return 包含所有安装标志的枚举条目列表
     */
    @l_2
    public static Q8.a_2<InstallFlag> getEntries() {
        return entries;
    }
}
