// Stand-in for XXPermissions (not served): the result callback of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** Some or all asked permissions are granted; allGranted tells which. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** These permissions were refused; doNotAskAgain when the system will not ask again. */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
