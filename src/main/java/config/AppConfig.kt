/*
 * Holds fixed settings; baseUrl has a getter, so the system property is read on every access and a
 * value set later still counts.
 */
package config

/**
 * The app's settings handed to ManagerAppConfig.init.
 */
interface AppConfig {
    object UrlConstants {
        /**
         * The back-end's base URL: the system property spacex.baseUrl where a run sets it (the
         * back-end stand-in on loopback), else port 8080 of this machine.
         */
        val baseUrl: String get() = System.getProperty("spacex.baseUrl") ?: "http://127.0.0.1:8080/"
    }
}
