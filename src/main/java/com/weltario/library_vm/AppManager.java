/*
 * Contract for managing apps inside the virtual environment: installing, uninstalling, querying,
 * stopping, and setting a per-app location. Setup goes through initialize and attachContext, and
 * setOnReadyCallback takes a callback for when the manager is ready. installApp and uninstallApp
 * are Kotlin suspend functions seen from Java: each takes a trailing Continuation and reports
 * through callbacks. Install start, progress and finish events are each tagged with a Long value,
 * and the uninstall outcome goes to a Boolean callback. DefaultImpls holds the Java-side bridge
 * for setLocation's default argument.
 */
package com.weltario.library_vm;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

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
    void initialize(@NotNull Application application);

    /**
     * 附加应用上下文
     * 
     * @param context 应用上下文
     */
    void attachContext(@NotNull Context context);
    
    /**
     * 获取所有已安装的应用列表
     * 
     * @return 已安装应用信息列表
     */
    @NotNull
     List<MyInstalledAppInfo> getInstalledApps();
    
    /**
     * 检查指定应用是否已安装
     * 
     * @param packageName 应用包名
     * @param userId 用户ID
     * @return 如果应用已安装返回true，否则返回false
     */
    boolean isInstalled(@NotNull String packageName, int userId);
    
    /**
     * 获取指定应用的信息
     * 
     * @param packageName 应用包名
     * @return 应用信息
     */
    @NotNull
    MyInstalledAppInfo getAppInfo(@NotNull String packageName);
    
    /**
     * 卸载指定的应用
     * 
     * @param packageName 应用包名
     * @param userId 用户ID
     * @param result 卸载结果回调
     * @param continuation 协程continuation
     * @return 挂起函数结果
     */
    @Nullable
    Object uninstallApp(@NotNull String packageName, int userId,
                                             @NotNull Function1<? super Boolean, Unit> result,
                                             @NotNull Continuation<? super Unit> continuation);

    /**
     * 停止指定应用
     * 
     * @param packageName 应用包名
     * @param userId 用户ID
     */
    void stopApp(@NotNull String packageName, int userId);
    
    /**
     * 检查指定应用是否正在运行
     * 
     * @param packageName 应用包名
     * @param userId 用户ID
     * @return 如果应用正在运行返回true，否则返回false
     */
    boolean isRunning(@NotNull String packageName, int userId);
    
    /**
     * 安装应用
     * 
     * @param continuation 协程continuation
     * @return 挂起函数结果
     */
    @Nullable
    Object installApp(@NotNull String apkPath, @NotNull String packageName, boolean isAddSplits,
                                        @NotNull Function2<? super Long, ? super Boolean, Unit> onStart,
                                        @NotNull Function2<? super Long, ? super Integer, Unit> onProgress,
                                        @NotNull Function2<? super Long, ? super MyInstallAppResult, Unit> onFinish,
                                        @NotNull Continuation<? super Unit> continuation);
    
    /**
     * 设置应用的位置信息
     * 
     * @param packageName 应用包名
     * @param userId 用户ID
     * @param lat 纬度
     * @param lng 经度
     * @param alt 海拔
     */
    void setLocation(@NotNull String packageName, int userId, double lat, double lng, double alt);

    /**
     * 设置应用管理器准备就绪的回调
     * 
     * @param onReady 准备就绪回调
     */
    void setOnReadyCallback(@NotNull Function0<Unit> onReady);
    
    /**
     * 停止所有应用
     */
    void killAllApps();

    /**
     * setLocation 的默认参数实现：掩码第 5 位置位时海拔取 0.0
     */
    final class DefaultImpls {
        /**
         * Used when Kotlin callers omit arguments. mask holds one bit per parameter, and a set bit
         * means that argument takes its default. Counting packageName as bit 0, alt is bit 4, so
         * mask 0x10 turns setLocation(pkg, 0, 31.2, 121.4) into setLocation(pkg, 0, 31.2, 121.4,
         * 0.0).
         */
        public static void setLocation(AppManager appManager, String packageName, int userId, double lat, double lng, double alt, int mask, Object object) {
            // A non-null last argument marks a super call, which this bridge cannot route, so it
            // fails at once instead of quietly applying the default.
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setLocation");
            }
            alt = (mask & 0x10) != 0 ? 0.0 : alt;

            // Dispatches through the interface, so the implementing class decides what the
            // resolved values do.
            appManager.setLocation(packageName, userId, lat, lng, alt);
        }
    }
}
