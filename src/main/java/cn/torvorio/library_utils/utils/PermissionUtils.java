/*
 * Thin checks on platform Settings for overlay and write-settings access, plus a lookup of the
 * permissions a package lists in its manifest.
 */
package cn.torvorio.library_utils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class PermissionUtils {

    // 检查应用在其他应用上绘制权限("出现在顶部"权限)
    public static boolean hasOverlayPermission(Context context) {
        return Settings.canDrawOverlays(context);
    }

    // 检查修改系统设置权限
    public static boolean hasWriteSettingsPermission(Context context) {
        return Settings.System.canWrite(context);
    }

    // 检查本应用是否已声明了某个权限
    public static boolean hasPermission(Context context, String permissionName) {
        // Tells only whether this app declares the permission, not whether it has been granted.
        String packageName = context.getPackageName();
        return isPermissionRequested(context, packageName, permissionName);
    }

    // 检查某个包是否已声明了某个权限
    public static boolean isPermissionRequested(Context context, String packageName, String permissionName) {
        try {
            PackageInfo pckInfo = context.getPackageManager().
                    getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            String[] permissions = pckInfo.requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    // Uses an exact string match; an unknown package makes getPackageInfo throw,
                    // which ends in false.
                    if (permission.equals(permissionName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
