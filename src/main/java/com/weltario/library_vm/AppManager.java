package com.weltario.library_vm;

import H8.T0_2;

import Ya.l_2;
import Ya.m_2;

import Z8.p_2;

import android.app.Application;
import android.content.Context;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * 虚拟应用管理器接口
 * 定义了应用的安装、卸载、查询、停止及位置设置等操作
 */
public interface AppManager {

    /**
     * 初始化应用管理器
     * 
     * @param application 应用实例
     */
    void initialize(@l_2 Application application);

    /**
     * 附加应用上下文
     * 
     * @param context 应用上下文
     */
    void attachContext(@l_2 Context context);
    
    /**
     * 获取所有已安装的应用列表
     * 
     * @return 已安装应用信息列表
     */
    @l_2
     List<MyInstalledAppInfo> getInstalledApps();
    
    /**
     * 检查指定应用是否已安装
     * 
     * @param packageName 应用包名
     * @param userId 用户ID
     * @return 如果应用已安装返回true，否则返回false
     */
    boolean isInstalled(@l_2 String packageName, int userId);
    
    /**
     * 获取指定应用的信息
     * 
     * @param packageName 应用包名
     * @return 应用信息
     */
    @l_2
    MyInstalledAppInfo getAppInfo(@l_2 String packageName);
    
    /**
     * 卸载指定的应用
     * 
     * @param packageName 应用包名
     * @param userId 用户ID
     * @param result 卸载结果回调
     * @param continuation 协程continuation
     * @return 挂起函数结果
     */
    @m_2
    Object uninstallApp(@l_2 String packageName, int userId,
                                             @l_2 Z8.l_2<? super Boolean, T0_2> result,
                                             @l_2 Continuation<? super T0_2> continuation);

    /**
     * 停止指定应用
     * 
     * @param packageName 应用包名
     * @param userId 用户ID
     */
    void stopApp(@l_2 String packageName, int userId);
    
    /**
     * 检查指定应用是否正在运行
     * 
     * @param packageName 应用包名
     * @param userId 用户ID
     * @return 如果应用正在运行返回true，否则返回false
     */
    boolean isRunning(@l_2 String packageName, int userId);
    
    /**
     * 安装应用
     * 
     * @param continuation 协程continuation
     * @return 挂起函数结果
     */
    @m_2
    Object installApp(@l_2 String packageName, @l_2 String apkPath, boolean userId,
                                        @l_2 p_2<? super Long, ? super Boolean, T0_2> onStart,
                                        @l_2 p_2<? super Long, ? super Integer, T0_2> onFail,
                                        @l_2 p_2<? super Long, ? super MyInstallAppResult, T0_2> onFinish,
                                        @l_2 Continuation<? super T0_2> continuation);
    
    /**
     * 设置应用的位置信息
     * 
     * @param packageName 应用包名
     * @param userId 用户ID
     * @param lng 经度
     * @param lat 纬度
     * @param alt 海拔
     */
    void setLocation(@l_2 String packageName, int userId, double lng, double lat, double alt);

    /**
     * 设置应用管理器准备就绪的回调
     * 
     * @param onReady 准备就绪回调
     */
    void setOnReadyCallback(@l_2 Z8.a_2<T0_2> onReady);
    
    /**
     * 停止所有应用
     */
    void killAllApps();

    /**
     * setLocation 的默认参数实现：掩码第 5 位置位时海拔取 0.0
     */
    final class DefaultImpls {
        public static void setLocation(AppManager appManager, String packageName, int userId, double lng, double lat, double alt, int mask, Object object) {
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setLocation");
            }
            alt = (mask & 0x10) != 0 ? 0.0 : alt;

            appManager.setLocation(packageName, userId, lng, lat, alt);
        }
    }
}
