package config

/**
 * The app's settings handed to ManagerAppConfig.init.
 */
interface AppConfig
