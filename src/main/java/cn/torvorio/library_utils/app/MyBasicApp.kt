/*
 * Application subclass whose onCreate only calls the platform's own; subclasses build on it.
 */
package cn.torvorio.library_utils.app

import android.app.Application

/**
 * 应用基类
 */
open class MyBasicApp : Application() {
    override fun onCreate() {
        super.onCreate()
    }
}
