/*
 * Wraps XXPermissions to request and check media read permissions suited to the device's API
 * level, or any array the caller names. Each request passes the library's denied and granted
 * callbacks straight to the caller's two lambdas, with the list and Boolean unchanged.
 * requestPermissions and hasPermissions build the same list in separate code, so a change to one
 * must be mirrored in the other.
 */
package cn.torvorio.library_framework_xg.utils

import android.Manifest
import android.content.Context
import android.os.Build
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

object PermissionHelper {

    fun requestPermissions(
        context: Context,
        onResultGranted: (List<String?>, Boolean) -> Unit,
        onResultDenied: (List<String?>, Boolean) -> Unit
    ) {
        // Check mode is switched off before every library call in this object.
        XXPermissions.setCheckMode(false)
        // API 34 and up adds partial visual media access to the image and video reads. API 33 uses
        // the two media permissions, and older versions fall back to READ_EXTERNAL_STORAGE. On API
        // 33, for example, the array is READ_MEDIA_IMAGES and READ_MEDIA_VIDEO.
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }

        XXPermissions.with(context)
            .permission(permissions)
            .request(object : OnPermissionCallback {
                // Denied and granted results go to separate lambdas. Both callbacks name their
                // parameter neverAskAgain, but the Boolean is whatever the library passes for that
                // callback.
                override fun onDenied(
                    permissions: MutableList<String?>,
                    neverAskAgain: Boolean
                ) {

                    onResultDenied.invoke(
                        permissions,
                        neverAskAgain
                    )
                }

                override fun onGranted(
                    permissions: MutableList<String?>,
                    neverAskAgain: Boolean
                ) {
                    onResultGranted.invoke(
                        permissions,
                        neverAskAgain
                    )
                }
            })
    }

    /**
     * Only checks and never prompts, using the same API-level list as requestPermissions.
     */
    fun hasPermissions(context: Context): Boolean {
        XXPermissions.setCheckMode(false)
        val permissions = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            arrayOf(
                Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED
            )
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                arrayOf(
                    Manifest.permission.READ_MEDIA_IMAGES,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }
        return XXPermissions.isGranted(
            context,
            permissions
        )
    }

    /**
     * Same flow as requestPermissions, but the caller's array goes to the library as given.
     */
    fun requestSpecificPermissions(
        context: Context,
        permissions: Array<String>,
        onResultGranted: (List<String?>, Boolean) -> Unit,
        onResultDenied: (List<String?>, Boolean) -> Unit
    ) {
        XXPermissions.setCheckMode(false)
        XXPermissions.with(context)
            .permission(permissions)
            .request(object : OnPermissionCallback {
                override fun onDenied(
                    permissions: MutableList<String?>,
                    neverAskAgain: Boolean
                ) {
                    onResultDenied.invoke(
                        permissions,
                        neverAskAgain
                    )

                }

                override fun onGranted(
                    permissions: MutableList<String?>,
                    neverAskAgain: Boolean
                ) {
                    onResultGranted.invoke(
                        permissions,
                        neverAskAgain
                    )
                }
            })
    }
}
