/*
 * Holds one empty init method marked as available since Kotlin 1.6.
 */
package compat;

import kotlin.SinceKotlin;

public final class VersionMarker {
    @SinceKotlin(version = "1.6")
    public static void init() {
    }
}
