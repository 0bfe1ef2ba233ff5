/*
 * The two links are functions, so they can be built on each call, as FrameworkTestApp does from
 * its server's base URL.
 */
package request

/**
 * What the about page and the agreement links show: colours, logo, version text and the two URLs.
 */
interface AboutPageConfig {
    val checkUpdateTextColor: Int
    val appLogo: Int
    val versionText: String
    val versionTextColor: Int
    val linkTextColor: Int

    fun userAgreementUrl(): String

    fun privacyPolicyUrl(): String
}
