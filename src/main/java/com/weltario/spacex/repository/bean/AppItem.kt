/*
 * Holds one app entry for a parcelable list, filling its display data lazily and caching it on the
 * object. The icon and display name are looked up through PackageUtils once, and later calls
 * return the stored values. The icon cache is left out of the parcel. Search builds a keyword list
 * on first use from the name, its pinyin forms and the package name, then tests a query against
 * that list.
 */
package com.weltario.spacex.repository.bean

import android.content.Context
import android.content.pm.ApplicationInfo
import android.graphics.drawable.Drawable
import android.os.Parcelable

import cn.torvorio.library_utils.utils.PackageUtils

import com.weltario.library_vm.MyInstalledAppInfo

import java.util.Locale

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

import pinyin.PinyinUtils

@Parcelize
data class AppItem(
    val packageName: String,
    val type: Int = 0,
    val status: Int = 0,// 1: 安装中
    var originalNme: String = "",
    var showName: String = "",
    var appCountNum: Int = 0,
    val installTime: Long = 0,
    val appInfo: ApplicationInfo? = null,
    val keywords: MutableList<String> = mutableListOf(),
    val installedAppInfo: MyInstalledAppInfo? = null,
    var locationLatitude: Double = -1.0,
    var locationLongitude: Double = -1.0,
    var locationAddress: String = ""
) : Parcelable {
    /**
     * Because the icon is not parceled, it is null after unparceling, so getAppIcon loads it again
     * on first use.
     */
    @IgnoredOnParcel
    @Transient
    var icon: Drawable? = null

    /**
     * Falls back to user 0 when there is no installed-app info.
     */
    val userId: Int
        get() = installedAppInfo?.userId ?: 0

    /**
     * Only a non-null result is cached, so a null lookup, or a null appInfo, repeats the check on
     * every call.
     */
    fun getAppIcon(context: Context): Drawable? {
        if (icon != null) {
            return icon
        }
        if (appInfo != null) {
            icon = PackageUtils.getAppIcon(context, appInfo.packageName)
        }
        return icon
    }

    fun getShowAppCountNum(): String {
        return if (appCountNum == 0) "" else appCountNum.toString()
    }

    /**
     * The cached showName wins once it is non-empty, so a later change to appCountNum does not
     * update it; originalNme "Mail" with appCountNum 2 gives "Mail2".
     */
    fun getShowAppName(context: Context): String {
        if (showName.isNotEmpty()) {
            return showName
        }
        if (appInfo != null) {
            if (originalNme.isEmpty()) {
                originalNme = PackageUtils.getAppName(context, appInfo.packageName) ?: ""
            }
            showName = if (appCountNum > 0) {
                originalNme + appCountNum
            } else {
                originalNme
            }
        }
        return showName
    }

    // 添加按钮
    fun isAddButton(): Boolean {
        return type == -1
    }

    // 安装中
    fun isInstalling(): Boolean {
        return status == 1
    }

    // 是否开启位置防护
    fun isLocationProtectEnabled(): Boolean {
        // Off is stored as -1.0 for both; any other pair, south or west too, is a location.
        return locationLatitude != -1.0 || locationLongitude != -1.0
    }

    fun isAnythingContainsKeyword(context: Context, keyword: String): Boolean {
        // 准备关键词
        if (keywords.isEmpty()) {
            // Called to fill originalNme, which the keywords below are built from.
            getShowAppName(context)
            keywords.add(originalNme.lowercase(Locale.ROOT))

            val pinYin =
                PinyinUtils.toPinyin(originalNme, ",").lowercase(Locale.ROOT)

            // Pinyin "ab,cd" gives the initials "ac" here and the joined form "abcd" on the next
            // line.
            keywords.add(pinYin.split(",").map { it.firstOrNull()?.toString() }.joinToString(""))
            keywords.add(pinYin.replace(",", ""))

            val pkgName = appInfo?.packageName
            if (pkgName != null) {
                keywords.add(pkgName.lowercase(Locale.ROOT))
            }
        }

        // The whole lowercased query matches if it is a substring of any keyword.
        for (item in keywords) {
            if (item.contains(keyword.lowercase(Locale.ROOT))) {
                return true
            }
        }

        // 检查是否是多关键词搜索
        if (keyword.contains(" ")) {
            val keys = keyword.lowercase(Locale.ROOT).split(" ")
            if (keys.isNotEmpty()) {
                for (key in keys) {
                    if (keywords.isEmpty()) {
                        return false
                    }
                    var contains: Boolean = false
                    for (item in keywords) {
                        if (item.contains(key)) {
                            contains = true
                            break
                        }
                    }
                    if (!contains) {
                        return false
                    }
                }
            }
            return true
        }

        // A single-word query with no substring match.
        return false
    }

}
