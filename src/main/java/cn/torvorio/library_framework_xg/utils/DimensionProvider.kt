package cn.torvorio.library_framework_xg.utils

/**
 * The user's profile dimensions that the app hands MyAppFramework.
 */
interface DimensionProvider
