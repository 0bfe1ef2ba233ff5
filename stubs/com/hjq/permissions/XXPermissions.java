// Stand-in for XXPermissions (not served): checks and requests runtime permissions through the
// Android API (ContextCompat and the activity's result registry).
package com.hjq.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class XXPermissions {
    /**
     * Check mode starts on in this stub, while XXPermissions by default checks only in debuggable
     * builds.
     */
    private static boolean checkMode = true;
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    /** With check mode on, a request for a permission the manifest does not declare throws. */
    public static void setCheckMode(boolean enabled) {
        checkMode = enabled;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public XXPermissions permission(String[] permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(String[][] groups) {
        for (String[] group : groups) permission(group);
        return this;
    }

    public static boolean isGranted(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static boolean isGranted(Context context, String[][] groups) {
        for (String[] group : groups) if (!isGranted(context, group)) return false;
        return true;
    }

    /**
     * Answers at once when all are granted (or there is no activity to ask from); otherwise asks
     * the user and then reports the granted ones to onGranted and the refused ones to onDenied.
     */
    public void request(OnPermissionCallback callback) {
        if (checkMode) checkDeclared();
        List<String> missing = new ArrayList<>();
        for (String p : permissions) if (!isGranted(context, new String[]{p})) missing.add(p);
        ComponentActivity activity = findActivity(context);
        if (missing.isEmpty() || activity == null) {
            report(activity, callback);
            return;
        }
        @SuppressWarnings("unchecked")
        ActivityResultLauncher<String[]>[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("XXPermissions#" + System.nanoTime(),
                new ActivityResultContracts.RequestMultiplePermissions(), (Map<String, Boolean> result) -> {
                    launcher[0].unregister();
                    report(activity, callback);
                });
        // Every missing permission goes to the one runtime dialog here, whereas XXPermissions
        // sends special ones such as SYSTEM_ALERT_WINDOW to their settings pages.
        launcher[0].launch(missing.toArray(new String[0]));
    }

    private void report(Activity activity, OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String p : permissions) {
            if (isGranted(context, new String[]{p})) {
                granted.add(p);
            } else {
                denied.add(p);
                doNotAskAgain |= activity != null && !activity.shouldShowRequestPermissionRationale(p);
            }
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, doNotAskAgain);
    }

    private void checkDeclared() {
        List<String> declared;
        try {
            String[] requested = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            declared = requested == null ? new ArrayList<>() : Arrays.asList(requested);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        for (String p : permissions) {
            if (!declared.contains(p)) throw new IllegalStateException(p + " is not declared in the manifest");
        }
    }

    private static ComponentActivity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof ComponentActivity) return (ComponentActivity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
