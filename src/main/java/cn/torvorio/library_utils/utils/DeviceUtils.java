/*
 * Reads device identity and state from Android system services and Build constants, and combines
 * them into checks. Phone identifiers are read through TelephonyManager only after a
 * READ_PHONE_STATE check, with null returned on refusal or error. getCarrierName builds on
 * getImsi. isEmulator chains three independent probes, and one of them reads a system property
 * through reflection via getSystemProperty.
 */
package cn.torvorio.library_utils.utils;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.List;

public class DeviceUtils {

    /**
     * 获取IMSI号
     *
     * @param context 上下文
     * @return IMSI号  获取不到返回null
     */
    @SuppressLint("MissingPermission")
    public static String getImsi(Context context) {
        String imsi = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // The permission is checked at call time, so the result can change once it is granted
            // or revoked. Without it the method returns null instead of throwing.
            if (tm != null && ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imsi = tm.getSubscriberId();
            }
        } catch (Exception e) {
            // Any exception from the service, including a SecurityException, is printed and null
            // is returned.
            e.printStackTrace();
        }
        return imsi;
    }

    /**
     * 获取IMEI号
     *
     * @param context 上下文
     * @return IMEI号  获取不到返回null
     */
    @SuppressLint("MissingPermission")
    public static String getImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * 获取Android系统版本号
     *
     * @return 系统版本号 android5.0 android 6.0
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     *
     * @return 手机型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }


    /**
     * 获取手机名称
     *
     * @return 手机名称
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        return manufacturer + " " + model;
    }


    /**
     * 获取手机本机手机号码
     *
     * @return 手机本机号码
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        String phoneNumber = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && ContextCompat.checkSelfPermission(context,
                    android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                phoneNumber = tm.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }


    /**
     * 获取系统参数
     *
     * @param context 上下文
     * @param key     参数名称
     * @return 系统参数
     */
    public static String getSystemProperty(Context context, String key) {
        try {
            // android.os.SystemProperties is loaded by name and called through reflection; its
            // static get(String) is found with a one-element String parameter list.
            ClassLoader cl = context.getClassLoader();
            @SuppressWarnings("rawtypes")
            Class SystemProperties = cl.loadClass("android.os.SystemProperties");
            //参数类型
            @SuppressWarnings("rawtypes")
            Class[] paramTypes = new Class[1];
            paramTypes[0] = String.class;
            Method get = SystemProperties.getMethod("get", paramTypes);
            // 参数
            Object[] params = new Object[1];
            params[0] = key;
            // The class object is passed as the receiver, which invoke ignores for a static
            // method. Any failure, such as a missing class or method, leads to null.
            return (String) get.invoke(SystemProperties, params);
        } catch (Exception ignored) {
        }
        return null;
    }


    /**
     * 获取运营商信息
     *
     * @param context 场景
     * @return 运营商信息
     */
    public static String getCarrierName(Context context) {
        String name = null;
        String imsi = getImsi(context);
        // A null or empty IMSI, for example without the phone-state permission, skips matching and
        // returns null. An IMSI that matches none of the prefixes also returns null.
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                name = "中国移动";
            } else if (imsi.startsWith("46001")) {
                name = "中国联通";
            } else if (imsi.startsWith("46003")) {
                name = "中国电信";
            }
        }
        return name;
    }

    /**
     * 判断app是否处在前台运行
     *
     * @param context 上下文
     * @return true:前台运行  false:后台运行
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String currentPackageName = context.getApplicationContext().getPackageName();
        // A null list is treated as running in the background.
        List<ActivityManager.RunningAppProcessInfo> appProcessList = am.getRunningAppProcesses();
        if (appProcessList == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessList) {
            // Only a process whose name equals the package name counts, so secondary processes
            // with other names are never reported as foreground.
            if (appProcess.processName.equals(currentPackageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断屏幕是否点亮
     *
     * @param context 上下文
     * @return true:点亮  false:锁屏
     */
    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            return pm.isScreenOn();
        }
        return false;
    }

    /**
     * 判断是否是模拟器
     *
     * @param context 上下文
     * @return true:模拟器 false:真机
     */
    public static boolean isEmulator(final Context context) {
        // The probes run in order and stop at the first hit: Build strings first, then an all-zero
        // device id, then the kernel property.
        if (isEmulatorByBuild()) {
            return true;
        } else if (isEmulatorByDeviceId(context)) {
            return true;
        } else if (isEmulatorByQemu(context)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是模拟器或者虚拟机
     *
     * @return true:模拟器
     */
    public static boolean isEmulatorByBuild() {
        String model = Build.MODEL;
        if (!TextUtils.isEmpty(model)) {
            // Each Build field is lowercased and tested for a substring, so a model containing sdk
            // anywhere, in any case, returns true. Empty fields are skipped.
            if (model.toLowerCase().contains("sdk")) {
                return true;
            }
        }
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            if (manufacturer.toLowerCase().contains("unknown")) {
                return true;
            }
        }
        String device = Build.DEVICE;
        if (!TextUtils.isEmpty(device)) {
            if (device.toLowerCase().contains("generic")) {
                return true;
            }
        }
        return false;
    }


    /**
     * 判断是否是模拟器
     *
     * @param context 上下文
     * @return true:模拟器
     */
    public static boolean isEmulatorByQemu(Context context) {
        // android qemu模拟器
        String prop = getSystemProperty(context, "ro.kernel.qemu");
        // Only the exact value "1" counts; null from a failed lookup, or any other value, gives
        // false.
        return "1".equals(prop);
    }


    /**
     * 判断是否是模拟器
     *
     * @param context 上下文
     * @return true:模拟器
     */
    public static boolean isEmulatorByDeviceId(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a telephony service the id probe cannot decide, so it returns false.
        if (telephonyManager == null) {
            return false;
        }
        // getImei checks the phone-state permission and returns null where the id is refused.
        String deviceId = getImei(context);
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // True only when every character is 0, as in 000000000000000. A single other digit, as in
        // 0000000000001, gives false.
        for (int index = 0, length = deviceId.length(); index < length; index++) {
            char digit = deviceId.charAt(index);
            if (digit != '0') {
                return false;
            }
        }
        return true;
    }
}
