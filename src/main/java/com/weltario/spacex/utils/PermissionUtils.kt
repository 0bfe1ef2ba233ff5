/*
 * Requests and checks the storage read and write permissions through XXPermissions. The request
 * methods start a request whose outcome arrives later through a callback object, which forwards it
 * to the caller's lambdas. The has methods answer at once with a Boolean. Read and write follow
 * the same steps and differ only in the permission named and the callback class created.
 */
package com.weltario.spacex.utils

import android.Manifest
import android.content.Context
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

/**
 * Every request and check first calls XXPermissions.setCheckMode(false) and passes one group holding a single
 * permission, so a check covers exactly what the matching request asks for.
 */
object PermissionUtils {

    /**
     * Returns right away, and the outcome arrives later through ReadPermissionCallback.
     */
    fun requestReadStoragePermission(
        context: Context,
        onResultGranted: (List<String>, allGranted: Boolean) -> Unit,
        onResultDenied: (List<String>, doNotAskAgain: Boolean) -> Unit
    ) {
        XXPermissions.setCheckMode(false)
        val scopePermissions = arrayOf(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
        // The inner array is the single permission group, and the outer array holds the groups
        // passed to the request.
        XXPermissions.with(context).permission(scopePermissions).request(
            ReadPermissionCallback(onResultGranted, onResultDenied)
        )
    }

    /**
     * Forwards results to the lambdas; onGranted's allGranted arrives as the second argument of
     * onResultGranted.
     */
    class ReadPermissionCallback(
        private val onResultGranted: (List<String>, allGranted: Boolean) -> Unit,
        private val onResultDenied: (List<String>, doNotAskAgain: Boolean) -> Unit
    ) : OnPermissionCallback {
        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            onResultGranted(permissions, allGranted)
        }

        /**
         * doNotAskAgain is passed on unchanged, so the caller can tell a lasting denial from one
         * that may be asked again.
         */
        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
            onResultDenied(permissions, doNotAskAgain)
        }
    }

    /**
     * Same flow as requestReadStoragePermission, but for WRITE_EXTERNAL_STORAGE, with results
     * delivered through WritePermissionCallback.
     */
    fun requestWriteStoragePermission(
        context: Context,
        onResultGranted: (List<String>, allGranted: Boolean) -> Unit,
        onResultDenied: (List<String>, doNotAskAgain: Boolean) -> Unit
    ) {
        XXPermissions.setCheckMode(false)
        val scopePermissions = arrayOf(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        XXPermissions.with(context).permission(scopePermissions).request(
            WritePermissionCallback(onResultGranted, onResultDenied)
        )
    }

    /**
     * Same forwarding as ReadPermissionCallback; this one is created by
     * requestWriteStoragePermission.
     */
    class WritePermissionCallback(
        private val onResultGranted: (List<String>, allGranted: Boolean) -> Unit,
        private val onResultDenied: (List<String>, doNotAskAgain: Boolean) -> Unit
    ) : OnPermissionCallback {
        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
            onResultGranted(permissions, allGranted)
        }

        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
            onResultDenied(permissions, doNotAskAgain)
        }
    }

    /**
     * Checks without prompting the user and returns at once.
     */
    fun hasReadStoragePermission(context: Context): Boolean {
        XXPermissions.setCheckMode(false)
        val scopePermissions = arrayOf(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
        return XXPermissions.isGranted(context, scopePermissions)
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE, without prompting the user.
     */
    fun hasWriteStoragePermission(context: Context): Boolean {
        XXPermissions.setCheckMode(false)
        val scopePermissions = arrayOf(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        return XXPermissions.isGranted(context, scopePermissions)
    }

}
