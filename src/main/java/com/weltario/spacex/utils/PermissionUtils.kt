package com.weltario.spacex.utils

import android.Manifest
import android.content.Context
import j5.V_2

/**
 * Every request and check first calls V_2.v(false) and passes one group holding a single
 * permission, so a check covers exactly what the matching request asks for.
 */
object PermissionUtils {

    fun requestReadStoragePermission(
        context: Context,
        onResultGranted: (List<String>, doNotAskAgain: Boolean) -> Unit,
        onResultDenied: (List<String>, doNotAskAgain: Boolean) -> Unit
    ) {
        V_2.v(false)
        val scopePermissions = arrayOf(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
        V_2(context).s(scopePermissions).t(
            ReadPermissionCallback(onResultGranted, onResultDenied)
        )
    }

    /**
     * Forwards results to the lambdas; b's allGranted arrives as the second argument of
     * onResultGranted, despite that parameter's name.
     */
    class ReadPermissionCallback(
        private val onResultGranted: (List<String>, doNotAskAgain: Boolean) -> Unit,
        private val onResultDenied: (List<String>, doNotAskAgain: Boolean) -> Unit
    ) : j5.h_2 {
        override fun b(permissions: List<String>, allGranted: Boolean) {
            onResultGranted(permissions, allGranted)
        }

        override fun a(permissions: List<String>, doNotAskAgain: Boolean) {
            onResultDenied(permissions, doNotAskAgain)
        }
    }

    fun requestWriteStoragePermission(
        context: Context,
        onResultGranted: (List<String>, doNotAskAgain: Boolean) -> Unit,
        onResultDenied: (List<String>, doNotAskAgain: Boolean) -> Unit
    ) {
        V_2.v(false)
        val scopePermissions = arrayOf(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        V_2(context).s(scopePermissions).t(
            WritePermissionCallback(onResultGranted, onResultDenied)
        )
    }

    /**
     * Same forwarding as ReadPermissionCallback, including allGranted as onResultGranted's second
     * argument.
     */
    class WritePermissionCallback(
        private val onResultGranted: (List<String>, doNotAskAgain: Boolean) -> Unit,
        private val onResultDenied: (List<String>, doNotAskAgain: Boolean) -> Unit
    ) : j5.h_2 {
        override fun b(permissions: List<String>, allGranted: Boolean) {
            onResultGranted(permissions, allGranted)
        }

        override fun a(permissions: List<String>, doNotAskAgain: Boolean) {
            onResultDenied(permissions, doNotAskAgain)
        }
    }

    /**
     * Checks the same single-permission group that requestReadStoragePermission asks for.
     */
    fun hasReadStoragePermission(context: Context): Boolean {
        V_2.v(false)
        val scopePermissions = arrayOf(
            arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        )
        return V_2.n(context, scopePermissions)
    }

    /**
     * Checks the same single-permission group that requestWriteStoragePermission asks for.
     */
    fun hasWriteStoragePermission(context: Context): Boolean {
        V_2.v(false)
        val scopePermissions = arrayOf(
            arrayOf(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        )
        return V_2.n(context, scopePermissions)
    }

}
