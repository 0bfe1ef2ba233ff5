// Stand-in for the map SDK's global settings switch: nothing here depends on it, so it does nothing.
package mapsdk

object MapSdkSettings {
    @JvmStatic
    fun setEnabled(enabled: Boolean) {}
}
