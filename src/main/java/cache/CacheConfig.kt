package cache

/**
 * The app's cache settings, handed to MyAppFramework.
 */
interface CacheConfig
