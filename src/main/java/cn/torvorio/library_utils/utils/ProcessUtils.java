/*
 * Finds the current process name, tells the package's main process apart from the others, and ends
 * or restarts the app by killing processes. The name comes from /proc first, with the
 * ActivityManager process list as fallback. isMainProcess treats the process named exactly like
 * the package as the main one. exitApp, killAppProcesses and restartApp all end with killProcess
 * and System.exit.
 */
package cn.torvorio.library_utils.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class ProcessUtils {


    /**
     * 退出应用
     */
    public static void exitApp(Context context) {
        killAppProcesses(context);
    }


    /**
     * 退出所有进程
     */
    public static void killAppProcesses(Context context) {
        if (context != null) {
            //注意：不能先杀掉主进程，否则逻辑代码无法继续执行，需先杀掉相关进程最后杀掉主进程
            List<ActivityManager.RunningAppProcessInfo> appProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : appProcesses) {
                if (runningAppProcessInfo.pid != android.os.Process.myPid()) {
                    android.os.Process.killProcess(runningAppProcessInfo.pid);
                }
            }
        }
        // Reached with or without a context, so a null context still ends this process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    /**
     * 从/proc中获取进程名字
     */
    public static String readProcessCmdline() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            StringBuilder processName = new StringBuilder();
            // cmdline holds NUL-separated arguments, and reading stops at the first 0 byte or at
            // end of file (-1), so only the first argument, the process name, is kept; ISO-8859-1
            // maps each byte to one char.
            while ((c = reader.read()) > 0) {
                processName.append((char) c);
            }
            return processName.toString();
        } catch (Exception e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Any read failure ends here with null, after the reader is closed in finally.
        return null;
    }

    /**
     * @param context 上下文
     * @return 当前进程名
     */
    public static String getCurrentProcessName(Context context) {
        String processName = readProcessCmdline();
        // Only null triggers the fallback; an empty cmdline yields an empty name.
        if (processName == null) {
            processName = findProcessName(context);
        }
        return processName;
    }

    public static String findProcessName(final Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        // Polls every 100 ms until this pid appears with a non-empty name, blocking the caller
        // meanwhile; an interrupt is printed and the loop goes on, and null comes back only when
        // there is no ActivityManager.
        while (true) {
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am
                    .getRunningAppProcesses();
            String processName = null;
            if (runningAppProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                    if (appProcess.pid == android.os.Process.myPid()) {
                        processName = appProcess.processName;
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                // 我们获得一个这样的处理名称比如"com.example.myproject:bbb"
                return processName;
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param context 上下文
     * @return 当前进程名是否为主进程
     */
    public static boolean isMainProcess(Context context) {
        if (context != null) {
            // A secondary process such as com.example:push does not equal com.example, so it gives
            // false.
            return context.getApplicationContext().getPackageName().equals(getCurrentProcessName(context));
        }
        return false;
    }

    /**
     * @param context 上下文
     * @return 是否有主进程在运行中
     */
    public static boolean isMainProcessRunning(Context context) {
        if (context == null) {
            return false;
        }
        String packageName = context.getPackageName();
        boolean isAppRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager .getRunningAppProcesses();
            if (processInfos != null) {
                for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                    // True as soon as any listed process is named exactly like the package.
                    if (info.processName.equals(packageName)) {
                        isAppRunning = true;
                        break;
                    }
                }
            }
        }
        return isAppRunning;
    }


    /**
     * 重启整个app
     */
    public static void restartApp(Context context, Class cls) {
        Intent intent = new Intent(context, cls);
        // NEW_TASK with CLEAR_TASK makes cls the root of a fresh task, and then this process is
        // killed.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
