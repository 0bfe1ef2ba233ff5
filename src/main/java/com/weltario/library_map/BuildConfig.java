package com.weltario.library_map;

/**
 * 构建配置常量
 */
public final class BuildConfig {
  // 调试模式开关
  public static final boolean DEBUG_ENABLED = false;
  
  // 包名
  public static final String APPLICATION_ID = "com.weltario.library_map";
  
  // 构建类型
  public static final String BUILD_TYPE = "release";
}
